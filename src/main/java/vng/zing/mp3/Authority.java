package vng.zing.mp3;

/** Authority of ZingContentProvider (read by reflection there; must match the manifest). */
public final class Authority {
    public static final String ZING_AUTHORITY = "vng.zing.mp3.provider";
}
