package com.milavan.sdk.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {
    /**
     * Now, in the device's zone, in the given pattern.
     */
    public static String getNowString(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
