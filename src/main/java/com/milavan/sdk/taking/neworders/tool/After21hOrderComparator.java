package com.milavan.sdk.taking.neworders.tool;

import com.milavan.sdk.taking.entity.Task;

import java.util.Calendar;

/**
 * From 21:00: orders whose pick-up window starts tomorrow or later go behind today's; within each
 * part the OrderComparator order holds.
 */
public class After21hOrderComparator extends OrderComparator {
    private final long tomorrow;

    public After21hOrderComparator() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow = calendar.getTimeInMillis();
    }

    @Override
    protected int compareTasks(Task t1, Task t2) {
        boolean later1 = t1.carryoutStartTime >= tomorrow;
        boolean later2 = t2.carryoutStartTime >= tomorrow;
        if (later1 != later2) {
            return later1 ? 1 : -1;
        }
        return super.compareTasks(t1, t2);
    }
}
