/* Stand-in for WindVane's init parameters (android.taobao.windvane, not served): the fields the SDK sets. */
package android.taobao.windvane.config;

public class WVAppParams {
    public String imei;
    public String imsi;
    public String appKey;
    public String ttid;
    public String appTag;
    public String appVersion;
}
