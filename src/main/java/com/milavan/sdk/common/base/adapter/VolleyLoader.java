package com.milavan.sdk.common.base.adapter;

import com.milavan.sdk.common.module.ResultList;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * How a ListRecyclerViewAdapter loads its pages from the gateway: the method, the parameters of a
 * page and how its reply becomes a ResultList.
 */
public interface VolleyLoader {
    String getRequestMethod();

    TreeMap<String, String> getRequestParams(long nextPn);

    ResultList parseJSONObject2ResultList(JSONObject jsonObject);
}
