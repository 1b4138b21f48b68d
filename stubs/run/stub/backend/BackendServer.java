/*
 * STAND-IN for the app's backend server, which is gone: a small local replacement (see the class
 * comment below for what it answers and its Java API).
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the app's backend server (the real one is gone). Plain Java: com.sun.net.httpserver
 * and Gson. All data lives in memory and is fresh on each start. It answers every URL that
 * InwiseOkHttpUtil builds, with the envelope {codeId, message, dataObject} (codeId 1 = ok).
 * SMS codes are printed to the log (stdout) instead of being sent. Articles come from
 * articles.txt, the version file from app_version.json and the apk from sleep.apk, all next to
 * this file (directory: system property "backend.dir", default stubs/run/stub/backend).
 *
 * Java API (for tests and the start program):
 *   static BackendServer start(int port)       start a fresh server (the app uses 8089)
 *   void stop()
 *   static void main(String[] args)            run as its own program on port 8089 (or args[0])
 *   String lastSmsCode(String phone)           the last SMS code "sent" (logged) to that phone
 *   int addUser(String phone, String password) a registered account; returns its userId
 *   int userId(String phone)                   -1 when unknown
 *   void setNickname(int userId, String nickname)
 *   void bindDevice(int userId, String deviceNo, String mac, String name)
 *   void addRecord(String deviceNo, String recordJson)   same as POST api/v2/stub/uploadRecord?deviceNo=..
 *   static String nightRecord(String day, int heartScore, int breathScore, int sleepScore)
 *                                              a whole night's record for day "yyyy-MM-dd"
 *   void follow(int fromUserId, int toUserId, boolean accepted)   (pending request when !accepted)
 *   void setVersion(String versionName)        versionName of the version file
 *
 * Record JSON (upload body): {"timestampOfDay": "yyyy-MM-dd" or millis, "heartBeatRateScore",
 *   "breathRateScore", "sleepRateScore", "sensorChannel", "breathStage": [..], "sleepStage": [..],
 *   "points": [{"timestamp": "yyyy-MM-dd HH:mm:ss" or millis, "heartBeatRate", "breathRate",
 *   "sensorChannel"}]}  (2-minute points). A new upload for the same device and day replaces it.
 * Times on the wire are millis (as the app sends them), days in this JVM's time zone.
 */
public class BackendServer {

    public static final int PORT = 8089;

    static class User {
        int id;
        String phone, password, nickname, avatar, birthday, height, weight;
        int gender;
        String ticket;
        Map<String, byte[]> images = new HashMap<>();
    }

    static class Device {
        int userId;
        String no, mac, name;
    }

    static class Follow {
        int from, to, status; // 0 pending, 1 accepted, -1 refused
        String memo;
    }

    static class Article {
        int id, clicks;
        boolean banner;
        String name, description, body;
        List<Integer> likes = new ArrayList<>();
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final File dir;
    private final Random random = new Random();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();   // token -> userId
    private final Map<String, String> keys = new HashMap<>();      // token -> key (sign)
    private final Map<String, String> smsCodes = new HashMap<>();  // "regist:"/"forgot:" + phone -> code
    private final Map<String, String> lastSms = new HashMap<>();
    private final List<Device> devices = new ArrayList<>();
    private final Map<String, TreeMap<String, JsonObject>> records = new HashMap<>(); // deviceNo -> day -> record
    private final List<Follow> follows = new ArrayList<>();
    private final List<Article> articles = new ArrayList<>();
    private String versionName;
    private int nextUserId = 1, nextPointId = 1;

    private BackendServer(int port) throws IOException {
        dir = new File(System.getProperty("backend.dir", "stubs/run/stub/backend"));
        loadArticles();
        JsonObject version = JsonParser.parseString(read("app_version.json")).getAsJsonObject();
        versionName = version.getAsJsonObject("RESULT").get("versionName").getAsString();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        log("listening on http://127.0.0.1:" + port + "/");
    }

