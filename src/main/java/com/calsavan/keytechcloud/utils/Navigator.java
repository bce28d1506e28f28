/*
 * Starts activities by building an explicit intent from a fixed package prefix plus a screen path,
 * so each public method only picks a path and optional extras. Nothing checks the path at compile
 * time. A renamed or moved activity shows up missing only when startActivity throws
 * ActivityNotFoundException at run time. A bundle passed in is put into the intent as its extras,
 * except in startHome with a key, which nests it.
 */
package com.calsavan.keytechcloud.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the app's screens. Screens are named by class name, so a screen needs nothing from the
 * screens it opens.
 */
public final class Navigator {
    /**
     * Joined with a path such as monitor.SearchActivity to give the full class name.
     */
    private static final String UI = "com.calsavan.keytechcloud.ui.";

    private Navigator() {
    }

    private static void start(Context context, String screen, Bundle extras) {
        // setClassName with a Context uses that context's own package, so the class must be an
        // activity of this app that is declared in its manifest.
        Intent intent = new Intent().setClassName(context, UI + screen);
        if (extras != null) intent.putExtras(extras);
        // Android requires a new task when starting from an application or service context; an
        // activity context starts the screen in its own task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startHome(Context context) {
        start(context, "other.MainActivity", null);
    }

    public static void startHome(Context context, String key, Bundle bundle) {
        Bundle extras = new Bundle();
        // The receiver finds the caller's bundle nested under key, not among the top-level extras.
        extras.putBundle(key, bundle);
        start(context, "other.MainActivity", extras);
    }

    public static void startLogin(Context context) {
        start(context, "other.LoginActivity", null);
    }

    public static void startChoosePlatform(Context context) {
        start(context, "other.ChoosePlatformActivity", null);
    }

    public static void startChoosePlatform(Context context, Bundle bundle) {
        start(context, "other.ChoosePlatformActivity", bundle);
    }

    public static void startUserPrivacyPolicy(Context context) {
        start(context, "mine.UserPrivacyPolicyActivity", null);
    }

    public static void startPushSetting(Context context) {
        start(context, "mine.PushSettingActivity", null);
    }

    public static void startRiskAlarm(Context context) {
        start(context, "monitor.RiskAlarmNewActivity", null);
    }

    public static void startRiskDetail(Context context, Bundle bundle) {
        start(context, "monitor.RiskAlarmDetailActivity", bundle);
    }

    public static void startSearch(Context context, Bundle bundle) {
        start(context, "monitor.SearchActivity", bundle);
    }

    public static void startCarLive(Context context, Bundle bundle) {
        start(context, "monitor.CarLiveActivity", bundle);
    }

    public static void startMapTrack(Context context, Bundle bundle) {
        start(context, "monitor.MapTrackActivity", bundle);
    }

    public static void startVideoPlayback(Context context, Bundle bundle) {
        start(context, "monitor.VideoPlaybackActivity", bundle);
    }

    public static void startSendMessage(Context context, Bundle bundle) {
        start(context, "monitor.SendMessageActivity", bundle);
    }

    public static void startDriveAlarmDetail(Context context, Bundle bundle) {
        start(context, "data.DriveAlarmDetailActivity", bundle);
    }

    public static void startHundredAlarm(Context context) {
        start(context, "data.HundredAlarmActivity", null);
    }

    public static void startHistoryRiskAlarm(Context context) {
        start(context, "data.HistoryRiskAlarmActivity", null);
    }

    public static void startDriveAlarm(Context context) {
        start(context, "data.PlatformHistoryDriveAlarmActivity", null);
    }

    public static void startMileageStatistics(Context context) {
        start(context, "data.MileageStatisticsActivity", null);
    }
}
