package com.calsavan.keytechcloud.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.calsavan.keytechcloud.net.PlatformInfoRepository;
import com.calsavan.keytechcloud.net.base.NetStatusReceiver;
import com.calsavan.keytechcloud.utils.SystemUtil;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.danikula.videocache.HttpProxyCacheServer;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.veldalio.so.basecomponent.base.BaseApplication;
import com.veldalio.so.basecomponent.util.HashUtil;

/**
 * The application: sets up logging and downloads, counts the screens in the foreground, keeps the
 * video cache proxy and answers for the signed-in session.
 */
public class KeytechApplication extends BaseApplication {
    private static int activityCount;
    private HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.addLogAdapter(new AndroidLogAdapter());
        FileDownloader.setup(this);
        PlatformManager.getInstance().init();
        // Connectivity changes reach only receivers registered at run time (Android 7 and later).
        registerReceiver(new NetStatusReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        activityCount = 0;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Screens started and not yet stopped: 0 while the app is in the background.
     */
    public static int getActivityCount() {
        return activityCount;
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        KeytechApplication app = (KeytechApplication) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }

    public String getHeaderOfAuthToken() {
        return UserInfoPref.getUserToken();
    }

    /**
     * Applies the stored platform again, so that the login screen talks to the right server, and
     * sends the platform and this device to it.
     */
    public void updatePlatformInfo() {
        PlatformManager.getInstance().init();
        String platformName = PlatformManager.getInstance().getPlatformCode();
        String timeStamp = "" + (System.currentTimeMillis() / 1000);
        new PlatformInfoRepository().updatePlatformInfo(platformName, SystemUtil.getPhoneUniquenessString(this),
                timeStamp, HashUtil.hash(HashUtil.hash(platformName) + timeStamp));
    }

    /**
     * The server no longer knows the token: the login is cleared and the login screen shows.
     */
    public void tokenInvalid() {
        UserInfoPref.removeToken();
        UserInfoPref.setIsLogin(false);
        Intent intent = new Intent(this, com.calsavan.keytechcloud.ui.other.LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
