/* Plain stand-in for UT's team-work switch (real-time debug); turnOnRealTimeDebug has nothing to
 * switch on here. */
package com.ut.mini.internal;

import java.util.Map;

public class UTTeamWork {
    private static final UTTeamWork INSTANCE = new UTTeamWork();

    public static UTTeamWork getInstance() {
        return INSTANCE;
    }

    public void turnOnRealTimeDebug(Map<String, String> params) {
    }
}
