/*
 * Supplies the gateway base URL and the method-name strings the courier SDK sends to it.
 * getHttpsUrl picks one base URL on each call: it reads a JVM system property first, then the
 * environment flags of the CourierSDK singleton, so the result follows any run-time change to
 * either. getApiUrl returns the same value. The remaining fields are mostly pairs: a dotted method
 * name such as LOG_UPLOAD and, for many of them, a response key formed by replacing dots with
 * underscores and adding "_response", as in RESPONSE_LOG_UPLOAD.
 */
package com.milavan.sdk.common.constants;

import com.milavan.sdk.CourierSDK;

public class CNApis {
    /**
     * Picks the base URL in a fixed order: the system property override, then daily, then
     * pre-online, then the production host. Because daily is tested first, an environment
     * reporting both isDaily and isPreOnline gets the daily address. Every branch ends in "rest?"
     * so callers can append query parameters directly. When the property is absent,
     * CourierSDK.instance().getSdkEnv() is dereferenced with no null check, so an environment must
     * be set by then.
     */
    public static String getHttpsUrl() {
        // A local replacement server set on this machine answers in every environment.
        if (System.getProperty("localserver.url") != null) {
            // The property value is treated as a base and "/router/rest?" is appended, so a value
            // that already ends in "/" yields a double slash. The property is read twice, once for
            // the test and once for the value.
            return System.getProperty("localserver.url") + "/router/rest?";
        }
        if (CourierSDK.instance().getSdkEnv().isDaily()) {
            return "https://10.218.128.111/router/rest?";
        } else if (CourierSDK.instance().getSdkEnv().isPreOnline()) {
            // Only this branch puts an extra "/top" segment before router/rest.
            return "https://203.0.113.10/top/router/rest?";
        }
        // Reached when no override is set and the environment is neither daily nor pre-online.
        return "https://eco.gateway.example/router/rest?";
    }

    /**
     * Alias of getHttpsUrl, so both resolve the same base URL under the same rules.
     */
    public static String getApiUrl() {
        return getHttpsUrl();
    }

