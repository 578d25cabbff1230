package com.milavan.sdk.locker.detail;

import com.alibaba.fastjson.a.b;

/**
 * One parcel stored in a locker. Fields are package-private so detail code in this package reads
 * them directly.
 */
class LockerOrder {

    @b(b = "guest_name")
    String guestName;

    @b(b = "guest_phone")
    String guestPhone;

    @b(b = "in_time_str")
    String inTime;

    @b(b = "mail_no")
    String mailNumber;

    @b(b = "over_time")
    int overTime;

}
