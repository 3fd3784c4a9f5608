package vng.zing.mp3.fragment.handler;

import unnamed.ErrorHandler;

public interface KiKiErrorCallback extends ErrorHandler {

    /**
     * Receives a KiKiHandler.ERROR; success is true only from KiKiHandler.reportSuccess, with a
     * null error.
     */
    void onKiKiError(boolean success, KiKiHandler.ERROR error);
}
