// Stand-in for the training-portal web API: a small local server for tests and the README's run, not the
// real portal. It serves the app's signed form POSTs from stubs/portal-server/data/portal-data.json plus
// in-memory state (collections, read notices, profile edits, uploads, push bindings), and pictures under /img/.
package com.dralarex.education.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's API on the loopback address. `start` binds the server and calls `reset`, which
 * loads the JSON data and reads the signing key from strings.xml. `handle` then routes each
 * request to pictures, a generated HTML play page, or the API. An API call takes `data`, `t` and
 * `s` from a URL-encoded form, or `data`, `timestamp`, `sign` and an optional `headPicpath`
 * picture from multipart form data. `checked` accepts it only when `s` matches the MD5 of
 * `data=…&key=…&timestamp=…`, and `api` then dispatches on the exact path. Each answer is a
 * `{result, code, message}` object sent with HTTP 200, including refusals thrown as `Fail`; only
 * an unexpected exception in `handle` gives HTTP 500. All state is read and changed under the
 * server's lock. Collections, reads, uploads and bindings live in memory, profile saves edit the
 * loaded data in place, and `reset` clears or reloads all of them.
 */
public final class PortalServer {
    private static final String DATA_RESOURCE = "portal-data.json";
    private static final Path DATA_DIR = Paths.get("stubs/portal-server/data");
    private static final Path STRINGS_XML = Paths.get("src/main/res/values/strings.xml");
    private static final Pattern KEY_PATTERN =
            Pattern.compile("<string\\s+name=\"server_protocol_key\"[^>]*>(.*?)</string>", Pattern.DOTALL);
    private static final int OK = 0, ERR_SIGN = 1001, ERR_PARAM = 1002, ERR_LOGIN = 1003, ERR_NOT_FOUND = 1004,
            ERR_STATE = 1005, ERR_NO_USER = 1006;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private JsonObject data;
    private String key;
    /** userId -> the user's collections, newest last: {id, courseId}. */
    private final Map<Long, List<JsonObject>> collections = new HashMap<>();
    /** "userId:noticeId" of read notices. */
    private final Set<String> reads = new HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<JsonObject> bindings = new ArrayList<>();
    private long nextCollectionId;
    private int nextUpload;

