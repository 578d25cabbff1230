/* Plain stand-in for UT's page-hit helper (not served), under the obfuscated names called:
 * a() = getInstance, a(Object) = pageAppear, b(Object) = pageDisAppear, a(Map) = updatePageProperties,
 * b() = the current page name. A page's name defaults to its class's simple name. */
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class e_2 {
    private static final e_2 INSTANCE = new e_2();
    private Object page;
    private String pageName;
    private final Map<String, String> properties = new HashMap<>();

    public static e_2 a() {
        return INSTANCE;
    }

    public synchronized void a(Object page) {
        this.page = page;
        this.pageName = page.getClass().getSimpleName();
        properties.clear();
    }

    public synchronized void b(Object page) {
        if (this.page == page) {
            this.page = null;
            this.pageName = null;
        }
    }

    synchronized void name(Object page, String name) {
        if (this.page == page || this.page == null) {
            this.page = page;
            this.pageName = name;
        }
    }

    public synchronized void a(Map<String, String> props) {
        properties.putAll(props);
    }

    public synchronized String b() {
        return pageName;
    }

    public synchronized Map<String, String> properties() {
        return new HashMap<>(properties);
    }
}
