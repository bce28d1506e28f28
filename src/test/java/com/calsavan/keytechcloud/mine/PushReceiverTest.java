/*
 * Drives the app's JPush receiver by broadcasting the intents JPushMessageReceiver.newIntent
 * builds, then inspects what the app started or posted. The alias case needs MainActivity set up
 * after sign-in. The opened cases read the next activity the application started. The arrival case
 * reads the notification manager's shadow.
 */
package com.calsavan.keytechcloud.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.ui.data.DriveAlarmDetailActivity;
import com.calsavan.keytechcloud.ui.monitor.RiskAlarmDetailActivity;
import com.calsavan.keytechcloud.ui.other.MainActivity;
import com.calsavan.keytechcloud.ui.other.SplashActivity;
import com.calsavan.keytechcloud.utils.SystemUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/** The push alias, and notifications delivered to MyPushReceiver as JPush delivers them. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    @Rule
    public final AppRule rule = new AppRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each delivery is a real broadcast followed by AppRule.idle, so the checks after it see the
     * receiver's work rather than a message still queued.
     */
    private void deliver(String event, Serializable payload) {
        app.sendBroadcast(JPushMessageReceiver.newIntent(app, event, payload));
        AppRule.idle();
    }

    /**
     * Fills only the two fields these cases depend on: the notification id and the extras as a
     * JSON string.
     */
    private static NotificationMessage notification(int id, String extras) {
        NotificationMessage message = new NotificationMessage();
        message.notificationId = id;
        message.notificationExtras = extras;
        return message;
    }

    @Test
    public void homeSetsTheAliasAndAFailedAliasIsSetAgain() throws Exception {
        rule.signIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(SystemUtil.getPhoneUniquenessString(app), JPushInterface.getAlias());
        // The alias is deleted first, so the equality after the alias result event holds only if
        // that event made the app set the alias again.
        JPushInterface.deleteAlias(app, 1);
        deliver(JPushMessageReceiver.EVENT_ALIAS_RESULT, new JPushMessage(null, 1, 6002));
        assertEquals(SystemUtil.getPhoneUniquenessString(app), JPushInterface.getAlias());
    }

    @Test
    public void openedInBackgroundOpensTheAlarmDetailItNames() {
        // An alarmSource of "0" opens the risk alarm detail with msgId as message_id and the
        // from-notification flag set. The next delivery, with "1", opens the drive alarm detail
        // keyed by ALARM_ID_KEY.
        deliver(JPushMessageReceiver.EVENT_NOTIFICATION_OPENED, notification(1, "{\"msgId\":\"m7\",\"alarmSource\":\"0\"}"));
        Intent risk = shadowOf(app).getNextStartedActivity();
        assertEquals(RiskAlarmDetailActivity.class.getName(), risk.getComponent().getClassName());
        assertEquals("m7", risk.getStringExtra("message_id"));
        assertTrue(risk.getBooleanExtra(RiskAlarmDetailActivity.EXTRA_FROM_NOTIFICATION, false));

        deliver(JPushMessageReceiver.EVENT_NOTIFICATION_OPENED, notification(2, "{\"msgId\":\"d9\",\"alarmSource\":\"1\"}"));
        Intent drive = shadowOf(app).getNextStartedActivity();
        assertEquals(DriveAlarmDetailActivity.class.getName(), drive.getComponent().getClassName());
        assertEquals("d9", drive.getStringExtra(DriveAlarmDetailActivity.ALARM_ID_KEY));
    }

    @Test
    public void openedWhenNotRunningRestartsThroughSplash() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // An empty process list makes the app look not running. The receiver then launches
        // SplashActivity, carrying msgId and alarmSource in a "notification" bundle, instead of
        // opening the detail directly.
        shadowOf(am).setProcesses(Collections.emptyList());
        deliver(JPushMessageReceiver.EVENT_NOTIFICATION_OPENED, notification(3, "{\"msgId\":\"m8\",\"alarmSource\":\"0\"}"));

        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Bundle bundle = launch.getBundleExtra("notification");
        assertEquals("m8", bundle.getString("message_id"));
        assertEquals("0", bundle.getString("alarm_source"));
    }

    @Test
    public void onlyProductionNotificationsStay() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Extras with production "false" leave nothing under id 11. Then "true" leaves exactly one
        // notification in the manager, so only the second one stays.
        deliver(JPushMessageReceiver.EVENT_NOTIFICATION_ARRIVED, notification(11, "{\"production\":\"false\"}"));
        assertNull(shadowOf(manager).getNotification(11));
        deliver(JPushMessageReceiver.EVENT_NOTIFICATION_ARRIVED, notification(12, "{\"production\":\"true\"}"));
        assertEquals(1, shadowOf(manager).size());
    }
}
