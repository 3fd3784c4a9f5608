/*
 * Contract for a Canvas visualizer: setters for colour set, alpha, bounds, bar size and stick
 * flag, update for new bytes, plus draw and release.
 */
package unnamed;

import android.graphics.Canvas;

public
interface VisualizerRenderer {

    void setColorSet(final int colorSet);

    void setAlpha(final int alpha);

    void setBounds(final int x, final int y, final int width);

    void setBarSize(final int size);

    void setStick(final boolean stick);

    void update(final byte[] data);

    void draw(final Canvas canvas);

    void release();

}
