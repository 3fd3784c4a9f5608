/*
 * Handles the result of a user-session lookup for MainActivity. On success it stores the user,
 * loads the avatar into the profile view, sets VIP status, syncs the user to the server and
 * adjusts the view's padding; on failure it shows a toast describing the error. Nothing happens
 * once the activity is finishing or destroyed.
 */
package unnamed;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.activity.MainActivity;
import vng.zing.mp3.widget.view.AvatarView;

public final class SessionAvatarCallback implements UserSessionManager.SessionCallback
{
    private final MainActivity activity;

    public SessionAvatarCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionResult(ErrorType errorType, UserInfo userInfo)
    {
        MainActivity activity = this.activity;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // Stored even when userInfo is null, which replaces any earlier user with null.
            MainApplication.player = userInfo;
            if (userInfo != null) {
                ImageUtils.getInstance();
                final String avatar = userInfo.getAvatar();
                AvatarView avatarView = activity.profileAvatar;
                if (activity != null) {
                    AvatarLoadOptions options = new AvatarLoadOptions();
                    ImageUtils.loadAvatar(ImageRequests.with(activity), avatar, avatarView, options);
                }
                activity.profileAvatar.setVip(UserSessionManager.getInstance().isPremium());
                UserSessionManager.getInstance().syncUserInfoToServer(userInfo);

                // 10 dp converted to pixels is applied on every side, and the background drawable
                // is cleared.
                int padding = ViewUtils.dpToPx(10);
                activity.profileAvatar.setPadding(padding, padding, padding, padding);
                activity.profileAvatar.setBackgroundDrawable(null);
            }
            else {
                AppException ex = null;
                // With no user and a null errorType no exception is built, so no toast appears;
                // INVALID_SESSION gets a persistent InvalidSessionException, and any other type a
                // ServerException carrying its code.
                if (errorType != null)
                    if (errorType == ErrorType.INVALID_SESSION) {
                        InvalidSessionException isex = new InvalidSessionException(
                                MainApplication.getAppContext(), 10111);

                        isex.persistent = true;
                        ex = isex;
                    } else
                        ex = new ServerException(MainApplication.getAppContext(), errorType.toString(), errorType.code);

                if (ex != null)
                    ToastHelper.showToast(activity, ex.toString());
            }
        }
    }
}
