/*
 * Abstract event loop whose subclasses supply their thread; delayed resumption hands both
 * arguments unchanged to a method on a static field.
 */
package unnamed;

public abstract class EventLoop extends EventLoopBase {

    public abstract Thread getThread();

    public void scheduleResumeAfterDelay(long timeMillis, kotlinx.coroutines.d.a continuation) {
        kotlinx.coroutines.c scheduler = kotlinx.coroutines.c.n;
        scheduler.l0(timeMillis, continuation);
    }
}
