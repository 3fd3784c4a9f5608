/*
 * Handles clicks on song items in the new-songs home row and in artist song lists. A click on the
 * sentinel item with id "@VIEW_MORE_ID@" dispatches a load-more action. Any other click drops a
 * trailing sentinel from the list, tags every song, and hands the list to playSongList.
 * playSongList warns about the clicked song's play mode and may ask the user through
 * BlockSongDialog before playing a blocked song. It then removes blocked songs and replaces the
 * player queue with the list. The fragment supplies strings, toasts and the dialog, and those
 * steps are skipped when it is null.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingSong;

import java.util.ArrayList;

import vng.zing.mp3.R;
import vng.zing.mp3.activity.MainActivity;

public final class NewSongClickListener extends ClickHandler {

    private BaseTvFragment fragment;

    public NewSongClickListener(BaseTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void bindItem(Object data, int adapterPos, Home home, RecyclerView view) {
        ZingSong song = (ZingSong) data;

        // View More
        if (song.getId().equals("@VIEW_MORE_ID@")) {
            if (home != null) {
                home.shareLink = "hNewSongs";
            }
            dispatchAction(view, home, FragmentAction.ActionType.LOAD_MORE_NEW_SONG);
        } else if (home != null) {
            ArrayList<ZingSong> songs = home.getItems();
            // Only the last element is checked for the sentinel, and an empty list makes get(-1)
            // throw. Removing a trailing sentinel leaves the real songs at the same positions, so
            // adapterPos still points at the clicked song.
            Object lastObj = songs.get(songs.size() - 1);
            if ("@VIEW_MORE_ID@".equals(((ZingSong) lastObj).getId())) {
                songs.remove(lastObj);
            }

            MediaListUtils.setTagForAll(songs, "hNewSongs");
            playSongList(songs, adapterPos, view, true);

            PlaybackLogger.logClickHomeNewSongs(song.getId(), song.title);
        }
    }

    @Override
    public final void handleItem(Object data, int adapterPos, RecyclerView view, Object[] args) {
        ZingSong song = (ZingSong) data;

        // args[0] is expected to be the Home holding the list and args[1] the artist. With fewer
        // than two args nothing happens.
        if (song == null || args.length <= 1) {
            return;
        }

        if (TextUtils.equals(song.getId(), "@VIEW_MORE_ID@")) {
            if (args[1] instanceof ZingArtist) {
                ZingArtist artist = (ZingArtist) args[1];
                artist.setSourceKey("aSongs");
                // The artist itself, with source key aSongs, is the load-more payload.
                dispatchAction(view, args[1], FragmentAction.ActionType.LOAD_MORE_ARTIST_SONG);
            }
        } else {
            if (args[0] instanceof Home) {
                ArrayList<ZingSong> songs = ((Home) args[0]).getItems();
                Object lastObj = songs.get(songs.size() - 1);
                if ("@VIEW_MORE_ID@".equals(((ZingSong) lastObj).getId())) {
                    songs.remove(lastObj);
                }

                MediaListUtils.setTagForAll(songs, "aSongs");
                // args are passed along so that a replay after the blocked-song dialog keeps them.
                playSongList(songs, adapterPos, view, true, args);

                PlaybackLogger.logClickHomeNewSongs(song.getId(), song.title);
            }
        }
    }

    final void playSongList(final ArrayList<ZingSong> songs, int startPlayPos,
                            final RecyclerView view, boolean canBlockChecking, final Object... args) {
        try {
            // An out-of-range startPlayPos throws, the catch swallows the exception, and nothing
            // plays.
            ZingSong song = songs.get(startPlayPos);
            int errId = PlayerFragment.getErrorStringRes(song.playMode);
            // A positive string id means the play mode needs a warning. The toast shows it with
            // the song title but does not stop playback.
            if (errId > 0 && fragment != null) {
                ToastHelper.showInfoMessage(fragment.getContext(), String.format(fragment.getString(errId), song.title));
            }

            if (fragment != null && canBlockChecking) {
                int oldSize = songs.size();
                // Only a blocked clicked song opens the dialog; the method returns and waits for
                // the user's answer.
                if (BlockedContentManager.getInstance().isSongBlocked(songs.get(startPlayPos))) {
                    int blockedCount = BlockedContentManager.getInstance().countBlocked(songs);
                    final int blocked = startPlayPos;
                    String message = String.format((fragment.getString(R.string.mes_continue_play_block_song)), blockedCount);

                    final BlockSongDialog dialog = new BlockSongDialog();
                    // The count message is set only when at least one song is not blocked;
                    // otherwise the dialog keeps its own message.
                    if (blockedCount < oldSize) {
                        dialog.message = message;
                    }
                    dialog.setCallback(new DialogCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                // Confirming replays with canBlockChecking false, so no second
                                // dialog appears. The blocked songs then stay in the list and
                                // playback starts at the blocked song.
                                playSongList(songs, blocked, view, false, args);
                            }

                            dialog.dismissAllowingStateLoss();
                        }
                    });
                    dialog.show(fragment.getFragmentManager(), AlertDialogFragment.class.getSimpleName());
                    return;
                }

                // When the clicked song is not blocked, the start position is replaced by the
                // helper's result before the list reaches the player.
                startPlayPos = BlockedContentManager.getInstance().removeBlockedAdjustIndex(songs, startPlayPos);
            }

            MainActivity.disableAudioMode();
            // The queue is cleared first, so the clicked list replaces whatever was queued.
            PlayerBridge.clearQueue();
            PlayerBridge.playList(songs, startPlayPos);
        } catch (Exception ignored) {
        }
    }

}
