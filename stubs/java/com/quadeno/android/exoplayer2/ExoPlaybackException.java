// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0, TYPE_RENDERER = 1, TYPE_UNEXPECTED = 2;
    public final int type;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.type = type;
    }

    public static ExoPlaybackException createForSource(java.io.IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }

    public static ExoPlaybackException createForRenderer(Exception cause) {
        return new ExoPlaybackException(TYPE_RENDERER, cause);
    }

    /**
     * Unlike ExoPlayer's, this getter does not check that type is TYPE_SOURCE before the cast.
     */
    public java.io.IOException getSourceException() {
        return (java.io.IOException) getCause();
    }

    public Exception getRendererException() {
        return (Exception) getCause();
    }
}
