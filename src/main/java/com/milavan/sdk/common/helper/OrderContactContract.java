package com.milavan.sdk.common.helper;

import java.util.Map;

/**
 * The host app sends SMS or calls on the SDK's behalf; phones by order id.
 */
public interface OrderContactContract {
    void sendMessgaeOrCallPhone(String action, Map<String, String> phonesByOrderId);
}
