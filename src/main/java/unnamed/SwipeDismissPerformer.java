/*
 * When the behavior allows dismissing the view, passes a signed view width to
 * ViewSupport.offsetHorizontally, sets alpha to zero and reports true; otherwise it does nothing
 * and reports false.
 */
package unnamed;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

public final class SwipeDismissPerformer implements ViewCommand {
	public final SwipeDismissBehavior behavior;
	
	public SwipeDismissPerformer(final SwipeDismissBehavior behavior) {
		this.behavior = behavior;
	}
	
	@Override
	public final boolean perform(final View view, final ViewCommand.Arguments arguments) {
		if (this.behavior.canSwipeDismissView(view)) {
			final WeakHashMap<View, ViewPropertyAnimation> animators = ViewSupport.animators;
			final boolean isRtl = view.getLayoutDirection() == 1;
			final int swipeDirection = this.behavior.swipeDirection;
			// Layout direction 1 is right-to-left; start-to-end (0) under RTL or end-to-start (1)
			// under LTR both point left, and every other case moves right.
			ViewSupport.offsetHorizontally(((swipeDirection == 0 && isRtl) || (swipeDirection == 1 && !isRtl)) ? (-view.getWidth()) : view.getWidth(), view);
			view.setAlpha(0.0f);
			return true;
		}
		return false;
	}
}
