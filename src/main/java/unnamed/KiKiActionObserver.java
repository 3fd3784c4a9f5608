package unnamed;

import io.reactivex.rxjava3.observers.DisposableCompletableObserver;

import vng.zing.mp3.fragment.handler.KiKiHandler;

/**
 * A KiKi like or block of the current song: success or NOT_SUPPORT when the server refuses.
 */
public final class KiKiActionObserver extends DisposableCompletableObserver {
    public final KiKiHandler handler;

    public KiKiActionObserver(KiKiHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onComplete() {
        handler.reportSuccess();
    }

    @Override
    public final void onError(Throwable e) {
        handler.logTag.error(e.toString());
        handler.reportError(KiKiHandler.ERROR.NOT_SUPPORT);
    }
}
