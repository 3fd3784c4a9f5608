/*
 * Delivers a worker result to a callback on the handler's thread, as either a success or an error
 * runnable.
 */
package unnamed;

import android.os.Handler;

public final class ResultDispatcher {
    public final Handler handler;
    public final SongUtils callback;

    public ResultDispatcher(CallbackAdapters.ResultAdapter callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public final void dispatch(RequestWorker.Result result) {
        final int code = result.code;
        // Code 0 means success and passes the value on. Any other code is passed as the error, and
        // the value is not sent.
        if (code == 0) {
            handler.post(new SuccessRunnable(callback, result.value));
            return;
        }
        handler.post(new ErrorRunnable(callback, code));
    }

}
