package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.quadeno.mp3.data.model.Home;

import java.util.ArrayList;

import vng.zing.mp3.R;

/**
 * Row holder for a strip of Home.ChartWeek items, built on the same album-box layout as the video
 * row.
 */
public final class ChartMoreItemHolder extends HomeRowViewHolder<Home.ChartWeek> {
    private ChartAdapter chartMoreView;

    public static ChartMoreItemHolder create(LayoutInflater inflater, RequestManager imageLoader, ClickHandler<Home.ChartWeek> clickListener) {
        View layout = inflater.inflate(R.layout.rv_item_playlist_album_box, null, false);
        final ChartMoreItemHolder holder = new ChartMoreItemHolder(layout, inflater, imageLoader);
        holder.clickListener = clickListener;
        return holder;
    }

    private ChartMoreItemHolder(View itemView, LayoutInflater inflater, RequestManager imageLoader) {
        super(itemView);
        chartMoreView = new ChartAdapter(imageLoader, inflater);
        chartMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // This reads the view's default tag, not a keyed tag like the video row. Anything
                // other than a Home.ChartWeek is ignored.
                if (v == null || !(v.getTag() instanceof Home.ChartWeek)) {
                    return;
                }

                Home.ChartWeek chartMore = (Home.ChartWeek) v.getTag();

                if (clickListener == null) {
                    return;
                }

                // Chart-more clicks carry no position, so -1 is passed as the index.
                clickListener.bindItem(chartMore, -1, home, recyclerView);
            }
        });
    }

    @Override
    public final int getType() {
        return 12;
    }

    @Override
    public final BaseCarouselAdapter createAdapter(Home block) {
        // This cast is unchecked; block.items must hold Home.ChartWeek instances.
        chartMoreView.setItems((ArrayList<Home.ChartWeek>) (ArrayList) block.items);
        return chartMoreView;
    }
}
