/*
 * Immutable event whose only state is nextAction, fixed at 102, so equals returns true for any two
 * instances and hashCode is always 102.
 */
package unnamed;

public final class EventLogoutSuccess {
    public final int nextAction = 102;

    public EventLogoutSuccess() {
    }

    @Override
    public String toString() {
        return "EventLogoutSuccess(nextAction=" + this.nextAction + ')';
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof EventLogoutSuccess)) {
            return false;
        } else {
            EventLogoutSuccess otherEvent = (EventLogoutSuccess) other;
            return this.nextAction == otherEvent.nextAction;
        }
    }

    @Override
    public int hashCode() {
        return this.nextAction;
    }
}
