package unnamed;

/**
 * A QR sign-in step: the QR image to show and its code, then (once scanned) the display name, and
 * (once confirmed) the session. expireInSecond is how long the code stays valid.
 */
public class ZaloLoginQR {
    public byte[] image;
    public String code;
    public String displayName;
    public long expireInSecond;
    public String session;
}
