/*
 * Local replacement server, profile area (stubs/): the gateway methods of the SDK's profile and
 * account screens (auto-work switch, dispatch-area prompt, mobile unbind codes), waybill print
 * data, the remote log upload, and the hot-patch file: the patch zip is built from the data and put into the
 * object-storage folder that the OSS client stand-in reads (the patch check itself is the SDK
 * core's, in Gateway). State lives under the data file's "profile" key; the courier of a request
 * is the SDK core's (Gateway.Call.courier()).
 */
package localserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Handlers read and change nested maps under the "profile" data, reached through data(), map() and
 * list(), which replace any missing or wrongly typed level with an empty map or list. install
 * republishes the configured patch version before it registers the handlers. publishPatch zips the
 * files into a jar and that jar into a zip, with entry times set to zero, writes the result under
 * ossRoot() and records its key and MD5 in Gateway's "patch" state. The unbind calls go in order:
 * the send stores a random digit code and a security code per courier, and the check needs both to
 * match before it deletes them.
 */
public final class Profile {

    private static final SecureRandom random = new SecureRandom();

    private Profile() {
    }

    public static void install(final LocalServer s) throws IOException {
        Object published = data(s).get("published_patch_version");
        if (published != null) publishPatch(s, "CourierSDK", String.valueOf(published));
        Gateway.method("milavan.guoguo.courier.autoonline.update", c -> {
            Map<String, Object> courier = c.courier();
            if (!String.valueOf(courier.get("cn_user_id")).equals(c.param("courier_id"))) {
                throw new Gateway.Error("15", "Remote service error", "isv.courier-mismatch", "快递员与登录信息不符");
            }
            String v = c.param("auto_online");
            if (!"0".equals(v) && !"1".equals(v)) {
                throw new Gateway.Error("40", "Invalid arguments", "isv.invalid-parameter", "auto_online 只能是 0 或 1");
            }
            Map<String, Object> p = courierState(s, courier);
            if (Boolean.FALSE.equals(p.get("auto_online_editable"))) {
                throw new Gateway.Error("15", "Remote service error", "isv.auto-online-locked", "自动上班由站点统一设置，不能修改");
            }
            p.put("auto_online", Integer.parseInt(v));
            return Gateway.ok(true);
        });
        Gateway.method("milavan.yima.sdk.delivery.area.config.query", c -> {
            Map<String, Object> p = courierState(s, c.courier());
            Map<String, Object> dialog = map(data(s), "dispatch_area_dialog");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("title", dialog.get("title"));
            d.put("message", dialog.get("message"));
            d.put("show_dialog", !Boolean.TRUE.equals(p.get("dispatch_area_set")));
            d.put("show_negative_button", !Boolean.TRUE.equals(dialog.get("forced")));
            return Gateway.ok(d);
        });
        Gateway.method("milavan.member.wireless.courier.sendunbindingmobilecode", c -> {
            Map<String, Object> courier = c.courier();
            String mobile = (String) courier.get("cp_mobile");
            if (mobile == null || mobile.isEmpty()) {
                throw new Gateway.Error("15", "Remote service error", "isv.mobile-not-bound", "未绑定手机号");
            }
            StringBuilder code = new StringBuilder();
            for (int i = intOf(data(s).get("sms_code_length"), 6); i > 0; i--) code.append(random.nextInt(10));
            Map<String, Object> sent = new LinkedHashMap<>();
            sent.put("mobile", mobile);
            sent.put("code", code.toString());
            sent.put("security_code", UUID.randomUUID().toString().replace("-", ""));
            courierState(s, courier).put("unbinding_code", sent);
            list(data(s), "sms_outbox").add(sent);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("mobile", mobile);
            d.put("security_code", sent.get("security_code"));
            return Gateway.ok(d);
        });
        Gateway.method("milavan.member.wireless.courier.checkunbindingmobilecode", c -> {
            Map<String, Object> p = courierState(s, c.courier());
            Object sent = p.get("unbinding_code");
            if (!(sent instanceof Map) || !String.valueOf(((Map<?, ?>) sent).get("security_code")).equals(c.param("security_code"))) {
                throw new Gateway.Error("15", "Remote service error", "isv.security-code-invalid", "请重新获取验证码");
            }
            if (!String.valueOf(((Map<?, ?>) sent).get("code")).equals(c.param("check_code"))) {
                throw new Gateway.Error("15", "Remote service error", "isv.check-code-error", "验证码错误");
            }
            p.remove("unbinding_code");
            p.put("mobile_unbound", true);
            return Gateway.ok(true);
        });
        Gateway.method("milavan.guoguo.graborder.getwaybilldata", c -> {
            Object w = map(data(s), "waybills").get(String.valueOf(c.param("order_id")));
            if (!(w instanceof Map) || !String.valueOf(((Map<?, ?>) w).get("courier_id")).equals(c.param("user_id"))) {
                throw new Gateway.Error("15", "Remote service error", "isv.waybill-not-exist", "该订单没有电子面单");
            }
            return w;
        });
        Gateway.method("milavan.yima.log.upload", c -> {
            Map<String, Object> info = c.json("log_info");
            list(data(s), "logs").add(info);
            return Gateway.ok(true);
        });
    }