    /**
     * The request method names below are dotted strings sent as the gateway method. Their values,
     * not the field names, decide which service is called.
     */
    public static final String GET_USER_INFO_BY_ALIPAY = "milavan.member.wireless.courier.getuserinfolistbyalipay";
    public static final String UPDATE_USER_INFO_NEW = "milavan.member.wireless.courier.updateuserinfo";
    public static final String LOGIN_REGISTER_NEW = "milavan.member.wireless.courier.registerlogin";
    public static final String UPDATE_USER_INFO = "milavan.member.user.updateuserinfo";
    public static final String OSS_INFO = "milavan.yima.sdklog.getossstsinfo";
    /**
     * Response key for OSS_INFO: the same words with underscores and a "_response" suffix.
     */
    public static final String OSS_INFO_RESPONSE = "milavan_yima_sdklog_getossstsinfo_response";
    public static final String SEND_BIND_MOBILE_CODE = "milavan.member.wireless.courier.sendbindingcpmobilecode";
    public static final String BIND_MOBILE_SEND_CODE = "milavan.member.wireless.courier.sendbindingmobilecode";
    public static final String BIND_MOBILE_CHECK_CODE = "milavan.member.wireless.courier.checkbindingmobilecode";
    public static final String BIND_MOBILE_CHECK = "milavan.member.wireless.courier.changecpmobilecheck";
    public static final String CHECK_BIND_MOBILE_CODE = "milavan.member.wireless.courier.checkcpmobilecode";
    public static final String REQUEST_MY_ORDERS_OLD = "milavan.guoguo.graborder.querymyorders";
    public static final String REQUEST_MY_ORDERS = "milavan.guoguo.graborder.querymygrouporders";
    public static final String REQUEST_TAKING_LIST = "milavan.guoguo.graborder.getavailabletasklist";
    public static final String REQUEST_UPDATE_UNREAD_STATUS = "milavan.yima.msgcenter.msgstatus.update";
    public static final String REQUEST_TAKE_ORDER_OLD = "milavan.guoguo.graborder.applyorder";
    public static final String REQUEST_TAKE_ORDER = "milavan.guoguo.graborder.applytask";
    /**
     * Despite the REQUEST_ prefix, these three hold response keys. Their method names are
     * ONLINE_QUERY, ONLINE_UPDATE and AUTO_ONLINE_UPDATE, declared just after them.
     */
    public static final String REQUEST_ONLINE_QUERY = "milavan_guoguo_courier_online_query_response";
    public static final String REQUEST_ONLINE_UPDATE = "milavan_guoguo_courier_online_update_response";
    public static final String REQUEST_AUTO_ONLINE_UPDATE = "milavan_guoguo_courier_autoonline_update_response";
    public static final String AUTO_ONLINE_UPDATE = "milavan.guoguo.courier.autoonline.update";
    public static final String ONLINE_QUERY = "milavan.guoguo.courier.online.query";
    public static final String ONLINE_UPDATE = "milavan.guoguo.courier.online.update";
    public static final String QUERY_ORDER_DETAIL = "milavan.guoguo.graborder.queryorderdetailinfo";
    public static final String REQUEST_MESSAGE_CENTER = "milavan.yima.msgcenter.allmessage.pull";
    public static final String REQUEST_QUERY_ITEM = "milavan.yima.locker.lockergroup.queryitem";
    /**
     * The RESPONSE_ fields from here on are reply keys whose method names are declared further
     * down; for example, RESPONSE_USER_INFO pairs with USER_INFO.
     */
    public static final String RESPONSE_USER_INFO = "milavan_guoguo_delivery_userinfo_response";
    public static final String RESPONSE_MOBILES_GET = "milavan_ordercenter_dispatch_mobiles_get_response";
    public static final String RESPONSE_DELIVERY_ORDER_LIST = "milavan_yima_dispatch_alist_get_response";
    public static final String RESPONSE_DELIVERY_ORDER_FEEDBACK = "milavan_yima_feedback_save_response";
    public static final String RESPONSE_LOG_UPLOAD = "milavan_yima_log_upload_response";
    public static final String RESPONSE_WEEX_LOG_UPLOAD = "milavan_yima_log_weex_upload_response";
    public static final String RESPONSE_DELIVER_ORDER_LIST = "milavan_yima_dispatch_grouporderlist_get_response";
    public static final String RESPONSE_UPDATE_DELIVERY_ORDER_LIST_STATUS = "milavan_yima_dispatch_orderlist_status_update_response";
    public static final String RESPONSE_UPDATE_DELIVERY_ORDER_STATUS = "milavan_yima_dispatch_order_status_update_response";
    public static final String RESPONSE_UPDATE_DELIVERY_ORDER_LIST = "milavan_yima_dispatch_list_specified_get_response";
    public static final String RESPONSE_DELIVERY_DISPATCH_COUNT = "milavan_yima_order_courier_dispatchcount_response";
    public static final String RESPONSE_SMS_NOTIFICATION_DETAIL = "milavan_yima_sms_getsmsrecord_response";
    /**
     * RESPONSE_UPDATE_ORDER_READ_STATUS and RESPONSE_UPDATE_READ_STATUS hold the identical string,
     * as do UPDATE_ORDER_READ_STATUS and UPDATE_READ_STATUS, so code comparing against either name
     * matches the same reply.
     */
    public static final String RESPONSE_UPDATE_ORDER_READ_STATUS = "milavan_yima_dispatch_updatereadstatus_response";
    public static final String RESPONSE_UPDATE_READ_STATUS = "milavan_yima_dispatch_updatereadstatus_response";
    public static final String RESPONSE_RESEND_SMS_NOTIFICATION = "milavan_yima_sms_sendrepeat_response";
    public static final String RESPONSE_TEMPLATE_LIST = "milavan_yima_sms_template_get_response";
    /**
     * The field name's spelling is kept as declared and must be used exactly; it pairs with
     * SMS_QUEERY further down.
     */
    public static final String RESPONSE_SMS_QUEERY = "milavan_yima_sms_record_single_query_response";
    public static final String RESPONSE_GET_ALERT_ANNOUNCE = "milavan_yima_sdk_announce_response";
    public static final String RESPONSE_CONFIRM_ALERT_ANNOUNCE = "milavan_yima_announce_confirm_response";
    /**
     * These two method names differ only by the "and" segment (validatecancel versus
     * validateandcancel), so they address separate gateway methods.
     */
    public static final String REQUEST_INVALIDATE_CANCEL = "milavan.yima.order.validatecancel";
    public static final String REQUEST_CANCEL_ORDER = "milavan.yima.order.validateandcancel";
    public static final String REQUEST_CHANGE_ORDER = "milavan.yima.dispatchorder.status.change";
    /**
     * Response key for REQUEST_CHANGE_ORDER, following the dot-to-underscore rule.
     */
    public static final String REQUEST_CHANGE_ORDER_RESPONSE = "milavan_yima_dispatchorder_status_change_response";
    public static final String HANDLE_STATUS = "milavan.yima.postman.handlestatus";
    /**
     * Here the REQUEST_ name holds the response key of the method just above it; HANDLE_LOG and
     * REQUEST_HANDLE_LOG repeat that layout.
     */
    public static final String REQUEST_HANDLE_STATUS = "milavan_yima_postman_handlestatus_response";
    public static final String HANDLE_LOG = "milavan.yima.postman.handlelog";
    public static final String REQUEST_HANDLE_LOG = "milavan_yima_postman_handlelog_response";
    /**
     * Response keys for GRASP_ORDER_CALL and GRASP_ORDER_CALL_CANCEL, which are declared further
     * down.
     */
    public static final String REQUEST_GRASP_ORDER_CALL = "milavan_yima_grasp_order_call_response";
    public static final String REQUEST_GRASP_ORDER_CALL_CANCEL = "milavan_yima_grasp_order_call_cancel_response";
    public static final String REQUEST_CABINET_CODE = "milavan.guoguo.gui.applyauthcode";
    public static final String CHECK_VERSION = "milavan.yima.app.version.check";
    public static final String REQUEST_CABINET_QUERY = "milavan.yima.locker.lockergroup.detail";
    public static final String GET_WAY_BILL_DATA = "milavan.guoguo.graborder.getwaybilldata";
    public static final String RESPONSE_GET_WAY_BILL_DATA = "milavan_guoguo_graborder_getwaybilldata_response";
    public static final String GRASP_ORDER_CALL = "milavan.yima.grasp.order.call";
    public static final String GRASP_ORDER_CALL_CANCEL = "milavan.yima.grasp.order.call.cancel";
    public static final String CHECK_UN_BIND_MOBILE_CODE = "milavan.member.wireless.courier.checkunbindingmobilecode";
    public static final String SEND_UN_BIND_MOBILE_CODE = "milavan.member.wireless.courier.sendunbindingmobilecode";
    public static final String CHECK_CHANGE_MOBILE_CODE = "milavan.member.wireless.courier.checkchangecpmobilecode";
    public static final String SEND_CHANGE_MOBILE_CODE = "milavan.member.wireless.courier.sendchangecpmobilecode";
    /**
     * Response keys for TAKE_PACKAGE and CONFIG_CENTER_QUERY, both declared below.
     */
    public static final String RESPONSE_TAKE_PACKAGE = "milavan_guoguo_graborder_takepackage_response";
    public static final String RESPONSE_CONFIG_CENTER_QUERY = "milavan_yima_configcenter_query_response";
    public static final String LOGIN_REGISTER = "milavan.member.user.loginregister";
    public static final String GET_INFO_FOR_TRGIST = "milavan.member.wireless.courier.getregistercheckinfo";
    public static final String SEND_CODE_FOR_REGIST = "milavan.member.wireless.courier.sendregistercheckcode";
    public static final String REGIST_FOR_COURIER = "milavan.member.wireless.courier.register";
    public static final String BIND_ALIPAY_GET_SIGN = "milavan.member.wireless.courier.getalipaysigndata";
    public static final String BIND_ALIPAY = "milavan.member.wireless.courier.bindalipaybyauthcode";
    public static final String UN_BIND_ALIPAY = "milavan.member.wireless.courier.unbindingalipay";
    public static final String CHECK_BIND_ALIPAY_IS_CERTIFIED = "milavan.member.wireless.courier.isalipaycertified";
    public static final String GET_COURIER_CP_LIST = "milavan.member.wireless.courier.getcouriercps";
    /**
     * This method name sits in a different namespace (nbbalance.top), and no response constant for
     * it is declared here.
     */
    public static final String MY_WALLET = "milavan.nbbalance.top.mywallet";
    public static final String LOG_UPLOAD = "milavan.yima.log.upload";
    public static final String WEEX_LOG_UPLOAD = "milavan.yima.log.weex.upload";
    public static final String MOBILES_GET = "milavan.ordercenter.dispatch.mobiles.get";
    public static final String SMS_QUEERY = "milavan.yima.sms.record.single.query";
    public static final String TEMPLATE_LIST = "milavan.yima.sms.template.get";
    public static final String SMS_NOTIFICATION_DETAIL = "milavan.yima.sms.getsmsrecord";
    public static final String DELIVERY_SEARCH_HISTORY_ORDER = "milavan.yima.dispatch.search.historyorder";
    /**
     * Pairs with DELIVERY_SEARCH_HISTORY_ORDER. The lowercase suffix is part of the field's
     * identifier, so references must spell it exactly.
     */
    public static final String DELIVERY_SEARCH_HISTORY_ORDER_response = "milavan_yima_dispatch_search_historyorder_response";
    public static final String UPDATE_ORDER_READ_STATUS = "milavan.yima.dispatch.updatereadstatus";
    public static final String UPDATE_READ_STATUS = "milavan.yima.dispatch.updatereadstatus";
    public static final String RESEND_SMS_NOTIFICATION = "milavan.yima.sms.sendrepeat";
    public static final String DELIVERY_ALL_ORDER_LIST = "milavan.yima.dispatch.alist.get";
    public static final String DELIVERY_ORDER_FEEDBACK = "milavan.yima.feedback.save";
    public static final String DELIVER_ORDER_LIST = "milavan.yima.dispatch.grouporderlist.get";
    public static final String UPDATE_DELIVERY_ORDER_LIST_STATUS = "milavan.yima.dispatch.orderlist.status.update";
    public static final String UPDATE_DELIVERY_ORDER_STATUS = "milavan.yima.dispatch.order.status.update";
    public static final String UPDATE_DELIVERY_ORDER_LIST = "milavan.yima.dispatch.list.specified.get";
    public static final String DELIVERY_DISPATCH_COUNT = "milavan.yima.order.courier.dispatchcount";
    public static final String TAKE_PACKAGE = "milavan.guoguo.graborder.takepackage";
    public static final String USER_INFO = "milavan.guoguo.delivery.userinfo";
    public static final String TAKING_MENU_SWITCH = "milavan.guoguo.delivery.functionswitch";
    public static final String REQUEST_GET_REWARD_TIP = "milavan.guoguo.courier.getrewardtip";
    public static final String CHECK_BIND_STATE = "milavan.yima.alipay.bind.status.get";//1、获取绑定信息：
    public static final String CHECK_BIND_STATE_RESPONSE = "milavan_yima_alipay_bind_status_get_response";//1、获取绑定信息：
    /**
     * From CHECK_BIND_STATE through ALIPAY_UNBIND_AUTH_RESPONSE_NEW, the constants come as method
     * and response pairs, each response key derived from its method by the underscore rule.
     */
    public static final String ALIPAY_CERTIFY = "milavan.yima.alipay.certify";
    public static final String ALIPAY_CERTIFY_RESPONSE = "milavan_yima_alipay_certify_response";
    public static final String ALIPAY_AUTH_SIGN = "milavan.yima.alipay.auth.sign";
    public static final String ALIPAY_AUTH_SIGN_RESPONSE = "milavan_yima_alipay_auth_sign_response";
    public static final String ALIPAY_UNBIND = "milavan.yima.alipay.unbind";
    public static final String ALIPAY_UNBIND_RESPONSE = "milavan_yima_alipay_unbind_response";
    /** 解绑授权 接口版本1 **/
    public static final String ALIPAY_UNBIND_AUTH = "milavan.yima.alipay.unbind.auth";
    public static final String ALIPAY_UNBIND_AUTH_RESPONSE = "milavan_yima_alipay_unbind_auth_response";

