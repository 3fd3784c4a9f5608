/*
 * When the permission dialog reports a positive result, dismisses it and asks the fragment for
 * RECORD_AUDIO with request code 8888; a negative result does nothing and leaves the dialog open.
 */
package unnamed;

public final class RecordAudioPermissionCallback implements PermissionResultListener {

    public final PlaybackUiCallbacks fragment;

    public final PermissionDialog dialog;

    public RecordAudioPermissionCallback(final PlaybackUiCallbacks fragment, final PermissionDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(final boolean granted) {
        if (granted) {
            dialog.dismiss();
            final String[] permissions = {"android.permission.RECORD_AUDIO"};
            fragment.requestPermissions(permissions, 8888);
        }
    }
}
