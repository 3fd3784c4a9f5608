package com.quadeno.mp3.data.model;

/** Audio qualities: the bit rate in kbps (the stored value) and the label shown. BEAT is the instrumental. */
public enum MusicQuality {
    K64(64, "64kbps"), K128(128, "128kbps"), K320(320, "320kbps"), BEAT(0, "Beat");

    public final int bitrate;
    private final String label;

    MusicQuality(int bitrate, String label) {
        this.bitrate = bitrate;
        this.label = label;
    }

    public int getValue() {
        return bitrate;
    }

    /** The quality for a stored value; unknown values give K128. */
    public static MusicQuality fromValue(int value) {
        for (MusicQuality quality : values()) {
            if (quality.bitrate == value) return quality;
        }
        return K128;
    }

    @Override
    public String toString() {
        return label;
    }
}
