/* Plain stand-in for UT's team-work switch (real-time debug), under the obfuscated names called:
 * a() = getInstance, a(Map) = turnOnRealTimeDebug, which has nothing to switch on here. */
package com.ut.mini.c;

import java.util.Map;

public class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public void a(Map<String, String> params) {
    }
}
