/*
 * Handles clicks on video cards: the placeholder card loads and appends the next page of the
 * selected sub-genre, and any other card plays the grid's list, each video wrapped as a song, from
 * the clicked index.
 */
package unnamed;

import android.view.View;

import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingSongWithMV;
import com.quadeno.mp3.data.model.ZingVideo;

import java.util.ArrayList;

import vng.zing.mp3.R;

final class VideoItemClickListener implements View.OnClickListener {
    final VideoSubscriber subscriber;

    VideoItemClickListener(VideoSubscriber videoSubscriber) {
        this.subscriber = videoSubscriber;
    }

    @Override
    public final void onClick(View view) {
        if (view != null && (view.getTag(R.id.song_data) instanceof ZingVideo)) {
            if ("@VIEW_MORE_ID@".equals(((ZingVideo) view.getTag(R.id.song_data)).getId())) {
                this.subscriber.fragment.loadSubGenreVideos(this.subscriber.fragment.selectedSubGenre, true);
            } else {
                ArrayList items = ((MvVideoAdapter) this.subscriber.fragment.mAdapter).getItems();
                // VideoSubscriber keeps the placeholder at the end of the data, so just that slot
                // is checked and removed before playback.
                ZingVideo zingVideo = (ZingVideo) items.get(((MvVideoAdapter) this.subscriber.fragment.mAdapter).getDataCount() - 1);
                // The "view more" placeholder is not played
                if ("@VIEW_MORE_ID@".equals(zingVideo.getId())) {
                    items.remove(zingVideo);
                }
                ArrayList<ZingSong> songs = new ArrayList<>(items.size());
                for (int i = 0; i < items.size(); i++) {
                    songs.add(new ZingSongWithMV((ZingVideo) items.get(i)));
                }
                // Removing the trailing placeholder leaves real indices unchanged: with 20 videos
                // plus the card, clicking index 5 plays the 20 videos from 5.
                this.subscriber.fragment.playFromList(songs, ((Integer) view.getTag(R.id.song_index)).intValue(), true);
            }
        }
    }
}
