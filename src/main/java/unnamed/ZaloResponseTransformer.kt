package unnamed

import com.quadeno.mp3.exception.UnknownException
import com.quadeno.mp3.exception.ZaloException

class ZaloResponseTransformer<T, R>(private val source: ApiTransformer<T>) : i30 {
    override fun apply(zaloResponse: Any): Any {
        val responseObj = zaloResponse as ZaloResponse
        var result: yo0<*>
        // Only code 0 with data succeeds; code 0 without data still fails.
        result = if (responseObj.code == 0) {
            if (responseObj.data == null) {
                yo0.error<T>(ZaloException(source.context, 0, unnamed.R.string.error_zalo))
            } else {
                yo0.just<T>(responseObj.data as T)
            }
        } else if (responseObj.code < 0) {
            // Negative codes keep the server's code and message.
            yo0.error<T>(
                ZaloException(
                    source.context,
                    responseObj.code,
                    responseObj.message
                )
            )
        } else {
            // Positive codes lose both.
            yo0.error<T>(UnknownException(source.context))
        }
        return result
    }
}
