package unnamed;

import com.quadeno.android.exoplayer2.video.VideoListener;

/** Body of VideoListener's default onSurfaceSizeChanged, which does nothing. */
public final class VideoListenerDefaults {
    public static void onSurfaceSizeChanged(VideoListener listener, int width, int height) {
    }
}
