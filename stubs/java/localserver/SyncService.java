/*
 * Part of the local replacement server (stubs/): the CDSS sync server that the push channel
 * (service "dorado") carries frames to, standing in for the sync backend. State under the key
 * "cdss" of the data file: "topics" {name: {version, storeType (1: rows kept in tables),
 * sequence, dbInfo [tables], rows [{uuid, data, method, sequence}]}}; it adds "subscribers"
 * {push user: [topics]}, "acks" and "alarms".
 *
 * Upward frames (JSON, "requestType"): init {topics:[{topic,version}]} -> data frame type 1
 * (schema and sequence per topic); sync {syncType 2|3, topics:[{topic,sequence}]} -> type 2 (rows
 * after the sequence, at most PAGE) or type 1; uninit {topics}; upward {topic, rows:[{localId,
 * uuid,data,method}]} -> rows stored, type 3 answer per row, type 1 to the topic's subscribers;
 * upward {topic:"_dorado_sdk_ack"|"_dorado_sdk_monitor", data} -> acks / alarms kept.
 * The answer to each send: {"success":true} or {"success":false,"errorCode","message"}.
 * Routes: POST /cdss/publish {topic, rows:[{uuid?,data,method}]} changes rows as the backend
 * would; GET /cdss/command?user=U&type=1|2[&topics=a,b] queues a control frame (update, reinit).
 */
package localserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the "cdss" map from the server's data, adding any missing maps and lists, and serves it to
 * the push channel (onUpward) and the two routes; onUpward and publish are synchronized on the
 * instance and share change(). Each accepted row takes the topic's next sequence and is appended
 * at the end of the rows list, and a modified or deleted row loses its old entry; failed rows
 * leave the sequence unchanged. After a change, each user subscribed to the topic gets a type 1
 * frame with the new sequence. A sync page stops at PAGE rows: with 250 newer rows, the 100th
 * row's sequence is reported.
 */
@SuppressWarnings("unchecked")
public final class SyncService {

    static final String SERVICE = "dorado";
    static final int PAGE = 100;

    private final LocalServer server;
    private final Map<String, Object> state;

    private SyncService(LocalServer server) {
        this.server = server;
        Map<String, Object> s = server.data("cdss");
        if (s == null) {
            s = new LinkedHashMap<>();
            server.data().put("cdss", s);
        }
        state = s;
        for (String key : new String[]{"topics", "subscribers"}) state.putIfAbsent(key, new LinkedHashMap<>());
        for (String key : new String[]{"acks", "alarms"}) state.putIfAbsent(key, new ArrayList<>());
    }