    public static BackendServer start(int port) {
        for (int tries = 0; ; tries++) {
            try {
                return new BackendServer(port);
            } catch (java.net.BindException e) {
                if (tries == 30) throw new RuntimeException("port " + port + " stays busy", e);
                try {
                    Thread.sleep(100); // a server that was just stopped may still hold the port
                } catch (InterruptedException ie) {
                    throw new RuntimeException(ie);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
    }

    // ---- seeding: the same stores the HTTP calls use ----

    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    public synchronized int addUser(String phone, String password) {
        User u = new User();
        u.id = nextUserId++;
        u.phone = phone;
        u.password = password;
        users.put(u.id, u);
        log("user " + u.id + " registered: " + phone);
        return u.id;
    }

    public synchronized int userId(String phone) {
        User u = byPhone(phone);
        return u == null ? -1 : u.id;
    }

    public synchronized void setNickname(int userId, String nickname) {
        users.get(userId).nickname = nickname;
    }

    public synchronized void bindDevice(int userId, String deviceNo, String mac, String name) {
        String err = bind(userId, deviceNo, mac, name);
        if (err != null) {
            throw new IllegalStateException(err);
        }
    }

    public synchronized void addRecord(String deviceNo, String recordJson) {
        JsonObject in = JsonParser.parseString(recordJson).getAsJsonObject();
        JsonArray points = in.has("points") ? in.getAsJsonArray("points") : new JsonArray();
        String day;
        if (in.has("timestampOfDay")) {
            day = dayOf(in.get("timestampOfDay").getAsString());
        } else {
            day = dayOf(points.get(0).getAsJsonObject().get("timestamp").getAsString());
        }
        String channel = in.has("sensorChannel") ? in.get("sensorChannel").getAsString() : "2";
        JsonObject r = new JsonObject();
        r.addProperty("heartBeatRateScore", in.get("heartBeatRateScore").getAsInt());
        r.addProperty("breathRateScore", in.get("breathRateScore").getAsInt());
        r.addProperty("sleepRateScore", in.get("sleepRateScore").getAsInt());
        r.addProperty("sensorChannel", channel);
        r.addProperty("timestampOfDay", millis(day + " 00:00:00"));
        r.add("breathStage", in.has("breathStage") ? in.get("breathStage") : new JsonArray());
        r.add("sleepStage", in.has("sleepStage") ? in.get("sleepStage") : new JsonArray());
        JsonArray out = new JsonArray();
        for (JsonElement e : points) {
            JsonObject p = e.getAsJsonObject();
            JsonObject q = new JsonObject();
            q.addProperty("heartBeatRate", p.get("heartBeatRate").getAsInt());
            q.addProperty("breathRate", p.get("breathRate").getAsInt());
            String t = p.get("timestamp").getAsString();
            q.addProperty("timestamp", t.contains("-") ? millis(t) : Long.parseLong(t));
            q.addProperty("sensorChannel", p.has("sensorChannel") ? p.get("sensorChannel").getAsString() : channel);
            q.addProperty("inwiseDaliyDataId", nextPointId++);
            out.add(q);
        }
        r.add("points", out);
        records.computeIfAbsent(deviceNo, k -> new TreeMap<>()).put(day, r);
        log("record stored: device " + deviceNo + ", " + day + ", " + out.size() + " points");
    }

    /** A whole night (00:00 to 06:58, every 2 minutes) for day "yyyy-MM-dd" with these scores. */
    public static String nightRecord(String day, int heartScore, int breathScore, int sleepScore) {
        JsonObject r = new JsonObject();
        r.addProperty("timestampOfDay", day);
        r.addProperty("heartBeatRateScore", heartScore);
        r.addProperty("breathRateScore", breathScore);
        r.addProperty("sleepRateScore", sleepScore);
        JsonArray points = new JsonArray();
        for (int i = 0; i < 210; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("timestamp", String.format("%s %02d:%02d:00", day, i * 2 / 60, i * 2 % 60));
            p.addProperty("heartBeatRate", 55 + (i + heartScore) % 20);
            p.addProperty("breathRate", 12 + (i + breathScore) % 6);
            p.addProperty("sensorChannel", "2");
            points.add(p);
        }
        r.add("points", points);
        JsonArray sleep = new JsonArray(), breath = new JsonArray();
        for (int i = 0; i < 196; i++) {
            sleep.add(i < 10 || i >= 186 ? 3 : (i / 20 + sleepScore) % 3);
            breath.add(i % 50 == 25 ? 1 : 0);
        }
        r.add("sleepStage", sleep);
        r.add("breathStage", breath);
        return r.toString();
    }

    public synchronized void follow(int fromUserId, int toUserId, boolean accepted) {
        Follow f = request(fromUserId, toUserId, null);
        f.status = accepted ? 1 : 0;
    }

    public synchronized void setVersion(String versionName) {
        this.versionName = versionName;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if ("POST".equals(ex.getRequestMethod()) && !path.endsWith("uploadRecord")) {
                q.putAll(params(new String(body, StandardCharsets.UTF_8)));
            }
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("/images/") || path.startsWith("/article/") || path.startsWith("/apk/")) {
                serveFile(ex, path, base);
                return;
            }
            JsonObject answer;
            synchronized (this) {
                answer = api(path.substring(1), q, body, base);
            }
            log(ex.getRequestMethod() + " " + path + " -> " + answer.get("codeId") + " " + answer.get("message"));
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject api(String path, Map<String, String> q, byte[] body, String base) {
        switch (path) {
            case "api/v2/shopService/login": {
                User u = byPhone(q.get("phoneNo"));
                if (u == null) return fail("该用户不存在");
                if (!u.password.equals(q.get("password"))) return fail("密码错误");
                String token = UUID.randomUUID().toString().replace("-", "");
                String key = Long.toHexString(random.nextLong());
                tokens.put(token, u.id);
                keys.put(token, key);
                JsonObject d = new JsonObject();
                d.addProperty("key", key);
                d.addProperty("token", token);
                return ok(d);
            }
            case "api/v2/shopService/registCode":
                if (byPhone(q.get("phoneNo")) != null) return fail("该手机号已注册");
                return sms("regist:", q.get("phoneNo"));
            case "api/v2/shopService/forgotPassCode":
                if (byPhone(q.get("phoneNo")) == null) return fail("该手机号未注册");
                return sms("forgot:", q.get("phoneNo"));
            case "api/v2/shopService/regist": {
                String phone = q.get("phoneNo");
                if (byPhone(phone) != null) return fail("该手机号已注册");
                if (!useCode("regist:" + phone, q.get("code"))) return fail("验证码错误");
                addUser(phone, q.get("password"));
                return ok(null);
            }
            case "api/v2/shopService/forgotPass": {
                User u = byPhone(q.get("phoneNo"));
                if (u == null) return fail("该手机号未注册");
                if (!useCode("forgot:" + u.phone, q.get("code"))) return fail("验证码错误");
                u.password = q.get("password");
                return ok(null);
            }
            case "api/v2/stub/uploadRecord":
                addRecord(q.get("deviceNo"), new String(body, StandardCharsets.UTF_8));
                return ok(null);
        }
        // the rest needs a login: token and sign as parameters, or inside the "json" form field
        if (q.containsKey("json")) {
            JsonObject j = JsonParser.parseString(q.get("json")).getAsJsonObject();
            q.put("token", str(j, "token"));
            q.put("sign", str(j, "sign"));
        }
        Integer uid = tokens.get(q.get("token"));
        if (uid == null || !keys.get(q.get("token")).equals(q.get("sign"))) {
            return fail(-1, "登录已失效,请重新登录");
        }
        User me = users.get(uid);
        switch (path) {
            case "api/v2/shopService/userInfo":
                return ok(userJson(me));
            case "api/v2/shopService/updateUser": {
                JsonObject j = JsonParser.parseString(q.get("json")).getAsJsonObject();
                if (j.has("nickname")) me.nickname = str(j, "nickname");
                if (j.has("avatar")) me.avatar = str(j, "avatar");
                if (j.has("birthday")) me.birthday = str(j, "birthday");
                if (j.has("height")) me.height = str(j, "height");
                if (j.has("weight")) me.weight = str(j, "weight");
                if (j.has("gender") && j.get("gender").getAsInt() != 0) me.gender = j.get("gender").getAsInt();
                return ok(userJson(me));
            }
            case "api/v2/tool/uploadImage": {
                JsonObject j = JsonParser.parseString(q.get("json")).getAsJsonObject();
                byte[] img = Base64.getMimeDecoder().decode(str(j, "image"));
                if (img.length == 0) return fail("图片为空");
                String name = UUID.randomUUID().toString().substring(0, 8) + ".jpg";
                me.images.put(name, img);
                return ok(new com.google.gson.JsonPrimitive(name));
            }
            case "api/v2/shopService/verifyPassword":
                if (!me.password.equals(q.get("password"))) return fail("原密码错误");
                me.ticket = UUID.randomUUID().toString();
                return ok(new com.google.gson.JsonPrimitive(me.ticket));
            case "api/v2/shopService/changePassword":
                if (me.ticket == null || !me.ticket.equals(q.get("ticket"))) return fail("请先验证原密码");
                me.ticket = null;
                me.password = q.get("password");
                return ok(null);
            case "api/v2/device/bind": {
                String err = bind(me.id, q.get("deviceNo"), q.get("deviceMac"), q.get("deviceName"));
                return err == null ? ok(null) : fail(err);
            }
            case "api/v2/device/list": {
                JsonArray a = new JsonArray();
                for (Device d : devices) {
                    if (d.userId == me.id) {
                        JsonObject o = new JsonObject();
                        o.addProperty("deviceNo", d.no);
                        o.addProperty("deviceMac", d.mac);
                        o.addProperty("deviceName", d.name);
                        a.add(o);
                    }
                }
                return ok(a);
            }
            case "api/v2/data/dayScore":
            case "api/v2/data/dayCurve":
            case "api/v2/data/monthCurve":
                return data(path.substring(12), me, q);
            case "api/v2/friend/find": {
                User u = byPhone(q.get("phoneNo"));
                return u == null ? fail("没有找到") : ok(userJson(u));
            }
            case "api/v2/friend/add": {
                User to = users.get(intParam(q, "friendId"));
                if (to == null) return fail("没有找到");
                if (to.id == me.id) return fail("不能关注自己");
                Follow f = request(me.id, to.id, q.get("friendMemoName"));
                if (f.status == 1) return fail("已经关注了");
                f.status = 0;
                return ok(null);
            }
            case "api/v2/friend/list":
            case "api/v2/friend/requests": {
                boolean mine = path.endsWith("list");
                List<JsonObject> rows = new ArrayList<>();
                for (Follow f : follows) {
                    if (mine ? f.from == me.id && f.status == 1 : f.to == me.id) {
                        User other = users.get(mine ? f.to : f.from);
                        JsonObject o = userJson(other);
                        o.addProperty("userId", f.from);
                        o.addProperty("friendId", f.to);
                        if (mine && f.memo != null) o.addProperty("friendMemoName", f.memo);
                        o.addProperty("friendStatus", f.status);
                        rows.add(o);
                    }
                }
                // no friends yet: codeId -1, which ParentPresenter shows as an empty list
                if (mine && rows.isEmpty()) return fail(-1, "暂无关注");
                return ok(page(rows, "content", intParam(q, "page"), intParam(q, "size")));
            }
            case "api/v2/friend/doRequest": {
                Follow f = find(intParam(q, "userId"), me.id);
                if (f == null || f.status != 0) return fail("没有这个请求");
                int status = intParam(q, "status");
                if (status != 1 && status != -1) return fail("参数错误");
                f.status = status;
                return ok(null);
            }
            case "api/v2/friend/delete": {
                Follow f = find(me.id, intParam(q, "friendId"));
                if (f == null) return fail("没有关注该用户");
                follows.remove(f);
                return ok(null);
            }
            case "api/v2/friend/memo": {
                Follow f = find(me.id, intParam(q, "friendId"));
                if (f == null) return fail("没有关注该用户");
                f.memo = q.get("friendMemoName");
                return ok(null);
            }
            case "api/v2/article/list": {
                List<JsonObject> rows = new ArrayList<>();
                for (Article a : articles) {
                    rows.add(articleJson(a, base));
                }
                return ok(page(rows, "articles", intParam(q, "page"), intParam(q, "size")));
            }
            case "api/v2/article/banners": {
                JsonArray a = new JsonArray();
                for (Article ar : articles) {
                    if (ar.banner) a.add(articleJson(ar, base));
                }
                JsonObject d = new JsonObject();
                d.add("banners", a);
                return ok(d);
            }
            case "api/v2/article/open":
            case "api/v2/article/like": {
                int id = intParam(q, "articleId");
                if (id < 1 || id > articles.size()) return fail("文章不存在");
                Article a = articles.get(id - 1);
                if (path.endsWith("like")) {
                    if (a.likes.contains(me.id)) return fail("已经点过赞了");
                    a.likes.add(me.id);
                    return ok(null);
                }
                a.clicks++;
                JsonObject view = new JsonObject();
                view.addProperty("clickCount", a.clicks);
                view.addProperty("likeCount", a.likes.size());
                JsonObject d = new JsonObject();
                d.addProperty("isLike", a.likes.contains(me.id) ? 1 : 0);
                d.add("dataView", view);
                return ok(d);
            }
        }
        return fail(404, "no such call: " + path);
    }

    /** dayScore, dayCurve or monthCurve of the user, or of the friend "friendId" he follows (accepted). */
    private JsonObject data(String what, User me, Map<String, String> q) {
        int owner = me.id;
        if (q.containsKey("friendId")) {
            owner = intParam(q, "friendId");
            Follow f = find(me.id, owner);
            if (f == null || f.status != 1) return fail("没有查看该用户数据的权限");
        }
        if (what.equals("monthCurve")) {
            String start = dayOf(q.get("start")), end = dayOf(q.get("end"));
            TreeMap<String, JsonObject> days = new TreeMap<>();
            for (Device d : devices) {
                if (d.userId == owner && records.containsKey(d.no)) {
                    for (Map.Entry<String, JsonObject> e : records.get(d.no).subMap(start, true, end, true).entrySet()) {
                        days.putIfAbsent(e.getKey(), e.getValue());
                    }
                }
            }
            JsonArray a = new JsonArray();
            for (JsonObject r : days.values()) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"heartBeatRateScore", "breathRateScore", "sleepRateScore", "sensorChannel", "timestampOfDay"}) {
                    o.add(k, r.get(k));
                }
                a.add(o);
            }
            return ok(a);
        }
        String day = dayOf(q.get("timestampOfDay"));
        for (Device d : devices) {
            JsonObject r = d.userId == owner && records.containsKey(d.no) ? records.get(d.no).get(day) : null;
            if (r != null) {
                if (what.equals("dayCurve")) return ok(r.get("points"));
                JsonObject o = r.deepCopy();
                o.remove("points");
                return ok(o);
            }
        }
        return fail("暂无数据");
    }

