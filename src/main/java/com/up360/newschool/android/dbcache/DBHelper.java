/*
 * Wraps one xUtils DbUtils behind instance methods that catch each DbException and return a
 * fallback value instead of throwing; most print the stack trace, but the two findFirst wrappers
 * stay silent. getInstance builds the DbUtils on its first call and keeps it in the public static
 * dbUtils, which other helpers also read directly, so getInstance must run before dbUtils is
 * touched. Methods that return a boolean report true on success and false after a failure. List
 * queries return an empty list on failure, and the findFirst wrappers return null when nothing
 * matches or the call fails.
 */
package com.up360.newschool.android.dbcache;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {

	private static DBHelper dbHelper;

	public static DbUtils dbUtils;

	/**
	 * Only the first call uses context; later calls return the same instance and ignore their
	 * argument.
	 */
	public static DBHelper getInstance(Context context) {
		if (dbHelper == null) {
			dbUtils = DbUtils.create(context);
			// Transactions and debug output are switched on once, for every later user of dbUtils.
			dbUtils.configAllowTransaction(true);
			dbUtils.configDebug(true);
			dbHelper = new DBHelper();
		}
		return dbHelper;
	}

	public <T> boolean save(T t) {
		try {
			dbUtils.save(t);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void saveAll(List<?> entities) {
		try {
			dbUtils.saveAll(entities);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public <T> List<? extends Object> getAll(Class<T> entityType) {
		// Starts as an empty list, so a failing findAll yields an empty list, while a null from
		// findAll itself is returned as is.
		List<? extends T> list = new ArrayList<T>();
		try {
			list = dbUtils.findAll(entityType);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public <T> boolean update(T t) {
		try {
			// saveOrUpdate lets this also insert an entity that has no stored row yet; the boolean
			// only reports whether an exception occurred.
			dbUtils.saveOrUpdate(t);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	public <T> List<? extends Object> getAllBySelector(Selector selector) {
		List<? extends T> list = new ArrayList<T>();
		try {
			list = dbUtils.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public <T> List<? extends T> getAllByQuery(Selector selector) {
		List<? extends T> list = new ArrayList<T>();
		try {
			list = dbUtils.findAll(selector);
			// Unlike getAll, a null from findAll becomes an empty list, so callers can iterate the
			// result without a null check.
			if (list == null) {
				return new ArrayList<T>();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public <T> List<? extends T> getAllByQuery(Class<T> entityType,
			WhereBuilder wb) {
		List<? extends T> list = new ArrayList<T>();
		try {
			list = dbUtils.findAll(entityType, wb);
			if (list == null) {
				return new ArrayList<T>();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public <T> List<? extends T> getAllByQueryBySel(Selector selector) {
		List<? extends T> list = new ArrayList<T>();
		try {
			list = dbUtils.findAll(selector);
			if (list == null) {
				return new ArrayList<T>();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 查询第一个
	 * 
	 * @param entityType
	 * @param wb
	 * @return
	 */
	public <T> T getFirstByQuery(Class<T> entityType, WhereBuilder wb) {
		T t = null;
		try {
			// The exception is swallowed without a trace, so null means either no matching row or
			// a failed query.
			t = dbUtils.findFirst(entityType, wb);
		} catch (DbException e) {
		}
		return t;
	}

	public <T> T getFirstByQuery(Selector selector) {
		T t = null;
		try {
			t = dbUtils.findFirst(selector);
		} catch (DbException e) {
		}
		return t;
	}

	public List<DbModel> queryDbModelAll(DbModelSelector selector) {

		List<DbModel> dbModels = new ArrayList<DbModel>();

		try {
			dbModels = dbUtils.findDbModelAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return dbModels;
	}

	public DbModel queryDbModelFrist(DbModelSelector selector) {
		// Falls back to an empty DbModel on failure, whereas the String overload below falls back
		// to null.
		DbModel dbModel = new DbModel();

		try {
			dbModel = dbUtils.findDbModelFirst(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return dbModel;
	}

	public DbModel queryDbModelFrist(String sql) {
		// The SQL is wrapped without bind arguments and runs exactly as given.
		SqlInfo sqlinfo = new SqlInfo(sql);
		DbModel dbModel = null;
		try {
			dbModel = dbUtils.findDbModelFirst(sqlinfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return dbModel;
	}

	public List<DbModel> querDbModelsAll(SqlInfo sqlInfo) {

		List<DbModel> dbModels = new ArrayList<DbModel>();
		try {
			dbModels = dbUtils.findDbModelAll(sqlInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return dbModels;
	}

	public <T> boolean delete(T t) {
		try {
			dbUtils.delete(t);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	public <T> boolean deleteAll(Class<T> entityType) {
		try {
			dbUtils.deleteAll(entityType);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	public <T> void delete(Class<T> entityType, WhereBuilder wb) {
		try {
			dbUtils.delete(entityType, wb);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The caller owns the returned cursor and must close it; it is null if the query threw.
	 */
	public Cursor execQuery(String sql) {
		Cursor cursor = null;
		try {
			cursor = dbUtils.execQuery(sql);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return cursor;
	}

	public void execNonQuery(String sql) {
		try {
			dbUtils.execNonQuery(sql);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void update(Object entity, WhereBuilder whereBuilder,
			String... updateColumnNames) {
		try {
			// Only the listed columns of rows matching whereBuilder receive the entity's values.
			dbUtils.update(entity, whereBuilder, updateColumnNames);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
