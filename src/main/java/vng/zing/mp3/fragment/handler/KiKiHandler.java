/*
 * Each request goes through runObservable or runCompletable. These subscribe on the io scheduler,
 * deliver on the main thread and add the disposable to subscriptions, so stop() cancels every
 * request in flight at once. Outcomes reach the activity's callback only through reportSuccess, as
 * (true, null), or reportError, as (false, code). The static showItems and showError take the
 * handler as their first argument and report through it.
 */
package vng.zing.mp3.fragment.handler;

import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.quadeno.mp3.helper.RestApi;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableCompletableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.KiKiSubscriber;
import unnamed.PlayerClient;
import unnamed.RestApiTransformer;

/**
 * Runs the requests of a KiKi voice deep link and reports the outcome to its activity: a result
 * with songs plays them, anything else ends with one of the ERROR codes.
 */
public final class KiKiHandler {
    public enum ERROR { INVALID_DATA, NO_SONGS_AVAILABLE, LOGIN_REQUIRED, NOT_SUPPORT }

    public final KiKiErrorCallback callback;
    public final FragmentManager fragmentManager;
    public final LogTag logTag = new LogTag();
    /**
     * clear() disposes what it holds but leaves the composite usable, so requests can still run
     * after stop().
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();

    /** Logs the handler's failures under its tag. */
    public static final class LogTag {
        public void error(String message) {
            Log.e("KiKiHandler", message);
        }
    }

    public KiKiHandler(KiKiErrorCallback callback, FragmentManager fragmentManager) {
        this.callback = callback;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Returns null for a missing parameter, unlike getName.
     */
    public static String getParam(Uri data, String name) {
        return data.getQueryParameter(name);
    }

    /**
     * The source name KiKi passes in "name"; empty when absent.
     */
    public static String getName(Uri data) {
        String name = data.getQueryParameter("name");
        return name == null ? "" : name;
    }

    /**
     * Requiring the observer to be Disposable too is what lets subscribeWith's result be added to
     * subscriptions.
     */
    public final <T, O extends Observer<? super T> & Disposable> void runObservable(Observable<T> observable, O observer) {
        subscriptions.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer));
    }

    public final void runCompletable(Completable completable, DisposableCompletableObserver observer) {
        subscriptions.add(completable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer));
    }

    /**
     * Plays the user's daily mix.
     */
    public final void playMix(String name) {
        RestApi api = RestApi.getInstance();
        // The daily-mix request is signed from an empty parameter map. Its KiKiSubscriber gets
        // this handler and the name so that it can report the outcome.
        runObservable(api.getZingMp3Api().getDailyMix(api.signRequest(new HashMap<>(), null)).compose(new RestApiTransformer<>(api.context)),
                new KiKiSubscriber(this, name));
    }

    public final void reportError(ERROR error) {
        callback.onKiKiError(false, error);
    }

    public final void reportSuccess() {
        callback.onKiKiError(true, null);
    }

    public final void stop() {
        subscriptions.clear();
    }

    /**
     * Plays the items from the first; no items is reported as NO_SONGS_AVAILABLE.
     */
    public static void showItems(KiKiHandler handler, List<?> items) {
        if (items == null || items.isEmpty()) {
            handler.reportError(ERROR.NO_SONGS_AVAILABLE);
            return;
        }
        // The items are copied into a new list. The arguments match startPlayback's non-shuffle
        // form, with start index 0 and ignoreBlock true.
        PlayerClient.playList(0, 0, new ArrayList<>(items), true);
        handler.reportSuccess();
    }

    /**
     * Whatever the failure, it is reported as NO_SONGS_AVAILABLE.
     */
    public static void showError(KiKiHandler handler) {
        handler.reportError(ERROR.NO_SONGS_AVAILABLE);
    }
}
