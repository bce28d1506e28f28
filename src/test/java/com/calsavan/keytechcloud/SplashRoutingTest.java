/*
 * Builds the splash from a launcher intent, advances the main looper 200 ms so its routing runs,
 * and reads the class name of the activity it started. Each test only changes the stored flags
 * first.
 */
package com.calsavan.keytechcloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calsavan.keytechcloud.ui.other.SplashActivity;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher routes by what is stored: platform chosen, logged in. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {
    @Rule
    public final AppRule app = new AppRule();

    private String routedTo() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // If the splash started nothing, this is null and the test fails with an exception.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void freshInstallShowsThePlatformChooser() {
        assertEquals("com.calsavan.keytechcloud.ui.other.ChoosePlatformActivity", routedTo());
    }

    @Test
    public void chosenPlatformWithoutLoginShowsLogin() {
        // With the platform flag set but no login stored, routing stops at login.
        UserInfoPref.setIsChoosePlatform(true);
        assertEquals("com.calsavan.keytechcloud.ui.other.LoginActivity", routedTo());
    }
}
