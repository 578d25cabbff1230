/*
 * Stand-in for the push (ACCS long-connection) client, not served: it exchanges messages with the
 * local replacement server (stubs/java/localserver) over plain http. Upward data goes to
 * POST {localserver.url}/push/send; downward messages for the bound user are fetched from
 * GET {localserver.url}/push/poll, every second on a background thread while a user is bound,
 * or at once with pollNow(). Each message is handed to the listener registered for its service.
 */
package pushclient;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import localserver.Json;

public final class PushClient {

    public interface Listener {
        /** A downward message for the bound user. */
        void onData(String serviceId, String userId, String dataId, byte[] data);

        /** The server's answer to sendData; errorCode 200 on success. */
        void onResponse(String serviceId, String dataId, int errorCode, byte[] response);
    }

    private static PushClient instance;

    private final Map<String, Listener> listeners = new ConcurrentHashMap<>();
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private volatile String userId;
    private Thread poller;

    private PushClient() {
    }

    public static synchronized PushClient get(Context context) {
        if (instance == null) instance = new PushClient();
        return instance;
    }

    static String baseUrl() {
        return System.getProperty("localserver.url", "http://127.0.0.1:8770");
    }

    public void registerService(String serviceId, Listener listener) {
        listeners.put(serviceId, listener);
    }

    public void unregisterService(String serviceId) {
        listeners.remove(serviceId);
    }

    public String userId() {
        return userId;
    }

    public synchronized void bindUser(String userId) {
        this.userId = userId;
        if (poller == null) {
            poller = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!Thread.currentThread().isInterrupted()) {
                        try {
                            Thread.sleep(1000);
                            pollNow();
                        } catch (InterruptedException e) {
                            return;
                        } catch (Exception ignored) {
                        }
                    }
                }
            }, "push-client-poll");
            poller.setDaemon(true);
            poller.start();
        }
    }

    public synchronized void unbindUser() {
        userId = null;
        if (poller != null) {
            poller.interrupt();
            poller = null;
        }
    }

    /** Sends data on the service for the bound user; the answer reaches the listener's onResponse. */
    public String sendData(final String serviceId, final String dataId, final byte[] data) {
        final String user = userId;
        sender.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                byte[] answer;
                try {
                    HttpURLConnection c = open("/push/send?service=" + enc(serviceId) + "&user=" + enc(user)
                            + "&dataId=" + enc(dataId));
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(data);
                    }
                    code = c.getResponseCode();
                    answer = readAll(code < 400 ? c.getInputStream() : c.getErrorStream());
                } catch (IOException e) {
                    code = -1;
                    answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                }
                Listener l = listeners.get(serviceId);
                if (l != null) l.onResponse(serviceId, dataId, code, answer);
            }
        });
        return dataId;
    }

    /** Fetches the queued messages of the bound user once and delivers them; returns how many. */
    public int pollNow() throws IOException {
        String user = userId;
        if (user == null) return 0;
        HttpURLConnection c = open("/push/poll?user=" + enc(user));
        List<?> messages = (List<?>) Json.parse(new String(readAll(c.getInputStream()), StandardCharsets.UTF_8));
        for (Object o : messages) {
            Map<?, ?> m = (Map<?, ?>) o;
            Listener l = listeners.get(String.valueOf(m.get("service")));
            if (l != null) {
                l.onData((String) m.get("service"), user, (String) m.get("dataId"),
                        String.valueOf(m.get("data")).getBytes(StandardCharsets.UTF_8));
            }
        }
        return messages.size();
    }

    private static HttpURLConnection open(String pathAndQuery) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + pathAndQuery).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        return c;
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(String.valueOf(s), "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        try (InputStream i = in) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = i.read(buf)) > 0) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
