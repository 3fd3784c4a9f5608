/*
 * Gson model of the common API envelope, holding a result flag, an error code, a message and a
 * typed payload, plus the error codes that ResponseResultMapper switches on.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Common response
 */
public final class DataResponse<T> {

    public static final int SUCCESS_CODE = 0;
    public static final int ERROR_CODE_SERVICE_BUSY = -102;
    public static final int ERROR_CODE_SERVICE_UNAVAILABLE = 114;
    public static final int ERROR_CODE_SERVER_MESSAGE = 7;
    public static final int ERROR_CODE_SESSION_INVALID0 = -613; // Session invalid code
    public static final int ERROR_CODE_SESSION_INVALID1 = -801;
    public static final int ERROR_CODE_INVALID_APP_VERSION0 = 305;
    public static final int ERROR_CODE_INVALID_APP_VERSION1 = 307;
    public static final int ERROR_CODE_BANNED_USER = -614;
    public static final int ERROR_CODE_JOINED_TOO_MUCH_TABLE = 115;
    public static final int ERROR_CODE_UPDATE_REQUIRED = 310;
    public static final int ERROR_CODE_SERVICE_MAINTENANCE0 = 314;

    /**
     * Starts true, so a body without a result field is judged by err alone.
     */
    @SerializedName("result")
    private boolean success = true;

    @SerializedName("err")
    private int errorCode;

    @SerializedName("msg")
    String message;

    @SerializedName("data")
    T mData;

    public final T getData() {
        return mData;
    }

    public final int getCode() {
        // A false result masks err with 500; result false and err 0 gives 500, not SUCCESS_CODE.
        return !success ? 500 : errorCode;
    }

}
