package com.milavan.sdk.common.helper;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.SmsTemplate;

import java.util.List;

/**
 * The SMS templates stored at login (preference template_list_info), parsed once.
 */
public class SmsTemplateCacheHelper {
    private static final SmsTemplateCacheHelper INSTANCE = new SmsTemplateCacheHelper();
    private List<SmsTemplate> templates;

    public static SmsTemplateCacheHelper instance() {
        return INSTANCE;
    }

    public synchronized List<SmsTemplate> getTemplates() {
        if (templates == null) {
            templates = JSON.parseArray(CourierSDK.instance().preferences().getString(SmsTemplate.TEMPLATELISTINFO, "[]"), SmsTemplate.class);
        }
        return templates;
    }

    /**
     * Drops the parsed list, so the next read takes the stored one.
     */
    public synchronized void resetData() {
        templates = null;
    }
}
