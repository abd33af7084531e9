// Stands in for xUtils 2's WhereBuilder: a WHERE clause of "column op ?" terms joined by AND.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableInfo;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder clause = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    /** A null value compares with IS NULL (for "=") or IS NOT NULL (for "!=" and "<>"). */
    public WhereBuilder and(String columnName, String op, Object value) {
        StringBuilder term = new StringBuilder(columnName).append(' ');
        if (value == null && "=".equals(op)) {
            term.append("IS NULL");
        } else if (value == null && ("!=".equals(op) || "<>".equals(op))) {
            term.append("IS NOT NULL");
        } else {
            // Every operator gets one bound value here, so IN and BETWEEN with a list or array are
            // not expanded as in xUtils's WhereBuilder, which also offers or(...).
            term.append(op).append(" ?");
            args.add(TableInfo.toDbValue(value));
        }
        return append(term.toString());
    }

    /** Adds another builder's clause, in brackets, with its values. */
    WhereBuilder and(WhereBuilder other) {
        if (other.clause.length() > 0) {
            append("(" + other.clause + ")");
            args.addAll(other.args);
        }
        return this;
    }

    private WhereBuilder append(String term) {
        if (clause.length() > 0) {
            clause.append(" AND ");
        }
        clause.append(term);
        return this;
    }

    boolean isEmpty() {
        return clause.length() == 0;
    }

    /** Appends " WHERE clause" to the statement and its values to the bound ones. */
    void appendTo(StringBuilder sql, SqlInfo info) {
        if (clause.length() > 0) {
            sql.append(" WHERE ").append(clause);
            for (Object arg : args) {
                info.addBindArg(arg);
            }
        }
    }

    /** A statement of the given head ("DELETE FROM t", "SELECT * FROM t") with this clause. */
    public SqlInfo toSqlInfo(String head) {
        SqlInfo info = new SqlInfo();
        StringBuilder sql = new StringBuilder(head);
        appendTo(sql, info);
        info.setSql(sql.toString());
        return info;
    }
}
