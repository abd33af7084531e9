/*
 * Opens one xUtils DbUtils database on the first getInstance call and offers access to it for
 * saving, querying, updating and deleting bean rows. getInstance must run before any instance
 * method, since they all use the static database field it sets. When the schema version changes,
 * upgradeListener rebuilds selected tables, copies their rows across and gives new fields default
 * values. The audio cache helpers at the end are built on querySingle and saveObject.
 */
package unnamed;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.DbUtils;
import android.content.Context;
import android.database.Cursor;

import com.up360.parents.android.bean.ActivityNoticeBean;
import com.up360.parents.android.bean.AudioFileBean;
import com.up360.parents.android.bean.NoticeBean;
import com.up360.parents.android.bean.NoticeObjectTableBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Static wrapper around a single DbUtils. Most methods log failures and return false, null or an
 * empty list instead of throwing.
 */
public class DbManager {
    /**
     * Shared by every caller; it stays null until getInstance first runs.
     */
    public static DbUtils database;
    public static DbManager instance;

    /**
     * Runs a step for each version number from oldVersion up to newVersion, both included. A step
     * either creates a missing table or reads all existing rows, then drops and recreates the
     * table from the bean class so its columns match. It sets the new field on every row and saves
     * the rows back. Each version has its own try, so a failed step is logged and later steps
     * still run.
     */
    public static DbUtils.DbUpgradeListener upgradeListener = new DbUtils.DbUpgradeListener() {
        @Override
        public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
            String message = "db upgrade version " + oldVersion + " TO " + newVersion;
            for (int i = oldVersion; i <= newVersion; i++) {
                try {
                    switch (i) {
                        case 3:
                            if (!db.tableIsExist(ActivityNoticeBean.class)) {
                                db.createTableIfNotExist(ActivityNoticeBean.class);
                                break;
                            } else {
                                List<ActivityNoticeBean> tempActivityNoticeList = new ArrayList();
                                // Rows are read before the drop; once dropTable runs they exist
                                // only in this list.
                                List<ActivityNoticeBean> beans = db.findAll(Selector.from(ActivityNoticeBean.class).orderBy("display", false));
                                db.dropTable(ActivityNoticeBean.class);
                                db.createTableIfNotExist(ActivityNoticeBean.class);
                                for (int j = 0; j < beans.size(); j++) {
                                    tempActivityNoticeList.add(beans.get(j));
                                    // Every copied row gets isShare "0" before it is saved into
                                    // the recreated table.
                                    tempActivityNoticeList.get(j).setIsShare("0");
                                }
                                db.saveAll(tempActivityNoticeList);
                                break;
                            }
                        // Version 4 rebuilds two tables in turn: activity notices get type "1",
                        // then notices get homework id and type "0". The break sits only after the
                        // second table, so both rebuilds run.
                        case 4:
                            if (!db.tableIsExist(ActivityNoticeBean.class)) {
                                db.createTableIfNotExist(ActivityNoticeBean.class);
                            } else {
                                List<ActivityNoticeBean> tempActivityNoticeList22 = new ArrayList();
                                List<ActivityNoticeBean> beans2 = db.findAll(Selector.from(ActivityNoticeBean.class).orderBy("display", false));
                                db.dropTable(ActivityNoticeBean.class);
                                db.createTableIfNotExist(ActivityNoticeBean.class);
                                for (int k = 0; k < beans2.size(); k++) {
                                    tempActivityNoticeList22.add(beans2.get(k));
                                    tempActivityNoticeList22.get(k).setType("1");
                                }
                                db.saveAll(tempActivityNoticeList22);
                            }
                            if (!db.tableIsExist(NoticeBean.class)) {
                                db.createTableIfNotExist(NoticeBean.class);
                                break;
                            } else {
                                List<NoticeBean> tempNoticeList = new ArrayList();
                                List<NoticeBean> beansTemp = db.findAll(Selector.from(NoticeBean.class));
                                db.dropTable(NoticeBean.class);
                                db.createTableIfNotExist(NoticeBean.class);
                                for (int m = 0; m < beansTemp.size(); m++) {
                                    tempNoticeList.add(beansTemp.get(m));
                                    tempNoticeList.get(m).setHomeworkId("0");
                                    tempNoticeList.get(m).setHomeworkType("0");
                                }
                                db.saveAll(tempNoticeList);
                                break;
                            }
                        // Version 5 resets the click count of every copied notice object row to 0.
                        case 5:
                            if (!db.tableIsExist(NoticeObjectTableBean.class)) {
                                db.createTableIfNotExist(NoticeObjectTableBean.class);
                                break;
                            } else {
                                List<NoticeObjectTableBean> tempNoticeObjectList = new ArrayList();
                                List<NoticeObjectTableBean> beansTemp2 = db.findAll(Selector.from(NoticeObjectTableBean.class));
                                db.dropTable(NoticeObjectTableBean.class);
                                db.createTableIfNotExist(NoticeObjectTableBean.class);
                                for (int s = 0; s < beansTemp2.size(); s++) {
                                    tempNoticeObjectList.add(beansTemp2.get(s));
                                    tempNoticeObjectList.get(s).setClickBarCnt(0);
                                }
                                db.saveAll(tempNoticeObjectList);
                                break;
                            }
                        // Version numbers without a case, such as 6, the version getInstance
                        // opens, change nothing.
                        default:
                            break;
                    }
                } catch (DbException e3) {
                    e3.printStackTrace();
                }
            }
        }
    };

    /**
     * Only the first call creates the instance and opens the database at version 6 with
     * transactions and debug output on; the context of later calls is ignored.
     */
    public static DbManager getInstance(Context context) {
        if (instance == null) {
            instance = new DbManager();
            database = DbUtils.create(context, "", 6, upgradeListener);
            database.configAllowTransaction(true);
            database.configDebug(true);
        }
        return instance;
    }

    /** Deletes every row of the table; the caller handles a failure. */
    public <T> void deleteAll(Class<T> clazz) throws DbException {
        database.deleteAll(clazz);
    }

    /**
     * Deletes the rows of the table that match the condition and only logs a failure.
     */
    public <T> void registerListener(Class<T> clazz, WhereBuilder condition) {
        try {
            database.delete(clazz, condition);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public <T> boolean saveObject(T object) {
        try {
            database.save(object);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Removes all rows through deleteAll but leaves the table itself in place; returns false if
     * that fails.
     */
    public <T> boolean dropTable(Class<T> clazz) {
        try {
            database.deleteAll(clazz);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Catches Throwable, so any failure of the statement is only logged.
     */
    public void execSql(String sql) {
        try {
            database.execNonQuery(sql);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the query fails; otherwise the caller owns the cursor and has to close it.
     */
    public Cursor rawQuery(String sql) {
        try {
            return database.execQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The result of findAll is passed on unchecked; the empty list is returned only on an
     * exception.
     */
    public <T> List<? extends Object> queryAll(Class<T> clazz) {
        List<? extends Object> objects = new ArrayList();
        try {
            return database.findAll(clazz);
        } catch (DbException e) {
            e.printStackTrace();
            return objects;
        }
    }

    /**
     * A null result is turned into a new empty list, and on an exception the empty list made first
     * is returned, so callers never get null.
     */
    public <T> List<? extends T> queryList(Selector builder) {
        List<? extends T> objects = new ArrayList();
        try {
            objects = database.findAll(builder);
            if (objects == null) {
                return new ArrayList();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return objects;
    }

    /**
     * Same null handling as queryList, with the query given as a class plus a where condition.
     */
    public <T> List<? extends T> queryListWithFilter(Class<T> clazz, WhereBuilder condition) {
        List<? extends T> objects = new ArrayList();
        try {
            objects = database.findAll(clazz, condition);
            if (objects == null) {
                return new ArrayList();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return objects;
    }

    /**
     * Same body and result rules as queryList.
     */
    public <T> List<? extends T> queryListOrEmpty(Selector builder) {
        List<? extends T> objects = new ArrayList();
        try {
            objects = database.findAll(builder);
            if (objects == null) {
                return new ArrayList();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return objects;
    }

    /**
     * Like queryAll but driven by a Selector; findAll's result passes through unchecked.
     */
    public <T> List<? extends Object> queryListRaw(Selector builder) {
        List<T> objects = new ArrayList();
        try {
            return database.findAll(builder);
        } catch (DbException e) {
            e.printStackTrace();
            return objects;
        }
    }

    /**
     * On failure this returns null without logging anything.
     */
    public <T> T queryFirst(Selector builder) {
        try {
            return database.findFirst(builder);
        } catch (DbException e) {
            return null;
        }
    }

    /**
     * Same failure handling for a class plus a where condition; isCached relies on the null
     * result.
     */
    public <T> T querySingle(Class<T> clazz, WhereBuilder condition) {
        try {
            return database.findFirst(clazz, condition);
        } catch (DbException e) {
            return null;
        }
    }

    /**
     * Rows come back as DbModel objects for a raw SqlInfo query, or as an empty list on failure.
     */
    public List<DbModel> findRecords(SqlInfo query) {
        List<DbModel> objects = new ArrayList();
        try {
            return database.findDbModelAll(query);
        } catch (DbException e) {
            e.printStackTrace();
            return objects;
        }
    }

    public List<DbModel> findByCondition(DbModelSelector condition) {
        List<DbModel> objects = new ArrayList();
        try {
            return database.findDbModelAll(condition);
        } catch (DbException e) {
            e.printStackTrace();
            return objects;
        }
    }

    /**
     * On failure this returns an empty DbModel rather than null.
     */
    public DbModel findOne(DbModelSelector condition) {
        DbModel record = new DbModel();
        try {
            return database.findDbModelFirst(condition);
        } catch (DbException e) {
            e.printStackTrace();
            return record;
        }
    }

    /**
     * The key is used as the SQL text of the query itself; the result stays null when the query
     * fails.
     */
    public DbModel findByKey(String key) {
        DbModel record = null;
        SqlInfo query = new SqlInfo(key);
        try {
            record = database.findDbModelFirst(query);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return record;
    }

    /** Stores the object: a new row, or the row with its id replaced (callers insert with it). */
    public <T> boolean updateObject(T object) {
        try {
            database.saveOrUpdate(object);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves every element and logs any failure; the outcome is not reported to the caller.
     */
    public void saveList(List<?> list) {
        try {
            database.saveAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only the named columns of the object to the rows matching the condition.
     */
    public void updateColumns(Object object, WhereBuilder condition, String... selectedColumns) {
        try {
            database.update(object, condition, selectedColumns);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the row for this object and returns false if the delete fails.
     */
    public <T> boolean deleteObject(T object) {
        try {
            database.delete(object);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Whether the audio file of this name was downloaded whole (kept in the audio file table). */
    public boolean isCached(String md5AudioFileName) {
        return querySingle(AudioFileBean.class, WhereBuilder.b("md5AudioFileName", "=", md5AudioFileName)) != null;
    }

    /** Records the audio file of this name as downloaded, once. */
    public void markCached(String md5AudioFileName) {
        // The check comes first, so repeated calls leave a single row for the name.
        if (!isCached(md5AudioFileName)) {
            AudioFileBean bean = new AudioFileBean();
            bean.setMd5AudioFileName(md5AudioFileName);
            saveObject(bean);
        }
    }
}
