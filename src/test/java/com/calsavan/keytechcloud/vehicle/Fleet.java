package com.calsavan.keytechcloud.vehicle;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.calsavan.keytechcloud.base.PlatformManager;
import com.calsavan.keytechcloud.entity.AllCarGpsInfo;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.ui.monitor.dialog.fragment.MonitorCarBaseInfoFragment;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.google.gson.Gson;
import com.veldalio.so.basecomponent.util.HashUtil;

import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.PlatformServer;

/** Signs in at the stand-in as LoginActivity does and opens vehicle screens from the vehicle card. */
final class Fleet {
    private Fleet() {
    }

    static LoginEntity signIn(PlatformServer server) throws Exception {
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        LoginEntity user = new Gson().fromJson(get(server, "/app_reportform_login_new?un=demo&timestamp=" + ts
                + "&pw=" + HashUtil.hash(ts + HashUtil.hash("demo123"))), LoginEntity.class);
        user.setUserName("demo");
        user.setPwd("demo123");
        UserInfoPref.setUserInfo(user);
        UserInfoPref.setUserToken(user.getToken());
        PlatformManager.getInstance().init();
        return user;
    }

    /** The car as the fleet map hands it to the vehicle card. */
    static AllCarGpsInfo.DataBean car(PlatformServer server, String plate) throws Exception {
        String data = "[{\"car_id\":\"" + plate + "\",\"filter_flag\":0}]";
        return new Gson().fromJson(get(server, "/app_reportform_mongodb_all_gps_info?car_state=0&dtoken="
                + UserInfoPref.getUserToken() + "&data=" + URLEncoder.encode(data, "UTF-8")), AllCarGpsInfo.class)
                .getData().get(0);
    }

    /** Taps a button of the vehicle card showing the car; gives the screen it opens, or null. */
    static Intent tapOnCard(AllCarGpsInfo.DataBean car, int button) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MonitorCarBaseInfoFragment.newInstance(car)).commitNow();
        host.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Ends a test: runs what is left on the main looper (ButterKnife re-enables clicks there after
     * each click) and stops the server.
     */
    static void stop(PlatformServer server) {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Runs the main looper (up to 30 s of its time) and waits for answers until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String get(PlatformServer server, String path) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new URL("http://127.0.0.1:" + server.port() + path)
                .openStream(), StandardCharsets.UTF_8)) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            for (int n; (n = in.read(buf)) > 0; ) sb.append(buf, 0, n);
            return sb.toString();
        }
    }
}
