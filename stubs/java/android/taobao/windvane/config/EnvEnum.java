/* Stand-in for WindVane's environments (android.taobao.windvane, not served): the values the SDK names. */
package android.taobao.windvane.config;

public enum EnvEnum {
    ONLINE, PRE, DAILY
}
