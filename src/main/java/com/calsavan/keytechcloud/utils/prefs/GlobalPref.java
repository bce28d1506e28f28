/*
 * Holds the first-launch flag in the shared AppPreferences store; it reads true until
 * setIsFirst(false) is called, because true is the default passed for a missing key.
 */
package com.calsavan.keytechcloud.utils.prefs;

import com.veldalio.so.basecomponent.util.AppPreferences;

/**
 * @title 全局配置
 */
public final class GlobalPref {
    private static AppPreferences preferenceUtils = AppPreferences.getInstance();

    /**
     * 存储用户是否首次启动
     */
    public static boolean getIsFirst() {
        return (Boolean) preferenceUtils.get("pref_first_launch_key", true);
    }

    public static void setIsFirst(boolean isFirst) {
        preferenceUtils.put("pref_first_launch_key", isFirst);
    }
}
