/*
 * Holds a UTF-8 Charset resolved once in the static initializer, a singleton instance, and two
 * volatile charset slots that nothing here assigns.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.nio.charset.Charset;

public final class Charsets {
    public static final Charset UTF_8;
    public static volatile Charset cachedCharset;
    public static volatile Charset cachedFallback;
    public static final Charsets instance = new Charsets();

    static {
        Charset charset = Charset.forName("UTF-8");
        Intrinsics.checkNotNullExpressionValue(charset, "forName(...)");
        UTF_8 = charset;
        // The remaining lookups are only checked for null and then discarded. forName throws for
        // an unsupported name, which would make class initialization fail.
        Intrinsics.checkNotNullExpressionValue(Charset.forName("UTF-16"), "forName(...)");
        Intrinsics.checkNotNullExpressionValue(Charset.forName("UTF-16BE"), "forName(...)");
        Intrinsics.checkNotNullExpressionValue(Charset.forName("UTF-16LE"), "forName(...)");
        Intrinsics.checkNotNullExpressionValue(Charset.forName("US-ASCII"), "forName(...)");
        Intrinsics.checkNotNullExpressionValue(Charset.forName("ISO-8859-1"), "forName(...)");
    }
}
