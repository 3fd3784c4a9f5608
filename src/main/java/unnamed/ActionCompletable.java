package unnamed;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.functions.Action;

/** A library call followed by its local update: the action runs once the call completes, never after an error. */
public final class ActionCompletable extends Completable {
    private final Completable source;
    private final Action action;

    public ActionCompletable(Completable source, Action action) {
        this.source = source;
        this.action = action;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        source.doOnComplete(action).subscribe(observer);
    }
}
