package com.milavan.sdk.common.weex.jump;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.weex.constants.CNWXConstant;
import com.milavan.sdk.common.weex.model.CNWXNotify;
import com.milavan.sdk.common.weex.model.CNWXRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Reads the parameters pages pass: JSON text (URL-encoded or not) or a URL with a query. */
public class WXUrlParser {

    /** {"api": name, "data": {key: value}}; values that are not text become their JSON text. */
    public static CNWXRequest parseRequestParam(String param) {
        CNWXRequest request = new CNWXRequest();
        JSONObject json = JSON.parseObject(decode(param));
        request.api = json.getString(CNWXConstant.WEEX_API);
        JSONObject data = json.getJSONObject(CNWXConstant.WEEX_API_PARAM);
        if (data != null) {
            request.data = new HashMap<>();
            for (String key : data.keySet()) {
                request.data.put(key, data.getString(key));
            }
        }
        return request;
    }

    /**
     * {"eventName": name, "data": {...}}, or a URL whose query holds eventName and data (JSON
     * text) or, without data, whose other query parameters are the data.
     */
    public static CNWXNotify parseNotifyRequestParam(String url) {
        String text = decode(url);
        CNWXNotify notify = new CNWXNotify();
        if (text.trim().startsWith("{")) {
            JSONObject json = JSON.parseObject(text);
            notify.eventName = json.getString("eventName");
            JSONObject data = json.getJSONObject("data");
            notify.data = data == null ? new LinkedHashMap<String, Object>() : data.getInnerMap();
            return notify;
        }
        Uri uri = Uri.parse(text);
        notify.eventName = uri.getQueryParameter("eventName");
        String data = uri.getQueryParameter("data");
        Map<String, Object> map = new LinkedHashMap<>();
        if (data != null) {
            map.putAll(JSON.parseObject(data).getInnerMap());
        } else {
            for (String name : uri.getQueryParameterNames()) {
                if (!"eventName".equals(name)) map.put(name, uri.getQueryParameter(name));
            }
        }
        notify.data = map;
        return notify;
    }

    private static String decode(String text) {
        if (text != null && text.startsWith("%")) {
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return text == null ? "" : text;
    }
}
