package unnamed;

/**
 * The QR sign-in endpoint's answer (ZaloLoginQRTypeAdapter): a new code with its PNG image, or,
 * while waiting, the code's state; once the code is confirmed on the phone, session is the
 * sign-in session exchanged for the user (loginWithZalo).
 */
public final class ZaloLoginQR {
    public byte[] image;
    public String code;
    public String displayName;
    public long expireInSecond;
    public String session;
}