    /** A refused request: answered with result false, this code and message. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String message) { super(message, null, false, false); this.code = code; }
    }

    private PortalServer(HttpServer http) { this.http = http; }

    public static PortalServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        PortalServer server = new PortalServer(http);
        server.reset();
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int getPort() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public synchronized void reset() {
        data = loadData();
        key = readKey();
        collections.clear();
        reads.clear();
        uploads.clear();
        bindings.clear();
        nextCollectionId = 9001;
        nextUpload = 1;
    }

    public synchronized JsonObject data() { return data; }

    public synchronized List<JsonObject> getBindings() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject b : bindings) copy.add(b.deepCopy());
        return copy;
    }

    public static void main(String[] args) throws IOException {
        PortalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("portal stand-in on 127.0.0.1:" + server.getPort());
    }

    // ---------------------------------------------------------------- loading

    private static JsonObject loadData() {
        try (InputStream in = PortalServer.class.getClassLoader().getResourceAsStream(DATA_RESOURCE)) {
            String text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : Files.readString(DATA_DIR.resolve(DATA_RESOURCE), StandardCharsets.UTF_8);
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot load " + DATA_RESOURCE, e);
        }
    }

    private static String readKey() {
        try {
            Matcher m = KEY_PATTERN.matcher(Files.readString(STRINGS_XML, StandardCharsets.UTF_8));
            if (!m.find()) return null;
            String k = m.group(1).trim();
            if (k.length() >= 2 && k.startsWith("\"") && k.endsWith("\"")) k = k.substring(1, k.length() - 1);
            return k.replace("\\'", "'").replace("\\\"", "\"").replace("&lt;", "<").replace("&gt;", ">")
                    .replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] picture(String name) throws IOException {
        try (InputStream in = PortalServer.class.getClassLoader().getResourceAsStream("img/" + name)) {
            if (in != null) return in.readAllBytes();
        }
        Path file = DATA_DIR.resolve("img").resolve(name);
        return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath(); // also the path of an absolute (proxy) request URI
            if (path == null) path = "/";
            if (path.startsWith("/img/")) servePicture(ex, path.substring(5));
            else if (path.startsWith("/play/")) servePlayPage(ex, path.substring(6));
            else if (path.startsWith("/api/")) serveApi(ex, path);
            else send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            try {
                sendJson(ex, 500, reply(false, 500, new JsonPrimitive("服务器错误: " + e)));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private void servePicture(HttpExchange ex, String name) throws IOException {
        byte[] bytes = null;
        if (!name.isEmpty() && !name.contains("..")) {
            synchronized (this) { bytes = uploads.get(name); }
            if (bytes == null) bytes = picture(name);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain;charset=UTF-8", "no such picture".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "image/png", bytes);
    }

    private void servePlayPage(HttpExchange ex, String rest) throws IOException {
        JsonObject course;
        synchronized (this) { course = byId("courses", "id", toLong(rest, -1)); }
        if (course == null) {
            send(ex, 404, "text/html;charset=UTF-8", "<html><body>课程不存在</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = html(str(course, "name"));
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>\n"
                + "<body><h1>" + name + "</h1>\n<p>课程编号 " + num(course, "id", 0) + "，时长 "
                + hms(num(course, "duration", 0)) + "</p>\n<p>" + html(str(course, "description")) + "</p>\n"
                + "</body></html>\n";
        send(ex, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void serveApi(HttpExchange ex, String path) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String json, time, sign;
        byte[] picture = null;
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Map<String, byte[]> parts = multipart(body, boundary(type));
            json = text(parts.get("data"));
            time = text(parts.get("timestamp"));
            sign = text(parts.get("sign"));
            picture = parts.get("headPicpath");
        } else {
            Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
            json = form.get("data");
            time = form.get("t");
            sign = form.get("s");
        }
        JsonObject answer;
        synchronized (this) {
            try {
                answer = reply(true, OK, api(path, checked(json, time, sign), picture));
            } catch (Fail f) {
                answer = reply(false, f.code, new JsonPrimitive(f.getMessage()));
            }
        }
        sendJson(ex, 200, answer);
    }

    private JsonObject checked(String json, String time, String sign) {
        if (key == null) key = readKey();
        if (key == null) throw new Fail(ERR_SIGN, "签名错误: 未配置 server_protocol_key");
        if (json == null || time == null || sign == null) throw new Fail(ERR_SIGN, "签名错误: 缺少 data、t 或 s");
        if (!md5("data=" + json + "&key=" + key + "&timestamp=" + time).equalsIgnoreCase(sign.trim())) {
            throw new Fail(ERR_SIGN, "签名错误");
        }
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(ERR_PARAM, "参数错误: data 不是 JSON 对象");
        }
    }

    private static JsonObject reply(boolean result, int code, JsonElement message) {
        JsonObject r = new JsonObject();
        r.addProperty("result", result);
        r.addProperty("code", code);
        r.add("message", message);
        return r;
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    // ---------------------------------------------------------------- endpoints

    private JsonElement api(String path, JsonObject req, byte[] picture) {
        switch (path) {
            case "/api/user/login.do": return login(req);
            case "/api/user/loginOut.do": return o("message", "退出成功");
            case "/api/course/index.do": return home(req);
            case "/api/course/getCourseCatalog.do": return o("courseCatalogList", catalogues(0));
            case "/api/course/getCourseChildCatalog.do": return o("courseChildCatalogList", catalogues(num(req, "parentId", -1)));
            case "/api/course/getCoursesList.do": return courseList(req);
            case "/api/course/getIndexQueryCoursesList.do": return search(req);
            case "/api/collection/listCollection.do": return listCollection(req);
            case "/api/collection/addCollection.do": return addCollection(req);
            case "/api/collection/deleteCollection.do": return deleteCollection(req);
            case "/api/notice/listNotice.do": return listNotice(req);
            case "/api/notice/detailNotice.do": return detailNotice(req);
            case "/api/notice/noticeCount.do": return noticeCount(req);
            case "/api/notice/listGradeNotice.do": return listGradeNotice(req);
            case "/api/grade/listMyGrade.do": return listMyGrade(req);
            case "/api/grade/gradeIndex.do": return gradeIndex(req);
            case "/api/grade/gradeInfo.do": return gradeInfo(req);
            case "/api/grade/listGradeCourse.do": return listGradeCourse(req);
            case "/api/grade/gradeRecord.do": return gradeRecord(req);
            case "/api/play/getView.do": return playView(req);
            case "/api/course/getAuthorIntroductionAndCourse.do": return author(req);
            case "/api/user/userCenter.do": return profile(needUser(req));
            case "/api/user/userConfigSave.do": return saveProfile(req, picture);
            case "/api/update/updateAppVersion.do": return pick(data.getAsJsonObject("release"), "versionCode", "versionName", "downloadUrl", "description");
            case "/api/push/bind.do": return bind(req);
            default: throw new Fail(ERR_NOT_FOUND, "接口不存在: " + path);
        }
    }

    private JsonElement login(JsonObject req) {
        String name = str(req, "userName"), password = str(req, "passWord");
        for (JsonObject u : list("users")) {
            if (name != null && !name.isEmpty() && password != null && !password.isEmpty()
                    && name.equals(str(u, "userName")) && password.equals(str(u, "passWord"))) {
                JsonObject r = pick(u, "userId");
                r.addProperty("imgServer", str(data, "siteUrl") + "/img/");
                return r;
            }
        }
        throw new Fail(ERR_LOGIN, "用户名或密码错误");
    }

    private JsonElement home(JsonObject req) {
        long uid = userId(req);
        JsonArray banners = new JsonArray();
        for (JsonObject b : list("banners")) banners.add(pick(b, "id", "title", "titlePicture"));
        List<JsonObject> newest = sorted(list("courses"), "createDate");
        JsonArray top = new JsonArray();
        for (JsonObject c : newest.subList(0, (int) Math.min(newest.size(), num(data, "homeNewCourseCount", 6)))) {
            top.add(courseItem(c, uid));
        }
        JsonArray studying = new JsonArray();
        for (JsonObject p : sorted(filter(list("progress"), p -> num(p, "userId", 0) == uid), "lastStudyDate")) {
            JsonObject c = byId("courses", "id", num(p, "courseId", 0));
            if (c == null) continue;
            JsonObject item = studied(studyItem(c, p), p);
            item.addProperty("gradeId", num(p, "gradeId", 0));
            item.addProperty("courseId", num(c, "id", 0));
            item.addProperty("author", String.valueOf(num(c, "author", 0)));
            item.add("createDate", c.get("createDate"));
            item.add("duration", c.get("duration"));
            item.addProperty("iscollected", collected(uid, num(c, "id", 0)) ? 1 : 2);
            item.add("courseType", c.get("courseType"));
            item.addProperty("userId", uid);
            studying.add(item);
        }
        return o("tpxwList", banners, "topNewCourseList", top, "studyingCourseUserList", studying);
    }

    private JsonArray catalogues(long parentId) {
        JsonArray r = new JsonArray();
        for (JsonObject c : list("catalogues")) if (num(c, "parentId", 0) == parentId) r.add(pick(c, "id", "name"));
        return r;
    }

    private JsonElement courseList(JsonObject req) {
        long catalog = num(req, "courseCatalogId", -1);
        return coursePage(req, filter(list("courses"), c -> {
            long own = num(c, "catalogId", 0);
            JsonObject cat = byId("catalogues", "id", own);
            return own == catalog || (cat != null && num(cat, "parentId", 0) == catalog);
        }));
    }

    private JsonElement search(JsonObject req) {
        long courseId = num(req, "courseId", -1);
        String keyText = str(req, "searchKeyValue");
        String k = keyText == null ? "" : keyText.trim();
        return coursePage(req, filter(list("courses"), c -> courseId > 0 ? num(c, "id", 0) == courseId
                : str(c, "name").contains(k)));
    }

    private JsonElement coursePage(JsonObject req, List<JsonObject> courses) {
        long uid = userId(req);
        List<JsonObject> all = sorted(courses, "createDate");
        JsonArray items = new JsonArray();
        for (JsonObject c : page(all, req)) items.add(courseItem(c, uid));
        return o("page", o("list", items));
    }

    private JsonElement listCollection(JsonObject req) {
        long uid = needUser(req);
        List<JsonObject> mine = new ArrayList<>(collections.getOrDefault(uid, List.of()));
        java.util.Collections.reverse(mine); // newest first
        JsonArray items = new JsonArray();
        for (JsonObject col : page(mine, req)) {
            JsonObject c = byId("courses", "id", num(col, "courseId", 0));
            if (c == null) continue;
            JsonObject t = byId("teachers", "authorId", num(c, "author", 0));
            items.add(o("id", num(col, "id", 0), "courseId", num(c, "id", 0), "courseName", str(c, "name"),
                    "author", t == null ? "" : str(t, "authorName"), "authorId", num(c, "author", 0),
                    "createDate", c.get("createDate"), "durationTime", hms(num(c, "duration", 0)),
                    "cwType", c.get("cwType"), "pathImg", c.get("pathImg")));
        }
        return o("list", items);
    }

    private JsonElement addCollection(JsonObject req) {
        long uid = needUser(req), courseId = num(req, "courseId", -1);
        if (byId("courses", "id", courseId) == null) throw new Fail(ERR_NOT_FOUND, "课程不存在");
        if (collected(uid, courseId)) throw new Fail(ERR_STATE, "已收藏该课程");
        collections.computeIfAbsent(uid, k -> new ArrayList<>())
                .add(o("id", nextCollectionId++, "courseId", courseId));
        return new JsonPrimitive("收藏成功");
    }

    private JsonElement deleteCollection(JsonObject req) {
        long uid = needUser(req);
        Set<Long> ids = idSet(str(req, "id")), courseIds = idSet(str(req, "courseId"));
        List<JsonObject> mine = collections.getOrDefault(uid, new ArrayList<>());
        int before = mine.size();
        mine.removeIf(c -> ids.contains(num(c, "id", 0)) || courseIds.contains(num(c, "courseId", 0)));
        if (mine.size() == before) throw new Fail(ERR_NOT_FOUND, "收藏不存在");
        return new JsonPrimitive("删除成功");
    }

    /** The notices this user may see: system ones, and class ones of the user's trainings. */
    private List<JsonObject> notices(long uid, long type) {
        Set<Long> grades = new HashSet<>();
        for (JsonObject g : myGrades(uid)) grades.add(num(g, "id", 0));
        return sorted(filter(list("notices"), n -> num(n, "noticeType", 0) == type
                && (type != 2 || grades.contains(num(n, "gradeId", 0)))), "createDate");
    }

