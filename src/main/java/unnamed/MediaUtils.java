/*
 * Static helpers for the music catalogue: hex and MD5 encoding, widening int arrays, thin wrappers
 * over android.system.Os and MediaMetadataRetriever, and string work for artist lists and image
 * URLs. The URL methods share two patterns, a thumb/WxH/ path segment and a wNNN_rAxB_ext width
 * segment. They rewrite whichever one a URL carries to the size chosen by a thumbSize code, or put
 * a fixed host in front of relative paths. Other methods read JSON fields, tag items with a
 * source, and style a song row's title and artist views. No method keeps state between calls.
 */
package unnamed;

import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.system.ErrnoException;
import android.system.Os;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingList;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.userasset.MyBlockedManager;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.io.Serializable;

import vng.zing.mp3.R;

public final class MediaUtils {
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Formatting a Byte with %02x gives its unsigned value, so each byte yields exactly
            // two chars: {0x0a, (byte) 0xff} becomes 0aff.
            sb.append(String.format("%02x", Byte.valueOf(bytes[i])));
        }
        return sb.toString();
    }

    public static long[] toLongArray(Serializable serializable) {
        // An int array is copied into a new long array, and a long array is returned as the same
        // instance. Null or any other type gives null.
        if (serializable instanceof int[]) {
            int[] ints = (int[]) serializable;
            long[] longs = new long[ints.length];
            for (int i = 0; i < ints.length; i++) {
                longs[i] = ints[i];
            }
            return longs;
        }
        if (serializable instanceof long[]) {
            return (long[]) serializable;
        }
        return null;
    }

    public static final class FileDescriptorOs {
        public static void closeDescriptor(FileDescriptor fileDescriptor) throws ErrnoException {
            Os.close(fileDescriptor);
        }

        public static FileDescriptor duplicateDescriptor(FileDescriptor fileDescriptor) throws ErrnoException {
            return Os.dup(fileDescriptor);
        }

        /**
         * Returns the resulting offset from the start of the file, as lseek does. All three
         * wrappers throw ErrnoException on failure.
         */
        public static long seekDescriptor(FileDescriptor fileDescriptor, long offset, int whence) throws ErrnoException {
            return Os.lseek(fileDescriptor, offset, whence);
        }
    }

    public static final class MediaRetrieverHelper {
        public static void setDataSource(MediaMetadataRetriever mediaMetadataRetriever, MediaDataSource mediaDataSource) {
            mediaMetadataRetriever.setDataSource(mediaDataSource);
        }
    }

    public static Pair joinArtistNamesAndIds(ArrayList artists) {
        ArrayList names = new ArrayList();
        ArrayList ids = new ArrayList();
        Iterator iterator = artists.iterator();
        while (iterator.hasNext()) {
            ZingArtist artist = (ZingArtist) iterator.next();
            // Null titles and ids are replaced with empty strings on the artist objects
            // themselves, so the input list is changed. Example: artist A with id 1 and artist B
            // with a null id give ("A, B", "1,"), with names joined by comma-space and ids by a
            // bare comma. An empty list gives two empty strings.
            if (artist.title == null) {
                artist.title = "";
            }
            names.add(artist.title);
            if (artist.id == null) {
                artist.id = "";
            }
            ids.add(artist.id);
        }
        return new Pair(
                TextUtils.join(", ", names),
                TextUtils.join(",", ids)
        );
    }

    public static String toFullImageUrl(String url) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(url)) return url;

        // The thumb pattern is checked before the width pattern, and an http URL matching neither
        // comes back unchanged. Example for the width pattern: w240_r1x1_jpeg becomes
        // w600_r1x1_jpeg.
        if (url.startsWith("http")) {
            if (url.matches("(.*)/thumb/[0-9]+_[0-9]+/(.*)")) {
                // drop the thumb/WxH/ segment to get the original image
                return url.replaceFirst("thumb/[0-9]+_[0-9]+/", "");
            }

            if (url.matches("(.*)\\/w[0-9]+_r[0-9]+x[0-9]+_[0-9a-z]+\\/(.*)")) {
                // use the largest width segment
                return url.replaceFirst("w[0-9]+", "w600");
            }
        } else {
            return "http://images.example/" + url;
        }

        return url;
    }

    public static String readImageUrl(JsonReader jr) throws IOException {
        String value = jr.nextString();
        // The startsWith check also covers https. Only non-empty relative values get the server
        // prefix, and nextString throws on a JSON null.
        if (!TextUtils.isEmpty(value) && !value.startsWith("http")) {
            return MediaPaths.serverUrl + value;
        }
        return value;
    }

    public static String readArtistNames(JsonReader jr) throws IOException {
        // Normalizes comma spacing after decoding "&amp;". Example: "A ,B,  C" → "A, B, C". split
        // drops trailing empties, so "A,B," → "A, B".
        String names = jr.nextString().replace("&amp;", "&");
        // A lone comma splits into an empty array, so the length check lets it through unchanged
        // as ",".
        if (names.contains(",")) {
            String[] segs = names.split(",");
            if (segs != null && segs.length > 0) {
                StringBuilder sb = new StringBuilder(segs[0].trim());
                for (int i = 1; i < segs.length; i++) {
                    sb.append(", ").append(segs[i].trim());
                }
                return sb.toString();
            }
        }
        return names;
    }

    public static String thumbSizePath(int thumbSize) {
        // Any code not listed falls to the 240_240 path.
        switch (thumbSize) {
            case 4356:
            case 4360:
            case 4362:
                return "thumb/165_165/";
            case 4359:
                return "thumb/600_338/";
            case 4361:
                return "thumb/240_135/";
            default:
                return "thumb/240_240/";
        }
    }

    public static String buildThumbUrl(int thumbSize, String url) {
        if (TextUtils.isEmpty(url)) return url;

        if (url.startsWith("http")) {
            if (url.matches("(.*)/thumb/[0-9]+_[0-9]+/(.*)")) {
                // swap the thumb/WxH/ segment for the requested size
                String thumb = thumbSizePath(thumbSize);
                // A URL that already carries the target segment is returned as is. Example with
                // the default code: .../thumb/165_165/x.jpg becomes .../thumb/240_240/x.jpg.
                if (!url.contains(thumb)) {
                    return url.replaceFirst("thumb/[0-9]+_[0-9]+/", thumb);
                }
                return url;
            }
            // http URLs without a thumb segment are left to the width-segment rewrite.
            return resizeThumbUrl(thumbSize, url);
        } else {
            return "http://images.example/" + thumbSizePath(thumbSize) + url;
        }
    }

    public static void setThumbnails(String thumb, int thumbSize, ZingBase item) throws IOException {
        // Empty input is copied as is into thumbnail, and bigThumbnail is left untouched.
        if (TextUtils.isEmpty(thumb)) {
            item.thumbnail = thumb;
            return;
        }

        String thumbUrl;
        if (thumb.startsWith("http")) {
            if (thumb.matches("(.*)/thumb/[0-9]+_[0-9]+/(.*)")) {
                // swap the thumb/WxH/ segment for the requested size
                thumbUrl = thumbSizePath(thumbSize);
                item.thumbnail = thumb.contains(thumbUrl) ?
                        thumb : thumb.replaceFirst("thumb/[0-9]+_[0-9]+/", thumbUrl);
                // bigThumbnail is filled only when empty, so a value set earlier is kept. The
                // value filled in is the URL with its size segment removed.
                if (TextUtils.isEmpty(item.bigThumbnail)) {
                    item.bigThumbnail = thumb.replaceFirst("thumb/[0-9]+_[0-9]+/", "");
                }
            } else {
                if (TextUtils.isEmpty(thumb)) {
                    item.thumbnail = thumb;
                } else {
                    // A width-segment URL gets a resized thumbnail and a w600 big image; any other
                    // http URL is stored unchanged.
                    if (thumb.matches("(.*)\\/w[0-9]+_r[0-9]+x[0-9]+_[0-9a-z]+\\/(.*)")) {
                        item.thumbnail = resizeThumbUrl(thumbSize, thumb);
                        if (TextUtils.isEmpty(item.bigThumbnail)) {
                            item.bigThumbnail = thumb.replaceFirst("w[0-9]+", "w600");
                        }
                    } else {
                        item.thumbnail = thumb;
                    }
                }
            }
        } else {
            // A relative path gets the host plus size path for the thumbnail, and the host alone
            // for the big image.
            item.thumbnail = "http://images.example/" + thumbSizePath(thumbSize) + thumb;
            if (TextUtils.isEmpty(item.bigThumbnail)) {
                item.bigThumbnail = "http://images.example/" + thumb;
            }
        }
    }

    public static String resizeThumbUrl(int thumbSize, String url) {
        if (TextUtils.isEmpty(url)) return url;

        if (url.matches("(.*)\\/w[0-9]+_r[0-9]+x[0-9]+_[0-9a-z]+\\/(.*)")) {
            // pick the width segment for the requested thumbnail size
            String targetSize;
            // This table differs from thumbSizePath: 4359 and 4361 both map to w600 here, and 4363
            // and 4364 have their own entries. Any unlisted code gives w240.
            switch (thumbSize) {
                case 4356:
                case 4360:
                case 4362:
                    targetSize = "w165";
                    break;
                case 4359:
                case 4364:
                case 4361:
                    targetSize = "w600";
                    break;
                case 4363:
                    targetSize = "w480";
                    break;
                default:
                    targetSize = "w240";
                    break;
            }

            if (url.contains(targetSize)) {
                return url;
            }

            // Example with the default code: .../w600_r1x1_jpeg/a.jpg becomes
            // .../w240_r1x1_jpeg/a.jpg.
            return url.replaceFirst("w[0-9]+", targetSize);
        }
        return url;
    }

    public static int sizeOrZero(Collection coll) {
        return coll == null ? 0 : coll.size();
    }

    public static boolean skipIfNull(JsonReader jsonReader) throws IOException {
        // When true is returned, the null token has been consumed and the reader is past the
        // value. When false is returned, nothing has been read.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return true;
        }
        return false;
    }

    public static boolean isEmptyCollection(Collection coll) {
        if (coll != null && coll.size() != 0) {
            return false;
        }
        return true;
    }


    public static boolean isListEmpty(ZingList zingList) {
        if (zingList != null) {
            // A null list and a list whose item list is null or empty both count as empty.
            return MediaUtils.isEmptyCollection(zingList.getItemList());
        }
        return true;
    }

    /** MD5 of a file's bytes as lowercase hex; "" when it cannot be read. */
    public static String md5Hex(java.io.File file) {
        String md5 = "";
        java.io.InputStream fileInputStream = null;
        try {
            fileInputStream = new java.io.FileInputStream(file);
            byte[] buffer = new byte[10240];
            java.security.MessageDigest md5Digest = java.security.MessageDigest.getInstance("MD5");
            while (true) {
                // Reads in 10 KB chunks. A read of 0 bytes adds nothing, and the loop ends only at
                // -1, the end of the stream.
                int numRead = fileInputStream.read(buffer);
                if (numRead > 0) {
                    md5Digest.update(buffer, 0, numRead);
                }
                if (numRead == -1) {
                    break;
                }
            }
            fileInputStream.close();
            byte[] md5Bytes = md5Digest.digest();

            StringBuilder builder = new StringBuilder();
            for (byte b : md5Bytes) {
                // Adding 256 forces three hex digits, and substring(1) drops the leading 1 to keep
                // zero padding: byte 0x05 gives 261, then hex 105, then 05.
                String hex = Integer.toString((b & 0xff) + 256, 16);
                builder.append(hex.substring(1));
            }

            md5 = builder.toString();
        } catch (Throwable th) {
            // Any failure, a missing MD5 algorithm included, lands here, and the stream is closed
            // if it was opened.
            md5 = "";
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return md5;
    }

    /** Gives a home section the source tag it is played/logged under, unless it has one. */
    public static void setSourceIfEmpty(com.quadeno.mp3.data.model.Home home, String source) {
        if (home != null && TextUtils.isEmpty(home.source)) home.source = source;
    }

    /** Gives each item the source key it is played/logged under, unless it has one. */
    public static void attachSourceIfMissing(Collection<? extends ZingBase> items, String source) {
        if (items == null) return;
        // A null collection and null entries are skipped. Only empty keys are filled, so on
        // repeated calls the first source given wins.
        for (ZingBase item : items) if (item != null && TextUtils.isEmpty(item.sourceKey)) item.sourceKey = source;
    }

    public static void bindSongTitle(@NonNull Context context, @NonNull ZingSong zingSong, @NonNull TextView tvTitle, @NonNull TextView tvArtist) {
        boolean playable = SongPolicy.canPlaySong(zingSong);
        boolean blocked = MyBlockedManager.isBlocked(zingSong);
        boolean validType = SongPolicy.hasValidType(zingSong);
        // Cleared first, so an icon left from an earlier bind is gone when this song is not
        // flagged.
        tvArtist.setCompoundDrawables(null, null, null, null);

        // Any one of not playable, invalid type or blocked grays out both texts. The two branches
        // differ only in their color resources.
        if (!playable || !validType || blocked) {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_primary_disable));
            tvArtist.setTextColor(ContextCompat.getColor(context, R.color.text_secondary_diable));
            if (zingSong.isFlagged()) {
                Drawable drawable = tintDrawable(context, R.drawable.ic_indicator_explicit, R.color.text_secondary_diable);
                if (drawable != null) {
                    // Bounds must be set for setCompoundDrawables to draw the icon. The padding is
                    // half the icon width, so a 24 px icon gives 12 px.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tvArtist.setCompoundDrawables(drawable, null, null, null);
                    tvArtist.setCompoundDrawablePadding(drawable.getIntrinsicWidth() / 2);
                }
            }
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
            tvArtist.setTextColor(ContextCompat.getColor(context, R.color.text_secondary));
            if (zingSong.isFlagged()) {
                Drawable drawable = tintDrawable(context, R.drawable.ic_indicator_explicit, R.color.text_secondary);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tvArtist.setCompoundDrawables(drawable, null, null, null);
                    tvArtist.setCompoundDrawablePadding(drawable.getIntrinsicWidth() / 2);
                }
            }
        }

        String name = zingSong.title;
        // A whitespace-only title counts as empty and clears the view. (The title view with the
        // VIP badge, VipMultiLinesTextView, is out of the build: the rows show the text alone.)
        tvTitle.setText(!TextUtils.isEmpty(name) ? name.trim() : "");

        // The artist text is set without trimming.
        tvArtist.setText(zingSong.artist);
    }

    @Nullable
    public static Drawable tintDrawable(@NonNull Context context, @DrawableRes int drawableResId, @ColorRes int colorResId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        int color = ContextCompat.getColor(context, colorResId);
        if (drawable != null) {
            // mutate() keeps the tint from spreading to other drawables loaded from the same
            // resource. A drawable that getDrawable cannot load is returned as null.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }
}
