// Part of the xUtils 2 stand-in: maps an entity class to its SQLite table, one column per stored field.
package com.lidroid.xutils.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.lidroid.xutils.db.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The table is named by @Table, else by the class name with dots turned into underscores. Every
 * non-static, non-transient field of a plain type (numbers, boolean, char, String, Date, byte[]),
 * the superclasses' included, is a column of the same name; other fields are not stored. A field
 * named "id" or "_id" is the primary key, autoincrement when it is a whole number.
 */
public final class TableInfo {
    private static final Map<Class<?>, TableInfo> CACHE = new ConcurrentHashMap<Class<?>, TableInfo>();

    public final String name;
    public final Field id;
    public final boolean autoIncrement;
    /** Columns other than the id, by name. */
    public final Map<String, Field> columns = new LinkedHashMap<String, Field>();
    /** Every column, the id included, by lower-cased name (SQLite names ignore case). */
    private final Map<String, Field> byLowerName = new LinkedHashMap<String, Field>();

    public static TableInfo get(Class<?> type) {
        TableInfo info = CACHE.get(type);
        if (info == null) {
            info = new TableInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    private TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        // Column names always follow the field names in this stub: xUtils 2's @Id and @Column
        // annotations, which can name a column or mark a key field with another name, are not read
        // here.
        name = table != null && table.name().length() > 0 ? table.name() : type.getName().replace('.', '_');
        Field idField = null;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || sqlType(f.getType()) == null) {
                    continue;
                }
                String lower = f.getName().toLowerCase(Locale.US);
                if (byLowerName.containsKey(lower)) {
                    continue; // a subclass field hides this one
                }
                f.setAccessible(true);
                byLowerName.put(lower, f);
                if (idField == null && (lower.equals("id") || lower.equals("_id"))) {
                    idField = f;
                } else {
                    columns.put(f.getName(), f);
                }
            }
        }
        id = idField;
        Class<?> t = id == null ? null : id.getType();
        autoIncrement = t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || Date.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        // A char is stored as TEXT in this stub, unlike xUtils 2, which stores its code as an
        // INTEGER.
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    public String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
        if (id != null) {
            sql.append('"').append(id.getName()).append("\" ").append(sqlType(id.getType()))
                    .append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        }
        for (Field f : columns.values()) {
            if (sql.charAt(sql.length() - 1) != '(') {
                sql.append(", ");
            }
            sql.append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
        }
        return sql.append(')').toString();
    }

    /** The value as SQLite stores it: booleans as 1/0, dates as milliseconds, chars as text. */
    public static Object toDbValue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        return value;
    }

    public Object idValue(Object entity) {
        try {
            return id == null ? null : id.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the autoincrement id is still unset (0 or null), so the entity has no row yet. */
    public boolean hasNoId(Object entity) {
        Object value = idValue(entity);
        return value == null || (autoIncrement && ((Number) value).longValue() == 0);
    }

    public void setId(Object entity, long rowId) {
        try {
            Class<?> t = id.getType();
            id.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The named columns of the entity, or all but the id when none are named. */
    public ContentValues values(Object entity, boolean withId, String... columnNames) {
        ContentValues values = new ContentValues();
        try {
            if (columnNames != null && columnNames.length > 0) {
                for (String column : columnNames) {
                    Field f = byLowerName.get(column.toLowerCase(Locale.US));
                    if (f != null) {
                        put(values, f.getName(), f.get(entity));
                    }
                }
            } else {
                for (Field f : columns.values()) {
                    put(values, f.getName(), f.get(entity));
                }
            }
            if (withId && id != null) {
                put(values, id.getName(), id.get(entity));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void put(ContentValues values, String key, Object value) {
        value = toDbValue(value);
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Short) {
            values.put(key, (Short) value);
        } else if (value instanceof Byte) {
            values.put(key, (Byte) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            values.put(key, value.toString());
        }
    }

    /** A new entity filled from the cursor's current row; columns with no field are ignored. */
    public <T> T fromCursor(Class<T> type, Cursor cursor) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                Field f = byLowerName.get(cursor.getColumnName(i).toLowerCase(Locale.US));
                if (f == null || (cursor.isNull(i) && f.getType().isPrimitive())) {
                    continue;
                }
                f.set(entity, cursor.isNull(i) ? null : read(f.getType(), cursor, i));
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object read(Class<?> t, Cursor c, int i) {
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? (char) 0 : s.charAt(0);
        }
        if (t == byte[].class) return c.getBlob(i);
        if (t == java.sql.Date.class) return new java.sql.Date(c.getLong(i));
        if (Date.class.isAssignableFrom(t)) return new Date(c.getLong(i));
        return c.getString(i);
    }
}
