/*
 * Stand-in for the product's back end (and for the ad, sign-in and SMS services behind it), written from the app's
 * callers (model/*, request/*, the beans they parse). It is not the real service: a small HTTP server on 127.0.0.1
 * that answers the app's etv/... requests from its data file standin-server.json and serves under files/ the
 * placeholder files those answers point to, made at start. SMS codes are not sent: they go only to its log.
 * Used by the tests and the start command (see the README).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cd.common.security.file.FileSecurityAlgorithm;
import com.cd.common.security.file.FileSecurityAlgorithmFactory;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StandInServer {
    private static final int MAX_BODY = 8 << 20;
    private static final Set<String> WITH_TOKEN = new HashSet<>(Arrays.asList("etv/video/type", "etv/course/list",
            "etv/pvideo", "etv/micourse/list", "etv/user/pass/update", "etv/user/signout", "etv/user/classes",
            "etv/sketch/save"));

    private final JSONObject data;
    private final File dir;
    private final Map<String, File> files = new HashMap<>();
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;

    private StandInServer() throws Exception {
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("standin-server.json")) {
            data = JSON.parseObject(new String(readAll(in, MAX_BODY), StandardCharsets.UTF_8));
        }
        dir = Files.createTempDirectory("standin-server").toFile();
        for (Object ad : data.getJSONArray("ads")) make(((JSONObject) ad).getString("image"));
        for (String list : new String[]{"courses", "parkVideos", "resources"}) {
            for (Object item : data.getJSONArray(list)) {
                String file = ((JSONObject) item).getString("file");
                make(file);
                make(thumb(file));
            }
        }
        for (Object tool : data.getJSONArray("tools")) make((String) tool);
        make(data.getJSONObject("latestVersion").getString("apk"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on a free port of 127.0.0.1 with the data of standin-server.json. */
    public static StandInServer start() {
        try {
            return new StandInServer();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Base address, ending in '/'. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        deleteTree(dir, 4);
    }

    /** Lines written so far: one per request, plus the SMS codes and the saved sketches. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The live data the server answers from (accounts, ads, courses, resources, classes, publishes, ...). */
    public JSONObject data() {
        return data;
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[stand-in server] " + line);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/")) {
                File f = files.get(path.substring(6));
                log(ex.getRequestMethod() + " " + path + " -> " + (f == null ? 404 : 200));
                if (f == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, f.getName().endsWith(".png") ? "image/png" : "application/octet-stream",
                        Files.readAllBytes(f.toPath()));
                return;
            }
            byte[] body = readAll(ex.getRequestBody(), MAX_BODY);
            JSONObject answer;
            synchronized (this) {
                answer = api(path, ex.getRequestHeaders(), body);
            }
            log(ex.getRequestMethod() + " " + path + " -> " + (answer == null ? "404" : answer.get("code")));
            if (answer == null) {
                send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=utf-8", JSON.toJSONBytes(answer));
            }
        } catch (Exception e) {
            log("error " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JSONObject api(String path, Headers headers, byte[] body) throws Exception {
        JSONObject p = params(headers.getFirst("Content-Type"), body);
        switch (path) {
            case "etv/advert": return ads();
            case "etv/user/signon": return signon(p);
            case "etv/user/sms": return sms(p);
            case "etv/user/pass/reset": return reset(p);
            case "etv/system/version": return version(p);
            default:
        }
        boolean del = path.startsWith("etv/micourse/del/");
        if (!del && !WITH_TOKEN.contains(path)) return null;
        String token = headers.getFirst("token");
        JSONObject session = sessions.get(token);
        if (session == null || !session.getString("signCode").equals(headers.getFirst("signCode"))) {
            return answer(4002, "登录已失效，请重新登录", null);
        }
        JSONObject account = find("accounts", "userid", session.getString("userid"));
        if (del) return delete(account, path.substring("etv/micourse/del/".length()));
        switch (path) {
            case "etv/video/type": return answer(200, "成功", data.getJSONArray("categories"));
            case "etv/course/list": return courses(p, "courses");
            case "etv/pvideo": return courses(p, "parkVideos");
            case "etv/micourse/list": return myResources(account, p);
            case "etv/user/pass/update": return update(account, p);
            case "etv/user/signout":
                sessions.remove(token);
                return answer(200, "已退出", new JSONArray());
            case "etv/user/classes": return classes(account);
            default: return sketch(account, p);
        }
    }

    private JSONObject ads() {
        JSONArray ads = new JSONArray();
        for (Object o : data.getJSONArray("ads")) {
            JSONObject ad = ((JSONObject) o).clone();
            ad.put("url", fileUrl((String) ad.remove("image")));
            ads.add(ad);
        }
        return answer(200, "成功", ads);
    }

    private JSONObject signon(JSONObject p) {
        JSONObject account = find("accounts", "mobile", p.getString("account"));
        if (account == null || !account.getString("password").equals(p.getString("password"))) {
            return answer(4001, "账号或密码错误", null);
        }
        String token = hex(16);
        JSONObject session = new JSONObject();
        session.put("userid", account.getString("userid"));
        session.put("signCode", hex(8));
        sessions.put(token, session);
        JSONObject user = account.clone();
        user.remove("password");
        long expire = System.currentTimeMillis() + account.getLongValue("expireDays") * 24L * 3600L * 1000L;
        user.put("expireDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(expire)));
        user.remove("expireDays");
        user.put("signCode", session.getString("signCode"));
        JSONObject manager = new JSONObject(true);
        manager.put("token", token);
        manager.put("user", user);
        return answer(200, "登录成功", manager);
    }

    private JSONObject sms(JSONObject p) {
        String phone = p.getString("cellphone");
        if (find("accounts", "mobile", phone) == null) return answer(4003, "该手机号未注册", null);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        log("SMS to " + phone + ": code " + code);
        return answer(200, "验证码已发送", "验证码已发送");
    }

    private JSONObject reset(JSONObject p) {
        JSONObject account = find("accounts", "mobile", p.getString("cellphone"));
        if (account == null) return answer(4003, "该手机号未注册", null);
        String code = smsCodes.get(account.getString("mobile"));
        if (code == null || !code.equals(p.getString("smscode"))) return answer(4004, "验证码错误", null);
        account.put("password", p.getString("password"));
        smsCodes.remove(account.getString("mobile"));
        return answer(200, "修改成功", new JSONObject());
    }

    private JSONObject update(JSONObject account, JSONObject p) {
        if (!account.getString("password").equals(p.getString("password"))) return answer(4005, "原密码错误", null);
        account.put("password", p.getString("newpass"));
        return answer(200, "修改成功", new JSONObject());
    }

    private JSONObject version(JSONObject p) {
        JSONObject latest = data.getJSONObject("latestVersion");
        JSONObject v = new JSONObject(true);
        v.put("url", fileUrl(latest.getString("apk")));
        v.put("update", compareVersions(p.getString("version"), latest.getString("version")) < 0);
        return answer(200, "成功", v);
    }

    private JSONObject courses(JSONObject p, String list) throws Exception {
        Set<Integer> tags = null;
        if (p.get("catgory") != null) {
            tags = new HashSet<>();
            JSONObject tag = findTag(data.getJSONArray("categories"), p.getIntValue("catgory"), 8);
            if (tag != null) collectTags(tag, tags, 8);
        }
        Set<String> leaveOut = new HashSet<>();
        for (String id : String.valueOf(p.getString("ids")).split(",")) leaveOut.add(id.trim());
        String search = p.getString("searchname");
        List<JSONObject> hits = new ArrayList<>();
        for (Object o : data.getJSONArray(list)) {
            JSONObject c = (JSONObject) o;
            if (tags != null && !tags.contains(c.getInteger("dictId"))) continue;
            if (!isEmpty(search) && !c.getString("name").contains(search)) continue;
            if (leaveOut.contains(c.getString("coursewareId"))) continue;
            JSONObject item = item(c);
            item.put("catgory", topCategory(c.getIntValue("dictId")));
            hits.add(item);
        }
        return answer(200, "成功", page(hits, p));
    }

    private JSONObject myResources(JSONObject account, JSONObject p) throws Exception {
        String type = p.getString("type");
        String search = p.getString("search");
        List<JSONObject> hits = new ArrayList<>();
        for (Object o : data.getJSONArray("resources")) {
            JSONObject r = (JSONObject) o;
            if (r.getIntValue("userid") != account.getIntValue("userid")) continue;
            if (!"0".equals(type) && !type.equals(typeOf(r.getString("file")))) continue;
            if (!isEmpty(search) && !r.getString("name").contains(search)) continue;
            hits.add(item(r));
        }
        return answer(200, "成功", page(hits, p));
    }

    private JSONObject delete(JSONObject account, String ids) {
        Set<String> wanted = new HashSet<>(Arrays.asList(ids.split(",")));
        JSONArray deleted = new JSONArray();
        JSONArray resources = data.getJSONArray("resources");
        for (int i = resources.size() - 1; i >= 0; i--) {
            JSONObject r = resources.getJSONObject(i);
            if (r.getIntValue("userid") == account.getIntValue("userid") && wanted.contains(r.getString("id"))) {
                deleted.add(r.getIntValue("id"));
                resources.remove(i);
            }
        }
        if (deleted.isEmpty()) return answer(4006, "资源不存在", null);
        JSONObject d = new JSONObject();
        d.put("deleted", deleted);
        return answer(200, "删除成功", d);
    }

    private JSONObject classes(JSONObject account) {
        JSONArray mine = new JSONArray();
        for (Object o : data.getJSONArray("classes")) {
            JSONObject c = ((JSONObject) o).clone();
            if (c.getIntValue("userid") == account.getIntValue("userid")) {
                c.remove("userid");
                mine.add(c);
            }
        }
        return answer(200, "成功", mine);
    }

    private JSONObject sketch(JSONObject account, JSONObject p) throws IOException {
        JSONObject params = JSON.parseObject(p.getString("params"));
        JSONArray parts = p.getJSONArray("files");
        int classesId = params.getIntValue("classesId");
        JSONObject cls = find("classes", "classesId", String.valueOf(classesId));
        if (cls == null || cls.getIntValue("userid") != account.getIntValue("userid")) {
            return answer(4007, "班级不存在", null);
        }
        File folder = new File(dir, "sketch/" + classesId);
        folder.mkdirs();
        for (Object o : parts) {
            JSONObject part = (JSONObject) o;
            File f = new File(folder, part.getString("filename").replaceAll("[^A-Za-z0-9._-]", "_"));
            Files.write(f.toPath(), (byte[]) part.get("bytes"));
            log("sketch for class " + classesId + " saved: " + f + " (" + f.length() + " bytes)");
        }
        JSONArray publishes = data.getJSONArray("publishes");
        JSONObject publish = new JSONObject(true);
        publish.put("id", publishes.size() + 1);
        publish.put("description", params.getString("description"));
        publish.put("classeId", classesId);
        publishes.add(publish);
        return answer(200, "发布成功", publish);
    }

    // ---- helpers over the data ----

    private JSONObject find(String list, String key, String value) {
        for (Object o : data.getJSONArray(list)) {
            if (((JSONObject) o).getString(key).equals(value)) return (JSONObject) o;
        }
        return null;
    }

    private static JSONObject findTag(JSONArray tags, int id, int depth) {
        if (tags == null || depth == 0) return null;
        for (Object o : tags) {
            JSONObject t = (JSONObject) o;
            JSONObject hit = t.getIntValue("id") == id ? t : findTag(t.getJSONArray("child"), id, depth - 1);
            if (hit != null) return hit;
        }
        return null;
    }

    private static void collectTags(JSONObject tag, Set<Integer> into, int depth) {
        into.add(tag.getIntValue("id"));
        JSONArray children = tag.getJSONArray("child");
        if (children == null || depth == 0) return;
        for (Object o : children) collectTags((JSONObject) o, into, depth - 1);
    }

    private int topCategory(int dictId) {
        for (Object o : data.getJSONArray("categories")) {
            JSONObject top = (JSONObject) o;
            if (top.getIntValue("id") == dictId || findTag(top.getJSONArray("child"), dictId, 8) != null) {
                return top.getIntValue("id");
            }
        }
        return 0;
    }

    /** A course or resource as the app reads it: the data's fields plus url, shortPic, size, type and md5. */
    private JSONObject item(JSONObject c) throws Exception {
        JSONObject item = c.clone();
        String file = (String) item.remove("file");
        item.remove("userid");
        File f = files.get(file);
        item.put("url", fileUrl(file));
        item.put("shortPic", fileUrl(thumb(file)));
        item.put("size", String.valueOf(f.length()));
        item.put("type", typeOf(file));
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()))) {
            md5.append(String.format("%02x", b));
        }
        item.put("md5", md5.toString());
        return item;
    }

    private static JSONObject page(List<JSONObject> hits, JSONObject p) {
        int size = Math.max(1, p.getIntValue("pageSize"));
        int from = Math.min(hits.size(), (Math.max(1, p.getIntValue("page")) - 1) * size);
        int to = Math.min(hits.size(), from + size);
        JSONObject video = new JSONObject(true);
        video.put("totalpage", (hits.size() + size - 1) / size);
        video.put("courses", new JSONArray(new ArrayList<Object>(hits.subList(from, to))));
        return video;
    }

    /** 1 video, 3 audio, 5 document (the app's resource tabs), 7 app. */
    private static String typeOf(String file) {
        String f = file.replace(".jctrev", "");
        return f.endsWith(".mp4") ? "1" : f.endsWith(".mp3") ? "3" : f.endsWith(".apk") ? "7" : "5";
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length ? number(x[i]) : 0, v = i < y.length ? number(y[i]) : 0;
            if (u != v) return u < v ? -1 : 1;
        }
        return 0;
    }

    private static long number(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private JSONObject answer(int code, String msg, Object payload) {
        JSONObject a = new JSONObject(true);
        a.put("code", code);
        a.put("msg", msg);
        a.put("data", payload);
        return a;
    }

    private String fileUrl(String name) {
        return url() + "files/" + name;
    }

    private String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02x", random.nextInt(256)));
        return s.toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    // ---- request bodies: JSON text (postString), an empty form (post), or multipart (post with a file) ----

    private static JSONObject params(String type, byte[] body) {
        if (type.startsWith("multipart/form-data")) return multipart(type, body);
        return body.length == 0 ? new JSONObject() : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
    }

    /** Text parts become strings; file parts a list of {filename, bytes} under their part name. */
    private static JSONObject multipart(String type, byte[] body) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String all = new String(body, StandardCharsets.ISO_8859_1);
        JSONObject form = new JSONObject();
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String name = attribute(head, "name");
            String filename = attribute(head, "filename");
            byte[] bytes = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (filename == null) {
                form.put(name, new String(bytes, StandardCharsets.UTF_8));
            } else {
                JSONObject file = new JSONObject();
                file.put("filename", filename);
                file.put("bytes", bytes);
                if (form.getJSONArray(name) == null) form.put(name, new JSONArray());
                form.getJSONArray(name).add(file);
            }
        }
        return form;
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    // ---- files ----

    private static String thumb(String file) {
        return file.substring(0, file.indexOf('.')) + ".png";
    }

    /** Makes the named placeholder; an encrypted video is the plain one encrypted with the app's own code. */
    private void make(String name) throws Exception {
        if (files.containsKey(name)) return;
        String suffix = "." + FileSecurityAlgorithm.REVERSE_ALGORITHM;
        if (name.endsWith(suffix)) {
            File plain = new File(dir, "plain-" + name.substring(0, name.length() - suffix.length()));
            Files.write(plain.toPath(), placeholder(plain.getName()));
            File encrypted = FileSecurityAlgorithmFactory.getInstance(FileSecurityAlgorithm.REVERSE_ALGORITHM)
                    .encrypt(plain.getPath());
            File f = new File(dir, name);
            if (!encrypted.renameTo(f)) throw new IOException("cannot rename " + encrypted);
            files.put(name, f);
            return;
        }
        File f = new File(dir, name);
        Files.write(f.toPath(), placeholder(name));
        files.put(name, f);
    }

    /** An image is a PNG of one colour; a video starts with an mp4 box; all else is text. */
    private static byte[] placeholder(String name) throws IOException {
        if (name.endsWith(".png")) return png(0x203040 | name.hashCode() & 0x9F9F9F);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (name.endsWith(".mp4")) out.write(new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
        out.write(("stand-in placeholder " + name + "\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        int w = 16;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + w * 3);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(t);
        crc.update(body);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(t);
        out.write(body);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in, int max) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
            if (out.size() > max) throw new IOException("body over " + max + " bytes");
        }
        return out.toByteArray();
    }

    private static void deleteTree(File f, int depth) {
        File[] children = f.listFiles();
        if (children != null && depth > 0) for (File c : children) deleteTree(c, depth - 1);
        f.delete();
    }
}
