/* Stand-in for litesuits-http's HttpConfig (not served): the settings of a LiteHttp client. */
package com.litesuits.http;

public class HttpConfig {
    private boolean debugged;
    private String baseUrl;

    public HttpConfig setDebugged(boolean debugged) {
        this.debugged = debugged;
        return this;
    }

    public boolean isDebugged() {
        return debugged;
    }

    public HttpConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