    /** 解绑授权 接口版本2 **/
    public static final String ALIPAY_UNBIND_AUTH_NEW = "milavan.yima.alipay.unbind.auth.new";
    public static final String ALIPAY_UNBIND_AUTH_RESPONSE_NEW = "milavan_yima_alipay_unbind_auth_new_response";
    public static final String CODE_VERIFY = "milavan.yima.common.code.verify";
    public static final String CODE_VERIFY_RESPONSE = "milavan_yima_common_code_verify_response";
    public static final String CODE_SEND = "milavan.yima.common.code.send";
    public static final String CODE_SEND_RESPONSE = "milavan_yima_common_code_send_response";
    public static final String CONFIG_CENTER_QUERY = "milavan.yima.configcenter.query";
    public static final String GET_FACE_AUTH_TOKEN = "milavan.member.wireless.courier.getuserverifytoken";
    public static final String GET_FACE_AUTH_STATUS = "milavan.guoguo.delivery.verify";
    public static final String GET_ALERT_ANNOUNCE = "milavan.yima.sdk.announce";
    public static final String CONFIRM_ALERT_ANNOUNCE = "milavan.yima.announce.confirm";
    /**
     * The device-change check code is a send-then-check pair, like the mobile binding send and
     * check constants above.
     */
    public static final String SEND_DEVICE_CHANGE_CHECK_CODE = "milavan.member.wireless.courier.senddevicechangedcheckcode";
    public static final String CHECK_DEVICE_CHANGE_CHECK_CODE = "milavan.member.wireless.courier.checkdevicechangedcode";
    public static final String SUBMITE_MAILNO = "milavan.guoguo.graborder.submitmailnowithcpcode";
    public static final String RESPONSE_SUBMITE_MAILNO = "milavan_guoguo_graborder_submitmailnowithcpcode_response";
    /**
     * Response key for QUERY_ORDER_DETAIL, which is declared near the top of the class.
     */
    public static final String RESPONSE_QUERY_ORDER_DETAIL = "milavan_guoguo_graborder_queryorderdetailinfo_response";
}
