/*
 * Sets up stored state by the start.state property, optionally signs in through the real login
 * screen, then launches the launcher again and follows its route. Both launches go through follow,
 * which advances the looper so the splash routes and then builds the activity it asked to start.
 */
package com.calsavan.keytechcloud;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsavan.keytechcloud.ui.other.SplashActivity;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.PlatformServer;

/**
 * The start command (README): launches the launcher activity with the stand-in platform running,
 * follows where it routes and prints the screen reached and the texts it shows. Not part of the
 * test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        PlatformServer server = StandIn.start(AppRule.DATA);
        // "fresh" stores nothing; any other value marks the platform chosen, and "logged-in" also
        // signs in before the final launch.
        String state = System.getProperty("start.state", "fresh");
        if (!state.equals("fresh")) {
            UserInfoPref.setIsChoosePlatform(true);
        }
        if (state.equals("logged-in")) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // With a platform chosen and no login stored, the splash routes to the login screen,
            // as SplashRoutingTest checks.
            Activity login = follow(launch());
            ((TextView) login.findViewById(R.id.et_login_account)).setText("demo");
            ((TextView) login.findViewById(R.id.et_login_password)).setText("demo123");
            ((android.widget.CheckBox) login.findViewById(R.id.checkbox_user_privacy_policy)).setChecked(true);
            Thread.sleep(1050); // the app ignores taps closer than a second apart
            login.findViewById(R.id.ll_login).performClick();
            // Waits up to 15 s for the login answer to be stored.
            AppRule.await(UserInfoPref::getIsLogin);
        }
        // This second launch reads what is now stored, so it shows the screen a returning user
        // reaches.
        Activity screen = follow(launch());
        // Gives the screen 1.5 s for its requests to answer before its texts are printed.
        AppRule.settle();
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
        server.stop();
    }

    private static Activity launch() {
        return Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** Runs the splash's routing and starts the screen it opens. */
    private static Activity follow(Activity splash) throws ClassNotFoundException {
        // Advances the main looper clock by 200 ms so the splash's posted routing work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Rebuilds the started activity from its intent, and setup runs it through create, start
        // and resume.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void printTexts(View view) {
        // Hidden subtrees are skipped whole; non-empty texts print depth-first in layout order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
