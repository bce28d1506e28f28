package com.calsavan.keytechcloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.calsavan.keytechcloud.base.PlatformManager;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;
import com.veldalio.so.basecomponent.util.ClickUtils;
import com.veldalio.so.basecomponent.util.HashUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import butterknife.internal.DebouncingOnClickListener;
import standin.PlatformServer;

/**
 * The rule of every test class. A test starts as in a fresh process, whatever ran before it in the
 * same sandbox: taps are taken (ButterKnife's static click flag is set again and the app's time of
 * the last tap forgotten), and the screens it leaves alive are closed at its end, so that none of
 * them still answers the app's buses (RxBus, EventBus) in a later test, where its old token would
 * make the platform clear that test's login. It starts the stand-in platform (stopped at the end),
 * signs the demo user in as LoginActivity stores a login, and gives the user's taps and bounded waits.
 */
public class AppRule extends ExternalResource {
    public static final String DATA = System.getProperty("standin.data", "stubs/server/platform-data.json");
    /** Each live screen with how far it came: 1 created, 2 started, 3 resumed. */
    private final Map<Activity, Integer> alive = new LinkedHashMap<>();
    private final List<PlatformServer> servers = new ArrayList<>();
    private final String signInOn;
    private PlatformServer server;

    /** Nothing started. */
    public AppRule() {
        this(null);
    }

    private AppRule(String signInOn) {
        this.signInOn = signInOn;
    }

    /** Before each test the stand-in runs on this data file and the demo user is signed in. */
    public static AppRule signedIn(String dataFile) {
        return new AppRule(dataFile);
    }

    public static AppRule signedIn() {
        return signedIn(DATA);
    }

    @Override
    protected void before() throws IOException {
        takeTaps();
        ((Application) RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(new Tracker());
        if (signInOn != null) {
            start(signInOn);
            signIn();
        }
    }

    @Override
    protected void after() {
        List<Activity> screens = new ArrayList<>(alive.keySet());
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity screen = screens.get(i);
            int state = alive.get(screen);
            if (state == 3) in.callActivityOnPause(screen);
            if (state >= 2) ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performStop",
                    ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "test ended"));
            in.callActivityOnDestroy(screen);
            idle();
        }
        EventBus.getDefault().removeAllStickyEvents();
        for (PlatformServer s : servers) s.stop();
    }

    /** Starts the stand-in on the given data file and points the app at it (the last one started). */
    public PlatformServer start(String dataFile) {
        server = StandIn.start(dataFile);
        servers.add(server);
        return server;
    }

    public PlatformServer start() {
        return start(DATA);
    }

    /** Starts the stand-in on the default data as edited. */
    public PlatformServer start(UnaryOperator<String> edit) throws IOException {
        return start(DATA, edit);
    }

    /** Starts the stand-in on this data file as edited. */
    public PlatformServer start(String dataFile, UnaryOperator<String> edit) throws IOException {
        Path data = Files.createTempFile("platform-data", ".json");
        Files.write(data, edit.apply(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8))
                .getBytes(StandardCharsets.UTF_8));
        return start(data.toString());
    }

    public PlatformServer server() {
        return server;
    }

    /** Signs the demo user in at the stand-in and stores the login as LoginActivity does. */
    public LoginEntity signIn() throws IOException {
        if (server == null) start();
        PlatformManager.getInstance().init();
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        LoginEntity user = new Gson().fromJson(call("/app_reportform_login_new?un=demo&timestamp=" + ts
                + "&pw=" + HashUtil.hash(ts + HashUtil.hash("demo123")), null, null), LoginEntity.class);
        user.setUserName("demo");
        user.setPwd("demo123");
        UserInfoPref.setUserInfo(user);
        UserInfoPref.setUserToken(user.getToken());
        return user;
    }

    /** Asks the stand-in directly: a GET, or a POST of the form or JSON body, with the stored token. */
    public String call(String path, String body) throws IOException {
        return call(path, body, UserInfoPref.getUserToken());
    }

    public String call(String path, String body, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        if (token != null) c.setRequestProperty("AuthToken", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            for (int n; (n = in.read(buf)) > 0; ) sb.append(buf, 0, n);
            return sb.toString();
        }
    }

    /** The user waited before this tap: ButterKnife and the app's fast-tap check take it. */
    private static void takeTaps() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
    }

    /** FileDownloader downloads in a service of its own process: bound here as Android would bind it. */
    public static void bindFileDownloader() {
        Application app = RuntimeEnvironment.getApplication();
        Class<? extends Service> service = FileDownloadService.SeparateProcessService.class;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service),
                Robolectric.buildService(service).create().get().onBind(new Intent(app, service)));
    }

    /** Taps a view as a user does (not within a second of the last tap) and runs what it posts. */
    public static void tap(View view) {
        idle();
        takeTaps();
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (the answer arrived), for at most 15 s. */
    public static void await(BooleanSupplier done) {
        runFor(15000, done);
    }

    /**
     * Runs the main looper one task at a time until done holds, for at most 15 s: it stops right
     * after the task that made it hold, before an answer that comes next.
     */
    public static void awaitStep(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Every message the app logs through Logger from now on (Logger.clearLogAdapters ends it). */
    public static List<String> logged() {
        List<String> logged = new CopyOnWriteArrayList<>();
        Logger.addLogAdapter(new LogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return true;
            }

            @Override
            public void log(int priority, String tag, String message) {
                logged.add(message);
            }
        });
        return logged;
    }

    /** Runs the main looper for 1.5 s: time for an answer that should not come. */
    public static void settle() {
        runFor(1500, () -> false);
    }

    private static void runFor(long millis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The popup opened last. */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Every view with this id below root (ids repeat across a screen's pages). */
    public static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /** The first text view below root showing this text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (!(root instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            alive.put(activity, 1);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            alive.put(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            alive.put(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            alive.put(activity, 2);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            alive.put(activity, 1);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            alive.remove(activity);
        }
    }
}
