/*
 * Converts between dp, sp and pixels using the display metrics, and reads screen size, status bar
 * height and the size of views not yet laid out. Methods without a Context parameter take their
 * metrics from KeytechApplication's context.
 */
package com.calsavan.keytechcloud.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.calsavan.keytechcloud.base.KeytechApplication;

/**
 * 类型转换工具类
 *
 */
public class DensityUtils {
    public DensityUtils() {
    }

    /**
     * The float result is truncated toward zero, not rounded: at density 2.0, 10.6 dp gives 21.2
     * and returns 21.
     */
    public static int dip2px(float dpValue) {
        return (int)dip2pxAsRaw(dpValue);
    }

    public static float dip2pxAsRaw(float dpValue) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the value is multiplied by the display
        // density.
        return TypedValue.applyDimension(1, dpValue, KeytechApplication.getContext().getResources().getDisplayMetrics());
    }

    public static int px2dip(float pxValue) {
        float scale = KeytechApplication.getContext().getResources().getDisplayMetrics().density;
        // The integer cast truncates: 45 px at density 2.0 gives 22.5 and returns 22.
        return (int)(pxValue / scale);
    }

    public static int px2sp(float pxValue) {
        float scale = KeytechApplication.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int)(pxValue / scale);
    }

    public static int sp2px(float sp) {
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, which scales by scaledDensity and so follows the
        // user's font size setting.
        return (int)TypedValue.applyDimension(2, sp, KeytechApplication.getContext().getResources().getDisplayMetrics());
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimen, and the height is then
        // reported as 0.
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    /**
     * Measures a view that is not laid out yet, so that its measured size can be read.
     */
    public static void measureView(View view) {
        // UNSPECIFIED sets no limit, so the view reports its preferred size. Afterwards
        // getMeasuredWidth and getMeasuredHeight hold that size.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
    }
}
