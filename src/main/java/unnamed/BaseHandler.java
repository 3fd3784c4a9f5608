package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableCompletableObserver;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Base of the screen handlers: the screen's contract (also read as view) and the fragment manager its dialogs use. */
public abstract class BaseHandler<T extends BaseView> {
    public final T contract;
    public final T view;
    public final FragmentManager fragmentManager;

    @SuppressWarnings("unchecked")
    public BaseHandler(BaseView view, FragmentManager fragmentManager) {
        this.contract = (T) view;
        this.view = (T) view;
        this.fragmentManager = fragmentManager;
    }

    public T getContract() {
        return contract;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /** The requests under way; stop() drops them. */
    public final CompositeDisposable requests = new CompositeDisposable();

    /** Runs a request off the main thread and ends it on the main thread, until stop(). */
    public final void subscribe(Completable source, DisposableCompletableObserver observer) {
        requests.add(source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer));
    }

    public final void execute(Completable source, DisposableCompletableObserver observer) {
        subscribe(source, observer);
    }

    public final <R> void subscribe(Observable<R> source, DisposableObserver<R> observer) {
        requests.add(source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer));
    }

    /** Runs block with the screen's context; does nothing once the screen has none. */
    public final void withContext(Function1<? super Context, Unit> block) {
        Context context = view instanceof BackgroundListener ? ((BackgroundListener) view).getContext() : null;
        if (context != null) block.invoke(context);
    }

    public void stop() {
        requests.clear();
    }
}
