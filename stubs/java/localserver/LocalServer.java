/*
 * The local replacement server (stubs/): one small program on a loopback port that answers for
 * every outside server the code talks to. Each area installs its routes from its own class
 * (see AREAS); all of them compute their answers from the data file loaded at start
 * (stubs/localserver/data.json, one top-level key per area) and from the request.
 *
 * Built in: the push service polled by the push-client stand-in (stubs/java/pushclient):
 *   POST /push/send?service=S&user=U&dataId=D  body = the upward data; the service's PushHandler
 *        answers it (the answer goes back to the sender) and may queue downward messages;
 *   GET  /push/poll?user=U  the queued messages for U as [{"service","dataId","data"}], then cleared.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class LocalServer {

    /** The classes that install each area's routes: each has a static install(LocalServer). */
    private static final String[] AREAS = {
            "localserver.SyncService",
            "localserver.AppBackend",
            "localserver.Gateway",
            "localserver.Pages",
            "localserver.Profile",
            "localserver.Orders",
    };

    private static LocalServer forTests;

    private final HttpServer http;
    private final Map<String, Object> data;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, PushHandler> pushServices = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> pushQueues = new ConcurrentHashMap<>();

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** Answers data a client sent up on a push service; may queue downward messages with push(). */
    public interface PushHandler {
        String onUpward(String userId, String dataId, String data) throws Exception;
    }

    public static final class Request {
        public String method;
        public String path;
        /** Query and form parameters together. */
        public final Map<String, String> params = new LinkedHashMap<>();
        public Map<String, List<String>> headers;
        public byte[] body;

        public String body() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        private Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object value) {
            return text(200, "application/json;charset=utf-8", Json.write(value));
        }

        public static Reply text(int status, String contentType, String text) {
            return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }
    }

    private LocalServer(int port, File dataFile) throws IOException {
        data = dataFile.isFile()
                ? Json.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                : new LinkedHashMap<String, Object>();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        route("/push/send", r -> {
            PushHandler h = pushServices.get(r.param("service"));
            if (h == null) return Reply.text(404, "text/plain", "no service " + r.param("service"));
            return Reply.text(200, "text/plain;charset=utf-8",
                    String.valueOf(h.onUpward(r.param("user"), r.param("dataId"), r.body())));
        });
        route("/push/poll", r -> {
            List<Map<String, Object>> q = pushQueues.remove(String.valueOf(r.param("user")));
            return Reply.json(q == null ? Collections.emptyList() : q);
        });
        for (String area : AREAS) {
            try {
                Class.forName(area).getMethod("install", LocalServer.class).invoke(null, this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot install " + area, e);
            }
        }
        http.start();
    }

    /** Starts on the given port (0: a free one) with the data file given, or the default one. */
    public static LocalServer start(int port) throws IOException {
        return new LocalServer(port, dataFile());
    }

    /**
     * One server per JVM for tests, on a free port, with the settings that point the clients at it:
     * the JVM http proxy (app backend) and localserver.url (push client, SDK gateway).
     */
    public static synchronized LocalServer forTests() {
        if (forTests == null) {
            try {
                forTests = start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            forTests.pointClientsHere();
        }
        return forTests;
    }

    public void pointClientsHere() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("localserver.url", url());
    }

    static File dataFile() {
        String path = System.getProperty("localserver.data");
        if (path != null) return new File(path);
        File f = new File("stubs/localserver/data.json");
        return f.isFile() ? f : new File(System.getProperty("user.dir"), "../stubs/localserver/data.json");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The data file, one top-level key per area; areas keep their state in it. */
    public Map<String, Object> data() {
        return data;
    }

    @SuppressWarnings("unchecked")
    public <T> T data(String area) {
        return (T) data.get(area);
    }

    /** Routes every request whose path starts with pathPrefix (the longest prefix wins). */
    public void route(String pathPrefix, Handler handler) {
        routes.put(pathPrefix, handler);
    }

    public void pushService(String serviceId, PushHandler handler) {
        pushServices.put(serviceId, handler);
    }

    /** Queues a downward message for the user, taken by the next poll of the push client. */
    public void push(String userId, String serviceId, String dataId, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("service", serviceId);
        m.put("dataId", dataId);
        m.put("data", message);
        pushQueues.computeIfAbsent(String.valueOf(userId), k -> Collections.synchronizedList(new ArrayList<>())).add(m);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request r = new Request();
            r.method = ex.getRequestMethod();
            // a proxied request names the whole URL; dispatch on its path
            r.path = ex.getRequestURI().getPath();
            r.headers = ex.getRequestHeaders();
            r.body = readAll(ex.getRequestBody());
            parseParams(ex.getRequestURI().getRawQuery(), r.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseParams(r.body(), r.params);
            }
            Handler h = null;
            String best = "";
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                if (r.path.startsWith(e.getKey()) && e.getKey().length() > best.length()) {
                    best = e.getKey();
                    h = e.getValue();
                }
            }
            reply = h == null ? Reply.text(404, "text/plain", "no route " + r.path) : h.handle(r);
        } catch (Exception e) {
            reply = Reply.text(500, "text/plain", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static void parseParams(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8770);
        System.out.println("local server at " + s.url());
    }
}
