/*
 * Builds the recent-activities label item from remote configuration JSON cached in preferences.
 * When the lookup fails, it falls back to an empty subtitle.
 */
package com.milavan.sdk.interval;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.router.URLMaps;
import com.milavan.sdk.user.profile.multitype.LabelItem;

import java.util.Map;

public class RemoteConfigs {
    private static final String TAG = RemoteConfigs.class.getSimpleName();

    /**
     * 近期活动条目，副标题按 content 从远程配置中查找
     */
    @Nullable
    public static LabelItem getRecentActivitiesItem(String content) {

        Map<String, String> dataMap = null;
        // Reads config_data, takes recent_activities_item_value.data and converts it to a
        // string-to-string map. Any throwable from a missing key or bad JSON is logged and leaves
        // dataMap null.
        try {
            String jsonStr = JSON.parseObject(getAllConfigsJson())
                    .getJSONObject("recent_activities_item_value").getJSONObject("data").toJSONString();
            dataMap = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
        } catch (Throwable t) {
            Log.w(TAG, "[getPersonCenterItems]", t);
        }

        // A missing map and a missing entry for content both give the same item with an empty
        // subtitle.
        if (dataMap == null || dataMap.get(content) == null) {
            return new LabelItem("近期活动", "", "#F85800", URLMaps.RECENT_ACTIVITIES, true);
        }
        return new LabelItem("近期活动", dataMap.get(content), "#F85800", URLMaps.RECENT_ACTIVITIES, true);

    }

    private static String getAllConfigsJson() {
        return PreferencesUtils.getString("config_data", "");
    }
}
