/*
 * Shows a login screen with a single focusable login button, styles it as focus moves, and keeps
 * D-pad navigation on it. A click starts a web OAuth sign-in through the SDK, and activity results
 * are forwarded to the SDK. oauthListener receives the outcome. On success it exchanges the code
 * for a session token, stores the token, fetches the user profile, stores the profile and posts a
 * UniqueAction(1001). Auth errors are reported with toasts, and the guide stays visible.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralravel.zalo.zalosdk.oauth.LoginVia;
import com.ralravel.zalo.zalosdk.oauth.OAuthCompleteListener;
import com.ralravel.zalo.zalosdk.oauth.OauthResponse;
import com.ralravel.zalo.zalosdk.oauth.ZaloSDK;

import vng.zing.mp3.R;

public final class LoginFragment extends BaseTvFragment implements View.OnClickListener
{
    /**
     * loginFrame, loginText and loginGuide are bound in onCreateView and used by the focus, key,
     * restore and auth handlers. Those handlers need onCreateView to have run first.
     */
    View loginFrame;

    TextView loginText;

    View loginGuide;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup root = createRootView(R.layout.frag_login, inflater);

        loginFrame = root.findViewById(R.id.frLogin);
        loginFrame.setOnClickListener(this);
        loginText = (TextView) root.findViewById(R.id.tvLogin);

        loginGuide = root.findViewById(R.id.loginGuideInfo);

        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Focus swaps the text colour and background drawable and raises the frame to elevation
        // 14. Losing focus restores the normal colour and drawable and drops elevation to 0.
        loginFrame.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public final void onFocusChange(View view, boolean hasFocus)
            {
                if (hasFocus)
                {
                    loginText.setTextColor(ContextCompat.getColor(view.getContext(), R.color.black_333333));

                    ViewUtils2.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.bottom_view_background_focused));

                    ViewUtils2.setElevation(loginFrame, 14f);
                }
                else
                {
                    loginText.setTextColor(
                            ContextCompat.getColor(view.getContext(), R.color.key_background_nor));

                    ViewUtils2.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.bottom_view_background_nor));

                    ViewUtils2.setElevation(loginFrame, 0f);
                }
            }
        });

        // The guide is shown as soon as the view exists, which is what lets restoreFocus put focus
        // on the login button.
        hideLoadingView();
        loginGuide.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event)
    {
        // While the login button has focus, left is posted through postKeyEvent and still passed
        // to super. Right, up and down are consumed by returning true, so focus cannot move off
        // the button in those directions.
        if (loginFrame.hasFocus())
        {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
                postKeyEvent(loginFrame, event);
            else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
                return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean restoreFocus()
    {
        boolean handled = false;

        // Focus is claimed only while the guide is visible, and the return value tells the caller
        // whether this fragment handled it.
        if (loginGuide.getVisibility() == View.VISIBLE)
        {
            loginFrame.requestFocus();

            handled = true;
        }

        return handled;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every activity result is handed to the SDK instance without checking requestCode.
        ZaloSDK.Instance.onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public final void onClick(View view)
    {
        // This fragment is registered only on loginFrame, so any click here starts the web
        // sign-in, with oauthListener receiving the outcome.
        ZaloSDK.Instance.authenticate(getActivity(), LoginVia.WEB, oauthListener);
    }

    final OAuthCompleteListener oauthListener = new OAuthCompleteListener() {
        @Override
        public final void onGetOAuthComplete(OauthResponse response)
        {
            try
            {
                // Hide loading view
                hideLoadingView();

                // Logs "Wrong" for a null response, "empty" for a missing code and "received"
                // otherwise. Only a non-empty code continues to the login request.
                byp.dE("LOGIN").d("response code %s", response != null
                        ? (TextUtils.isEmpty(response.getOauthCode()) ? "empty" : "received") : "Wrong");

                if (response != null && !TextUtils.isEmpty(response.getOauthCode()))
                {
                    // The mapping step stores the session token before calling getUserProfile, so
                    // the profile request runs after the token from this login has been saved. A
                    // null UserInfo skips the save but still requests the profile.
                    btz<UserInfo> getUserProfileTask = ZingApiClient.getInstance().loginWithOAuthCode(
                                                response.getOauthCode(),
                                                new bux(){
                                                    @Override
                                                    public final Object at(Object o)
                                                    {
                                                        UserInfo userInfo = (UserInfo) o;

                                                        // Save session token
                                                        if (userInfo != null)
                                                            UserSessionManager.getInstance().saveSessionToken(userInfo.getSession());

                                                        // Call get user profile
                                                        ZingApiClient zingApiService = ZingApiClient.getInstance();

                                                        return zingApiService.getUserProfile();
                                                    }
                                                });

                    subscribeTask(getUserProfileTask, new RequestSubscriber(){
                        @Override
                        public final void onNext(Object o)
                        {
                            // The profile is stored on the session manager before
                            // UniqueAction(1001) is posted through btf.Hy().aN, so receivers of
                            // that action can read it.
                            UserInfo userInfo = (UserInfo) o;
                            super.onNext(userInfo);

                            // Save and store session info
                            UserSessionManager.getInstance().setUserInfo(userInfo);

                            // Notify listeners
                            btf.Hy().aN(new UniqueAction(1001));
                        }

                        @Override
                        public final void onCompleted()
                        {
                            super.onCompleted();
                        }

                        @Override
                        public final void onError(Throwable e)
                        {
                            super.onError(e);
                            // Only an AuthException opens the prompt dialog. Other errors go no
                            // further than the base subscriber.
                            if (e instanceof AuthException)
                                showPromptDialog();
                        }
                    });
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public final void onAuthenError(int code, String messageError)
        {
            try
            {
                byp.dE("LOGIN").d("onAuthenError %d %s", code, messageError);

                hideLoadingView();

                // Codes -1111, -201 and -1114 map to the cancel_login, permission_denied and
                // permission_rejected messages, with the code formatted into the text. Any other
                // code shows no toast.
                if (code == -1111)
                    ToastHelper.showInfoMessage(getAppContext(), String.format(getString(R.string.cancel_login), code));
                else if (code == -201)
                    ToastHelper.showInfoMessage(getAppContext(), String.format(getString(R.string.permission_denied), code));
                else if (code == -1114)
                    ToastHelper.showInfoMessage(getAppContext(), String.format(getString(R.string.permission_rejected), code));

                // The guide is made visible again after every auth error, so restoreFocus can
                // return focus to the login button. Exceptions in this handler are swallowed.
                loginGuide.setVisibility(View.VISIBLE);
            }
            catch (Exception e) {}
        }
    };
}