    public static void install(LocalServer s) {
        SyncService svc = new SyncService(s);
        s.pushService(SERVICE, svc::onUpward);
        s.route("/cdss/publish", r -> LocalServer.Reply.json(svc.publish(Json.parseObject(r.body()))));
        s.route("/cdss/command", r -> {
            int type = Integer.parseInt(String.valueOf(r.param("type")));
            if (type != 1 && type != 2 || r.param("user") == null) {
                return LocalServer.Reply.text(400, "text/plain", "user and type 1 or 2 wanted");
            }
            Map<String, Object> frame = frame(2);
            frame.put("commandType", type);
            String topics = r.param("topics");
            frame.put("topics", topics == null || topics.isEmpty() ? Collections.emptyList() : Arrays.asList(topics.split(",")));
            s.push(r.param("user"), SERVICE, "command", Json.write(frame));
            return LocalServer.Reply.json(Collections.singletonMap("queued", true));
        });
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> topics() {
        return (Map<String, Object>) state.get("topics");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> topic(Object name) {
        return (Map<String, Object>) topics().get(String.valueOf(name));
    }

    @SuppressWarnings("unchecked")
    private List<Object> subscribed(String user) {
        return (List<Object>) ((Map<String, Object>) state.get("subscribers")).computeIfAbsent(user, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Map<String, Object> m, String key) {
        return (T) m.get(key);
    }

    private static long num(Object o) {
        return o == null ? 0 : ((Number) o).longValue();
    }

    private static Map<String, Object> frame(int frameType) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("protocol", "csp");
        f.put("frameType", frameType);
        return f;
    }

    private static Map<String, Object> dataFrame(int responseType, Object userId) {
        Map<String, Object> f = frame(1);
        f.put("responseType", responseType);
        if (userId != null) f.put("userId", userId);
        return f;
    }

    private static String answer(String errorCode, String message) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("success", errorCode == null);
        if (errorCode != null) {
            a.put("errorCode", errorCode);
            a.put("message", message);
        }
        return Json.write(a);
    }

    synchronized String onUpward(String user, String dataId, String body) {
        Map<String, Object> req;
        try {
            req = Json.parseObject(body);
        } catch (RuntimeException e) {
            return answer("BAD_FRAME", String.valueOf(e.getMessage()));
        }
        if (!"csp".equals(req.get("protocol"))) return answer("BAD_FRAME", "protocol csp wanted");
        Object userId = req.get("userId");
        String type = String.valueOf(req.get("requestType"));
        List<Object> unknown = new ArrayList<>();
        if (type.equals("init") || type.equals("sync")) {
            boolean rows = type.equals("sync") && num(req.get("syncType")) == 2;
            List<Object> data = new ArrayList<>();
            for (Object o : (List<?>) get(req, "topics")) {
                Map<String, Object> asked = (Map<String, Object>) o;
                Object name = asked.get("topic");
                Map<String, Object> t = topic(name);
                if (t == null) {
                    unknown.add(name);
                } else {
                    if (type.equals("init") && !subscribed(user).contains(name)) subscribed(user).add(name);
                    data.add(rows ? rowsAfter(name, t, num(asked.get("sequence"))) : sequence(name, t));
                }
            }
            if (!data.isEmpty()) {
                Map<String, Object> f = dataFrame(rows ? 2 : 1, userId);
                f.put("data", data);
                server.push(user, SERVICE, dataId, Json.write(f));
            }
        } else if (type.equals("uninit")) {
            subscribed(user).removeAll((List<?>) get(req, "topics"));
        } else if (type.equals("upward")) {
            Object name = req.get("topic");
            if ("_dorado_sdk_ack".equals(name) || "_dorado_sdk_monitor".equals(name)) {
                for (Object o : (List<?>) Json.parse(String.valueOf(req.get("data")))) {
                    Map<String, Object> kept = new LinkedHashMap<>();
                    kept.put("user", user);
                    if ("_dorado_sdk_ack".equals(name)) {
                        kept.putAll((Map<String, Object>) o);
                        SyncService.<List<Object>>get(state, "acks").add(kept);
                    } else {
                        kept.putAll(Json.parseObject(String.valueOf(o)));
                        SyncService.<List<Object>>get(state, "alarms").add(kept);
                    }
                }
            } else if (topic(name) == null) {
                unknown.add(name);
            } else {
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("method", 1);
                one.put("data", req.get("data"));
                List<?> rows = req.containsKey("rows") ? (List<?>) req.get("rows") : Collections.singletonList(one);
                List<Object> results = change(name, rows);
                if (req.containsKey("rows")) {
                    Map<String, Object> f = dataFrame(3, userId);
                    f.put("topic", name);
                    f.put("rows", results);
                    server.push(user, SERVICE, dataId, Json.write(f));
                }
                notifySubscribers(name);
            }
        } else {
            return answer("BAD_FRAME", "unknown requestType " + type);
        }
        return unknown.isEmpty() ? answer(null, null) : answer("UNKNOWN_TOPIC", "unknown topics " + unknown);
    }

    /** Schema and sequence of a topic (data frame type 1). */
    private static Map<String, Object> sequence(Object name, Map<String, Object> t) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("topic", name);
        e.put("sequence", num(t.get("sequence")));
        e.put("version", t.get("version"));
        e.put("storeType", num(t.get("storeType")));
        List<?> dbInfo = get(t, "dbInfo");
        if (dbInfo != null && !dbInfo.isEmpty()) e.put("dbInfo", Json.write(dbInfo));
        return e;
    }

