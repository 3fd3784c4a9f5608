/*
 * Video quality levels, each with a numeric code in mValue and a display label from toString.
 * fromLabel and fromValue convert labels and codes back to constants, but neither is a full
 * inverse. Several constants share the 360p label or a fallback code, so some round trips land on
 * p360 or pAuto.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

public enum VideoQuality implements Serializable {
    unknow(-1),
    p240(1),
    p360(2),
    p480(3),
    p720(4),
    p1080(5),
    p1440(6),
    p2160(7),
    pAuto(8),
    pAutoSC(9);

    /**
     * Codes run 1 to 7 for the resolutions, 8 and 9 for the two auto modes, and -1 for unknow.
     */
    public final int mValue;

    VideoQuality(int _quality) {
        mValue = _quality;
    }

    /**
     * Only 240p, 480p, 720p, 1080p and the auto modes have their own labels. p360, p1440, p2160
     * and unknow all fall through to "360p".
     */
    @Override
    public final String toString() {
        final String mString;
        switch (this) {
            case p240:
                mString = "240p";
                break;
            case p480:
                mString = "480p";
                break;
            case p720:
                mString = "720p";
                break;
            case p1080:
                mString = "1080p";
                break;
            // pAutoSC and pAuto share one label, so fromLabel can only ever return pAuto for it.
            case pAutoSC:
            case pAuto:
                mString = "Tự động";
                break;
            default:
                mString = "360p";
                break;
        }
        return mString;
    }

    public static VideoQuality fromLabel(String label) {
        if (!TextUtils.isEmpty(label)) {
            if (p240.toString().equals(label)) {
                return p240;
            }
            if (p360.toString().equals(label)) {
                return p360;
            }
            if (p480.toString().equals(label)) {
                return p480;
            }
            if (p720.toString().equals(label)) {
                return p720;
            }
            if (p1080.toString().equals(label)) {
                return p1080;
            }
            // Also accepts "auto" in any letter case. toLowerCase uses the default locale here.
            if (pAuto.toString().equals(label) || "auto".equals(label.toLowerCase())) {
                return pAuto;
            }
        }
        // Returned for null, empty or unmatched labels. For example, "1440p" gives null because
        // p1440 never produces that label.
        return null;
    }

    /**
     * Codes 6, 7 and any unknown number fall to p360, and 9 maps to pAuto. So
     * fromValue(p1440.mValue), which is fromValue(6), returns p360.
     */
    public static VideoQuality fromValue(int value) {
        switch (value) {
            case -1:
                return unknow;
            case 1:
                return p240;
            case 2:
                return p360;
            case 3:
                return p480;
            case 4:
                return p720;
            case 5:
                return p1080;
            case 8:
            case 9:
                return pAuto;
            default:
                return p360;
        }
    }
}
