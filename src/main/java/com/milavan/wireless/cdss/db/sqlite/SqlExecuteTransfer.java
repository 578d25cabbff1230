package com.milavan.wireless.cdss.db.sqlite;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.db.data.DBInfo;
import com.milavan.wireless.cdss.db.data.MatchRuleMode;
import com.milavan.wireless.cdss.db.data.SqlExecuteData;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the rows of a table out of one data object, by the table's match rule: properties mode
 * (the object, or its propertiesKey object), field mode (the object under fieldKey), array field
 * mode (each element of the array under arrayFieldKey). Null when the data has no such part.
 */
public class SqlExecuteTransfer {

    public static SqlExecuteData renderData(DBInfo dbInfo, JSONObject data) {
        MatchRuleMode rule = dbInfo.matchRule;
        List<JSONObject> rows = new ArrayList<JSONObject>();
        if (rule == null || !rule.isMatch() || rule.mode == MatchRuleMode.PROPERTIES_MODE.mode) {
            JSONObject row = rule == null || rule.propertiesKey == null ? data : data.getJSONObject(rule.propertiesKey);
            if (row == null) {
                return null;
            }
            rows.add(row);
        } else if (rule.mode == MatchRuleMode.FIELD_MODE.mode) {
            JSONObject row = data.getJSONObject(rule.fieldKey);
            if (row == null) {
                return null;
            }
            rows.add(row);
        } else {
            JSONArray array = data.getJSONArray(rule.arrayFieldKey);
            if (array == null) {
                return null;
            }
            for (int i = 0; i < array.size(); i++) {
                rows.add(array.getJSONObject(i));
            }
        }
        SqlExecuteData result = new SqlExecuteData();
        result.jsonObject = rows;
        return result;
    }
}
