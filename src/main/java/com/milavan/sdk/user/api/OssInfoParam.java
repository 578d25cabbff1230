/*
 * Gateway request with no parameters of its own; the reply data is read as OssInfoResponseModel.
 */
package com.milavan.sdk.user.api;

import com.milavan.sdk.common.constants.CNApis;

/**
 * Asks for temporary object-storage credentials.
 */
public class OssInfoParam extends ApiBaseParam<OssInfoResponseModel> {

    @Override
    public String methodName() {
        return CNApis.OSS_INFO;
    }
}
