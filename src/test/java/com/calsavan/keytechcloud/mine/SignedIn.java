package com.calsavan.keytechcloud.mine;

import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldalio.so.basecomponent.util.HashUtil;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.PlatformServer;

/** Signs the data file's user in at the stand-in and stores the reply as LoginActivity does. */
final class SignedIn {
    private SignedIn() {
    }

    static LoginEntity demo(PlatformServer server) throws Exception {
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String pw = HashUtil.hash(ts + HashUtil.hash("demo123"));
        LoginEntity user = new Gson().fromJson(get(server, "/app_reportform_login_new?un=demo&timestamp=" + ts
                + "&pw=" + pw, null), LoginEntity.class);
        user.setUserName("demo");
        user.setPwd("demo123");
        UserInfoPref.setUserInfo(user);
        UserInfoPref.setUserToken(user.getToken());
        return user;
    }

    /** The push rules the stand-in keeps for a device. */
    static JsonObject pushRules(PlatformServer server, String deviceId, String token) throws Exception {
        return new Gson().fromJson(get(server, "/gateway/alarmManage/getAlarmSet?deviceId="
                + URLEncoder.encode(deviceId, "UTF-8"), token), JsonObject.class);
    }

    private static String get(PlatformServer server, String path, String authToken) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        if (authToken != null) c.setRequestProperty("AuthToken", authToken);
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            for (int n; (n = in.read(buf)) > 0; ) sb.append(buf, 0, n);
            return sb.toString();
        }
    }
}
