/*
 * Local replacement server, pages area (stubs/): the weex page bundles that the route map names
 * (GET /weex/<name>.js, their text from the data, which the SDK downloads after login) and the
 * gateway's upload of weex page errors (kept in the data). State lives under the data file's
 * "pages" key: "bundles" {name: script text}, "weexErrors" [{bundle_url, error_info, user_agent}].
 */
package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Pages {

    private Pages() {
    }

    public static void install(final LocalServer s) {
        s.route("/weex/", r -> {
            String name = r.path.substring("/weex/".length()).replaceAll("\\.js$", "");
            Object text = ((Map<?, ?>) area(s).get("bundles")).get(name);
            return text == null ? LocalServer.Reply.text(404, "text/plain", "no bundle " + name)
                    : LocalServer.Reply.text(200, "application/javascript;charset=utf-8", String.valueOf(text));
        });
        Gateway.method("milavan.yima.log.weex.upload", c -> {
            if (!"weex_key".equals(c.param("key"))) {
                throw new Gateway.Error("40", "Invalid arguments", "isv.invalid-parameter", "日志 key 无效");
            }
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("bundle_url", c.param("bundle_url"));
            log.put("error_info", c.json("error_info"));
            log.put("user_agent", c.param("user_agent_info"));
            weexErrors(s).add(log);
            return Gateway.ok(true);
        });
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, Object> area(LocalServer s) {
        Object a = s.data().get("pages");
        if (a == null) {
            a = new LinkedHashMap<String, Object>();
            ((Map<String, Object>) a).put("bundles", new LinkedHashMap<String, Object>());
            s.data().put("pages", a);
        }
        return (Map<String, Object>) a;
    }

    @SuppressWarnings("unchecked")
    private static synchronized List<Object> weexErrors(LocalServer s) {
        Map<String, Object> a = area(s);
        Object l = a.get("weexErrors");
        if (l == null) {
            l = java.util.Collections.synchronizedList(new ArrayList<Object>());
            a.put("weexErrors", l);
        }
        return (List<Object>) l;
    }
}
