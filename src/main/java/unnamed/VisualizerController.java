/*
 * Attaches an Android Visualizer and an enabled Equalizer to an audio session, then turns each FFT
 * capture into bar heights on the host view's BarModel. The shared singleton holds both effects.
 * startVisualizer does nothing while a visualizer is held, and on a runtime failure it releases
 * whatever it created and rethrows. The capture callback reads host on every call, so the view can
 * be attached or cleared at any time. It requests a redraw once data has arrived.
 */
package unnamed;

import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;

import vng.zing.visualizer.VisualizerFullView;

public final class VisualizerController {
    public static final VisualizerController instance = new VisualizerController();
    /**
     * Read on each capture, and captures are dropped while it is null. Any non-null value must be
     * a VisualizerFullView, since the callback casts it.
     */
    public VisualizerHost host;
    public Visualizer visualizer;
    private Equalizer equalizer;

    public final void startVisualizer(int sessionId) throws RuntimeException {
        if (this.visualizer != null) {
            // Already started
            return;
        }

        try {
            Visualizer visualizer = new Visualizer(sessionId);
            // The field is set before the setup steps. If a later step throws, it is released and
            // cleared.
            this.visualizer = visualizer;

            // Uses the largest capture size the device allows. Android accepts this only while the
            // visualizer is disabled, which is why enabling is the final step.
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            this.equalizer = new Equalizer(0, sessionId);
            this.equalizer.setEnabled(true);
            // Requests FFT data only, with waveform off, at half the maximum rate capped at 9000
            // milliHertz.
            this.visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public final void onWaveFormDataCapture(Visualizer vis, byte[] waveform,
                        int samplingRate) {
                }

                @Override
                public final void onFftDataCapture(Visualizer vis, byte[] fft, int samplingRate) {
                    BarModel.Bar bar;
                    final VisualizerHost host = VisualizerController.this.host;
                    if (host == null) {
                        return;
                    }
                    VisualizerFullView visualizerView = (VisualizerFullView)host;
                    BarModel barModel = visualizerView.barModel;
                    if (barModel.bars != null) {
                        // A null buffer zeroes every bar and keeps the old height as the animation
                        // start.
                        if (fft == null) {
                            for (int index = 0; index < 71; index++) {
                                bar = barModel.bars[index];
                                bar.previousHeight = bar.height;
                                bar.fromHeight = bar.height;
                                bar.progress = 0;
                                bar.height = 0;
                            }
                        } else {
                            int length = fft.length;
                            // Turns signed bytes into magnitudes, leaving the first and last
                            // entries untouched.
                            for (int index = 1; index < length - 1; index++) {
                                if (fft[index] < 0) {
                                    fft[index] = (byte)-fft[index];
                                }
                            }

                            for (int index = 0; index < 71; index++) {

                                final int position2 = barModel.startOffset + index * barModel.spacing;

                                double intensityValue = 0.0d;
                                // Sums up to 10 entries starting at startOffset + index * spacing,
                                // stopping early at the end of the buffer.
                                for (int y = position2; y < 10 + position2
                                        && y < fft.length; y++) {
                                    intensityValue += (double)fft[y];
                                }

                                double logIntensity =
                                        (150.0d * Math.log(((intensityValue / 10.0d) + 1.0d)));

                                // For example, a sum of 100 gives an average of 10, and 150 *
                                // ln(11) is about 359.7. Above 250 it becomes 250 + 10 *
                                // log10(109.7), about 270.4, so the height is 270. A sum of 0
                                // gives 0, which is raised to 1.
                                if (logIntensity > 250.0d) {
                                    logIntensity = 250.0d + (Math.log10(logIntensity - 250.0d) * 10.0d);
                                } else if (logIntensity < 1.0d) {
                                    logIntensity = 1.0d;
                                }

                                // Bars are filled alternately to the left and right of the center
                                if (index % 2 == 0) {
                                    // Index 0 maps to bars[35], 1 to bars[36] and 2 to bars[34],
                                    // so the bars spread outward from the middle.
                                    bar = barModel.bars[(71 - index) / 2];
                                } else {
                                    bar = barModel.bars[(71 + index) / 2];
                                }

                                bar.previousHeight = bar.height;
                                bar.fromHeight = bar.height;
                                bar.progress = 0;
                                bar.height = (int) logIntensity;
                            }
                        }
                    }

                    if (fft == null) {
                        // Starts a 70-frame fade only after real data has been seen and while no
                        // fade is running.
                        if (visualizerView.hasData && visualizerView.fadeFrames == 0) {
                            visualizerView.fadeFrames = 70;
                        }
                    } else {
                        visualizerView.hasData = true;
                    }
                    if (visualizerView.hasData) {
                        visualizerView.invalidate();
                    }
                }
            }, Math.min(Visualizer.getMaxCaptureRate() / 2, 9000), false, true);

            this.visualizer.setEnabled(true);
        } catch (RuntimeException e) {
            // Releases the effects and clears the fields so a later call can start again, and the
            // exception still reaches the caller.
            if (this.equalizer != null) {
                this.equalizer.release();
                this.equalizer = null;
            }
            if (this.visualizer != null) {
                this.visualizer.release();
                this.visualizer = null;
            }
            throw e;
        } catch (Exception e) {
            // Non-runtime exceptions are printed and not rethrown.
            e.printStackTrace();
        }
    }
}
