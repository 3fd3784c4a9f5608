package unnamed;

import com.bumptech.glide.RequestManager;
import android.view.LayoutInflater;
import android.view.View;

import com.quadeno.mp3.data.model.CateTopicMix;
import com.quadeno.mp3.data.model.Home;

import java.util.ArrayList;

import vng.zing.mp3.R;

/**
 * Row type 8 shows topic mixes in the shared playlist/album box layout.
 */
public final class TopicMixViewHolder extends HomeRowViewHolder<CateTopicMix>{

    public static TopicMixViewHolder create(LayoutInflater inflater, RequestManager imageLoader,
                                            ClickHandler<CateTopicMix> listener) {
        // Inflated with no parent, so the layout root's params are not resolved against a parent.
        TopicMixViewHolder holder = new TopicMixViewHolder(inflater.inflate(R.layout.rv_item_playlist_album_box, null, false), inflater, imageLoader);
        holder.clickListener = listener;
        return holder;
    }

    private CategoryBoxAdapter topicMixBox;

    private TopicMixViewHolder(View itemView, LayoutInflater inflater, RequestManager imageLoader) {
        super(itemView);

        topicMixBox = new CategoryBoxAdapter(imageLoader, inflater);
        topicMixBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only views tagged with a CateTopicMix reach the handler. The position is passed
                // as -1, with the Home from the last bind.
                if (v == null || !(v.getTag() instanceof CateTopicMix)) {
                    return;
                }

                CateTopicMix data = (CateTopicMix) v.getTag();
                if (clickListener != null) {
                    clickListener.bindItem(data, -1, home, recyclerView);
                }
            }
        });
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public BaseCarouselAdapter createAdapter(Home home) {
        // Unchecked cast: every entry in home.items must be a CateTopicMix. The single adapter of
        // this holder is refilled on each call.
        topicMixBox.setItems((ArrayList<CateTopicMix>) (ArrayList) home.items);
        return topicMixBox;
    }

}
