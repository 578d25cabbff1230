package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

/**
 * Checks the code the courier typed against the one sent to the bound phone; a wrong code is an
 * error reply.
 */
public class CheckUnbindingMobileCodeRequest extends ApiBaseParam<Boolean> {

    @HttpParam("security_code")
    public String securityCode;
    @HttpParam("check_code")
    public String checkCode;

    public CheckUnbindingMobileCodeRequest(String securityCode, String checkCode) {
        this.securityCode = securityCode;
        this.checkCode = checkCode;
    }

    @Override
    public String methodName() {
        return CNApis.CHECK_UN_BIND_MOBILE_CODE;
    }
}
