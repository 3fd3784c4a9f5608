/*
 * Abstract base declaring a broad mix of hooks for subclasses, covering typefaces, carousel
 * behavior, transition duration, item loading, progress and byte writing; only the title and
 * subtitle getters have defaults, both null.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class TransitionAdapter {
    public TransitionAdapter() {
    }

    public TransitionAdapter(int i) {
    }

    public abstract void applyTypeface(Typeface typeface, boolean value);

    public abstract com.google.android.material.carousel.b createBehavior(pf carousel, View child);

    public abstract long getDuration(ViewGroup sceneRoot, Transition transition, dl1 startValues, dl1 endValues);

    public String getSubtitle() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public abstract List loadItems(String name, List items) throws SSLPeerUnverifiedException;

    public abstract boolean isSupported(pf carousel, int position);

    public abstract void onFinish();

    public abstract void onProgress(int value);

    public abstract void onStart(dl1 values);

    public abstract void writeBytes(byte[] buffer, int offset, int count) throws IOException;

    /**
     * Computes 1 − (value − min)/(max − min): value 3, max 4, min 0 gives 0.25; value equal to max
     * gives 0 and equal to min gives 1.
     */
    public static float inverseLerp(float value, float max, float min) {
        return 1.0f - ((value - min) / (max - min));
    }
}
