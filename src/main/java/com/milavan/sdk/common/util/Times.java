/*
 * Formats a start and end time as a day label followed by both clock times.
 */
package com.milavan.sdk.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Times {
    /**
     * A time range as the courier reads it: "今天 09:00-11:00", "明天 ...", or "12-18 09:00-11:00".
     */
    public static String described(long startMillis, long endMillis) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startMillis);
        Calendar today = Calendar.getInstance();
        // dayNumber multiplies the year by 400, more than any day-of-year (at most 366), so within
        // one year the difference is a day count. Start day 120 against today's 119 gives 1, shown
        // as "明天"; past or later days get the MM-dd form.
        int days = dayNumber(start) - dayNumber(today);
        String day = days == 0 ? "今天" : days == 1 ? "明天" : new SimpleDateFormat("MM-dd").format(new Date(startMillis));
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        return day + " " + hm.format(new Date(startMillis)) + "-" + hm.format(new Date(endMillis));
    }

    private static int dayNumber(Calendar c) {
        return c.get(Calendar.YEAR) * 400 + c.get(Calendar.DAY_OF_YEAR);
    }
}
