/* Plain stand-in for CrashWoodpecker (not served), the crash screen: flyTo installs nothing here but
 * keeps the default handler, so the package keys given to withKeys are not kept either. */
package me.drakeet.library;

import android.app.Application;

public class CrashWoodpecker {

    public static CrashWoodpecker flyTo(Application app) {
        return new CrashWoodpecker();
    }

    public CrashWoodpecker withKeys(String... keys) {
        return this;
    }
}
