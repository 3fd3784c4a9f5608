/*
 * Receives the result of loading a song's lyrics from local storage and applies it to the
 * PlaybackFragment. A successful result resets the fragment's lyric position state and redisplays
 * the lyrics. A failure other than a connection problem falls back to loading lyrics online for
 * the same song id.
 */
package unnamed;

import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.exception.ConnectionException;
import com.quadeno.mp3.exception.NoConnectionException;

public final class LocalLrcObserver extends ObserverBase {
    public final PlaybackFragment controller;
    public final ZingSong song;

    public LocalLrcObserver(PlaybackFragment playbackFragment, ZingSong zingSong) {
        this.controller = playbackFragment;
        this.song = zingSong;
    }

    @Override
    public final void onError(Throwable th) {
        super.onError(th);
        Logger2.tag("LRC").debug("Load song lrc local fail: %s", String.valueOf(th));
        PlaybackFragment playbackFragment = this.controller;
        // Connection failures end here, with no online retry.
        if ((th instanceof ConnectionException) || (th instanceof NoConnectionException)) {
            return;
        }
        PlaybackFragment.loadOnlineLyrics(playbackFragment, this.song.getId());
    }

    @Override
    public final void onNext(Object obj) {
        LrcLyrics lrcLyrics = (LrcLyrics) obj;
        super.onNext(lrcLyrics);
        Logger2.tag("LRC").debug("Load song local done: %s", lrcLyrics != null ? lrcLyrics.lyricText : "");
        PlaybackFragment playbackFragment = this.controller;
        playbackFragment.lyrics = lrcLyrics;
        // The line index and last time are reset before display, so the next sync starts its
        // search from scratch.
        playbackFragment.lastLyricTime = Integer.MIN_VALUE;
        playbackFragment.currentLineIndex = -1;
        playbackFragment.lyricOffset = 100;
        if (lrcLyrics != null) {
            // The offset starts at 100 and adds the file's own offset, so a zOffsetMs of -300
            // gives -200. A null result keeps 100.
            playbackFragment.lyricOffset = 100 + lrcLyrics.zOffsetMs;
        }
        playbackFragment.displayLyrics(lrcLyrics);
        playbackFragment.syncLyrics(PlaybackFragment.getPlayingSong(), true);
    }
}
