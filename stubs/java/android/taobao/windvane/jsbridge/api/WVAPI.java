/* Stand-in for the WindVane hybrid web container (android.taobao.windvane, not served): see WVPluginManager. */
package android.taobao.windvane.jsbridge.api;

public class WVAPI {
    public static void setup() {
    }
}
