/*
 * Immutable event carrying one int, nextAction. Two events are equal exactly when their nextAction
 * values match, and hashCode returns that value, so equal events always hash alike.
 */
package unnamed;

public final class LoginSuccessEvent {
    public final int nextAction;

    public LoginSuccessEvent(int nextAction) {
        this.nextAction = nextAction;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoginSuccessEvent)) {
            return false;
        }
        LoginSuccessEvent that = (LoginSuccessEvent) other;
        return nextAction == that.nextAction;
    }

    @Override
    public final int hashCode() {
        return nextAction;
    }

    /**
     * nextAction 3 prints as EventLoginSuccess(nextAction=3).
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("EventLoginSuccess(nextAction=");
        builder.append(nextAction);
        builder.append(')');
        return builder.toString();
    }
}
