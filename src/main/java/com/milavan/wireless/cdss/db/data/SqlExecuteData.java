package com.milavan.wireless.cdss.db.data;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The table rows taken out of one data object.
 */
public class SqlExecuteData {
    public List<JSONObject> jsonObject;
}
