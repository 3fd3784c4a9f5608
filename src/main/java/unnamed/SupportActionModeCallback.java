package unnamed;

import androidx.appcompat.view.ActionMode;

/**
 * Told when a support action mode starts or finishes, and asked for the mode to use before one
 * starts.
 */
public interface SupportActionModeCallback {
	/**
	 * Callback APIs for action modes
	 *
	 * @param mode The mode that has just been finished.
	 */
	public void onSupportActionModeFinished(ActionMode mode);

	/**
	 * Callback APIs for action modes
	 *
	 * @param mode The mode that has just been started.
	 */
	public void onSupportActionModeStarted(ActionMode mode);

	/**
	 * Callback APIs for action modes
	 *
	 * <p>Called when an action mode is about to be started.
	 *
	 * @param callback The callback of the mode to start.
	 * @return The action mode to use.
	 */
	ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback);
}
