package unnamed;

import com.google.gson.annotations.SerializedName;

/** The sign-in (QR) endpoint's answer: an error code (0 on success), its message and the data. */
public final class ZaloResponse<T> {
    @SerializedName(value = "err", alternate = {"error_code"})
    public int code;

    @SerializedName(value = "msg", alternate = {"error_message"})
    public String message;

    @SerializedName("data")
    public T data;
}
