/*
 * Holds the string keys, server endpoints and integer message-type codes shared across the SDK as
 * compile-time constants; the class has no behaviour of its own.
 */
package com.milavan.sdk.common.util;

public final class Constants {

    public static final String SP_KEY_IS_APP = "isCrowdSouringApp";

    public static final String REQUEST_TAG = "cancel";

    public static final String SDK_ENV = "sdk_env";

    /**
     * Names used as keys or store names, not user-visible text; renaming any of them loses access
     * to values saved under the old name.
     */
    public static final String SDK_DATA_KEEPER = "courier_data_keeper";
    /**
     * milavan cloud emulate api
     */
    public static final String CP_API_DAILY = "http://api-daily.example/router/rest?";
    /**
     * Endpoints come in three environments (daily, pre-release, online), and each value ends in
     * "?" so a query string can be appended directly.
     */
    public static final String CP_API_PRE_RELEASE = "http://203.0.113.48/top/router/rest?";
    public static final String CP_API_ONLINE = "http://gw.api.taobao.com/router/rest?";

    /**
     * The same three environments over HTTPS; pick the HTTPS or plain set as a group so the
     * environments stay consistent.
     */
    public static final String CP_API_HTTPS_DAILY = "https://203.0.113.11/router/rest?";
    public static final String CP_API_HTTPS_PRE_RELEASE = "https://203.0.113.48/top/router/rest?";
    public static final String CP_API_HTTPS_ONLINE = "https://eco.taobao.com/router/rest?";

    /**
     * Bare host names with no scheme or path, unlike the API endpoints above.
     */
    public static final String H5_HOST_DAILY = "h5-daily.example";
    public static final String H5_HOST_PRE_RELEASE = "h5-pre.example";
    public static final String H5_HOST_ONLINE = "h5.m.taobao.com";


    /**
     * cp_code
     */
    public static final String CPCODE_BSHT = "k_bsht";


    /********************
     * API Error code
     **********************/
    public static final String ERR_DEVICE_FROZEN = "203";
////////////////////////////////////////////////////////////////////////////////////////////////////
// MESSAGE TYPE
////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * detail message type
     */

    public static final int MAP_MESSAGE = 30;
    /**
     * Still compiled in and still holding their numbers, so any incoming message carrying these
     * codes keeps matching.
     */
    @Deprecated
    public static final int ORDER_TAKE_DELAY = 101;
    @Deprecated
    public static final int ORDER_ALLOWANCE = 6;
    public static final int ORDER_NOT_CALLED = 21;


    /**
     * used in task list
     */
    public static final int ORDER_DIAPATCHER = 1;
    /**
     * Task-list codes share one integer space with the other message types below, so a new code
     * must not reuse a value already taken here.
     */
    public static final int ORDER_CANCEL = 2;
    public static final int ORDER_PAIED = 3;
    public static final int ORDER_TIMEOUT = 4;
    public static final int ORDER_TAKED = 5;
    /**
     * The 31 to 34 block tracks a task through reassignment: unfinished, reassigning, then failed
     * or succeeded.
     */
    public static final int TASK_UNFINISHED = 31;
    public static final int TASK_REASSIGNING = 32;
    public static final int TASK_REASSIGN_FAILED = 33;
    public static final int TASK_REASSIGN_SUCCEEDED = 34;


    /**
     * not read order
     */
    public static final int ORDER_NOT_READ = 20;

    /**
     * msg from which page
     */
    public static final int ORDER_TASK_CANCEL = 17;
    public static final int ORDER_TASK_PAIED = 18;
    public static final int ORDER_SUBMIT_MAILNO = 19;

    /**
     * append content
     */
    public static final int ORDER_APPEND = 12;


    /**
     * The catch-all code sits apart from the small order codes, as do the larger account and
     * message-centre codes that follow.
     */
    public static final int OTHER_NOTIFICATION = 99;
    public static final int MSG_BE_KICKED = 2000;
    public static final int ORDER_SENT_BY_COMPANY = 11; // 商家已发货
    public static final int ORDER_CAN_BE_CANCEL = 11000;// 可取消
    public static final int ORDER_GROUP_TIMEOUT = 16; // 拼单失败
    public static final int ORDER_GROUP_BE_TAKED = 15;// 拼单已被他人抢走
    public static final int ORDER_GROUP_TAKING = 10;// 正在抢单
    public static final int USER_PUNISH = 200;//账号在xx时间之前禁止使用
    public static final int MSG_CENTER_MESSAGE = 1001; //消息中心新消息
    /**
     * A string key placed among the int codes, used with extras or preferences rather than as a
     * message type.
     */
    public static final String KEY_NAVI_URI = "navi_uri";

    public static final int KICKED_PHONE_BE_BIND = 10000;// 手机号被其他团队的人绑定

    /**
     * tacker mobile change
     */

    public static final String KEY_MOBILE_CHANGE = "mobile_change";
    /**
     * Paired with KEY_MOBILE_CHANGE: one names the change event, the other the field carrying its
     * result code.
     */
    public static final String KEY_MOBILE_CHANGE_KEY = "auth_result_code";

}
