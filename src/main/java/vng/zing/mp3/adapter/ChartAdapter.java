package vng.zing.mp3.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.quadeno.mp3.data.model.ChartRealTime;
import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;

import java.util.ArrayList;

import unnamed.HomeAdapter;
import unnamed.UpdateBgCallback;
import vng.zing.mp3.R;

/**
 * The chart tab's rows (ZingChartFragment): Home's rows of cards, on item_chart_card. Songs show their
 * rank (chart order, from 1); a realtime chart row ends with a "play all" card that goes to
 * playClickListener. Cards are spaced by spacingBetween (columnCount is not used).
 */
public final class ChartAdapter extends HomeAdapter {
    public ChartAdapter(Context context, RequestManager requestManager, int columnCount, int spacingStart, int spacingEnd, int spacingBetween,
                        int borderFocusWidth, int spacingPrettyLarge, View.OnClickListener itemClickListener,
                        View.OnClickListener playClickListener, UpdateBgCallback updateBgCallback) {
        super(context, requestManager, spacingBetween, spacingStart, spacingEnd, spacingBetween, borderFocusWidth, spacingPrettyLarge,
                itemClickListener, playClickListener, updateBgCallback);
        cardLayout = R.layout.item_chart_card;
        moreText = R.string.chart_play_all;
    }

    public void setItems(ArrayList<Home> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    protected boolean hasMore(Home home) {
        return home instanceof ChartRealTime;
    }

    @Override
    protected void bindCard(View card, ZingBase item, int position) {
        ((TextView) card.findViewById(R.id.tvRank)).setText(item instanceof ZingSong ? String.valueOf(position + 1) : "");
    }
}
