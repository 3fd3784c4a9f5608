/*
 * Posts a DispatchRunnable of kind 6 for the carousel layout manager whenever the observed view's
 * bounds actually change.
 */
package unnamed;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {

  public final CarouselLayoutManager layoutManager;

  public CarouselLayoutChangeListener(CarouselLayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }

  @Override
  public final void onLayoutChange(
      View view,
      int left,
      int top,
      int right,
      int bottom,
      int oldLeft,
      int oldTop,
      int oldRight,
      int oldBottom) {
    // Work is posted only when at least one of the four edges differs from before. The post queues
    // the runnable to run later, not inside this callback.
    if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
      view.post(
          new DispatchRunnable(
              6,
              layoutManager));
    }
  }
}
