package vng.zing.mp3.controller;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;

import com.quadeno.zingtv.data.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginStateReceiverTest {
    @Test
    public void otherProcessMirrorsLoginAndLogout() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.userName = "u7";
        Intent login = new Intent("vng.zing.mp3.LOGIN_STATE_CHANGED_ACTION").putExtra("xIsLogin", true).putExtra("xUserInfo", user);
        new LoginStateReceiver().onReceive(app, login);
        assertEquals("u7", UserManager.getUserId());
        new LoginStateReceiver().onReceive(app, new Intent("vng.zing.mp3.LOGIN_STATE_CHANGED_ACTION").putExtra("xIsLogin", false));
        assertFalse(UserManager.isLoggedIn());
    }
}
