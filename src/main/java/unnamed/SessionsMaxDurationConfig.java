/*
 * Supplies two keys for the sessions max length in minutes setting: a qualified one from getTitle
 * and a short one from getSubtitle.
 */
package unnamed;

public final class SessionsMaxDurationConfig extends TransitionAdapter {
    @Override
    public final String getSubtitle() {
        return "sessions_max_length_minutes";
    }

    @Override
    public final String getTitle() {
        return "com.google.firebase.perf.SessionsMaxDurationMinutes";
    }

    public static SessionsMaxDurationConfig instance;

    public SessionsMaxDurationConfig() {
        super(0);
    }
}
