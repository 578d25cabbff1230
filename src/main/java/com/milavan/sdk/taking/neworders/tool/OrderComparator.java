package com.milavan.sdk.taking.neworders.tool;

import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.type.UncompletedTaskGroup;

import java.util.Comparator;

/**
 * Orders waiting to be taken come first, soonest end of the pick-up window first; the others
 * follow in the same way. A group sorts by its first task.
 */
public class OrderComparator implements Comparator<Object> {

    @Override
    public int compare(Object o1, Object o2) {
        Task t1 = taskOf(o1);
        Task t2 = taskOf(o2);
        if (t1 == null || t2 == null) {
            return t1 == null ? (t2 == null ? 0 : 1) : -1;
        }
        return compareTasks(t1, t2);
    }

    protected int compareTasks(Task t1, Task t2) {
        boolean waiting1 = t1.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value;
        boolean waiting2 = t2.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value;
        if (waiting1 != waiting2) {
            return waiting1 ? -1 : 1;
        }
        return compareLongs(t1.carryoutEndTime, t2.carryoutEndTime);
    }

    static int compareLongs(long a, long b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    static Task taskOf(Object o) {
        if (o instanceof Task) {
            return (Task) o;
        }
        if (o instanceof UncompletedTaskGroup) {
            UncompletedTaskGroup group = (UncompletedTaskGroup) o;
            return group.tasks == null || group.tasks.isEmpty() ? null : group.tasks.get(0);
        }
        return null;
    }
}
