// Stands in for xUtils 2's DbUtils: an SQLite ORM over android.database.sqlite, one table per entity class.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.db.table.TableInfo;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance per database name; an empty name means the default database. Reads of a table that
 * does not exist yet give null, writes create it first, and updates or deletes on it do nothing.
 */
public class DbUtils {
    private static final String DEFAULT_DB_NAME = "xUtils.db";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private boolean debug;
    private boolean allowTransaction;

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context) {
        return create(context, DEFAULT_DB_NAME, 1, null);
    }

    /**
     * Opens the database; when the stored version differs from dbVersion, a database that already
     * had a version is handed to the listener first, then the new version is stored.
     */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
                                              DbUpgradeListener dbUpgradeListener) {
        String name = TextUtils.isEmpty(dbName) ? DEFAULT_DB_NAME : dbName;
        String path = context.getDatabasePath(name).getPath();
        DbUtils dao = INSTANCES.get(path);
        if (dao != null && dao.database.isOpen()) {
            return dao;
        }
        dao = new DbUtils(context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
        INSTANCES.put(path, dao);
        int oldVersion = dao.database.getVersion();
        if (oldVersion != dbVersion) {
            // With no listener, an older database keeps its tables as they are, whereas xUtils
            // drops every table before it stores the new version.
            if (oldVersion != 0 && dbUpgradeListener != null) {
                dbUpgradeListener.onUpgrade(dao, oldVersion, dbVersion);
            }
            dao.database.setVersion(dbVersion);
        }
        return dao;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    // ---- tables

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor cursor = execQuery(new SqlInfo(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                TableInfo.get(entityType).name));
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        execNonQuery(TableInfo.get(entityType).createTableSql());
    }

    public void dropTable(Class<?> entityType) throws DbException {
        execNonQuery("DROP TABLE IF EXISTS \"" + TableInfo.get(entityType).name + "\"");
    }

    // ---- writes

    public void save(Object entity) throws DbException {
        List<Object> one = new ArrayList<Object>();
        one.add(entity);
        saveAll(one);
    }

    /** Inserts every entity as a new row; an autoincrement id is left to the database. */
    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        beginTransaction();
        try {
            createTableIfNotExist(entities.get(0).getClass());
            for (Object entity : entities) {
                TableInfo table = TableInfo.get(entity.getClass());
                insert(table, table.values(entity, !table.autoIncrement), SQLiteDatabase.CONFLICT_ABORT);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * An entity whose autoincrement id is unset is inserted and gets the new row's id; any other
     * replaces the row with its id, or is inserted when there is none.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        TableInfo table = TableInfo.get(entity.getClass());
        beginTransaction();
        try {
            createTableIfNotExist(entity.getClass());
            if (table.autoIncrement && table.hasNoId(entity)) {
                table.setId(entity, insert(table, table.values(entity, false), SQLiteDatabase.CONFLICT_ABORT));
            } else {
                insert(table, table.values(entity, true), SQLiteDatabase.CONFLICT_REPLACE);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /** Writes the named columns (all when none are named) to the row with the entity's id. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        TableInfo table = TableInfo.get(entity.getClass());
        Object id = table.idValue(entity);
        if (id == null) {
            throw new DbException("entity has no id: " + entity.getClass().getName());
        }
        update(entity, WhereBuilder.b(table.id.getName(), "=", id), updateColumnNames);
    }

    /** Writes the named columns (all but the id when none are named) to every matching row. */
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        TableInfo table = TableInfo.get(entity.getClass());
        ContentValues values = table.values(entity, false, updateColumnNames);
        if (values.size() == 0) {
            return;
        }
        StringBuilder head = new StringBuilder("UPDATE \"").append(table.name).append("\" SET ");
        List<Object> args = new ArrayList<Object>();
        for (String key : values.keySet()) {
            head.append(args.isEmpty() ? "" : ", ").append('"').append(key).append("\" = ?");
            args.add(values.get(key));
        }
        SqlInfo where = whereBuilder == null ? new SqlInfo(head.toString()) : whereBuilder.toSqlInfo(head.toString());
        for (Object arg : where.getBindArgs()) {
            args.add(arg);
        }
        executeWrite(new SqlInfo(where.getSql(), args.toArray()));
    }

    public void delete(Object entity) throws DbException {
        TableInfo table = TableInfo.get(entity.getClass());
        Object id = table.idValue(entity);
        if (id == null) {
            throw new DbException("entity has no id: " + entity.getClass().getName());
        }
        delete(entity.getClass(), WhereBuilder.b(table.id.getName(), "=", id));
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        String head = "DELETE FROM \"" + TableInfo.get(entityType).name + "\"";
        executeWrite(whereBuilder == null ? new SqlInfo(head) : whereBuilder.toSqlInfo(head));
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    // ---- reads

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public <T> List<T> findAll(Class<T> entityType, WhereBuilder whereBuilder) throws DbException {
        return findAll(Selector.from(entityType).where(whereBuilder));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return (List<T>) find(selector, false);
    }

    public <T> T findFirst(Class<T> entityType, WhereBuilder whereBuilder) throws DbException {
        return findFirst(Selector.from(entityType).where(whereBuilder));
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<Object> list = find(selector, true);
        return list == null || list.isEmpty() ? null : (T) list.get(0);
    }

    private List<Object> find(Selector selector, boolean firstOnly) throws DbException {
        Class<?> type = selector.getEntityType();
        if (!tableIsExist(type)) {
            return null;
        }
        TableInfo table = TableInfo.get(type);
        List<Object> result = new ArrayList<Object>();
        Cursor cursor = execQuery(selector.toSqlInfo(firstOnly));
        try {
            while (cursor.moveToNext()) {
                result.add(table.fromCursor(type, cursor));
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    public List<DbModel> findDbModelAll(DbModelSelector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        return findDbModelAll(selector.toSqlInfo(false));
    }

    public DbModel findDbModelFirst(DbModelSelector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        return findDbModelFirst(selector.toSqlInfo(true));
    }

    public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
        List<DbModel> result = new ArrayList<DbModel>();
        Cursor cursor = execQuery(sqlInfo);
        try {
            while (cursor.moveToNext()) {
                result.add(toDbModel(cursor));
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The first row, or null when there is none. */
    public DbModel findDbModelFirst(SqlInfo sqlInfo) throws DbException {
        List<DbModel> all = findDbModelAll(sqlInfo);
        return all.isEmpty() ? null : all.get(0);
    }

    private static DbModel toDbModel(Cursor cursor) {
        DbModel model = new DbModel();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            model.add(cursor.getColumnName(i), cursor.getString(i));
        }
        return model;
    }

    // ---- raw SQL

    public void execNonQuery(String sql) throws DbException {
        execNonQuery(new SqlInfo(sql));
    }

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        debugSql(sqlInfo);
        try {
            database.execSQL(sqlInfo.getSql(), sqlInfo.getBindArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        return execQuery(new SqlInfo(sql));
    }

    public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
        debugSql(sqlInfo);
        try {
            return database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrings());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // ---- helpers

    private long insert(TableInfo table, ContentValues values, int conflict) throws DbException {
        if (debug) {
            Log.d("DbUtils", "INSERT INTO " + table.name + " " + values);
        }
        try {
            long rowId = database.insertWithOnConflict("\"" + table.name + "\"", null, values, conflict);
            if (rowId == -1) {
                throw new DbException("insert into " + table.name + " failed");
            }
            return rowId;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void executeWrite(SqlInfo sqlInfo) throws DbException {
        beginTransaction();
        try {
            execNonQuery(sqlInfo);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    private void debugSql(SqlInfo sqlInfo) {
        if (debug) {
            Log.d("DbUtils", sqlInfo.getSql());
        }
    }

    private void beginTransaction() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void setTransactionSuccessful() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void endTransaction() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }
}