    private JsonElement listNotice(JsonObject req) {
        long uid = needUser(req), type = num(req, "noticeType", 1);
        List<JsonObject> all = notices(uid, type);
        JsonArray items = new JsonArray();
        for (JsonObject n : page(all, req)) {
            JsonObject item = pick(n, "id", "title", "createDate");
            if (type == 2) item.add("gradeId", n.get("gradeId"));
            item.addProperty("isRead", reads.contains(uid + ":" + num(n, "id", 0)) ? 1 : 2);
            items.add(item);
        }
        return o("list", items);
    }

    private JsonElement detailNotice(JsonObject req) {
        long uid = needUser(req), id = num(req, "noticeId", -1);
        JsonObject n = byId("notices", "id", id);
        if (n == null || !notices(uid, num(n, "noticeType", 0)).contains(n)) throw new Fail(ERR_NOT_FOUND, "通知不存在");
        reads.add(uid + ":" + id);
        return pick(n, "id", "title", "content", "createDate");
    }

    private JsonElement noticeCount(JsonObject req) {
        long uid = needUser(req);
        return o("userId", uid, "systemUnReadCount", unread(uid, 1), "gradeUnReadCount", unread(uid, 2));
    }

    private int unread(long uid, long type) {
        int n = 0;
        for (JsonObject notice : notices(uid, type)) if (!reads.contains(uid + ":" + num(notice, "id", 0))) n++;
        return n;
    }