    /**
     * Publishes a hot patch of the SDK as its operator would: patch.zip, holding
     * patch_dex_signed.jar with the files of "profile"."patch_files", goes into the object-storage
     * bucket "profile"."patch_bucket", and the SDK core's patch check ("sdk"."patch") offers it with
     * its MD5. At start the version "profile"."published_patch_version" is published, if set.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void publishPatch(LocalServer s, String sdkName, String version) throws IOException {
        byte[] jar = zip(map(data(s), "patch_files"));
        Map<String, Object> outer = new LinkedHashMap<>();
        outer.put("patch_dex_signed.jar", jar);
        byte[] zip = zip(outer);
        String bucket = String.valueOf(data(s).getOrDefault("patch_bucket", "kurama-patch"));
        String key = sdkName + "/patch_" + version + ".zip";
        File object = new File(new File(ossRoot(), bucket), key);
        Files.createDirectories(object.getParentFile().toPath());
        Files.write(object.toPath(), zip);
        Map<String, Object> p = map(Gateway.state(s), "patch");
        p.put("sdk_name", sdkName);
        p.put("patch_version", version);
        p.put("bucket", bucket);
        p.put("end_point", "http://oss.local");
        p.put("object_key", key);
        p.put("patch_md5", md5(zip));
    }

    private static byte[] zip(Map<String, Object> files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (Map.Entry<String, Object> e : files.entrySet()) {
                ZipEntry entry = new ZipEntry(e.getKey());
                entry.setTime(0);
                z.putNextEntry(entry);
                z.write(e.getValue() instanceof byte[] ? (byte[]) e.getValue()
                        : String.valueOf(e.getValue()).getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** The object-storage folder, the same setting and default as the OSS client stand-in's. */
    static File ossRoot() {
        return new File(System.getProperty("oss.dir", new File(System.getProperty("java.io.tmpdir"), "oss").getPath()));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) b.append(String.format("%02x", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static synchronized Map<String, Object> data(LocalServer s) {
        Object d = s.data().get("profile");
        if (!(d instanceof Map)) {
            d = new LinkedHashMap<String, Object>();
            s.data().put("profile", d);
        }
        return (Map<String, Object>) d;
    }

    /** This area's state of the courier ("profile"."couriers"."cn_user_id"). */
    static synchronized Map<String, Object> courierState(LocalServer s, Map<String, Object> courier) {
        return map(map(data(s), "couriers"), String.valueOf(courier.get("cn_user_id")));
    }

    @SuppressWarnings("unchecked")
    static synchronized Map<String, Object> map(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (!(v instanceof Map)) {
            v = new LinkedHashMap<String, Object>();
            m.put(key, v);
        }
        return (Map<String, Object>) v;
    }

    @SuppressWarnings("unchecked")
    static synchronized List<Object> list(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (!(v instanceof List)) {
            v = new ArrayList<Object>();
            m.put(key, v);
        }
        return (List<Object>) v;
    }

    static int intOf(Object v, int def) {
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
