package com.milavan.sdk.user.api;

import com.litesuits.http.request.param.HttpParam;

/**
 * Asks whether a hot patch newer than the installed one is offered.
 */
public class CheckKuramaPatchParam extends ApiBaseParam<KuramaPatchResponseModel> {
    @HttpParam("patch_version")
    public String patchVersion;
    @HttpParam("sdk_name")
    public String sdkName;

    public CheckKuramaPatchParam(String patchVersion, String sdkName) {
        this.patchVersion = patchVersion;
        this.sdkName = sdkName;
    }

    @Override
    public String methodName() {
        return "milavan.yima.kurama.patch.check";
    }
}
