/*
 * Receives colour-set changes and FFT byte arrays forwarded by VisualizerManager.
 */
package unnamed;

public
interface VisualizerListener {

    void setColorSet(final int colorSet);

    void update(final byte[] data);

}
