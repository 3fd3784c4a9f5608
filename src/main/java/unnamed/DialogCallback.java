/*
 * Reports a dialog's outcome: true when confirmed, false otherwise.
 */
package unnamed;

public interface DialogCallback {
    void onResult(boolean confirm);
}
