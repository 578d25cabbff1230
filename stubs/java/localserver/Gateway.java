/*
 * The local server's stand-in for the SDK's TOP-style gateway (route /router/rest, GET query or POST form).
 *
 * Each request names its API in "method" and is signed: "sign" must be the upper-case hex
 * md5(secret + k1v1k2v2... + secret) over the other parameters in key order, "app_key" the app key
 * set on this machine (system properties milavan.sdk.appkey / milavan.sdk.secret, defaults
 * "24681357" / "local-courier-secret", the same the SDK's BlackBoxes reads). A reply is wrapped as
 * {"<method with dots as _>_response": {...}}; an error as
 * {"error_response": {"code", "msg", "sub_code", "sub_msg"}}.
 *
 * Registry, for every area's own gateway methods (call it from the area's install(LocalServer)):
 *   Gateway.method("milavan.x.y", c -> Gateway.ok(data));   // a standard {is_success, request_id, data} reply
 *   Gateway.method("milavan.x.z", c -> someMap);            // any other reply object
 *   throw new Gateway.Error(code, msg, subCode, subMsg)     // an error reply
 * In a method: c.param(name), c.json(name) (a JSON parameter), c.sdk() (this area's state, key "sdk" of
 * data.json), c.courier() (the courier of the request's session_code, or an error if none),
 * c.server (the LocalServer, e.g. c.server.push(user, service, dataId, message)).
 *
 * The SDK's own methods (state under "sdk"): courier register-login and profile update, cp list,
 * SMS templates, route map diff, server time, version check, patch check, object-storage credentials,
 * security rule, face verification token and state, config center, message box pull and read state.
 */
package localserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers signed requests on /router/rest. Install registers that route and the built-in methods.
 * Each request passes the app-key check and then the signature check before its method is looked
 * up in the shared registry that method() fills. The method is called with a Call, and its reply
 * is wrapped under a key made from the method name; an Error thrown anywhere on that path becomes
 * an error_response instead. Methods keep their state in the "sdk" map of the server's data. That
 * map includes the session map that registerlogin fills and courier() reads, so a courier must log
 * in before the session-bound methods succeed. Message changes reach the courier as an unread
 * count pushed on the courier_sdk push service.
 */
public final class Gateway {

    public interface Fn {
        Object call(Call c) throws Exception;
    }

    /** An error reply. */
    public static final class Error extends Exception {
        final String code, msg, subCode, subMsg;

        public Error(String code, String msg, String subCode, String subMsg) {
            super(code + " " + msg + " " + subCode + " " + subMsg);
            this.code = code;
            this.msg = msg;
            this.subCode = subCode;
            this.subMsg = subMsg;
        }
    }

    /** One gateway call. */
    public static final class Call {
        public final LocalServer server;
        public final LocalServer.Request request;

        Call(LocalServer server, LocalServer.Request request) {
            this.server = server;
            this.request = request;
        }

        public String param(String name) {
            return request.param(name);
        }

        @SuppressWarnings("unchecked")
        public Map<String, Object> json(String name) throws Error {
            String v = param(name);
            if (v == null) throw new Error("41", "Missing required arguments", "isv.missing-parameter", "缺少参数 " + name);
            return (Map<String, Object>) Json.parse(v);
        }

        public Map<String, Object> sdk() {
            return state(server);
        }

        /** The courier whose session the request carries. */
        public Map<String, Object> courier() throws Error {
            String userId = sessions(server).get(String.valueOf(param("session_code")));
            Map<String, Object> c = userId == null ? null : courierById(server, userId);
            if (c == null) throw new Error("27", "Invalid session", "isv.session-invalid", "登录已失效，请重新登录");
            return c;
        }
    }

    private static final Map<String, Fn> METHODS = new ConcurrentHashMap<>();

    public static void method(String name, Fn fn) {
        METHODS.put(name, fn);
    }

