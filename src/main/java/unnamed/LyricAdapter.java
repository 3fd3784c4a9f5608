/*
 * Shows lyric lines from a Lyrics2 provider, one row per line, with the row count taken from
 * timestamps for timed lyrics and from lines otherwise. The public selectedIndex is set from
 * outside: in timed mode the row at that index gets the focus color and a scale-up animation, and
 * a holder that was highlighted gets a scale-down when it is bound to another row.
 * setLyricProvider resets the selection to Integer.MIN_VALUE so that no row matches until a new
 * index is set.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import vng.zing.mp3.R;

public final class LyricAdapter extends RecyclerView.Adapter {
    private Lyrics2 lyricProvider;
    private LayoutInflater inflater;
    private int normalTextColor;
    private int focusTextColor;
    public int selectedIndex;
    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener itemLongClickListener;
    private Animation scaleUpAnimation;
    private Animation scaleDownAnimation;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LyricViewHolder lyricHolder = (LyricViewHolder)holder;
        // The row's tag is its adapter position, boxed as an Integer, for the click listeners.
        lyricHolder.itemView.setTag(position);
        String line = this.lyricProvider.getLineAt(position);
        // A null or empty line is shown as "...".
        if(!TextUtils.isEmpty(line)) {
            lyricHolder.lyricTextView.setText(line);
        } else {
            lyricHolder.lyricTextView.setText("...");
        }

        // The background is reset on each bind, so a recycled view never keeps an earlier color.
        lyricHolder.lyricTextView.setBackgroundColor(Color.TRANSPARENT);
        // Untimed lyrics never highlight or animate; every row uses the normal color.
        if(this.lyricProvider.isTimed()) {
            if(this.selectedIndex == position) {
                lyricHolder.lyricTextView.setTextColor(this.focusTextColor);
                lyricHolder.lyricTextView.startAnimation(scaleUpAnimation);
                lyricHolder.highlighted = true;
            } else {
                // The highlighted flag makes scale-down run only on the holder that last scaled
                // up, and only once.
                if(lyricHolder.highlighted) {
                    lyricHolder.lyricTextView.startAnimation(scaleDownAnimation);
                    lyricHolder.highlighted = false;
                }

                lyricHolder.lyricTextView.setTextColor(this.normalTextColor);
            }
        } else {
            lyricHolder.lyricTextView.setTextColor(this.normalTextColor);
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LyricAdapter.LyricViewHolder holder = new LyricAdapter.LyricViewHolder(this.inflater.inflate(R.layout.item_lyric, parent, false));
        // The click listener is set even when null. The long-click listener is only attached when
        // one exists.
        holder.itemView.setOnClickListener(this.itemClickListener);
        if(this.itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(this.itemLongClickListener);
        }

        return holder;
    }

    public LyricAdapter(Context context, Lyrics2 lyric) {
        this.inflater = LayoutInflater.from(context);
        this.normalTextColor = ContextCompat.getColor(context, R.color.key_background_nor);
        this.focusTextColor = ContextCompat.getColor(context, R.color.dark_text_lyrics_focus);
        this.itemClickListener = null;
        this.itemLongClickListener = null;
        // Both animations are loaded once and shared by every row.
        this.scaleUpAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_up_anim);
        this.scaleDownAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_down_anim);
        this.setLyricProvider(lyric);
    }

    public final void setLyricProvider(Lyrics2 lyricProvider) {
        this.lyricProvider = lyricProvider;
        // Integer.MIN_VALUE can never equal an adapter position, so nothing is highlighted after
        // the provider changes.
        this.selectedIndex = Integer.MIN_VALUE;
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        // The count is zero with no provider. Timed lyrics count timestamps, otherwise lines. A
        // null lines array gives zero.
        if(this.lyricProvider != null) {
            if(this.lyricProvider.isTimed()) {
                count = this.lyricProvider.timestamps.size();
            } else if(this.lyricProvider.lines != null) {
                count = this.lyricProvider.lines.length;
            }
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    public static final class LyricViewHolder extends RecyclerView.ViewHolder {
        TextView lyricTextView;
        /**
         * Per-holder record of whether its text view was last scaled up.
         */
        boolean highlighted =false;

        public LyricViewHolder(View view) {
            super(view);
            this.lyricTextView = view.findViewById(R.id.tv_lyric);
        }
    }
}
