/*
 * Receives connectivity-change broadcasts, logs whether mobile data or Wi-Fi is connected, then
 * checks the active network again on a new background thread after a one-second delay. If no
 * network is available after that wait, it logs that and posts a task to the main looper through
 * the handler built in the constructor.
 */
package com.calsavan.keytechcloud.net.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.base.KeytechApplication;

public class NetStatusReceiver extends BroadcastReceiver {

    private String tag = NetStatusReceiver.class.getSimpleName();
    private Handler handler;

    public NetStatusReceiver() {
        // Bound to the main looper so code posted from the background check runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Reads connectivity from the application context, not the context passed in.
            ConnectivityManager connectivityManager = (ConnectivityManager) KeytechApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (gprs != null && gprs.isConnected()) {
                Logger.i("当前4G连接");
            }
            if (wifi != null && wifi.isConnected()) {
                Logger.i("当前wifi连接");

            }

            // A new thread per broadcast, so the one-second sleep never blocks onReceive on the
            // main thread.
            new Thread(() -> checkNetwork(connectivityManager)).start();

        }
    }

    private void checkNetwork(ConnectivityManager connectivityManager) {
        try {
            // Lets the connection state settle before it is checked again; if interrupted, the
            // check runs early.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            Logger.i("监听到可用网络切换");
        } else {
            Logger.i("当前无网络连接");
            handler.post(() -> {
            });

        }
    }
}
