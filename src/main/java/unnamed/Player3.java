package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Player contract used by PlayerManager, which sets the listeners and reacts to their callbacks.
 */
public interface Player3 {
    // gán listener loading
    void setLoadingListener(LoadingListener listener);

    // gán listener seek
    void setSeekListener(SeekListener listener);

    // gán listener kết thúc
    void setCompletionListener(CompletionListener listener);

    // gán listener lỗi
    void setErrorListener(ErrorListener listener);

    // Gán audio session
    void setAudioSessionListener(AudioSessionListener listener);

    /**
     * cacheName comes from PlayerManager's cache key, so one video at one quality and user tier
     * shares a cache entry.
     */
    void setDataSource(Context context,
                       String path, String cacheName) throws IOException;

    // Chuẩn bị video
    void prepare();

    // Gán listener tiến độ
    void setProgressListener(ProgressListener listener);

    /**
     * PlayerManager starts playback from this callback and applies any pending seek there.
     */
    void setStartListener(StartListener listener);

    // Giải phóng tài nguyên player
    void release();

    // Kiểm tra đang phát hay không
    boolean isPlaying();

    // Lấy vị trí phát hiện tại
    int getCurrentPosition();

    // Lấy thời lượng video
    int getDuration();

    // Seek đến vị trí cụ thể
    void seekTo(int position);

    // Tạm dừng video
    void pause();

    // Bắt đầu phát
    void start();

    // Dừng phát
    void stop();

    // Reset player
    void reset();

    /**
     * Left and right channels take separate volumes.
     */
    void setVolume(float leftVolume, float rightVolume);

    /**
     * PlayerManager calls this when the song it tracks is removed.
     */
    void clearQueue();

    // Listener interfaces
    interface LoadingListener {
        void onLoadingChanged(boolean isLoading);
    }

    interface SeekListener {
        void onSeekComplete();
    }

    interface ProgressListener {
        void onProgress(int progress);
    }

    interface CompletionListener {
        void onCompletion();
    }

    interface ErrorListener {
        /**
         * what and extra go straight into the error log and toast; what is also passed to the
         * playback listener.
         */
        void onError3(Player3 mp, int what, int extra);
    }

    interface StartListener {
        void onStart(Player3 player);
    }

    interface PreparedListener {
        void onPrepared();
    }

    /**
     * PlayerManager uses onPlay, onStop and onPaused to notify the bridge and the event bus.
     */
    interface StateListener {
        void onPlay();

        void onEnded();

        void onStop();

        void onPaused();
    }
    interface AudioSessionListener {
        void onAudioSessionId(int sessionId);
    }
}
