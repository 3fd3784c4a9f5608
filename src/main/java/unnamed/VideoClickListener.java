/*
 * Handles clicks on music-video items in the home hot-MV row and in artist video lists, following
 * the same steps as NewSongClickListener. The sentinel item with id "@VIEW_MORE_ID@" dispatches a
 * load-more action. Any other click drops a trailing sentinel, wraps each ZingVideo in a
 * ZingSongWithMV so the list can go to the song player, tags the items, and calls playVideoList.
 * playVideoList shows a play-mode warning and asks through BlockSongDialog when the clicked item
 * is blocked. It then removes blocked items and replaces the player queue.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingSongWithMV;
import com.quadeno.mp3.data.model.ZingVideo;

import java.util.ArrayList;

import vng.zing.mp3.R;
import vng.zing.mp3.activity.MainActivity;

public final class VideoClickListener extends ClickHandler {

    private BaseTvFragment fragment;

    public VideoClickListener(BaseTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void bindItem(Object data, int adapterPos, Home home, RecyclerView view) {
        ZingVideo video = (ZingVideo) data;
        if (video == null) {
            return;
        }

        // The clicked video is tagged hMV before branching, even when it is the sentinel.
        MediaListUtils.setTag(video, "hMV");
        // Without a Home neither branch runs, so the click is ignored.
        if (home != null && "@VIEW_MORE_ID@".equals(video.getId())) {
            home.shareLink = "hMV";
            dispatchAction(view, home, FragmentAction.ActionType.LOAD_MORE_HOME_HOT_MV);
        } else if (home != null) {
            ArrayList<ZingVideo> videos = home.getItems();
            // Only the last element is checked, and an empty list throws here. Removing a trailing
            // sentinel leaves adapterPos pointing at the clicked video.
            Object lastItem = videos.get(videos.size() - 1);
            if (TextUtils.equals(((ZingVideo)lastItem).getId(), "@VIEW_MORE_ID@")) {
                videos.remove(lastItem);
            }

            // Wrapping keeps the order, so adapterPos indexes the wrapped list the same way as the
            // video list.
            ArrayList<ZingSong> songs = new ArrayList<>(videos.size());
            for (ZingVideo v : videos) {
                songs.add(new ZingSongWithMV(v));
            }

            MediaListUtils.setTagForAll(songs, "hMV");
            // The clicked video is passed only so that the dialog replay can call back with it.
            // Playback itself uses the wrapped list.
            playVideoList(songs, video, adapterPos, view, true);

            PlaybackLogger.logClickHomeHotMv(video.getId(), video.title);
        }
    }

    @Override
    public final void handleItem(Object data, int adapterPos, RecyclerView view, Object[] args) {
        ZingVideo video = (ZingVideo) data;
        // args[0] is expected to be the Home holding the videos and args[1] the artist. With fewer
        // than two args nothing happens.
        if (video == null || args.length <= 1) {
            return;
        }

        // The clicked video is tagged hMV here as well, while the played list is tagged aVideos
        // below.
        MediaListUtils.setTag(video, "hMV");
        if (TextUtils.equals(video.getId(), "@VIEW_MORE_ID@")) {
            if (args[1] instanceof ZingArtist) {
                ZingArtist artist = (ZingArtist) args[1];
                artist.setSourceKey("aVideos");
                // The artist itself, with source key aVideos, is the load-more payload.
                dispatchAction(view, args[1], FragmentAction.ActionType.LOAD_MORE_ARTIST_VIDEO);
            }
        } else {
            if (args[0] instanceof Home) {
                ArrayList<ZingVideo> videos = ((Home) args[0]).getItems();
                Object lastItem = videos.get(videos.size() - 1);
                if (TextUtils.equals(((ZingVideo)lastItem).getId(), "@VIEW_MORE_ID@")) {
                    videos.remove(lastItem);
                }

                ArrayList<ZingSong> songs = new ArrayList<>(videos.size());
                for (ZingVideo v : videos) {
                    songs.add(new ZingSongWithMV(v));
                }

                MediaListUtils.setTagForAll(songs, "aVideos");
                playVideoList(songs, video, adapterPos, view, true, args);

                PlaybackLogger.logClickHomeHotMv(video.getId(), video.title);
            }
        }
    }

    final void playVideoList(final ArrayList<ZingSong> songs, final ZingVideo video,
                             int startPlayPos, final RecyclerView view, boolean canBlockChecking,
                             final Object... args) {
        try {
            // An out-of-range startPlayPos throws, the empty catch swallows the exception, and
            // nothing plays.
            ZingSong song = songs.get(startPlayPos);
            int errId = PlayerFragment.getErrorStringRes(song.playMode);
            // The warning toast only informs the user; playback continues after it.
            if (errId > 0 && fragment != null) {
                ToastHelper.showInfoMessage(fragment.getContext(), String.format(fragment.getString(errId), song.title));
            }

            if (fragment != null && canBlockChecking) {
                int oldSize = songs.size();
                // Only a blocked clicked item opens the dialog; the method returns and waits for
                // the user's answer.
                if (BlockedContentManager.getInstance().isSongBlocked(songs.get(startPlayPos))) {
                    int blockedCount = BlockedContentManager.getInstance().countBlocked(songs);
                    final int blocked = startPlayPos;
                    String message = String.format(fragment.getString(R.string.mes_continue_play_block_song), blockedCount);

                    final BlockSongDialog dialog = new BlockSongDialog();
                    // The count message is set only when at least one item is not blocked;
                    // otherwise the dialog keeps its own message.
                    if (blockedCount < oldSize) {
                        dialog.message = message;
                    }
                    dialog.setCallback(new DialogCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                // Confirming replays with canBlockChecking false, so there is no
                                // second dialog. Blocked items stay in the list and playback
                                // starts at the clicked one.
                                playVideoList(songs, video, blocked, view, false, args);
                            }

                            dialog.dismissAllowingStateLoss();
                        }
                    });
                    dialog.show(fragment.getFragmentManager(), AlertDialogFragment.class.getSimpleName());
                    return;
                }

                // When the clicked item is not blocked, the start position is replaced by the
                // helper's result before the list reaches the player.
                startPlayPos = BlockedContentManager.getInstance().removeBlockedAdjustIndex(songs, startPlayPos);
            }

            MainActivity.disableAudioMode();
            // The queue is cleared first, so the video list replaces whatever was queued.
            PlayerBridge.clearQueue();
            PlayerBridge.playList(songs, startPlayPos);
        } catch (Exception e) {
        }
    }

}
