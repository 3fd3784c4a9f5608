/*
 * Receives the recent-album list for the home screen. Each outcome clears the fragment's loading
 * flag. A result is merged into the fragment's home sections and pushed to the adapter, and then
 * the refresh task is rescheduled.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;

import com.quadeno.mp3.data.model.Home;

import vng.zing.mp3.R;

import vng.zing.mp3.fragment.HomeFragment;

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
        ArrayList result = (ArrayList) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "result");
        super.onNext(result);
        HomeFragment homeFragment = this.fragment;
        homeFragment.isLoading = false;
        HomeAdapter homeAdapter = homeFragment.adapter;
        // Nothing is merged until both the adapter and the sections exist; otherwise the result is
        // dropped.
        if (homeAdapter != null && homeFragment.homes != null) {
            // The adapter gets the fragment's own homes list, mutated in place, not a copy.
            homeAdapter.items = withRecentRow(homeFragment, result);
            homeAdapter.notifyDataSetChanged();
            // Restart the pending update so it runs 300 ms after the latest result
            Handler handler = homeAdapter.handler;
            Runnable updateTask = homeAdapter.refreshTask;
            handler.removeCallbacks(updateTask);
            handler.postDelayed(updateTask, 300L);
        }
    }

    /** Home's sections with the recent albums in the recent row (type 100), which leads when the server sent none. */
    static ArrayList<Home> withRecentRow(HomeFragment fragment, ArrayList result) {
        Home row = null;
        // If several sections have type 100, the last one is used.
        for (Home home : fragment.homes) if (home.type == 100) row = home;
        if (row == null && !result.isEmpty()) {
            row = new Home();
            row.type = 100;
            row.title = fragment.getString(R.string.recent_playlist);
            row.description = "hRecent";
            fragment.homes.add(0, row);
        }
        if (row != null) {
            // Example: 25 results set hasMore and keep the first 10; an empty result clears an
            // existing row and adds no new one.
            row.hasMore = result.size() > 10;
            row.items = new ArrayList<>(result.subList(0, Math.min(result.size(), 10)));
        }
        return fragment.homes;
    }
}
