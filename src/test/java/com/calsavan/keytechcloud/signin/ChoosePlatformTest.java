/*
 * Robolectric tests of the platform-choice screen. Each test starts the rule's server, builds a
 * fresh ChoosePlatformActivity, and checks what UserInfoPref holds and which screen is started
 * next. Choosing the general platform must clear any stored exclusive config. A valid merchant
 * code is checked with the server, and its config is stored and shown in the login screen's
 * welcome. An unknown code shows an inline tip, while a stopped server gives a toast and stores
 * nothing.
 */
package com.calsavan.keytechcloud.signin;

import static com.calsavan.keytechcloud.AppRule.await;
import static com.calsavan.keytechcloud.AppRule.tap;
import static com.calsavan.keytechcloud.signin.Screens.nextScreen;
import static com.calsavan.keytechcloud.signin.Screens.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.ui.other.ChoosePlatformActivity;
import com.calsavan.keytechcloud.ui.other.LoginActivity;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing the general platform or an exclusive one by its merchant code. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePlatformTest {
    /**
     * Compared with the class name from Screens.nextScreen, which skips started intents that have
     * no component.
     */
    private static final String LOGIN = LoginActivity.class.getName();
    @Rule
    public final AppRule app = new AppRule();
    private ChoosePlatformActivity screen;

    @Before
    public void setUp() {
        // The server is started before the activity is built, since confirming a code makes a
        // request to it.
        app.start();
        screen = Robolectric.buildActivity(ChoosePlatformActivity.class).setup().get();
    }

    /**
     * Types the code and taps confirm; the check with the server finishes later, so callers await
     * its outcome.
     */
    private void enterCode(String code) {
        ((EditText) screen.findViewById(R.id.et_choose_platform_exclusive)).setText(code);
        tap(screen.findViewById(R.id.btn_choose_platform_sure));
    }

    @Test
    public void generalPlatformIsStoredAndLoginOpens() throws Exception {
        // A config is stored first so the test proves that choosing general clears it, rather than
        // merely never setting it.
        UserInfoPref.setExclusivePlatformConfigInfo(new com.calsavan.keytechcloud.entity.MerchantConfigInfo.DataBean());

        tap(screen.findViewById(R.id.ck_choose_platform_general));

        assertTrue(UserInfoPref.getIsChoosePlatform());
        assertNull(UserInfoPref.getExclusivePlatformConfigInfo());
        assertEquals(LOGIN, nextScreen(screen));
    }

    @Test
    public void exclusiveCodeIsCheckedStoredAndApplied() throws Exception {
        enterCode("KT8888");
        // The config request completes after the tap returns, so the next screen is awaited before
        // it is read.
        await(() -> nextScreen(screen) != null);

        assertEquals(LOGIN, nextScreen(screen));
        assertTrue(UserInfoPref.getIsChoosePlatform());
        assertEquals("KT8888", UserInfoPref.getExclusivePlatformConfigInfo().getMerchant_code());
        LoginActivity login = openNext(screen, LoginActivity.class);
        // The welcome line is the login_welcome string followed by the platform name from the
        // stored config.
        assertEquals(login.getString(R.string.login_welcome) + "Demo Fleet Cloud",
                ((TextView) login.findViewById(R.id.tv_login_welcome)).getText().toString());
    }

    @Test
    public void unknownCodeShowsTheTipAndAFailedCallAToast() throws Exception {
        View tip = screen.findViewById(R.id.tv_choose_platform_error_tip);
        enterCode("NOPE");
        await(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // An unknown code keeps the user on this screen and starts nothing.
        assertNull(nextScreen(screen));

        // Stopping the server turns the valid code's request into a connection failure, which must
        // show a toast and must leave no config stored.
        app.server().stop();
        enterCode("KT8888");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络无连接，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertNull(UserInfoPref.getExclusivePlatformConfigInfo());
    }

    @Test
    public void backFromLoginShowsTheSavedCode() throws Exception {
        enterCode("KT8888");
        await(() -> nextScreen(screen) != null);
        LoginActivity login = openNext(screen, LoginActivity.class);

        tap(login.findViewById(R.id.tv_login_choose_platform));

        // Going back from login rebuilds the platform screen, which refills the field with the
        // stored code and shows the back button.
        ChoosePlatformActivity again = openNext(login, ChoosePlatformActivity.class);
        assertEquals("KT8888", ((EditText) again.findViewById(R.id.et_choose_platform_exclusive)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.leftBtn).getVisibility());
    }
}
