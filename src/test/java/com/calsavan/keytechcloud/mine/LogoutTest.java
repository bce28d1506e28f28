package com.calsavan.keytechcloud.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.StandIn;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.ui.other.LoginActivity;
import com.calsavan.keytechcloud.ui.other.MainActivity;
import com.calsavan.keytechcloud.utils.SystemUtil;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.PlatformServer;

/** J28: confirming the logout dialog signs out at the server and shows the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private PlatformServer server;
    private MainActivity main;

    @Before
    public void openMineTab() throws Exception {
        server = StandIn.start();
        SignedIn.demo(server);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Taps log out, confirms in the dialog and waits until something answers (bounded). */
    private Intent confirmLogout() throws InterruptedException {
        main.findViewById(R.id.tv_mine_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("three");
        DialogFragment dialog = (DialogFragment) mine.getChildFragmentManager().findFragmentByTag("logout");
        dialog.getDialog().findViewById(R.id.tv_call_phone_copy).performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null && !"用户不匹配".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(main).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void confirmedLogoutClearsTheLoginAndShowsLoginScreen() throws Exception {
        String token = UserInfoPref.getUserToken();
        Intent next = confirmLogout();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(UserInfoPref.getIsLogin());
        assertEquals("", UserInfoPref.getUserToken());
        assertNull(UserInfoPref.getUserInfo());
        // the server no longer knows the token
        assertEquals(-3, SignedIn.pushRules(server, SystemUtil.getPhoneUniquenessString(main), token).get("ret").getAsInt());
    }

    @Test
    public void refusedLogoutSaysSoAndStaysSignedIn() throws Exception {
        // the stored login names another user than the token's: the server refuses
        LoginEntity user = UserInfoPref.getUserInfo();
        user.setUser_id(user.getUser_id() + 1);
        UserInfoPref.setUserInfo(user);
        Intent next = confirmLogout();

        assertNull(next);
        assertEquals("用户不匹配", ShadowToast.getTextOfLatestToast());
        assertTrue(UserInfoPref.getIsLogin());
        assertFalse(main.isFinishing());
    }
}