    /** A standard reply: {is_success: true, request_id, data}. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("is_success", true);
        m.put("request_id", UUID.randomUUID().toString());
        m.put("data", data);
        return m;
    }

    public static String appKey() {
        return System.getProperty("milavan.sdk.appkey", "24681357");
    }

    static String secret() {
        return System.getProperty("milavan.sdk.secret", "local-courier-secret");
    }

    /** The md5 signature of the parameters ("sign" left out). */
    public static String sign(Map<String, String> params) throws Exception {
        StringBuilder b = new StringBuilder(secret());
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign")) b.append(e.getKey()).append(e.getValue());
        }
        b.append(secret());
        StringBuilder hex = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", x & 0xff));
        }
        return hex.toString();
    }

    public static void install(final LocalServer s) {
        s.route("/router/rest", r -> {
            Object reply;
            try {
                reply = dispatch(s, r);
            } catch (Error e) {
                Map<String, Object> err = new LinkedHashMap<>();
                err.put("code", e.code);
                err.put("msg", e.msg);
                if (e.subCode != null) err.put("sub_code", e.subCode);
                if (e.subMsg != null) err.put("sub_msg", e.subMsg);
                reply = wrap("error_response", err);
            }
            return LocalServer.Reply.json(reply);
        });
        installSdkMethods();
    }

    private static Object dispatch(LocalServer s, LocalServer.Request r) throws Exception {
        String method = r.param("method");
        if (!appKey().equals(r.param("app_key"))) throw new Error("29", "Invalid app Key", null, null);
        if (r.param("sign") == null || !sign(r.params).equals(r.param("sign"))) {
            throw new Error("25", "Invalid signature", null, null);
        }
        Fn fn = method == null ? null : METHODS.get(method);
        if (fn == null) throw new Error("22", "Invalid method", null, null);
        Object inner = fn.call(new Call(s, r));
        String key = method.equals("taobao.time.get") ? "time_get_response" : method.replace('.', '_') + "_response";
        return wrap(key, inner);
    }

    private static Map<String, Object> wrap(String key, Object inner) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, inner);
        return m;
    }

    // ---- the SDK's state ----

    @SuppressWarnings("unchecked")
    static synchronized Map<String, Object> state(LocalServer s) {
        Object st = s.data().get("sdk");
        if (st == null) {
            st = new LinkedHashMap<String, Object>();
            s.data().put("sdk", st);
        }
        return (Map<String, Object>) st;
    }

    @SuppressWarnings("unchecked")
    static synchronized Map<String, String> sessions(LocalServer s) {
        Map<String, Object> st = state(s);
        Object m = st.get("sessions");
        if (m == null) {
            m = new ConcurrentHashMap<String, String>();
            st.put("sessions", m);
        }
        return (Map<String, String>) m;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> st, String key) {
        Object l = st.get(key);
        return l == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) l;
    }

    static Map<String, Object> courierById(LocalServer s, String cnUserId) {
        for (Map<String, Object> c : list(state(s), "couriers")) {
            if (cnUserId.equals(String.valueOf(c.get("cn_user_id")))) return c;
        }
        return null;
    }

    private static final String[] PROFILE = {"avatar_url", "name", "duty", "company", "employee_no", "work_station",
            "company_type", "city"};

    /** The courier as the SDK reads him (user_info). */
    static Map<String, Object> userInfo(Map<String, Object> c) {
        Map<String, Object> u = new LinkedHashMap<>();
        for (String k : new String[]{"cn_user_id", "cp_code", "cp_user_id", "cp_mobile", "alipay_id", "alipay_account",
                "identity_card"}) {
            u.put(k, c.get(k));
        }
        for (String k : PROFILE) u.put(k, c.get(k));
        return u;
    }

    /** "a.b.c" compared part by part as numbers. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("[.-]"), y = b.split("[.-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int intOf(Object o, int dflt) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return Integer.parseInt(String.valueOf(o));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    @SuppressWarnings("unchecked")
    private static void installSdkMethods() {
        method("milavan.member.wireless.courier.registerlogin", c -> {
            Map<String, Object> in = c.json("user_info");
            Map<String, Object> st = c.sdk();
            Map<String, Object> courier = null;
            for (Map<String, Object> x : list(st, "couriers")) {
                if (String.valueOf(x.get("cp_code")).equals(in.get("cp_code"))
                        && String.valueOf(x.get("cp_user_id")).equals(in.get("cp_user_id"))) {
                    courier = x;
                }
            }
            if (courier == null) {
                throw new Error("15", "Remote service error", "isv.courier-not-found", "未找到该快递员，请联系站点开通");
            }
            if (Boolean.TRUE.equals(courier.get("frozen"))) {
                throw new Error("15", "Remote service error", "203", "设备已冻结，请完成设备验证");
            }
            String sessionId = UUID.randomUUID().toString().replace("-", "");
            sessions(c.server).put(sessionId, String.valueOf(courier.get("cn_user_id")));
            Map<String, Object> session = new LinkedHashMap<>();
            session.put("session_id", sessionId);
            session.put("refresh_token", UUID.randomUUID().toString());
            Map<String, Object> signature = new LinkedHashMap<>();
            long now = System.currentTimeMillis();
            signature.put("app_token", Integer.toHexString((sessionId + now).hashCode()));
            signature.put("nonce", UUID.randomUUID().toString().substring(0, 8));
            signature.put("domain", "courier");
            signature.put("org", String.valueOf(courier.get("cp_code")));
            signature.put("timestamp", now);
            signature.put("signature", sign(new TreeMap<>(java.util.Collections.singletonMap("session", sessionId))));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("session", session);
            data.put("signature", signature);
            data.put("user_info", userInfo(courier));
            return ok(data);
        });
        method("milavan.member.wireless.courier.updateuserinfo", c -> {
            Map<String, Object> courier = c.courier();
            Map<String, Object> in = c.json("user_info");
            for (String k : PROFILE) {
                if (in.containsKey(k)) courier.put(k, in.get(k));
            }
            return ok(true);
        });
        method("milavan.guoguo.graborder.getcplist", c -> {
            Map<String, Object> cp = (Map<String, Object>) c.sdk().get("cp_info");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("version", cp.get("version"));
            Map<String, Object> list = new LinkedHashMap<>();
            // an up-to-date client gets an empty list under the same version
            list.put("logistics_company_dto", String.valueOf(cp.get("version")).equals(c.param("version"))
                    ? new ArrayList<>() : cp.get("logistics_company_dto"));
            m.put("cp_list", list);
            return m;
        });
        method("milavan.yima.sms.template.get", c -> {
            Map<String, Object> t = (Map<String, Object>) c.sdk().get("sms_templates");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("version", t.get("version"));
            Map<String, Object> list = new LinkedHashMap<>();
            if (!String.valueOf(t.get("version")).equals(c.param("version"))) {
                list.put("sms_template", t.get("sms_template"));
            }
            m.put("template_list", list);
            return m;
        });
        method("milavan.yima.urlroute.get", c -> {
            int since = intOf(c.param("route_version"), 0);
            int version = since;
            Map<String, Object> content = new LinkedHashMap<>();
            for (Map<String, Object> r : list(c.sdk(), "routes")) {
                int v = intOf(r.get("version"), 0);
                if (v > since && (r.get("cp_code") == null || r.get("cp_code").equals(c.param("cp_code")))) {
                    content.put(String.valueOf(r.get("key")), Json.write(r.get("rule")));
                    version = Math.max(version, v);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("route_version", version);
            data.put("content", Json.write(content));
            return ok(data);
        });
        method("taobao.time.get", c -> {
            long offset = ((Number) c.sdk().getOrDefault("time_offset_ms", 0)).longValue();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offset)));
            return m;
        });
        method("milavan.yima.app.version.check", c -> {
            Map<String, Object> v = (Map<String, Object>) c.sdk().get("version");
            String current = String.valueOf(c.param("current_version"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("need_update", compareVersions(current, String.valueOf(v.get("latest_version"))) < 0);
            data.put("need_force_update", compareVersions(current, String.valueOf(v.get("min_version"))) < 0);
            data.put("latest_version", v.get("latest_version"));
            data.put("update_description", v.get("update_description"));
            data.put("download_url", v.get("download_url"));
            data.put("current_server_time", System.currentTimeMillis());
            return ok(data);
        });
        method("milavan.yima.kurama.patch.check", c -> {
            Map<String, Object> p = (Map<String, Object>) c.sdk().get("patch");
            Map<String, Object> data = new LinkedHashMap<>();
            int installed = intOf(c.param("patch_version"), 0);
            int offered = intOf(p.get("patch_version"), 0);
            boolean newer = offered > installed && String.valueOf(p.get("sdk_name")).equals(c.param("sdk_name"));
            data.put("patch_version", newer || offered == -100 ? String.valueOf(offered) : String.valueOf(installed));
            for (String k : new String[]{"bucket", "end_point", "object_key", "patch_md5"}) {
                data.put(k, newer ? p.get(k) : "");
            }
            return ok(data);
        });
        method("milavan.yima.kurama.patch.report", c -> {
            Map<String, Object> courier = c.courier();
            courier.put("patch_version", c.param("patch_version"));
            return ok(true);
        });
        method("milavan.yima.sdklog.getossstsinfo", c -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("access_key_id", "local-" + appKey());
            data.put("access_key_secret", sign(new TreeMap<>(java.util.Collections.singletonMap("oss", appKey()))));
            data.put("security_token", UUID.randomUUID().toString());
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            data.put("expiration", utc.format(new Date(System.currentTimeMillis() + 3600_000)));
            Map<String, Object> m = ok(data);
            m.putAll(data);
            return m;
        });
        method("milavan.yima.autograsporder.prevent", c -> {
            c.courier();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("security_rule", c.sdk().get("security_rule"));
            return ok(data);
        });
        method("milavan.member.wireless.courier.getuserverifytoken", c -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("verify_token", sign(new TreeMap<>(java.util.Collections.singletonMap("face",
                    String.valueOf(c.courier().get("cn_user_id")) + System.nanoTime()))));
            return ok(data);
        });
        method("milavan.guoguo.delivery.verify", c -> {
            Map<String, Object> courier = c.courier();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_face_verification_forced", Boolean.TRUE.equals(courier.get("face_verification_forced")));
            data.put("is_face_verification_enabled", Boolean.TRUE.equals(courier.get("face_verification_enabled")));
            data.put("face_verification_status", intOf(courier.getOrDefault("face_verification_status", 0), 0));
            return ok(data);
        });
        method("milavan.yima.configcenter.query", c -> ok(c.sdk().get("config")));
        method("milavan.yima.msgcenter.allmessage.pull", c -> {
            String user = String.valueOf(c.courier().get("cn_user_id"));
            return ok(messageBox(c.sdk(), user));
        });
        method("milavan.yima.msgcenter.msgstatus.update", c -> {
            String user = String.valueOf(c.courier().get("cn_user_id"));
            List<String> ids = java.util.Arrays.asList(String.valueOf(c.param("message_ids")).split(","));
            for (Map<String, Object> m : list(c.sdk(), "messages")) {
                if (user.equals(String.valueOf(m.get("cn_user_id"))) && ids.contains(String.valueOf(m.get("message_id")))) {
                    m.put("read", true);
                }
            }
            pushUnreadCount(c.server, user);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("is_success", true);
            r.put("request_id", UUID.randomUUID().toString());
            return r;
        });
    }

    /** The courier's messages grouped, with the unread counts. */
    static Map<String, Object> messageBox(Map<String, Object> st, String user) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        int unreadAll = 0;
        for (Map<String, Object> m : list(st, "messages")) {
            if (!user.equals(String.valueOf(m.get("cn_user_id")))) continue;
            boolean read = Boolean.TRUE.equals(m.get("read"));
            Map<String, Object> g = groups.computeIfAbsent(String.valueOf(m.get("group_id")), k -> {
                Map<String, Object> n = new LinkedHashMap<>();
                n.put("group_id", k);
                n.put("group_title", m.get("group_title"));
                n.put("message_count", 0);
                n.put("unread_message_count", 0);
                Map<String, Object> wrap = new LinkedHashMap<>();
                wrap.put("ym_sub_message_dto", new ArrayList<Object>());
                n.put("sub_message_dto_list", wrap);
                return n;
            });
            g.put("message_count", (Integer) g.get("message_count") + 1);
            if (!read) {
                g.put("unread_message_count", (Integer) g.get("unread_message_count") + 1);
                unreadAll++;
            }
            Map<String, Object> sub = new LinkedHashMap<>();
            sub.put("message_id", m.get("message_id"));
            sub.put("message_title", m.get("title"));
            sub.put("message_info", m.get("info"));
            sub.put("message_date", m.get("date"));
            sub.put("read", read);
            ((List<Object>) ((Map<String, Object>) g.get("sub_message_dto_list")).get("ym_sub_message_dto")).add(sub);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("unread_all_message_count", unreadAll);
        data.put("message_type", 1001);
        Map<String, Object> wrap = new LinkedHashMap<>();
        wrap.put("ym_message_dto", new ArrayList<Object>(groups.values()));
        data.put("message_dto_list", wrap);
        return data;
    }

    /** Pushes the courier's new unread count on the SDK's push service. */
    static void pushUnreadCount(LocalServer s, String user) {
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("message_type", 1001);
        push.put("unreadAllMessageCount", messageBox(state(s), user).get("unread_all_message_count"));
        s.push(user, "courier_sdk", "msg-" + System.currentTimeMillis(), Json.write(push));
    }

    /** Adds a message for the courier and pushes the raised unread count. */
    public static synchronized void addMessage(LocalServer s, Map<String, Object> message) {
        Map<String, Object> st = state(s);
        List<Map<String, Object>> messages = list(st, "messages");
        messages.add(message);
        st.put("messages", messages);
        pushUnreadCount(s, String.valueOf(message.get("cn_user_id")));
    }
}
