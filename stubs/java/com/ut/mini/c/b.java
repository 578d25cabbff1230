/* Plain stand-in for UT's team-work switch (real-time debug), under the obfuscated names called:
 * a() = getInstance, a(Map) = turnOnRealTimeDebug. */
package com.ut.mini.c;

import java.util.Map;

public class b {
    private static final b INSTANCE = new b();
    public Map<String, String> debugParams;

    public static b a() {
        return INSTANCE;
    }

    public void a(Map<String, String> params) {
        debugParams = params;
    }
}
