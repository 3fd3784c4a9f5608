package unnamed;

/**
 * Holds the QR sign-in session between the waiting poll and the login call (ZaloLoginSubscriber).
 */
public final class AuthInteractor {
    public final int type;
    public Object sessionKey;

    public AuthInteractor(int type) {
        this.type = type;
    }
}
