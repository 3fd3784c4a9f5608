/*
 * Shows the signed-in user's profile screen with a logout button and steers D-pad focus. Views are
 * looked up in onCreateView, Glide is bound in onViewCreated, and onResume either loads the
 * profile through RestApi or posts a login request on EventBus. The user-state listener is
 * registered only between onStart and onStop, and the host callback only between onAttach and
 * onDetach.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.quadeno.mp3.helper.RestApi;

import kotlin.UninitializedPropertyAccessException;
import org.greenrobot.eventbus.EventBus;
import vng.zing.mp3.R;
import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.widget.view.AvatarView;
import vng.zing.mp3.widget.view.SideBar;

public final class UserInfoFragment extends BaseFragment
        implements View.OnClickListener, BackKeyHandler {

    /**
     * One instance per fragment, so the same object goes to both addStateListener and
     * removeStateListener.
     */
    public final UserStateObserver userStateListener = new UserStateObserver();

    public ActivityCallback sideBarListener;

    public ImageView backgroundImage;
    public AvatarView avatarView;
    public TextView userNameText;
    public TextView tvDetail;
    public Button logoutButton;
    public View mainView;
    public RequestManager glideRequestManager;

    @Override
    public final int getLayoutId() {
        return R.layout.frag_userinfo;
    }
    public static final int DEFAULT_VALUE = 0;

    /**
     * Throws instead of returning null when onCreateView has not assigned the view.
     */
    public final TextView getTvDetail() {
        if (tvDetail == null) {

            throw new UninitializedPropertyAccessException("tvDetail");
        }
        return tvDetail;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement ActivityCallback leave the listener null, so DPAD-left is
        // still consumed but opens nothing.
        if (context instanceof ActivityCallback) {
            sideBarListener = (ActivityCallback) context;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        glideRequestManager = Glide.with(view);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class returns no view, every view field stays unset and the logout button
        // gets no click listener.
        if (rootView != null) {
            backgroundImage = rootView.findViewById(R.id.imgBg);
            avatarView = rootView.findViewById(R.id.imgAvatar);
            userNameText = rootView.findViewById(R.id.tvUserName);
            tvDetail = rootView.findViewById(R.id.tvDetail);
            logoutButton = rootView.findViewById(R.id.btnLogout);
            logoutButton.setOnClickListener(this);
            mainView = rootView.findViewById(R.id.main);
        }
        return rootView;
    }
    /**
     * Only key-down events are handled. While the main container has focus, down, up and right
     * move focus to logout, and left goes to the side bar. From any other view only right jumps to
     * logout. All other cases return false so the host can handle them.
     */
    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (mainView.isFocused()) {

                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                        || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                        || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {

                    if (mainView.isFocused()) {

                        logoutButton.requestFocus();
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

                    if (sideBarListener != null) {
                        sideBarListener.focusSideBar();
                    }
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                logoutButton.requestFocus();
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onClick(View v) {
        if (v == null) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.btnLogout) {
            // Offline taps only show a toast. The confirmation dialog appears only when online and
            // logged in, and taps while logged out do nothing.
            if (!NetworkUtils3.isConnected(getContext())) {
                ToastHelper.showResource(R.string.toast_no_internet_connection);
            } else if (UserManager.isLoggedIn()) {
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
                builder.setMessage(R.string.dialog_logout_confirm);
                builder.setPositiveText(R.string.logout);
                builder.setNegativeText(R.string.cancel);
                builder.listener = new LogoutListener();
                // The child fragment manager ties the dialog to this fragment rather than to the
                // activity.
                builder.show(getChildFragmentManager());
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** Fetches the profile; the session travels in the request's headers (sessionsKey). */
    public final void loadUserInfo(String session, UserInfoSubscriber subscriber) {
        RestApi api = RestApi.getInstance();
        // The signed request goes through RestApiTransformer, built from the API's context, and is
        // then subscribed via the base class with the caller's subscriber.
        subscribe(api.getZingMp3Api().getUserInfo(api.signRequest(null, null)).compose(new RestApiTransformer<>(api.context)), subscriber);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (UserManager.isLoggedIn()) {
            // Runs on every resume, so the profile is fetched again each time the screen returns.
            loadUserInfo(UserManager.getSessionKey(), new UserInfoSubscriber(this));
        } else {
            // Logged-out users get a login request event and nothing is fetched.
            EventBus.getDefault().post(new ChildRequestLoginEvent(101, SideBar.Menu.SETTING));
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity it has left.
        sideBarListener = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so state changes reach this fragment only while it is
        // started.
        UserManager.addStateListener(userStateListener);
    }

    @Override
    public final void onStop() {
        super.onStop();
        UserManager.removeStateListener(userStateListener);
    }
}
