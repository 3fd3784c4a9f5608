/*
 * Corner size that ignores the bounds and returns one fixed radius; equals and hashCode depend
 * only on that radius, so two instances with the same radius compare as equal.
 */
package unnamed;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class FixedCornerSize implements CornerSize {
  public final float radius;

  public FixedCornerSize(float radius) {
    this.radius = radius;
  }

  @Override
  public final float getCornerSize(RectF bounds) {
    return radius;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }

    if (!(other instanceof FixedCornerSize)) {
      return false;
    }

    FixedCornerSize otherCorner = (FixedCornerSize) other;
    return radius == otherCorner.radius;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {radius});
  }
}
