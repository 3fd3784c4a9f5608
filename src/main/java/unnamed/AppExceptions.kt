/*
 * Holds two translation tables for API failures. toAppException checks connectivity first and then
 * the failure's type. toRestException maps a server error code to a typed RestException. Every
 * exception built here takes the context, and most also take a string resource for their message.
 * isNetworkConnected backs the first check and treats any failure to read the connectivity state
 * as offline.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import com.google.gson.stream.MalformedJsonException
import com.google.gson.JsonSyntaxException
import com.quadeno.mp3.exception.BaseException
import com.quadeno.mp3.exception.BlockMaxSizeException
import com.quadeno.mp3.exception.BlockedUserException
import com.quadeno.mp3.exception.ConnectionException
import com.quadeno.mp3.exception.InaccurateDateTimeException
import com.quadeno.mp3.exception.InvalidDataOrSignatureException
import com.quadeno.mp3.exception.InvalidObjectException
import com.quadeno.mp3.exception.JsonException
import com.quadeno.mp3.exception.LoggedIntoAnotherDeviceException
import com.quadeno.mp3.exception.NoConnectionException
import com.quadeno.mp3.exception.PlaylistMaxSizeException
import com.quadeno.mp3.exception.PollingAssetException
import com.quadeno.mp3.exception.PrivacyUploadException
import com.quadeno.mp3.exception.RestException
import com.quadeno.mp3.exception.SessionExpirationException
import com.quadeno.mp3.exception.TimeOutException
import com.quadeno.mp3.exception.UnknownException
import java.io.FileNotFoundException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.apache.http.conn.ConnectTimeoutException
import retrofit2.HttpException
import vng.zing.mp3.R

/**
 * Maps failures to the app's exceptions: a transport or parsing error (toAppException) and a
 * non-zero API error code (toRestException).
 */
object AppExceptions {
    /**
     * JvmStatic lets Java callers use these as static methods on AppExceptions without going
     * through INSTANCE.
     */
    @JvmStatic
    fun isNetworkConnected(context: Context): kotlin.Boolean {
        return try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetworkInfo is null when no network is active, which counts as disconnected.
            val activeNetwork = cm.activeNetworkInfo
            activeNetwork != null && activeNetwork.isConnected
        } catch (e: Exception) {
            // Any exception here, such as a missing network-state permission, reports offline, so
            // toAppException then returns NoConnectionException.
            e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun toAppException(context: Context, error: Throwable): BaseException {
        return when {
            // An offline device maps every error to NoConnectionException, whatever the error
            // type.
            !isNetworkConnected(context) -> NoConnectionException(context)
            // HTTP status errors, unresolved hosts, malformed JSON and missing files all count as
            // connection failures. MalformedJsonException lands here, while JsonSyntaxException
            // falls to the JSON branch below.
            error is HttpException
                    || error is UnknownHostException
                    || error is MalformedJsonException
                    || error is FileNotFoundException -> ConnectionException(context)
            // Socket-read and connect timeouts share one timeout message.
            error is SocketTimeoutException || error is ConnectTimeoutException ->
                TimeOutException(context, R.string.error_connection_timed_out)
            // 0 is passed as the code because a parse error has no server code.
            error is JsonSyntaxException -> JsonException(context, 0, R.string.error_json)
            else -> UnknownException(context)
        }
    }

    /**
     * Several codes come in pairs sharing one exception, and the code is passed along so callers
     * can still tell them apart. For example, -613 and -801 both give SessionExpirationException
     * with the session-expiration message, and -999 gives UnknownException carrying -999.
     */
    @JvmStatic
    fun toRestException(context: Context, errorCode: Int): RestException {
        // Unlisted codes become UnknownException carrying the code.
        return when (errorCode) {
            -105, -104 ->
                InvalidDataOrSignatureException(context, errorCode)
            -405, -404 -> InvalidObjectException(
                context,
                errorCode,
                R.string.error_inactive_object
            )
            -616 -> BlockedUserException(
                context,
                errorCode,
                R.string.error_blocked_user
            )
            -102 -> InaccurateDateTimeException(
                context,
                errorCode,
                R.string.error_inaccurate_date_time
            )
            -801, -613 -> SessionExpirationException(
                context,
                errorCode,
                R.string.error_session_expiration
            )
            -420 -> PlaylistMaxSizeException(
                context,
                errorCode,
                R.string.error_playlist_max_size
            )
            -107 -> BlockMaxSizeException(
                context,
                errorCode,
                R.string.error_block_max_size
            )
            -614 -> LoggedIntoAnotherDeviceException(
                context,
                errorCode,
                R.string.error_logged_into_another_device
            )
            -425 -> PrivacyUploadException(
                context,
                errorCode,
                R.string.error_privacy_upload
            )
            -429, -421 -> PollingAssetException(context, errorCode)
            else -> UnknownException(context, errorCode)
        }
    }
}
