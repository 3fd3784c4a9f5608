package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.quadeno.mp3.data.model.ZingSong;

import java.text.Normalizer;

/**
 * The player service's media session: the playing state and the current song's metadata, which the
 * TV and headset controls read. With unaccented on, titles are sent without diacritics.
 */
public final class MediaSessionManager {
    public SessionCallbacks callbacks;
    public Context context;
    public Handler handler;
    public MediaSessionCompat session;
    public MediaMetadataCompat.Builder metadataBuilder;
    public PlaybackStateCompat.Builder stateBuilder;
    public boolean unaccented;
    public ZingSong currentSong;

    public final void updateState(int state) {
        if (session != null && stateBuilder != null) {
            stateBuilder.setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0F, SystemClock.elapsedRealtime());
            session.setPlaybackState(stateBuilder.build());
        }
    }

    /** Metadata is set on the session's handler thread, after the calls queued before it. */
    public final void updateMetadata(ZingSong song) {
        currentSong = song;
        if (handler != null) {
            handler.post(callbacks);
        }
    }

    public final String text(String s) {
        if (s == null || !unaccented) return s;
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace('đ', 'd').replace('Đ', 'D');
    }

    /** Pushes currentSong's title, artist, album and duration to the session. */
    public static final class SessionCallbacks implements Runnable {
        public final MediaSessionManager manager;

        public SessionCallbacks(MediaSessionManager manager) {
            this.manager = manager;
        }

        @Override
        public final void run() {
            MediaSessionManager m = manager;
            ZingSong song = m.currentSong;
            if (m.session == null || m.metadataBuilder == null) return;
            if (song == null) {
                m.session.setMetadata(null);
                return;
            }
            m.session.setMetadata(m.metadataBuilder
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, song.getId())
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, m.text(song.title))
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, m.text(song.artist))
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, m.text(song.album))
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.duration * 1000L)
                    .build());
        }
    }
}
