package vng.zing.mp3.controller

import com.quadeno.mp3.helper.RestApi
import com.quadeno.zingtv.data.model.UserInfo
import io.reactivex.rxjava3.core.Observable
import unnamed.RestApiTransformer

/**
 * The signed-in user's profile from the server (start-up session check); the stored user is
 * refreshed with it. An expired session, a sign-in on another device or a banned user signs out.
 */
object UserRepository {
    fun fetchUserInfo(): Observable<UserInfo> {
        val api = RestApi.getInstance()
        return api.getZingMp3Api().getUserInfo(api.signRequest(null, null))
            .compose(RestApiTransformer<UserInfo>(api.context))
            .doOnNext { UserManager.update(it) }
            .doOnError { UserManager.onApiError(it) }
    }
}