    /** Rows changed after the sequence, oldest first, at most PAGE (data frame type 2). */
    private static Map<String, Object> rowsAfter(Object name, Map<String, Object> t, long after) {
        List<Object> rows = new ArrayList<>();
        long upTo = num(t.get("sequence"));
        for (Object o : (List<?>) get(t, "rows")) {
            Map<String, Object> row = (Map<String, Object>) o;
            if (num(row.get("sequence")) <= after) continue;
            if (rows.size() == PAGE) {
                upTo = num(((Map<String, Object>) rows.get(PAGE - 1)).get("syncId"));
                break;
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("uuid", row.get("uuid"));
            r.put("data", Json.write(row.get("data")));
            r.put("method", row.get("method"));
            r.put("syncId", row.get("sequence"));
            rows.add(r);
        }
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("topic", name);
        e.put("sequence", upTo);
        e.put("rows", rows);
        return e;
    }

    synchronized Map<String, Object> publish(Map<String, Object> body) {
        Object name = body.get("topic");
        if (topic(name) == null) return Collections.singletonMap("error", "unknown topic " + name);
        List<Object> results = change(name, (List<?>) body.get("rows"));
        notifySubscribers(name);
        return Collections.singletonMap("rows", results);
    }

    /**
     * Applies rows to a topic (1 add: the server gives the uuid; 2 modify, 3 delete: the uuid must
     * exist), each change taking the next sequence; answers per row.
     */
    private List<Object> change(Object name, List<?> rows) {
        Map<String, Object> t = topic(name);
        List<Object> stored = get(t, "rows");
        List<Object> results = new ArrayList<>();
        for (Object o : rows) {
            Map<String, Object> in = (Map<String, Object>) o;
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("localId", in.get("localId"));
            int method = (int) num(in.get("method"));
            Object data;
            try {
                data = in.get("data") instanceof String ? Json.parse((String) in.get("data")) : in.get("data");
            } catch (RuntimeException e) {
                data = null;
            }
            Map<String, Object> row = null;
            for (Object s : stored) {
                Map<String, Object> r = (Map<String, Object>) s;
                if (r.get("uuid").equals(in.get("uuid")) && num(r.get("method")) != 3) row = r;
            }
            String error = !(data instanceof Map) ? "BAD_DATA"
                    : method < 1 || method > 3 ? "BAD_METHOD"
                    : method != 1 && row == null ? "NOT_FOUND" : null;
            if (error == null) {
                long seq = num(t.get("sequence")) + 1;
                t.put("sequence", seq);
                if (method == 1) {
                    row = new LinkedHashMap<>();
                    row.put("uuid", name + "-" + seq);
                } else {
                    stored.remove(row);
                }
                row.put("data", data);
                row.put("method", method);
                row.put("sequence", seq);
                stored.add(row);
                result.put("uuid", row.get("uuid"));
            } else {
                result.put("uuid", in.get("uuid"));
                result.put("errorCode", error);
                result.put("errorMsg", error.toLowerCase().replace('_', ' '));
            }
            result.put("isSuccess", error == null);
            results.add(result);
        }
        return results;
    }

    /** Tells the topic's subscribers its new sequence (data frame type 1). */
    private void notifySubscribers(Object name) {
        Map<String, Object> f = dataFrame(1, null);
        f.put("data", Collections.singletonList(sequence(name, topic(name))));
        for (Map.Entry<String, Object> e : SyncService.<Map<String, Object>>get(state, "subscribers").entrySet()) {
            if (((List<?>) e.getValue()).contains(name)) server.push(e.getKey(), SERVICE, "sequence", Json.write(f));
        }
    }
}
