/*
 * Describes one reflected event subscriber method: its event type, thread mode, priority and
 * sticky flag. Equality compares a text key built lazily from the declaring class, method name and
 * event type, so two instances for the same method and event type are equal.
 */
package unnamed;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

public final class SubscriberMethod {
    public final Class<?> eventType;
    public String methodString;
    public final Method method;
    public final int priority;
    public final boolean sticky;
    public final ThreadMode threadMode;

    public SubscriberMethod(Method method, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.priority = priority;
        this.sticky = sticky;
    }

    /**
     * Builds the key only once, and the lock stops two threads from building it at the same time.
     * For example, onEvent in com.example.Foo taking String gives
     * "com.example.Foo#onEvent(java.lang.String".
     */
    public final synchronized void prepareKey() {
        if (this.methodString == null) {
            StringBuilder sb = new StringBuilder(64);
            sb.append(this.method.getDeclaringClass().getName());
            sb.append('#');
            sb.append(this.method.getName());
            sb.append('(');
            sb.append(this.eventType.getName());
            this.methodString = sb.toString();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (!(obj instanceof SubscriberMethod)) {
                return false;
            }
            SubscriberMethod otherSubscriberMethod = (SubscriberMethod) obj;
            // Both keys are built on demand, since either object may never have been compared
            // before.
            prepareKey();
            otherSubscriberMethod.prepareKey();
            return this.methodString.equals(otherSubscriberMethod.methodString);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Method's hash comes from the declaring class name and method name, which equal keys
        // share, so equal objects hash alike.
        return this.method.hashCode();
    }
}
