/*
 * Builds rows for a list of search sections. buildItemTypes scans the sections and records a view
 * type and an index pair for each shown row. onCreateViewHolder turns a view type into one of four
 * holder kinds, all inflated from the same section layout. onBindViewHolder finds a row's section
 * through its pair and binds it. Spacing, column data and both click listeners go to every holder;
 * the thumbnail holder gets the margins and padding, and the others get the thumb size.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quadeno.mp3.data.model.SearchList;

import java.util.ArrayList;

import kotlin.Pair;

import vng.zing.mp3.R;

/**
 * Adapter that turns each search section into one row, picking its holder from the section's
 * listType value.
 */
public final class SearchListAdapter extends BaseListAdapter<SearchList> {

    /**
     * Image request manager handed to every holder.
     */
    public final RequestManager host;
    /**
     * Not final: a change reaches only holders created afterwards, since the value is copied into
     * each holder's constructor.
     */
    public int thumbWidth;
    public int thumbHeight;
    public int margin;
    public int marginTop;
    public int marginBottom;
    public int padding;
    public final int itemSpacing;
    public final int columnCount;
    public final int halfColumns;
    /**
     * Separator height, passed to every holder.
     */
    public final int gap;
    public final View.OnClickListener itemClickListener;
    public final View.OnClickListener moreClickListener;

    public SearchListAdapter(final Context context, final RequestManager requestManager, final int width, final int height, final int thumbMargin, final int margin1, final int margin2, final int thumbPadding, final int spacing, final int columns, final int separatorHeight, final ItemClickListener itemClickListener, final MoreClickListener moreClickListener) {
        super(context);
        this.host = requestManager;
        this.thumbWidth = width;
        this.thumbHeight = height;
        this.margin = thumbMargin;
        this.marginTop = margin1;
        this.marginBottom = margin2;
        this.padding = thumbPadding;
        this.itemSpacing = spacing;
        this.columnCount = columns;
        this.gap = separatorHeight;
        this.itemClickListener = itemClickListener;
        this.moreClickListener = moreClickListener;
        // Integer division, so 5 columns give 2 and 3 columns give 1.
        this.halfColumns = columns / 2;
    }

    // Maps each section type to its view type: 100 songs, 101 playlists, 102 artists, 103 videos.
    @Override
    public final void buildItemTypes() {
        int i = 0;
        // Both lists grow together, so index r of each describes the same row.
        final ArrayList types = new ArrayList();
        final ArrayList itemPairs = new ArrayList();
        // Sections with any other listType value get no row, so row positions can fall behind
        // item indices.
        for (int size = this.getItems().size(); i < size; ++i) {
            // Maps listType 4 to 102, 3 to 100, 1 to 101 and 7 to 103. For example, listTypes [3,
            // 5, 7] give types [100, 103] and pairs [(0,0), (2,2)], so row 1 binds section 2.
            switch (this.getItems().get(i).listType) {
                default: {
                    continue;
                }
                case 4: {
                    types.add(Integer.valueOf(102));
                    // Both halves of the pair hold the same section index, and binding reads the
                    // first.
                    itemPairs.add(new Pair(Integer.valueOf(i), Integer.valueOf(i)));
                    continue;
                }
                case 3: {
                    types.add(Integer.valueOf(100));
                    itemPairs.add(new Pair(Integer.valueOf(i), Integer.valueOf(i)));
                    continue;
                }
                case 1: {
                    types.add(Integer.valueOf(101));
                    itemPairs.add(new Pair(Integer.valueOf(i), Integer.valueOf(i)));
                    continue;
                }
                case 7: {
                    types.add(Integer.valueOf(103));
                    itemPairs.add(new Pair(Integer.valueOf(i), Integer.valueOf(i)));
                    continue;
                }
            }
        }
        // Both lists are replaced whole, so each call rebuilds every row from the current items.
        this.itemTypes = types;
        this.itemPairs = itemPairs;
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(final ViewGroup parent, final int viewType) {
        switch (viewType) {
            // Builds the holder for type 103 and for any unmapped type. It is the only holder that
            // gets margins and padding instead of the thumb size.
            default: {
                return new ThumbnailViewHolder(this.inflate(parent, R.layout.rv_item_simple_section), this.host, margin, marginTop, marginBottom, padding, this.itemSpacing, this.columnCount, this.halfColumns, this.gap, this.itemClickListener, this.moreClickListener);
            }
            case 102: {
                return new GridViewHolder(this.inflate(parent, R.layout.rv_item_simple_section), this.host, thumbWidth, thumbHeight, this.itemSpacing, this.columnCount, this.halfColumns, this.gap, this.itemClickListener, this.moreClickListener);
            }
            case 100: {
                return new SongViewHolder(this.inflate(parent, R.layout.rv_item_simple_section), this.host, thumbWidth, thumbHeight, this.itemSpacing, this.columnCount, this.halfColumns, this.gap, this.itemClickListener, this.moreClickListener);
            }
            case 101: {
                return new HorizontalItemViewHolder(this.inflate(parent, R.layout.rv_item_simple_section), this.host, thumbWidth, thumbHeight, this.itemSpacing, this.columnCount, this.halfColumns, this.gap, this.itemClickListener, this.moreClickListener);
            }
        }
    }

    @Override
    public final void onBindViewHolder(final ViewHolderBase holder, final int position) {
        // Each cast matches the holder that onCreateViewHolder made for that type. The section
        // comes from the index stored for this row, not from the position itself.
        switch (this.getItemViewType(position)) {
            case 102: {
                ((GridViewHolder) holder).bind(this.getItems().get(((Number) this.itemPairs.get(position).c()).intValue()));
                break;
            }
            case 100: {
                ((SongViewHolder) holder).bind(this.getItems().get(((Number) this.itemPairs.get(position).c()).intValue()));
                break;
            }
            case 101: {
                ((HorizontalItemViewHolder) holder).bind(this.getItems().get(((Number) this.itemPairs.get(position).c()).intValue()));
                break;
            }
            case 103: {
                ((ThumbnailViewHolder) holder).bind(this.getItems().get(((Number) this.itemPairs.get(position).c()).intValue()));
                break;
            }
            default: {
            }
        }
    }
}
