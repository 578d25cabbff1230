/*
 * Holds a target url and an animated flag, both as text.
 */
package com.milavan.sdk.common.weex.model;

public class CNWXPushParameter {
    public String url;
    public String animated;
}
