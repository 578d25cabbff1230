/* Stand-in for the WindVane hybrid web container (android.taobao.windvane, not served): see WVPluginManager. */
package android.taobao.windvane.config;

public enum EnvEnum {
    ONLINE, PRE, DAILY
}