    private JsonElement listGradeNotice(JsonObject req) {
        JsonObject g = grade(req);
        List<JsonObject> all = sorted(filter(list("notices"), n -> num(n, "noticeType", 0) == 2
                && num(n, "gradeId", 0) == num(g, "id", 0)), "createDate");
        JsonArray items = new JsonArray();
        for (JsonObject n : page(all, req)) items.add(pick(n, "id", "title", "content", "createDate"));
        return o("list", items);
    }

    private List<JsonObject> myGrades(long uid) {
        return filter(list("grades"), g -> {
            for (JsonElement u : g.getAsJsonArray("users")) if (u.getAsLong() == uid) return true;
            return false;
        });
    }

    private JsonElement listMyGrade(JsonObject req) {
        long uid = needUser(req), type = num(req, "gradeType", 1), now = System.currentTimeMillis();
        List<JsonObject> all = sorted(filter(myGrades(uid), g -> type == 1 ? num(g, "endDate", 0) >= now
                : num(g, "endDate", 0) < now), "startDate");
        JsonArray items = new JsonArray();
        for (JsonObject g : page(all, req)) {
            boolean graduated = true;
            for (JsonElement c : g.getAsJsonArray("courses")) {
                JsonObject p = progress(uid, num(g, "id", 0), c.getAsLong());
                graduated &= p != null && num(p, "percent", 0) >= 100;
            }
            JsonObject item = pick(g, "id", "name", "logoPath", "startDate", "endDate", "description");
            item.addProperty("userNum", g.getAsJsonArray("users").size());
            item.addProperty("isGuradue", graduated ? 1 : 0);
            items.add(item);
        }
        return o("list", items);
    }

