package unnamed;

import android.os.Handler;

import java.util.ArrayList;

import vng.zing.mp3.fragment.HomeFragment;

/**
 * Pushes home-screen results into the fragment's adapter. The fragment's isLoading flag is cleared
 * on both success and error.
 */
public final class FragmentResultObserver extends ApiSubscriber {
    public final HomeFragment fragment;

    public FragmentResultObserver(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override // unnamed.ApiSubscriber
    public final void onError(final Throwable e) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(e, "e");
        super.onError(e);
        this.fragment.isLoading = false;
    }

    @Override // unnamed.ApiSubscriber
    public final void onNext(final Object obj) {
        // A result that is not an ArrayList fails here with ClassCastException.
        ArrayList result = (ArrayList) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "result");
        super.onNext(result);
        HomeFragment homeFragment = this.fragment;
        homeFragment.isLoading = false;
        HomeAdapter homeAdapter = homeFragment.adapter;
        // With no adapter attached, the result is dropped and only the loading flag changes.
        if (homeAdapter != null) {
            homeAdapter.items = result;
            homeAdapter.notifyDataSetChanged();
            // Restart the pending update so it runs 300 ms after the latest result
            Handler handler = homeAdapter.handler;
            Runnable updateTask = homeAdapter.refreshTask;
            handler.removeCallbacks(updateTask);
            handler.postDelayed(updateTask, 300L);
        }
    }
}
