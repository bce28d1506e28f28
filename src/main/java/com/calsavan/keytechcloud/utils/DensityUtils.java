package com.calsavan.keytechcloud.utils;

import android.util.TypedValue;

import com.calsavan.keytechcloud.base.KeytechApplication;

/**
 * 类型转换工具类
 *
 */
public class DensityUtils {
    public DensityUtils() {
    }

    public static int dip2px(float dpValue) {
        // Truncates: 10.5 px becomes 10.
        return (int)dip2pxAsRaw(dpValue);
    }

    public static float dip2pxAsRaw(float dpValue) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; the 2 in sp2px is COMPLEX_UNIT_SP.
        return TypedValue.applyDimension(1, dpValue, KeytechApplication.getContext().getResources().getDisplayMetrics());
    }

    public static int px2dip(float pxValue) {
        float scale = KeytechApplication.getContext().getResources().getDisplayMetrics().density;
        // Truncates toward zero: at density 3.0, 45 px gives 15 dp and 44 px gives 14.
        return (int)(pxValue / scale);
    }

    public static int px2sp(float pxValue) {
        float scale = KeytechApplication.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int)(pxValue / scale);
    }

    public static int sp2px(float sp) {
        return (int)TypedValue.applyDimension(2, sp, KeytechApplication.getContext().getResources().getDisplayMetrics());
    }
}
