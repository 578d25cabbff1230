/*
 * Builds SELECT statements for the table of one entity class. The table name comes from
 * TableManager and the WHERE text and its arguments come from a WhereBuilder; createStatement or
 * createStatementForCount joins them into an SQLStatement.
 */
package com.milavan.wireless.cdss.orm.assit;

import com.milavan.wireless.cdss.orm.db.TableManager;

/**
 * A query on the table of an entity class: columns (all by default) and a where.
 */
public class QueryBuilder<T> {

    private final Class<T> claxx;
    private String[] columns;
    private WhereBuilder where;

    public QueryBuilder(Class<T> claxx) {
        this.claxx = claxx;
        // The default where is empty, so a query without conditions selects every row.
        this.where = new WhereBuilder(claxx);
    }

    public static <T> QueryBuilder<T> create(Class<T> claxx) {
        return new QueryBuilder<T>(claxx);
    }

    public Class<T> getQueryClass() {
        return claxx;
    }

    public String getTableName() {
        return TableManager.getTableName(claxx);
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        where.equals(column, value);
        return this;
    }

    public QueryBuilder<T> columns(String[] columns) {
        this.columns = columns;
        return this;
    }

    /**
     * Replaces the whole where, dropping any conditions added earlier through whereEquals.
     */
    public QueryBuilder<T> where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public SQLStatement createStatement() {
        StringBuilder cols = new StringBuilder();
        // For example, null columns give "SELECT *" and {"a", "b"} give "SELECT a, b".
        if (columns == null) {
            cols.append('*');
        } else {
            for (String c : columns) {
                cols.append(cols.length() > 0 ? ", " : "").append(c);
            }
        }
        return statement("SELECT " + cols);
    }

    public SQLStatement createStatementForCount() {
        return statement("SELECT COUNT(*)");
    }

    private SQLStatement statement(String select) {
        // For example, whereEquals("id", 5) on table t gives "SELECT * FROM t WHERE id=?" with
        // args [5].
        return new SQLStatement(select + " FROM " + getTableName() + where.createWhereString(), where.getArgs().toArray());
    }
}
