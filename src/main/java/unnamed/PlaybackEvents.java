/*
 * Callback pair that reports completion, or failure with a message.
 */
package unnamed;

public interface PlaybackEvents {
    void onCompleted();

    void onFailed(String message);
}
