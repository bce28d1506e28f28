package com.calsavan.keytechcloud.alarm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calsavan.keytechcloud.StandIn;
import com.calsavan.keytechcloud.entity.HistoryRiskInfo;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldalio.so.basecomponent.util.HashUtil;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.PlatformServer;

/** The stand-in with the demo user signed in (stored as LoginActivity stores a good login), and reads of its state. */
final class Alarms {
    private Alarms() {
    }

    static PlatformServer signIn() throws Exception {
        PlatformServer server = StandIn.start();
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        LoginEntity user = new Gson().fromJson(call(server, "GET", "/app_reportform_login_new?un=demo&timestamp=" + ts
                + "&pw=" + HashUtil.hash(ts + HashUtil.hash("demo123")), null), LoginEntity.class);
        user.setUserName("demo");
        user.setPwd("demo123");
        UserInfoPref.setUserInfo(user);
        UserInfoPref.setUserToken(user.getToken());
        UserInfoPref.setIsLogin(true);
        return server;
    }

    /** Runs the main looper until done holds (at most ~5 s). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the risk alarm with this message id, scrolled into view. */
    static View riskRow(RecyclerView list, String messageId) throws InterruptedException {
        List<HistoryRiskInfo> rows = ((BaseQuickAdapter) list.getAdapter()).getData();
        int position = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (!rows.get(i).isHeader && rows.get(i).t.getMessage_id().equals(messageId)) position = i;
        }
        int row = position;
        list.scrollToPosition(row);
        await(() -> list.findViewHolderForAdapterPosition(row) != null);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    static <F extends Fragment> F fragment(FragmentActivity screen, Class<F> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A risk alarm as the stand-in now holds it (message_status, ack, ...). */
    static JsonObject riskAlarm(PlatformServer server, String messageId) throws Exception {
        JsonObject reply = new Gson().fromJson(call(server, "POST", "/app_reportform_push_message_info",
                "message_id=" + messageId + "&dtoken=" + UserInfoPref.getUserToken()), JsonObject.class);
        return reply.getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** A drive alarm's detail as the stand-in now holds it. */
    static JsonObject driveAlarm(PlatformServer server, String id) throws Exception {
        return new Gson().fromJson(call(server, "GET", "/gateway/plateAlarm/reportform_push_message_detail?messageId=" + id,
                null), JsonObject.class).getAsJsonObject("data").getAsJsonObject("data");
    }

    private static String call(PlatformServer server, String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setRequestMethod(method);
        if (UserInfoPref.getUserToken() != null) c.setRequestProperty("AuthToken", UserInfoPref.getUserToken());
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            for (int n; (n = in.read(buf)) > 0; ) sb.append(buf, 0, n);
            return sb.toString();
        }
    }
}
