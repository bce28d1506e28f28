/*
 * Stand-in for the JPush SDK (not served by any registry here; a push service that is not
 * rebuilt): it keeps the alias that setAlias/deleteAlias set and answers each call as JPush does,
 * with an alias result broadcast to the app's JPushMessageReceiver; clearNotificationById removes
 * the shown notification.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {

    private static String alias;

    /** The alias last set and not deleted since; null when there is none. */
    public static String getAlias() {
        return alias;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        context.sendBroadcast(JPushMessageReceiver.newIntent(context, JPushMessageReceiver.EVENT_ALIAS_RESULT,
                new JPushMessage(newAlias, sequence, 0)));
    }

    public static void deleteAlias(Context context, int sequence) {
        String deleted = alias;
        alias = null;
        context.sendBroadcast(JPushMessageReceiver.newIntent(context, JPushMessageReceiver.EVENT_ALIAS_RESULT,
                new JPushMessage(deleted, sequence, 0)));
    }

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }
}
