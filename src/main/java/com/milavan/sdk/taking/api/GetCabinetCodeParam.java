package com.milavan.sdk.taking.api;

import com.milavan.sdk.common.constants.CNApis;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

/**
 * Asks for the code that opens the cabinet holding an order's parcel.
 */
public class GetCabinetCodeParam extends com.milavan.sdk.user.api.ApiBaseParam<GetCabinetCodeResponseWrapper> {

    @NonHttpParam
    @HttpReplace("url")
    String apiUrl = CNApis.getHttpsUrl();
    private String order_id;

    public GetCabinetCodeParam(String orderId) {
        this.order_id = orderId;
    }

    @Override
    public String methodName() {
        return CNApis.REQUEST_CABINET_CODE;
    }
}
