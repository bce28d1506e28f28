/*
 * Robolectric tests of logging out from the Mine tab, with the rule signing in before each test.
 * openMineTab opens the main screen, lets its first requests finish and switches to the tab.
 * confirmLogout then taps log out, confirms the dialog and returns the next started activity, or
 * null if none started. One test checks that a confirmed logout starts the login screen, finishes
 * the main screen, clears the stored login, and that the server afterwards rejects the old token.
 * The other changes the stored user id so that the server refuses, then checks the error toast and
 * that the login is kept.
 */
package com.calsavan.keytechcloud.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.ui.other.LoginActivity;
import com.calsavan.keytechcloud.ui.other.MainActivity;
import com.calsavan.keytechcloud.utils.SystemUtil;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Confirming the logout dialog signs out at the server and shows the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Rule
    public final AppRule app = AppRule.signedIn();
    private MainActivity main;

    @Before
    public void openMineTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home screen's own calls (fleet, counts, version) are answered before the token goes
        AppRule.settle();
        // Switching to the Mine tab creates the fragment tagged "three" that confirmLogout looks
        // up.
        AppRule.tap(main.findViewById(R.id.rb_tab_mine));
    }

    /** Taps log out, confirms in the dialog and waits until something answers (bounded). */
    private Intent confirmLogout() {
        AppRule.tap(main.findViewById(R.id.tv_mine_logout));
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("three");
        // The dialog is shown through the Mine fragment's child manager, not the activity's.
        DialogFragment dialog = (DialogFragment) mine.getChildFragmentManager().findFragmentByTag("logout");
        // In this dialog the view with id tv_call_phone_copy is the confirm button.
        dialog.getDialog().findViewById(R.id.tv_call_phone_copy).performClick();
        // The wait ends either on a started activity (accepted) or on the refusal toast, so both
        // tests can share this helper.
        AppRule.await(() -> shadowOf(main).peekNextStartedActivity() != null || "用户不匹配".equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity returns null when nothing started, which the refused test
        // asserts.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void confirmedLogoutClearsTheLoginAndShowsLoginScreen() throws Exception {
        // The token is read before logging out, since logout clears it to an empty string and the
        // server check below needs the old value.
        String token = UserInfoPref.getUserToken();
        Intent next = confirmLogout();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(UserInfoPref.getIsLogin());
        assertEquals("", UserInfoPref.getUserToken());
        assertNull(UserInfoPref.getUserInfo());
        // the server no longer knows the token
        assertEquals(-3, PushSettingTest.pushRules(app, SystemUtil.getPhoneUniquenessString(main), token).get("ret").getAsInt());
    }

    @Test
    public void refusedLogoutSaysSoAndStaysSignedIn() throws Exception {
        // the stored login names another user than the token's: the server refuses
        LoginEntity user = UserInfoPref.getUserInfo();
        // Adding 1 makes the stored user id differ from the token's owner, which the server
        // answers with the refusal toast.
        user.setUser_id(user.getUser_id() + 1);
        UserInfoPref.setUserInfo(user);
        Intent next = confirmLogout();

        assertNull(next);
        assertEquals("用户不匹配", ShadowToast.getTextOfLatestToast());
        assertTrue(UserInfoPref.getIsLogin());
        // A refused logout must leave the main screen open.
        assertFalse(main.isFinishing());
    }
}
