/*
 * Chooses the Glide transition for a loaded drawable: an image taken from the memory cache appears
 * with no animation. Images from other sources share one cross-fade transition, which is created
 * on first use.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

/** A factory exclusively for {@link Drawable}s. */
public final class DrawableTransitionFactory implements TransitionFactory<Drawable> {
  /**
   * Created lazily and reused for every non-memory load. isFirstResource does not affect the
   * choice.
   */
  public DrawableCrossFadeTransition cachedTransition;

  public final int animationId;

  public DrawableTransitionFactory(int animationId) {
    this.animationId = animationId;
  }

  @Override
  public final Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
    Transition<Drawable> transition;
    if (dataSource == DataSource.MEMORY_CACHE) {
      transition = NoTransition.get();
    } else {
      if (cachedTransition == null) {
        cachedTransition =
            new DrawableCrossFadeTransition(animationId, false);
      }
      transition = cachedTransition;
    }
    return transition;
  }

}
