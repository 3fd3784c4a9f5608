/*
 * Supplies the session key sent as sessionsKey when it is non-empty.
 */
package unnamed;

public interface SessionProvider {
    String getSessionKey();
}
