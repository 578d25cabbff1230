/*
 * Server reply carrying the routing table and its version. toRuleMap turns the double-encoded
 * content into Phoenix targets keyed by rule name.
 */
package com.milavan.sdk.router.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.phoenix.Target;
import com.milavan.phoenix.TargetMapParser;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.top.model.ApiModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterResponse implements ApiModel {
    @JSONField(name = "route_version")
    public int routeVersion;

    /**返回的内容是 JSON 对象字符串，每个值又是一条规则的 JSON 字符串*/
    @JSONField(name = "content")
    public String content;

    /**
     * Blank content, or an org.json failure while decoding a value, yields an immutable empty map.
     * Only org.json's JSONException is caught here, so a failure in the first fastjson parse
     * propagates.
     */
    public Map<String, Target> toRuleMap() {
        if (StringUtil.isNotBlank(content)) {
            try {
                // The outer object maps names to strings that themselves hold JSON. Each string is
                // decoded into a JSONObject so the nested rules become real objects. For example,
                // {"a":"{\"x\":1}"} becomes {"a":{"x":1}}.
                final Map<String, String> sourceMap = JSON.parseObject(content, new TypeReference<Map<String, String>>(){});
                final Map<String, JSONObject> jsonMap = new HashMap<>();

                final Set<String> keySet = sourceMap.keySet();
                for (String key : keySet) {
                    String objectJsonString = sourceMap.get(key);
                    JSONObject jsonObject = new JSONObject(objectJsonString);
                    jsonMap.put(key, jsonObject);
                }

                // Re-serialising the rebuilt object gives TargetMapParser one plain JSON document
                // instead of string-valued entries.
                final JSONObject parentJsonObject = new JSONObject(jsonMap);
                final String jsonString = parentJsonObject.toString();
                Log.d("RouterResponse", jsonString);
                return new TargetMapParser().fromJson(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return Collections.emptyMap();
    }
}
