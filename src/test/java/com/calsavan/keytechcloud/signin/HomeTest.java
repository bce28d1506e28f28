/*
 * Robolectric tests of MainActivity. openHome logs in through Screens.logIn, takes the intent the
 * login screen started for home, optionally adds a "notification" bundle, and builds home from
 * that intent. The tests check the tab fragments and the update dialog shown from the server's
 * version answer. They also check its forced mode, the routing of a notification to drive or risk
 * alarm detail by its alarm_source, and that two back presses finish the activity.
 */
package com.calsavan.keytechcloud.signin;

import static com.calsavan.keytechcloud.AppRule.await;
import static com.calsavan.keytechcloud.AppRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.ui.data.DriveAlarmDetailActivity;
import com.calsavan.keytechcloud.ui.monitor.RiskAlarmDetailActivity;
import com.calsavan.keytechcloud.ui.monitor.dialog.UpdateDialog;
import com.calsavan.keytechcloud.ui.other.LoginActivity;
import com.calsavan.keytechcloud.ui.other.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen, its tabs, the version check and a notification's alarm. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final AppRule app = new AppRule();

    /** Logs in on the stand-in and opens home the way the login screen does. */
    private ActivityController<MainActivity> openHome(Bundle notification) {
        // Starts the server only if the test has not already started it;
        // aForcedUpdateCannotBeDismissed starts it first with an edited response, which must not
        // be replaced.
        if (app.server() == null) app.start();
        LoginActivity login = Screens.logIn();
        // Reusing the intent login started keeps whatever extras and flags login put on it.
        Intent intent = shadowOf(login).getNextStartedActivity();
        if (notification != null) {
            // The bundle goes under the "notification" extra, which home reads when created to
            // start an alarm detail screen.
            intent.putExtra("notification", notification);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * The version check answers asynchronously, so this waits until the latest dialog is an
     * UpdateDialog before casting.
     */
    private UpdateDialog updateDialog() {
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void homeHasThreeTabsAndOffersTheNewerVersion() throws Exception {
        MainActivity home = openHome(null).get();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("home"));
        // After tapping data and then mine, the "two" fragment stays added while "three" is the
        // visible one.
        tap(home.findViewById(R.id.rb_tab_data));
        tap(home.findViewById(R.id.rb_tab_mine));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("two").isAdded());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("three").isVisible());

        UpdateDialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        // The version and the release notes shown come from the server's version answer.
        assertEquals(home.getString(R.string.update_version, "1.1.0"),
                ((TextView) dialog.findViewById(R.id.tv_update_version)).getText().toString());
        assertEquals("Track replay shows the address of each stop\nFixes for the alarm list",
                ((TextView) dialog.findViewById(R.id.tv_update_notes)).getText().toString());
        // A non-forced update offers the later button.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_update_later).getVisibility());
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() throws Exception {
        // The edit switches force_update_flag from 0 to 1 in the served JSON, which makes the
        // update mandatory.
        app.start(json -> json.replace("\"force_update_flag\": 0", "\"force_update_flag\": 1"));
        openHome(null);

        Dialog dialog = updateDialog();
        // A full back press, down then up, is sent to the dialog; the forced dialog stays open and
        // hides the later button.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_update_later).getVisibility());
    }

    @Test
    public void aNotificationOpensTheAlarmItNames() throws Exception {
        Bundle drive = new Bundle();
        drive.putString("message_id", "m-1");
        // alarm_source "1" routes to drive alarm detail with the id under ALARM_ID_KEY; "0",
        // below, routes to risk alarm detail with the id under "message_id".
        drive.putString("alarm_source", "1");
        MainActivity home = openHome(drive).get();

        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(DriveAlarmDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m-1", detail.getStringExtra(DriveAlarmDetailActivity.ALARM_ID_KEY));

        Bundle risk = new Bundle();
        risk.putString("message_id", "m-2");
        risk.putString("alarm_source", "0");
        // The second home is built from a bare intent carrying only the extra, since routing
        // depends on the bundle alone.
        home = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("notification", risk)).setup().get();
        detail = shadowOf(home).getNextStartedActivity();
        assertEquals(RiskAlarmDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m-2", detail.getStringExtra("message_id"));
    }

    @Test
    public void backTwiceQuicklyExits() throws Exception {
        ActivityController<MainActivity> controller = openHome(null);
        MainActivity home = controller.get();

        // The first back press only shows the logout_app toast and leaves the activity running.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.logout_app), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second press starts an intent, and delivering it back to home through newIntent is
        // what leaves home finishing.
        controller.newIntent(shadowOf(home).getNextStartedActivity());
        assertTrue(home.isFinishing());
    }
}