    private JsonElement gradeIndex(JsonObject req) {
        JsonObject g = grade(req);
        JsonObject r = pick(g, "id", "name", "logoPath", "startDate", "endDate");
        r.addProperty("courseCount", g.getAsJsonArray("courses").size());
        return r;
    }

    private JsonElement gradeInfo(JsonObject req) {
        JsonObject g = grade(req);
        JsonObject r = pick(g, "id", "name", "description", "startDate", "endDate");
        r.addProperty("userNum", g.getAsJsonArray("users").size());
        return r;
    }

    /**
     * The training's courses with this user's progress in it, in the training's order: with the course id
     * (DetailClassEntity), or for the record with the study time and date (ClassItemEntity).
     */
    private List<JsonObject> gradeCourses(long uid, JsonObject g, boolean record) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement id : g.getAsJsonArray("courses")) {
            JsonObject c = byId("courses", "id", id.getAsLong());
            JsonObject p = progress(uid, num(g, "id", 0), id.getAsLong());
            if (c == null) continue;
            JsonObject item = studyItem(c, p);
            if (record) studied(item, p);
            else item.addProperty("courseId", num(c, "id", 0));
            r.add(item);
        }
        return r;
    }

    private JsonElement listGradeCourse(JsonObject req) {
        // The app sends the filters studyed 0 and status empty, so the stand-in reads neither.
        List<JsonObject> all = gradeCourses(needUser(req), grade(req), false);
        JsonArray items = new JsonArray();
        for (JsonObject item : page(all, req)) items.add(item);
        return o("list", items);
    }

    private JsonElement gradeRecord(JsonObject req) {
        JsonObject g = grade(req);
        JsonArray items = new JsonArray();
        for (JsonObject item : gradeCourses(needUser(req), g, true)) items.add(item);
        return o("gradeName", str(g, "name"), "list", items);
    }

    private JsonElement playView(JsonObject req) {
        long courseId = num(req, "courseId", -1), gradeId = num(req, "gradeId", 0);
        if (byId("courses", "id", courseId) == null) throw new Fail(ERR_NOT_FOUND, "课程不存在");
        return new JsonPrimitive(str(data, "siteUrl") + "/play/" + courseId + "?gradeId=" + (gradeId > 0 ? gradeId : "")
                + "&userId=" + userId(req));
    }

    private JsonElement author(JsonObject req) {
        long id = num(req, "authorId", -1), uid = userId(req);
        JsonObject t = byId("teachers", "authorId", id);
        if (t == null) throw new Fail(ERR_NOT_FOUND, "讲师不存在");
        JsonArray courses = new JsonArray();
        for (JsonObject c : sorted(filter(list("courses"), c -> num(c, "author", 0) == id), "createDate")) {
            courses.add(courseItem(c, uid));
        }
        JsonObject r = pick(t, "authorId", "authorName", "introduction", "headImg");
        r.add("courseList", courses);
        return r;
    }

    private JsonObject profile(long uid) {
        return pick(byId("users", "userId", uid), "userId", "userName", "realName", "sex", "cellPhone", "mail", "headPicpath");
    }

    private JsonElement saveProfile(JsonObject req, byte[] picture) {
        long uid = needUser(req);
        JsonObject u = byId("users", "userId", uid);
        for (String f : new String[] {"realName", "cellPhone", "mail"}) {
            if (str(req, f) != null) u.addProperty(f, str(req, f));
        }
        long sex = num(req, "sex", 0);
        if (sex > 0) u.addProperty("sex", sex);
        if (picture != null && picture.length > 0) {
            String name = "upload/" + uid + "-" + nextUpload++ + ".png";
            uploads.put(name, picture);
            u.addProperty("headPicpath", name);
        }
        return profile(uid);
    }

    private JsonElement bind(JsonObject req) {
        JsonObject b = pick(req, "uid", "clientId", "channelId", "deviceType");
        b.addProperty("userId", userId(req));
        bindings.add(b);
        return new JsonPrimitive("绑定成功");
    }

    // ---------------------------------------------------------------- data helpers

    /** A course as the lists show it (HomeNewCourseEntity), with this user's collected flag. */
    private JsonObject courseItem(JsonObject c, long uid) {
        JsonObject t = byId("teachers", "authorId", num(c, "author", 0));
        JsonObject cat = byId("catalogues", "id", num(c, "catalogId", 0));
        JsonObject r = pick(c, "id", "name", "author", "createDate", "duration", "cwType", "pathImg", "credit", "description");
        r.addProperty("authorName", t == null ? "" : str(t, "authorName"));
        r.addProperty("durationTime", hms(num(c, "duration", 0)));
        r.addProperty("courseCatalog", String.valueOf(num(c, "catalogId", 0)));
        r.addProperty("courseCatalogName", cat == null ? "" : str(cat, "name"));
        r.addProperty("iscollected", collected(uid, num(c, "id", 0)) ? 1 : 2);
        return r;
    }

    /** Course plus one user's progress (null = not started), as the study lists show it. */
    private JsonObject studyItem(JsonObject c, JsonObject p) {
        JsonObject t = byId("teachers", "authorId", num(c, "author", 0));
        return o("courseName", str(c, "name"), "courseAuthorName", t == null ? "" : str(t, "authorName"),
                "courseImgPath", str(c, "pathImg"), "durationTime", hms(num(c, "duration", 0)),
                "percentStr", (p == null ? 0 : num(p, "percent", 0)) + "%", "f_score", p == null ? "0" : str(p, "f_score"));
    }

    /** Adds one user's study time and last study date (null = not started) to a studyItem. */
    private static JsonObject studied(JsonObject item, JsonObject p) {
        item.addProperty("studytime", p == null ? "0" : str(p, "studytime"));
        item.addProperty("lastStudyDate", p == null ? 0 : num(p, "lastStudyDate", 0));
        return item;
    }

    private JsonObject progress(long uid, long gradeId, long courseId) {
        for (JsonObject p : list("progress")) {
            if (num(p, "userId", 0) == uid && num(p, "gradeId", 0) == gradeId && num(p, "courseId", 0) == courseId) return p;
        }
        return null;
    }

    private boolean collected(long uid, long courseId) {
        for (JsonObject c : collections.getOrDefault(uid, List.of())) if (num(c, "courseId", 0) == courseId) return true;
        return false;
    }

    private JsonObject grade(JsonObject req) {
        JsonObject g = byId("grades", "id", num(req, "gradeId", -1));
        if (g == null) throw new Fail(ERR_NOT_FOUND, "培训不存在");
        return g;
    }

    /** The request's user: data's "u", else "userId"; 0 when neither names a known user. */
    private long userId(JsonObject req) {
        long id = num(req, "u", 0);
        if (id <= 0) id = num(req, "userId", 0);
        return byId("users", "userId", id) != null ? id : 0;
    }

    private long needUser(JsonObject req) {
        long id = userId(req);
        if (id <= 0) throw new Fail(ERR_NO_USER, "用户不存在，请先登录");
        return id;
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> r = new ArrayList<>();
        JsonArray a = data.getAsJsonArray(name);
        if (a != null) for (JsonElement e : a) r.add(e.getAsJsonObject());
        return r;
    }

    private JsonObject byId(String listName, String field, long id) {
        for (JsonObject o : list(listName)) if (num(o, field, Long.MIN_VALUE) == id) return o;
        return null;
    }

    private static List<JsonObject> filter(List<JsonObject> in, Predicate<JsonObject> keep) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : in) if (keep.test(o)) r.add(o);
        return r;
    }

    /** Newest (largest field value) first. */
    private static List<JsonObject> sorted(List<JsonObject> in, String field) {
        List<JsonObject> r = new ArrayList<>(in);
        r.sort(Comparator.comparingLong((JsonObject o) -> num(o, field, 0)).reversed());
        return r;
    }

    private static long pageSize(JsonObject req) {
        long size = num(req, "pageSize", 10);
        return size > 0 ? size : 10;
    }

    private static <T> List<T> page(List<T> all, JsonObject req) {
        long start = Math.max(0, num(req, "startIndex", 0));
        if (start >= all.size()) return List.of();
        return all.subList((int) start, (int) Math.min(all.size(), start + pageSize(req)));
    }

    private static Set<Long> idSet(String joined) {
        Set<Long> r = new HashSet<>();
        if (joined != null) for (String s : joined.split("[;,]")) if (toLong(s, -1) > 0) r.add(toLong(s, -1));
        return r;
    }

    private static JsonObject pick(JsonObject src, String... fields) {
        JsonObject r = new JsonObject();
        for (String f : fields) if (src.has(f)) r.add(f, src.get(f).deepCopy());
        return r;
    }

    private static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            r.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return r;
    }

    /** A number that may arrive as a JSON number or as text; def when absent, empty or not a number. */
    private static long num(JsonObject o, String k, long def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? def : toLong(e.getAsString(), def);
    }

    private static long toLong(String s, long def) {
        try {
            return s == null || s.trim().isEmpty() ? def : new BigDecimal(s.trim()).longValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String hms(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- wire helpers

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> r = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return r;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            r.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    private static String boundary(String contentType) {
        Matcher m = Pattern.compile("boundary=(\"[^\"]*\"|[^;\\s]+)", Pattern.CASE_INSENSITIVE).matcher(contentType);
        return m.find() ? m.group(1).replace("\"", "") : null;
    }

    /** The parts of a multipart/form-data body by name, each with its raw bytes. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        if (boundary == null || boundary.isEmpty()) return parts;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("content-disposition:[^\\r\\n]*?\\bname=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int headersEnd = indexOf(body, blank, start);
            if (headersEnd < 0) break;
            int end = indexOf(body, next, headersEnd + 4);
            if (end < 0) break;
            Matcher m = name.matcher(new String(body, start, headersEnd - start, StandardCharsets.UTF_8));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(body, headersEnd + 4, end));
            pos = end + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
