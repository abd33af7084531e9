// Stands in for xUtils 2's DbModelSelector: a Selector that picks columns or expressions and may group rows.
package com.lidroid.xutils.db.sqlite;

public class DbModelSelector {
    private final Selector selector;
    private String[] columnExpressions;
    private String groupBy;

    private DbModelSelector(Class<?> entityType) {
        selector = Selector.from(entityType);
    }

    public static DbModelSelector from(Class<?> entityType) {
        return new DbModelSelector(entityType);
    }

    public Class<?> getEntityType() {
        return selector.getEntityType();
    }

    public DbModelSelector where(WhereBuilder whereBuilder) {
        selector.where(whereBuilder);
        return this;
    }

    public DbModelSelector where(String columnName, String op, Object value) {
        selector.where(columnName, op, value);
        return this;
    }

    public DbModelSelector and(WhereBuilder whereBuilder) {
        selector.and(whereBuilder);
        return this;
    }

    public DbModelSelector select(String... columnExpressions) {
        this.columnExpressions = columnExpressions;
        return this;
    }

    /**
     * No having clause can follow the grouping here, unlike xUtils's DbModelSelector, which offers
     * having(WhereBuilder).
     */
    public DbModelSelector groupBy(String columnName) {
        groupBy = columnName;
        return this;
    }

    public DbModelSelector orderBy(String columnName, boolean desc) {
        selector.orderBy(columnName, desc);
        return this;
    }

    public DbModelSelector limit(int limit) {
        selector.limit(limit);
        return this;
    }

    public DbModelSelector offset(int offset) {
        selector.offset(offset);
        return this;
    }

    public SqlInfo toSqlInfo(boolean firstOnly) {
        String columns = columnExpressions == null || columnExpressions.length == 0
                ? "*" : String.join(", ", columnExpressions);
        return selector.toSqlInfo(columns, groupBy, firstOnly);
    }
}
