/*
 * Null-safe emptiness test: both null and size zero count as empty.
 */
package com.milavan.wireless.cdss.orm.assit;

import java.util.Collection;

public class Checker {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
