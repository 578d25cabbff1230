package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

/**
 * Sends a code to the phone the courier has bound (before it is changed). The reply names that
 * phone and the security code the check must return with the typed code.
 */
public class SendUnbindingMobileCodeRequest extends ApiBaseParam<SendUnbindingMobileCodeResponse> {

    /** true: the code goes to the bound (old) phone. */
    @HttpParam("to_old_mobile")
    public boolean toOldMobile;

    public SendUnbindingMobileCodeRequest(boolean toOldMobile) {
        this.toOldMobile = toOldMobile;
    }

    @Override
    public String methodName() {
        return CNApis.SEND_UN_BIND_MOBILE_CODE;
    }
}
