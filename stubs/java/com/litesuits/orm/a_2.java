/*
 * Replacement for LiteOrm under the obfuscated name com.litesuits.orm.a_2 that
 * com.milavan.wireless.locus.LocationManager calls (litesuits orm, not served).
 */
package com.litesuits.orm;

import android.content.Context;

public class a_2 extends LiteOrm {

    protected a_2(Context context, String dbName) {
        super(context, dbName);
    }

    /** newInstance(context, dbName) */
    public static a_2 a(Context context, String dbName) {
        return new a_2(context, dbName);
    }
}
