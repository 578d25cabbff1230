/*
 * Generic JSON envelope holding a success flag, a message and a typed payload under "data".
 */
package com.ixvoro.android.bexrunnerguoguo.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WalletResponse<T> {
    @JsonProperty("success")
    public boolean isSuccess;
    @JsonProperty("message")
    public String message;
    @JsonProperty("data")
    public T data;
}
