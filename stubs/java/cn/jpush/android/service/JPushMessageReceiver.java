/*
 * Stand-in for the JPush SDK (not served by any registry here; a push service that is not
 * rebuilt): the receiver the app extends. Where JPush would deliver an event, code sends the
 * intent newIntent(context, EVENT_..., payload) builds (action ACTION, restricted to the app's
 * package, so the manifest's receiver needs that action in its intent filter); onReceive calls the
 * matching callback. An arrived notification is first shown, as getNotification() builds it or as
 * a plain default notification.
 */
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.Serializable;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_EVENT = "cn.jpush.android.EVENT";
    public static final String EXTRA_PAYLOAD = "cn.jpush.android.PAYLOAD";
    /** Extras of EVENT_NOTIFICATION_SETTINGS: whether notifications are on, and the source. */
    public static final String EXTRA_IS_ON = "cn.jpush.android.IS_ON";
    public static final String EXTRA_SOURCE = "cn.jpush.android.SOURCE";

    /** Payload: CustomMessage. */
    public static final String EVENT_MESSAGE = "message";
    /** Payload: NotificationMessage. */
    public static final String EVENT_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String EVENT_NOTIFICATION_OPENED = "notification_opened";
    public static final String EVENT_NOTIFICATION_DISMISSED = "notification_dismissed";
    /** No payload; the intent's own extras carry the action extra. */
    public static final String EVENT_MULTI_ACTION = "multi_action";
    /** Payload: the registration id (String). */
    public static final String EVENT_REGISTER = "register";
    /** Payload: Boolean. */
    public static final String EVENT_CONNECTED = "connected";
    /** Payload: CmdMessage. */
    public static final String EVENT_COMMAND_RESULT = "command_result";
    /** Payload: JPushMessage. */
    public static final String EVENT_TAG_RESULT = "tag_result";
    public static final String EVENT_CHECK_TAG_RESULT = "check_tag_result";
    public static final String EVENT_ALIAS_RESULT = "alias_result";
    public static final String EVENT_MOBILE_NUMBER_RESULT = "mobile_number_result";
    /** Extras EXTRA_IS_ON and EXTRA_SOURCE. */
    public static final String EVENT_NOTIFICATION_SETTINGS = "notification_settings";

    private static final String CHANNEL_ID = "jpush";

    public static Intent newIntent(Context context, String event, Serializable payload) {
        return new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra(EXTRA_EVENT, event)
                .putExtra(EXTRA_PAYLOAD, payload);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra(EXTRA_EVENT);
        Serializable payload = intent.getSerializableExtra(EXTRA_PAYLOAD);
        if (event == null) {
            return;
        }
        switch (event) {
            case EVENT_MESSAGE:
                onMessage(context, (CustomMessage) payload);
                break;
            case EVENT_NOTIFICATION_ARRIVED:
                NotificationMessage arrived = (NotificationMessage) payload;
                show(context, arrived);
                onNotifyMessageArrived(context, arrived);
                break;
            case EVENT_NOTIFICATION_OPENED:
                onNotifyMessageOpened(context, (NotificationMessage) payload);
                break;
            case EVENT_NOTIFICATION_DISMISSED:
                onNotifyMessageDismiss(context, (NotificationMessage) payload);
                break;
            case EVENT_MULTI_ACTION:
                onMultiActionClicked(context, intent);
                break;
            case EVENT_REGISTER:
                onRegister(context, (String) payload);
                break;
            case EVENT_CONNECTED:
                onConnected(context, Boolean.TRUE.equals(payload));
                break;
            case EVENT_COMMAND_RESULT:
                onCommandResult(context, (CmdMessage) payload);
                break;
            case EVENT_TAG_RESULT:
                onTagOperatorResult(context, (JPushMessage) payload);
                break;
            case EVENT_CHECK_TAG_RESULT:
                onCheckTagOperatorResult(context, (JPushMessage) payload);
                break;
            case EVENT_ALIAS_RESULT:
                onAliasOperatorResult(context, (JPushMessage) payload);
                break;
            case EVENT_MOBILE_NUMBER_RESULT:
                onMobileNumberOperatorResult(context, (JPushMessage) payload);
                break;
            case EVENT_NOTIFICATION_SETTINGS:
                onNotificationSettingsCheck(context, intent.getBooleanExtra(EXTRA_IS_ON, true),
                        intent.getIntExtra(EXTRA_SOURCE, 0));
                break;
            default:
                break;
        }
    }

    /** Shows an arrived notification under its notification id. */
    private void show(Context context, NotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification notification = getNotification(context, message);
        if (notification == null) {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                        NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            int icon = context.getApplicationInfo().icon;
            notification = builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                    .setContentTitle(message.notificationTitle)
                    .setContentText(message.notificationContent)
                    .setAutoCancel(true)
                    .build();
        }
        manager.notify(message.notificationId, notification);
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    /** The notification to show for an arrived message; null shows the default one. */
    public Notification getNotification(Context context, NotificationMessage notificationMessage) {
        return null;
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }
}
