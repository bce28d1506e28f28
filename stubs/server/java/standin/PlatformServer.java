/*
 * Stand-in for the fleet platform: the service that signs users in, keeps merchants, cars, alarms
 * and settings, and commands the vehicle terminals. It is NOT the real platform. It answers the
 * endpoints the app calls (net/base/KeytechCloudApi) from a JSON data file, computing each answer
 * from the request, and keeps every change in memory only. Terminals are not contacted: commands
 * are recorded, video streams are only "opened", files are placeholder bytes.
 * Only the JDK (com.sun.net.httpserver) and Gson 2.8.2 are used. It binds to 127.0.0.1.
 */
package standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class PlatformServer {

    /** One handled request: query and form fields, JSON body, AuthToken header, Host. */
    static class Req {
        String path;
        Map<String, String> p = new HashMap<>();
        JsonObject body = new JsonObject();
        String authToken = "";
        String host;

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String b(String k) {
            JsonElement e = body.get(k);
            return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
        }
    }

    interface Route {
        JsonObject handle(Req r, JsonObject user) throws Exception;
    }

    private static final int OPEN = 0, LEGACY = 1, GATEWAY = 2;

    private final HttpServer http;
    private final JsonObject data;
    private final long t0 = System.currentTimeMillis() / 1000;
    private final Map<String, Object[]> routes = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();      // token -> user
    private final Map<String, JsonObject> mediaCommands = new HashMap<>(); // cid -> list command
    private final Set<String> streams = new HashSet<>();                  // sim|channel|flag
    private final Map<String, JsonArray> downloads = new HashMap<>();     // username -> files
    private final Map<String, JsonObject> pushRules = new HashMap<>();    // deviceId -> rules
    private final List<JsonObject> sentCommands = new ArrayList<>();
    private int seq = 1;

    public static PlatformServer start(int port, String dataFile) throws IOException {
        return new PlatformServer(port, dataFile);
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("standin.port", "18080"));
        String file = System.getProperty("standin.data", "stubs/server/platform-data.json");
        PlatformServer s = start(port, file);
        System.out.println("stand-in platform on http://127.0.0.1:" + s.port() + " data " + file);
        Thread.currentThread().join();
    }

    private PlatformServer(int port, String dataFile) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        prepareData();
        registerRoutes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ------------------------------------------------------------------ data

    /** Turns the data file's times ("-90m", "-2d3h", "now", "yyyy-MM-dd HH:mm:ss") into seconds. */
    private void prepareData() {
        for (JsonObject car : list("cars")) {
            JsonArray track = car.has("track") ? car.getAsJsonArray("track") : new JsonArray();
            for (JsonElement pt : track) {
                JsonArray a = pt.getAsJsonArray();
                a.set(0, new com.google.gson.JsonPrimitive(time(a.get(0).getAsString())));
            }
            List<JsonElement> sorted = new ArrayList<>();
            for (JsonElement e : track) sorted.add(e);
            sorted.sort((a, b) -> Long.compare(a.getAsJsonArray().get(0).getAsLong(), b.getAsJsonArray().get(0).getAsLong()));
            track = new JsonArray();
            for (JsonElement e : sorted) track.add(e);
            car.add("track", track);
            for (JsonObject m : objects(car.getAsJsonArray("media"))) {
                m.addProperty("start", time(s(m, "start")));
                m.addProperty("end", time(s(m, "end")));
            }
        }
        for (JsonObject e : list("risk_events")) {
            e.addProperty("ts", time(s(e, "time")));
        }
        for (JsonObject a : list("drive_alarms")) {
            a.addProperty("start", time(s(a, "start")));
            a.addProperty("end", time(s(a, "end")));
        }
    }

    private long time(String v) {
        if (v.isEmpty() || v.equals("now")) return t0;
        if (v.startsWith("-")) {
            long sum = 0;
            Matcher m = Pattern.compile("(\\d+)([smhd])").matcher(v);
            while (m.find()) {
                int unit = m.group(2).equals("s") ? 1 : m.group(2).equals("m") ? 60 : m.group(2).equals("h") ? 3600 : 86400;
                sum += Long.parseLong(m.group(1)) * unit;
            }
            return t0 - sum;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(v).getTime() / 1000;
        } catch (Exception e) {
            throw new IllegalArgumentException("bad time in data file: " + v);
        }
    }

    private static String fmt(long sec) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sec * 1000));
    }

    private static String day(long sec) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(sec * 1000));
    }

    private long now() {
        return System.currentTimeMillis() / 1000;
    }

    private List<JsonObject> list(String key) {
        return objects(data.getAsJsonArray(key));
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int n(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static long l(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static long lnum(String v, long def) {
        try {
            return Long.parseLong(v.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** Comma list of ints ("1,3"); empty means no filter (null). */
    private static Set<Integer> ints(String v) {
        if (v.isEmpty()) return null;
        Set<Integer> out = new HashSet<>();
        for (String x : v.split(",")) if (!x.trim().isEmpty()) out.add(num(x, Integer.MIN_VALUE));
        return out;
    }

    static String md5(String v) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(v.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Replaces ${server} in data strings with this server's address as the client reached it. */
    private static String abs(Req r, String v) {
        return v.replace("${server}", "http://" + r.host);
    }

    // ------------------------------------------------------------------ merchants and cars

    private JsonObject merchant(String id) {
        for (JsonObject m : list("merchants")) if (s(m, "id").equals(id)) return m;
        return null;
    }

    /** The merchant and all merchants below it, by id. */
    private Set<String> subtree(String id) {
        Set<String> out = new LinkedHashSet<>();
        out.add(id);
        boolean grown = true;
        while (grown) {
            grown = false;
            for (JsonObject m : list("merchants")) {
                if (out.contains(s(m, "pid")) && out.add(s(m, "id"))) grown = true;
            }
        }
        return out;
    }

    /** Merchants the request may see: below merchant_id if given, else the user's; null if not the user's. */
    private Set<String> scope(Req r, JsonObject user) {
        Set<String> mine = subtree(s(user, "merchant_id"));
        if (r.p("merchant_id").isEmpty()) return mine;
        JsonObject m = merchant(r.p("merchant_id"));
        return m == null || !mine.contains(s(m, "id")) ? null : subtree(s(m, "id"));
    }

    private JsonObject car(String plateOrImei) {
        for (JsonObject c : list("cars")) {
            if (s(c, "car_id").equals(plateOrImei) || s(c, "imei").equals(plateOrImei)) return c;
        }
        return null;
    }

    private JsonObject carBySim(String sim) {
        for (JsonObject c : list("cars")) if (s(c, "phone_num").equals(sim)) return c;
        return null;
    }

    private List<JsonObject> carsIn(Set<String> merchants) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("cars")) if (merchants.contains(s(c, "merchant_id"))) out.add(c);
        return out;
    }

    /**
     * Cars in scope picked by a filter array [{car_id, filter_flag, child_merchant_id}]: flag 0 is one
     * car by plate, flag 1 a merchant (id or label) with everything below it. "" picks all.
     */
    private List<JsonObject> pick(Set<String> scope, String filter) {
        List<JsonObject> all = carsIn(scope);
        if (filter.isEmpty() || filter.equals("[]")) return all;
        JsonArray f = new JsonParser().parse(filter).getAsJsonArray();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : all) {
            for (JsonObject e : objects(f)) {
                boolean hit;
                if (n(e, "filter_flag") == 0) {
                    hit = s(e, "car_id").equals(s(c, "car_id"));
                } else {
                    JsonObject m = merchant(s(e, "child_merchant_id"));
                    hit = m != null && subtree(s(m, "id")).contains(s(c, "merchant_id"));
                }
                if (hit) {
                    out.add(c);
                    break;
                }
            }
        }
        return out;
    }

    private static boolean online(JsonObject car) {
        return n(car, "state") == 1;
    }

    private static int onlineCount(List<JsonObject> cars) {
        int on = 0;
        for (JsonObject c : cars) if (online(c)) on++;
        return on;
    }

    /** Last track point at or before now: [ts, lat, lng, speed], or null. */
    private JsonArray position(JsonObject car) {
        JsonArray last = null;
        for (JsonElement e : car.getAsJsonArray("track")) {
            if (e.getAsJsonArray().get(0).getAsLong() <= now()) last = e.getAsJsonArray();
        }
        return last;
    }

    private JsonObject carView(Req r, JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"car_id", "imei", "phone_num", "drname", "driver_phonenum", "merchant_id",
                "version", "terminal_type", "risk_level", "rp_resp"}) {
            o.addProperty(k, s(c, k));
        }
        o.addProperty("uuid", s(c, "imei"));
        o.addProperty("driver_photo_url", abs(r, s(c, "driver_photo_url")));
        o.addProperty("state", n(c, "state"));
        o.addProperty("score", c.has("score") ? c.get("score").getAsDouble() : 0);
        o.addProperty("heading", c.has("heading") ? c.get("heading").getAsFloat() : 0);
        JsonArray pos = position(c);
        o.addProperty("latitude", pos != null ? pos.get(1).getAsDouble() : c.get("lat").getAsDouble());
        o.addProperty("longtitude", pos != null ? pos.get(2).getAsDouble() : c.get("lng").getAsDouble());
        o.addProperty("speed", pos != null && online(c) ? pos.get(3).getAsInt() : 0);
        o.addProperty("time", fmt(pos != null ? pos.get(0).getAsLong() : t0));
        return o;
    }

    // ------------------------------------------------------------------ alarms

    private String riskTypeName(int rpType) {
        for (JsonObject level : list("risk_types")) {
            for (JsonObject w : objects(level.getAsJsonArray("warnings"))) {
                if (num(s(w, "rptype"), -1) == rpType) return s(w, "rpdes");
            }
        }
        return "";
    }

    private String alarmTypeName(int rpType) {
        for (JsonObject t : list("alarm_types")) if (n(t, "val") == rpType) return s(t, "label");
        return "";
    }

    private static final String[] LEVELS = {"无风险", "低风险", "中风险", "高风险"};

    private JsonObject riskView(Req r, JsonObject e) {
        JsonObject c = car(s(e, "car_id"));
        JsonObject m = merchant(s(c, "merchant_id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", s(e, "id"));
        o.addProperty("etid", s(e, "id"));
        o.addProperty("message_id", s(e, "message_id"));
        o.addProperty("car_id", s(e, "car_id"));
        o.addProperty("merchantid", s(c, "merchant_id"));
        o.addProperty("merchant_name", s(m, "label"));
        for (String k : new String[]{"imei", "phone_num", "drname", "driver_phonenum", "version"}) {
            o.addProperty(k, s(c, k));
        }
        o.addProperty("uuid", s(c, "imei"));
        o.addProperty("driver_photo_url", abs(r, s(c, "driver_photo_url")));
        o.addProperty("online", (double) n(c, "state"));
        o.addProperty("event_time", fmt(l(e, "ts")));
        o.addProperty("event_time_stamp", (double) l(e, "ts"));
        o.addProperty("warn_desp", riskTypeName(n(e, "rp_type")));
        o.addProperty("risk_level", LEVELS[Math.max(0, Math.min(3, n(e, "risk_level")))]);
        o.addProperty("speed", n(e, "speed"));
        o.addProperty("location", s(e, "location"));
        o.addProperty("lat", s(e, "lat"));
        o.addProperty("lon", s(e, "lon"));
        o.addProperty("message_status", String.valueOf(n(e, "message_status")));
        o.addProperty("ack", s(e, "ack").isEmpty() ? "0" : s(e, "ack"));
        o.addProperty("deal_person", s(e, "deal_person"));
        o.addProperty("deal_time", s(e, "deal_time"));
        JsonArray urls = new JsonArray();
        for (JsonObject u : objects(e.getAsJsonArray("urls"))) {
            JsonObject x = u.deepCopy();
            x.addProperty("url", abs(r, s(u, "url")));
            urls.add(x);
        }
        o.add("urls", urls);
        return o;
    }

    /**
     * Risk events of the cars picked by the request, inside [start_time, end_time] (seconds, "" open),
     * of the rp_type and risk_level lists; newest first.
     */
    private List<JsonObject> riskEvents(Req r, Set<String> scope, boolean pushedOnly) {
        Set<String> plates = new HashSet<>();
        for (JsonObject c : pick(scope, r.p("data"))) plates.add(s(c, "car_id"));
        long from = lnum(r.p("start_time"), Long.MIN_VALUE), to = lnum(r.p("end_time"), Long.MAX_VALUE);
        Set<Integer> types = ints(r.p("rp_type")), levels = ints(r.p("risk_level"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : list("risk_events")) {
            if (!plates.contains(s(e, "car_id"))) continue;
            if (!r.p("car_id").isEmpty() && !r.p("car_id").equals(s(e, "car_id"))) continue;
            if (l(e, "ts") < from || l(e, "ts") > to) continue;
            if (types != null && !types.contains(n(e, "rp_type"))) continue;
            if (levels != null && !levels.contains(n(e, "risk_level"))) continue;
            if (pushedOnly && n(e, "message_status") == 2) continue;
            out.add(e);
        }
        out.sort((a, b) -> Long.compare(l(b, "ts"), l(a, "ts")));
        return out;
    }

    private JsonObject riskEvent(String idOrMessageId) {
        for (JsonObject e : list("risk_events")) {
            if (s(e, "id").equals(idOrMessageId) || s(e, "message_id").equals(idOrMessageId)) return e;
        }
        return null;
    }

    private JsonObject riskPage(Req r, List<JsonObject> events, int offset, int size) {
        JsonObject o = ok();
        JsonArray rows = new JsonArray();
        for (int i = Math.max(0, offset); i < events.size() && (size <= 0 || i < offset + size); i++) {
            rows.add(riskView(r, events.get(i)));
        }
        o.addProperty("item_total", (double) events.size());
        o.addProperty("start_time", (double) lnum(r.p("start_time"), 0));
        o.addProperty("end_time", (double) lnum(r.p("end_time"), now()));
        o.add("data", rows);
        return o;
    }

    private JsonObject driveAlarm(String id) {
        for (JsonObject a : list("drive_alarms")) if (s(a, "id").equals(id)) return a;
        return null;
    }

    private static JsonObject point(long ms, String location) {
        JsonObject o = new JsonObject();
        o.addProperty("time", ms);
        o.addProperty("location", location);
        return o;
    }

    /** A drive alarm's start and end (null while it lasts) as the app reads them. */
    private static void span(JsonObject o, JsonObject a) {
        o.add("start", point(l(a, "start") * 1000, s(a, "start_location")));
        o.add("end", l(a, "end") > 0 ? point(l(a, "end") * 1000, s(a, "end_location")) : JsonNull.INSTANCE);
    }

    private JsonObject opt(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("type", n(a, "opt_type"));
        o.addProperty("time", s(a, "opt_time"));
        return o;
    }

    /** Drive alarms of the user's cars, optionally of one plate and of the cars in merCarJson. */
    private List<JsonObject> driveAlarms(JsonObject user, String plate, String filter) {
        Set<String> plates = new HashSet<>();
        for (JsonObject c : pick(subtree(s(user, "merchant_id")), filter)) plates.add(s(c, "car_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list("drive_alarms")) {
            if (!plates.contains(s(a, "car_id"))) continue;
            if (!plate.isEmpty() && !s(a, "car_id").contains(plate)) continue;
            out.add(a);
        }
        out.sort((a, b) -> Long.compare(l(b, "start"), l(a, "start")));
        return out;
    }

    // ------------------------------------------------------------------ routes

    private void route(String path, int auth, Route r) {
        routes.put(path, new Object[]{auth, r});
    }

    /** A command the terminal is sent (kept here, not carried out). */
    private JsonObject record(String car, String type, String message) {
        JsonObject cmd = new JsonObject();
        cmd.addProperty("car_id", car);
        cmd.addProperty("command_type", type);
        cmd.addProperty("message", message);
        cmd.addProperty("time", fmt(now()));
        // The command only joins the in-memory sentCommands list and no vehicle receives it. The
        // platform this stub imitates commands the terminals.
        sentCommands.add(cmd);
        return cmd;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("ret", 0);
        return o;
    }

    private static JsonObject err(int ret, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        return o;
    }

    private static JsonObject with(JsonObject o, String k, JsonElement v) {
        o.add(k, v);
        return o;
    }

    private void registerRoutes() {
        // ---------------- app distribution platform (the app calls a fixed https host; a setting
        // points it here under the same path)
        route("/app_version_download", OPEN, (r, u) -> {
            String appid = r.p("appid"), code = r.p("app_code");
            if (appid.isEmpty() || code.isEmpty() || r.p("sign").isEmpty()) return err(-1, "参数错误");
            if (!r.p("sign").equals(md5(md5(appid) + code))) return err(-2, "SIGN错误");
            for (JsonObject v : list("app_versions")) {
                if (!s(v, "appid").equals(appid)) continue;
                if (s(v, "version").isEmpty()) return err(-6, "获取版本号为空");
                JsonObject d = v.deepCopy();
                d.remove("appid");
                d.addProperty("download_url", abs(r, s(v, "download_url")));
                JsonArray a = new JsonArray();
                a.add(d);
                return with(ok(), "data", a);
            }
            return err(-4, "获取版本失败");
        });
        route("/app_merchant_config", OPEN, (r, u) -> {
            String code = r.p("merchant_code"), ts = r.p("timestamp");
            if (code.isEmpty() || ts.isEmpty() || r.p("md5_token").isEmpty()) return err(-1, "参数错误");
            if (!r.p("md5_token").equals(md5(md5(code) + ts))) return err(2, "秘钥校验失败");
            for (JsonObject c : list("merchant_configs")) {
                if (!s(c, "merchant_code").equals(code)) continue;
                JsonObject d = new JsonObject();
                for (Map.Entry<String, JsonElement> e : c.entrySet()) d.addProperty(e.getKey(), abs(r, e.getValue().getAsString()));
                return with(ok(), "data", d);
            }
            return err(-4, "获取商家信息失败");
        });

        // ---------------- sign in and out
        route("/app_reportform_login_new", OPEN, (r, u) -> {
            String un = r.p("un"), ts = r.p("timestamp"), pw = r.p("pw");
            if (un.isEmpty() || ts.isEmpty() || pw.isEmpty()) return err(1, "参数错误");
            for (JsonObject user : list("users")) {
                if (!s(user, "account").equals(un)) continue;
                if (!pw.equalsIgnoreCase(md5(ts + md5(s(user, "password"))))) return err(3, "密码错误");
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, user);
                JsonObject m = merchant(s(user, "merchant_id"));
                JsonObject o = ok();
                o.addProperty("mi", s(user, "merchant_id"));
                o.addProperty("mn", s(m, "label"));
                for (String k : new String[]{"role_type", "role_name", "role_id", "authority_id"}) o.addProperty(k, s(user, k));
                o.addProperty("merchant_name_config", s(m, "label"));
                o.addProperty("token", token);
                o.addProperty("user_id", n(user, "user_id"));
                return o;
            }
            return err(2, "用户名或密码错误");
        });
        route("/app_reportform_login_out", LEGACY, (r, u) -> {
            if (!r.p("user_id").equals(s(u, "user_id"))) return err(1, "用户不匹配");
            tokens.remove(r.p("dtoken"));
            return ok();
        });
        route("/app_update_platform_info", OPEN, (r, u) -> {
            // platform_name is empty for the general platform, as at login
            String name = r.p("platform_name"), ts = r.p("timestamp");
            if (r.p("app_code").isEmpty() || ts.isEmpty() || r.p("md5_token").isEmpty()) return err(-1, "参数错误");
            if (!r.p("md5_token").equals(md5(md5(name) + ts))) return err(-2, "更新失败");
            return ok();
        });

        // ---------------- merchants, cars, positions, tracks
        route("/app_reportform_get_merchant_mapping_carcount", LEGACY, (r, u) -> {
            Set<String> scope = scope(r, u);
            if (scope == null) return err(-1, "参数错误");
            JsonArray a = new JsonArray();
            for (String id : scope) {
                JsonObject m = merchant(id);
                List<JsonObject> cars = carsIn(subtree(id));
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("pid", s(m, "pid"));
                o.addProperty("label", s(m, "label"));
                o.addProperty("all", cars.size());
                o.addProperty("online", onlineCount(cars));
                a.add(o);
            }
            return with(ok(), "data", a);
        });
        route("/app_reportform_mongodb_all_gps_info", LEGACY, (r, u) -> {
            Set<String> scope = scope(r, u);
            if (scope == null) return err(-1, "其他错误");
            return gps(r, pick(scope, r.p("data")), r.p("car_state"), false);
        });
        route("/gateway/gps/getCurrAllGps", GATEWAY, (r, u) ->
                gps(r, pick(subtree(s(u, "merchant_id")), r.b("data")), r.b("car_state"), true));
        route("/app_reportform_get_all_carcount", LEGACY, (r, u) -> {
            Set<String> scope = scope(r, u);
            if (scope == null) return err(-2, "商家列表为空");
            List<JsonObject> cars = carsIn(scope);
            JsonObject o = ok();
            o.addProperty("input_car_number", String.valueOf(cars.size()));
            o.addProperty("online_car_number", String.valueOf(onlineCount(cars)));
            return o;
        });
        Route carList = (r, u) -> {
            // the cars directly under each merchant named in data (a tree node's own cars)
            Set<String> scope = scope(r, u);
            if (scope == null) return err(-4, "车牌不在该商家下");
            List<JsonObject> cars = new ArrayList<>();
            JsonArray f = r.p("data").isEmpty() ? new JsonArray() : new JsonParser().parse(r.p("data")).getAsJsonArray();
            for (JsonObject c : carsIn(scope)) {
                for (JsonObject e : objects(f)) {
                    JsonObject m = merchant(s(e, "child_merchant_id"));
                    if (n(e, "filter_flag") == 0 ? s(e, "car_id").equals(s(c, "car_id"))
                            : m != null && s(m, "id").equals(s(c, "merchant_id"))) {
                        cars.add(c);
                        break;
                    }
                }
            }
            JsonArray a = new JsonArray();
            for (JsonObject c : cars) {
                JsonObject o = new JsonObject();
                o.addProperty("car_id", s(c, "car_id"));
                o.addProperty("merchant_id", s(c, "merchant_id"));
                o.addProperty("state", n(c, "state"));
                o.addProperty("score", c.has("score") ? c.get("score").getAsDouble() : 0);
                a.add(o);
            }
            return with(ok(), "data", a);
        };
        route("/app_reportform_mongodb_get_carlist_info", LEGACY, carList);
        route("/gateway/appFuzzy/carFuzzySearch", GATEWAY, (r, u) -> {
            JsonObject m = merchant(r.b("merchantId"));
            Set<String> mine = subtree(s(u, "merchant_id"));
            if (m == null || !mine.contains(s(m, "id"))) return err(-1, "商家不存在");
            String text = r.b("serchContent").toUpperCase();
            JsonArray a = new JsonArray();
            for (JsonObject c : carsIn(subtree(s(m, "id")))) {
                if (text.isEmpty() || !s(c, "car_id").toUpperCase().contains(text)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("merchantId", s(c, "merchant_id"));
                o.addProperty("plateNumber", s(c, "car_id"));
                a.add(o);
            }
            JsonObject o = with(ok(), "data", a);
            o.addProperty("message", "success");
            return o;
        });
        route("/app_reportform_mongodb_trajectory_playback", LEGACY, (r, u) -> {
            Set<String> scope = scope(r, u);
            if (scope == null) return err(-5, "商家查询失败");
            JsonObject c = car(r.p("car_id"));
            if (c == null || !scope.contains(s(c, "merchant_id"))) return err(-2, "车牌号不存在");
            long from = lnum(r.p("start_time"), 0), to = lnum(r.p("end_time"), now());
            int page = Math.max(1, num(r.p("page_num"), 1)), size = Math.max(1, num(r.p("page_item_count"), 200));
            List<JsonArray> pts = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("track")) {
                long t = e.getAsJsonArray().get(0).getAsLong();
                if (t >= from && t <= to) pts.add(e.getAsJsonArray());
            }
            if ((page - 1) * size >= pts.size()) return err(-4, "没有更多轨迹");
            JsonArray a = new JsonArray();
            for (JsonArray p : pts.subList((page - 1) * size, Math.min(pts.size(), page * size))) {
                JsonObject o = new JsonObject();
                o.addProperty("time", fmt(p.get(0).getAsLong()));
                o.addProperty("latitude", p.get(1).getAsDouble());
                o.addProperty("longtitude", p.get(2).getAsDouble());
                o.addProperty("speed", p.get(3).getAsDouble());
                a.add(o);
            }
            return with(ok(), "data", a);
        });

        // ---------------- text commands and templates
        route("/app_command_template_get", LEGACY, (r, u) -> {
            if (r.p("template_type").isEmpty()) return err(-1, "其他错误");
            JsonArray a = new JsonArray();
            for (JsonObject t : list("templates")) {
                if (!s(t, "type").equals(r.p("template_type"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", s(t, "id"));
                o.addProperty("template_message", s(t, "template_message"));
                a.add(o);
            }
            return with(ok(), "data", a);
        });
        route("/app_command_send", LEGACY, (r, u) -> {
            Set<String> scope = scope(r, u);
            if (scope == null || r.p("data").isEmpty() || r.p("send_message").isEmpty()) return err(-1, "其他错误");
            List<JsonObject> cars = pick(scope, r.p("data"));
            if (cars.isEmpty()) return err(-1, "其他错误");
            if (cars.size() > n(data, "command_car_limit")) return err(-2, "点名车辆数超过限制");
            String cid = "c" + seq++;
            // Each picked car gets its own recorded entry under the one shared cid, and nothing is
            // delivered to any terminal. The cid is drawn from the same seq counter as media-list
            // commands and push rule ids, so ids are unique across all three.
            for (JsonObject c : cars) record(s(c, "car_id"), r.p("command_type"), r.p("send_message")).addProperty("cid", cid);
            JsonObject o = ok();
            o.addProperty("cid", cid);
            return o;
        });

        // ---------------- live video, playback, downloads
        route("/app_video_surveillance_command", LEGACY, (r, u) -> {
            JsonObject c = car(r.p("imei_id"));
            if (c == null || !subtree(s(u, "merchant_id")).contains(s(c, "merchant_id"))) return err(-1, "终端不存在");
            if (!online(c)) return err(-1, "车辆离线");
            // Opening a channel here only adds a "sim|channel|flag" key to streams, and only for
            // channel numbers from 1 to the car's "channels" count. Closing removes the key. No
            // terminal is asked to push video. For example, channel_id "0x01,0x02" on a
            // two-channel car with data_type 0 adds "<sim>|1|0" and "<sim>|2|0".
            for (String ch : r.p("channel_id").split(",")) {
                String key = s(c, "phone_num") + "|" + channel(ch) + "|" + (r.p("data_type").equals("0") ? "0" : "1");
                if (r.p("close_flag").equals("1")) streams.remove(key);
                else if (channel(ch) >= 1 && channel(ch) <= n(c, "channels")) streams.add(key);
            }
            JsonObject o = ok();
            o.addProperty("msg", "success");
            o.addProperty("phone_num", s(c, "phone_num"));
            o.addProperty("channel_id", r.p("channel_id"));
            return o;
        });
        route("/app_get_video_surveillance_addr", LEGACY, (r, u) -> {
            JsonObject c = carBySim(r.p("phone_num"));
            if (c == null || r.p("channel_id").isEmpty()) return err(-1, "其他错误");
            String flag = r.p("flag").equals("0") ? "0" : "1";
            int ch = channel(r.p("channel_id"));
            // The address is handed out as soon as the key from the surveillance command is
            // present, with no wait for a terminal. An unopened channel gets -2, which the app
            // treats as a cue to poll again.
            if (!streams.contains(s(c, "phone_num") + "|" + ch + "|" + flag)) return err(-2, "轮询获取地址");
            JsonObject d = new JsonObject();
            d.addProperty("channel_id", r.p("channel_id"));
            d.addProperty("pull_addr", "http://" + r.host + "/video?stream=" + s(c, "phone_num") + "_" + ch);
            JsonArray a = new JsonArray();
            a.add(d);
            return with(ok(), "data", a);
        });
        route("/app_send_get_video_media_list_command", LEGACY, (r, u) -> {
            JsonObject c = car(r.p("car_id"));
            if (c == null || !subtree(s(u, "merchant_id")).contains(s(c, "merchant_id"))) return err(-1, "其他错误");
            if (!online(c)) return err(-1, "车辆离线");
            String cid = "c" + seq++;
            switch (r.p("play_flag")) {
                case "1": // play one file: the terminal opens a playback stream on that channel
                    // The key uses flag 0, the same flag as live video with data_type 0, so
                    // /app_get_video_surveillance_addr with flag 0 returns an address for this
                    // playback channel. A missing or bad channel number gives channel 0.
                    streams.add(s(c, "phone_num") + "|" + num(r.p("channel"), 0) + "|0");
                    break;
                case "2": // upload a file for download
                    // Nothing is fetched from the terminal. The entry goes straight into the
                    // user's download list with use_flag 1 and a /files/ url on this server, as
                    // long as the name matches one of the car's media entries.
                    JsonObject file = mediaFile(c, r.p("file_name"));
                    if (file == null) return err(-2, "视频和图片数据为空");
                    JsonArray mine = downloads.computeIfAbsent(r.p("username"), k -> new JsonArray());
                    for (JsonObject d : objects(mine)) {
                        if (s(d, "file_name").equals(r.p("file_name"))) {
                            JsonObject o = err(-6, "该文件已经在下载列表中");
                            o.addProperty("cid", cid);
                            return o;
                        }
                    }
                    JsonObject d = new JsonObject();
                    d.addProperty("file_name", s(file, "file_name"));
                    d.addProperty("file_url", "http://" + r.host + "/files/" + s(file, "file_name"));
                    d.addProperty("use_flag", 1);
                    mine.add(d);
                    break;
                default: // list
                    JsonObject q = new JsonObject();
                    q.addProperty("car_id", s(c, "car_id"));
                    // Only the car is remembered under the cid. /app_get_video_media_list later
                    // filters the data file's media entries itself, rather than waiting for a list
                    // reported by a terminal.
                    mediaCommands.put(cid, q);
            }
            JsonObject o = ok();
            o.addProperty("cid", cid);
            return o;
        });
        route("/app_get_video_media_list", LEGACY, (r, u) -> {
            JsonObject q = mediaCommands.get(r.p("cid"));
            JsonObject c = car(r.p("car_id"));
            if (q == null || c == null || !s(q, "car_id").equals(s(c, "car_id"))) return err(-1, "其他错误");
            long from = parse(r.p("start_time"), Long.MIN_VALUE), to = parse(r.p("end_time"), Long.MAX_VALUE);
            int ch = num(r.p("channel"), 0);
            JsonArray a = new JsonArray();
            for (JsonObject m : objects(c.getAsJsonArray("media"))) {
                if (ch != 0 && n(m, "channel") != ch) continue;
                if (l(m, "end") < from || l(m, "start") > to) continue;
                JsonObject o = new JsonObject();
                o.addProperty("start_time", fmt(l(m, "start")));
                o.addProperty("end_time", fmt(l(m, "end")));
                o.addProperty("channel", n(m, "channel"));
                o.addProperty("file_size", l(m, "file_size"));
                o.addProperty("file_name", s(m, "file_name"));
                o.addProperty("alarm_flags", s(m, "alarm_flags").isEmpty() ? "0" : s(m, "alarm_flags"));
                a.add(o);
            }
            return with(ok(), "data", a);
        });
        route("/app_video_media_control", LEGACY, (r, u) -> {
            JsonObject c = car(r.p("car_id"));
            if (c == null || r.p("ctrl").isEmpty()) return err(-1, "其他错误");
            if (r.p("ctrl").equals("2")) streams.remove(s(c, "phone_num") + "|" + num(r.p("channel"), 0) + "|0");
            return ok();
        });
        route("/app_reportform_mongodb_trajectory_download_list", LEGACY, (r, u) -> {
            JsonArray mine = downloads.get(r.p("username"));
            return with(ok(), "data", mine == null ? new JsonArray() : mine);
        });
        route("/app_reportform_mongodb_get_imgurl", LEGACY, (r, u) -> {
            String url = r.p("url");
            if (!url.contains("/files/") && !url.contains("/media/")) return err(-1, "其他错误");
            String path = url.substring(url.indexOf('/', url.indexOf("//") + 2));
            long expires = now() + 3600;
            JsonObject o = ok();
            o.addProperty("url", url + "?expires=" + expires + "&sign=" + md5(path + expires));
            return o;
        });

        // ---------------- active-safety (risk) alarms
        route("/app_reportform_get_warning_level", LEGACY, (r, u) -> {
            JsonObject d = new JsonObject();
            for (JsonObject level : list("risk_types")) {
                JsonObject o = new JsonObject();
                o.addProperty("level_des", s(level, "level_des"));
                o.add("warnings", level.get("warnings"));
                d.add(s(level, "level"), o);
            }
            return with(ok(), "data", d);
        });
        route("/app_reportform_push_event_show", LEGACY, (r, u) -> {
            Set<String> scope = scope(r, u);
            if (scope == null) return err(-4, "获取商家映射失败");
            int size = num(r.p("page_item_count"), 20);
            int page = Math.max(1, num(r.p("page_num").isEmpty() ? r.p("page") : r.p("page_num"), 1));
            int skip = num(r.p("skip_et_num"), 0);
            return riskPage(r, riskEvents(r, scope, true), skip > 0 ? skip : (page - 1) * size, size);
        });
        route("/app_reportform_mongodb_event_show", LEGACY, (r, u) -> {
            Set<String> scope = scope(r, u);
            if (scope == null) return err(-4, "获取商家映射失败");
            int size = num(r.p("page_item_count"), 20), page = Math.max(1, num(r.p("page_num"), 1));
            return riskPage(r, riskEvents(r, scope, false), (page - 1) * size, size);
        });
        route("/app_reportform_push_event_count", LEGACY, (r, u) -> {
            Set<String> scope = scope(r, u);
            if (scope == null) return err(-4, "获取商家映射失败");
            Integer status = r.p("status").isEmpty() ? null : num(r.p("status"), 0);
            int count = 0;
            for (JsonObject e : riskEvents(r, scope, true)) {
                if (status == null || n(e, "message_status") == status) count++;
            }
            JsonObject o = ok();
            o.addProperty("count", count);
            return o;
        });
        route("/app_reportform_push_message_info", LEGACY, (r, u) -> {
            Set<String> scope = scope(r, u);
            if (scope == null) return err(-4, "获取商家映射失败");
            JsonObject e = riskEvent(r.p("message_id"));
            if (e == null || !scope.contains(s(car(s(e, "car_id")), "merchant_id"))) return err(-1, "其他错误");
            JsonArray a = new JsonArray();
            a.add(riskView(r, e));
            return with(ok(), "data", a);
        });
        route("/app_reportform_push_message_deal", LEGACY, (r, u) -> {
            Set<String> scope = scope(r, u);
            if (scope == null) return err(-4, "获取商家映射失败");
            JsonObject e = riskEvent(r.p("message_id"));
            int status = num(r.p("message_status"), -1);
            if (e == null || status < 0 || status > 2 || !scope.contains(s(car(s(e, "car_id")), "merchant_id"))) {
                return err(-1, "其他错误");
            }
            e.addProperty("message_status", status);
            return ok();
        });
        route("/app_reportform_mongodb_deal_event", LEGACY, (r, u) -> {
            JsonObject e = riskEvent(r.p("etid"));
            String mode = r.p("deal_mode");
            if (e == null || !(mode.equals("1") || mode.equals("2"))) return err(-1, "其他错误");
            if (mode.equals("2") && r.p("tts_message").isEmpty()) return err(-1, "其他错误");
            e.addProperty("ack", mode);
            e.addProperty("deal_person", r.p("deal_person"));
            e.addProperty("deal_time", fmt(now()));
            // The TTS text is only recorded like any other command. No vehicle speaks it.
            if (mode.equals("2")) record(s(e, "car_id"), "tts", r.p("tts_message"));
            return ok();
        });

        // ---------------- statistics
        route("/app_reportform_mongodb_mileage_ed_count", LEGACY, (r, u) -> {
            Set<String> scope = scope(r, u);
            if (scope == null) return err(-1, "其他错误");
            List<JsonObject> cars = carsIn(scope);
            if (!r.p("car_id").isEmpty()) {
                JsonObject c = car(r.p("car_id"));
                // the app reads -3 here as "no such plate", but its BaseConsumer takes -3 as an expired
                // token first, so an unknown plate is answered with -1
                if (c == null || !scope.contains(s(c, "merchant_id"))) return err(-1, "车牌不存在");
                cars = Collections.singletonList(c);
            }
            if (!r.p("drname").isEmpty()) {
                List<JsonObject> byDriver = new ArrayList<>();
                for (JsonObject c : cars) if (s(c, "drname").equals(r.p("drname"))) byDriver.add(c);
                if (byDriver.isEmpty()) return err(-5, "驾驶员不存在");
                cars = byDriver;
            }
            return mileage(r, cars);
        });
        route("/app_reportform_mongodb_device_edavg_top10", LEGACY, (r, u) -> {
            Set<String> scope = scope(r, u);
            if (scope == null) return err(-1, "其他错误");
            int days = r.p("date_flag").equals("0") ? 1 : r.p("date_flag").equals("2") ? 30 : 7;
            long from = startOfDay(now()) - (days - 1) * 86400L;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : carsIn(scope)) {
                int events = 0;
                for (JsonObject e : list("risk_events")) {
                    if (s(e, "car_id").equals(s(c, "car_id")) && l(e, "ts") >= from) events++;
                }
                double km = n(c, "mileage_per_day") * (double) days;
                if (events == 0 || km <= 0) continue;
                JsonObject o = new JsonObject();
                o.addProperty("car_id", s(c, "car_id"));
                o.addProperty("edavg", Math.round(events * 10000.0 / km) / 100.0);
                rows.add(o);
            }
            if (rows.isEmpty()) return err(-2, "设备TOP10数据为空");
            rows.sort((a, b) -> Double.compare(b.get("edavg").getAsDouble(), a.get("edavg").getAsDouble()));
            JsonArray a = new JsonArray();
            for (JsonObject o : rows.subList(0, Math.min(10, rows.size()))) a.add(o);
            return with(ok(), "data", a);
        });

        // ---------------- platform (drive) alarms, gateway
        route("/gateway/codeTable/getAlarmCode", GATEWAY, (r, u) -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            JsonArray a = new JsonArray();
            for (JsonObject t : list("alarm_types")) a.add(t);
            o.add("data", a);
            return o;
        });
        route("/gateway/plateAlarm/reportform_push_event_list", GATEWAY, (r, u) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : driveAlarms(u, r.b("plate_number"), "")) if (n(a, "status") != 2) rows.add(a);
            int size = Math.max(1, num(r.b("page_item_count"), 20)), page = Math.max(1, num(r.b("page_num"), 1));
            int skip = num(r.b("skip_et_num"), 0), from = skip > 0 ? skip : (page - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = from; i < rows.size() && i < from + size; i++) {
                JsonObject a = rows.get(i), c = car(s(a, "car_id"));
                JsonObject o = new JsonObject();
                o.addProperty("bmessageId", s(a, "id"));
                o.addProperty("comment", s(a, "car_id"));
                o.addProperty("message", alarmTypeName(n(a, "rp_type")));
                o.addProperty("msgTime", l(a, "start") * 1000);
                o.addProperty("speed", n(a, "speed"));
                o.addProperty("status", n(a, "status"));
                o.addProperty("rpType", n(a, "rp_type"));
                o.addProperty("phoneNum", s(c, "driver_phonenum"));
                o.add("start", point(l(a, "start") * 1000, s(a, "start_location")));
                o.add("opt", opt(a));
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return with(ok(), "data", d);
        });
        route("/gateway/plateAlarm/reportform_push_event_count", GATEWAY, (r, u) -> {
            int count = 0;
            for (JsonObject a : driveAlarms(u, "", "")) if (n(a, "status") == 0) count++;
            JsonObject d = new JsonObject();
            d.addProperty("count", count);
            return with(ok(), "data", d);
        });
        route("/gateway/plateAlarm/reportform_push_message_detail", GATEWAY, (r, u) -> {
            JsonObject a = driveAlarm(r.p("messageId"));
            if (a == null || !driveAlarms(u, "", "").contains(a)) return err(-1, "其他错误");
            JsonObject c = car(s(a, "car_id"));
            JsonObject d = new JsonObject();
            d.addProperty("rpType", n(a, "rp_type"));
            d.addProperty("plateNumber", s(a, "car_id"));
            d.addProperty("phoneNum", s(c, "driver_phonenum"));
            span(d, a);
            d.add("opt", opt(a));
            JsonArray gps = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("track")) {
                JsonArray p = e.getAsJsonArray();
                long t = p.get(0).getAsLong();
                if (t < l(a, "start") || t > (l(a, "end") > 0 ? l(a, "end") : l(a, "start"))) continue;
                JsonObject g = new JsonObject();
                g.addProperty("latitude", p.get(1).getAsDouble());
                g.addProperty("longtitude", p.get(2).getAsDouble());
                gps.add(g);
            }
            JsonObject x = new JsonObject();
            x.add("data", d);
            x.add("gpsData", gps);
            return with(ok(), "data", x);
        });
        route("/gateway/plateAlarm/ed_platform_list", GATEWAY, (r, u) -> {
            long from = lnum(r.b("start_time"), 0), to = lnum(r.b("end_time"), 0);
            Set<Integer> types = ints(r.b("rp_type"));
            String opt = r.b("optType");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : driveAlarms(u, r.b("plate_number"), r.b("merCarJson"))) {
                if (l(a, "start") < from || (to > 0 && l(a, "start") > to)) continue;
                if (types != null && !types.contains(n(a, "rp_type"))) continue;
                boolean handled = n(a, "opt_type") >= 2;
                if (opt.equals("1") && handled || opt.equals("2") && !handled) continue;
                rows.add(a);
            }
            int size = Math.max(1, num(r.b("page_size"), 20)), page = Math.max(1, num(r.b("page_num"), 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
                JsonObject a = rows.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("id", s(a, "id"));
                o.addProperty("plateNumber", s(a, "car_id"));
                o.addProperty("rpType", n(a, "rp_type"));
                o.addProperty("speed", n(a, "speed"));
                span(o, a);
                o.add("opt", opt(a));
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("dataList", list);
            return with(ok(), "data", d);
        });
        route("/gateway/plateAlarm/event_message_deal", GATEWAY, (r, u) -> {
            JsonObject a = driveAlarm(r.b("messageId"));
            if (a == null || !driveAlarms(u, "", "").contains(a)) return err(-1, "其他错误");
            int status = num(r.b("messageStatus"), -1);
            if (status == 1 || status == 2) {
                a.addProperty("status", status);
            } else if (status == 4) {
                a.addProperty("status", Math.max(1, n(a, "status")));
                a.addProperty("opt_type", Math.max(2, num(r.b("optType"), 2)));
                a.addProperty("opt_time", String.valueOf(now()));
            } else {
                return err(-1, "其他错误");
            }
            JsonObject o = ok();
            o.addProperty("msg", "success");
            return o;
        });

        // ---------------- push settings, gateway
        route("/gateway/alarmManage/getAlarmSet", GATEWAY, (r, u) -> {
            if (r.p("deviceId").isEmpty()) return err(-1, "deviceId为空");
            JsonObject o = with(ok(), "data", rules(r.p("deviceId"), u));
            o.addProperty("message", "success");
            return o;
        });
        route("/gateway/alarmManage/setAlarmVal", GATEWAY, (r, u) -> {
            String device = r.b("deviceId"), scope = r.b("isAll");
            int val = num(r.b("val"), -1), source = num(r.b("alarmSource"), -1);
            if (device.isEmpty() || (val != 0 && val != 1)) return err(-1, "参数错误");
            JsonObject rules = rules(device, u);
            JsonObject group = source == 1 ? rules.getAsJsonObject("plateData") : source == 2 ? rules.getAsJsonObject("deviceData") : null;
            if (scope.equals("all")) {
                rules.addProperty("switchValue", val);
            } else if (scope.equals("mid") && group != null) {
                group.addProperty("switchValue", val);
                for (JsonObject t : objects(group.getAsJsonArray("data"))) t.addProperty("switchValue", val);
            } else if (scope.equals("small") && group != null) {
                JsonObject hit = null;
                for (JsonObject t : objects(group.getAsJsonArray("data"))) {
                    if (String.valueOf(n(t, "alarmType")).equals(r.b("alarmType"))) hit = t;
                }
                if (hit == null) return err(-1, "报警类型不存在");
                hit.addProperty("switchValue", val);
            } else {
                return err(-1, "参数错误");
            }
            rules.addProperty("optTime", now() * 1000);
            rules.addProperty("optUser", n(u, "user_id"));
            JsonObject o = ok();
            o.addProperty("msg", "success");
            return o;
        });
    }

    /** Channel number from "0x0a" (hex, as the live video calls send it) or "10". */
    private static int channel(String v) {
        String t = v.trim();
        try {
            return t.startsWith("0x") ? Integer.parseInt(t.substring(2), 16) : Integer.parseInt(t);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private long parse(String v, long def) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(v).getTime() / 1000;
        } catch (Exception e) {
            return def;
        }
    }

    private JsonObject mediaFile(JsonObject car, String name) {
        for (JsonObject m : objects(car.getAsJsonArray("media"))) if (s(m, "file_name").equals(name)) return m;
        return null;
    }

    private JsonObject gps(Req r, List<JsonObject> cars, String state, boolean gateway) {
        JsonArray a = new JsonArray();
        int on = onlineCount(cars), off = cars.size() - on;
        for (JsonObject c : cars) {
            if (state.equals("1") && !online(c) || state.equals("2") && online(c)) continue;
            a.add(carView(r, c));
        }
        if (!gateway) {
            JsonObject o = with(ok(), "data", a);
            o.addProperty("online_num", on);
            o.addProperty("offline_num", off);
            return o;
        }
        JsonObject d = new JsonObject();
        d.addProperty("onlineNum", on);
        d.addProperty("offlineNum", off);
        d.add("list", a);
        return with(ok(), "data", d);
    }

    private static long startOfDay(long sec) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(day(sec)).getTime() / 1000;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Per day in [start_time, end_time]: alarms (ed_count), the cars' mileage and alarms per 100 km
     * (edavg); per alarm type and per risk level for the whole window.
     */
    private JsonObject mileage(Req r, List<JsonObject> cars) {
        long to = lnum(r.p("end_time"), now()), from = lnum(r.p("start_time"), to - 6 * 86400L);
        if (from > to) return err(-1, "其他错误");
        Set<Integer> types = ints(r.p("rp_type"));
        Set<String> plates = new HashSet<>();
        int kmPerDay = 0;
        for (JsonObject c : cars) {
            plates.add(s(c, "car_id"));
            kmPerDay += n(c, "mileage_per_day");
        }
        Map<String, Integer> perDay = new LinkedHashMap<>();
        for (long d = startOfDay(from); d <= to && perDay.size() < 400; d += 86400) perDay.put(day(d), 0);
        // the types are the newest day's: the app shares them out of that day's ed_count
        String newest = day(to);
        Map<String, Integer> perType = new LinkedHashMap<>();
        Map<String, Integer> perLevel = new LinkedHashMap<>();
        for (JsonObject e : list("risk_events")) {
            if (!plates.contains(s(e, "car_id")) || l(e, "ts") < from || l(e, "ts") > to) continue;
            if (types != null && !types.contains(n(e, "rp_type"))) continue;
            String eventDay = day(l(e, "ts"));
            perDay.merge(eventDay, 1, Integer::sum);
            if (eventDay.equals(newest)) perType.merge(riskTypeName(n(e, "rp_type")), 1, Integer::sum);
            perLevel.merge(String.valueOf(n(e, "risk_level")), 1, Integer::sum);
        }
        JsonArray days = new JsonArray();
        for (Map.Entry<String, Integer> d : perDay.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("date", d.getKey());
            o.addProperty("ed_count", d.getValue());
            o.addProperty("mileage", kmPerDay);
            o.addProperty("edavg", kmPerDay > 0 ? Math.round(d.getValue() * 100f / kmPerDay) : 0);
            days.add(o);
        }
        JsonArray all = new JsonArray();
        for (Map.Entry<String, Integer> t : perType.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("rptype_desp", t.getKey());
            o.addProperty("ed_count_all", t.getValue());
            all.add(o);
        }
        JsonObject levels = new JsonObject();
        for (Map.Entry<String, Integer> t : perLevel.entrySet()) levels.addProperty(t.getKey(), t.getValue());
        JsonObject o = ok();
        o.add("ed_level_count_all", all);
        o.add("data", days);
        o.add("level_count", levels);
        return o;
    }

    /** Push settings of one device; created on first use with every alarm switched on. */
    private JsonObject rules(String device, JsonObject user) {
        JsonObject rules = pushRules.get(device);
        if (rules != null) return rules;
        rules = new JsonObject();
        rules.addProperty("_id", "r" + seq++);
        rules.addProperty("deviceId", device);
        rules.addProperty("switchValue", 1);
        rules.addProperty("optTime", now() * 1000);
        rules.addProperty("optUser", n(user, "user_id"));
        JsonArray device2 = new JsonArray();
        for (JsonObject level : list("risk_types")) {
            for (JsonObject w : objects(level.getAsJsonArray("warnings"))) device2.add(rule(num(s(w, "rptype"), 0), s(w, "rpdes")));
        }
        JsonArray plate = new JsonArray();
        for (JsonObject t : list("alarm_types")) plate.add(rule(n(t, "val"), s(t, "label")));
        rules.add("deviceData", group(2, "设备报警", device2));
        rules.add("plateData", group(1, "平台报警", plate));
        pushRules.put(device, rules);
        return rules;
    }

    private static JsonObject rule(int type, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("switchValue", 1);
        o.addProperty("alarmType", type);
        o.addProperty("alarmDesc", desc);
        return o;
    }

    private static JsonObject group(int source, String desc, JsonArray items) {
        JsonObject o = new JsonObject();
        o.addProperty("switchValue", 1);
        o.addProperty("alarmSource", source);
        o.addProperty("alarmDesc", desc);
        o.add("data", items);
        return o;
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            if (r.path.startsWith("/media/") || r.path.startsWith("/files/") || r.path.equals("/privacyPolicy")) {
                serveFile(ex, r);
                return;
            }
            Object[] route = routes.get(r.path);
            JsonObject out;
            if (route == null) {
                send(ex, 404, "application/json", bytes(err(-1, "no such endpoint: " + r.path)));
                return;
            }
            synchronized (this) {
                int auth = (Integer) route[0];
                JsonObject user = auth == LEGACY ? tokens.get(r.p("dtoken"))
                        : auth == GATEWAY ? tokens.get(r.authToken.replaceFirst("^Bearer ", "")) : null;
                if (auth != OPEN && user == null) {
                    out = new JsonObject();
                    out.addProperty(r.path.endsWith("/getAlarmCode") ? "code" : "ret", -3);
                    out.addProperty("msg", "token失效");
                } else {
                    try {
                        out = ((Route) route[1]).handle(r, user);
                    } catch (RuntimeException bad) { // malformed filter JSON, numbers and the like
                        out = err(-1, "参数错误: " + bad.getMessage());
                    }
                }
            }
            send(ex, 200, "application/json;charset=utf-8", bytes(out));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] bytes(JsonObject o) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host != null ? host : "127.0.0.1:" + port();
        String token = ex.getRequestHeaders().getFirst("AuthToken");
        r.authToken = token == null ? "" : token.trim();
        form(r.p, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String text = new String(body, StandardCharsets.UTF_8).trim();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") || text.startsWith("{")) {
            if (!text.isEmpty()) r.body = new JsonParser().parse(text).getAsJsonObject();
        } else {
            form(r.p, text);
        }
        return r;
    }

    private static void form(Map<String, String> into, String raw) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /**
     * /privacyPolicy: the policy text of the data file. /media/x: alarm pictures (a small generated
     * image) and clips. /files/x: uploaded terminal files and the app package, with a valid sign
     * when they carry one. Files are placeholder bytes of the listed size (capped at 1 MB).
     */
    private void serveFile(HttpExchange ex, Req r) throws IOException {
        if (r.path.equals("/privacyPolicy")) {
            send(ex, 200, "text/html;charset=utf-8", s(data, "privacy_policy").getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (r.p.containsKey("sign")) {
            long expires = lnum(r.p("expires"), 0);
            if (expires < now() || !r.p("sign").equals(md5(r.path + expires))) {
                send(ex, 403, "text/plain", "bad sign".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        String name = r.path.substring(r.path.lastIndexOf('/') + 1).toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".png")) {
            BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            // Each image is a single solid colour taken from the file name's hash, so the same
            // name always gives the same colour, and different names give one of 0x60 shades.
            int rgb = 0x3050A0 + (Math.abs(name.hashCode()) % 0x60) * 0x010101;
            for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", out);
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", out.toByteArray());
            return;
        }
        // Files that match no car's media entry are sent as 4096 bytes. The body is always
        // zero-filled, whatever the size.
        long size = 4096;
        for (JsonObject c : list("cars")) {
            JsonObject m = mediaFile(c, r.path.substring(r.path.lastIndexOf('/') + 1));
            if (m != null) size = l(m, "file_size");
        }
        send(ex, 200, name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", new byte[(int) Math.min(size, 1 << 20)]);
    }
}
