package unnamed

import com.quadeno.mp3.exception.InvalidDataOrSignatureException

class ZingRestResponseTransformer<T, R>(private val source: RestApiTransformer<T>) : i30 {
    override fun apply(zingRestResponse: Any): Any {
        val responseObj = zingRestResponse as ZingRestResponse
        var result: yo0<*>
        result = if (responseObj.code == 0) {
            if (responseObj.data == null) {
                // Code 0 without data fails as invalid data with code -105.
                yo0.error<T>(InvalidDataOrSignatureException(source.context, -105))
            } else {
                yo0.just<T>(responseObj.data as T)
            }
        } else {
            // Any nonzero code, negative or positive, goes through AppUtils.
            yo0.error<T>(AppUtils.toRestException(source.context, responseObj.code))
        }
        return result
    }
}
