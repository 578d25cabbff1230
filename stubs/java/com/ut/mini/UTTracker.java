/* Plain stand-in for UT analytics' tracker (not served): updatePageName names the current page,
 * send keeps every hit it is sent (sent()), where a run can read it. */
package com.ut.mini;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UTTracker {
    private final List<Map<String, String>> sent = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public void updatePageName(Object page, String pageName) {
        UTPageHitHelper.getInstance().name(page, pageName);
    }

    public void send(Map<String, String> hit) {
        sent.add(hit);
    }

    public List<Map<String, String>> sent() {
        return sent;
    }
}
