/*
 * Feeds LoginStateReceiver the login-state broadcasts another process would send, and checks that
 * UserManager mirrors them. A login intent with xIsLogin true and a UserInfo extra sets the user
 * id from userName, and an intent with xIsLogin false signs the user out. The second test first
 * sends the intent through a Parcel round trip, so the UserInfo arrives as a freshly unparcelled
 * object. It then expects a user with no VIP expiry set but with package status 1 to count as VIP.
 */
package vng.zing.mp3.controller;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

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
        // The sign-out broadcast carries only the flag and no user extra.
        new LoginStateReceiver().onReceive(app, new Intent("vng.zing.mp3.LOGIN_STATE_CHANGED_ACTION").putExtra("xIsLogin", false));
        assertFalse(UserManager.isLoggedIn());
    }

    @Test
    public void mirroredUserKeepsActiveVipPackage() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.userName = "u8";
        user.vipInfo = new UserInfo.Vip(); // the VIP period itself has ended
        user.vipInfo.vipPackage = new UserInfo.Vip.Package();
        user.vipInfo.vipPackage.status = 1; // but the package is active
        Intent login = new Intent("vng.zing.mp3.LOGIN_STATE_CHANGED_ACTION").putExtra("xIsLogin", true).putExtra("xUserInfo", user);
        // As the broadcast reaches another process: through a Parcel.
        Parcel parcel = Parcel.obtain();
        login.writeToParcel(parcel, 0);
        // The write left the position at the end of the data, so it is rewound to 0 before reading
        // the Intent back.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // Recycling is done only after createFromParcel has copied the data out.
        parcel.recycle();
        new LoginStateReceiver().onReceive(app, received);
        assertTrue(UserManager.isVip());
        // Signing out at the end keeps this VIP user out of UserManager's shared state for later
        // tests.
        new LoginStateReceiver().onReceive(app, new Intent("vng.zing.mp3.LOGIN_STATE_CHANGED_ACTION").putExtra("xIsLogin", false));
    }
}
