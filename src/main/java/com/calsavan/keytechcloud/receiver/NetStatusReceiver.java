/*
 * Logs the current connection type whenever a connectivity-change broadcast arrives. Mobile data
 * and Wi-Fi are checked separately, so both, one or neither message may be logged, and nothing
 * else changes.
 */
package com.calsavan.keytechcloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.base.KeytechApplication;

/**
 * 监听网络状态
 */
public class NetStatusReceiver extends BroadcastReceiver {

    private String TAG = NetStatusReceiver.class.getSimpleName();
    private Handler handler = new Handler(Looper.getMainLooper());


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    KeytechApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null when the device has no network of that type, hence the
            // null checks before isConnected.
            NetworkInfo dataNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (dataNetwork != null && dataNetwork.isConnected()) {
                Logger.i("当前4G连接");
            }
            if (wifiNetwork != null && wifiNetwork.isConnected()){
                Logger.i("当前wifi连接");
            }
        }
    }
}
