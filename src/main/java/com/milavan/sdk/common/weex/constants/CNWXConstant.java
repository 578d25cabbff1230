/*
 * Holds shared string keys and values for Weex navigation, page parameters, request types and
 * actions. Callers use them as intent extras, URL parts and JS action names, so both sides must
 * agree on each literal.
 */
package com.milavan.sdk.common.weex.constants;

public class CNWXConstant {
    /**
     * Prefixes and domain used to recognise and build navigation URLs.
     */
    public static final String NAV_PREFIX = "cp://";
    public static final String NAV_DOMAIN = "milavan.com";
    public static final String NAV_HTTPS = "https://";
    public static final String NAV_HTTP = "http://";
    /**
     * "navtype" is the key, and the three values below choose whether a jump opens a native, H5 or
     * Weex page.
     */
    public static final String WEEX_JUMP_TYPE_KEY = "navtype";
    public static final String WEEX_JUMP_TYPE_NATIVE_KEY = "native";
    public static final String WEEX_JUMP_TYPE_H5_KEY = "h5";
    public static final String WEEX_JUMP_TYPE_WEEX_KEY = "weex";

    public static final String WEEX_PAGE_NAME = "pageName";
    public static final String WEEX_PARAM = "param";
    /**
     * Markers searched in a URL: the query start, and the suffixes that indicate an H5 or a Weex
     * bundle.
     */
    public static final String WEEX_PARAM_WILDCARD_KEY = "?";
    public static final String WEEX_HTML_WILDCARD_KEY = ".html";
    public static final String WEEX_WEEX_WILDCARD_KEY = ".js";
    public static final String WEEX_URL_KEY = "url";
    public static final String WEEX_TITLE = "title";
    public static final String WEEX_REQUEST_CODE = "request_code";
    public static final String WEEX_RESULT_DATA = "result_data";
    public static final String WEEX_LOADING_TITLE = "weex_loading_title";
    /**
     * Same literal as WEEX_URL_KEY, so either constant reads or writes the same entry.
     */
    public static final String WEEX_URL = "url";
    public static final String WEEX_API = "api";
    public static final String WEEX_API_PARAM = "data";
    public static final String WEEX_CLOSE_PAGE = "closePage";

    /**
     * Weex Method
     */
    public static final String WEEX_method = "method";

    /**
     * Request Type
     */
    public static final String REQUEST_TYPE_PHOTO = "photo";
    /**
     * The REQUEST_TYPE values identify a photo request, while the ACTION_KEY values are the action
     * names that trigger taking or choosing a photo.
     */
    public static final String REQUEST_TYPE_TAKE_PHOTO = "take_photo";
    public static final String REQUEST_TYPE_CHOOSE_PHOTO = "choose_photo";
    public static final String ACTION_KEY_TAKE_PHOTO = "takePhoto";
    public static final String ACTION_KEY_CHOOSE_PHOTO = "localPhoto";

    public static final String REQUEST_TYPE_HTTP = "request_type_http";

}