    private String bind(int userId, String no, String mac, String name) {
        if (no == null || no.isEmpty()) no = mac;
        for (Device d : devices) {
            if (d.no.equals(no) || d.mac.equalsIgnoreCase(mac)) {
                if (d.userId != userId) return "该设备已被其他账户绑定";
                devices.remove(d);
                break;
            }
        }
        Device d = new Device();
        d.userId = userId;
        d.no = no;
        d.mac = mac;
        d.name = name;
        devices.add(d);
        log("device " + no + " (" + mac + ") bound to user " + userId);
        return null;
    }

    private Follow find(int from, int to) {
        for (Follow f : follows) {
            if (f.from == from && f.to == to) return f;
        }
        return null;
    }

    private Follow request(int from, int to, String memo) {
        Follow f = find(from, to);
        if (f == null) {
            f = new Follow();
            f.from = from;
            f.to = to;
            follows.add(f);
        }
        if (memo != null && !memo.isEmpty()) f.memo = memo;
        return f;
    }

    private JsonObject sms(String kind, String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) return fail("手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(kind + phone, code);
        lastSms.put(phone, code);
        log("SMS to " + phone + ": 验证码 " + code);
        return ok(null);
    }

    private boolean useCode(String key, String code) {
        if (code == null || !code.equals(smsCodes.get(key))) return false;
        smsCodes.remove(key);
        return true;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    private static JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("phoneNo", u.phone);
        o.addProperty("gender", u.gender);
        String[] k = {"nickname", "avatar", "birthday", "height", "weight"};
        String[] v = {u.nickname, u.avatar, u.birthday, u.height, u.weight};
        for (int i = 0; i < k.length; i++) {
            if (v[i] != null) o.addProperty(k[i], v[i]); // unset fields are left out
        }
        return o;
    }

