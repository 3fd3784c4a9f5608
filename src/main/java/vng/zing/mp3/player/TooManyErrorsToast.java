/*
 * Runnable that, when run, shows an error toast whose text comes from a string resource fixed at
 * construction, looked up through the application context. The PlayerService it receives is stored
 * but not read here.
 */
package vng.zing.mp3.player;

import android.content.Context;

import unnamed.ToastUtil;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;

final class TooManyErrorsToast implements Runnable {
    final PlayerService playerService;
    final int errorMessageId;

    TooManyErrorsToast(PlayerService service) {
        playerService = service;
        errorMessageId = R.string.error_too_many_error_stopped_playing_connection;
    }

    @Override

    public final void run() {
        Context ctx = MainApplication.getAppContext();
        try {
            if (ctx == null) ctx = MainApplication.getAppContext();
            // If no application context exists, no toast is shown; any exception raised while
            // building or showing it is swallowed.
            if (ctx != null) {
                ToastUtil.error(ctx, ctx.getString(errorMessageId)).show();
            }
        } catch (Exception ignored) {
        }
    }
}
