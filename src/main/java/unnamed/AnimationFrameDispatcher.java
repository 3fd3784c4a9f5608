/*
 * Runs registered frame listeners once per Choreographer frame, and keeps rescheduling itself
 * while any listener remains. Listeners live in the callbacks list, where a null entry marks a
 * removed slot; those slots are compacted only when pendingCleanup is set. callbackTimes holds
 * optional start times that hold a listener back until uptime passes them. Each doFrame reaches
 * the dispatcher through DispatcherRef, runs the listeners, compacts the list, and posts the next
 * frame callback if the list is still non-empty.
 */
package unnamed;

import android.os.SystemClock;
import android.view.Choreographer;
import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

public final class AnimationFrameDispatcher {
    /**
     * ThreadLocal gives each thread its own dispatcher slot. Choreographer.getInstance is also
     * per-thread and needs a Looper on the calling thread.
     */
    public static final ThreadLocal<AnimationFrameDispatcher> threadLocalInstance = new ThreadLocal<>();
    public final SimpleArrayMap<FrameListener, Long> callbackTimes = new SimpleArrayMap<>();
    public final ArrayList<FrameListener> callbacks = new ArrayList<>();
    public final DispatcherRef dispatcherRef = new DispatcherRef();
    public ChoreographerHandler frameDispatcher;
    /**
     * Nulling a slot instead of removing it keeps loop indices valid. The compaction after the
     * frame loop runs only when this flag is true.
     */
    public boolean pendingCleanup = false;

    public final class DispatcherRef {
        // Gives the frame callback access to the owning dispatcher.
        AnimationFrameDispatcher getDispatcher() {
            return AnimationFrameDispatcher.this;
        }
    }

    public interface FrameListener {
        boolean onFrame(long timeMillis);
    }

    public abstract static class FrameCallbackHolder {
        public final DispatcherRef owner;

        public FrameCallbackHolder(DispatcherRef dispatcherRef) {
            this.owner = dispatcherRef;
        }
    }

    public static final class ChoreographerHandler extends FrameCallbackHolder {
        public final Choreographer choreographer;
        public final Choreographer.FrameCallback frameCallback;

        public ChoreographerHandler(DispatcherRef dispatcherRef) {
            super(dispatcherRef);
            this.choreographer = Choreographer.getInstance();
            this.frameCallback = new Choreographer.FrameCallback() {
                @Override
                public final void doFrame(long timeNanos) {
                    DispatcherRef dispatcherRef2 = ChoreographerHandler.this.owner;
                    // Listeners get the first uptime reading. The start-time checks use the second
                    // reading, taken after the dispatcher lookup.
                    long jUptimeMillis = SystemClock.uptimeMillis();
                    AnimationFrameDispatcher animationFrameDispatcher = dispatcherRef2.getDispatcher();
                    long jUptimeMillis2 = SystemClock.uptimeMillis();
                    // size() is read on every pass, so listeners appended during dispatch run in
                    // this same frame.
                    for (int i = 0; i < animationFrameDispatcher.callbacks.size(); i++) {
                        FrameListener frameListener = (FrameListener) animationFrameDispatcher.callbacks.get(i);
                        if (frameListener != null) {
                            SimpleArrayMap<FrameListener, Long> hashArrayMap = animationFrameDispatcher.callbackTimes;
                            Long l = (Long) hashArrayMap.getOrDefault(frameListener, null);
                            // A listener with a start time only runs once that time has passed.
                            if (l != null) {
                                // The comparison is strict. With a start time of 1000, a frame at
                                // uptime 1000 skips the listener, and a frame at 1001 runs it and
                                // drops the entry; after that it runs every frame. The boolean
                                // returned by onFrame is ignored.
                                if (l.longValue() < jUptimeMillis2) {
                                    hashArrayMap.remove(frameListener);
                                    frameListener.onFrame(jUptimeMillis);
                                }
                            } else {
                                frameListener.onFrame(jUptimeMillis);
                            }
                        }
                    }
                    if (animationFrameDispatcher.pendingCleanup) {
                        // Walking from the end means remove(size) only shifts entries that were
                        // already checked.
                        for (int size = animationFrameDispatcher.callbacks.size() - 1; size >= 0; size--) {
                            if (animationFrameDispatcher.callbacks.get(size) == null) {
                                animationFrameDispatcher.callbacks.remove(size);
                            }
                        }
                        animationFrameDispatcher.pendingCleanup = false;
                    }
                    if (animationFrameDispatcher.callbacks.size() > 0) {
                        // The handler is created lazily the first time it is needed, then reused
                        // for every later frame.
                        if (animationFrameDispatcher.frameDispatcher == null) {
                            animationFrameDispatcher.frameDispatcher = new ChoreographerHandler(animationFrameDispatcher.dispatcherRef);
                        }
                        ChoreographerHandler choreographerHandler = animationFrameDispatcher.frameDispatcher;
                        choreographerHandler.choreographer.postFrameCallback(choreographerHandler.frameCallback);
                    }
                }
            };
        }
    }
}
