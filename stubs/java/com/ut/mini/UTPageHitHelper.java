/* Plain stand-in for UT's page-hit helper (not served): pageAppear, pageDisAppear,
 * updatePageProperties and the current page name. A page's name defaults to its class's simple name. */
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTPageHitHelper {
    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();
    private Object page;
    private String pageName;
    private final Map<String, String> properties = new HashMap<>();

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void pageAppear(Object page) {
        this.page = page;
        this.pageName = page.getClass().getSimpleName();
        properties.clear();
    }

    public synchronized void pageDisAppear(Object page) {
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

    public synchronized void updatePageProperties(Map<String, String> props) {
        properties.putAll(props);
    }

    public synchronized String getCurrentPageName() {
        return pageName;
    }

    public synchronized Map<String, String> properties() {
        return new HashMap<>(properties);
    }
}
