/*
 * Part of the local replacement server (stubs/): the app's own backend, ".../runnerguoguoapi/v1/..."
 * (login, GuoGuo info, crash mail, server time, package update). State is the data file's "app"
 * key: sites, users (password as MD5 hex), sessions (token -> user code), guoguoinfo, crash
 * reports and the package versions (the package bytes are a version's "content"). Form values
 * arrive JSON-encoded, as the app sends them.
 */
package localserver;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AppBackend {

    static final String API = "/runnerguoguoapi/v1/";

    private final Map<String, Object> data;

    private AppBackend(Map<String, Object> data) {
        this.data = data;
    }

    public static void install(LocalServer s) {
        Map<String, Object> data = s.data("app");
        if (data == null) {
            data = new LinkedHashMap<>();
            s.data().put("app", data);
        }
        for (String key : new String[]{"sites", "users", "crashreports", "versions"}) {
            if (!(data.get(key) instanceof List)) data.put(key, new ArrayList<>());
        }
        for (String key : new String[]{"sessions", "guoguoinfo"}) {
            if (!(data.get(key) instanceof Map)) data.put(key, new LinkedHashMap<>());
        }
        AppBackend b = new AppBackend(data);
        s.route(API + "UserValidationService/ValidateUser", b::validateUser);
        s.route(API + "GuoGuoInfoService/Submit", b::submitGuoGuoInfo);
        s.route(API + "SendSmsNGMailService/SendSmsNGMailCrash", b::sendCrash);
        s.route(API + "ServerTimeService/SyncTime", r -> LocalServer.Reply.json(
                java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.MILLIS).toString()));
        s.route(API + "ApkCheckUpdateService/ApkCheckUpdate", b::checkUpdate);
        s.route(API + "ApkCheckUpdateService/ApkDownloadUpdateFile", b::download);
    }

    /** A form value as the app sends it: JSON text (a string value comes quoted). */
    static Object value(LocalServer.Request r, String name) {
        String raw = r.param(name);
        if (raw == null) return null;
        try {
            return Json.parse(raw);
        } catch (RuntimeException e) {
            return raw;
        }
    }

    static String text(LocalServer.Request r, String name) {
        Object v = value(r, name);
        return v == null ? null : String.valueOf(v);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) data.get(key);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> map(String key) {
        return (Map<String, Object>) data.get(key);
    }

    private Map<String, Object> find(String key, String field, Object value) {
        for (Map<String, Object> m : list(key)) {
            if (value != null && String.valueOf(value).equals(String.valueOf(m.get(field)))) return m;
        }
        return null;
    }

    private LocalServer.Reply validateUser(LocalServer.Request r) {
        String userCode = text(r, "userName");
        String password = text(r, "password");
        String siteCode = text(r, "siteCode");
        Map<String, Object> user = find("users", "usercode", userCode);
        Map<String, Object> site = find("sites", "sitecode", siteCode);
        Map<String, Object> reply = new LinkedHashMap<>();
        String refusal = null;
        if (user == null) {
            refusal = "用户不存在";
        } else if (password == null || !password.equalsIgnoreCase(String.valueOf(user.get("password")))) {
            refusal = "密码错误";
        } else if (site == null || !siteCode.equals(user.get("sitecode"))) {
            refusal = "站点编号错误";
        } else if (Boolean.TRUE.equals(user.get("disabled"))) {
            refusal = "用户已停用";
        }
        reply.put("issuccess", refusal == null);
        reply.put("NeedTwoValidation", false);
        if (refusal != null) {
            reply.put("validationmessage", refusal);
            return LocalServer.Reply.json(reply);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (data) {
            map("sessions").put(token, userCode);
        }
        reply.put("token", token);
        reply.put("usercode", user.get("usercode"));
        reply.put("username", user.get("username"));
        reply.put("hsuserguid", user.get("hsuserguid"));
        reply.put("hsuserflag", user.get("hsuserflag"));
        reply.putAll(site);
        return LocalServer.Reply.json(reply);
    }

    /** The user code of the request's token, or an error reply (403, errorcode 1 or 3). */
    private Object session(LocalServer.Request r) {
        String token = header(r, "X-Auth-Token");
        Object user = token == null ? null : map("sessions").get(token);
        if (user != null && user.equals(header(r, "X-Auth-User"))) return user;
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("exceptiontype", "AuthenticationException");
        error.put("errorcode", token == null ? 1 : 3);
        error.put("message", token == null ? "该用户未登录" : "Token失效请重新获取");
        error.put("requestid", header(r, "X-Sequence"));
        return LocalServer.Reply.text(403, "application/json;charset=utf-8", Json.write(error));
    }

    static String header(LocalServer.Request r, String name) {
        List<String> v = r.headers == null ? null : r.headers.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private LocalServer.Reply submitGuoGuoInfo(LocalServer.Request r) {
        Object user = session(r);
        if (user instanceof LocalServer.Reply) return (LocalServer.Reply) user;
        Object info = value(r, "info");
        Map<String, Object> owner = find("users", "usercode", user);
        boolean ok = info instanceof Map && owner != null
                && owner.get("hsuserguid").equals(((Map<?, ?>) info).get("hsuserguid"))
                && String.valueOf(((Map<?, ?>) info).get("phonenumber")).matches("1\\d{10}");
        if (ok) {
            synchronized (data) {
                map("guoguoinfo").put(String.valueOf(owner.get("hsuserguid")), info);
            }
        }
        return LocalServer.Reply.json(ok);
    }

    private LocalServer.Reply sendCrash(LocalServer.Request r) {
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("subject", text(r, "subject"));
        report.put("content", text(r, "content"));
        report.put("receivers", text(r, "receivers"));
        report.put("user", header(r, "X-Auth-User"));
        report.put("device", value(r, "xDeviceInfo"));
        report.put("time", System.currentTimeMillis());
        if (report.get("subject") == null || report.get("content") == null) {
            return LocalServer.Reply.text(400, "text/plain", "subject and content required");
        }
        synchronized (data) {
            list("crashreports").add(report);
        }
        return LocalServer.Reply.json(true);
    }

    /** The newest version offered to the site (a version with "sites" goes to those only). */
    private Map<String, Object> latest(String siteCode) {
        Map<String, Object> best = null;
        for (Map<String, Object> v : list("versions")) {
            Object sites = v.get("sites");
            if (sites instanceof List && !((List<?>) sites).contains(siteCode)) continue;
            if (best == null || code(v) > code(best)) best = v;
        }
        return best;
    }

    static int code(Map<String, Object> v) {
        return ((Number) v.get("versioncode")).intValue();
    }

    static String fileName(Map<String, Object> v) {
        return "bexrunnerguoguo_" + code(v) + ".apk";
    }

    static byte[] bytes(Map<String, Object> v) {
        return String.valueOf(v.get("content")).getBytes(StandardCharsets.UTF_8);
    }

    /** The bsdiff patch from the installed version to v, or null when that version is not held. */
    private byte[] patch(Object installedCode, Map<String, Object> v) throws Exception {
        Map<String, Object> old = find("versions", "versioncode", installedCode);
        if (old == null || code(old) >= code(v)) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Diff.diff(bytes(old), bytes(v), out);
        return out.toByteArray();
    }

    private LocalServer.Reply checkUpdate(LocalServer.Request r) throws Exception {
        Object installed = value(r, "versionCode");
        Map<String, Object> v = latest(text(r, "siteCode"));
        Map<String, Object> reply = new LinkedHashMap<>();
        boolean newer = v != null && installed instanceof Number && code(v) > ((Number) installed).intValue();
        reply.put("hasupdate", newer);
        if (newer) {
            byte[] patch = patch(installed, v);
            reply.put("versioncode", code(v));
            reply.put("versionname", v.get("versionname"));
            reply.put("apkfilename", fileName(v));
            reply.put("md5", md5(bytes(v)));
            reply.put("forced", Boolean.TRUE.equals(v.get("forced")));
            reply.put("updatelog", v.get("updatelog"));
            reply.put("filesize", bytes(v).length);
            reply.put("patchsize", patch == null ? 0 : patch.length);
        }
        return LocalServer.Reply.json(reply);
    }

    private LocalServer.Reply download(LocalServer.Request r) throws Exception {
        String name = text(r, "apkFileName");
        for (Map<String, Object> v : list("versions")) {
            if (!fileName(v).equals(name)) continue;
            byte[] body = Boolean.TRUE.equals(value(r, "patch")) ? patch(value(r, "versionCode"), v) : bytes(v);
            if (body == null) return LocalServer.Reply.text(404, "text/plain", "no patch for " + name);
            return LocalServer.Reply.bytes("application/vnd.android.package-archive", body);
        }
        return LocalServer.Reply.text(404, "text/plain", "no package " + name);
    }

    static String md5(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
