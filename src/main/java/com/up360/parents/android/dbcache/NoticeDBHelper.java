/*
 * Caches notices in a local SQLite database for the signed-in user and reads them back for inbox,
 * outbox, class and system-notice lists. It uses two stores. NoticeBean rows are written by
 * saveNoitice, and the raw SQL names their table Notice. NoticeObjectTableBean rows live in the
 * notice_object table and are kept in step with a server list by saveNotices and insertNotice.
 * Nearly every query and write is filtered by the userId string read from SharedPreferences at
 * call time. install must run before anything else, because it sets the static preferences helper
 * and context that all other methods use.
 */
package com.up360.parents.android.dbcache;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.ColumnBean;
import com.up360.parents.android.bean.NoticeBean;
import com.up360.parents.android.bean.NoticeObjectBean;
import com.up360.parents.android.bean.NoticeObjectTableBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.SharedConstant;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NoticeDBHelper  extends DBHelper{

	/**
	 * Single shared instance; created on the first install call only.
	 */
	private static NoticeDBHelper noticeDBHelper;
	/**
	 * Preferences helper that supplies the current userId to every query. It is replaced on each
	 * install call and stays null until the first one.
	 */
	private static SharedPreferencesUtils mSPU;
	/**
	 * Context used for string resources and for the inherited getInstance lookups. It is
	 * overwritten on every install call, even after the singleton exists.
	 */
	private static Context context;
	
	/**
	 * Returns the singleton. The inherited getInstance(ctx) is called only when the singleton is
	 * first created, while the preferences helper and context are refreshed on every call.
	 */
	public static NoticeDBHelper install(Context ctx){
		mSPU = new SharedPreferencesUtils(ctx);
		context = ctx;
		if(noticeDBHelper == null){
			noticeDBHelper = new NoticeDBHelper();
			getInstance(ctx);
		}
		return noticeDBHelper;
	}
	
	

	/**
	 * 保存接收到的通知
	 * @param nList
	 */
	public void saveNoitice(ArrayList<NoticeBean> nList){ 
		// Each notice is handled on its own; a DbException is caught inside the loop, so a failure
		// on one notice does not stop the rest.
		for(int j=0;j<nList.size();j++){
			NoticeBean noticeInfo = nList.get(j);
			ClassBean[] clsBeans = noticeInfo.getClasses();
			// Only types 1, 8 and 4 get their class fields rebuilt. Other types keep whatever
			// class fields they arrived with.
			if(noticeInfo.getNoticeType() == 1 ||
					noticeInfo.getNoticeType() == 8 ||
					noticeInfo.getNoticeType() == 4){
				String classId = "";
				String classCode = "";
				String className = "";
				// Joins the class array into comma-separated strings. For example, classes with
				// ids 11 and 12 give classId "11,12", with classCode and className joined the same
				// way. A null array leaves all three as empty strings.
				if(clsBeans!=null){
					String splitStr = "";
					for (int i = 0; i < clsBeans.length; i++) {
						classId =classId+ splitStr + clsBeans[i].getClassId();
						classCode =classCode+ splitStr + clsBeans[i].getClassCode();
						className = className + splitStr + clsBeans[i].getClassName();
						// The separator is empty for the first class and a comma afterwards, so no
						// leading comma is produced.
						splitStr = ",";
					}
				}
				noticeInfo.setClassId(classId);
				noticeInfo.setClassCode(classCode);
				noticeInfo.setClassName(className);
			}
			
			
			 // Existence check by server noticeId for the current user. A notice already stored is
			 // left untouched, so it is never updated here.
			 String sql = "select noticeId from Notice where noticeId = " + noticeInfo.getNoticeId()+" and userId = " +mSPU.getStringValues("userId");
		        SqlInfo info = new SqlInfo();
		        info.setSql(sql);
		        try {
		            // The table is created before the query so the select cannot fail on a fresh
		            // database.
		            dbUtils.createTableIfNotExist(NoticeBean.class);
		            Cursor c = dbUtils.execQuery(info);
		            if (c.getCount() == 0) {
		            	// For a new notice, sets a SharedPreferences flag for its type. Type 2
		            	// also has its className replaced by the system-notices string resource.
		            	if(noticeInfo.getNoticeType() == 2){
		            		noticeInfo.setClassName(context.getResources().getString(R.string.system_notices));
		            		mSPU.putBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_UP360, true);
		            	}else if(noticeInfo.getNoticeType() == 1){
		            		mSPU.putBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_SCHOOL, true);
		            	}else if(noticeInfo.getNoticeType() == 8){
		            		mSPU.putBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_WHOLE_SCHOOL, true);
		            	}else if(noticeInfo.getNoticeType() == 4){
		            		mSPU.putBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_HOMEWORK, true);
		            	}
		            	// New rows always start with status "0", which the unread counters count
		            	// as unread (status < 1 or status = 0).
		            	noticeInfo.setStatus(String.valueOf(0));
		                dbUtils.save(noticeInfo);
		            }
		        c.close();
		        } catch (DbException e) {
		            e.printStackTrace();
		        }
		}
	}
	
    /**
     * 获取通知箱列表
     * @return
     */
	public ArrayList<NoticeBean> queryNoticeInboxList(){
		// Each classId group yields one row, so the list has one entry per class. The inner select
		// orders rows by sendTime before grouping. Reads the NoticeInbox table, not Notice.
		String sql = "select id,noticeId,classId,className,title,sendTime,noticeType from (select * from NoticeInbox where userId = "+mSPU.getStringValues("userId")+" order by sendTime) group by classId";
		SqlInfo info = new SqlInfo();
		info.setSql(sql);
		ArrayList<NoticeBean> dataList = new ArrayList<>();
		List<DbModel> dbModels = querDbModelsAll(info);
		if (dbModels == null) {
			return dataList;
		}
		// Each row is copied into a fresh NoticeBean; id and noticeId are parsed from strings.
		for (int i = 0; i < dbModels.size(); i++) {
			NoticeBean dataModel = new NoticeBean();
			dataModel.setId(Integer.parseInt(dbModels.get(i).getString("id")));
			dataModel.setNoticeId(Long.parseLong(dbModels.get(i).getString("noticeId")));
			dataModel.setClassId(dbModels.get(i).getString("classId"));
			dataModel.setClassName(dbModels.get(i).getString("className"));
			dataModel.setTitle(dbModels.get(i).getString("title"));
			dataModel.setSendTime(dbModels.get(i).getString("sendTime"));
			dataModel.setNoticeType(dbModels.get(i).getInt("noticeType"));
			dataList.add(dataModel);
		}
		return dataList;
	}
    /**
     * search 获取通知箱列表
     * @return
     */
	public ArrayList<NoticeBean> queryNoticeInboxList(String str){
		// Keyword search over className, matched as a substring through a bound argument. For
		// example, str "3" binds "%3%". Results are grouped by classId, newest sendTime first.
		String sql = "select id,noticeId,classId,className,title,sendTime,noticeType from Notice where userId = "+mSPU.getStringValues("userId")+" and className LIKE ? group by classId order by sendTime DESC";
		SqlInfo info = new SqlInfo();
		info.setSql(sql);
		info.addBindArg("%" + str + "%");
		ArrayList<NoticeBean> dataList = new ArrayList<>();
		List<DbModel> dbModels = querDbModelsAll(info);
		if (dbModels == null) {
			return dataList;
		}
		for (int i = 0; i < dbModels.size(); i++) {
			NoticeBean dataModel = new NoticeBean();
			dataModel.setId(Integer.parseInt(dbModels.get(i).getString("id")));
			dataModel.setNoticeId(Long.parseLong(dbModels.get(i).getString("noticeId")));
			dataModel.setClassId(dbModels.get(i).getString("classId"));
			dataModel.setClassName(dbModels.get(i).getString("className"));
			dataModel.setTitle(dbModels.get(i).getString("title"));
			dataModel.setSendTime(dbModels.get(i).getString("sendTime"));
			dataModel.setNoticeType(dbModels.get(i).getInt("noticeType"));
			dataList.add(dataModel);
		}
		return dataList;
	}
	/**
	 * 列不班级的所有通知ID
	 * @param classId
	 * @return
	 */
	public ArrayList<NoticeBean> queryInBoxIdOfClass(long classId){
		// Exact match on classId, so a row whose classId holds a comma-joined list such as "11,12"
		// does not match 11.
		DbModelSelector selector = DbModelSelector.from(NoticeBean.class).where("userId", "=", mSPU.getStringValues("userId")).and(WhereBuilder.b("classId", "=", classId));
		// Only the local id column is selected and sorted by sendTime ascending (the false flag is
		// the descending switch of the xUtils orderBy). Each returned bean carries nothing but its
		// id.
		List<DbModel> dbModelList = queryDbModelAll(selector.select("id").orderBy("sendTime",false));
		ArrayList<NoticeBean> dataList = new ArrayList<>();
		if (dbModelList == null) {
			return dataList;
		}
		for (int i = 0; i < dbModelList.size(); i++) {
			NoticeBean noticeInfoModel = new NoticeBean();
			noticeInfoModel.setId(Integer.parseInt(dbModelList.get(i).getString("id")));
			dataList.add(noticeInfoModel);
		}
		return dataList;
	}
	/**
	 * 获取发送通知列表
	 */
	public ArrayList<NoticeBean> queryNoticeOutBoxList(){
		// All of the user's notices, newest first, with the columns an outbox list needs.
		DbModelSelector selector = DbModelSelector.from(NoticeBean.class).where("userId", "=", mSPU.getStringValues("userId")).orderBy("sendTime",true);
		List<DbModel> dbModelList = queryDbModelAll(selector.select("id","title","content","sendTime","objects","objectIds","sendStatus"));
		ArrayList<NoticeBean> dataList = new ArrayList<>();
		if (dbModelList == null) {
			return dataList;
		}
		for (int i = 0; i < dbModelList.size(); i++) {
			NoticeBean dataModel = new NoticeBean();
			dataModel.setId(Integer.parseInt(dbModelList.get(i).getString("id")));
			dataModel.setTitle(dbModelList.get(i).getString("title"));
			dataModel.setContent(dbModelList.get(i).getString("content"));
			dataModel.setSendTime(dbModelList.get(i).getString("sendTime"));
			dataModel.setObjects(dbModelList.get(i).getString("objects"));
			dataModel.setObjectIds(dbModelList.get(i).getString("objectIds"));
			// sendStatus is read as a string and parsed to int.
			dataModel.setSendStatus(Integer.parseInt(dbModelList.get(i).getString("sendStatus")));

			dataList.add(dataModel);
		}
		return dataList;
	}
	
	/**
	 * 获取发送通知列表
	 */
	public ArrayList<NoticeBean> queryNoticeOutBoxList(String str){		
		// The same "%str%" pattern is bound three times, once for each of title, objects and
		// content. A notice matching any one of them is returned, newest first.
		String sql = "select id,title,content,sendTime,objects,objectIds,sendStatus from Notice where userId = "+mSPU.getStringValues("userId")+" and (title LIKE ? or objects LIKE ? or content LIKE ?) order by sendTime DESC";
		SqlInfo info = new SqlInfo();
		info.setSql(sql);
		info.addBindArg("%" + str + "%");
		info.addBindArg("%" + str + "%");
		info.addBindArg("%" + str + "%");
		ArrayList<NoticeBean> dataList = new ArrayList<>();
		List<DbModel> dbModels = querDbModelsAll(info);
		if (dbModels == null) {
			return dataList;
		}
		for (int i = 0; i < dbModels.size(); i++) {
			NoticeBean dataModel = new NoticeBean();
			dataModel.setId(Integer.parseInt(dbModels.get(i).getString("id")));
			dataModel.setTitle(dbModels.get(i).getString("title"));
			dataModel.setContent(dbModels.get(i).getString("content"));
			dataModel.setSendTime(dbModels.get(i).getString("sendTime"));
			dataModel.setObjects(dbModels.get(i).getString("objects"));
			dataModel.setObjectIds(dbModels.get(i).getString("objectIds"));
			dataModel.setSendStatus(Integer.parseInt(dbModels.get(i).getString("sendStatus")));
			dataList.add(dataModel);
		}
		return dataList;
	}
	

	/**
	 * 筛选班级列表
	 * @return
	 */
	public ArrayList<ColumnBean> queryClassNameList(){
		// Lists distinct class names found on the user's type-1 notices.
		DbModelSelector selector = DbModelSelector.from(NoticeBean.class).where("userId", "=", mSPU.getStringValues("userId"));
		List<DbModel> dbModelList = queryDbModelAll(selector.and(WhereBuilder.b("noticeType", "=", 1)).groupBy("className").select("className"));
		ArrayList<ColumnBean> dataList = new ArrayList<>();
		if (dbModelList == null) {
			return dataList;
		}
		// A LinkedHashMap keeps first-seen order and drops duplicates after the comma-joined names
		// are split. For example, rows "A,B" and "B,C" give A, B, C.
		LinkedHashMap<String,String> classMap = new LinkedHashMap<String,String>();
		for (int i = 0; i < dbModelList.size(); i++) {
			String classNames = dbModelList.get(i).getString("className");
			// A null className row is skipped.
			if(classNames!=null){
				String[] classNamesArr = classNames.split(",");
				for(int j=0;j<classNamesArr.length;j++){
					String className = classNamesArr[j];
					if(!classMap.containsKey(className)){
						classMap.put(className, className);
						ColumnBean dataModel = new ColumnBean();
						dataModel.setTypeName(className);
						dataList.add(dataModel);
					}
				}
			}
		}
		return dataList;
	}
	
	/**
	 * Counts the user's notices of one type. A classId of 0 means no class filter; any other value
	 * must equal the classId column exactly.
	 */
	public int queryClassNoticeCount(long classId,int noticeType){
		WhereBuilder where = WhereBuilder.b("userId", "=", mSPU.getStringValues("userId"));
		where.and("noticeType", "=", noticeType);
		if(classId != 0){
			where.and("classId", "=", classId);
		}
		DbModel dbModel = queryDbModelFrist(DbModelSelector.from(NoticeBean.class).where(where).select("count(noticeId)"));
		
		if (dbModel == null) {
			return 0;
		}else{
			return dbModel.getInt("count(noticeId)");
		}
	}	
	
	/**
	 * Returns one page of 10 notices of a type, newest first. For example, page 2 gives offset 20,
	 * which is rows 20 to 29.
	 */
	public ArrayList<NoticeBean> queryClassNoticeList(long classId,int page,int noticeType){
		WhereBuilder where = WhereBuilder.b("userId", "=", mSPU.getStringValues("userId"));
		where.and("noticeType", "=", noticeType);
		// A non-zero classId is matched as a substring of the classId column, so 12 matches a
		// joined value such as "11,12". A classId of 0 means all classes.
		if(classId != 0){
			where.and("classId", "LIKE", "%" + classId + "%");
		}
		DbModelSelector selector = DbModelSelector.from(NoticeBean.class).where(where).limit(10).offset(page*10).orderBy("sendTime", true);
		List<DbModel> dbModelList = queryDbModelAll(selector.select("id","noticeId","sendUserId","sendRealName","classId","className","title","content","sendTime","status","noticeType","sendAvatar","receiveUserName","image","imageThumb","contentId","homeworkId","homeworkType"));
		ArrayList<NoticeBean> dataList = new ArrayList<>();
		if (dbModelList == null) {
			return dataList;
		}
		for (int i = 0; i < dbModelList.size(); i++) {
			NoticeBean dataModel = new NoticeBean();
			dataModel.setId(Integer.parseInt(dbModelList.get(i).getString("id")));
			dataModel.setNoticeId(Long.parseLong(dbModelList.get(i).getString("noticeId")));
			dataModel.setClassId(dbModelList.get(i).getString("classId"));
			dataModel.setClassName(dbModelList.get(i).getString("className"));
			dataModel.setTitle(dbModelList.get(i).getString("title"));
			dataModel.setContent(dbModelList.get(i).getString("content"));
			dataModel.setSendTime(dbModelList.get(i).getString("sendTime"));
			dataModel.setStatus(dbModelList.get(i).getString("status"));
			dataModel.setNoticeType(dbModelList.get(i).getInt("noticeType"));
			
			dataModel.setSendRealName(dbModelList.get(i).getString("sendRealName"));
			// sendUserId is read as a long here, while id and noticeId are parsed from strings.
			dataModel.setSendUserId(dbModelList.get(i).getLong("sendUserId"));
			dataModel.setSendAvatar(dbModelList.get(i).getString("sendAvatar"));
			
			dataModel.setReceiveUserName(dbModelList.get(i).getString("receiveUserName"));
			dataModel.setImage(dbModelList.get(i).getString("image"));
			dataModel.setImageThumb(dbModelList.get(i).getString("imageThumb"));
			
			dataModel.setContentId(dbModelList.get(i).getString("contentId"));
			dataModel.setHomeworkId(dbModelList.get(i).getString("homeworkId"));
			dataModel.setHomeworkType(dbModelList.get(i).getString("homeworkType"));
			
			dataList.add(dataModel);
		}
		return dataList;
	}
	
	
	/**
	 * Counts the user's type-2 notices, the type that saveNoitice labels with the system-notices
	 * string.
	 */
	public int queryUp360NoticeCount(){
		WhereBuilder where = WhereBuilder.b("userId", "=", mSPU.getStringValues("userId"));
		where.and("noticeType", "=", 2);
		DbModel dbModel = queryDbModelFrist(DbModelSelector.from(NoticeBean.class).where(where).select("count(noticeId)"));
		
		if (dbModel == null) {
			return 0;
		}else{
			return dbModel.getInt("count(noticeId)");
		}
	}
	
	/**
	 * 获取系统通知
	 * @param page
	 * @return
	 */
	public ArrayList<NoticeBean> queryUp360NoticeList(int page){
		// Same paging rule as queryClassNoticeList: 10 rows per page from offset page*10, newest
		// sendTime first, type 2 only.
		DbModelSelector selector = DbModelSelector.from(NoticeBean.class).where("userId", "=", mSPU.getStringValues("userId")).and(WhereBuilder.b("noticeType", "=", 2))
				.limit(10).offset(page*10)
				.orderBy("sendTime", true);
		List<DbModel> dbModelList = queryDbModelAll(selector.select("id","noticeId","sendUserId","sendRealName","classId","className","title","image","content","sendTime","status","noticeType"));
		ArrayList<NoticeBean> dataList = new ArrayList<>();
		if (dbModelList == null) {
			return dataList;
		}
		for (int i = 0; i < dbModelList.size(); i++) {
			NoticeBean dataModel = new NoticeBean();
			dataModel.setId(Integer.parseInt(dbModelList.get(i).getString("id")));
			dataModel.setNoticeId(Long.parseLong(dbModelList.get(i).getString("noticeId")));
			dataModel.setClassId(dbModelList.get(i).getString("classId"));
			dataModel.setClassName(dbModelList.get(i).getString("className"));
			dataModel.setTitle(dbModelList.get(i).getString("title"));
			dataModel.setContent(dbModelList.get(i).getString("content"));
			dataModel.setSendTime(dbModelList.get(i).getString("sendTime"));
			dataModel.setStatus(dbModelList.get(i).getString("status"));
			dataModel.setNoticeType(dbModelList.get(i).getInt("noticeType"));
			dataModel.setSendRealName(dbModelList.get(i).getString("sendRealName"));
			dataModel.setSendUserId(dbModelList.get(i).getLong("sendUserId"));
			dataModel.setImage(dbModelList.get(i).getString("image"));
			dataList.add(dataModel);
		}
		return dataList;
	}
	
	
	/**
	 * Returns every type-2 notice of the user, newest first, with no paging. It does not select or
	 * copy the image column.
	 */
	public ArrayList<NoticeBean> queryUp360NoticeAllList(){
		DbModelSelector selector = DbModelSelector.from(NoticeBean.class).where("userId", "=", mSPU.getStringValues("userId")).and(WhereBuilder.b("noticeType", "=", 2))
				.orderBy("sendTime", true);
		List<DbModel> dbModelList = queryDbModelAll(selector.select("id","noticeId","sendUserId","sendRealName","classId","className","title","content","sendTime","status","noticeType"));
		ArrayList<NoticeBean> dataList = new ArrayList<>();
		if (dbModelList == null) {
			return dataList;
		}
		for (int i = 0; i < dbModelList.size(); i++) {
			NoticeBean dataModel = new NoticeBean();
			dataModel.setId(Integer.parseInt(dbModelList.get(i).getString("id")));
			dataModel.setNoticeId(Long.parseLong(dbModelList.get(i).getString("noticeId")));
			dataModel.setClassId(dbModelList.get(i).getString("classId"));
			dataModel.setClassName(dbModelList.get(i).getString("className"));
			dataModel.setTitle(dbModelList.get(i).getString("title"));
			dataModel.setContent(dbModelList.get(i).getString("content"));
			dataModel.setSendTime(dbModelList.get(i).getString("sendTime"));
			dataModel.setStatus(dbModelList.get(i).getString("status"));
			dataModel.setNoticeType(dbModelList.get(i).getInt("noticeType"));
			dataModel.setSendRealName(dbModelList.get(i).getString("sendRealName"));
			dataModel.setSendUserId(dbModelList.get(i).getLong("sendUserId"));
			dataList.add(dataModel);
		}
		return dataList;
	}
	
	
	/**
	 * Searches one class by title substring. classId must equal the column exactly, and the
	 * keyword is bound as "%keywords%". No order is applied.
	 */
	public ArrayList<NoticeBean> queryInboxOfKeywords(String keywords,long classId){
		ArrayList<NoticeBean> dataList = new ArrayList<>();
		SqlInfo sqlInfo = new SqlInfo();
		String sql = "select id,noticeId,classId,className,title,content,sendTime,status from Notice where userId = "+mSPU.getStringValues("userId")+" and classId = " + classId+" and title LIKE ?";
		sqlInfo.setSql(sql);
		sqlInfo.addBindArg("%" + keywords + "%");
		List<DbModel> dbModelList = querDbModelsAll(sqlInfo);
		if (dbModelList == null) {
			return dataList;
		}
		for (int i = 0; i < dbModelList.size(); i++) {
			NoticeBean dataModel = new NoticeBean();
			dataModel.setId(Integer.parseInt(dbModelList.get(i).getString("id")));
			dataModel.setNoticeId(Long.parseLong(dbModelList.get(i).getString("noticeId")));
			dataModel.setClassId(dbModelList.get(i).getString("classId"));
			dataModel.setClassName(dbModelList.get(i).getString("className"));
			dataModel.setTitle(dbModelList.get(i).getString("title"));
			dataModel.setContent(dbModelList.get(i).getString("content"));
			dataModel.setSendTime(dbModelList.get(i).getString("sendTime"));
			dataModel.setStatus(dbModelList.get(i).getString("status"));
			dataList.add(dataModel);
		}
		return dataList;
	}
	
	/**
	 * 获取通知详情
	 */
	public NoticeBean queryNoticeDetail(int noticeId){
		NoticeBean dataModel = new NoticeBean();
		DbModel dbModel = queryDbModelFrist(DbModelSelector.from(NoticeBean.class).where("userId", "=", mSPU.getStringValues("userId")).and(WhereBuilder.b("id", "=", noticeId))
				.select("id","noticeId","sendUserId","classId","className","title","sendTime","sendRealName","content"));
		// An empty NoticeBean is returned when no row matches, rather than null.
		if (dbModel == null) {
			return dataModel;
		}
		dataModel.setId(Integer.parseInt(dbModel.getString("id")));
		// The server noticeId is copied only when the sender is not the current user. For the
		// user's own notices it stays at the bean's default.
		if(!dbModel.getString("sendUserId").equals(mSPU.getStringValues("userId"))){
			dataModel.setNoticeId(Long.parseLong(dbModel.getString("noticeId")));
		}
		dataModel.setClassId(dbModel.getString("classId"));
		dataModel.setClassName(dbModel.getString("className"));
		dataModel.setTitle(dbModel.getString("title"));
		dataModel.setSendTime(dbModel.getString("sendTime"));
		dataModel.setSendRealName(dbModel.getString("sendRealName"));
		dataModel.setContent(dbModel.getString("content"));
		return dataModel;
	}
	
	/**
	 * 获取最新的通知ID
	 */
	public long getLastId(){
		try {
			dbUtils.createTableIfNotExist(NoticeBean.class);
		}catch (DbException e) {
			e.printStackTrace();
			return 0;
		}
		String sql = "select * from Notice where userId = "+mSPU.getStringValues("userId")+" order by noticeId DESC limit 1";
		SqlInfo info = new SqlInfo();
		info.setSql(sql);
		List<DbModel> dbModels = querDbModelsAll(info);
		long noticeId = 0;
		// With "limit 1" there is at most one row, so the loop leaves noticeId as that row's value
		// or at 0.
		for (int i = 0; i < dbModels.size(); i++) {
			noticeId = dbModels.get(i).getLong("noticeId");
		}
		return noticeId;
	}
	
	/**
	 * 获取班级通知未读数量
	 * @param classId
	 * @return
	 */
	public int queryUnReadCountOfClass(long classId){
		// Counts notices with status below 1 for one class, which covers the "0" written by
		// saveNoitice. classId is matched exactly.
		DbModel dbModel = queryDbModelFrist(DbModelSelector.from(NoticeBean.class).where("userId", "=", mSPU.getStringValues("userId"))
				.and(WhereBuilder.b("classId", "=", classId)).and(WhereBuilder.b("status", "<", 1)).select("count(status)"));
		
		if (dbModel == null) {
			return 0;
		}else{
			return dbModel.getInt("count(status)");
		}
	}
	
	/**
	 * 获取未读数量
	 * @return
	 */
	public int queryUnReadCount(){
		
		// Same unread rule (status < 1) across all of the user's notices.
		DbModel dbModel = queryDbModelFrist(DbModelSelector.from(NoticeBean.class).where("userId", "=", mSPU.getStringValues("userId"))
				.and(WhereBuilder.b("status", "<", 1)).select("count(status)"));
		
		if (dbModel == null) {
			return 0;
		}else{
			return dbModel.getInt("count(status)");
		}
	}
	
	/**
	 * 获取通知数量
	 * @return
	 */
	public int queryNoticeCount(){
		
		// count(noticeId) counts only rows whose noticeId is not null.
		DbModel dbModel = queryDbModelFrist(DbModelSelector.from(NoticeBean.class).where("userId", "=", mSPU.getStringValues("userId"))
				.select("count(noticeId)"));
		
		if (dbModel == null) {
			return 0;
		}else{
			return dbModel.getInt("count(noticeId)");
		}
	}
	
	/**
	 * 更新阅读状态
	 * @param mid
	 */
	public void updateReadStatus(long mid,int statu){
		// A fresh bean carries the new status; "status" is named as the only column to write. The
		// match is on server noticeId for the current user.
		NoticeBean dataModel = new NoticeBean();
		dataModel.setStatus(String.valueOf(statu));
		update(dataModel, WhereBuilder.b("userId", "=", mSPU.getStringValues("userId")).and("noticeId", "=", mid),"status");
	}

	/**
	 * 更新所有阅读状态
	 */
	public void updateAllStatus(ArrayList<NoticeBean> noticeInboxList,int status,int noticeType){
		NoticeBean dataModel = new NoticeBean();
		dataModel.setStatus(String.valueOf(status));
		// Issues one update per notice in the list, matching server noticeId and the given type.
		// An empty list writes nothing.
		for(int i=0;i<noticeInboxList.size();i++){
			update(dataModel,WhereBuilder.b("userId", "=", mSPU.getStringValues("userId")).and("noticeId", "=", noticeInboxList.get(i).getNoticeId()).and("noticeType", "=", noticeType),"status");
		}
	}

	/**
	 * Sets one status on every notice of the given type for the user.
	 */
	public void updateAllStatus(int status,int noticeType){
		NoticeBean dataModel = new NoticeBean();
		dataModel.setStatus(String.valueOf(status));
		update(dataModel, WhereBuilder.b("userId", "=", mSPU.getStringValues("userId")).and("noticeType", "=", noticeType),"status");
	}
	/**
	 * 更新发送状态
	 * @param id
	 * @param sendStatus
	 */
	public void updateSendStatus(long id,int sendStatus){
		// Writes only sendStatus, for the row whose local id matches.
		NoticeBean dataModel = new NoticeBean();
		dataModel.setSendStatus(sendStatus);
		update(dataModel, WhereBuilder.b("userId", "=", mSPU.getStringValues("userId")).and("id", "=", id),"sendStatus");
	}

	/**
	 * 删除通知
	 * @param cls
	 * @param id
	 */
	public void deleteNoticeById(Class<?> cls ,int id){
		// cls chooses the table, so this works for any bean type that has userId and id columns.
		delete(cls, WhereBuilder.b("userId", "=", mSPU.getStringValues("userId")).and("id", "=", id));
	}
		
	/**
	 * 删除指定类型的所有通知
	 * @param noticeType
	 */
	public void deleteNoticeByType(int noticeType){
		delete(NoticeBean.class, WhereBuilder.b("userId", "=", mSPU.getStringValues("userId")).and("noticeType", "=", noticeType));
	}
	
	/**
	 * 删除指定班级通知
	 * @param classId
	 */
	public void deleteNoticeByClass(long classId){
		System.out.println("classid--------------------->"+classId);
		WhereBuilder where = WhereBuilder.b("userId", "=", mSPU.getStringValues("userId"));
		where.and("noticeType", "=", 1);
		where.and("classId", "LIKE", "%" + classId + "%");
		delete(NoticeBean.class,where);
	}
	
	/**
	 * Returns the most recent notice of a type by sendTime, filling only title, content and
	 * sendTime. It returns null when table creation fails or nothing matches.
	 */
	public NoticeBean getLastNoticeInbox(int noticeType){ 
		try {
			dbUtils.createTableIfNotExist(NoticeBean.class);
		}catch (DbException e) {
			e.printStackTrace();
			return null;
		}
		NoticeBean dataMeodel = new NoticeBean();
		// Here userId is quoted as a string literal, unlike the other raw queries, which compare
		// it unquoted.
		String sql = "SELECT * FROM (SELECT * FROM Notice WHERE userId = '"+mSPU.getStringValues("userId")+"' AND noticeType = "+noticeType+" ORDER BY sendTime DESC) TEMP LIMIT 1";
		DbModel dbModel = queryDbModelFrist(sql);
		if(dbModel == null){
			return null;
		}
		dataMeodel.setTitle(dbModel.getString("title"));
		dataMeodel.setContent(dbModel.getString("content"));
		dataMeodel.setSendTime(dbModel.getString("sendTime"));
		return dataMeodel;
	}
	
	/**
	 * Counts type-specific rows whose status is exactly 0 in Notice, or 0 if the table cannot be
	 * created.
	 */
	public int  getUnReadNoticeNum(int noticeType){
		int unReadNum = 0;
		try {
			dbUtils.createTableIfNotExist(NoticeBean.class);
		}catch (DbException e) {
			e.printStackTrace();
			return 0;
		}
		String sql = "select count(*) as num from Notice  where status = 0  and userId = "+mSPU.getStringValues("userId")+" and noticeType = "+noticeType; 
		// count(*) always yields exactly one row, so moveToFirst followed by getInt(0) reads that
		// count.
		Cursor cursor = DBHelper.getInstance(context).execQuery(sql);
		if (cursor != null){
            cursor.moveToFirst();
            unReadNum = cursor.getInt(0);
            cursor.close();
        }
		return unReadNum;
	}
	

	
	private void loge(String str){
	}
	
	/**
	 * Applies a server list to notice_object: new items with status "1" are inserted, and items
	 * already stored are deleted or updated according to their status. Table creation failure is
	 * only printed and the loop still runs.
	 */
	public void saveNotices(ArrayList<NoticeObjectBean> nList){
		try {
			dbUtils.createTableIfNotExist(NoticeObjectTableBean.class);
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		for(int j=0;j<nList.size();j++){
			// Items with systemType "4" are never stored.
			if("4".equals(nList.get(j).getSystemType())){
				continue;
			}
			// When isUpdatedAfterSend is "0", the item is inserted if its status is "1", without
			// looking for an existing row.
			if("0".equals(nList.get(j).getIsUpdatedAfterSend())){
				if("1".equals(nList.get(j).getStatus())){
					insertNotice(nList.get(j));
				}
			}else{
				// Otherwise the item is looked up by server noticeId (bound) for the current user
				// to decide between insert, delete and update.
				String sql = "select noticeId,status from notice_object where noticeId = ? and userId = "+mSPU.getStringValues("userId");
				SqlInfo info = new SqlInfo();
				info.setSql(sql);
				info.addBindArg(String.valueOf(nList.get(j).getNoticeId()));
		        Cursor c = null;
		        try {
		            c = dbUtils.execQuery(info);
		        } catch (DbException e) {
		            e.printStackTrace();
		        }
		        loge("cursor " + (c == null) + "/" + c.getCount() + "/" + c.moveToFirst());
		        if(c == null){
		        	 continue;
		        }
		        // With no stored row, an item with status "1" is inserted and any other status is
		        // ignored.
		        if (c.getCount() == 0 || !c.moveToFirst()) {
	            	if("1".equals(nList.get(j).getStatus())){
	            		insertNotice(nList.get(j));
	            	}
	            }else{
	            	// With a stored row, status "0" deletes every row for that noticeId, including
	            	// all per-student rows. Status "1" rewrites only updateTime and the serialized
	            	// noticeJson. Other statuses leave the row as it is.
	            	if("0".equals(nList.get(j).getStatus())){
	            		delete(NoticeObjectTableBean.class,WhereBuilder.b("userId", "=", mSPU.getStringValues("userId")).and("noticeId", "=", nList.get(j).getNoticeId()));
	            	}else if("1".equals(nList.get(j).getStatus())){
	            		NoticeObjectTableBean dataModel = new NoticeObjectTableBean();
	            		dataModel.setNoticeJson(JSONObject.toJSONString(nList.get(j)));
	            		dataModel.setUpdateTime(nList.get(j).getUpdateTime());
	            		update(dataModel,WhereBuilder.b("userId", "=", mSPU.getStringValues("userId")).and("noticeId", "=", nList.get(j).getNoticeId()),"updateTime","noticeJson");
	            	}
	            }
		        c.close();
			}
		}
	}
	
	/**
	 * Builds one notice_object row from a server item, copying its fields plus the whole item as
	 * JSON in noticeJson. userId is parsed from the preference string with Long.valueOf, which
	 * throws on a non-numeric value.
	 */
	private void insertNotice(NoticeObjectBean noticeInfo){
		NoticeObjectTableBean noticeObjectTableBean = new NoticeObjectTableBean();
		noticeObjectTableBean.setUserId(Long.valueOf(mSPU.getStringValues("userId")));
		// Items of type "2" start with status 1 and everything else with 0, so only the latter
		// appear in getUnReadCount, which counts status = 0.
		if(("2".equals(noticeInfo.getType()))){
			noticeObjectTableBean.setStatus(1);
		}else{
			noticeObjectTableBean.setStatus(0);
		}
		
		noticeObjectTableBean.setNoticeJson(JSONObject.toJSONString(noticeInfo));
		noticeObjectTableBean.setNoticeId(noticeInfo.getNoticeId());
		noticeObjectTableBean.setNoticeType(noticeInfo.getNoticeType());
		noticeObjectTableBean.setNoticeSubType(noticeInfo.getNoticeSubType());
		noticeObjectTableBean.setTitle(noticeInfo.getTitle());
		noticeObjectTableBean.setContent(noticeInfo.getContent());
		noticeObjectTableBean.setSendTime(noticeInfo.getSendTime());
		noticeObjectTableBean.setUpdateTime(noticeInfo.getUpdateTime());
		noticeObjectTableBean.setConfirmStatus(noticeInfo.getConfirmStatus());
		noticeObjectTableBean.setSenderAvatar(noticeInfo.getSenderAvatar());
		noticeObjectTableBean.setSenderRealName(noticeInfo.getSenderRealName());
		noticeObjectTableBean.setSystemType(noticeInfo.getSystemType());
		noticeObjectTableBean.setSystemMsgType(noticeInfo.getSystemMsgType());
		noticeObjectTableBean.setButtonName(noticeInfo.getButtonName());
		noticeObjectTableBean.setBusinessId(noticeInfo.getBusinessId());
		noticeObjectTableBean.setHomeworkType(noticeInfo.getHomeworkType());
		noticeObjectTableBean.setHomeworkStatus(noticeInfo.getHomeworkStatus());
		noticeObjectTableBean.setHomeworkEndTime(noticeInfo.getHomeworkEndTime());
		noticeObjectTableBean.setAllRecvCnt(noticeInfo.getAllRecvCnt());
		noticeObjectTableBean.setType(noticeInfo.getType());
		noticeObjectTableBean.setStudentInfo(noticeInfo.getStudentInfo());
		noticeObjectTableBean.setUrl(noticeInfo.getUrl());
		
		noticeObjectTableBean.setModuleId(noticeInfo.getModuleId());
		noticeObjectTableBean.setModuleType(noticeInfo.getModuleType());
		noticeObjectTableBean.setModuleCode(noticeInfo.getModuleCode());
		noticeObjectTableBean.setModuleName(noticeInfo.getModuleName());
		// The item's status is stored as moduleStatus, separate from the read status set above.
		noticeObjectTableBean.setModuleStatus(noticeInfo.getStatus());
		noticeObjectTableBean.setServiceCode(noticeInfo.getServiceCode());
		noticeObjectTableBean.setPrice(noticeInfo.getPrice());
		// Types 3 and 5 may be split per student, and types 1 and 2 are saved as a single row. Any
		// other notice type is not saved at all.
		if(3 == noticeInfo.getNoticeType() || 5 == noticeInfo.getNoticeType()){
			// one row per student listed in studentInfo
			if(!TextUtils.isEmpty(noticeInfo.getStudentInfo())){
				List<UserInfoBean> infoBeanList = JSON.parseArray(noticeInfo.getStudentInfo(), UserInfoBean.class);
				// The same bean is reused and only its student fields change between saves. For
				// example, two students give two saves that differ only in uname, cname, uid, cid
				// and clickBarCnt.
				for(UserInfoBean infoBean : infoBeanList){
					noticeObjectTableBean.setUname(infoBean.getUname());
					noticeObjectTableBean.setCname(infoBean.getCname());
					noticeObjectTableBean.setUid(infoBean.getUid());
					noticeObjectTableBean.setCid(infoBean.getCid());
					noticeObjectTableBean.setClickBarCnt(infoBean.getClickBarCnt());
					DBHelper.getInstance(context).save(noticeObjectTableBean);
				}
			}else{
				DBHelper.getInstance(context).save(noticeObjectTableBean);
			}
		}else if(1 == noticeInfo.getNoticeType() || 2 == noticeInfo.getNoticeType()){
			DBHelper.getInstance(context).save(noticeObjectTableBean);
		}
	}
	
	/**
	 * Returns every notice_object row for the user in no specified order, or an empty list if the
	 * table cannot be created.
	 */
	public ArrayList<NoticeObjectTableBean> getAllNotices(){
		try {
			dbUtils.createTableIfNotExist(NoticeObjectTableBean.class);
		} catch (DbException e1) {
			e1.printStackTrace();
			return new ArrayList<NoticeObjectTableBean>();
		}
		Selector selector = Selector.from(NoticeObjectTableBean.class).where(WhereBuilder.b("userId", "=", mSPU.getStringValues("userId")));
		return (ArrayList) DBHelper.getInstance(context).getAllByQueryBySel(selector);
	}
	
	/**
	 * Returns the row of the given type with the greatest updateTimeMilliSecond (the true flag
	 * sorts descending). If the table cannot be created, it returns an empty bean rather than
	 * null.
	 */
	public NoticeObjectTableBean getLastNotice(int noticeType){
		try {
			dbUtils.createTableIfNotExist(NoticeObjectTableBean.class);
		}catch (DbException e) {
			e.printStackTrace();
			return new NoticeObjectTableBean();
		}
		WhereBuilder where = WhereBuilder.b("userId", "=", mSPU.getStringValues("userId"));
		where.and("noticeType", "=", noticeType);
		Selector sel = Selector.from(NoticeObjectTableBean.class).where(where).orderBy("updateTimeMilliSecond", true);
		NoticeObjectTableBean noticeObjectTableBean = (NoticeObjectTableBean) DBHelper.getInstance(context).getFirstByQuery(sel);
		return noticeObjectTableBean;
	}

	/**
	 * Same as the typed version but over all of the user's types.
	 */
	public NoticeObjectTableBean getLastNotice(){
		try {
			dbUtils.createTableIfNotExist(NoticeObjectTableBean.class);
		}catch (DbException e) {
			e.printStackTrace();
			return new NoticeObjectTableBean();
		}
		WhereBuilder where = WhereBuilder.b("userId", "=", mSPU.getStringValues("userId"));
		Selector sel = Selector.from(NoticeObjectTableBean.class).where(where).orderBy("updateTimeMilliSecond", true);
		NoticeObjectTableBean noticeObjectTableBean = (NoticeObjectTableBean) DBHelper.getInstance(context).getFirstByQuery(sel);
		return noticeObjectTableBean;
	}
	
	/**
	 * Counts notice_object rows of one type with status exactly 0; insertNotice sets that value
	 * for items whose type is not "2".
	 */
	public int  getUnReadCount(int noticeType){
		int unReadNum = 0;
		try {
			dbUtils.createTableIfNotExist(NoticeObjectTableBean.class);
		}catch (DbException e) {
			e.printStackTrace();
			return 0;
		}
		String sql = "select count(*) as num from notice_object  where status = 0  and userId = "+mSPU.getStringValues("userId")+" and noticeType = "+noticeType; 
		Cursor cursor = DBHelper.getInstance(context).execQuery(sql);
		if (cursor != null){
            cursor.moveToFirst();
            unReadNum = cursor.getInt(0);
            cursor.close();
        }
		return unReadNum;
	}
	
	/**
	 * Same count without the type filter.
	 */
	public int  getUnReadCount(){
		int unReadNum = 0;
		try {
			dbUtils.createTableIfNotExist(NoticeObjectTableBean.class);
		}catch (DbException e) {
			e.printStackTrace();
			return 0;
		}
		String sql = "select count(*) as num from notice_object  where status = 0  and userId = "+mSPU.getStringValues("userId"); 
		Cursor cursor = DBHelper.getInstance(context).execQuery(sql);
		if (cursor != null){
            cursor.moveToFirst();
            unReadNum = cursor.getInt(0);
            cursor.close();
        }
		return unReadNum;
	}
	
	/**
	 * Returns one page of 15 rows of a type, newest update first. offset is a row count, not a
	 * page number, so offset 30 returns rows 30 to 44.
	 */
	public ArrayList<NoticeObjectTableBean> getNotices(int noticeType,int offset){
		loge("getNotices" + " offset " + offset);
		try {
			dbUtils.createTableIfNotExist(NoticeObjectTableBean.class);
		}catch (DbException e) {
			e.printStackTrace();
			return new ArrayList<NoticeObjectTableBean>();
		}
		WhereBuilder where = WhereBuilder.b("userId", "=", mSPU.getStringValues("userId"));
		where.and("noticeType", "=", noticeType);
		Selector sel = Selector.from(NoticeObjectTableBean.class).where(where).orderBy("updateTimeMilliSecond", true).limit(15).offset(offset);
		ArrayList<NoticeObjectTableBean> noticeObjectTableBeans = (ArrayList) DBHelper.getInstance(context).getAllByQueryBySel(sel);
		return noticeObjectTableBeans;
	}
	
	/**
	 * This overload has no userId filter, so it returns the rows of every stored user, newest
	 * update first.
	 */
	public ArrayList<NoticeObjectTableBean> getNotices(){
		try {
			dbUtils.createTableIfNotExist(NoticeObjectTableBean.class);
		}catch (DbException e) {
			e.printStackTrace();
			return new ArrayList<NoticeObjectTableBean>();
		}
		Selector sel = Selector.from(NoticeObjectTableBean.class).orderBy("updateTimeMilliSecond", true);
		ArrayList<NoticeObjectTableBean> noticeObjectTableBeans = (ArrayList) DBHelper.getInstance(context).getAllByQueryBySel(sel);
		return noticeObjectTableBeans;
	}
	
	/**
	 * Adds a uid filter to the paged query; uid is the per-student field that insertNotice fills
	 * for types 3 and 5.
	 */
	public ArrayList<NoticeObjectTableBean> getNotices(int noticeType,int offset,long uid){
		loge("getNotices" + " offset " + offset);
		try {
			dbUtils.createTableIfNotExist(NoticeObjectTableBean.class);
		}catch (DbException e) {
			e.printStackTrace();
			return new ArrayList<NoticeObjectTableBean>();
		}
		WhereBuilder where = WhereBuilder.b("userId", "=", mSPU.getStringValues("userId"));
		where.and("noticeType", "=", noticeType);
		where.and("uid", "=", uid);
		Selector sel = Selector.from(NoticeObjectTableBean.class).where(where).orderBy("updateTimeMilliSecond", true).limit(15).offset(offset);
		ArrayList<NoticeObjectTableBean> noticeObjectTableBeans = (ArrayList) DBHelper.getInstance(context).getAllByQueryBySel(sel);
		return noticeObjectTableBeans;
	}
	
	/**
	 * 更新通知状态
	 * @param status 读取状态
	 * @param noticeType 通知类型
	 */
	public void updateNoticeStatus(int status,int noticeType){
		// Sets status on every notice_object row of the given type for the user, writing only the
		// status column.
		NoticeObjectTableBean dataModel = new NoticeObjectTableBean();
		dataModel.setStatus(status);
		update(dataModel, WhereBuilder.b("userId", "=", mSPU.getStringValues("userId")).and("noticeType", "=", noticeType),"status");
	}
	
	/**
	 * 删除所有此类型的通知
	 * @param noticeType 通知类型
	 */
	public void deleteNotice(int noticeType){
		// Deletes every notice_object row of the given type for the user, per-student rows
		// included.
		delete(NoticeObjectTableBean.class,WhereBuilder.b("userId", "=", mSPU.getStringValues("userId")).and("noticeType", "=", noticeType));
	}
}
