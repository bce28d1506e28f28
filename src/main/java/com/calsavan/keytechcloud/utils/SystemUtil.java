/*
 * Reads the device model and OS release from Build, and this package's version from the
 * PackageManager. It also answers whether a named process is running.
 */
package com.calsavan.keytechcloud.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

/**
 * Facts about this phone and the installed app that the platform is told.
 */
public final class SystemUtil {
    private SystemUtil() {
    }

    /**
     * This install's lasting id (the push alias, app_code and device_id the platform knows it by).
     */
    public static String getPhoneUniquenessString(Context context) {
        return DeviceUuidFactory.getIdentity(context);
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getOS() {
        return Build.VERSION.RELEASE;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Gives 0 when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Gives an empty string rather than null when the info or its version name is absent.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Whether a process of the given package is running.
     */
    public static boolean isAPPALive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list can be null, which counts as not running. Recent Android versions list only the
        // caller's own processes.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Names must match exactly, so a process such as package:remote does not count.
                if (process.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks only for the basic info, and a failed lookup becomes null, which both
            // version getters above turn into their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
