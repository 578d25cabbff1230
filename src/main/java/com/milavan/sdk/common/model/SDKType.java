package com.milavan.sdk.common.model;

/**
 * Which parts of the SDK the host uses.
 */
public enum SDKType {
    All, OnlyTaking
}
