/*
 * Robolectric tests of LoginActivity. setUp starts the server, stores that a platform was chosen,
 * and builds a fresh login screen. fill sets account, password and the privacy box, and the tests
 * read the inline hint, toasts, UserInfoPref and the next started screen. They cover a good login
 * storing the token and user, local validation, the server's error message, and login going on
 * after permissions are refused. They also cover the privacy page URL, and a token the server no
 * longer knows clearing the login.
 */
package com.calsavan.keytechcloud.signin;

import static com.calsavan.keytechcloud.AppRule.await;
import static com.calsavan.keytechcloud.AppRule.tap;
import static com.calsavan.keytechcloud.signin.Screens.nextScreen;
import static com.calsavan.keytechcloud.signin.Screens.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.net.ChildMerchantFetcher;
import com.calsavan.keytechcloud.ui.mine.UserPrivacyPolicyActivity;
import com.calsavan.keytechcloud.ui.other.LoginActivity;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.orhanobut.logger.Logger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Logging in, the privacy policy and token expiry. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String HOME = "com.calsavan.keytechcloud.ui.other.MainActivity";
    /**
     * The three permissions login asks for; tests either grant them before the tap or deliver a
     * result denying all three.
     */
    private static final String[] ASKED = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @Rule
    public final AppRule app = new AppRule();
    private LoginActivity screen;

    @Before
    public void setUp() {
        app.start();
        UserInfoPref.setIsChoosePlatform(true);
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private TextView hint() {
        return screen.findViewById(R.id.tv_login_hint);
    }

    private void fill(String account, String password, boolean agreed) {
        ((EditText) screen.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) screen.findViewById(R.id.et_login_password)).setText(password);
        ((CheckBox) screen.findViewById(R.id.checkbox_user_privacy_policy)).setChecked(agreed);
    }

    @Test
    public void goodCredentialsStoreTheLoginAndOpenHome() throws Exception {
        // Replaces the setUp screen with the one Screens.logIn filled and submitted, whose started
        // intent is then checked.
        screen = Screens.logIn();

        assertEquals(HOME, nextScreen(screen));
        assertTrue(UserInfoPref.getIsLogin());
        assertFalse(UserInfoPref.getUserToken().isEmpty());
        assertEquals("demo", UserInfoPref.getUserInfo().getUserName());
        assertEquals("Demo Logistics", UserInfoPref.getUserInfo().getMi());
    }

    @Test
    public void emptyFieldsAndAnUntickedBoxStopTheLogin() throws Exception {
        // Checks run in order: an empty account sets the hint first, then an empty password, then
        // an unticked box, which shows a toast instead of the hint; none of them starts a screen.
        fill("", "demo123", true);
        tap(screen.findViewById(R.id.ll_login));
        assertEquals(screen.getString(R.string.login_phone_input_hint), hint().getText().toString());

        fill("demo", "", true);
        tap(screen.findViewById(R.id.ll_login));
        assertEquals(screen.getString(R.string.login_password_input_hint), hint().getText().toString());

        fill("demo", "demo123", false);
        tap(screen.findViewById(R.id.ll_login));
        assertEquals(screen.getString(R.string.str_agreeuserprivate), ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(screen));
    }

    @Test
    public void wrongPasswordShowsTheServersAnswer() throws Exception {
        // Granting the permissions first skips the request, so the tap goes straight to the
        // server.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        fill("demo", "wrong", true);
        tap(screen.findViewById(R.id.ll_login));
        await(() -> hint().getText().length() > 0);

        // The hint shows the server's message text as sent.
        assertEquals("密码错误", hint().getText().toString());
        assertFalse(UserInfoPref.getIsLogin());
        assertNull(nextScreen(screen));
    }

    @Test
    public void refusedPermissionsStillLetTheUserLogIn() throws Exception {
        // Nothing is granted here, so the tap requests the permissions; the request code is read
        // back and the result delivered with all three denied.
        fill("demo", "demo123", true);
        tap(screen.findViewById(R.id.ll_login));
        int request = shadowOf(screen).getLastRequestedPermission().requestCode;
        screen.onRequestPermissionsResult(request, ASKED, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // Idling lets the dialog the denial brings up be shown before it is read.
        AppRule.idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the dialog lets login go ahead despite the refusal.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> nextScreen(screen) != null);

        assertEquals(HOME, nextScreen(screen));
        assertTrue(UserInfoPref.getIsLogin());
    }

    @Test
    public void privacyPolicyShowsThePlatformsPage() throws Exception {
        RuntimeEnvironment.getApplication().onCreate(); // the app starts with the setting in place
        tap(screen.findViewById(R.id.login_tv_user_privacy_policy));

        UserPrivacyPolicyActivity policy = openNext(screen, UserPrivacyPolicyActivity.class);

        // The expected address is built from the running server's port, so the page URL must come
        // from the configured server, not a fixed host.
        assertEquals("http://127.0.0.1:" + app.server().port() + "/privacyPolicy",
                shadowOf((android.webkit.WebView) policy.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void anExpiredTokenSendsThePlatformInfoClearsTheLoginAndShowsLogin() throws Exception {
        // Collects log messages from here on, including those of the login request below.
        List<String> logged = AppRule.logged();
        screen = Screens.logIn();
        // the password's hash went in the form body, not in the address that logs and proxies keep
        for (String message : logged) {
            // A message may span lines, so each line naming the login endpoint is checked on its
            // own for a pw= parameter.
            for (String line : message.split("\n")) {
                if (line.contains("app_reportform_login_new")) assertFalse(line, line.contains("pw="));
            }
        }
        // Takes home's intent off the queue so the read at the end yields the login screen started
        // by the expiry.
        shadowOf(screen).getNextStartedActivity();
        app.server().stop();
        app.start(); // a platform that no longer knows the token

        // Any authenticated request would do; this fetch is what meets the rejected token and sets
        // off the expiry handling.
        new ChildMerchantFetcher().fetchChildMerchantIds(UserInfoPref.getUserInfo().getMi(), UserInfoPref.getUserToken());
        Application app = RuntimeEnvironment.getApplication();
        // Expiry handling both clears the login and reports the platform info, asynchronously, so
        // the wait needs both.
        await(() -> !UserInfoPref.getIsLogin() && logged.contains("updatePlatformInfo,ret:0"));
        Logger.clearLogAdapters();

        assertTrue(logged.contains("updatePlatformInfo,ret:0")); // the platform took the info

        assertFalse(UserInfoPref.getIsLogin());
        // The token is reset to an empty string, not removed.
        assertEquals("", UserInfoPref.getUserToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
