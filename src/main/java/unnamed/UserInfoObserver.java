/*
 * ApiSubscriber for UserInfo whose overrides only delegate to the parent.
 */
package unnamed;

import com.quadeno.zingtv.data.model.UserInfo;

public final class UserInfoObserver extends ApiSubscriber<UserInfo> {
    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onNext(UserInfo userInfo) {
        super.onNext(userInfo);
    }
}
