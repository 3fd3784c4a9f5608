/*
 * Callback receiving either a failure or a reached installation state.
 */
package unnamed;

public interface InstallationCallback {

    boolean onFailure(Exception exception);

    boolean onStateReached(com.google.firebase.installations.local.PersistedInstallationEntry state);
}
