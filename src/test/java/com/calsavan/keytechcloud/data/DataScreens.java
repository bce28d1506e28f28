package com.calsavan.keytechcloud.data;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsavan.keytechcloud.StandIn;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.google.gson.Gson;
import com.veldalio.so.basecomponent.util.HashUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import butterknife.internal.DebouncingOnClickListener;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.PlatformServer;

/**
 * Starts the stand-in on the Data tab tests' own data (data-tab.json: the demo fleet drives 40 km a
 * day) with the demo user signed in, stored as LoginActivity stores a good login.
 */
final class DataScreens {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private DataScreens() {
    }

    static PlatformServer signIn() throws Exception {
        System.setProperty("standin.data", "src/test/resources/data-tab.json");
        PlatformServer server;
        try {
            server = StandIn.start();
        } finally {
            System.clearProperty("standin.data");
        }
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        URL url = new URL("http://127.0.0.1:" + server.port() + "/app_reportform_login_new?un=demo&timestamp=" + ts
                + "&pw=" + HashUtil.hash(ts + HashUtil.hash("demo123")));
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            LoginEntity user = new Gson().fromJson(in, LoginEntity.class);
            user.setUserName("demo");
            user.setPwd("demo123");
            UserInfoPref.setUserInfo(user);
            UserInfoPref.setUserToken(user.getToken());
        }
        return server;
    }

    /** Starts a screen as the app does; stop() destroys it again. */
    static <T extends Activity> T open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Destroys the screens a test opened (so that they leave the app's bus and do not answer a later
     * test's events with their old token) and stops the stand-in.
     */
    static void stop(PlatformServer server) {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        opened.clear();
        server.stop();
    }

    /** Runs the main looper until the screen has what the stand-in answered (at most ~10 s). */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks like a user and runs what the click posts. ButterKnife drops clicks until a main-looper
     * post re-enables them; a test that ended before that post ran would leave them off for the
     * tests after it.
     */
    static void click(View view) throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a list row the way a user does, not within a second of the last tap (ClickUtils drops those). */
    static void tapRow(RecyclerView list, int position) throws Exception {
        Thread.sleep(1000);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Gives the screen time to receive any answer it asked for. */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Every view with this id below root (ids repeat across a screen's pages). */
    static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /** The first text view below root showing this text, or null. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (!(root instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The popup the screen opened last. */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
