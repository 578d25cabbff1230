/*
 * Replacement for LiteOrm's QueryBuilder (litesuits orm, not served): a where clause with its
 * arguments and an order, for LiteOrm.query.
 */
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder<T> {

    private final Class<T> claxx;
    protected final StringBuilder where = new StringBuilder();
    protected final List<Object> args = new ArrayList<Object>();
    protected String orderBy;

    public QueryBuilder(Class<T> claxx) {
        this.claxx = claxx;
    }

    public static <T> QueryBuilder<T> create(Class<T> claxx) {
        return new QueryBuilder<T>(claxx);
    }

    public Class<T> getQueryClass() {
        return claxx;
    }

    /** where(clause, args): replaces the where clause */
    public QueryBuilder<T> a(String clause, Object[] whereArgs) {
        where.setLength(0);
        args.clear();
        return b(clause, whereArgs);
    }

    /** whereAppendAnd(clause, args) */
    public QueryBuilder<T> b(String clause, Object[] whereArgs) {
        where.append(where.length() > 0 ? " AND " : "").append(clause);
        if (whereArgs != null) {
            for (Object o : whereArgs) {
                args.add(o);
            }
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
