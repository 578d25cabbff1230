/*
 * Starts as an empty LinkedHashMap, so getPages is non-null until setPages replaces it.
 */
package com.milavan.sdk.common.ut;

import java.util.LinkedHashMap;
import java.util.Map;

/** Page key -> its tracking page. */
public class UTPageConfig {
    private Map<String, UTPage> pages = new LinkedHashMap<>();

    public Map<String, UTPage> getPages() {
        return pages;
    }

    public void setPages(Map<String, UTPage> pages) {
        this.pages = pages;
    }
}
