/*
 * Runnable that carries an audio renderer event dispatcher and a set of decoder counters, and when
 * run passes both to one of two static EventDispatcher methods chosen by type.
 */
package unnamed;

import com.quadeno.android.exoplayer2.audio.AudioRendererEventListener;
import com.quadeno.android.exoplayer2.decoder.DecoderCounters;

public final class RendererEventRunnable implements Runnable {

    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final DecoderCounters counters;
    // Selects which dispatcher event is run.
    public final int type;

    public RendererEventRunnable(AudioRendererEventListener.EventDispatcher dispatcher, DecoderCounters counters, int type) {
        this.type = type;
        this.dispatcher = dispatcher;
        this.counters = counters;
    }

    @Override
    public final void run() {
        // Type 0 calls EventDispatcher.d; every other value calls EventDispatcher.b.
        switch (this.type) {
            case 0:
                AudioRendererEventListener.EventDispatcher.d(dispatcher, counters);
                break;
            default:
                AudioRendererEventListener.EventDispatcher.b(dispatcher, counters);
                break;
        }
    }
}
