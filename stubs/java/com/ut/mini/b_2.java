/* Plain stand-in for UT analytics' tracker access (not served), under the obfuscated names called:
 * b_2.a() = UTAnalytics.getInstance(), b() = getDefaultTracker(); the tracker's a(Object, String) =
 * updatePageName, a(Map) = send. The tracker keeps every hit it is sent (sent()), where a run can read it. */
package com.ut.mini;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private final Tracker tracker = new Tracker();

    public static b_2 a() {
        return INSTANCE;
    }

    public Tracker b() {
        return tracker;
    }

    public static class Tracker {
        private final List<Map<String, String>> sent = Collections.synchronizedList(new ArrayList<Map<String, String>>());

        public void a(Object page, String pageName) {
            e_2.a().name(page, pageName);
        }

        public void a(Map<String, String> hit) {
            sent.add(hit);
        }

        public List<Map<String, String>> sent() {
            return sent;
        }
    }
}
