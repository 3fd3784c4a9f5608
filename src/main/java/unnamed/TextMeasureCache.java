/*
 * Holds a per-thread slot for a pair of rectangles, empty on each thread until set, and a glyph
 * check delegated to Paint.hasGlyph.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;

public final class TextMeasureCache {

    public static final ThreadLocal<Pair2<Rect, Rect>> rectCache = new ThreadLocal<>();

    public static final class PaintGlyphs {
        public static boolean supportsGlyph(Paint paint, String text) {
            return paint.hasGlyph(text);
        }
    }
}
