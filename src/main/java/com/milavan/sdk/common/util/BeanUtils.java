package com.milavan.sdk.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class BeanUtils {
    /**
     * The bean's properties by their JSON names; null for a null bean.
     */
    public static Map<String, Object> objectToMap(Object bean) {
        return bean == null ? null : (JSONObject) JSON.toJSON(bean);
    }
}
