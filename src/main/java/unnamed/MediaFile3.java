/*
 * Holds the attributes of one media file in public mutable fields that all start as null, and
 * renders every field as one bracketed line in toString.
 */
package unnamed;

import java.math.BigInteger;

/**
 * contains data about the media file
 */
public final class MediaFile3 {
    public String id = null;
    /**
     * Boxed Boolean, so null can mean the attribute was never set.
     */
    public Boolean scalable = null;
    public Boolean maintainAspectRatio = null;
    public String delivery = null;
    public BigInteger bitrate = null;
    public BigInteger height = null;
    public BigInteger width = null;
    public String type = null;
    public String apiFramework = null;
    public String value = null;

    @Override
    public final String toString() {
        // Null fields print as the word null; value comes first, unlike the field order.
        return "MediaFile [value=" + value + ", id=" + id + ", delivery="
                + delivery + ", type=" + type + ", bitrate=" + bitrate
                + ", width=" + width + ", height=" + height + ", scalable="
                + scalable + ", maintainAspectRatio=" + maintainAspectRatio
                + ", apiFramework=" + apiFramework + "]";
    }
}
