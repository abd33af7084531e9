// Stands in for xUtils 2's Selector: a SELECT over one entity's table with where, order, limit and offset.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableInfo;

import java.util.ArrayList;
import java.util.List;

public class Selector {
    private final Class<?> entityType;
    private WhereBuilder where = new WhereBuilder();
    private final List<String> orderBy = new ArrayList<String>();
    private int limit;
    private int offset;

    protected Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(WhereBuilder whereBuilder) {
        where = whereBuilder;
        return this;
    }

    public Selector where(String columnName, String op, Object value) {
        where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    /**
     * Terms are only ever joined with AND here, while xUtils's Selector also has or(...) to join
     * them with OR.
     */
    public Selector and(String columnName, String op, Object value) {
        where.and(columnName, op, value);
        return this;
    }

    public Selector and(WhereBuilder whereBuilder) {
        where.and(whereBuilder);
        return this;
    }

    /** Sorts by the column, descending when desc is true; later calls add further sort keys. */
    public Selector orderBy(String columnName, boolean desc) {
        orderBy.add(columnName + (desc ? " DESC" : " ASC"));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    /** The statement for the given column list and GROUP BY (null for none). */
    SqlInfo toSqlInfo(String columns, String groupBy, boolean firstOnly) {
        int limit = firstOnly ? 1 : this.limit;
        SqlInfo info = new SqlInfo();
        StringBuilder sql = new StringBuilder("SELECT ").append(columns)
                .append(" FROM \"").append(TableInfo.get(entityType).name).append('"');
        where.appendTo(sql, info);
        if (groupBy != null) {
            sql.append(" GROUP BY ").append(groupBy);
        }
        for (int i = 0; i < orderBy.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ", ").append(orderBy.get(i));
        }
        if (limit > 0 || offset > 0) {
            sql.append(" LIMIT ").append(limit > 0 ? limit : -1).append(" OFFSET ").append(offset);
        }
        info.setSql(sql.toString());
        return info;
    }

    /** The statement for all matching rows, or for the first one only. */
    public SqlInfo toSqlInfo(boolean firstOnly) {
        return toSqlInfo("*", null, firstOnly);
    }
}
