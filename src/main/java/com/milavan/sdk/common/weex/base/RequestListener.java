/*
 * Receives the single CNWXResponse of a gateway call, success or failure.
 */
package com.milavan.sdk.common.weex.base;

import com.milavan.sdk.common.weex.model.CNWXResponse;

public interface RequestListener {
    void onResponse(CNWXResponse response);
}
