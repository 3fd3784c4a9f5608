/*
 * Maps a decoded data response to an Observable that emits its data when the code is 0 and data is
 * present, and otherwise emits an error built from the response.
 */
package unnamed

import com.quadeno.mp3.exception.InvalidDataOrSignatureException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

class ZingRestResponseTransformer<T : Any, R>(private val source: RestApiTransformer<T>) : Function<Any, Any> {
    override fun apply(zingRestResponse: Any): Any {
        val responseObj = zingRestResponse as DataResponse<*>
        return if (responseObj.code == 0) {
            if (responseObj.data == null) {
                // A zero code with no data is reported as invalid data or signature, using the
                // fixed code -105.
                Observable.error<T>(InvalidDataOrSignatureException(source.context, -105))
            } else {
                Observable.just<T>(responseObj.data as T)
            }
        } else {
            // Any nonzero code, negative or positive, goes through AppExceptions.
            Observable.error<T>(AppExceptions.toRestException(source.context, responseObj.code))
        }
    }
}
