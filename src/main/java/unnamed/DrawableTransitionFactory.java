package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

/** A factory exclusively for {@link Drawable}s. */
public final class DrawableTransitionFactory implements TransitionProvider<Drawable> {
  public DrawableCrossFadeTransition cachedTransition;

  public final int animationId;

  public DrawableTransitionFactory(int animationId) {
    this.animationId = animationId;
  }

  @Override
  public final ConditionalHandler create(DataSource dataSource) {
    ConditionalHandler transition;
    // Images served from the memory cache appear without a transition; all other sources
    // cross-fade.
    if (dataSource == DataSource.MEMORY_CACHE) {
      transition = NoOpDecider.NO_OP;
    } else {
      // A single cross-fade is created lazily and reused for every load that does not come from
      // the memory cache.
      if (cachedTransition == null) {
        cachedTransition =
            new DrawableCrossFadeTransition(animationId, false);
      }
      transition = cachedTransition;
    }
    return transition;
  }

}
