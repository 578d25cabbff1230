/* Stand-in for litesuits-http's client (not served): performs a request over HttpURLConnection, the
 * parameters in the query (GET) or as a form body (POST), and returns the body text. */
package com.litesuits.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class LiteHttp {
    private final HttpConfig config = new HttpConfig();

    public HttpConfig getConfig() {
        return config;
    }

    /**
     * perform never reads the config, so a base URL or debug flag set there has no effect in this
     * stub, unlike litesuits-http, which resolves relative request URLs against the configured
     * base URL.
     */
    public String perform(boolean post, String url, Map<String, String> params) throws IOException {
        StringBuilder q = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (q.length() > 0) q.append('&');
            q.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        String sep = url.endsWith("?") || url.endsWith("&") ? "" : (url.contains("?") ? "&" : "?");
        HttpURLConnection c = (HttpURLConnection) new URL(post ? url : url + sep + q).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        if (post) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(q.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream i = in) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = i.read(buf)) > 0) body.write(buf, 0, n);
            }
        }
        if (code >= 400) throw new IOException("http " + code + ": " + body.toString("UTF-8"));
        return body.toString("UTF-8");
    }
}
