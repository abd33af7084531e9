package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.up360.parents.android.bean.ActivityNoticeBean;
import com.up360.parents.android.bean.NoticeBean;
import com.up360.parents.android.bean.NoticeObjectTableBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Static wrapper around a single Database. Most methods log failures and return false, null or an
 * empty list instead of throwing.
 */
public class DbManager {
    public static Database database;
    public static DbManager instance;

    public static Database.UpgradeListener upgradeListener = new Database.UpgradeListener() {
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            String message = "db upgrade version " + oldVersion + " TO " + newVersion;
            // Each version step from old to new runs in turn, so multiple upgrades are applied in
            // one pass. A failure is logged and the remaining steps still run.
            for (int i = oldVersion; i <= newVersion; i++) {
                try {
                    switch (i) {
                        case 3:
                            // Rows are read, the table is recreated to pick up the new schema, and
                            // the rows are saved back with the new column defaulted. This step
                            // sets isShare to "0".
                            if (!db.tableExists(ActivityNoticeBean.class)) {
                                db.createTable(ActivityNoticeBean.class);
                                break;
                            } else {
                                List<ActivityNoticeBean> tempActivityNoticeList = new ArrayList();
                                List<ActivityNoticeBean> beans = db.query(QueryBuilder.from(ActivityNoticeBean.class).orderBy("display", false));
                                db.dropTable(ActivityNoticeBean.class);
                                db.createTable(ActivityNoticeBean.class);
                                for (int j = 0; j < beans.size(); j++) {
                                    tempActivityNoticeList.add((ActivityNoticeBean) beans.get(j));
                                    ((ActivityNoticeBean) tempActivityNoticeList.get(j)).setIsShare("0");
                                }
                                db.saveAll(tempActivityNoticeList);
                                break;
                            }
                        // This step rebuilds two tables, then breaks out of the switch from within
                        // the NoticeBean branch.
                        case 4:
                            if (!db.tableExists(ActivityNoticeBean.class)) {
                                db.createTable(ActivityNoticeBean.class);
                            } else {
                                List<ActivityNoticeBean> tempActivityNoticeList22 = new ArrayList();
                                List<ActivityNoticeBean> beans2 = db.query(QueryBuilder.from(ActivityNoticeBean.class).orderBy("display", false));
                                db.dropTable(ActivityNoticeBean.class);
                                db.createTable(ActivityNoticeBean.class);
                                for (int k = 0; k < beans2.size(); k++) {
                                    tempActivityNoticeList22.add((ActivityNoticeBean) beans2.get(k));
                                    ((ActivityNoticeBean) tempActivityNoticeList22.get(k)).setType("1");
                                }
                                db.saveAll(tempActivityNoticeList22);
                            }
                            if (!db.tableExists(NoticeBean.class)) {
                                db.createTable(NoticeBean.class);
                                break;
                            } else {
                                List<NoticeBean> tempNoticeList = new ArrayList();
                                List<NoticeBean> beansTemp = db.query(QueryBuilder.from(NoticeBean.class));
                                db.dropTable(NoticeBean.class);
                                db.createTable(NoticeBean.class);
                                for (int m = 0; m < beansTemp.size(); m++) {
                                    tempNoticeList.add((NoticeBean) beansTemp.get(m));
                                    ((NoticeBean) tempNoticeList.get(m)).setHomeworkId("0");
                                    ((NoticeBean) tempNoticeList.get(m)).setHomeworkType("0");
                                }
                                db.saveAll(tempNoticeList);
                                break;
                            }
                        // This step resets clickBarCnt to 0 on every kept row.
                        case 5:
                            if (!db.tableExists(NoticeObjectTableBean.class)) {
                                db.createTable(NoticeObjectTableBean.class);
                                break;
                            } else {
                                List<NoticeObjectTableBean> tempNoticeObjectList = new ArrayList();
                                List<NoticeObjectTableBean> beansTemp2 = db.query(QueryBuilder.from(NoticeObjectTableBean.class));
                                db.dropTable(NoticeObjectTableBean.class);
                                db.createTable(NoticeObjectTableBean.class);
                                for (int s = 0; s < beansTemp2.size(); s++) {
                                    tempNoticeObjectList.add((NoticeObjectTableBean) beansTemp2.get(s));
                                    ((NoticeObjectTableBean) tempNoticeObjectList.get(s)).setClickBarCnt(0);
                                }
                                db.saveAll(tempNoticeObjectList);
                                break;
                            }
                        default:
                            break;
                    }
                } catch (DatabaseException e3) {
                    e3.printStackTrace();
                }
            }
        }
    };

    /**
     * Not synchronized, so concurrent first calls could create two databases. The schema version
     * is 6.
     */
    public static DbManager getInstance(Context context) {
        if (instance == null) {
            instance = new DbManager();
            database = Database.create(context, "", 6, upgradeListener);
            database.setAllowTransaction(true);
            database.setDebug(true);
        }
        return instance;
    }

    public <T> void registerListener(Class<T> clazz, WhereClause condition) {
        try {
            database.registerListener(clazz, condition);
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
    }

    public <T> boolean saveObject(T object) {
        try {
            database.save(object);
            return true;
        } catch (DatabaseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Despite its name, this deletes all rows and keeps the table.
     */
    public <T> boolean dropTable(Class<T> clazz) {
        try {
            database.deleteAll(clazz);
            return true;
        } catch (DatabaseException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void execSql(String sql) {
        try {
            database.execSql(sql);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public Cursor rawQuery(String sql) {
        try {
            return database.rawQuery(sql);
        } catch (DatabaseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public <T> List<? extends Object> queryAll(Class<T> clazz) {
        List<? extends Object> objects = new ArrayList();
        try {
            return database.queryAll(clazz);
        } catch (DatabaseException e) {
            e.printStackTrace();
            return objects;
        }
    }

    /**
     * A null result becomes an empty list, but on an exception the initial empty list is returned.
     */
    public <T> List<? extends T> queryList(QueryBuilder builder) {
        List<? extends T> objects = new ArrayList();
        try {
            objects = database.query(builder);
            if (objects == null) {
                return new ArrayList();
            }
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
        return objects;
    }

    public <T> List<? extends T> queryListWithFilter(Class<T> clazz, WhereClause condition) {
        List<? extends T> objects = new ArrayList();
        try {
            objects = database.queryWhere(clazz, condition);
            if (objects == null) {
                return new ArrayList();
            }
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
        return objects;
    }

    public <T> List<? extends T> queryListOrEmpty(QueryBuilder builder) {
        List<? extends T> objects = new ArrayList();
        try {
            objects = database.query(builder);
            if (objects == null) {
                return new ArrayList();
            }
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
        return objects;
    }

    public <T> List<? extends Object> queryListRaw(QueryBuilder builder) {
        List<T> objects = new ArrayList();
        try {
            return database.query(builder);
        } catch (DatabaseException e) {
            e.printStackTrace();
            return objects;
        }
    }

    /**
     * Both queryFirst and querySingle return null on failure without logging.
     */
    public <T> T queryFirst(QueryBuilder builder) {
        try {
            return database.queryFirst(builder);
        } catch (DatabaseException e) {
            return null;
        }
    }

    public <T> T querySingle(Class<T> clazz, WhereClause condition) {
        try {
            return database.queryFirstWhere(clazz, condition);
        } catch (DatabaseException e) {
            return null;
        }
    }

    public List<DbRecord> findRecords(ObjectQuery query) {
        List<DbRecord> objects = new ArrayList();
        try {
            return database.findRecords(query);
        } catch (DatabaseException e) {
            e.printStackTrace();
            return objects;
        }
    }

    public List<DbRecord> findByCondition(QueryCondition condition) {
        List<DbRecord> objects = new ArrayList();
        try {
            return database.findRecordsBy(condition);
        } catch (DatabaseException e) {
            e.printStackTrace();
            return objects;
        }
    }

    /**
     * On failure this returns an empty DbRecord rather than null.
     */
    public DbRecord findOne(QueryCondition condition) {
        DbRecord record = new DbRecord();
        try {
            return database.findRecordBy(condition);
        } catch (DatabaseException e) {
            e.printStackTrace();
            return record;
        }
    }

    /**
     * Returns null if the lookup throws.
     */
    public DbRecord findByKey(String key) {
        DbRecord record = null;
        ObjectQuery query = new ObjectQuery(key);
        try {
            record = database.findRecord(query);
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
        return record;
    }

    public <T> boolean updateObject(T object) {
        try {
            database.update(object);
            return true;
        } catch (DatabaseException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void saveList(List<?> list) {
        try {
            database.saveAll(list);
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
    }

    public void updateColumns(Object object, WhereClause condition, String... selectedColumns) {
        try {
            database.updateWhere(object, condition, selectedColumns);
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
    }

    public <T> boolean deleteObject(T object) {
        try {
            database.delete(object);
            return true;
        } catch (DatabaseException e) {
            e.printStackTrace();
            return false;
        }
    }
}
