// Stand-in for the app's backend (login, home, goods, tenants, apps, messages, parking, user info,
// update, statistics, object upload, SIP and device lookups): one loopback HTTP server answering
// every service path from backend-data.json and the requests it has seen.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class BackendStub {
    private static final Gson GSON = new Gson();
    private static HttpServer server;
    private static String baseUrl;

    private static JsonObject data;
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final List<JsonObject> events = new ArrayList<>();
    private static final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    private BackendStub() {
    }

    /** Starts the server once per process on a free loopback port; returns its base URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                reset();
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", BackendStub::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend-stub");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
                System.out.println("[backend] listening on " + baseUrl);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return baseUrl;
    }

    /** Starts the server and points every host of every HostApi environment at it. */
    public static String startForAllHosts() {
        String url = start();
        try {
            Class<?> hostApi = Class.forName("com.taldabex.commonlib.api.HostApi");
            for (Object env : hostApi.getEnumConstants()) {
                for (String name : new String[]{"host", "loginHost", "qdH5Host", "imageServer", "minIoEndpoint", "mkHost"}) {
                    Field f = hostApi.getDeclaredField(name);
                    f.setAccessible(true);
                    f.set(env, url);
                }
            }
            Class<?> common = Class.forName("com.taldabex.commonlib.api.Common");
            Field mHost = common.getDeclaredField("mHost");
            mHost.setAccessible(true);
            if (mHost.get(null) == null) {
                mHost.set(null, hostApi.getEnumConstants()[hostApi.getEnumConstants().length - 1]);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return url;
    }

    /** Forgets every change, issued code, token, event and upload: the data file as shipped. */
    public static synchronized void reset() {
        InputStream in = BackendStub.class.getResourceAsStream("backend-data.json");
        if (in == null) throw new IllegalStateException("backend-data.json not on the class path");
        data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        codes.clear();
        tokens.clear();
        synchronized (events) {
            events.clear();
        }
        objects.clear();
        buckets.clear();
    }

    /** The last verify code sent to a phone (the SMS it stands in for), or null. */
    public static String issuedCode(String phone) {
        return codes.get(phone);
    }

    /** The statistics events received so far, as JSON text, oldest first. */
    public static List<String> events() {
        synchronized (events) {
            List<String> list = new ArrayList<>();
            for (JsonObject e : events) list.add(e.toString());
            return list;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    // ---- request handling

    private static final class Req {
        final String method;
        final String path;
        final Map<String, String> query;
        final byte[] body;
        final String contentType;
        final String token;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            query = parseQuery(ex.getRequestURI().getRawQuery());
            body = readAll(ex.getRequestBody());
            contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            token = ex.getRequestHeaders().getFirst("Authorization");
        }

        JsonObject json() {
            if (body.length == 0) return new JsonObject();
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        String q(String name) {
            return query.get(name);
        }

        int qInt(String name, int def) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    /** An answer that is not the success envelope. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(ex);
            String p = req.path;
            if (!p.startsWith("/base-auth/") && !p.startsWith("/aries/") && !p.startsWith("/qd-iot-saas/")
                    && !p.startsWith("/v1/") && !p.startsWith("/v2/")) {
                s3(ex, req);
                return;
            }
            if (p.equals("/v2/api/oss/getPresigned")) {
                presigned(ex, req);
                return;
            }
            JsonElement result;
            synchronized (BackendStub.class) {
                result = route(req);
            }
            envelope(ex, 200, "success", result);
        } catch (Fail f) {
            envelope(ex, f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            envelope(ex, 500, "服务异常: " + e, null);
        } finally {
            ex.close();
        }
    }

    private static JsonElement route(Req r) {
        switch (r.path) {
            case "/base-auth/v1/api/auth/owner/verifyCode/send": return sendCode(r.json());
            case "/base-auth/v1/api/auth/owner/login": return login(r.json());
            case "/base-auth/v1/api/auth/owner/wechatLogin": return wechatLogin(r.json());
            case "/base-auth/v1/api/auth/owner/tenantSwitch": return tenantSwitch(user(r), r.json());
            case "/base-auth/v1/api/owner/pushToken/bind":
                user(r).addProperty("pushToken", str(r.json(), "deviceToken"));
                return new com.google.gson.JsonPrimitive("ok");
            case "/base-auth/v1/api/owner/personAuth": return personAuth(user(r), r.json());
            case "/base-auth/v1/api/owner/names": return names(r.q("tenantId"));
            case "/base-auth/v1/api/owner/userInfo": return userInfo(user(r));
            case "/base-auth/v1/api/owner/userInfo/update": return updateUserInfo(user(r), r.json());
            case "/aries/v1/api/app/check": return checkApplication(r.q("uid"), r.q("entryDnaId"));
            case "/aries/v1/api/msg/unread":
            case "/aries/v1/api/msg/unreadNew": return unread(user(r));
            case "/aries/v1/api/community/query": return nearCommunities(r.json());
            case "/aries/v1/api/tenant/list": return tenantList(user(r));
            case "/aries/v1/api/home": return home(r.q("communityId"));
            case "/aries/v1/api/goods/page": return goods(r);
            case "/aries/v1/api/app/list": return arr("appGroups");
            case "/aries/v1/api/app/mine": return myApps(r.token == null ? null : userOrNull(r.token));
            case "/aries/v1/api/app/mine/save": return saveMyApps(user(r), r.json());
            case "/aries/v1/api/project/area": return projectsByArea(r.q("areaCode"));
            case "/aries/v1/api/project/mine": return mineProjects(user(r));
            case "/aries/v1/api/parking/page": return parking(user(r), r);
            case "/aries/v1/api/app/version/check": return checkUpdate(r.json());
            case "/aries/v1/api/msg/page": return messages(user(r), r);
            case "/aries/v1/api/msg/delete": return message(user(r), r, true);
            case "/aries/v1/api/msg/read": return message(user(r), r, false);
            case "/qd-iot-saas/v1/api/sip/account": return sipAccount(r.json());
            case "/qd-iot-saas/v1/api/h5/yzx/getDeviceBySipAccount": return device(r.json());
            case "/v1/api/log/coll": return collect(r.json());
            case "/v1/api/oss/putObject": return putObject(r);
            default: throw new Fail(404, "接口不存在: " + r.path);
        }
    }

    // ---- account

    private static JsonElement sendCode(JsonObject b) {
        String phone = str(b, "phone");
        if (phone == null || !phone.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        System.out.println("[backend] SMS to +" + str(b, "countryCode") + " " + phone + ": verify code " + code);
        return new com.google.gson.JsonPrimitive("验证码已发送");
    }

    private static JsonElement login(JsonObject b) {
        String phone = str(b, "phone");
        String sent = phone == null ? null : codes.get(phone);
        if (sent == null) throw new Fail(400, "请先获取验证码");
        if (!sent.equals(str(b, "verifyCode"))) throw new Fail(400, "验证码错误");
        codes.remove(phone);
        JsonObject user = findBy(arr("users"), "phone", phone);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("phone", phone);
            user.addProperty("name", "");
            user.addProperty("nickname", str(b, "nickname"));
            user.addProperty("accountId", "A" + phone.substring(7));
            user.addProperty("personId", "P" + phone.substring(7));
            user.add("tenants", new JsonArray());
            arr("users").add(user);
        }
        return session(user);
    }

    private static JsonElement wechatLogin(JsonObject b) {
        JsonObject user = findBy(arr("users"), "wechatCode", str(b, "code"));
        if (user == null) throw new Fail(400, "该微信未绑定手机号");
        return session(user);
    }

    private static JsonObject session(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, str(user, "phone"));
        JsonObject d = new JsonObject();
        d.addProperty("auth", token);
        for (String k : new String[]{"name", "nickname", "headPic", "phone", "tenantId", "communityId", "accountId",
                "personId", "ownerId", "cloudTalkSecret"}) {
            d.add(k, user.has(k) ? user.get(k) : JsonNull.INSTANCE);
        }
        return d;
    }

    private static JsonObject userOrNull(String token) {
        String phone = token == null ? null : tokens.get(token);
        return phone == null ? null : findBy(arr("users"), "phone", phone);
    }

    private static JsonObject user(Req r) {
        if (r.token == null || r.token.isEmpty()) throw new Fail(401, "请先登录");
        JsonObject u = userOrNull(r.token);
        if (u == null) throw new Fail(401, "登录已失效，请重新登录");
        return u;
    }

    private static JsonElement tenantSwitch(JsonObject user, JsonObject b) {
        String tenantId = str(b, "tenantId");
        if (!contains(user.getAsJsonArray("tenants"), tenantId)) throw new Fail(400, "无权切换到该租户");
        user.addProperty("tenantId", tenantId);
        for (JsonElement c : arr("communities")) {
            if (tenantId.equals(str(c.getAsJsonObject(), "tenantId"))) {
                user.addProperty("communityId", str(c.getAsJsonObject(), "communityId"));
                break;
            }
        }
        return session(user);
    }

    private static JsonElement personAuth(JsonObject user, JsonObject b) {
        String personId = str(b, "personId");
        if (personId == null || !personId.equals(str(user, "personId"))) throw new Fail(400, "实名认证失败");
        user.addProperty("personAuth", true);
        return new com.google.gson.JsonPrimitive("认证成功");
    }

    private static JsonElement names(String tenantId) {
        JsonObject names = data.getAsJsonObject("names");
        return tenantId != null && names.has(tenantId) ? names.get(tenantId) : new JsonArray();
    }

    private static JsonElement userInfo(JsonObject user) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"nickname", "headPic", "name", "phone"}) d.add(k, user.get(k));
        return d;
    }

    private static JsonElement updateUserInfo(JsonObject user, JsonObject b) {
        String nickname = str(b, "nickname");
        if (nickname == null || nickname.trim().isEmpty()) throw new Fail(400, "昵称不能为空");
        user.addProperty("nickname", nickname);
        if (str(b, "headPic") != null) user.addProperty("headPic", str(b, "headPic"));
        return new com.google.gson.JsonPrimitive("修改成功");
    }

    // ---- communities, home, goods

    private static JsonObject community(String id) {
        JsonObject c = id == null ? null : findBy(arr("communities"), "communityId", id);
        if (c == null) throw new Fail(404, "小区不存在");
        return c;
    }

    private static JsonElement tenantList(JsonObject user) {
        JsonArray records = new JsonArray();
        for (JsonElement e : arr("communities")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            if (!contains(user.getAsJsonArray("tenants"), str(c, "tenantId"))) continue;
            c.addProperty("checked", str(c, "communityId").equals(str(user, "communityId")));
            records.add(c);
        }
        JsonObject d = new JsonObject();
        d.add("records", records);
        return d;
    }

    private static JsonElement nearCommunities(JsonObject b) {
        double lat, lng;
        try {
            lat = Double.parseDouble(str(b, "lat"));
            lng = Double.parseDouble(str(b, "lng"));
        } catch (RuntimeException e) {
            throw new Fail(400, "定位信息无效");
        }
        TreeMap<Double, JsonObject> near = new TreeMap<>();
        for (JsonElement e : arr("communities")) {
            JsonObject c = e.getAsJsonObject();
            double d = Math.hypot(c.get("lat").getAsDouble() - lat, c.get("lng").getAsDouble() - lng);
            if (d < 0.5) near.put(d, c);
        }
        JsonArray records = new JsonArray();
        near.values().forEach(records::add);
        JsonObject d = new JsonObject();
        d.add("records", records);
        return d;
    }

    private static JsonElement home(String communityId) {
        community(communityId);
        JsonObject home = data.getAsJsonObject("home");
        return home.has(communityId) ? home.get(communityId) : new JsonObject();
    }

    private static JsonElement goods(Req r) {
        String communityId = r.q("communityId");
        community(communityId);
        String category = r.q("stewardPersonId");
        JsonArray all = new JsonArray();
        for (JsonElement e : arr("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!communityId.equals(str(g, "communityId"))) continue;
            if (category != null && !category.isEmpty() && !category.equals(str(g, "category"))) continue;
            all.add(g);
        }
        // pageNo counts from 0, as HomeViewModel asks for it; current is the 1-based page answered
        return page(all, r.qInt("pageNo", 0) + 1, r.qInt("pageSize", 20));
    }

    private static JsonObject page(JsonArray all, int current, int size) {
        if (current < 1 || size < 1) throw new Fail(400, "分页参数错误");
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) records.add(all.get(i));
        JsonObject d = new JsonObject();
        d.addProperty("current", current);
        d.addProperty("size", size);
        d.addProperty("total", all.size());
        d.addProperty("pages", (all.size() + size - 1) / size);
        d.add("records", records);
        return d;
    }

    // ---- apps

    private static JsonObject app(String id) {
        for (JsonElement g : arr("appGroups")) {
            JsonObject a = findBy(g.getAsJsonObject().getAsJsonArray("list"), "applicationId", id);
            if (a != null) return a;
        }
        return null;
    }

    private static JsonElement checkApplication(String appId, String communityId) {
        JsonObject c = community(communityId);
        if (app(appId) == null) throw new Fail(404, "应用不存在");
        return new com.google.gson.JsonPrimitive(!contains(c.getAsJsonArray("closedApps"), appId));
    }

    private static JsonElement myApps(JsonObject user) {
        JsonArray ids = user != null && user.has("myApps") ? user.getAsJsonArray("myApps") : arr("defaultMyApps");
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject a = app(id.getAsString());
            if (a != null) list.add(a);
        }
        return list;
    }

    private static JsonElement saveMyApps(JsonObject user, JsonObject b) {
        JsonArray ids = b.has("applicationIds") && b.get("applicationIds").isJsonArray()
                ? b.getAsJsonArray("applicationIds") : new JsonArray();
        if (ids.size() > 7) throw new Fail(400, "最多添加7个应用");
        for (JsonElement id : ids) {
            if (app(id.getAsString()) == null) throw new Fail(404, "应用不存在: " + id.getAsString());
        }
        user.add("myApps", ids);
        return new com.google.gson.JsonPrimitive("保存成功");
    }

    // ---- projects

    private static JsonObject project(JsonObject c) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"communityId", "communityName", "tenantId", "provinceName", "cityName", "cityId",
                "areaName", "firstLetter", "devModel"}) {
            if (c.has(k)) p.add(k, c.get(k));
        }
        return p;
    }

    private static JsonElement projectsByArea(String areaCode) {
        TreeMap<String, JsonArray> byLetter = new TreeMap<>();
        for (JsonElement e : arr("communities")) {
            JsonObject c = e.getAsJsonObject();
            if (!str(c, "cityId").equals(areaCode)) continue;
            byLetter.computeIfAbsent(str(c, "firstLetter"), k -> new JsonArray()).add(project(c));
        }
        JsonArray list = new JsonArray();
        byLetter.forEach((letter, projects) -> {
            JsonObject o = new JsonObject();
            o.addProperty("firstLetter", letter);
            o.add("provinceList", projects);
            list.add(o);
        });
        return list;
    }

    private static JsonElement mineProjects(JsonObject user) {
        JsonArray records = new JsonArray();
        for (JsonElement e : arr("communities")) {
            JsonObject c = e.getAsJsonObject();
            if (contains(user.getAsJsonArray("tenants"), str(c, "tenantId")) && !c.get("devModel").getAsBoolean()) {
                records.add(project(c));
            }
        }
        JsonObject d = new JsonObject();
        d.add("records", records);
        return d;
    }

    // ---- parking, messages, update

    private static JsonArray owned(String key, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(key)) {
            if (str(user, "phone").equals(str(e.getAsJsonObject(), "phone"))) list.add(e);
        }
        return list;
    }

    private static JsonElement parking(JsonObject user, Req r) {
        return page(owned("parking", user), r.qInt("pageNo", 1), r.qInt("pageSize", 10));
    }

    private static JsonElement messages(JsonObject user, Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : owned("messages", user)) {
            if (e.getAsJsonObject().get("type").getAsString().equals(r.q("type"))) list.add(e);
        }
        return page(list, r.qInt("pageNo", 1), r.qInt("pageSize", 10));
    }

    private static JsonElement message(JsonObject user, Req r, boolean delete) {
        JsonArray all = arr("messages");
        for (int i = 0; i < all.size(); i++) {
            JsonObject m = all.get(i).getAsJsonObject();
            if (str(m, "id").equals(r.q("id")) && str(m, "phone").equals(str(user, "phone"))) {
                if (delete) all.remove(i);
                else m.addProperty("readFlag", 1);
                return new com.google.gson.JsonPrimitive(delete ? "删除成功" : "已读");
            }
        }
        throw new Fail(404, "消息不存在");
    }

    private static JsonElement unread(JsonObject user) {
        int n = 0;
        for (JsonElement e : owned("messages", user)) {
            if (e.getAsJsonObject().get("readFlag").getAsInt() == 0) n++;
        }
        return new com.google.gson.JsonPrimitive(String.valueOf(n));
    }

    private static JsonElement checkUpdate(JsonObject b) {
        JsonObject latest = data.getAsJsonObject("latestVersion");
        if (!b.has("appType") || b.get("appType").getAsInt() != latest.get("appType").getAsInt()) {
            throw new Fail(400, "未知的应用类型");
        }
        JsonObject d = latest.deepCopy();
        int installed = b.has("versionCode") ? b.get("versionCode").getAsInt() : 0;
        d.addProperty("upgradeFlag", latest.get("versionCode").getAsInt() > installed);
        return d;
    }

    // ---- intercom

    private static JsonElement sipAccount(JsonObject b) {
        JsonObject user = findBy(arr("users"), "phone", str(b, "mobile"));
        if (user == null || !str(b, "personId").equals(str(user, "personId")) || !user.has("sip")) {
            throw new Fail(404, "未开通云对讲账号");
        }
        return user.get("sip");
    }

    private static JsonElement device(JsonObject b) {
        JsonObject d = findBy(arr("devices"), "sipAccount", str(b, "sipAccount"));
        if (d == null) throw new Fail(404, "设备不存在");
        return d;
    }

    // ---- statistics

    private static JsonElement collect(JsonObject b) {
        if (str(b, "event") == null) throw new Fail(400, "缺少事件名");
        synchronized (events) {
            events.add(b);
        }
        System.out.println("[backend] event " + b);
        return new com.google.gson.JsonPrimitive("ok");
    }

    // ---- objects: the upload service, its presigned URL and the S3 calls of the MinIO client

    private static String b64(String value) {
        return value == null ? null : new String(Base64.getDecoder().decode(value.trim()), StandardCharsets.UTF_8);
    }

    private static JsonElement putObject(Req r) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        multipart(r, parts);
        byte[] file = parts.get("file");
        String key = b64(text(parts.get("key")));
        String bucket = b64(text(parts.get("bucketName")));
        if (file == null || key == null || bucket == null) throw new Fail(400, "缺少上传文件或对象名");
        objects.put(bucket + "/" + key, file);
        JsonObject d = new JsonObject();
        d.addProperty("bucketName", bucket);
        d.addProperty("etag", md5(file));
        d.addProperty("key", key);
        d.addProperty("publicRead", "1".equals(text(parts.get("forDownload"))));
        return d;
    }

    private static void presigned(HttpExchange ex, Req r) throws IOException {
        byte[] file = objects.get(b64(r.q("bucket")) + "/" + b64(r.q("key")));
        if (file == null) {
            envelope(ex, 404, "对象不存在", null);
            return;
        }
        send(ex, 200, "application/octet-stream", file);
    }

    private static final Map<String, Boolean> buckets = new ConcurrentHashMap<>();

    /**
     * Requests are never checked for an AWS signature here, whereas S3 answers an unsigned or
     * badly signed request for a private bucket with 403.
     */
    private static void s3(HttpExchange ex, Req r) throws IOException {
        String p = r.path.substring(1);
        int slash = p.indexOf('/');
        String bucket = slash < 0 ? p : p.substring(0, slash);
        String key = slash < 0 ? "" : URLDecoder.decode(p.substring(slash + 1), "UTF-8");
        // The location query is answered for any bucket name, even one never created, where S3
        // answers NoSuchBucket with 404.
        if (key.isEmpty() && r.query.containsKey("location")) {
            send(ex, 200, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<LocationConstraint xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"></LocationConstraint>").getBytes(StandardCharsets.UTF_8));
        } else if (key.isEmpty() && r.method.equals("HEAD")) {
            ex.sendResponseHeaders(buckets.containsKey(bucket) ? 200 : 404, -1);
        } else if (key.isEmpty() && r.method.equals("PUT")) {
            buckets.put(bucket, true);
            ex.sendResponseHeaders(200, -1);
        } else if (r.method.equals("PUT")) {
            // An object is stored even when its bucket was never created, unlike S3, which answers
            // NoSuchBucket. Only the body is kept, so the content type and metadata headers sent
            // with the PUT are not returned on a later GET, as S3 would return them.
            objects.put(bucket + "/" + key, r.body);
            ex.getResponseHeaders().add("ETag", "\"" + md5(r.body) + "\"");
            ex.sendResponseHeaders(200, -1);
        } else if (r.method.equals("GET") && objects.containsKey(bucket + "/" + key)) {
            // The whole object is sent even when the request carries a Range header, where S3
            // answers 206 with only the requested bytes.
            send(ex, 200, "application/octet-stream", objects.get(bucket + "/" + key));
        } else {
            // Every other call ends here, so deleting an object, listing a bucket or a HEAD on an
            // existing object gets 404 NoSuchKey. S3 would delete the object with 204, list the
            // keys or answer 200 with the object's metadata. This error body also lacks the
            // Message, Key and RequestId elements that S3 includes.
            send(ex, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
        }
        ex.close();
    }

    private static void multipart(Req r, Map<String, byte[]> parts) {
        int at = r.contentType.indexOf("boundary=");
        if (at < 0) throw new Fail(400, "需要 multipart 表单");
        byte[] boundary = ("--" + r.contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(r.body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2;
            int headersEnd = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(r.body, boundary, start);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(r.body, start, headersEnd - start, StandardCharsets.UTF_8);
            String name = between(headers, "name=\"", "\"");
            byte[] content = java.util.Arrays.copyOfRange(r.body, headersEnd + 4, next - 2);
            if (name != null) parts.put(name, content);
            pos = next;
        }
    }

    // ---- helpers

    private static void envelope(HttpExchange ex, int code, String msg, JsonElement result) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", result == null ? JsonNull.INSTANCE : result);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                // "+" is kept: Base64 values arrive unescaped
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), "UTF-8");
                map.put(k, v);
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static JsonArray arr(String key) {
        return data.getAsJsonArray(key);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject findBy(JsonArray list, String key, String value) {
        if (list == null || value == null) return null;
        for (JsonElement e : list) {
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean contains(JsonArray list, String value) {
        if (list == null || value == null) return false;
        for (JsonElement e : list) {
            if (value.equals(e.getAsString())) return true;
        }
        return false;
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    private static String between(String s, String from, String to) {
        int a = s.indexOf(from);
        if (a < 0) return null;
        int b = s.indexOf(to, a + from.length());
        return b < 0 ? null : s.substring(a + from.length(), b);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
