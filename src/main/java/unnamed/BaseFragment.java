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
    private final CompositeSubscription tasks = new CompositeSubscription();

    public int getLayoutId() {
        return 0;
    }

    public int getLayoutResId() {
        return getLayoutId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getLayoutResId();
        rootView = layout > 0 ? inflater.inflate(layout, container, false) : null;
        return rootView;
    }

    /** The side bar's menu of this screen was picked again while it is shown. */
    public void onMenuReselected() {
    }

    public final void subscribeTask(Observable observable, Subscriber subscriber) {
        tasks.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tasks.clear();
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
