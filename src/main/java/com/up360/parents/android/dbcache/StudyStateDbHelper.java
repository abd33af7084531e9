package com.up360.parents.android.dbcache;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.MD5Util;
import com.up360.parents.android.bean.DbStudyStateBean;
import com.up360.parents.android.bean.StudyStateBean;
import com.up360.parents.android.bean.StudyStateContentBean;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton helper over the StudyState table. Every query is scoped to the "userId" read from
 * shared preferences at call time, so switching accounts changes which rows are seen without
 * reopening the database.
 */
public class StudyStateDbHelper extends DBHelper {
    public static StudyStateDbHelper mHelper;
    public static Context mContext;

    private StudyStateDbHelper() {}

    private static SharedPreferencesUtils sharedPreferencesUtils;

    /**
     * The context is replaced on every call, but the preferences helper is built only once, from
     * the context passed on the first call.
     */
    public static StudyStateDbHelper getInstance(final Context context) {
        mContext = context;
        if (mHelper == null) {
            mHelper = new StudyStateDbHelper();
            sharedPreferencesUtils = new SharedPreferencesUtils(mContext);
        }
        return mHelper;
    }

    /**
     * Stores a notice only once. If a row with this noticeId already exists, the new json is
     * dropped, not merged or overwritten.
     */
    public void addStudyState(long noticeId, String json) {
        // Each public method creates the table on demand. If that fails, it returns an empty
        // result instead of throwing.
        try {
            dbUtils.createTableIfNotExist(DbStudyStateBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            return;
        }
        WhereBuilder b = WhereBuilder.b("noticeId", "=", noticeId);
        DbStudyStateBean dbStudyStateBean = DBHelper.getInstance(mContext).getFirstByQuery(DbStudyStateBean.class, b);
        if (dbStudyStateBean != null) {
            return;
        }
        dbStudyStateBean = new DbStudyStateBean();
        dbStudyStateBean.setUserId(sharedPreferencesUtils.getStringValues("userId"));
        dbStudyStateBean.setNoticeId(noticeId);
        dbStudyStateBean.setJson(json);
        DBHelper.getInstance(mContext).save(dbStudyStateBean);
    }

    /**
     * Pages backwards through cached notices, 15 at a time, newest first. Pass 0 for the first
     * page, then the smallest noticeId seen so far to get the next, strictly older page.
     */
    public ArrayList<StudyStateBean> getStudyState(long noticeId) {
        try {
            dbUtils.createTableIfNotExist(DbStudyStateBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<StudyStateBean>();
        }
        ArrayList<StudyStateBean> promptBeanArrayList = new ArrayList<>();
        SqlInfo sqlInfo = new SqlInfo();
        // The userId is concatenated unquoted, so the query expects it to be a numeric string.
        String sql = "select * from StudyState where userId = " + sharedPreferencesUtils.getStringValues("userId") + " and noticeId < " + noticeId +
                " order by noticeId desc limit 15";
        // A noticeId of 0 means "no cursor yet", so the upper bound is dropped and the newest 15
        // are returned.
        if (noticeId == 0) {
            sql = "select * from StudyState where userId = " + sharedPreferencesUtils.getStringValues("userId") + " order by noticeId desc limit 15";
        }
        sqlInfo.setSql(sql);
        List<DbModel> dbModelList = querDbModelsAll(sqlInfo);
        if (dbModelList == null) {
            return promptBeanArrayList;
        } else {
            for (int i = 0; i < dbModelList.size(); i++) {
                StudyStateBean studyStateBean = new StudyStateBean();
                studyStateBean = JSON.parseObject(dbModelList.get(i).getString("json"), new TypeReference<StudyStateBean>() {
                });
                StudyStateContentBean studyStateContentBean = new StudyStateContentBean();
                // The content field is itself a JSON string nested inside the stored JSON, so it
                // is parsed a second time. Entries whose content parses to null are left out of
                // the result.
                studyStateContentBean = JSON.parseObject(studyStateBean.getLearningDynaContent(), new TypeReference<StudyStateContentBean>() {
                });
                if (studyStateContentBean != null) {
                    if (studyStateContentBean.getUserAudios() != null) {
                        for (int j = 0; j < studyStateContentBean.getUserAudios().size(); j++) {
                            String audioPath = studyStateContentBean.getUserAudios().get(j).getAudioPath();
                            // The suffix keeps the extension including the dot. For "a/b.mp3" it
                            // is ".mp3", so the local name becomes md5(domain + path) + ".mp3". A
                            // path with no dot makes lastIndexOf return -1 and substring throw.
                            String suffix = audioPath.substring(audioPath.lastIndexOf("."), audioPath.length());
                            // The local name hashes the server domain together with the path, so
                            // the same path on two domains maps to two different cached files.
                            String audioPathLocal = MD5Util.stringToMD5(studyStateBean.getDataServerDomain() + audioPath) + suffix;
                            studyStateContentBean.getUserAudios().get(j).setAudioMd5LocalName(audioPathLocal);
                        }
                    }
                    if (studyStateContentBean.getAudioPath() != null && !studyStateContentBean.getAudioPath().equals("")) {
                        String audioPath = studyStateContentBean.getAudioPath();
                        String suffix = audioPath.substring(audioPath.lastIndexOf("."), audioPath.length());
                        String audioPathLocal = MD5Util.stringToMD5(studyStateBean.getDataServerDomain() + audioPath) + suffix;
                        studyStateContentBean.setAudioPathMd5Local(audioPathLocal);
                    }
                    if (studyStateContentBean.getScoreAudioPath() != null && !studyStateContentBean.getScoreAudioPath().equals("")) {
                        String audioPath = studyStateContentBean.getScoreAudioPath();
                        String suffix = audioPath.substring(audioPath.lastIndexOf("."), audioPath.length());
                        String audioPathLocal = MD5Util.stringToMD5(studyStateBean.getDataServerDomain() + audioPath) + suffix;
                        studyStateContentBean.setScoreAudioPathMd5Local(audioPathLocal);
                    }

                    studyStateBean.setLearningDynaContentObject(studyStateContentBean);
                    promptBeanArrayList.add(studyStateBean);
                }
            }
        }
        return promptBeanArrayList;
    }

    /**
     * Returns the highest cached noticeId for the current user, or 0 when there are no rows or
     * table creation fails.
     */
    public long getLastNoticeId() {
        try {
            dbUtils.createTableIfNotExist(DbStudyStateBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
        SqlInfo sqlInfo = new SqlInfo();
        String sql = "select * from StudyState where userId = " + sharedPreferencesUtils.getStringValues("userId") + " order by noticeId desc limit 1";
        sqlInfo.setSql(sql);
        List<DbModel> dbModelList = querDbModelsAll(sqlInfo);
        if (dbModelList == null) {
            return 0;
        } else {
            long noticeId = 0;
            // The limit is 1, so the loop runs at most once and keeps that single value.
            for (int i = 0; i < dbModelList.size(); i++) {
                noticeId = dbModelList.get(i).getLong("noticeId");
            }
            return noticeId;
        }
    }

    /**
     * Returns only the outer bean of the newest notice. Unlike getStudyState, the nested content
     * and local audio names are not filled in. Returns null when nothing is cached.
     */
    public StudyStateBean getLastStudyState() {
        try {
            dbUtils.createTableIfNotExist(DbStudyStateBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
        SqlInfo sqlInfo = new SqlInfo();
        String sql = "select * from StudyState where userId = " + sharedPreferencesUtils.getStringValues("userId") + " order by noticeId desc limit 1";
        sqlInfo.setSql(sql);
        List<DbModel> dbModelList = querDbModelsAll(sqlInfo);
        if (dbModelList == null) {
            return null;
        } else {
            StudyStateBean studyStateBean = null;
            for (int i = 0; i < dbModelList.size(); i++) {
                studyStateBean = JSON.parseObject(dbModelList.get(i).getString("json"), new TypeReference<StudyStateBean>() {
                });
            }
            return studyStateBean;
        }
    }

    /**
     * Counts rows for the current user whose isread is still 0.
     */
    public int getUnreadCount() {
        try {
            dbUtils.createTableIfNotExist(DbStudyStateBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
        int num = 0;
        String sql = "select count(*) as num from StudyState where isread = 0 and userId = " + sharedPreferencesUtils.getStringValues("userId");
        Cursor cursor = DBHelper.getInstance(mContext).execQuery(sql);
        if (cursor != null) {
            // A count query always returns exactly one row, so moving to the first row before
            // reading column 0 is enough.
            cursor.moveToFirst();
            num = cursor.getInt(0);
            cursor.close();
        }
        return num;
    }

    /**
     * Marks only the current user's unread rows as read. Only the "isread" column is written, so
     * the blank bean's other fields do not overwrite stored data.
     */
    public void setAllReaded() {
        try {
            dbUtils.createTableIfNotExist(DbStudyStateBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            return;
        }
        DbStudyStateBean dbStudyStateBean = new DbStudyStateBean();
        dbStudyStateBean.setIsread(1);
        update(dbStudyStateBean, WhereBuilder.b("userId", "=", sharedPreferencesUtils.getStringValues("userId")).and("isread", "=", 0), "isread");
    }
}
