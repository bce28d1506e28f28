/*
 * Returns the app's display label as plain text, loaded from its application info through the
 * package manager.
 */
package com.veldalio.so.basecomponent.util;

import android.content.Context;

/**
 * Facts about the installed app.
 */
public final class AppInfoUtil {
    private AppInfoUtil() {
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
