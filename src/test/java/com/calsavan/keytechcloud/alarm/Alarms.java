package com.calsavan.keytechcloud.alarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calsavan.keytechcloud.StandIn;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.entity.PlatformAlarmListInfo;
import com.calsavan.keytechcloud.entity.RiskEventInfo;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldalio.so.basecomponent.util.HashUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.PlatformServer;

/** The stand-in with the demo user signed in (stored as LoginActivity stores a good login), and reads of its state. */
final class Alarms {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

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

    /** Starts a screen; close() ends it, so no screen of an earlier test still hears the app's buses. */
    static <A extends Activity> A open(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(0, controller);
        return controller.get();
    }

    static void close(PlatformServer server) {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        opened.clear();
        server.stop();
    }

    /** Runs the main looper until done holds (at most ~10 s). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the alarm with this id (a risk alarm's message id or a drive alarm's id), scrolled into view. */
    static View row(RecyclerView list, String id) throws InterruptedException {
        List<SectionEntity<?>> rows = ((BaseQuickAdapter) list.getAdapter()).getData();
        int position = -1;
        for (int i = 0; i < rows.size(); i++) {
            Object alarm = rows.get(i).t;
            if (alarm instanceof RiskEventInfo.DataBean && id.equals(((RiskEventInfo.DataBean) alarm).getMessage_id())
                    || alarm instanceof PlatformAlarmListInfo.DataBean.ListBean
                    && id.equals(((PlatformAlarmListInfo.DataBean.ListBean) alarm).getBmessageId())) position = i;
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

    /** The read state of a drive alarm as the stand-in now holds it (2, deleted, when it has left the list). */
    static int driveAlarmStatus(PlatformServer server, String id) throws Exception {
        JsonObject reply = new Gson().fromJson(call(server, "POST", "/gateway/plateAlarm/reportform_push_event_list",
                "{\"page_item_count\":50,\"page_num\":1}"), JsonObject.class);
        for (JsonElement e : reply.getAsJsonObject("data").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("bmessageId").getAsString().equals(id)) return e.getAsJsonObject().get("status").getAsInt();
        }
        return 2;
    }

    /** A drive alarm's detail as the stand-in now holds it. */
    static JsonObject driveAlarm(PlatformServer server, String id) throws Exception {
        return new Gson().fromJson(call(server, "GET", "/gateway/plateAlarm/reportform_push_message_detail?messageId=" + id,
                null), JsonObject.class).getAsJsonObject("data").getAsJsonObject("data");
    }

    static String call(PlatformServer server, String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setRequestMethod(method);
        if (UserInfoPref.getUserToken() != null) c.setRequestProperty("AuthToken", UserInfoPref.getUserToken());
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", form.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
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
