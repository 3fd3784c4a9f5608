/*
 * Base fragment whose layout holds one TvRecyclerView. onViewCreated finds the list, marks it
 * fixed-size, adds the decoration from createItemDecoration unless the view was kept, and stores
 * the listener from createFocusListener. onStart registers that listener on the list's
 * ViewTreeObserver and onStop removes it, which relies on onViewCreated running before onStart.
 * Subclasses change the decoration or focus handling by overriding the two factory methods.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.TvRecyclerView;

public abstract class TvRecyclerFragment<T extends RecyclerView.Adapter<ViewHolderBase>> extends BaseNetworkFragment {

	public static final int INITIAL_INDEX = 0;

	@Nullable
	public ViewTreeObserver.OnGlobalFocusChangeListener focusListener;

	public TvRecyclerView recyclerView;

	public T adapter;

	/** Null installs no focus listener. */
	@Nullable
	public ViewTreeObserver.OnGlobalFocusChangeListener createFocusListener() {
		// The default builds a new DefaultFocusChangeListener each time the view is created.
		return new DefaultFocusChangeListener();
	}

	@NonNull
	public RecyclerView.ItemDecoration createItemDecoration() {
		// The default decoration contributes no offsets and draws nothing.
		return new EmptyItemDecoration();
	}

	@NonNull
	public final TvRecyclerView getRecyclerView() {
		// Before onViewCreated this throws UninitializedPropertyAccessException naming
		// recyclerView. The following throw is never reached and only satisfies the compiler.
		TvRecyclerView tvRecyclerView = this.recyclerView;

		if (tvRecyclerView != null) {
			return tvRecyclerView;
		} else {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
			throw null;
		}
	}

	@CallSuper
	@Override
	public void onStart() {
		super.onStart();

		ViewTreeObserver.OnGlobalFocusChangeListener runnable = this.focusListener;

		if (runnable != null) {
			ViewTreeObserver viewTreeObserver = getRecyclerView().getViewTreeObserver();

			if (viewTreeObserver != null) {
				viewTreeObserver.addOnGlobalFocusChangeListener(runnable);
			}
		}
	}

	@CallSuper
	@Override
	public void onStop() {
		super.onStop();

		// Removing the listener in onStop pairs with onStart, so a stopped fragment no longer
		// receives focus changes and the next start does not add a second copy.
		ViewTreeObserver viewTreeObserver = getRecyclerView().getViewTreeObserver();

		if (viewTreeObserver != null) {
			viewTreeObserver.removeOnGlobalFocusChangeListener(this.focusListener);
		}
	}

	@CallSuper
	@Override
	public void onViewCreated(View view, Bundle bundle) {
		// The layout from getLayoutResId must contain rvMainList as a TvRecyclerView, or the cast
		// fails. Set before super, whose initViews may use it.
		this.recyclerView = (TvRecyclerView) view.findViewById(R.id.rvMainList);
		super.onViewCreated(view, bundle);
		// setHasFixedSize(true) tells the RecyclerView that adapter content changes do not change
		// its own size, so it can skip a full layout request.
		getRecyclerView().setHasFixedSize(true);

		RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
		// A kept view (BaseFragment) has its decoration already.
		if (!viewKept) getRecyclerView().addItemDecoration(itemDecoration);

		this.focusListener = createFocusListener();
	}

	/** The list's row that holds focus, or null. */
	@Nullable
	public final View findFocusedView() {
		// Returns null instead of throwing when the list is not yet set, unlike getRecyclerView.
		return recyclerView == null ? null : recyclerView.getFocusedChild();
	}

	@LayoutRes
	@Override
	public int getLayoutResId() {
		// A subclass that overrides this must still provide rvMainList in its layout.
		return R.layout.layout_rv;
	}
}
