/*
 * Gson model of a status-only reply; getCode returns 500 whenever result is false, else err.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class StatusResponse {

    @SerializedName("result")
    private boolean success = true;

    @SerializedName("err")
    private int errorCode;

    @SerializedName("msg")
    String message;

    public final int getCode() {
        return !success ? 500 : errorCode;
    }

}
