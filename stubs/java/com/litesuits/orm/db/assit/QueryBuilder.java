/*
 * Replacement for LiteOrm's QueryBuilder (litesuits orm, not served): a where clause with its
 * arguments and an order, for LiteOrm.query.
 */
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder<T> {

    private final Class<T> claxx;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();
    private String orderBy;

    public QueryBuilder(Class<T> claxx) {
        this.claxx = claxx;
    }

    public static <T> QueryBuilder<T> create(Class<T> claxx) {
        return new QueryBuilder<T>(claxx);
    }

    public Class<T> getQueryClass() {
        return claxx;
    }

    /** Replaces the where clause. */
    public QueryBuilder<T> where(String clause, Object[] whereArgs) {
        where.setLength(0);
        args.clear();
        return whereAnd(clause, whereArgs);
    }

    public QueryBuilder<T> whereAnd(String clause, Object[] whereArgs) {
        where.append(where.length() > 0 ? " AND " : "").append(clause);
        if (whereArgs != null) {
            for (Object o : whereArgs) {
                args.add(o);
            }
        }
        return this;
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        return append(column + "=?", value);
    }

    public QueryBuilder<T> whereAppendAnd() {
        where.append(" AND ");
        return this;
    }

    public QueryBuilder<T> whereNoMoreThan(String column, Object value) {
        return append(column + "<=?", value);
    }

    public QueryBuilder<T> whereNoLessThan(String column, Object value) {
        return append(column + ">=?", value);
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        orderBy = (orderBy == null ? "" : orderBy + ", ") + column + " ASC";
        return this;
    }

    private QueryBuilder<T> append(String clause, Object value) {
        if (value == null) {
            where.append(clause.replace("?", "NULL"));
        } else {
            where.append(clause);
            args.add(value);
        }
        return this;
    }

    public String getSqlTail() {
        return (where.length() > 0 ? " WHERE " + where : "") + (orderBy != null ? " ORDER BY " + orderBy : "");
    }

    public String[] getArgs() {
        String[] a = new String[args.size()];
        for (int i = 0; i < a.length; i++) {
            Object o = args.get(i);
            a[i] = o instanceof Boolean ? ((Boolean) o ? "1" : "0") : String.valueOf(o);
        }
        return a;
    }
}
