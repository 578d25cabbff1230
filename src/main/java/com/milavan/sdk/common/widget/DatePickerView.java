/*
 * Shows the platform DatePickerDialog, with the initial, minimum and maximum dates parsed from
 * text in one shared pattern. It reports the outcome to the listener in one of two ways. When a
 * date is set, the listener gets the date formatted back with the same pattern. When the dialog is
 * dismissed without a date being set, it gets (false, null). Empty or unparseable texts are
 * ignored: the initial date falls back to today and the bounds stay unset. A one-element array
 * shared by the two anonymous listeners records whether a date was set, because the dialog also
 * dismisses after a successful set.
 */
package com.milavan.sdk.common.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Lets the courier pick a date between startDate and endDate (texts in dateFormat, default
 * yyyy-MM-dd); the listener hears the picked date in the same format, or that nothing was picked.
 */
public class DatePickerView {

    public interface OnPickListener {
        void onPick(boolean didFinish, @Nullable String data);
    }

    public static void pickDate(Context context, String title, String selectedDate, String endDate, String startDate,
                                String dateFormat, boolean autoHide, final OnPickListener listener) {
        // The pattern falls back when dateFormat is null or empty; the same format object both
        // parses the inputs and formats the result.
        final SimpleDateFormat format = new SimpleDateFormat(TextUtils.isEmpty(dateFormat) ? "yyyy-MM-dd" : dateFormat);
        Calendar selected = Calendar.getInstance();
        Date d = parse(format, selectedDate);
        if (d != null) selected.setTime(d);
        // An array is used because anonymous classes can only capture final locals, while its
        // element can still change.
        final boolean[] picked = {false};
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                picked[0] = true;
                Calendar c = Calendar.getInstance();
                // The month is 0-based both in the picker and in Calendar, so it passes straight
                // through. The time of day stays at the current time, which a date-only pattern
                // drops.
                c.set(year, month, dayOfMonth);
                listener.onPick(true, format.format(c.getTime()));
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        Date start = parse(format, startDate), end = parse(format, endDate);
        // setMinDate takes epoch milliseconds; the parsed date is the start of that day in the
        // pattern's time zone.
        if (start != null) dialog.getDatePicker().setMinDate(start.getTime());
        if (end != null) dialog.getDatePicker().setMaxDate(end.getTime());
        if (!TextUtils.isEmpty(title)) dialog.setTitle(title);
        // autoHide governs only outside taps; the back key still cancels, and that cancel reaches
        // the dismiss listener.
        dialog.setCanceledOnTouchOutside(autoHide);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // This runs after every dismissal, including the one that follows onDateSet, so
                // the flag keeps a picked date from being followed by a not-picked report.
                if (!picked[0]) listener.onPick(false, null);
            }
        });
        dialog.show();
    }

    private static Date parse(SimpleDateFormat format, String text) {
        // Null or empty text, or text the pattern cannot parse, yields null, and callers treat
        // null as "not given".
        if (TextUtils.isEmpty(text)) return null;
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
