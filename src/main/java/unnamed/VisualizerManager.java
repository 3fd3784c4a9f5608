/*
 * Holds one process-wide Visualizer and Equalizer attached to an audio session and forwards each
 * FFT capture to the public listener field. startVisualizer creates both only when no visualizer
 * exists, so repeated calls do nothing until a failure clears them. Captures that arrive while
 * listener is null are still kept in fftData.
 */
package unnamed;

import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;

public final
class VisualizerManager {

    /**
     * Created eagerly when the class loads; getInstance returns this one object.
     */
    private static VisualizerManager instance = new VisualizerManager();

    private Visualizer visualizer;
    private Equalizer equalizer;

    private int colorSet = 0;
    private boolean enabled = false;

    private int frequency = 8000;
    private int channelCount = 2;
    private int channelMode = 2;
    private int blockSize = 256;

    private boolean running = false;

    private byte[] fftData;

    public VisualizerListener listener;

    VisualizerManager() {}

    public static
    VisualizerManager getInstance() {
        return instance;
    }

    public
    void setColorSet(final int colorSet) {
        // Only forwarded; the colorSet field is not updated here.
        if (this.listener != null) {
            this.listener.setColorSet(colorSet);
        }
    }

    public
    void startVisualizer(final int playerId) throws RuntimeException {
        if (this.visualizer == null) {
            try {
                // playerId is used as the audio session id for both effects.
                this.visualizer = new Visualizer(playerId);
                // Index 1 of the range is the largest capture size, which gives the most FFT bytes
                // per capture.
                this.visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);

                this.equalizer = new Equalizer(0, playerId);
                this.equalizer.setEnabled(true);

                this.visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                    @Override
                    public
                    void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                        // Do nothing
                    }

                    @Override
                    public
                    void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                        if (VisualizerManager.this.listener != null) {
                            VisualizerManager.this.listener.update(bytes);
                        }
                        // Stored after the listener runs, so a listener that reads fftData still
                        // sees the previous capture.
                        VisualizerManager.this.fftData = bytes;
                    }
                }, Math.min(Visualizer.getMaxCaptureRate() / 2, 9000), false, true);

                this.visualizer.setEnabled(true);

            } catch (final RuntimeException e) {
                releaseAfterFailure();
                throw e;
            } catch (final Exception e) {
                releaseAfterFailure();
                e.printStackTrace();
            }
        }
    }

    /**
     * Nulling both fields lets a later startVisualizer try again.
     */
    private
    void releaseAfterFailure() {
        if (this.visualizer != null) {
            this.visualizer.release();
            this.visualizer = null;
        }
        if (this.equalizer != null) {
            this.equalizer.release();
            this.equalizer = null;
        }
    }

}
