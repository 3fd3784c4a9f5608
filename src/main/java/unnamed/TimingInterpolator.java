/*
 * Interpolator contract that also reports its current speed and whether it has finished.
 */
package unnamed;

public interface TimingInterpolator {
    float getInterpolation(float f);

    float getSpeed();

    boolean isFinished();
}
