/*
 * Handles the response to a QR login request. When the response holds a usable session, it stores
 * that session key in the fragment's authentication interactor and starts a login request with it,
 * subscribing a result subscriber on the same fragment. Otherwise it asks the fragment for a new
 * QR code. Errors get only the base subscriber's handling.
 */
package unnamed;

import android.text.TextUtils;

import com.quadeno.mp3.helper.RestApi;

import io.reactivex.rxjava3.core.Observable;
import kotlin.jvm.internal.Intrinsics;

public final class ZaloLoginSubscriber extends ApiSubscriber {
    public final LoginFragment presenter;

    public ZaloLoginSubscriber(LoginFragment loginFragment) {
        this.presenter = loginFragment;
    }

    @Override
    public final void onNext(Object obj) {
        ZaloLoginQR zaloLoginQR = (ZaloLoginQR) obj;
        Intrinsics.checkNotNullParameter(zaloLoginQR, "zaloLoginQR");
        super.onNext(zaloLoginQR);
        boolean isValid = false;
        // Valid only when the current time in milliseconds is past expireInSecond and the session
        // is non-empty. If either test fails, control goes to requestQrCode.
        if (System.currentTimeMillis() - zaloLoginQR.expireInSecond > 0 && !TextUtils.isEmpty(zaloLoginQR.session)) {
            isValid = true;
        }
        LoginFragment loginFragment = this.presenter;
        if (isValid) {
            String sessionKey = zaloLoginQR.session;
            Intrinsics.checkNotNullExpressionValue(sessionKey, "getSessionKey(...)");
            AuthInteractor authInteractor = loginFragment.authenticationInteractor;
            if (authInteractor != null) {
                // The key is stored first, and the request below reads it back from the
                // interactor.
                authInteractor.sessionKey = sessionKey;
                RestApi instance = RestApi.getInstance();
                String zSession = (String) authInteractor.sessionKey;
                // The request is signed with null arguments and passed through a transformer bound
                // to the API's context before the fragment subscribes.
                Observable loginRequest = instance.getZingMp3Api().loginWithZalo(zSession, instance.signRequest(null, null)).compose(new RestApiTransformer<>(instance.context));
                Intrinsics.checkNotNullExpressionValue(loginRequest, "build(...)");
                loginFragment.subscribe(loginRequest, new ZaloLoginResultSubscriber(loginFragment));
                return;
            }
            // Reached only when the interactor is null. It throws an uninitialized-property error
            // instead of logging in, so the throw after it never runs.
            Intrinsics.throwUninitializedPropertyAccessException("authenticationInteractor");
            throw null;
        }
        loginFragment.requestQrCode();
    }

    @Override
    public final void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        super.onError(e);
    }
}
