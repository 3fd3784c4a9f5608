package unnamed;

import com.quadeno.zingtv.data.model.UserInfo;

import vng.zing.mp3.controller.UserManager;

/** Signs the user in with the profile the QR session was exchanged for; a failure asks for a new code. */
public final class ZaloLoginResultSubscriber extends ApiSubscriber {
    public final LoginFragment presenter;

    public ZaloLoginResultSubscriber(LoginFragment loginFragment) {
        this.presenter = loginFragment;
    }

    @Override
    public final void onNext(Object obj) {
        super.onNext(obj);
        UserManager.login((UserInfo) obj);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        presenter.requestQrCode();
    }
}
