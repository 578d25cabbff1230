/*
 * Replacement for LiteOrm's Checker that com.milavan.sdk.CourierSDK calls (litesuits orm, not served).
 */
package com.litesuits.orm.db.assit;

import java.util.Collection;

public class Checker {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
