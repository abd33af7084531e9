/*
 * Stores and reads school notices for the logged-in user in a local SQLite database through
 * xUtils, using an inbox table (NoticeInbox) and an outbox table (NoticeOutbox). install must run
 * before any other call: it sets the preferences reader and creates the shared helper, and every
 * query, update and delete reads the "userId" preference to limit rows to the current user. Inbox
 * rows enter through saveNoiticeInbox, which skips notices already stored for that user. List,
 * search, paging, detail and count methods read rows back, either with hand-built SQL (LIKE
 * searches, grouping) or with DbModelSelector chains. Each result row is copied into a fresh bean
 * by column name.
 */
package com.up360.newschool.android.dbcache;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.up360.newschool.android.bean.NoticeInboxBean;
import com.up360.newschool.android.bean.NoticeOutboxBean;
import com.up360.newschool.android.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校通知消息的DBHelper
 *
 */
public class NoticeDBHelper  extends DBHelper{

	/**
	 * The single shared helper, created lazily on the first install call and returned by every
	 * later one.
	 */
	private static NoticeDBHelper noticeDBHelper;
	/**
	 * Source of the "userId" value that scopes every statement; replaced on each install call, so
	 * it uses the latest context passed in.
	 */
	private static SharedPreferencesUtils sharedPreferencesUtils;

	/**
	 * 初始化 DBHelper
	 * 
	 * @param context
	 */
	public static NoticeDBHelper install(Context context) {

		// Set on every call, even when the helper already exists.
		sharedPreferencesUtils = new SharedPreferencesUtils(context);
		if (noticeDBHelper == null)
		{
			noticeDBHelper = new NoticeDBHelper();
			// The inherited setup runs only when the helper is first created; later install calls
			// reuse it.
			getInstance(context);
		}
		return noticeDBHelper;
	}

