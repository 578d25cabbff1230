/* Stand-in for WindVane's gateway reply base class (android.taobao.windvane, not served): the SDK's replies extend it. */
package android.taobao.windvane.connect.api;

public class ApiResponse {
}
