package vng.zing.mp3.fragment.handler;

import unnamed.ErrorHandler;

public interface KiKiErrorCallback extends ErrorHandler {

    /**
     * Receives a KiKiHandler.ERROR; showToast is passed on as the caller gives it.
     */
    void onKiKiError(boolean showToast, KiKiHandler.ERROR error);
}
