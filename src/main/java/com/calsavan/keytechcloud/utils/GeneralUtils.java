/*
 * Static helpers for windows, contexts and business values: dimming an Activity window, setting
 * the navigation-bar color through ImmersionBar, walking a Context down to its Activity,
 * formatting byte counts, rewriting a stream URL to the RTMP server, building random alphanumeric
 * strings and reading the auth header from the application object. No method keeps state between
 * calls; DownloadPicUtils uses scanForActivity to find an Activity for its media-scan broadcast.
 */
package com.calsavan.keytechcloud.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import com.orhanobut.logger.Logger;
import com.gyf.immersionbar.BarParams;
import com.gyf.immersionbar.ImmersionBar;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.constant.ServerUrls;
import com.calsavan.keytechcloud.base.KeytechApplication;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.Random;

public class GeneralUtils {

    /*
     ******************************************************************************************************
     ******************************************************************************************************
     *******
     ******
     *****                                   常用工具类实现
     ****
     ***
     **/


    /**
     * 设置背景颜色是否透明
     *
     * @param context 当前上下文
     * @param bgAlpha 透明度（0 - 1，0：透明， 1：不透明）
     */
    public static void setBackgroundAlpha(Context context, float bgAlpha) {
        // The context is cast to Activity, so an Application or service context throws
        // ClassCastException; bgAlpha goes into the window alpha without a range check.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }


    /**
     * 设置系统底部导航栏颜色(沉浸式)
     *
     * @param activity 当前Activity
     * @param color    颜色（0：原本颜色）
     */
    @SuppressLint("ResourceType")
    public static void setNavigationBarColor(Activity activity, int color) {

        // Starting from the window's current color lets color 0 keep it unchanged; any non-zero
        // ARGB value replaces it.
        int colorTemp = activity.getWindow().getNavigationBarColor();

        if (color != 0) {
            colorTemp = color;
        }

        //沉浸式
        try {
            ImmersionBar immersionBar = ImmersionBar.with(activity);
            Class<? extends ImmersionBar> s = immersionBar.getClass();
            // Replaces ImmersionBar's private mBarParams with fresh BarParams whose only
            // customized value is the navigation-bar color, so every other bar setting starts from
            // BarParams defaults; if the field is missing, the catch block logs it and init never
            // runs.
            Field field = s.getDeclaredField("mBarParams");
            field.setAccessible(true);
            BarParams barParams = new BarParams();
            barParams.navigationBarColor = colorTemp;//底部导航栏颜色
            field.set(immersionBar, barParams);
            immersionBar.fitsSystemWindows(true);
            immersionBar.statusBarColor(R.color.main_bar);
            // init applies the reflected params together with the fitsSystemWindows and
            // statusBarColor settings above, so it must come after them.
            immersionBar.init();
            Logger.i("反射成功！！！");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i("反射出错" + e.toString());
        }
    }


    /**
     * 获取当前view的Activity
     *
     * @param view 视图
     * @return
     */
    public static Activity scanForActivity(Context view) {
        if (view == null) {
            return null;
        }
        if (view instanceof Activity) {
            return (Activity) view;
        } else if (view instanceof ContextWrapper) {
            // Recurses through getBaseContext until an Activity appears; a non-wrapper context
            // such as the Application ends the search with null.
            return scanForActivity(((ContextWrapper) view).getBaseContext());
        }
        return null;
    }


    /**
     * 格式化文件大小
     *
     * @param len 字节长度(byte)
     * @return
     */
    public static String formatFileSize(long len) {
        String[] units = new String[]{"B", "KB", "MB", "GB"};
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        double accumulator = len;
        String unit;

        // Picks the largest unit not exceeding the value and prints two decimals: 500 gives
        // 500.00B, 1536 gives 1536/1024 = 1.50KB, 3221225472 gives 3.00GB; anything larger stays
        // in GB, and 0 is special-cased because "#.00" would print .00.
        if (accumulator == 0) return "0B";
        if ((accumulator / 1024L) < 1) {
            unit = units[0];
        } else if ((accumulator / (1024L * 1024L)) < 1) {
            unit = units[1];
            accumulator = accumulator / 1024L;
        } else if ((accumulator / (1024L * 1024L * 1024L)) < 1) {
            unit = units[2];
            accumulator = accumulator / (1024L * 1024L);
        } else {
            unit = units[3];
            accumulator = accumulator / (1024L * 1024L * 1024L);
        }
        return decimalFormat.format(accumulator) + unit;
    }


    /*
     ******************************************************************************************************
     ******************************************************************************************************
     *******
     ******
     *****                                   业务类通用工具类实现
     ****
     ***
     **/

    /**
     * 视频播放地址的转换
     *
     * @param oldResourceUrl 旧的资源地址
     * @param isLive         是否是实时
     * @return
     */
    public static String getRtmpResourceUrl(String oldResourceUrl, boolean isLive) {
        // Keeps the text after the first stream= (up to any second one) and appends it to
        // ServerUrls.rtmpLiveUrl under live/ or back/; for example x?stream=abc with isLive true
        // becomes rtmpLiveUrl + live/abc, while input without stream= comes back unchanged.
        String[] cuts = oldResourceUrl.split("stream=");
        if (cuts.length >= 2) {
            if (isLive) {
                return ServerUrls.rtmpLiveUrl + "live/" + cuts[1];
            } else {
                return ServerUrls.rtmpLiveUrl + "back/" + cuts[1];
            }
        }
        return oldResourceUrl;
    }


    /**
     * 获取随机字符串（n位）
     *
     * @param size 要求长度
     * @return
     */
    public static String getRandomString(int size) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < size; i++) {
            // nextInt(62) indexes the 62-character alphabet above uniformly; a size of 0 or less
            // returns an empty string.
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    public static String getHeaderOfAuthToken() {

        String authToken = "";

        Context context = KeytechApplication.getContext();

        // When the application context is not a KeytechApplication the empty string is returned,
        // so callers get no token rather than an exception.
        if (context instanceof KeytechApplication) {

            KeytechApplication app = (KeytechApplication) context;

            authToken = app.getHeaderOfAuthToken();

        }

        return authToken;

    }
}
