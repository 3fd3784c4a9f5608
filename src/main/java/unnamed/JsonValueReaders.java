/*
 * Static helpers read single string or null tokens from a Gson JsonReader and turn them into
 * display text or absolute URLs. A relative path is completed with a prefix: a caller-supplied
 * host, a fixed image host or MediaPaths.serverUrl. Values that begin with "http" pass through
 * unchanged. The image readers write into ZingBase or ZingSong fields instead of returning a
 * value. The thumbnail helpers match a "/thumb/N_N/" path segment and then either strip it or swap
 * in a 600_338 size.
 */
package unnamed;

import android.text.TextUtils;

import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

public final class JsonValueReaders {
    /**
     * Returns true only when the next token is JSON null, and consumes it so the caller can skip
     * the field. Otherwise nothing is read and the caller must read the value itself.
     */
    public static boolean consumeNullToken(JsonReader reader) throws IOException {
        if (reader.peek() != JsonToken.NULL) {
            return false;
        }
        reader.nextNull();
        return true;
    }

    public static String readCommaText(JsonReader reader) throws IOException {
        return readCommaSeparated(reader);
    }

    public static String readUrl(JsonReader reader, String host) throws IOException {
        return resolveUrl(reader.nextString(), host);
    }

    public static String resolveUrl(String raw, String host) throws IOException {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        // Any value starting with "http" (so "https" too) is kept as is. For example, "/a.jpg"
        // with host "h" gives "h/a.jpg". A null or empty raw gives null instead of a bare host.
        return !raw.startsWith("http") ? host + raw : raw;
    }

    public static void readBaseImage(JsonReader reader, String imageHost, ZingBase target) throws IOException {
        applyBaseImage(reader.nextString(), imageHost, target);
    }

    /**
     * Empty input leaves target untouched. An absolute URL sets only thumbnail. A relative path
     * fills bigThumbnail from the fixed image host, but only while it is still empty, and then
     * sets thumbnail from the given host.
     */
    private static void applyBaseImage(String raw, String host, ZingBase target) {
        if (!TextUtils.isEmpty(raw)) {
            if (raw.startsWith("http")) {
                target.thumbnail = raw;
                return;
            }
            if (TextUtils.isEmpty(target.bigThumbnail)) {
                target.bigThumbnail = "http://images.melody.example/" + raw;
            }
            target.thumbnail = host + raw;
        }
    }

    public static void readSongImage(JsonReader reader, String imageHost, ZingSong song) throws IOException {
        applySongImage(reader.nextString(), imageHost, song);
    }

    /**
     * Empty input leaves song untouched. An absolute URL is stored directly. A relative path ends
     * with videoThumbnail set to host + raw.
     */
    private static void applySongImage(String raw, String host, ZingSong song) {
        if (!TextUtils.isEmpty(raw)) {
            if (raw.startsWith("http")) {
                song.videoThumbnail = raw;
                return;
            }
            if (TextUtils.isEmpty(song.videoThumbnail)) {
                song.videoThumbnail = "http://images.melody.example/" + raw;
            }
            song.videoThumbnail = host + raw;
        }
    }

    /**
     * Unescapes "&amp;" and then normalizes comma spacing, e.g. "A ,B,  C" becomes "A, B, C".
     * Empty pieces stay ("A,,B" gives "A, , B"), while split drops trailing empty pieces, so
     * "A,B," gives "A, B".
     */
    public static String readCommaSeparated(JsonReader reader) throws IOException {
        String s = reader.nextString().replace("&amp;", "&");
        if (s.contains(",")) {
            String[] arr = s.split(",");
            if (arr != null && arr.length > 0) {
                StringBuilder builder = new StringBuilder(arr[0].trim());
                for (int i = 1; i < arr.length; i++) {
                    builder.append(", ").append(arr[i].trim());
                }
                s = builder.toString();
            }
        }
        return s;
    }

    public static String readUrlWithBase(JsonReader reader) throws IOException {
        String s = reader.nextString();
        // Only non-empty relative values are prefixed. For example, "/x" becomes
        // MediaPaths.serverUrl + "/x". An empty string is returned unchanged.
        if (!TextUtils.isEmpty(s) && !s.startsWith("http")) {
            s = MediaPaths.serverUrl + s;
        }
        return s;
    }

    public static String normalizeThumb(String in) {
        if (!TextUtils.isEmpty(in)) {
            if (in.startsWith("http")) {
                // For example, "…/thumb/94_94/x.jpg" becomes "…/x.jpg". URLs without the size
                // segment, and relative paths given the fixed image host, are returned otherwise
                // unchanged.
                return in.matches("(.*)/thumb/[0-9]+_[0-9]+/(.*)") ? in.replaceFirst("thumb/[0-9]+_[0-9]+/", "") : in;
            } else {
                return "http://images.melody.example/" + in;
            }
        }
        return in;
    }

    public static String normalizeLargeThumb(String in) {
        if (!TextUtils.isEmpty(in)) {
            if (in.startsWith("http")) {
                // The first size segment is replaced, so "thumb/94_94/" becomes "thumb/600_338/".
                // Relative paths get the fixed image host prefix, as in normalizeThumb.
                return in.matches("(.*)/thumb/[0-9]+_[0-9]+/(.*)") ? in.replaceFirst("thumb/[0-9]+_[0-9]+/", "thumb/600_338/") : in;
            } else {
                return "http://images.melody.example/" + in;
            }
        }
        return in;
    }

    /**
     * True only for non-empty absolute URLs that carry the sized segment, which are exactly the
     * inputs the two normalize methods rewrite.
     */
    public static boolean isSizedThumb(String in) {
        return !TextUtils.isEmpty(in) && in.startsWith("http") && in.matches("(.*)/thumb/[0-9]+_[0-9]+/(.*)");
    }
}
