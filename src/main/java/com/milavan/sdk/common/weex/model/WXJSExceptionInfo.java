/*
 * An immutable record of a weex page error: instance id, bundle URL, error code and message. The
 * constructor sets them once, and getters read them.
 */
package com.milavan.sdk.common.weex.model;

/** A render or script error of a weex page, as uploaded by RLog. */
public class WXJSExceptionInfo {
    private String instanceId;
    private String bundleUrl;
    private String errCode;
    private String errMsg;

    public WXJSExceptionInfo(String instanceId, String bundleUrl, String errCode, String errMsg) {
        this.instanceId = instanceId;
        this.bundleUrl = bundleUrl;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public String toString() {
        // Lists the four values in constructor order, comma-separated, without field names.
        return "WXJSExceptionInfo{" + instanceId + ", " + bundleUrl + ", " + errCode + ", " + errMsg + "}";
    }
}
