/*
 * Maps a decoded response to an Observable: code 0 with data emits the data, code 0 without data
 * errors with a fixed string resource, a negative code errors carrying the code and message, and a
 * positive code errors with an unknown exception.
 */
package unnamed

import com.quadeno.mp3.exception.UnknownException
import com.quadeno.mp3.exception.ZaloException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import vng.zing.mp3.R

class ZaloResponseTransformer<T : Any, R>(private val source: ApiTransformer<T>) : Function<Any, Any> {
    override fun apply(zaloResponse: Any): Any {
        val responseObj = zaloResponse as ZaloResponse<*>
        return if (responseObj.code == 0) {
            if (responseObj.data == null) {
                // Success without data is still treated as an error, reported with code 0.
                Observable.error<T>(ZaloException(source.context, 0, vng.zing.mp3.R.string.error_zalo))
            } else {
                Observable.just<T>(responseObj.data as T)
            }
        } else if (responseObj.code < 0) {
            Observable.error<T>(
                ZaloException(
                    source.context,
                    responseObj.code,
                    responseObj.message
                )
            )
        } else {
            Observable.error<T>(UnknownException(source.context))
        }
    }
}
