package unnamed;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.ColumnBean;
import com.up360.parents.android.bean.NoticeBean;
import com.up360.parents.android.bean.NoticeObjectBean;
import com.up360.parents.android.bean.NoticeObjectTableBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NoticeManager extends DbManager {

    public static NoticeManager instance3;
    public static PreferenceHelper prefs;
    public static Context context;

    public static NoticeManager getInstance4(Context context) {
        
        prefs=new PreferenceHelper(context);
        NoticeManager.context=context;
        if (instance3 == null) {
            instance3 = new NoticeManager();
            DbManager.getInstance(context);
        }
        return instance3;
    }

    /** The notice store; callers reach it under this name as well as getInstance4. */
    public static NoticeManager getInstance(Context context) {
        return getInstance4(context);
    }

    /**Gets the id of the newest notice
     *
     * @return the latest notice id
     */
    public long getLatestNoticeId() {
        long noticeId=0;
        try {
            database.createTableIfNotExist(NoticeBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
        
        
        SqlInfo query = new SqlInfo();
        query.setSql("select * from Notice " +
                "where userId = " + prefs.getString("userId") + " " +
                        "order by noticeId DESC limit 1");
        
        List<DbModel> rs = findRecords(query);
        
        for (int i = 0; i < rs.size(); i++) {
        
            noticeId = rs.get(i).getLong("noticeId");

        }

        return noticeId;
    }

    /**Gets newest notice object by update time
     *
     * @return the notice object bean
     */
    public NoticeObjectTableBean getLatestNoticeObject() {
        try {
            database.createTableIfNotExist(NoticeObjectTableBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            return new NoticeObjectTableBean();
        }
        WhereBuilder qc2 = WhereBuilder.b("userId", "=", prefs.getString("userId"));
        Selector qb = Selector.from(NoticeObjectTableBean.class).where(qc2).orderBy("updateTimeMilliSecond", true);
        return (NoticeObjectTableBean)DbManager.getInstance(context).queryFirst(qb);
    }

    /**
     * 获取根据类型get the newest message object by type
     *
     * @param type the type
     * @return the latest notice object by type
     */
    public NoticeObjectTableBean getLatestNoticeObjectByType(int type) {
        try {
            database.createTableIfNotExist(NoticeObjectTableBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            return new NoticeObjectTableBean();
        }
        WhereBuilder qc2 = WhereBuilder.b("userId", "=", prefs.getString("userId")).and("noticeType", "=", type);
        Selector qb = Selector.from(NoticeObjectTableBean.class).where(qc2).orderBy("updateTimeMilliSecond", true);
        return (NoticeObjectTableBean)DbManager.getInstance(context).queryFirst(qb);
    }


    /**根据类型获取最新的noticegets the newest notices by type
     *
     * @param type the type
     * @return the latest notice by type
     */
    public NoticeBean getLatestNoticeByType(int type) {
        try {
            database.createTableIfNotExist(NoticeBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
        
        NoticeBean notice = new NoticeBean();
        DbModel rs = findByKey("SELECT * FROM "+
        		"(SELECT * FROM " +
        		"Notice " +
        		"WHERE "+ 
        		"userId = '" + prefs.getString("userId") + "' AND "+
        		"noticeType = " + type + " "+
        		"ORDER BY sendTime DESC) TEMP LIMIT 1");

        if (rs == null) {
            return null;
        }

        notice.setTitle(rs.getString("title"));
        notice.setContent(rs.getString("content"));
        notice.setSendTime(rs.getString("sendTime"));

        return notice;
    }

    /**
     * 获取所有的通知对象根据更新时间get all notice objects by updated time
     *
     * @return the array list
     */
    public ArrayList<NoticeObjectTableBean> getAllNoticeObjectsByUpdateTime(){
        try {
            database.createTableIfNotExist(NoticeObjectTableBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<NoticeObjectTableBean>();
        }

        Selector qb = Selector.from(NoticeObjectTableBean.class).orderBy("updateTimeMilliSecond", true);
        return (ArrayList<NoticeObjectTableBean>) DbManager.getInstance(context).queryListOrEmpty(qb);
    }

    /**获取notice object page
     *
     * @param type   the type
     * @param offset the offset
     * @return the notice object page
     */
    public ArrayList<NoticeObjectTableBean> getNoticeObjectPage(int type, int offset){
        log("getNotices offset " + offset);

        try {
            database.createTableIfNotExist(NoticeObjectTableBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<NoticeObjectTableBean>();
        }

        WhereBuilder qc2 = WhereBuilder.b("userId", "=", prefs.getString("userId")).and("noticeType", "=", type);
        Selector qb = Selector.from(NoticeObjectTableBean.class).where(qc2).orderBy("updateTimeMilliSecond", true).limit(15).offset(offset);
        return (ArrayList<NoticeObjectTableBean>) DbManager.getInstance(context).queryListOrEmpty(qb);
    }

    /**获取notice object page by uid
     *
     * @param type   the type
     * @param offset the offset
     * @param uid    the uid
     * @return the notice object page
     */
    public ArrayList<NoticeObjectTableBean> getNoticeObjectPageByUid(int type, int offset, long uid) {
        log("getNotices offset " + offset);

        try {
            database.createTableIfNotExist(NoticeObjectTableBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<NoticeObjectTableBean>();
        }
        WhereBuilder qc2 = WhereBuilder.b("userId", "=", prefs.getString("userId")).and("noticeType", "=", type).and("uid", "=", uid);
        Selector qb = Selector.from(NoticeObjectTableBean.class).where(qc2).orderBy("updateTimeMilliSecond", true).limit(15).offset(offset);
        return (ArrayList<NoticeObjectTableBean>) DbManager.getInstance(context).queryListOrEmpty(qb);
    }

    /**获取所有未读的notice binding object
     *
     * @return the unread notices count
     */
    public int getUnreadNoticeObjectCount() {
        try {
            database.createTableIfNotExist(NoticeObjectTableBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
        String sql = "select count(*) as num from notice_object  where status = 0  and userId = " + prefs.getString("userId") ;

        Cursor cs = DbManager.getInstance(context).rawQuery(sql);
        int pagesCount = 0;

        if (cs != null) {
            cs.moveToFirst();
            pagesCount = cs.getInt(0);
            cs.close();
        }

        return pagesCount;
    }

    /**获取未读类型的个数get unread notice object count by type
     *
     * @param type the type
     * @return the unread notice object count by type
     */
    public int getUnreadNoticeObjectCountByType(int type) {
        try {
            database.createTableIfNotExist(NoticeObjectTableBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
        String sql = "select count(*) as num from notice_object  where status = 0 " +
                " and userId = " + prefs.getString("userId") + " and noticeType = " + type;

        Cursor cs = DbManager.getInstance(context).rawQuery(sql);
        int pagesCount = 0;

        if (cs != null) {
            cs.moveToFirst();
            pagesCount = cs.getInt(0);
            cs.close();
        }

        return pagesCount;
    }

    /**获取未读的通告个数
     *
     * @param type the 通告type
     * @return the unread notices count
     */
    public int getUnreadNoticeCountByType(int type) {
        try {
            database.createTableIfNotExist(NoticeBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
        String sql = "select count(*) as num from Notice  where status = 0 " +
                " and userId = " + prefs.getString("userId") + " and noticeType = " + type;

        Cursor cs = DbManager.getInstance(context).rawQuery(sql);
        int pagesCount = 0;

        if (cs != null) {
            cs.moveToFirst();
            pagesCount = cs.getInt(0);
            cs.close();
        }

        return pagesCount;
    }

    /**获取所有班级
     *
     * @return the class columns
     */
    public ArrayList<ColumnBean> getClassColumns() {
        ArrayList<ColumnBean> columns = new ArrayList<ColumnBean>();
        List<DbModel> rs= findByCondition(DbModelSelector.from(NoticeBean.class)
                .where("userId", "=", prefs.getString("userId"))
                .and(WhereBuilder.b("noticeType", "=", 1))
                .groupBy("className")
                .select("className"));

        if(rs==null){
            return columns;
        }
        LinkedHashMap<String,String> columnsMap = new LinkedHashMap<String,String>();
        for(int i=0;i<rs.size();i++){
            String className=rs.get(i).getString("className");
            if(className==null){
                continue;
            }
            String[] classNames=className.split(",");
            for(int j=0;j<classNames.length;j++){
                String cName=classNames[j];
                if(!columnsMap.containsKey(cName)){
                    columnsMap.put(cName,cName);
                    ColumnBean bean=new ColumnBean();
                    bean.setTypeName(cName);
                    columns.add(bean);
                }
            }
        }

        return columns;
    }

    /**根据班级获取通告个数
     *
     * @param classId the class id
     * @param noticeBeenType the type
     * @return the notice count by class
     */
    public int getNoticeCountByClass(long classId, int noticeBeenType) {
        WhereBuilder qc = WhereBuilder.b("userId", "=", prefs.getString("userId"));
		qc.and("noticeType", "=", noticeBeenType);
        if(classId!=0){
			qc.and("classId", "=", classId);
		}
        DbModel bean=findOne(DbModelSelector.from(NoticeBean.class)
                .where(qc)
				.select("count(noticeId)"));
        		
		if(bean==null){
            return 0;
        }
		
		return bean.getInt("count(noticeId)");
	}

	/**
	 * Gets notice page by class.
	 *
	 * @param classId the class id
	 * @param page the page
	 * @param noticeBeenType the type
	 * @return the notice page by class
	 */
    public ArrayList<NoticeBean> getNoticePageByClass(long classId,int page, int noticeBeenType) {
    	ArrayList<NoticeBean> notices = new ArrayList<NoticeBean>();
    	WhereBuilder qc = WhereBuilder.b("userId", "=", prefs.getString("userId"));
		qc.and("noticeType", "=", noticeBeenType);
		if(classId!=0){
			qc.and("classId", "LIKE", "%"+classId+"%");
		}

    	List<DbModel> rs= findByCondition(DbModelSelector.from(NoticeBean.class)
				.where(qc)
				.limit(10)
				.offset(page * 10)
				.orderBy("sendTime",true)
				.select("id","noticeId", "sendUserId", "sendRealName", "classId", "className", "title", "content", "sendTime", "status", "noticeType", "sendAvatar", "receiveUserName", "image", "imageThumb", "contentId", "homeworkId", "homeworkType"));
		if(rs==null){
			return notices;
		}
		
		for (int i = 0; i < rs.size(); i++) {
			
			NoticeBean notice = new NoticeBean();
			notice.setId(Integer.parseInt(rs.get(i).getString("id")));
			notice.setNoticeId(Long.parseLong(rs.get(i).getString("noticeId")));
			notice.setClassId(rs.get(i).getString("classId"));
			notice.setClassName(rs.get(i).getString("className"));
			notice.setTitle(rs.get(i).getString("title"));
			notice.setContent(rs.get(i).getString("content"));
			notice.setSendTime(rs.get(i).getString("sendTime"));
			notice.setStatus(rs.get(i).getString("status"));
			notice.setNoticeType(rs.get(i).getInt("noticeType"));
			notice.setSendRealName(rs.get(i).getString("sendRealName"));
            notice.setSendUserId(rs.get(i).getLong("sendUserId"));
			notice.setSendAvatar(rs.get(i).getString("sendAvatar"));
			notice.setReceiveUserName(rs.get(i).getString("receiveUserName"));
			notice.setImage(rs.get(i).getString("image"));
			notice.setImageThumb(rs.get(i).getString("imageThumb"));
			notice.setContentId(rs.get(i).getString("contentId"));

			notice.setHomeworkId(rs.get(i).getString("homeworkId"));
			notice.setHomeworkType(rs.get(i).getString("homeworkType"));
			
			notices.add(notice);
			
		}

        return notices;
    }

	public ArrayList<NoticeBean> getNoticesByClass(long classId) {
		ArrayList<NoticeBean> notices = new ArrayList<NoticeBean>();
		List<DbModel> rs = findByCondition(DbModelSelector.from(NoticeBean.class)
						.where("userId", "=", prefs.getString("userId"))
						.and(WhereBuilder.b("classId", "=", classId))
						.select("id")
						.orderBy("sendTime", false)
		);
		if (rs == null) {
			return notices;
		}

		for (int i = 0; i < rs.size(); i++) {

			NoticeBean notice = new NoticeBean();
			notice.setId(Integer.parseInt(rs.get(i).getString("id")));
			notices.add(notice);
		}

		return notices;
	}

    /**根据班级搜索通知
     *
     * @param keyword the keyword
     * @param classId the class id
     * @return the arraylist
     */
    public ArrayList<NoticeBean> searchNoticesByTitle(String keyword, long classId) {
    	ArrayList<NoticeBean> notices = new ArrayList<NoticeBean>();
    	// quotes are doubled so the keyword stays inside the SQL string literal
    	String safeKeyword = keyword == null ? null : keyword.replace("'", "''");
    	SqlInfo oQuery=new SqlInfo();
    	oQuery.setSql("select id,noticeId,classId,className,title,content,sendTime,status from Notice" +
				" where userId = "+prefs.getString("userId")+
				" and classId = "+ classId +
				" and title LIKE '%"+ safeKeyword+"%'");

		List<DbModel> rs=findRecords(oQuery);
		
		if(rs==null){
			return notices;
		}
		
		for (int i = 0; i < rs.size(); i++) {
			
			NoticeBean notice = new NoticeBean();
			notice.setId(Integer.parseInt(rs.get(i).getString("id")));
			notice.setNoticeId(Long.parseLong(rs.get(i).getString("noticeId")));
			notice.setClassId(rs.get(i).getString("classId"));
			notice.setClassName(rs.get(i).getString("className"));
			notice.setTitle(rs.get(i).getString("title"));
			notice.setContent(rs.get(i).getString("content"));
			notice.setSendTime(rs.get(i).getString("sendTime"));
			notice.setStatus(rs.get(i).getString("status"));

			notices.add(notice);
			
		}

		return notices;
	}

    /**
     * Gets notice count.
     *
     * @return the notice count
     */
    public int getNoticeCount() {
        DbModel bean=findOne(DbModelSelector.from(NoticeBean.class)
				.where("userId", "=", prefs.getString("userId"))
				.select("count(noticeId)"));
        		
        if(bean==null){
			return 0;
		}
		
		return bean.getInt("count(noticeId)");
	}

	/**根据位置取通告
	 *
	 * @param position the position
	 * @return the notice by id
	 */
	public NoticeBean getNoticeById(int position) {
		NoticeBean notice = new NoticeBean();

		DbModel rc=findOne(DbModelSelector.from(NoticeBean.class).where("userId", "=", prefs.getString("userId"))
				.and(WhereBuilder.b("id", "=", position))
				.select("id", "noticeId", "classId", "className", "title","sendTime","sendRealName","content"));
		
		if(rc==null){
			return notice;
		}
		
		notice.setId(Integer.parseInt(rc.getString("id")));
		
		if (!rc.getString("sendUserId").equals(prefs.getString("userId"))) { 
			notice.setNoticeId(Long.parseLong(rc.getString("noticeId")));
		}
		
		notice.setClassId(rc.getString("classId"));
		notice.setClassName(rc.getString("className"));
		notice.setTitle(rc.getString("title"));
		notice.setSendTime(rc.getString("sendTime"));
		notice.setSendRealName(rc.getString("sendRealName"));
		notice.setContent(rc.getString("content"));

		return notice;
	}

	/**
	 * Gets inbox class notices.
	 *
	 * @return the inbox class notices
	 */
	public ArrayList<NoticeBean> getInboxClassNotices() {
    	ArrayList<NoticeBean> notices = new ArrayList<NoticeBean>();
    	SqlInfo oQuery=new SqlInfo();
    	oQuery.setSql("select " +
				"id,noticeId,classId,className,title,sendTime,noticeType " +
				"from (" +
				"select * from NoticeInbox where userId = "+prefs.getString("userId")+" order by sendTime"+
				") group by classId");
    	
    	List<DbModel> rs=findRecords(oQuery);
    	
    	if(rs==null){
			return notices;
		}
		
		for (int i = 0; i < rs.size(); i++) {
			
			NoticeBean notice = new NoticeBean();
			notice.setId(Integer.parseInt(rs.get(i).getString("id")));
			notice.setNoticeId(Long.parseLong(rs.get(i).getString("noticeId")));
			notice.setClassId(rs.get(i).getString("classId"));
			notice.setClassName(rs.get(i).getString("className"));
			notice.setTitle(rs.get(i).getString("title"));
			notice.setSendTime(rs.get(i).getString("sendTime"));
			notice.setNoticeType(rs.get(i).getInt("noticeType"));
			notices.add(notice);
			
		}

		return notices;
	}

	/**根据班级名称搜索notices
	 *
	 * @param keyword the keyword
	 * @return the arraylist
	 */
	public ArrayList<NoticeBean> searchNoticesByClassName(String keyword) {
		ArrayList<NoticeBean> notices = new ArrayList<NoticeBean>();
		// quotes are doubled so the keyword stays inside the SQL string literal
		String safeKeyword = keyword == null ? null : keyword.replace("'", "''");
		SqlInfo  oQuery=new SqlInfo();
		oQuery.setSql("select " +
				"id,noticeId,classId,className,title,sendTime,noticeType " +
				"from Notice " +
				"where userId = "+prefs.getString("userId")+" " +
				"and className LIKE '%"+safeKeyword+"%' " +
				"group by classId " +
				"order by sendTime DESC");

		List<DbModel> rs=findRecords(oQuery);

		if(rs==null){
			return notices;
		}

		for (int i = 0; i < rs.size(); i++) {

			NoticeBean notice = new NoticeBean();
			notice.setId(Integer.parseInt(rs.get(i).getString("id")));
			notice.setNoticeId(Long.parseLong(rs.get(i).getString("noticeId")));
			notice.setClassId(rs.get(i).getString("classId"));
			notice.setClassName(rs.get(i).getString("className"));
			notice.setTitle(rs.get(i).getString("title"));
			notice.setSendTime(rs.get(i).getString("sendTime"));
			notice.setNoticeType(rs.get(i).getInt("noticeType"));
			notices.add(notice);

		}

		return notices;
	}
    

    /**获取通知
     *
     * @return the notice list
     */
    public ArrayList<NoticeBean> getNoticeList() {

    	ArrayList<NoticeBean> notices = new ArrayList<NoticeBean>();
    	
    	List<DbModel> rs=findByCondition(DbModelSelector.from(NoticeBean.class)
				.where("userId", "=", prefs.getString("userId"))
				.orderBy("sendTime", true)
				.select("id", "title", "content", "sendTime", "objects", "objectIds", "sendStatus"));
    	
		if(rs==null){
			return notices;
		}
		
		for (int i = 0; i < rs.size(); i++) {
			
			NoticeBean notice = new NoticeBean();
			notice.setId(Integer.parseInt(rs.get(i).getString("id")));
			notice.setTitle(rs.get(i).getString("title"));
			notice.setContent(rs.get(i).getString("content"));
			notice.setSendTime(rs.get(i).getString("sendTime"));
			notice.setObjects(rs.get(i).getString("objects"));
			notice.setObjectIds(rs.get(i).getString("objectIds"));
			notice.setSendStatus(Integer.parseInt(rs.get(i).getString("sendStatus")));
			notices.add(notice);
			
		}

		return notices;
	}
	/**
	 * Search notices by title, objects or content.
	 *
	 * @param keyword the keyword
	 * @return the arraylist
	 */
	public ArrayList<NoticeBean> searchNotices(String keyword) {
		ArrayList<NoticeBean> notices = new ArrayList<NoticeBean>();
		// quotes are doubled so the keyword stays inside the SQL string literal
		String safeKeyword = keyword == null ? null : keyword.replace("'", "''");
		SqlInfo  oQuery=new SqlInfo();
		oQuery.setSql("select id,title,content,sendTime,objects,objectIds,sendStatus from Notice" +
				" where userId = "+prefs.getString("userId")+" and (title LIKE '%"+ safeKeyword+"%'" +
				" or objects LIKE '%"+ safeKeyword + "%' or content LIKE '%"+ safeKeyword + "%')" +
				" order by sendTime DESC");
		List<DbModel> rs=findRecords(oQuery);

		if(rs==null){
			return notices;
		}

		for (int i = 0; i < rs.size(); i++) {

			NoticeBean notice = new NoticeBean();
			notice.setId(Integer.parseInt(rs.get(i).getString("id")));
			notice.setTitle(rs.get(i).getString("title"));
			notice.setContent(rs.get(i).getString("content"));
			notice.setSendTime(rs.get(i).getString("sendTime"));
			notice.setObjects(rs.get(i).getString("objects"));
			notice.setObjectIds(rs.get(i).getString("objectIds"));
			notice.setSendStatus(Integer.parseInt(rs.get(i).getString("sendStatus")));
			notices.add(notice);

		}

		return notices;
	}
    
    /**获取没有读的通告个数
     * 
     * @return the unread count
     */
    public int getUnreadCount(){            
    	DbModel bean=findOne(DbModelSelector.from(NoticeBean.class)
				.where("userId", "=", prefs.getString("userId"))
				.and(WhereBuilder.b("status", "<", 1))
				.select("count(status)"));
		if(bean==null){
			return 0;
		}
		
		return bean.getInt("count(status)");
	}
    
    /**获取没有读的个数
     * 
     * @param classId the class id
     * @return the unread count by class
     */
    public int getUnreadCountByClass(long classId){    	
    	
		DbModel bean=findOne(DbModelSelector.from(NoticeBean.class)
				.where("userId", "=", prefs.getString("userId"))
				.and(WhereBuilder.b("classId", "=", classId))
				.and(WhereBuilder.b("status", "<", 1))
				.select("count(status)"));
		if(bean==null){
			return 0;
		}
		
		return bean.getInt("count(status)");
	}
	
	/**获取系统的通告
     * 
     * @return the system notices
     */
    public ArrayList<NoticeBean> getSystemNotices(){
    	
		ArrayList<NoticeBean> notices = new ArrayList<NoticeBean>();
		
		List<DbModel> rs=findByCondition(DbModelSelector.from(NoticeBean.class)
				.where("userId", "=", prefs.getString("userId"))
				.and(WhereBuilder.b("noticeType", "=", 2))
				.orderBy("sendTime",true)
				.select("id","noticeId", "sendUserId", "sendRealName", "classId", "className", "title", "content", "sendTime", "status", "noticeType"));
		
		if(rs==null){
			return notices;
		}
		
		for (int i = 0; i < rs.size(); i++) {
			
			NoticeBean notice = new NoticeBean();
			notice.setId(Integer.parseInt(rs.get(i).getString("id")));
			notice.setNoticeId(Long.parseLong(rs.get(i).getString("noticeId")));
			notice.setClassId(rs.get(i).getString("classId"));
			notice.setClassName(rs.get(i).getString("className"));
			notice.setTitle(rs.get(i).getString("title"));
			notice.setContent(rs.get(i).getString("content"));
			notice.setSendTime(rs.get(i).getString("sendTime"));
			notice.setStatus(rs.get(i).getString("status"));
			notice.setNoticeType(rs.get(i).getInt("noticeType"));
			notice.setSendRealName(rs.get(i).getString("sendRealName"));
			notice.setSendUserId(rs.get(i).getLong("sendUserId"));
			notices.add(notice);
			
		}

		return notices;
	}
	
	/**获取系统公告个数
	 * 
	 * @return the system notice count
	 */
	public int getSystemNoticeCount(){
		WhereBuilder qc=WhereBuilder.b("userId", "=", prefs.getString("userId"));
		
		qc.and("noticeType", "=", 2);

		DbModel bean=findOne(DbModelSelector.from(NoticeBean.class).where(qc).select("count(noticeId)"));
		
		if(bean==null){
			return 0;
		}
		
		return bean.getInt("count(noticeId)");
	}

	/**获取系统通知分页
	 * 
	 * @param position the page
	 * @return the system notice page
	 */
	public ArrayList<NoticeBean> getSystemNoticePage(int position) {
		ArrayList<NoticeBean> notices = new ArrayList<NoticeBean>();
		
		List<DbModel> rs=findByCondition(DbModelSelector.from(NoticeBean.class)
				.where("userId", "=", prefs.getString("userId"))
				.and(WhereBuilder.b("noticeType", "=", 2))
				.limit(10)
				.offset(position*10)
				.orderBy("sendTime",true)
				.select("id","noticeId", "sendUserId", "sendRealName", "classId", "className", "title", "image", "content", "sendTime", "status", "noticeType"));
		
		
		if(rs==null){
			return notices;
		}
		
		for (int i = 0; i < rs.size(); i++) {
			
			NoticeBean notice = new NoticeBean();
			notice.setId(Integer.parseInt(rs.get(i).getString("id")));
			notice.setNoticeId(Long.parseLong(rs.get(i).getString("noticeId")));
			notice.setClassId(rs.get(i).getString("classId"));
			notice.setClassName(rs.get(i).getString("className"));
			notice.setTitle(rs.get(i).getString("title"));
			notice.setContent(rs.get(i).getString("content"));
			notice.setSendTime(rs.get(i).getString("sendTime"));
			notice.setStatus(rs.get(i).getString("status"));
			notice.setNoticeType(rs.get(i).getInt("noticeType"));
			notice.setSendRealName(rs.get(i).getString("sendRealName"));
			notice.setSendUserId(rs.get(i).getLong("sendUserId"));
			notice.setImage(rs.get(i).getString("image"));
			notices.add(notice);
			
		}

		return notices;
	}
	
	/**
	 * save notices to the db
	 * @param notices the notices
	 */
	public void saveNotices(ArrayList<NoticeBean> notices) {
    	for(int i=0; i<notices.size(); i++){
    		NoticeBean notice = notices.get(i);

			ClassBean[] classes = notice.getClasses();
			if (notice.getNoticeType() == 1 || notice.getNoticeType() == 8 || notice.getNoticeType()==4) {
				String classId = "";
				String classCode = "";
				String className = "";

				if (classes != null) {
					String separator = "";
					for (int j = 0; j < classes.length; j++) {
						classId += separator + classes[j].getClassId();
						classCode += separator + classes[j].getClassCode();
						className += separator + classes[j].getClassName();

						separator = ",";
					}
				}
				
				notice.setClassId(classId);
				notice.setClassCode(classCode);
				notice.setClassName(className);
	
			}

	    	String sql = "select noticeId from Notice where noticeId = "+notice.getNoticeId()+" and userId = "+prefs.getString("userId");
			
			SqlInfo oQuery=new SqlInfo();
			oQuery.setSql(sql);
			
			try {
				database.createTableIfNotExist(NoticeBean.class);
				Cursor c = database.execQuery(oQuery);
				if(c.getCount()==0){
					if(notice.getNoticeType() == 2){
	                    notice.setClassName(context.getResources().getString(R.string.system_notices));
						prefs.putBoolean(CacheKeys.DEL_NOTICE_TYPE_PLATFORM,true);
					}else if(notice.getNoticeType() == 1){
						prefs.putBoolean(CacheKeys.DEL_NOTICE_TYPE_SCHOOL,true);
					}else if(notice.getNoticeType() == 8){
						prefs.putBoolean(CacheKeys.DEL_NOTICE_TYPE_WHOLE_SCHOOL,true);
					}else if(notice.getNoticeType() == 4){
						prefs.putBoolean(CacheKeys.DEL_NOTICE_TYPE_HOMEWORK,true);
					}
					notice.setStatus(String.valueOf(0));
					database.save(notice);
				}
				c.close();
			} catch (DbException e1) {
				e1.printStackTrace();
			}
    	}
    	
	}

	/**save notice objects
	 *
	 * @param notiObjBeens the noti obj beens
	 */
	public void saveNoticeObjects(ArrayList<NoticeObjectBean> notiObjBeens) {
		if(notiObjBeens == null) {
			return;
		}
		try {
			database.createTableIfNotExist(NoticeObjectTableBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		for(int i=0;i<notiObjBeens.size();i++) {
			if("4".equals(notiObjBeens.get(i).getSystemType())){
				continue;
			}
			if("0".equals(notiObjBeens.get(i).getIsUpdatedAfterSend())) {	
				if("1".equals(notiObjBeens.get(i).getStatus())){
					insertNoticeObject(notiObjBeens.get(i));
				}
				continue;
			}
			DbModel existing = findOne(DbModelSelector.from(NoticeObjectTableBean.class)
					.where("userId", "=", prefs.getString("userId"))
					.and(WhereBuilder.b("noticeId", "=", notiObjBeens.get(i).getNoticeId()))
					.select("noticeId", "status"));
			log("existing "+(existing == null));
			if(existing == null) {
				if("1".equals(notiObjBeens.get(i).getStatus())){
					insertNoticeObject(notiObjBeens.get(i));
				}

			} else if("0".equals(notiObjBeens.get(i).getStatus())){
				registerListener(NoticeObjectTableBean.class,WhereBuilder.b("userId", "=", prefs.getString("userId"))
						.and("noticeId", "=", notiObjBeens.get(i).getNoticeId()));
			} else if("1".equals(notiObjBeens.get(i).getStatus())) {

				NoticeObjectTableBean objectTableBean = new NoticeObjectTableBean();
				objectTableBean.setNoticeJson(JSON.toJSONString(notiObjBeens.get(i)));
				objectTableBean.setUpdateTime(notiObjBeens.get(i).getUpdateTime());
				updateColumns(objectTableBean,WhereBuilder.b("userId", "=", prefs.getString("userId"))
						.and("noticeId", "=", notiObjBeens.get(i).getNoticeId()), "updateTime", "noticeJson");
			}
		}
	}

	/**insert to notice object
	 *
	 * @param objectBean the object bean
	 */
	private void insertNoticeObject(NoticeObjectBean objectBean) {

        NoticeObjectTableBean objectTableBean = new NoticeObjectTableBean();
        objectTableBean.setUserId(Long.valueOf(prefs.getString("userId")));
        if("2".equals(objectBean.getType())) {
            objectTableBean.setStatus(1);
        } else {
            objectTableBean.setStatus(0);
        }
        objectTableBean.setNoticeJson(JSON.toJSONString(objectBean));
        objectTableBean.setNoticeId(objectBean.getNoticeId());
        objectTableBean.setNoticeType(objectBean.getNoticeType());
        objectTableBean.setNoticeSubType(objectBean.getNoticeSubType());
        objectTableBean.setTitle(objectBean.getTitle());
        objectTableBean.setContent(objectBean.getContent());
        objectTableBean.setSendTime(objectBean.getSendTime());
        objectTableBean.setUpdateTime(objectBean.getUpdateTime());
        objectTableBean.setConfirmStatus(objectBean.getConfirmStatus());
        objectTableBean.setSenderAvatar(objectBean.getSenderAvatar());
        objectTableBean.setSenderRealName(objectBean.getSenderRealName());
        objectTableBean.setSystemType(objectBean.getSystemType());
        objectTableBean.setSystemMsgType(objectBean.getSystemMsgType());
        objectTableBean.setButtonName(objectBean.getButtonName());
        objectTableBean.setBusinessId(objectBean.getBusinessId());
        objectTableBean.setHomeworkType(objectBean.getHomeworkType());
        objectTableBean.setHomeworkStatus(objectBean.getHomeworkStatus());
        objectTableBean.setHomeworkEndTime(objectBean.getHomeworkEndTime());
        objectTableBean.setAllRecvCnt(objectBean.getAllRecvCnt());
        objectTableBean.setType(objectBean.getType());
        objectTableBean.setStudentInfo(objectBean.getStudentInfo());
        objectTableBean.setUrl(objectBean.getUrl());

		objectTableBean.setModuleId(objectBean.getModuleId());
		objectTableBean.setModuleType(objectBean.getModuleType());
		objectTableBean.setModuleCode(objectBean.getModuleCode());
		objectTableBean.setModuleName(objectBean.getModuleName());
		objectTableBean.setModuleStatus(objectBean.getStatus());
		objectTableBean.setServiceCode(objectBean.getServiceCode());


		objectTableBean.setPrice(objectBean.getPrice());

        // types 3 and 5 are stored once per student listed in studentInfo
        if (3 == objectBean.getNoticeType()|| 5 == objectBean.getNoticeType()){
            if(!TextUtils.isEmpty(objectBean.getStudentInfo())) {
                ArrayList<UserInfoBean> userInfoBeenList = (ArrayList<UserInfoBean>) JSON.parseArray(objectBean.getStudentInfo(), UserInfoBean.class);
                for (UserInfoBean temp : userInfoBeenList) {
                    objectTableBean.setUname(temp.getUname());
                    objectTableBean.setCname(temp.getCname());
                    objectTableBean.setUid(temp.getUid());
                    objectTableBean.setCid(temp.getCid());
                    objectTableBean.setClickBarCnt(temp.getClickBarCnt());
                    DbManager.getInstance(context).updateObject(objectTableBean);
                }
            }else {
                DbManager.getInstance(context).updateObject(objectTableBean);
            }
        }else if (1 == objectBean.getNoticeType()
				|| 2 == objectBean.getNoticeType()) {
			DbManager.getInstance(context).updateObject(objectTableBean);
		}

	}

	/**update the status to readed
	 *
	 * @param noticeId the notice id
	 */
	public void markNoticeObjectRead(long noticeId) {
        NoticeObjectTableBean objectTableBean = new NoticeObjectTableBean();
        objectTableBean.setStatus(1);
        updateColumns(objectTableBean,WhereBuilder.b("userId", "=", prefs.getString("userId")).and("noticeId", "=", noticeId), "status");
    }
	
	/**
	 * Update notice status by type.
	 *
	 * @param status     the status
	 * @param noticeType the notice type
	 */
	public void updateNoticeStatusByType(int status,int noticeType) {
		NoticeBean notice = new NoticeBean();
		notice.setStatus(String.valueOf(status));

		updateColumns(notice,WhereBuilder.b("userId", "=", prefs.getString("userId")).and("noticeType", "=", noticeType), "status");

	}
	
	/**
	 * Update notice status by id.
	 *
	 * @param noticeIds  the notices
	 * @param status     the status
	 * @param noticeType the notice type
	 */
	public void updateNoticeStatusByIds(ArrayList<NoticeBean> noticeIds,int status,int noticeType) {
		NoticeBean notice = new NoticeBean();
		notice.setStatus(String.valueOf(status));

		for(int i=0; i<noticeIds.size(); i++){
			updateColumns(notice,WhereBuilder.b("userId", "=", prefs.getString("userId")).and("noticeId", "=", noticeIds.get(i).getNoticeId()).and("noticeType", "=", noticeType), "status");
		}
	}

	/**
	 * Update notice object status by type.
	 *
	 * @param status     the status
	 * @param noticeType the notice type
	 */
	public void updateNoticeObjectStatusByType(int status, int noticeType) {
		NoticeObjectTableBean objectTableBean = new NoticeObjectTableBean();
		objectTableBean.setStatus(status);
		updateColumns(objectTableBean,WhereBuilder.b("userId", "=", prefs.getString("userId")).and("noticeType", "=", noticeType), "status");
			
	}
	
	/**
	 * Update notice status.
	 *
	 * @param noticeId the notice id
	 * @param status     the status
	 */
	public void updateNoticeStatus(long noticeId,int status) {
		NoticeBean notice = new NoticeBean();
		notice.setStatus(String.valueOf(status));

		updateColumns(notice,WhereBuilder.b("userId", "=", prefs.getString("userId")).and("noticeId", "=", noticeId), "status");

	}

	/**
	 * Update send status.
	 *
	 * @param noticeId the id
	 * @param status     the status
	 */
	public void updateSendStatus(long noticeId,int status) {
		NoticeBean notice = new NoticeBean();
		notice.setSendStatus(status);

		updateColumns(notice,WhereBuilder.b("userId", "=", prefs.getString("userId")).and("id", "=", noticeId), "sendStatus");

	}

	/**
	 * Delete notice objects by type.
	 *
	 * @param type the type
	 */
	public void deleteNoticeObjectsByType(int type){
		registerListener(NoticeObjectTableBean.class, WhereBuilder.b("userId", "=", prefs.getString("userId")).and("noticeType", "=", type));
	}
	/**
	 * Delete notices by class.
	 *
	 * @param classId the class id
	 */
	public void deleteNoticesByClass(long classId){

		System.out.println("classid--------------------->"+classId);

		WhereBuilder qc = WhereBuilder.b("userId", "=", prefs.getString("userId")).and("noticeType", "=", 1);

		registerListener(NoticeBean.class,qc
				.and("classId", "LIKE", "%"+classId+"%"));
	}

	/**
	 * Delete notices by id.
	 *
	 * @param clazz the table class
	 * @param id the id
	 */
	public void deleteNoticeById(Class<?> clazz,int id){
		registerListener(clazz,WhereBuilder.b("userId", "=", prefs.getString("userId")).and("id", "=", id));
	}


    public void deleteNoticesByType(int type) {
        registerListener(NoticeBean.class, WhereBuilder.b("userId", "=", prefs.getString("userId")).and("noticeType", "=", type));

    }

    public ArrayList<NoticeObjectTableBean> getAllNoticeObjects() {
        try {
            database.createTableIfNotExist(NoticeObjectTableBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<NoticeObjectTableBean>();
        }
        WhereBuilder qc2 = WhereBuilder.b("userId", "=", prefs.getString("userId"));
        Selector qb = Selector.from(NoticeObjectTableBean.class).where(qc2);
        return (ArrayList<NoticeObjectTableBean>) DbManager.getInstance(context).queryListOrEmpty(qb);
    }

	private void log(String pInfo) {
	}
}
