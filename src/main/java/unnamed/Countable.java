/*
 * Contract for work that reports a count and can be run.
 */
package unnamed;

public interface Countable {
    int getCount();

    void run();
}
