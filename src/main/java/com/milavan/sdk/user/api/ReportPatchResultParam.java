/*
 * Gateway request reporting a patch install; its four fields go out as the named parameters and
 * the reply data is read as a Boolean.
 */
package com.milavan.sdk.user.api;

import com.litesuits.http.request.param.HttpParam;

/**
 * Reports the outcome of a patch install (result 1 = installed).
 */
public class ReportPatchResultParam extends ApiBaseParam<Boolean> {

    @HttpParam("sdk_name")
    public String sdkName;
    @HttpParam("result")
    public int result;
    @HttpParam("msg")
    public String msg;
    @HttpParam("patch_version")
    public String patchVersion;

    /**
     * Nothing is checked here; the values go into the request exactly as given.
     */
    public ReportPatchResultParam(String sdkName, int result, String msg, String patchVersion) {
        this.sdkName = sdkName;
        this.result = result;
        this.msg = msg;
        this.patchVersion = patchVersion;
    }

    @Override
    public String methodName() {
        return "milavan.yima.kurama.patch.report";
    }
}
