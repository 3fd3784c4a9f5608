/*
 * Base screen that loads data over the network and shows the outcome in a loading view, an error
 * text view and a connection-error stub, all looked up in initViews. onStart registers a
 * connectivity receiver and calls the subclass's loadData, and onStop unregisters the receiver.
 * When the network comes back, the receiver reloads through onConnectionRestored. Rx requests
 * added through subscribe and blocks posted through runDelayed last only as long as the view,
 * since onDestroyView clears both and resets viewReady. showProgress and dismissProgress share one
 * tagged progress dialog held in progressDialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quadeno.mp3.exception.NoConnectionException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableCompletableObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;

public abstract class BaseNetworkFragment extends BaseFragment implements ErrorDisplay {
    /**
     * Checked in onStart together with forceReload: while it is false, or forceReload is true,
     * every start calls loadData.
     */
    public boolean loadRequested;
    public boolean forceReload;
    /**
     * Set when showError shows the connection-error view, cleared by hideErrorViews, and reported
     * through isConnectionErrorShown.
     */
    public boolean connectionErrorShown;

    public ProgressDialogFragment progressDialog;
    public ConnectivityReceiver connectivityReceiver;

    public View loadingView;
    public TextView errorTextView;
    public ViewStub errorConnectionStub;
    /**
     * Inflated from errorConnectionStub on the first connection error and reused after that; reset
     * to null whenever initViews looks the views up again.
     */
    public View errorConnectionView;

    public abstract void loadData();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        // Views are looked up only when the base class did not keep the old ones, so a kept view
        // keeps its inflated error view.
        if (!viewKept) initViews(view, savedInstanceState);
    }

    /** True from onViewCreated until onDestroyView. */
    public boolean viewReady;
    /**
     * Bound to the main looper so delayed blocks run on the UI thread; onDestroyView removes every
     * pending message from it.
     */
    private final Handler delayHandler = new Handler(Looper.getMainLooper());

    /** Runs block on the main thread after ms, unless the view is gone by then. */
    public final void runDelayed(long ms, Function0<Unit> block) {
        // The viewReady check skips the block if it runs after the view was destroyed.
        delayHandler.postDelayed(() -> { if (viewReady) block.invoke(); }, ms);
    }

    /** Runs a completable with its end on the main thread, until the view goes. */
    public final void subscribe(Completable source, DisposableCompletableObserver observer) {
        // Results switch to the main thread before reaching the observer, and the returned
        // disposable goes into requests so onDestroyView and cancelSearchOperation can drop it.
        requests.add(source.observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer));
    }

    @Override
    public void onDestroyView() {
        // Requests and delayed blocks are dropped before super.onDestroyView, so none of them
        // reaches views that are being torn down.
        requests.clear();
        viewReady = false;
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /** Drops this screen's requests still under way (a newer search replaces them). */
    public final void cancelSearchOperation() {
        requests.clear();
    }

    public final void hideErrorViews() {
        if (errorConnectionStub != null) {
            if (errorConnectionStub != null) LoadingIndicator.hide(errorConnectionStub);
            // Reset here so that isConnectionErrorShown stops reporting a connection error once
            // the view is hidden.
            connectionErrorShown = false;
        }
        if (errorTextView != null) LoadingIndicator.hide(errorTextView);
    }

    public final void hideErrorText() {
        if (errorTextView != null) LoadingIndicator.hide(errorTextView);
    }

    public final void hideLoading() {
        if (loadingView != null) LoadingIndicator.hide(loadingView);
    }

    public final void showLoading2() {
        if (loadingView != null) LoadingIndicator.show(loadingView);
    }

    @Override
    public final void setLoading(boolean loading) {
        if (loading) showLoading2(); else hideLoading();
    }

    @Override
    public boolean isConnectionErrorShown() {
        return connectionErrorShown;
    }

    public void onConnectionRestored() {
        // By default, a restored connection reloads the data; the method is public and not final,
        // so a subclass can replace this.
        loadData();
    }

    public void showNoData() {
        if (errorTextView != null) {
            Context context = getContext();
            // Without an attached context the text is set to an empty string.
            String msg = context == null ? "" : context.getString(R.string.error_view_msg_no_data);
            errorTextView.setText(msg);
        }
        if (errorTextView != null) LoadingIndicator.show(errorTextView);
    }

    public final void showError(Throwable throwable) {
        // A NoConnectionException goes to the dedicated connection view only when the layout has a
        // stub; without one it falls through to the text view below.
        if ((throwable instanceof NoConnectionException) && errorConnectionStub != null) {
            // A ViewStub can be inflated only once, so the inflated view is kept and reused for
            // later errors.
            if (errorConnectionView == null) errorConnectionView = errorConnectionStub.inflate();
            connectionErrorShown = true;
            if (errorConnectionView != null) LoadingIndicator.show(errorConnectionView);
            if (errorConnectionView != null) errorConnectionView.requestFocus();
            return;
        }
        if (errorTextView != null) {
            Context context = getContext();
            String msg = "";
            // The message is empty when the throwable or context is null, and the no-connection
            // string for NoConnectionException. Otherwise it is throwable.toString(): an
            // IOException with message "timeout" shows "java.io.IOException: timeout". An empty
            // toString falls back to the generic error string.
            if (throwable != null && context != null) {
                int resId = -1;
                if (throwable instanceof NoConnectionException) {
                    resId = R.string.error_view_msg_no_connection;
                } else {
                    String error = throwable.toString();
                    if (TextUtils.isEmpty(error)) {
                        resId = R.string.error_view_msg;
                    } else {
                        msg = throwable.toString();
                    }
                }
                if (resId >= 0) msg = context.getString(resId);
            }
            errorTextView.setText(msg);
        }
        if (errorTextView != null) LoadingIndicator.show(errorTextView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is created once and reused: it is registered on every start and
        // unregistered in onStop.
        if (connectivityReceiver == null) connectivityReceiver = new ConnectivityReceiver();
        Context context = getContext();
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(connectivityReceiver, filter);
        }
        if (!loadRequested || forceReload) loadData();
    }

    @Override
    public void onStop() {
        if (connectivityReceiver != null) {
            Context context = getContext();
            if (context != null) context.unregisterReceiver(connectivityReceiver);
        }
        super.onStop();
    }

    public final class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // CONNECTIVITY_ACTION is sticky, so registering in onStart replays the last
                // broadcast at once; skipping it avoids a reload and a toast on every start.
                if (isInitialStickyBroadcast()) return;
                // A connected network reloads through onConnectionRestored and shows a toast; any
                // other state only shows a long no-connection toast.
                if (NetworkUtils3.isConnected(context)) {
                    onConnectionRestored();
                    ToastHelper.showResource(R.string.toast_connected);
                } else {
                    String message = MainApplication.getInstance().getResources().getString(R.string.toast_no_connection);
                    ToastHelper.showToast(MainApplication.getInstance(), Toast.LENGTH_LONG, message);
                }
            }
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        loadingView = view.findViewById(R.id.loading);
        errorTextView = view.findViewById(R.id.tvError);
        errorConnectionStub = view.findViewById(R.id.vsErrorConnection);
        // Cleared so showError inflates the new view's stub instead of reusing a view from an
        // older layout.
        errorConnectionView = null;
    }

    @Override
    public final void showProgress(boolean isCancelable) {
        // Looking the dialog up by tag reuses one already in the child fragment manager, so
        // repeated calls do not stack dialogs; the isAdded check keeps an added dialog from being
        // shown twice.
        Fragment frag = getChildFragmentManager().findFragmentByTag("progress_dlg");
        ProgressDialogFragment existing;
        if (frag instanceof ProgressDialogFragment) existing = (ProgressDialogFragment) frag;
        else existing = null;
        ProgressDialogFragment dlg = existing != null ? existing : new ProgressDialogFragment();
        progressDialog = dlg;
        dlg.setCancelable(isCancelable);
        if (!dlg.isAdded()) dlg.show(getChildFragmentManager(), "progress_dlg");
    }

    @Override
    public final void dismissProgress() {
        // If the dialog exists but is not showing, nothing is dismissed and the reference is kept.
        ProgressDialogFragment progressDialogFragment = progressDialog;
        if (progressDialogFragment != null) {
            Dialog dialog = progressDialogFragment.getDialog();
            // The reference is cleared after a showing, or not yet created, dialog is dismissed.
            // dismissAllowingStateLoss also works after state has been saved.
            if (dialog == null || dialog.isShowing()) {
                if (progressDialog != null) {
                    progressDialog.dismissAllowingStateLoss();
                }
                progressDialog = null;
            }
        }
    }
}
