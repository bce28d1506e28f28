package com.calsavan.keytechcloud.monitor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.google.gson.Gson;
import com.veldalio.so.basecomponent.util.HashUtil;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.PlatformServer;

/** The demo user signed in at the stand-in and stored as LoginActivity stores it; a bounded wait. */
final class Session {
    private Session() {
    }

    static LoginEntity signIn(PlatformServer server) throws Exception {
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        URL url = new URL("http://127.0.0.1:" + server.port() + "/app_reportform_login_new?un=demo&timestamp=" + ts
                + "&pw=" + HashUtil.hash(ts + HashUtil.hash("demo123")));
        try (Scanner in = new Scanner(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)).useDelimiter("\\A")) {
            LoginEntity user = new Gson().fromJson(in.next(), LoginEntity.class);
            user.setUserName("demo");
            user.setPwd("demo123");
            UserInfoPref.setUserInfo(user);
            UserInfoPref.setUserToken(user.getToken());
            return user;
        }
    }

    /** Runs the main looper until done holds, for at most 5 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
