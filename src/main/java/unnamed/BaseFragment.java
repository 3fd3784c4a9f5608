package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's screens: onCreateView inflates the layout the subclass names (getLayoutResId or
 * getLayoutId, whichever it overrides); requests started with subscribeTask run on an io thread,
 * deliver on the main thread and are cancelled with the view.
 */
public abstract class BaseFragment extends Fragment {
    public View rootView;
    /** The view focused when focus last left this screen (for the side bar); restoreLatestFocus goes back to it. */
    public View latestFocusView;
    /** The view focused in this screen's content, kept by screens that track it; null when none. */
    public View focusedView;
    private final CompositeSubscription tasks = new CompositeSubscription();

    public int getLayoutId() {
        return 0;
    }

    public int getLayoutResId() {
        return getLayoutId();
    }

    /** True while the view handed back by onCreateView is the one kept from before, already set up. */
    public boolean viewKept;

    /**
     * The view is inflated once and outlives onDestroyView: a screen detached under another (the
     * navigator's switch) gets its own view back, with its lists and texts, when it shows again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewKept = rootView != null;
        if (viewKept) return rootView;
        int layout = getLayoutResId();
        rootView = layout > 0 ? inflater.inflate(layout, container, false) : null;
        return rootView;
    }

    /** Calls initView once the whole onViewCreated chain of the subclasses has run (it finds their views set). */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (getView() != null && !viewKept) initView(getView(), savedInstanceState);
    }

    /** Sets up the inflated layout; called once per view, after onViewCreated. */
    public void initView(View view, Bundle savedInstanceState) {
    }

    /** The focused view of the activity's window (content or side bar), or null. */
    public View currentFocusView() {
        return getActivity() != null ? getActivity().getCurrentFocus() : null;
    }

    public void saveLatestFocusView() {
        latestFocusView = currentFocusView();
    }

    public void restoreLatestFocus() {
        if (latestFocusView != null) latestFocusView.requestFocus();
    }

    /** Runs the action once the view has been laid out (at once if it already is); never without a view. */
    public void onLayoutReady(final kotlin.jvm.functions.Function0<kotlin.Unit> action) {
        final View view = getView();
        if (view == null) return;
        if (view.isLaidOut() && !view.isLayoutRequested()) { action.invoke(); return; }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (getView() == view) action.invoke();
            }
        });
    }

    /** Runs the action on the main thread after delayMillis, unless the view is gone by then. */
    public void runDelayed(long delayMillis, final kotlin.jvm.functions.Function0<kotlin.Unit> action) {
        final View view = getView();
        if (view != null) view.postDelayed(() -> { if (getView() == view) action.invoke(); }, delayMillis);
    }

    /** Whether the no-connection view is shown (screens that load from the network override this). */
    public boolean isConnectionErrorShown() {
        return false;
    }

    /** The side bar's menu of this screen was picked again while it is shown. */
    public void onMenuReselected() {
    }

    public final io.reactivex.rxjava3.disposables.CompositeDisposable requests = new io.reactivex.rxjava3.disposables.CompositeDisposable();

    /** Runs a request on an io thread with its results on the main thread, until the view goes. */
    public final <T> void subscribe(io.reactivex.rxjava3.core.Observable<T> source, io.reactivex.rxjava3.observers.DisposableObserver<T> observer) {
        requests.add(source.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(observer));
    }

    public final void subscribeTask(Observable observable, Subscriber subscriber) {
        tasks.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tasks.clear();
        requests.clear();
    }

    /** A fragment added again after its removal (the player's tabs) starts with a new view. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        rootView = null;
    }

    /** A request's subscriber whose callbacks do nothing until overridden. */
    public class RequestSubscriber<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(T t) {
        }
    }
}
