/*
 * Keeps an Android media session in step with the current song. It publishes title, artist, album
 * and artwork as session metadata, plus a playing, paused or stopped playback state. updateSong
 * writes the text fields at once, publishes them, and then posts an artwork load to the main
 * thread. When the image arrives, the target callback stores it and republishes the metadata while
 * holding the helper's own lock, the same monitor that guards the synchronized updateSong and
 * updateState. The session callback turns pause and stop requests from the system into a stop of
 * the player bridge and a STOPPED state.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.media.session.MediaButtonReceiver;

import com.quadeno.mp3.data.model.ZingSong;

import java.text.Normalizer;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.activity.MainActivity;

public final class MediaSessionHelper {
    Context mContext;

    public MediaSessionCompat mediaSession;

    public ZingSong currentSong;

    public MediaMetadataCompat.Builder metadataBuilder;

    public PlaybackStateCompat.Builder stateBuilder;

    /**
     * Chooses the artwork request in updateSong: true gives a circle-cropped 320x240 image, false
     * a plain 240x240 one.
     */
    boolean useLargeArt = false;

    /**
     * Last artwork delivered to the target, or null. updateSong puts it into the metadata for a
     * new song before that song's own image loads, so the previous song's art can show until the
     * new one replaces it.
     */
    Bitmap mBitmap;

    /**
     * One shared image target for every load. Clearing it before each new request stops a late
     * image from an earlier song from overwriting the current one.
     */
    ImageTarget<Bitmap> artLoadTarget;

    /**
     * When true, every text field passes through stripAccents before it is published.
     */
    public boolean removeAccents;

    /**
     * Bound to the main looper, so updateSong can start image requests on the main thread from
     * whatever thread calls it.
     */
    private Handler mMainHandler;

    /**
     * Builds the art target first, then creates the session. The session is registered with the
     * media-button receiver component, so hardware media-button intents reach it. The pause/stop
     * callback is installed and the session activated before the builders exist, which is why the
     * art callback checks mediaSession before touching metadataBuilder.
     */
    public MediaSessionHelper(Context context) {
        this.artLoadTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource) {
                Bitmap bm = null;
                // A null image clears the target and also sets mBitmap to null, so the next
                // publish drops the old artwork instead of keeping it.
                if (resource != null) {
                    bm = resource;
                }
                else    // art not available for ZingSong
                    ImageLoader2.with(mContext).clear(this);

                mBitmap = bm;

                // Taken on the helper itself, the same monitor as updateSong, so the builder is
                // never modified by both at once.
                synchronized (MediaSessionHelper.this) {
                    if (mediaSession != null) {
                        metadataBuilder.putBitmap("android.media.metadata.ART", mBitmap);
                        publishMetadata();
                    }
                }
            }
        };
        this.mContext = context;
        this.mMainHandler = new Handler(Looper.getMainLooper());
        ComponentName eventReceiver = new ComponentName(mContext.getPackageName(), MediaButtonReceiver.class.getName());
        this.mediaSession = new MediaSessionCompat(mContext, this.getClass().getSimpleName(), eventReceiver);

        this.mediaSession.mImpl.W();
        this.mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPause() {
                super.onPause();
                PlayerBridge.isPlaying();
                PlayerBridge.stop();
                PlayerFragment.broadcastStopMv();
                updateState(PlaybackStateCompat.STATE_STOPPED);
            }

            @Override
            public void onStop() {
                super.onStop();
                PlayerBridge.stop();
                PlayerFragment.broadcastStopMv();
                updateState(PlaybackStateCompat.STATE_STOPPED);
            }
        });
        this.mediaSession.setActive(true);

        this.metadataBuilder = new MediaMetadataCompat.Builder();
        this.stateBuilder = new PlaybackStateCompat.Builder();
        // STOP, PAUSE and PLAY are combined into one bitmask, and it stays in the builder for
        // every later state publish.
        this.stateBuilder.cJ = PlaybackStateCompat.ACTION_STOP |
                PlaybackStateCompat.ACTION_PAUSE |
                PlaybackStateCompat.ACTION_PLAY;
    }

    /**
     * Uses two independent try blocks, so a failure while building or setting metadata (for
     * example an OutOfMemoryError with a large bitmap) still lets the session activity be set.
     * Request code 99 with FLAG_UPDATE_CURRENT makes each call reuse the same PendingIntent and
     * refresh its extras.
     */
    final void publishMetadata() {
        try {
            this.mediaSession.setMetadata(this.metadataBuilder.build());
        }
        catch (Exception | OutOfMemoryError ignored) {
        }

        try {
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.setAction("ACTION_OPEN_PLAYER");
            intent.putExtra("OPEN_PLAYER", true);
            PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                    99, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            this.mediaSession.mImpl.setSessionActivity(contentIntent);
        }
        catch (Exception | OutOfMemoryError ignored) {
        }
    }

    /**
     * NFD splits each accented letter into a base letter plus combining marks, and the regex then
     * deletes the marks, so "Hà" becomes "Ha". The two escaped letters with a stroke do not
     * decompose under NFD, so they are mapped to d and D explicitly. Null stays null, and nothing
     * changes while removeAccents is false.
     */
    private String stripAccents(String str) {
        if (removeAccents) {
            if (str == null)
                return null;
            return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                    .replace("\u0111", "d").replace("\u0110", "D");
        }
        return str;
    }
    /**
     * A null song sets every text field to null but keeps mBitmap and starts no image load. Any
     * Throwable inside is swallowed, so a failed update leaves the session showing whatever was
     * last published.
     */
    public synchronized void updateSong(ZingSong song) {
        if(this.mediaSession != null) {
            this.currentSong = song;
            boolean playing = false;
            try {
                // The artist goes into both the artist and album-artist keys, and an empty album
                // title falls back to the app name.
                this.metadataBuilder.f("android.media.metadata.ARTIST", song == null ? null : this.stripAccents(song.artist))
                        .f("android.media.metadata.ALBUM_ARTIST", song == null ? null : this.stripAccents(song.artist))
                        .f("android.media.metadata.ALBUM", song == null ? null : (TextUtils.isEmpty(song.albumTitle) ? this.mContext.getString(R.string.app_name) : this.stripAccents(song.albumTitle)))
                        .f("android.media.metadata.TITLE", song == null ? null : this.stripAccents(song.title))
                        .putBitmap("android.media.metadata.ART", mBitmap);
                this.publishMetadata();
                // If the video player is playing, the state is PLAYING. Otherwise the bridge's
                // playing flag picks PLAYING or PAUSED.
                if(PlayerManager.isPlayingNow()) {
                    playing = PlayerManager.isPlayingNow();
                    this.stateBuilder.m(playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED);
                }
                else {
                    playing = PlayerBridge.isPlaying();
                    this.stateBuilder.m(playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED);
                }
                this.mediaSession.setPlaybackState(this.stateBuilder.build());

                // The song is captured by the posted runnable, so the image load uses this call's
                // song even if another update follows before it runs.
                if (song != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoader2.with(mContext).clear(artLoadTarget);

                            if (useLargeArt) {
                                RequestOptions options = new RequestOptions().transform(new CircleCropTransformation(MainApplication.getAppContext()), true).override(320, 240);
                                ImageLoader2.with(mContext).asBitmap()
                                        .apply(options)
                                        .load(song.getBestThumbnail())
                                        .into(artLoadTarget);
                            } else {
                                RequestOptions options = new RequestOptions().override(240, 240);
                                ImageLoader2.with(mContext).asBitmap()
                                        .apply(options)
                                        .load(song.getBestThumbnail())
                                        .into(artLoadTarget);
                            }
                        }
                    });
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Passes the given state to the builder, which still holds the action mask from the
     * constructor, and publishes the result. Nothing happens when there is no session.
     */
    public synchronized void updateState(int state) {
        if(this.mediaSession != null) {
            this.mediaSession.setPlaybackState(this.stateBuilder.m(state).build());
        }
    }
}
