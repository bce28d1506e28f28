/*
 * Fakes a connected Wi-Fi network in Robolectric's ConnectivityManager shadow, broadcasts the
 * connectivity action and reads the app's log through ShadowLog to see the receiver react. The
 * receiver logs twice: once right away and once on a delayed re-check. So the test idles the main
 * looper, checks the first text, then waits for the second.
 */
package com.calsavan.keytechcloud.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calsavan.keytechcloud.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A connectivity change reaches the app's network receiver, which logs the network it finds. */
@RunWith(RobolectricTestRunner.class)
public class NetStatusTest {
    @Rule
    public final AppRule app = new AppRule();

    /**
     * Matches a substring against every captured log message, ignoring tag and order, so any
     * earlier matching line also counts.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void wifiComingUpIsLogged() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Both the per-type info and the active info are set, so looking up the network by type or
        // as the active network finds the same connected Wi-Fi.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(manager).setActiveNetworkInfo(wifi);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRule.idle();
        assertTrue(logged("当前wifi连接"));
        // the re-check a second later
        AppRule.await(() -> logged("监听到可用网络切换"));
        assertTrue(logged("监听到可用网络切换"));
    }
}
