/*
 * Packs a deferred call into one Runnable: target is the receiver, payload is the argument, and
 * kind picks what run does. Each case casts both objects to its own types, so kind must match what
 * was supplied. Any value other than 0 to 5 takes the bitmap branch.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import androidx.concurrent.futures.AbstractResolvableFuture;

import com.quadeno.android.exoplayer2.decoder.DecoderCounters;
import com.quadeno.android.exoplayer2.video.VideoRendererEventListener;

import java.util.concurrent.Callable;

import vng.zing.mp3.widget.view.CrossFadeImageHolder;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DispatchRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }


    @Override
    public final void run() {
        switch (kind) {
            case 0:
                androidx.appcompat.app.c.c_2 trampoline = (androidx.appcompat.app.c.c_2) target;
                Runnable task = (Runnable) payload;
                trampoline.getClass();
                // The finally block calls trampoline.a() even when the task throws, before the
                // exception propagates.
                try {
                    task.run();
                } finally {
                    trampoline.a();
                }
                break;
            case 1:
                FontLoader.FontCallback cb = (FontLoader.FontCallback) target;
                Typeface tf = (Typeface) payload;
                cb.onFontRetrieved(tf);
                break;
            case 2:
                LazyProviderSet broadcaster = (LazyProviderSet) target;
                DependencyProvider provider = (DependencyProvider) payload;
                // Under the broadcaster's lock, the provider is queued in pendingProviders while
                // values is null. Once values exists, the provider's value is fetched at once and
                // added.
                synchronized (broadcaster) {
                    if (broadcaster.values == null) {
                        broadcaster.pendingProviders.add(provider);
                    } else {
                        broadcaster.values.add(provider.get());
                    }
                }
                break;
            case 3:
                Callable callable = (Callable) target;
                ResultFuture.CompleterHandle packedReq = (ResultFuture.CompleterHandle) payload;
                try {
                    Object value = callable.call();
                    ResultFuture request = ((ResultFuture.Completer) packedReq).future;
                    request.getClass();
                    // The callable's value, with null replaced by AbstractResolvableFuture.n, is
                    // offered to the future through m.b, and h runs only when m.b returns true. An
                    // exception from call() goes to the completer's setException instead.
                    Object result = value == null ? AbstractResolvableFuture.n : value;
                    boolean hasFuture = AbstractResolvableFuture.m.b(request, null, result);
                    if (hasFuture) {
                        AbstractResolvableFuture.h(request);
                    }
                } catch (Exception exception) {
                    ((ResultFuture.Completer) packedReq).setException(exception);
                }
                break;
            case 4:
                RolloutsListener listener = (RolloutsListener) target;
                RolloutsState2 events = (RolloutsState2) payload;
                listener.onRolloutsState(events);
                break;
            case 5:
                VideoRendererEventListener.EventDispatcher out = (VideoRendererEventListener.EventDispatcher) target;
                DecoderCounters reason = (DecoderCounters) payload;
                VideoRendererEventListener.EventDispatcher.f(out, reason);
                break;
            default:
                CrossFadeImageHolder holder = (CrossFadeImageHolder) target;
                Bitmap overviewMap = (Bitmap) payload;
                // This branch also catches every unmatched kind, so a wrong kind shows up here as
                // a ClassCastException.
                holder.imageView.setImageBitmap(overviewMap);
                break;
        }
    }
}
