/*
 * Holds one action code and prints it for debugging.
 */
package unnamed;

public class PollingData {

    public int action;

    @Override
    public String toString() {
        return "PollingData{" +
                "action=" + action +
                '}';
    }
}
