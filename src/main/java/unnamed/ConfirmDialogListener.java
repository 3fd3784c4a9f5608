package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import vng.zing.mp3.fragment.handler.VoiceSearchHandler;

/** "No speech recogniser, install one?": yes opens the store page of the Google app, which brings voice input. */
public final class ConfirmDialogListener implements DialogController.Listener {
    private final Activity activity;
    private final VoiceSearchHandler handler;

    public ConfirmDialogListener(Activity activity, VoiceSearchHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onResult(boolean confirmed, Bundle data) {
        if (!confirmed || activity.isFinishing()) return;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.google.android.googlequicksearchbox")));
        } catch (ActivityNotFoundException e) {
            // No store on this device: nothing to open.
        }
    }
}
