/* Stand-in for litesuits-http's JsonQueryBuilder (not served): objects inside a param model are sent as JSON. */
package com.litesuits.http.request.query;

import com.alibaba.fastjson.JSON;

public class JsonQueryBuilder extends ModelQueryBuilder {
    @Override
    protected CharSequence buildSencondaryValue(Object model) {
        return JSON.toJSONString(model);
    }
}