    private static JsonObject articleJson(Article a, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("articleId", a.id);
        o.addProperty("articleName", a.name);
        o.addProperty("articleDescription", a.description);
        o.addProperty("articleHeadimg", base + "images/article/" + a.id + ".png");
        o.addProperty("articleUrl", base + "article/" + a.id + ".html");
        o.addProperty("likeCount", a.likes.size());
        o.addProperty("clikeCount", a.clicks);
        return o;
    }

    /** page (from 1) of size rows: {field: [...], pageTotal, page, total} */
    private static JsonObject page(List<JsonObject> rows, String field, int page, int size) {
        if (size < 1) size = 10;
        if (page < 1) page = 1;
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            a.add(rows.get(i));
        }
        JsonObject o = new JsonObject();
        o.add(field, a);
        o.addProperty("pageTotal", Math.max(1, (rows.size() + size - 1) / size));
        o.addProperty("page", page);
        o.addProperty("total", rows.size());
        return o;
    }

    // ---- files: avatars, article pages and images, the version file and the apk ----

    private void serveFile(HttpExchange ex, String path, String base) throws IOException {
        String[] p = path.substring(1).split("/");
        byte[] data = null;
        String type = "application/octet-stream";
        if (p.length == 2 && p[0].equals("images") && p[1].endsWith(".json")) {
            JsonObject v = JsonParser.parseString(read("app_version.json")).getAsJsonObject();
            JsonObject r = v.getAsJsonObject("RESULT");
            r.addProperty("versionName", versionName);
            if (str(r, "downloadServer").isEmpty()) r.addProperty("downloadServer", base);
            data = v.toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else if (p.length == 3 && p[0].equals("images") && p[1].equals("article")) {
            data = Files.readAllBytes(new File(dir, "article.png").toPath());
            type = "image/png";
        } else if (p.length == 3 && p[0].equals("images")) {
            synchronized (this) {
                User u = p[1].matches("\\d+") ? users.get(Integer.parseInt(p[1])) : null;
                data = u == null ? null : u.images.get(p[2]);
            }
            type = "image/jpeg";
        } else if (p.length == 2 && p[0].equals("article")) {
            Article a = null;
            String id = p[1].replace(".html", "");
            if (id.matches("\\d+") && Integer.parseInt(id) >= 1 && Integer.parseInt(id) <= articles.size()) {
                a = articles.get(Integer.parseInt(id) - 1);
            }
            if (a != null) {
                data = ("<html><head><meta charset=\"utf-8\"><title>" + a.name + "</title></head><body><h1>"
                        + a.name + "</h1><p>" + a.body + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            }
        } else if (p.length == 2 && p[0].equals("apk")) {
            File f = new File(dir, p[1]);
            if (f.isFile()) data = Files.readAllBytes(f.toPath());
            type = "application/vnd.android.package-archive";
        }
        log("GET " + path + " -> " + (data == null ? 404 : 200));
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, data);
        }
    }

