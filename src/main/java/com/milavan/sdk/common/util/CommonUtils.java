/*
 * Null-tolerant emptiness checks: a null collection or map counts as empty.
 */
package com.milavan.sdk.common.util;

import java.util.Collection;
import java.util.Map;

public class CommonUtils {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }
}
