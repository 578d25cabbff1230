/* Plain stand-in for CrashWoodpecker (not served), the crash screen: flyTo installs nothing here but
 * keeps the default handler; withKeys sets the package keys shown first. */
package me.drakeet.library;

import android.app.Application;

public class CrashWoodpecker {
    private String[] keys;

    public static CrashWoodpecker flyTo(Application app) {
        return new CrashWoodpecker();
    }

    public CrashWoodpecker withKeys(String... keys) {
        this.keys = keys;
        return this;
    }
}
