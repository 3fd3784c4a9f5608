package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for androidx.exifinterface (an AAR Glide's image decoders call for the orientation; not on
 * the registries reached here): the called members, read through the platform's android.media.ExifInterface.
 */
public class ExifInterface {
    public static final String TAG_ORIENTATION = "Orientation";
    public static final int ORIENTATION_UNDEFINED = 0;
    public static final int ORIENTATION_NORMAL = 1;
    private final android.media.ExifInterface exif;

    public ExifInterface(InputStream in) throws IOException {
        exif = new android.media.ExifInterface(in);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
