/*
 * Replacement for LiteOrm's Checker under the obfuscated name com.litesuits.orm.db.assit.a that
 * com.milavan.sdk.CourierSDK calls (litesuits orm, not served).
 */
package com.litesuits.orm.db.assit;

import java.util.Collection;

public class a {

    /** isEmpty(collection) */
    public static boolean a(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
