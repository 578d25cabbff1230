/* Stand-in for WindVane's built-in plugin set-up (android.taobao.windvane, not served): no built-in plugins. */
package android.taobao.windvane.jsbridge.api;

public class WVAPI {
    public static void setup() {
    }
}
