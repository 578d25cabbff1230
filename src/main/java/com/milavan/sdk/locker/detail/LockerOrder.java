/*
 * Package-private record mapped by fastjson for one locker order: recipient name and phone,
 * in-time text, mail number and over_time value.
 */
package com.milavan.sdk.locker.detail;

import com.alibaba.fastjson.annotation.JSONField;

class LockerOrder {

    @JSONField(name = "guest_name")
    String guestName;

    @JSONField(name = "guest_phone")
    String guestPhone;

    @JSONField(name = "in_time_str")
    String inTime;

    @JSONField(name = "mail_no")
    String mailNumber;

    @JSONField(name = "over_time")
    int overTime;

}
