/*
 * Replacement for LiteOrm's QueryBuilder under the obfuscated name com.litesuits.orm.db.assit.d
 * that com.milavan.wireless.locus.LocationManager calls (litesuits orm, not served).
 */
package com.litesuits.orm.db.assit;

public class d<T> extends QueryBuilder<T> {

    public d(Class<T> claxx) {
        super(claxx);
    }

    /** whereEquals(column, value) */
    public d<T> c(String column, Object value) {
        return append(column + "=?", value);
    }

    /** whereAppendAnd() */
    public d<T> b() {
        where.append(" AND ");
        return this;
    }

    /** whereNoMoreThan(column, value) */
    public d<T> b(String column, Object value) {
        return append(column + "<=?", value);
    }

    /** whereNoLessThan(column, value) */
    public d<T> a(String column, Object value) {
        return append(column + ">=?", value);
    }

    /** appendOrderAscBy(column) */
    public d<T> a(String column) {
        orderBy = (orderBy == null ? "" : orderBy + ", ") + column + " ASC";
        return this;
    }

    private d<T> append(String clause, Object value) {
        if (value == null) {
            where.append(clause.replace("?", "NULL"));
        } else {
            where.append(clause);
            args.add(value);
        }
        return this;
    }
}
