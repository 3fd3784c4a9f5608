/*
 * Handles a permission prompt answer from a settings dialog. The dialog is always dismissed first.
 * Only when the user agreed does it open this app's details page in system settings. A failure to
 * start that activity is printed and otherwise ignored.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import vng.zing.mp3.MainApplication;

public final class SettingsDialogListener implements PermissionResultListener {

    public final PlaybackUiCallbacks context;

    public final SettingsDialog dialog;

    public SettingsDialogListener(PlaybackUiCallbacks context, SettingsDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onPermissionResult(boolean granted) {
        dialog.dismiss();

        if (granted) {
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package comes from the application context, so the page is always this app's
                // own details screen.
                intent.setData(Uri.fromParts("package", MainApplication.getAppContext().getPackageName(), null));
                context.startActivity(intent);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
