/*
 * Exception whose message comes from a string resource looked up through the stored Context, or
 * from a plain string when the resource id is -1, and which carries an int error code that is 0
 * unless a constructor sets it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class AppException extends Exception {
    protected int mErrorCode;
    protected int resId;
    protected Context mContext;
    protected String message;

    public AppException(Context context, int resourceId) {
        mContext = context;
        resId = resourceId;
    }

    public AppException(Context context, int resourceId, int errorCode) {
        mContext = context;
        resId = resourceId;
        mErrorCode = errorCode;
    }

    public AppException(Context context, String message, int errorCode) {
        mContext = context;
        resId = -1;
        mErrorCode = errorCode;
        this.message = message;
    }

    public AppException(Context applicationContext, int resourceId, String message) {
        mContext = applicationContext;
        resId = resourceId;
        this.message = message;
    }

    /**
     * A message set together with resId -1 is returned as is; any other resId is resolved through
     * mContext; resId -1 with an empty message falls back to the Exception default.
     */
    @Override
    public String getMessage() {
        if (resId == -1 && !TextUtils.isEmpty(this.message)) {
            return this.message;
        }
        if (resId != -1) {
            return mContext.getResources().getString(resId);
        }
        return super.getMessage();
    }

    /**
     * For resId -1, message "Timeout" and code 5 this gives "Timeout (Code: 5).".
     */
    @Override
    public String toString() {
        return (resId == -1 ? message : mContext.getResources().getString(resId))
                + String.format(" (Code: %d).", mErrorCode);
    }

}
