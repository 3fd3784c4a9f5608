package unnamed;

import android.os.Bundle;

/** A dialog that reports how it was closed. */
public interface DialogController {
    interface Listener {
        /** confirmed: the positive button; data: the dialog's arguments. */
        void onResult(boolean confirmed, Bundle data);
    }
}