    /** articles.txt: one article a line, "banner|title|description|text" (banner: B or -), # comments */
    private void loadArticles() throws IOException {
        for (String line : read("articles.txt").split("\n")) {
            String[] f = line.trim().split("\\|", 4);
            if (line.startsWith("#") || f.length < 4) continue;
            Article a = new Article();
            a.id = articles.size() + 1;
            a.banner = f[0].equals("B");
            a.name = f[1];
            a.description = f[2];
            a.body = f[3];
            articles.add(a);
        }
    }

    // ---- helpers ----

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("codeId", 1);
        o.addProperty("message", "成功");
        if (data != null) o.add("dataObject", data);
        return o;
    }

    private static JsonObject fail(String message) {
        return fail(0, message);
    }

    private static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("codeId", code);
        o.addProperty("message", message);
        return o;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int intParam(Map<String, String> q, String k) {
        try {
            return Integer.parseInt(q.get(k));
        } catch (Exception e) {
            return 0;
        }
    }

    /** "yyyy-MM-dd" of millis, of "yyyy-MM-dd[ HH:mm:ss]", in this JVM's time zone */
    private static String dayOf(String t) {
        if (t == null) return "";
        if (t.contains("-")) return t.length() >= 10 ? t.substring(0, 10) : t;
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(t.trim())));
    }

    private static long millis(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime).getTime();
        } catch (Exception e) {
            throw new IllegalArgumentException(dateTime);
        }
    }

    private static Map<String, String> params(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static void log(String s) {
        System.out.println("[backend] " + s);
    }
}
