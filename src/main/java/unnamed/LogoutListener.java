package unnamed;

import android.os.Bundle;

import com.quadeno.mp3.helper.RestApi;

import io.reactivex.rxjava3.schedulers.Schedulers;
import vng.zing.mp3.controller.UserManager;

/**
 * Sign-out confirmed on the profile: the server session is ended (the request still carries the
 * session, so it is built before the user is cleared), the user and the user's data are cleared
 * (UserManager listeners: UserLogoutHandler; the profile's UserStateObserver then goes home).
 */
public final class LogoutListener implements DialogController.Listener {
    @Override
    public final void onResult(boolean confirmed, Bundle data) {
        if (!confirmed) {
            return;
        }
        RestApi api = RestApi.getInstance();
        api.getZingMp3Api().logout(api.signRequest(null, null)).subscribeOn(Schedulers.io())
                .subscribe(r -> { }, Throwable::printStackTrace);
        UserManager.clearSession();
    }
}
