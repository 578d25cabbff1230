package com.milavan.sdk.common.constants;

import com.milavan.kurama.patch.IPatch;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;

public class HardCodeURLs {
    /**
     * Shared by every getter; while it is null, each getter goes straight to its built-in URL.
     */
    private static IPatch patch;

    public static final String NAV_URL_SCHEME = "cp://";
    public static final String NAV_URL_WEBVIEW = NAV_URL_SCHEME + "webview";
    public static final String NAV_URL_SCANMODE = NAV_URL_SCHEME + "scanmode";
    public static final String NAV_URL_PUNISH_DETAIL = NAV_URL_SCHEME + "punishdetail";
    public static final String NAV_URL_DIALOG = NAV_URL_SCHEME + "appdialog";//打开弹框的地址

    /**
     * Requires a non-null user, since getOpenID() is called on it. The patch is checked with the
     * user as argument, and execFixedMethod receives null and then the user.
     */
    public static String getTakingOrderTrainUrl(User user) {
        if (null != patch && patch.isNeedFix("getTakingOrderTrainUrl", user)) {
            return (String) patch.execFixedMethod("getTakingOrderTrainUrl", null, user);
        }
        String url = "https://h5.pages.example/act/peixun-partner.html?"
                + "open_id="
                + user.getOpenID()
                + "&session_code=";
        Session session = CourierSDK.instance().accountService().session();
        if (session != null) {
            url += session.getSession();
        } else {
            // Appending a null reference produces the text "null", so without a session the URL
            // ends in session_code=null.
            url += null;
        }
        return url;
    }

    public static String getPunishRuleUrl() {
        if (null != patch && patch.isNeedFix("getPunishRuleUrl")) {
            return (String) patch.execFixedMethod("getPunishRuleUrl", null);
        }
        return "https://h5.pages.example/help-center/courier-pub.html";
    }


    /**
     * Built the same way as getTakingOrderTrainUrl, with the open id and session code appended to
     * the price page address.
     */
    public static String getQuotationStandardUrl(User user) {
        if (null != patch && patch.isNeedFix("getQuotationStandardUrl", user)) {
            return (String) patch.execFixedMethod("getQuotationStandardUrl", null, user);
        }
        String url = "https://h5.pages.example/help-center/price-refer.html?"
                + "open_id="
                + user.getOpenID()
                + "&session_code=";
        Session session = CourierSDK.instance().accountService().session();
        if (session != null) {
            url += session.getSession();
        } else {
            url += null;
        }
        return url;
    }

    public static String getCancelOrderRuleUrl() {
        if (null != patch && patch.isNeedFix("getCancelOrderRuleUrl")) {
            return (String) patch.execFixedMethod("getCancelOrderRuleUrl", null);
        }
        return "https://h5.pages.example/act/canelRules.html";
    }

    public static String getTakingFeedbackUrl(User user) {
        if (null != patch && patch.isNeedFix("getTakingFeedbackUrl", user)) {
            return (String) patch.execFixedMethod("getTakingFeedbackUrl", null, user);
        }
        // Query values are concatenated in the order open id, cp code, user id, phone, and any
        // null getter result appears as the text "null".
        return "https://feedback.pages.example/h5/m/feedbacks?productId=1082&source=AndroidTaking&&"
                + "cfs_100716="
                + user.getOpenID()
                + "&cfs_101061="
                + user.getCpCode()
                + "&cfs_101062="
                + user.getUserId()
                + "&cfs_101063="
                + user.getPhone();
    }

    /**
     * Takes no user, so the patch check and call pass only the method name, plus null for the
     * call.
     */
    public static String getRewardRuleUrl() {
        if (null != patch && patch.isNeedFix("getRewardRuleUrl")) {
            return (String) patch.execFixedMethod("getRewardRuleUrl", null);
        }
        return "https://h5.pages.example/act/partner-subsidy30.html";
    }


}
