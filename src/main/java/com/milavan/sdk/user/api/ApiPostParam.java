package com.milavan.sdk.user.api;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;

/**
 * A gateway request sent as a POST form.
 */
@HttpMethod(HttpMethods.Post)
public abstract class ApiPostParam<T> extends ApiBaseParam<T> {
}
