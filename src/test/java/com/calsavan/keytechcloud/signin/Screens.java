package com.calsavan.keytechcloud.signin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.ui.other.LoginActivity;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the sign-in screens as a user would. */
final class Screens {
    private Screens() {
    }

    /** The screen the given one asked to open next, or null (the permission request is no screen). */
    static String nextScreen(Activity from) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
            next = shadowOf(from).peekNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Logs the stand-in's demo user in on the login screen; returns the login screen. */
    static LoginActivity logIn() {
        UserInfoPref.setIsChoosePlatform(true);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText("demo");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("demo123");
        ((CheckBox) login.findViewById(R.id.checkbox_user_privacy_policy)).setChecked(true);
        AppRule.tap(login.findViewById(R.id.ll_login));
        AppRule.await(() -> nextScreen(login) != null);
        return login;
    }

    /** Starts the screen the given one opened, with the intent it was opened with. */
    static <T extends Activity> T openNext(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }
}
