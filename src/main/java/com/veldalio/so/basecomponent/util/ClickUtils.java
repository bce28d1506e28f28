/*
 * Debounces clicks with one static timestamp shared by every caller, so a click anywhere is
 * measured against the last click anywhere.
 */
package com.veldalio.so.basecomponent.util;

/**
 * 点击事件工具类
 */
public class ClickUtils {
    public static final int DEFAULT_INTERVAL = 1000;
    public static final int SHORT_INTERVAL = 500;
    private static final int CLICK_INTERVAL = DEFAULT_INTERVAL;
    private static long lastClickTime = 0l;//上一次点击时间
    private static String TAG = "e";

    /**
     * 是否连续点击时间小于CLICK_INTERVAL
     *
     * @return
     */
    public static boolean isFastClick() {
        return isFastClick(CLICK_INTERVAL);
    }

    /**
     * 是否连续点击时间小于time
     *
     * @param time
     * @return
     */
    public static boolean isFastClick(int time) {
        //当前时间
        long currentClickTime = System.currentTimeMillis();
        Log2.logDebug(TAG, "currentClickTime:" + currentClickTime + " lastClickTime:" + lastClickTime);
        Log2.logDebug(TAG, "currentClickTime - lastClickTime:" + (currentClickTime - lastClickTime));
        // The time is stored on every call, even a rejected one. With time 1000, the first call
        // returns false because lastClickTime starts at 0. Taps every 600 ms after that keep
        // returning true, since each one restarts the window.
        if (currentClickTime - lastClickTime < time) {
            //连续点击时间小于time
            lastClickTime = currentClickTime;
            return true;
        } else {
            //不小于time
            lastClickTime = currentClickTime;

            return false;
        }
    }
}