	/**
	 * 转义SQL字符串中的单引号
	 * @param value
	 * @return
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value can sit inside a '...' SQL literal, e.g. O'Neil
		// becomes O''Neil; null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 保存未读到数据库
	 * @param list
	 */
	public void saveNoiticeInbox(ArrayList<NoticeInboxBean> list) {
		// Each notice is checked on its own before it is saved, so a list can mix new and already
		// stored notices.
		for (int i = 0; i < list.size(); i++) {
			NoticeInboxBean noticeInboxBean = list.get(i);
			// A notice counts as a duplicate when both noticeId and the current userId match; both
			// are joined into the SQL unquoted as plain numbers.
			String sql = "select noticeId from NoticeInbox where noticeId = "  + noticeInboxBean.getNoticeId() + " and userId = " + sharedPreferencesUtils.getStringValues("userId");
			SqlInfo sqlInfo = new SqlInfo();
			sqlInfo.setSql(sql);
			try {
				// Creates the table before the lookup, so the very first save does not query a
				// table that does not exist yet.
				dbUtils.createTableIfNotExist(NoticeInboxBean.class);
				Cursor mCursor = dbUtils.execQuery(sqlInfo);
				// Inserts only when no matching row exists; a stored notice is never overwritten,
				// even if the incoming copy differs.
				if(mCursor.getCount() == 0){
					// Notices of type 2 get the fixed class name "系统通知" (system notice) before
					// being stored, so the class lists show that label for them.
					if(noticeInboxBean.getNoticeType() == 2){
						noticeInboxBean.setClassName("系统通知");
					}
					dbUtils.save(noticeInboxBean);
				}
				mCursor.close();
			} catch (DbException e) {
				// A failure on one notice is only logged, and the loop goes on with the next item.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 查询收信箱的列表
	 * @return
	 */
	public ArrayList<NoticeInboxBean> queryNoticeInboxList() {
		ArrayList<NoticeInboxBean> list = new ArrayList<NoticeInboxBean>();
		NoticeInboxBean noticeInboxBean;
		SqlInfo sqlInfo = new SqlInfo();
		// The inner query orders the user's rows by sendTime ascending; the outer GROUP BY classId
		// reduces them to one row per class for the summary list.
		String sql = "select id,noticeId,classId,className,title,sendTime,noticeType from (select * from NoticeInbox where userId = " +  sharedPreferencesUtils.getStringValues("userId") + " order by sendTime) group by classId";
		sqlInfo.setSql(sql);
		List<DbModel> dbModels = querDbModelsAll(sqlInfo);
		if(dbModels != null){
			for (int i = 0; i < dbModels.size(); i++) {
				noticeInboxBean = new NoticeInboxBean();
				// DbModel values are read as strings and parsed, so a null or non-numeric id,
				// noticeId or classId throws NumberFormatException here.
				noticeInboxBean.setId(Integer.parseInt(dbModels.get(i).getString("id")));
				noticeInboxBean.setNoticeId(Long.parseLong(dbModels.get(i).getString("noticeId")));
				noticeInboxBean.setClassId(Long.parseLong(dbModels.get(i).getString("classId")));
				noticeInboxBean.setClassName(dbModels.get(i).getString("className"));
				noticeInboxBean.setTitle(dbModels.get(i).getString("title"));
				noticeInboxBean.setSendTime(dbModels.get(i).getString("sendTime"));
				noticeInboxBean.setNoticeType(dbModels.get(i).getInt("noticeType"));
				list.add(noticeInboxBean);
			}
		}
		return list;
	}

	/**
	 * 查询收信箱的搜索列表
	 * @param className
	 * @return
	 */
	public ArrayList<NoticeInboxBean> queryNoticeInboxList(String className) {
		ArrayList<NoticeInboxBean> list = new ArrayList<NoticeInboxBean>();
		NoticeInboxBean noticeInboxBean;
		SqlInfo sqlInfo = new SqlInfo();
		// Substring search on className, e.g. "一班" matches "三年级一班"; rows are grouped to one per
		// class, and the groups are ordered newest sendTime first.
		String sql = "select id,noticeId,classId,className,title,sendTime,noticeType from NoticeInbox where userId = " +  sharedPreferencesUtils.getStringValues("userId") + " and className LIKE '%" + escapeSql(className) + "%' group by classId order by sendTime DESC";
		sqlInfo.setSql(sql);
		List<DbModel> dbModels = querDbModelsAll(sqlInfo);
		if(dbModels != null){
			for (int i = 0; i < dbModels.size(); i++) {
				noticeInboxBean = new NoticeInboxBean();
				noticeInboxBean.setId(Integer.parseInt(dbModels.get(i).getString("id")));
				noticeInboxBean.setNoticeId(Long.parseLong(dbModels.get(i).getString("noticeId")));
				noticeInboxBean.setClassId(Long.parseLong(dbModels.get(i).getString("classId")));
				noticeInboxBean.setClassName(dbModels.get(i).getString("className"));
				noticeInboxBean.setTitle(dbModels.get(i).getString("title"));
				noticeInboxBean.setSendTime(dbModels.get(i).getString("sendTime"));
				noticeInboxBean.setNoticeType(dbModels.get(i).getInt("noticeType"));
				list.add(noticeInboxBean);
			}
		}
		return list;
	}
	
	/**
	 * 根据班级Id查询收件箱列表
	 * @param classId
	 * @return
	 */
	public ArrayList<NoticeInboxBean> queryInBoxIdOfClass(long classId) {
		ArrayList<NoticeInboxBean> list = new ArrayList<NoticeInboxBean>();
		NoticeInboxBean noticeInboxBean;
		List<DbModel> dbModels;

		// Only the id column is read, ordered by sendTime ascending (the false flag means not
		// descending).
		dbModels = queryDbModelAll(DbModelSelector.from(NoticeInboxBean.class)
						.where("userId", "=", sharedPreferencesUtils.getStringValues("userId"))
						.and(WhereBuilder.b("classId", "=", classId))
						.select("id")
						.orderBy("sendTime", false)
			);
		
		if(dbModels != null){
			for (int i = 0; i < dbModels.size(); i++) {
				noticeInboxBean = new NoticeInboxBean();
				// Only id is filled in; every other field keeps its default value.
				noticeInboxBean.setId(Integer.parseInt(dbModels.get(i).getString("id")));
				list.add(noticeInboxBean);
			}
		}
		return list;
	}

	/**
	 * 查询发件箱的列表
	 * @return
	 */
	public ArrayList<NoticeOutboxBean> queryNoticeOutBoxList() {
		ArrayList<NoticeOutboxBean> list = new ArrayList<NoticeOutboxBean>();
		NoticeOutboxBean noticeOutboxBean;
		List<DbModel> dbModels;
		// Ordered by sendTime descending (the true flag), so the newest outbox notice comes first.
		dbModels = queryDbModelAll(DbModelSelector.from(NoticeOutboxBean.class)
				.where("userId", "=", sharedPreferencesUtils.getStringValues("userId"))
				.orderBy("sendTime", true)
				.select("id","title","content","sendTime","objects","objectIds","sendStatus")
		);
		
		if(dbModels != null){
			for (int i = 0; i < dbModels.size(); i++) {
				noticeOutboxBean = new NoticeOutboxBean();
				noticeOutboxBean.setId(Integer.parseInt(dbModels.get(i).getString("id")));
				noticeOutboxBean.setTitle(dbModels.get(i).getString("title"));
				noticeOutboxBean.setContent(dbModels.get(i).getString("content"));
				noticeOutboxBean.setSendTime(dbModels.get(i).getString("sendTime"));
				noticeOutboxBean.setObjects(dbModels.get(i).getString("objects"));
				noticeOutboxBean.setObjectIds(dbModels.get(i).getString("objectIds"));
				// sendStatus is read as text and parsed to an int, so a null value throws here.
				noticeOutboxBean.setSendStatus(Integer.parseInt(dbModels.get(i).getString("sendStatus")));
				list.add(noticeOutboxBean);
			}
		}
		return list;
	}

	/**
	 * 查询发件箱的搜索列表
	 * @param keywords
	 * @return
	 */
	public ArrayList<NoticeOutboxBean> queryNoticeOutBoxList(String keywords) {
		ArrayList<NoticeOutboxBean> list = new ArrayList<NoticeOutboxBean>();
		NoticeOutboxBean noticeOutboxBean;
		SqlInfo sqlInfo = new SqlInfo();
		String escapedKeywords = escapeSql(keywords);
		// The same escaped keyword is tried against title, objects and content. The parentheses
		// keep the userId filter applying to all three OR branches, not only the first.
		String sql = "select id,title,content,sendTime,objects,objectIds,sendStatus from NoticeOutbox where userId = " +  sharedPreferencesUtils.getStringValues("userId") + " and (title LIKE '%" + escapedKeywords + "%' or objects LIKE '%" + escapedKeywords + "%' or content LIKE '%" + escapedKeywords + "%') order by sendTime DESC";
		sqlInfo.setSql(sql);
		List<DbModel> dbModels = querDbModelsAll(sqlInfo);
		if(dbModels != null){
			for (int i = 0; i < dbModels.size(); i++) {
				noticeOutboxBean = new NoticeOutboxBean();
				noticeOutboxBean.setId(Integer.parseInt(dbModels.get(i).getString("id")));
				noticeOutboxBean.setTitle(dbModels.get(i).getString("title"));
				noticeOutboxBean.setContent(dbModels.get(i).getString("content"));
				noticeOutboxBean.setSendTime(dbModels.get(i).getString("sendTime"));
				noticeOutboxBean.setObjects(dbModels.get(i).getString("objects"));
				noticeOutboxBean.setObjectIds(dbModels.get(i).getString("objectIds"));
				noticeOutboxBean.setSendStatus(Integer.parseInt(dbModels.get(i).getString("sendStatus")));
				list.add(noticeOutboxBean);
			}
		}
		return list;
	}

	/**
	 * 根据班级id查询通知(分页)
	 * @param classId
	 * @param pageIndx
	 * @return
	 */
	public ArrayList<NoticeInboxBean> queryClassNoticeList(long classId, int pageIndx) {
		ArrayList<NoticeInboxBean> list = new ArrayList<NoticeInboxBean>();
		NoticeInboxBean noticeInboxBean;
		List<DbModel> dbModels;
		// Pages hold 10 rows and pageIndx counts from 0, e.g. pageIndx 2 gives offset 20, that is
		// rows 21 to 30 of the class's notices, newest first.
		dbModels = queryDbModelAll(DbModelSelector.from(NoticeInboxBean.class)
				.where("userId", "=", sharedPreferencesUtils.getStringValues("userId"))
				.and(WhereBuilder.b("classId", "=", classId))
				.limit(10)
				.offset(pageIndx * 10)
				.orderBy("sendTime", true)
				.select("id","noticeId","classId","className","title","content","sendTime","status","noticeType")
		);
		
		if(dbModels != null){
			for (int i = 0; i < dbModels.size(); i++) {
				noticeInboxBean = new NoticeInboxBean();
				noticeInboxBean.setId(Integer.parseInt(dbModels.get(i).getString("id")));
				noticeInboxBean.setNoticeId(Long.parseLong(dbModels.get(i).getString("noticeId")));
				noticeInboxBean.setClassId(Long.parseLong(dbModels.get(i).getString("classId")));
				noticeInboxBean.setClassName(dbModels.get(i).getString("className"));
				noticeInboxBean.setTitle(dbModels.get(i).getString("title"));
				noticeInboxBean.setContent(dbModels.get(i).getString("content"));
				noticeInboxBean.setSendTime(dbModels.get(i).getString("sendTime"));
				noticeInboxBean.setStatus(dbModels.get(i).getString("status"));
				noticeInboxBean.setNoticeType(dbModels.get(i).getInt("noticeType"));
				list.add(noticeInboxBean);
			}
		}
		return list;
	}
	
	/**
	 * 根据班级id关键字查询通知
	 * @param keywords
	 * @param classId
	 * @return
	 */
	public ArrayList<NoticeInboxBean> queryInboxOfKeywords(String keywords, long classId) {
		ArrayList<NoticeInboxBean> list = new ArrayList<NoticeInboxBean>();
		NoticeInboxBean noticeInboxBean;
		SqlInfo sqlInfo = new SqlInfo();
		// Matches the keyword in the title only, within one class, with no ORDER BY; noticeType is
		// not selected, so it stays at its default in the results.
		String sql = "select id,noticeId,classId,className,title,content,sendTime,status from NoticeInbox where userId = " +  sharedPreferencesUtils.getStringValues("userId") + " and classId = " + classId + " and title LIKE '%" + escapeSql(keywords) + "%'";
		sqlInfo.setSql(sql);
		List<DbModel> dbModels = querDbModelsAll(sqlInfo);
		if(dbModels != null){
			for (int i = 0; i < dbModels.size(); i++) {
				noticeInboxBean = new NoticeInboxBean();
				noticeInboxBean.setId(Integer.parseInt(dbModels.get(i).getString("id")));
				noticeInboxBean.setNoticeId(Long.parseLong(dbModels.get(i).getString("noticeId")));
				noticeInboxBean.setClassId(Long.parseLong(dbModels.get(i).getString("classId")));
				noticeInboxBean.setClassName(dbModels.get(i).getString("className"));
				noticeInboxBean.setTitle(dbModels.get(i).getString("title"));
				noticeInboxBean.setContent(dbModels.get(i).getString("content"));
				noticeInboxBean.setSendTime(dbModels.get(i).getString("sendTime"));
				noticeInboxBean.setStatus(dbModels.get(i).getString("status"));
				list.add(noticeInboxBean);
			}
		}
		return list;
	}

	/**
	 * 根据Id号收件箱详情
	 * @param id
	 * @return
	 */
	public NoticeInboxBean queryInboxDetail(int id) {
		NoticeInboxBean noticeInboxBean = new NoticeInboxBean();
		// The userId filter is applied together with the row id, so a row stored for another user
		// is not returned.
		DbModel dbModel = queryDbModelFrist(DbModelSelector.from(NoticeInboxBean.class)
				.where("userId", "=", sharedPreferencesUtils.getStringValues("userId"))
				.and(WhereBuilder.b("id", "=", id))
				.select("id","noticeId","classId","className","title","sendTime","sendRealName","content")
		);
		
		// When no row matches, the caller gets an empty bean with default fields rather than null.
		if(dbModel != null){
				noticeInboxBean.setId(Integer.parseInt(dbModel.getString("id")));
				noticeInboxBean.setNoticeId(Long.parseLong(dbModel.getString("noticeId")));
				noticeInboxBean.setClassId(Long.parseLong(dbModel.getString("classId")));
				noticeInboxBean.setClassName(dbModel.getString("className"));
				noticeInboxBean.setTitle(dbModel.getString("title"));
				noticeInboxBean.setSendTime(dbModel.getString("sendTime"));
				noticeInboxBean.setSendRealName(dbModel.getString("sendRealName"));
				noticeInboxBean.setContent(dbModel.getString("content"));
		}
		return noticeInboxBean;
	}

	/**
	 * 根据Id号查询发件箱详情
	 * @param id
	 * @return
	 */
	public NoticeOutboxBean queryOutboxDetail(int id) {
		NoticeOutboxBean noticeOutboxBean = new NoticeOutboxBean();
		// Looked up by table id and current user; only the display fields read below are copied
		// into the bean.
		DbModel dbModel = queryDbModelFrist(DbModelSelector.from(NoticeOutboxBean.class)
				.where("userId", "=", sharedPreferencesUtils.getStringValues("userId"))
				.and(WhereBuilder.b("id", "=", id))
				.select("id","noticeId","objects","title","sendTime","sendRealName","content")
		);
		
		// As with the inbox detail, a missing row yields an empty bean, not null.
		if(dbModel != null){
				noticeOutboxBean.setId(Integer.parseInt(dbModel.getString("id")));
				noticeOutboxBean.setObjects(dbModel.getString("objects"));
				noticeOutboxBean.setTitle(dbModel.getString("title"));
				noticeOutboxBean.setSendTime(dbModel.getString("sendTime"));
				noticeOutboxBean.setSendRealName(dbModel.getString("sendRealName"));
				noticeOutboxBean.setContent(dbModel.getString("content"));
		}
		return noticeOutboxBean;
	}

	/**
	 * 获取最大的通知Id
	 * @return
	 */
	public long getLastId() {
		long lastId = 0;
		SqlInfo sqlInfo = new SqlInfo();
		// Sorting by noticeId descending with LIMIT 1 returns the user's highest stored noticeId.
		String sql = "select * from NoticeInbox where userId = " +  sharedPreferencesUtils.getStringValues("userId") + " order by noticeId DESC limit 1";
		sqlInfo.setSql(sql);
		List<DbModel> dbModel = querDbModelsAll(sqlInfo);
		// Runs at most once because of LIMIT 1; with no stored rows lastId stays 0.
		for (int i = 0; i < dbModel.size(); i++) {
		   lastId = dbModel.get(i).getLong("noticeId");
		}
		return lastId;
	}

	/**
	 * 根据班级id查询未读数据量
	 * @param classId
	 */
	public int queryUnReadCountOfClass(long classId) {
		int count = 0;
		// Rows with status below 4 count as unread for this class; count(status) skips rows whose
		// status is null.
		DbModel dbModel = queryDbModelFrist(DbModelSelector.from(NoticeInboxBean.class)
				.where("userId", "=", sharedPreferencesUtils.getStringValues("userId"))
				.and(WhereBuilder.b("classId", "=", classId))
				.and(WhereBuilder.b("status", "<", 4))
				.select("count(status)")
		);
		
		if(dbModel != null){
			// The key must match the selected expression text exactly, because that text becomes
			// the result column name.
			count = dbModel.getInt("count(status)");
		}
		return count;
	}
	
	/**
	 * 查询所有未读数据量
	 */
	public int queryUnReadCount() {
		int count = 0;
		// The same unread rule (status below 4) as the per-class count, applied across all classes
		// of the current user.
		DbModel dbModel = queryDbModelFrist(DbModelSelector.from(NoticeInboxBean.class)
				.where("userId", "=", sharedPreferencesUtils.getStringValues("userId"))
				.and(WhereBuilder.b("status", "<", 4))
				.select("count(status)")
		);
		
		if(dbModel != null){
			count = dbModel.getInt("count(status)");
		}
		return count;
	}
	
	/**
	 * 查询班级的通知总数
	 */
	public int queryNoticeCount(long classId) {
		int count = 0;
		// Counts this class's rows that have a non-null noticeId, unread or not.
		DbModel dbModel = queryDbModelFrist(DbModelSelector.from(NoticeInboxBean.class)
				.where("userId", "=", sharedPreferencesUtils.getStringValues("userId"))
				.and(WhereBuilder.b("classId", "=", classId))
				.select("count(noticeId)")
		);
		
		if(dbModel != null){
			count = dbModel.getInt("count(noticeId)");
		}
		return count;
	}

	/**
	 * 根据通知Id号修改未读已读的状态
	 * @param noticeId
	 * @param status
	 */
	public void updateReadStatus(long noticeId, int status) {
		// The bean carries only the new status, and only the "status" column is written to every
		// row that matches the user and the noticeId.
		NoticeInboxBean noticeInboxBean = new NoticeInboxBean();
		// Status is stored as text, e.g. 4 is written as "4".
		noticeInboxBean.setStatus(String.valueOf(status));
		update(noticeInboxBean,
				WhereBuilder.b("userId", "=", sharedPreferencesUtils.getStringValues("userId"))
				.and("noticeId", "=", noticeId),
				"status");
	}

	/**
	 * 根据Id号修改发送状态
	 * @param noticeId
	 * @param sendStatus
	 */
	public void updateSendStatus(long noticeId, int sendStatus) {

		NoticeOutboxBean noticeOutboxBean = new NoticeOutboxBean();
		noticeOutboxBean.setSendStatus(sendStatus);
		// The noticeId argument is compared with the table's id column, not a noticeId column;
		// only sendStatus is written.
		update(noticeOutboxBean, 
				WhereBuilder.b("userId", "=", sharedPreferencesUtils.getStringValues("userId"))
				.and("id", "=", noticeId), 
				"sendStatus");
	}

	/**
	 * 根据Id号删除数据
	 * @param entityType
	 * @param id
	 */
	public void deleteNoticeById(Class<?> entityType, int id) {
		
		// entityType chooses the table, e.g. NoticeInboxBean.class or NoticeOutboxBean.class; the
		// row is removed only if it also belongs to the current user.
		delete(entityType,
				WhereBuilder.b("userId", "=", sharedPreferencesUtils.getStringValues("userId"))
				.and("id", "=", id));
	}

	
}
