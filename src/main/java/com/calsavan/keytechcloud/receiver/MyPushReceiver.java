/*
 * Handles JPush callbacks, most of which only log. When a notification is tapped, its extras JSON
 * supplies msgId and alarmSource. If the process is alive and no activity is counted, the matching
 * alarm detail screen opens directly. If the process is not alive, the launcher intent starts with
 * those values nested in a bundle. If any activity is counted, nothing opens. Arriving
 * notifications whose "production" extra is not "true" are cleared at once. Tag, check-tag, alias
 * and mobile-number results go to the PushResultHandler singleton before the superclass, and alias
 * error 6002 first asks PushManager to set the alias again.
 */
package com.calsavan.keytechcloud.receiver;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.startup.PushManager;
import com.calsavan.keytechcloud.startup.PushResultHandler;
import com.calsavan.keytechcloud.base.KeytechApplication;
import com.calsavan.keytechcloud.ui.data.DriveAlarmDetailActivity;
import com.calsavan.keytechcloud.ui.monitor.RiskAlarmDetailActivity;
import com.calsavan.keytechcloud.utils.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushReceiver extends JPushMessageReceiver {

    private static final String TAG = "MyPushReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // Custom messages are logged here and handed to handleCustomMessage; no notification is
        // built for them in this class.
        Logger.e("jpush-[onMessage] " + customMessage);
        handleCustomMessage(context, customMessage);
    }

    private void handleCustomMessage(Context context, CustomMessage customMessage) {
    }

    //发送通知时回调此接口
    @Override
    public Notification getNotification(Context context, NotificationMessage message) {
        Logger.e("jpush-getNotification()");
        // Returns the superclass notification unchanged, so this override only adds the log line.
        return super.getNotification(context, message);
    }


    /**
     * 通知被点击时回调
     *
     * @param context
     * @param notificationMessage
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Logger.e("jpush-[onNotifyMessageOpened] " + notificationMessage);
        // A missing msgId or alarmSource key makes get throw JSONException, and a non-string value
        // fails its cast. The Throwable catch logs either case and nothing is opened.
        try {
            String notificationExtras = notificationMessage.notificationExtras;
            JSONObject object = new JSONObject(notificationExtras);
            String msgId = (String) object.get("msgId");
            String alarmSource = (String) object.get("alarmSource");
            Logger.i("消息id：" + msgId + ",报警类型：" + alarmSource);
            //通知被点击，需要启动应用。
            //先判断app是否在运行
            if (SystemUtil.isAPPALive(context, context.getPackageName())) {
                //app存在，然后要进入前台还是后台
                Logger.i("app存活");
                // An activity count of zero while the process is alive is treated as background,
                // so the detail screen opens directly. For example, extras
                // {"msgId":"42","alarmSource":"0"} start RiskAlarmDetailActivity with message_id
                // "42". With any activity counted, the tap only logs.
                int activityCount = KeytechApplication.getActivityCount();
                if (activityCount == 0) {
                    //在后台
                    Logger.i("app进入后台");
                    openAlarmDetail(context, msgId, alarmSource);
                } else {
                    Logger.i("app在前台");
                }
            } else {
                //app被杀死
                relaunchApp(context, msgId, alarmSource);
            }
        } catch (Throwable e) {
            Logger.i("throwable:" + e.toString());
        }
    }

    /**
     * 打开报警详情
     *
     * @param messageId   消息id
     * @param alarmSource 消息来源，0是风险报警，1是驾驶报警
     */
    private void openAlarmDetail(Context context, String messageId, String alarmSource) {
        // Switching on a null alarmSource throws NullPointerException, which the caller's catch
        // handles. Any value other than "0" or "1" matches no case and starts nothing.
        switch (alarmSource) {
            case "0":
                Bundle bundle = new Bundle();
                // Risk alarms pass the id under the literal key "message_id" plus the
                // from-notification flag. Drive alarms use DriveAlarmDetailActivity's own key
                // constants instead.
                bundle.putString("message_id", messageId);
                bundle.putBoolean(RiskAlarmDetailActivity.EXTRA_FROM_NOTIFICATION, true);

                Intent data = new Intent(context, RiskAlarmDetailActivity.class);
                data.putExtras(bundle);
                // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an
                // Activity. CLEAR_TOP removes activities above an existing instance of the detail
                // screen in its task.
                data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(data);
                break;
            case "1":
                Bundle driveAlarmBundle = new Bundle();
                driveAlarmBundle.putString(DriveAlarmDetailActivity.ALARM_ID_KEY, messageId);
                // The car id is passed as an empty string because the push extras carry none.
                driveAlarmBundle.putString(DriveAlarmDetailActivity.CAR_ID_KEY, "");

                Intent driveDetailIntent = new Intent(context, DriveAlarmDetailActivity.class);
                driveDetailIntent.putExtras(driveAlarmBundle);
                driveDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(driveDetailIntent);
                break;
        }
    }

    /**
     * 重新启动被杀死的应用的处理
     *
     * @param context
     * @param messageId
     * @param alarmSource
     */
    private void relaunchApp(Context context, String messageId, String alarmSource) {
        Logger.i("app被杀死，重新启动应用");
        PackageManager pm = context.getPackageManager();
        // getLaunchIntentForPackage returns null when the package has no launcher activity;
        // setFlags then throws, and the catch in onNotifyMessageOpened logs it.
        Intent data = pm.getLaunchIntentForPackage(context.getPackageName());
        data.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("message_id", messageId);
        bundle.putString("alarm_source", alarmSource);
        // Both values travel in one Bundle nested under the key "notification", not as top-level
        // extras, so the launched screen has to read them from that bundle.
        data.putExtra("notification", bundle);
        context.startActivity(data);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Logger.e("jpush-[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        // The extras key is looked up exactly as spelled here.
        String nActionExtra =
                bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Logger.d((Object) "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Each of the three known action extras, like unknown ones, only produces a log line; no
        // screen or action is started.
        if (nActionExtra.equals("my_extra1")) {
            Logger.e("[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Logger.e("[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Logger.e("[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Logger.e("[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    //通知到达时回调
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Logger.e("jpush-[onNotifyMessageArrived] " + message);
        try {
            String extras = message.notificationExtras;
            Logger.e("extras:" + extras + ",,,notificationId:" + message.notificationId);
            JSONObject json = new JSONObject(extras);
            // Boolean.valueOf gives true only for "true" in any letter case, so "false", "1" or
            // "yes" all count as non-production and clear the notification by its id. A missing
            // "production" key throws JSONException, which is caught, and the notification stays.
            boolean isProduction = Boolean.valueOf((String) json.get("production"));
            if (!isProduction) {
                //不是正式环境，清除通知消息
                Logger.i("正式环境下，清除测试环境的通知消息");
                // Clearing uses the application context from KeytechApplication rather than the
                // callback's context.
                JPushInterface.clearNotificationById(KeytechApplication.getContext(), message.notificationId);
            }
        } catch (JSONException e) {
            Logger.i("onNotifyMessageArrived:" + e.toString());
            e.printStackTrace();
        }
    }

    //通知被清除时回调
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Logger.e("jpush-[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Logger.e("[onRegister] " + registrationId);
        Logger.i("jpush-获取到极光推送的registrationId：" + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Logger.e("jpush-[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Logger.e("jpush-[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The operator-result callbacks each forward to the shared PushResultHandler first and
        // call the superclass afterwards.
        PushResultHandler.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushResultHandler.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        //别名设置失败，重新设置
        Logger.i("jpush-onAliasOperatorResult，别名：" + jPushMessage.getAlias() + ",状态码：" + jPushMessage.getErrorCode() + "\n" + jPushMessage.toString());
        // Even when error 6002 triggers a new setAlias request, the result is still forwarded to
        // PushResultHandler below.
        if (jPushMessage.getErrorCode() == 6002) {
            PushManager.getInstance().setAlias();
        }
        PushResultHandler.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        PushResultHandler.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // Here the superclass runs before the log, unlike the operator-result callbacks.
        super.onNotificationSettingsCheck(context, isOn, source);
        Logger.e("jpush-[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }
}
