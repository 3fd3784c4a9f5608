/*
 * Shows the home screen as a list and loads its data once. On start it may ask for storage write
 * permission, and until a load has succeeded it calls loadHome. loadHome fetches home data through
 * RestApi, flattens it with MapperFunction into HomeAdapter and switches contentView between
 * loading, error and content. Failures are also posted as an ErrorHolder on the event bus. The
 * dataLoaded flag, set on any successful response, stops later starts from fetching again.
 * permissionRequested alternates across starts, so a refused request is asked again on the start
 * after next.
 */
package vng.zing.mp3.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;

import com.quadeno.mp3.helper.RestApi;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityCallback;
import androidx.core.content.ContextCompat;
import unnamed.ErrorHolder;
import unnamed.EventBus;
import unnamed.HomeAdapter;
import unnamed.HomeInteractor;
import unnamed.HomeLayoutChangeListener;
import unnamed.MapperFunction;
import unnamed.ObserverBase;
import unnamed.PermissionHelper;
import unnamed.ProfileEvent;
import unnamed.RecyclerViewFragment;
import unnamed.ScreenUtils;
import unnamed.Subscribe;

import vng.zing.mp3.R;
import vng.zing.mp3.activity.MainActivity1;

public class HomeFragment1 extends RecyclerViewFragment<HomeAdapter, RecyclerView> {

    /**
     * Pixel size of the space above the first row; ButterKnife binds it from the dimension
     * resource when the view is bound.
     */
    @BindDimen(R.dimen.spacing_top_section)
    int mSpacingTopSection;

    /**
     * Pixel size of the space above every later row, and also below the last one.
     */
    @BindDimen(R.dimen.spacing_pretty_large)
    int mSpacingSection;

    public static final int DEFAULT_POSITION = 0;

    //region GUI Item listener
    public ActivityCallback listener;
    public HomeInteractor presenter;

    /**
     * Set when onStart sends a storage request and cleared on the next start if permission is
     * still missing, so a request goes out on every other start.
     */
    public boolean permissionRequested;
    /**
     * Turns true on the first successful home response, even an empty one, and from then on
     * onStart no longer calls loadHome.
     */
    public boolean dataLoaded;
    // endregion

    @Override
    public boolean onBackPressed() {
        if (getActivity() != null && getActivity() instanceof MainActivity1) {
            return super.onBackPressed();
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_main_tab;
    }

    @Override
    public void onViewReady() {
        viewCreated = false;
    }

    @Override
    public void configureLayout() {
        // Do nothing
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state) {
                // Positions can't be read before a layout manager is attached, so the rect is left
                // untouched.
                if (parent.getLayoutManager() == null) {
                    return;
                }
                int pos = parent.getLayoutManager().getPosition(view);
                // With five items, row 0 gets mSpacingTopSection on top, row 4 gets
                // mSpacingSection on top and bottom, and rows 1 to 3 get it on top only; a single
                // item matches row 0 first, so it gets no bottom space.
                if (pos == 0) {
                    outRect.top = mSpacingTopSection;
                } else if (pos == adapter.items.size() - 1) {
                    outRect.bottom = outRect.top = mSpacingSection;
                } else {
                    outRect.top = mSpacingSection;
                }
            }
        };
    }

    @Override
    public void afterViewSetup() {
    }

    /**
     * Each contentView state change is skipped while contentView is null; callers check dataLoaded
     * so a finished load isn't repeated.
     */
    public void loadHome() {
        // show content loading state
        if (contentView != null) {
            // Clears any earlier error before the spinner shows, so a retry doesn't show both at
            // once.
            ScreenUtils.showError(contentView, false, "");
        }

        if (contentView != null) {
            ScreenUtils.showLoading(contentView, true);
        }
        // The home response goes through flatMap with MapperFunction before it reaches the
        // observer as one list of rows.
        subscribe(RestApi.getInstance().getHome().flatMap(new MapperFunction(1)), new ObserverBase<ArrayList<Object>>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // show content error state
                if (contentView != null) {
                    ScreenUtils.showLoading(contentView, false);
                }
                // Besides the error view below, the failure is published as an ErrorHolder so
                // subscribers elsewhere can react to it.
                ErrorHolder holder = new ErrorHolder();
                holder.error = throwable;
                EventBus.getDefault().post(holder);

                if (contentView != null) {
                    ScreenUtils.showError(contentView, true, throwable.toString());
                }
            }

            @Override
            public void onNext(ArrayList<Object> data) {
                super.onNext(data);
                // show content success state
                if (contentView != null) {
                    ScreenUtils.showLoading(contentView, false);
                }
                // Marked loaded before the content check, so an empty or null list also stops
                // onStart from loading again.
                dataLoaded = true;

                if (data != null && !data.isEmpty()) {
                    // Adapter errors are caught and printed, so the list below still becomes
                    // visible.
                    try {
                        // Set data to adapter
                        adapter.setItems(data);

                        // The adapter is attached only once; later results just replace its items.
                        if (recyclerView.getAdapter() == null) {
                            recyclerView.setAdapter(adapter);
                        }

                        recyclerView.addOnLayoutChangeListener(new HomeLayoutChangeListener(HomeFragment1.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs in every success case, including empty or null data.
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * False while there is no activity or it is finishing, so onStart sends no request to a
     * closing activity.
     */
    public boolean hasStoragePermission() {
        return getActivity() != null && !getActivity().isFinishing()
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    //region Lifecycle

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an activity that implements ActivityCallback becomes the listener; otherwise the
        // field keeps its earlier value.
        if (context instanceof ActivityCallback) {
            listener = (ActivityCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new HomeInteractor();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Three cases: permission granted only loads; permission missing and not yet asked sends
        // the request, then loads; permission missing after asking clears the flag, then loads.
        // For example, a first start without permission asks, a second start after a refusal takes
        // the else branch, and a third start asks again.
        if (hasStoragePermission() || !permissionRequested) {
            if (!hasStoragePermission()) {
                // Hiển thị dialog xin cấp quyền storage
                permissionRequested = true;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    PermissionHelper.requestPermissions(getActivity(),
                            new String[]{permission},
                            110);
                }
            }

            // Data loads right after the request is sent; it doesn't wait for the user's answer.
            if (!dataLoaded) {
                loadHome();
            }
        } else {
            // User từ chối cấp quyền storage, do đó thử lại
            permissionRequested = false;
            if (!dataLoaded) {
                loadHome();
            }
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onUserLogin(ProfileEvent event) {
    }
    // endregion
}
