package com.milavan.sdk.top.model;

/**
 * Marks a bean the gateway replies are parsed into.
 */
public interface ApiModel {
}
