/*
 * Collects "column=?" conditions joined by AND, with a matching list of arguments; QueryBuilder
 * reads both through the package-private methods.
 */
package com.milavan.wireless.cdss.orm.assit;

import java.util.ArrayList;
import java.util.List;

/**
 * Equality conditions, joined by AND, on the table of an entity class.
 */
public class WhereBuilder {

    private final Class<?> tableClass;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    public WhereBuilder equals(String column, Object value) {
        where.append(where.length() > 0 ? " AND " : "").append(column).append("=?");
        args.add(value);
        return this;
    }

    String createWhereString() {
        // Empty gives "", so there is no WHERE clause; the leading space lets the result follow
        // the table name directly.
        return where.length() > 0 ? " WHERE " + where : "";
    }

    List<Object> getArgs() {
        return args;
    }
}
