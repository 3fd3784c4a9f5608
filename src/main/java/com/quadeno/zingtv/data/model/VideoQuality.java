/*
 * Video quality levels, each with an integer code from getValue and a display label from toString.
 * fromValue maps codes back to constants, but not every code: 2, 6, 7 and any unlisted value give
 * p360, and 9 gives pAuto. So p1440, p2160 and pAutoSC do not survive a round trip through
 * getValue and then fromValue.
 */
package com.quadeno.zingtv.data.model;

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
    private final int mValue;

    VideoQuality(int value) {
        mValue = value;
    }

    public static VideoQuality fromValue(int value) {
        switch (value) {
            case -1:
                return unknow;
            case 1:
                return p240;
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

    public int getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        switch (this) {
            case p240:
                return "240p";
            case p360:
                return "360p";
            case p480:
                return "480p";
            case p720:
                return "720p";
            case p1080:
                return "1080p";
            case pAuto:
            case pAutoSC:
                // pAuto and pAutoSC share one label; unknow, p1440 and p2160 print as 360p.
                return "Tự động";
            default:
                return "360p";
        }
    }
}
