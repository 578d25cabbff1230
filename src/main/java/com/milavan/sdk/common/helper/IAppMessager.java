package com.milavan.sdk.common.helper;

/**
 * The courier app's side of the SDK, kept by baoGuoXiaInit.
 */
public interface IAppMessager {
}
