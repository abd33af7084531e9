/*
 * Wraps one shared xUtils DbUtils database. getInstance opens it once at schema version 6 with the
 * upgrade listener, and the other methods forward to that static DbUtils. Database errors do not
 * propagate. Each wrapper catches them, prints the stack trace (the two getFirstByQuery overloads
 * stay silent) and reports failure through its return value: false, an empty list, null, or
 * nothing for void methods. Other helpers also use the public dbUtils directly, so getInstance
 * must have run before any instance method or direct use.
 */
package com.up360.parents.android.dbcache;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.up360.parents.android.bean.ActivityNoticeBean;
import com.up360.parents.android.bean.NoticeBean;
import com.up360.parents.android.bean.NoticeObjectTableBean;

import java.util.ArrayList;
import java.util.List;

public class DBHelper{

	private static DBHelper dbHelper;
	/**
	 * Assigned only in getInstance, so it stays null until the first getInstance call.
	 */
	public static DbUtils dbUtils;

	public static DbUtils.DbUpgradeListener dbUpgradeListener = new DbUtils.DbUpgradeListener() {
		@Override
		public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
			Log.e("DBHelper", "db upgrade version " + oldVersion + " TO " + newVersion);
			// Runs migration step k for each k from oldVersion to newVersion inclusive. With
			// target 6 and old version 3, steps 3, 4, 5 and 6 run, and step 6 falls to default and
			// does nothing.
			for(;oldVersion<=newVersion;oldVersion++){
				switch (oldVersion) {
					// Step 3 rebuilds the ActivityNoticeBean table from the current class
					// definition while keeping its rows. It reads them all, drops and recreates
					// the table, then saves them back with isShare set to "0".
					case 3:
						try {
							if(!dbUtils.tableIsExist(ActivityNoticeBean.class)){
								dbUtils.createTableIfNotExist(ActivityNoticeBean.class);
							} else {
								List<ActivityNoticeBean> activityNoticeList1 = new ArrayList<ActivityNoticeBean>();
								// The rows are written back in ascending display order.
								List<ActivityNoticeBean> activityNoticeList2 = dbUtils.findAll(Selector.from(ActivityNoticeBean.class).orderBy("display",false));
								dbUtils.dropTable(ActivityNoticeBean.class);
								dbUtils.createTableIfNotExist(ActivityNoticeBean.class);
								for(int i=0;i<activityNoticeList2.size();i++){
									activityNoticeList1.add(activityNoticeList2.get(i));
									activityNoticeList1.get(i).setIsShare("0");
								}
								dbUtils.saveAll(activityNoticeList1);
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
						break;
					// Step 4 rebuilds ActivityNoticeBean with type "1" and NoticeBean with
					// homeworkId and homeworkType "0". Both share one try, so a DbException in the
					// first rebuild skips the second.
					case 4:
						try {
							if(!dbUtils.tableIsExist(ActivityNoticeBean.class)){
								dbUtils.createTableIfNotExist(ActivityNoticeBean.class);
							} else {
								List<ActivityNoticeBean> activityNoticeList1 = new ArrayList<ActivityNoticeBean>();
								List<ActivityNoticeBean> activityNoticeList2 = dbUtils.findAll(Selector.from(ActivityNoticeBean.class).orderBy("display",false));
								dbUtils.dropTable(ActivityNoticeBean.class);
								dbUtils.createTableIfNotExist(ActivityNoticeBean.class);
								for(int i=0;i<activityNoticeList2.size();i++){
									activityNoticeList1.add(activityNoticeList2.get(i));
									activityNoticeList1.get(i).setType("1");
								}
								dbUtils.saveAll(activityNoticeList1);
							}
							if(!dbUtils.tableIsExist(NoticeBean.class)){
								dbUtils.createTableIfNotExist(NoticeBean.class);
							} else {
								List<NoticeBean> noticeBeanList1 = new ArrayList<NoticeBean>();
								List<NoticeBean> noticeBeanList2 = dbUtils.findAll(Selector.from(NoticeBean.class));
								dbUtils.dropTable(NoticeBean.class);
								dbUtils.createTableIfNotExist(NoticeBean.class);
								for(int i=0;i<noticeBeanList2.size();i++){
									noticeBeanList1.add(noticeBeanList2.get(i));
									noticeBeanList1.get(i).setHomeworkId("0");
									noticeBeanList1.get(i).setHomeworkType("0");
								}
								dbUtils.saveAll(noticeBeanList1);
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
						break;
					// Step 5 rebuilds NoticeObjectTableBean with clickBarCnt reset to 0.
					case 5:
						try {
							if(!dbUtils.tableIsExist(NoticeObjectTableBean.class)){
								dbUtils.createTableIfNotExist(NoticeObjectTableBean.class);
							} else {
								List<NoticeObjectTableBean> activityNoticeList1 = new ArrayList<NoticeObjectTableBean>();
								List<NoticeObjectTableBean> activityNoticeList2 = dbUtils.findAll(Selector.from(NoticeObjectTableBean.class));
								dbUtils.dropTable(NoticeObjectTableBean.class);
								dbUtils.createTableIfNotExist(NoticeObjectTableBean.class);
								for(int i=0;i<activityNoticeList2.size();i++){
									activityNoticeList1.add(activityNoticeList2.get(i));
									activityNoticeList1.get(i).setClickBarCnt(0);
								}
								dbUtils.saveAll(activityNoticeList1);
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
					// Step 5 has no break and falls through to here, which only breaks.
					default:
						break;
				}
			}
		}
	};

	public static DBHelper getInstance(Context context) {

		if (dbHelper == null) {
			dbHelper = new DBHelper();
			// Version 6 is the target passed to the upgrade listener. Version steps with no case
			// in the switch do nothing.
			dbUtils = DbUtils.create(context, "", 6, dbUpgradeListener);
			dbUtils.configAllowTransaction(true);
			dbUtils.configDebug(true);
		}
		return dbHelper;

	}

	public <T> boolean save(T bean) {
		try {
			dbUtils.save(bean);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void saveAll(List<?> list) {
		try {
			dbUtils.saveAll(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike getAllByQuery, a null from findAll is returned as is. Only a DbException yields the
	 * empty list.
	 */
	public <T> List<? extends Object> getAll(Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		try {
			list = dbUtils.findAll(clazz);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public <T> boolean update(T bean) {
		try {
			// saveOrUpdate either inserts or updates, so true covers both outcomes.
			dbUtils.saveOrUpdate(bean);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * A null from findAll is passed through here as well.
	 */
	public <T> List<? extends Object> getAllBySelector(Selector selector) {
		List<T> list = new ArrayList<T>();
		try {
			list = dbUtils.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * This overload, the WhereBuilder overload and getAllByQueryBySel never return null.
	 */
	public <T> List<? extends T> getAllByQuery(Selector selector) {
		List<T> list = new ArrayList<T>();
		try {
			list = dbUtils.findAll(selector);
			if (list == null) {
				list = new ArrayList<T>();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public <T> List<? extends T> getAllByQuery(Class<T> classType, WhereBuilder wb) {
		List<T> list = new ArrayList<T>();
		try {
			list = dbUtils.findAll(classType, wb);
			if (list == null) {
				list = new ArrayList<T>();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public <T> List<? extends T> getAllByQueryBySel(Selector selector) {
		List<T> list = new ArrayList<T>();
		try {
			list = dbUtils.findAll(selector);
			if (list == null) {
				list = new ArrayList<T>();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Returns null both when no row matches and when the query throws, so callers cannot tell the
	 * two apart.
	 */
	public <T> T getFirstByQuery(Class<T> classType, WhereBuilder wb) {
		try {
			return dbUtils.findFirst(classType, wb);
		} catch (DbException e) {
		}
		return null;
	}
	public <T> T getFirstByQuery(Selector selector) {
		try {
			return (T) dbUtils.findFirst(selector);
		} catch (DbException e) {
		}
		return null;
	}
	public List<DbModel> queryDbModelAll(DbModelSelector selector){
		List<DbModel> list = new ArrayList<DbModel>();
		try {
			list = dbUtils.findDbModelAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * The empty DbModel is what a DbException returns. On success the result of findDbModelFirst
	 * replaces it, and that result may be null.
	 */
	public DbModel queryDbModelFrist(DbModelSelector selector){
		DbModel dbModel = new DbModel();
		try {
			dbModel = dbUtils.findDbModelFirst(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return dbModel;
	}
	
	/**
	 * Unlike the selector overload, a DbException here gives null.
	 */
	public DbModel queryDbModelFrist(String sql){
		DbModel resultDbModel;
		SqlInfo sqlInfo= new SqlInfo(sql);
		try {
			resultDbModel = dbUtils.findDbModelFirst(sqlInfo);
		} catch (DbException e) {
			resultDbModel=null;
			e.printStackTrace();
		}
		return resultDbModel;
	}
	
	public List<DbModel> querDbModelsAll(SqlInfo sqlInfo){
		List<DbModel> list = new ArrayList<DbModel>();
		try {
			list = dbUtils.findDbModelAll(sqlInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
	public <T> boolean delete(T bean) {
		try {
			dbUtils.delete(bean);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Removes the rows of the class's table.
	 */
	public <T> boolean deleteAll(Class<T> clazz) {
		try {
			dbUtils.deleteAll(clazz);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	public <T> void delete(Class<T> clazz, WhereBuilder wb) {
		try {
			dbUtils.delete(clazz, wb);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null on failure. A returned Cursor belongs to the caller, who must close it.
	 */
	public Cursor execQuery(String sql) {
		try {
			return dbUtils.execQuery(sql);
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Catches Throwable, so runtime errors from the statement are swallowed too.
	 */
	public void execNonQuery(String sql) {
		try {
			dbUtils.execNonQuery(sql);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes only the named columns of entity to the rows matching whereBuilder, and ignores its
	 * other fields.
	 */
	public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) {
		try {
			dbUtils.update(entity, whereBuilder, updateColumnNames);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
