/*
 * Stores and reads message records (friend invites, group invites, group notices, and activity
 * notices and notifications) on the DbUtils held by DBHelper. Count queries and some updates run
 * raw SQL through the private execNonQuery and execQuery, which first make sure the invite,
 * group-invite and group-message tables exist, since the SQL names them directly. The rest go
 * through DBHelper's WhereBuilder and Selector wrappers. getInstance sets the static con that
 * every call passes on to DBHelper.getInstance, so it should run before the other methods.
 * saveInviteMsg, saveGroupNotice and saveGroupInviteMsg look up a stored row by a key and copy its
 * id onto the incoming bean before updating, or insert when none is found. Failures end as 0, null
 * or an empty list rather than an exception.
 */
package com.up360.parents.android.dbcache;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.up360.parents.android.bean.ActivityNoticeBean;
import com.up360.parents.android.bean.ActivityNotificationBean;
import com.up360.parents.android.bean.GroupInviteMsgBean;
import com.up360.parents.android.bean.GroupMsgBean;
import com.up360.parents.android.bean.InviteMsgBean;

import java.util.ArrayList;
import java.util.List;

public class MsgDbHelper {

	public static MsgDbHelper msgDbHelper;

	public static Context con;

	/**
	 * con is overwritten on every call, even when the instance already exists.
	 */
	public static MsgDbHelper getInstance(Context context) {
		con = context;
		if (msgDbHelper == null) {
			msgDbHelper = new MsgDbHelper();
		}
		return msgDbHelper;
	}

	/** The SQL below reads and updates the message tables, which a save would otherwise make only on its first row. */
	private static void createTables() throws DbException {
		// Ensures DBHelper.dbUtils exists before the table calls use it directly.
		DBHelper.getInstance(con);
		// Runs before every raw statement; for a table that already exists it changes nothing.
		DBHelper.dbUtils.createTableIfNotExist(InviteMsgBean.class);
		DBHelper.dbUtils.createTableIfNotExist(GroupInviteMsgBean.class);
		DBHelper.dbUtils.createTableIfNotExist(GroupMsgBean.class);
	}

	private static void execNonQuery(String sql, Object... bindArgs) {
		try {
			createTables();
			DBHelper.dbUtils.execNonQuery(new SqlInfo(sql, bindArgs));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * The caller must close the returned cursor; it is null if table creation or the query threw.
	 */
	private static Cursor execQuery(String sql, Object... bindArgs) {
		Cursor cursor = null;
		try {
			createTables();
			cursor = DBHelper.dbUtils.execQuery(new SqlInfo(sql, bindArgs));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * 更新为已读状态
	 * 
	 * @param table
	 * @param userId
	 */
	public void readAllInvite(String table, String userId) {
		// table is spliced into the SQL text and must be a table name; only the value is bound,
		// and the userId argument is matched against the isfrom column.
		String sql = "update " + table + " set isRead = '1' where isfrom = ?";
		execNonQuery(sql, userId);
	}

	/**
	 * update
	 * 
	 * @param userId
	 * @param username
	 * @param acceptStatus
	 */
	public void updateInvite(String userId, String username, String acceptStatus) {
		String sql = "update inviteMsg set isAccept = ? where isfrom = ? and userId = ?";
		// Bind order maps acceptStatus to isAccept, userId to isfrom and username to userId.
		execNonQuery(sql, acceptStatus, userId, username);
	}

	/**
	 * 更新消息为已读状态
	 * 
	 * @param isfrom
	 * @param id
	 */
	public void updateGroupMsgRead(String isfrom, int id) {
		String sql = "update groupMsg set isRead = '1' where isfrom = ? and id = ?";
		execNonQuery(sql, isfrom, id);
	}

	/**
	 * 未读好友邀请数量
	 * 
	 * @param isfrom
	 * @return
	 */
	public int getUnReadInviteNum(String isfrom) {
		int num = 0;
		// Counts rows with isRead '0' and comes '0' for this isfrom; a failed query leaves num at
		// 0.
		String sql = "select count(*) as num from inviteMsg  where isRead = '0' and comes = '0' and isfrom = ?";
		Cursor cur = execQuery(sql, isfrom);
		if (cur != null) {
			// count(*) always yields one row, so moveToFirst succeeds and getInt(0) reads the
			// count, for example 3 for three matching rows.
			cur.moveToFirst();
			num = cur.getInt(0);
			cur.close();
		}
		return num;
	}

	/**
	 * 未读群邀请数量
	 * 
	 * @param isfrom
	 * @return
	 */
	public int getUnReadGroupInviteNum(String isfrom) {
		int num = 0;
		String sql = "select count(*) as num from groupInviteMsg  where isRead = '0' and comes = '0' and isfrom = ?";
		// Same SQL as getUnReadGroupInviteMsgNum below, so both return the same count.
		Cursor cur = execQuery(sql, isfrom);
		if (cur != null) {
			cur.moveToFirst();
			num = cur.getInt(0);
			cur.close();
		}
		return num;
	}

	/**
	 * 未读消息数量
	 * 
	 * @param table
	 * @param isfrom
	 * @return
	 */
	public int getUnReadGroupMsgNum(String table, String isfrom) {
		int num = 0;
		// table is spliced into the SQL; unlike the invite counts there is no comes filter.
		String sql = "select count(*) as num from " + table
				+ "  where isRead = '0' and isfrom = ?";
		Cursor cur = execQuery(sql, isfrom);
		if (cur != null) {
			cur.moveToFirst();
			num = cur.getInt(0);
			cur.close();
		}
		return num;
	}

	/**
	 * 未读群邀请数量
	 * 
	 * @param isfrom
	 * @return
	 */
	public int getUnReadGroupInviteMsgNum(String isfrom) {
		int num = 0;
		String sql = "select count(*) as num from groupInviteMsg  where isRead = '0' and comes = '0' and isfrom = ?";
		Cursor cur = execQuery(sql, isfrom);
		if (cur != null) {
			cur.moveToFirst();
			num = cur.getInt(0);
			cur.close();
		}
		return num;
	}

	public void saveInviteMsg(InviteMsgBean msg) {
		WhereBuilder wb;
		// A row counts as the same invite when isfrom and userId match and isAccept is still '0'.
		// Once that row's isAccept changes, the next invite from the same user is inserted as a
		// new row.
		wb = WhereBuilder.b("isfrom", "=", msg.getIsfrom())
				.and("isAccept", "=", "0")
				.and("userId", "=", msg.getUserId());
		InviteMsgBean inviteMsgBean = DBHelper.getInstance(con)
				.getFirstByQuery(InviteMsgBean.class, wb);
		if (inviteMsgBean != null) {
			msg.setInsertTime(System.currentTimeMillis());
			// Copying the stored id makes update rewrite that row instead of inserting a
			// duplicate.
			msg.setId(inviteMsgBean.getId());
			DBHelper.getInstance(con).update(msg);
		} else {
			msg.setInsertTime(System.currentTimeMillis());
			DBHelper.getInstance(con).save(msg);
		}
	}

	public <T> void deleteInviteMsg(Class<T> entityType, String userId) {
		// userId is matched against isfrom; only rows with comes '0' are deleted.
		WhereBuilder wb = WhereBuilder.b("isfrom", "=", userId).and("comes",
				"=", "0");
		DBHelper.getInstance(con).delete(entityType, wb);
	}

	/**
	 * Deletes the invites that came from this chat user (the chat demo's InviteMessgeDao.deleteMessage).
	 */
	public void deleteInviteMsgFrom(String userName) {
		DBHelper.getInstance(con).delete(InviteMsgBean.class, WhereBuilder.b("userName", "=", userName));
	}

	public List<InviteMsgBean> getAllInviteMsg(String userId) {
		WhereBuilder wb = WhereBuilder.b("isfrom", "=", userId).and("comes",
				"=", "0");
		// orderBy with true sorts descending, so the highest id comes first.
		Selector selector = Selector.from(InviteMsgBean.class).where(wb)
				.orderBy("id", true);
		List<InviteMsgBean> inviteMsgList = (List<InviteMsgBean>) DBHelper.getInstance(con)
				.getAllByQueryBySel(selector);
		return inviteMsgList;
	}

	public List<GroupMsgBean> getAllGroupMsg(String userId) {
		WhereBuilder wb = WhereBuilder.b("isfrom", "=", userId);
		// No comes filter and no ordering, unlike getAllInviteMsg.
		List<GroupMsgBean> groupMsgList = (List<GroupMsgBean>) DBHelper.getInstance(con)
				.getAllByQuery(GroupMsgBean.class, wb);
		return groupMsgList;
	}

	public void saveGroupNotice(GroupMsgBean msg) {
		// isfrom plus noticeId identifies a notice; a repeat replaces the stored row through its
		// id.
		WhereBuilder wb = WhereBuilder.b("isfrom", "=", msg.getIsfrom()).and(
				"noticeId", "=", msg.getNoticeId());
		GroupMsgBean groupMsgBeanDb = DBHelper.getInstance(con)
				.getFirstByQuery(GroupMsgBean.class, wb);
		if (groupMsgBeanDb != null) {
			msg.setId(groupMsgBeanDb.getId());
			DBHelper.getInstance(con).update(msg);
		} else {
			DBHelper.getInstance(con).save(msg);
		}
	}

	/**
	 * 最后一条群消息
	 * 
	 * @param isfrom
	 * @return
	 */
	public GroupMsgBean getLastGroupMsg(String isfrom) {
		GroupMsgBean msg = null;
		// Descending id puts the highest id first. Only id, title, content, groupName and
		// insertTime are copied into the bean; other fields keep their defaults.
		String sql = "select * from groupMsg  where  isfrom = ?  order by id desc";
		Cursor cur = execQuery(sql, isfrom);
		if (cur != null) {
			// With no rows moveToFirst is false and null is returned.
			if (cur.moveToFirst()) {
				msg = new GroupMsgBean();
				msg.setId(cur.getInt(cur.getColumnIndex("id")));
				msg.setTitle(cur.getString(cur.getColumnIndex("title")));
				msg.setContent(cur.getString(cur.getColumnIndex("content")));
				msg.setGroupName(cur.getString(cur
						.getColumnIndex("groupName")));
				msg.setInsertTime(cur.getLong(cur.getColumnIndex("insertTime")));
			}
			cur.close();
		}
		return msg;
	}

	/**
	 * 最后一条好友邀请
	 * 
	 * @param isfrom
	 * @return
	 */
	public InviteMsgBean getLastInviteMsg(String isfrom) {
		WhereBuilder wb = WhereBuilder.b("isfrom", "=", isfrom).and("comes",
				"=", "0");
		Selector selector = Selector.from(InviteMsgBean.class).where(wb)
				.orderBy("id", true);
		// Descending id order makes the first row the one with the highest id; the result is null
		// when there is none or the query fails.
		InviteMsgBean msg = DBHelper.getInstance(con)
				.getFirstByQuery(selector);
		return msg;
	}

	/**
	 * 最后一条群邀请
	 * 
	 * @param isfrom
	 * @return
	 */
	public GroupInviteMsgBean getLastGroupInviteMsg(String isfrom) {
		WhereBuilder wb = WhereBuilder.b("isfrom", "=", isfrom).and("comes",
				"=", "0");
		Selector selector = Selector.from(GroupInviteMsgBean.class).where(wb)
				.orderBy("id", true);
		GroupInviteMsgBean msg = DBHelper.getInstance(con).getFirstByQuery(
				selector);
		return msg;
	}

	public void saveGroupInviteMsg(GroupInviteMsgBean msg) {
		WhereBuilder wb;
		wb = WhereBuilder.b("isfrom", "=", msg.getIsfrom()).and("noticeId",
				"=", msg.getNoticeId());
		GroupInviteMsgBean groupInviteMsgBean = DBHelper.getInstance(con)
				.getFirstByQuery(GroupInviteMsgBean.class, wb);
		if (groupInviteMsgBean != null) {
			msg.setId(groupInviteMsgBean.getId());
			// An update refreshes updateTime only and keeps the insertTime the incoming bean
			// carries; an insert stamps both.
			msg.setUpdateTime(System.currentTimeMillis());
			DBHelper.getInstance(con).update(msg);
		} else {
			msg.setUpdateTime(System.currentTimeMillis());
			msg.setInsertTime(System.currentTimeMillis());
			DBHelper.getInstance(con).save(msg);
		}
	}

	public List<GroupInviteMsgBean> getAllGroupInviteMsg(String userId) {
		WhereBuilder wb = WhereBuilder.b("isfrom", "=", userId).and("comes",
				"=", "0");
		Selector selector = Selector.from(GroupInviteMsgBean.class).where(wb)
				.orderBy("id", true);
		List<GroupInviteMsgBean> groupMsgList = (List<GroupInviteMsgBean>) DBHelper.getInstance(con)
				.getAllByQueryBySel(selector);
		return groupMsgList;
	}

	/**
	 * 更新群消息状态
	 * 
	 * @param groupMsg
	 * @param isAccept
	 */
	public void updateGroupInviteMsg(GroupInviteMsgBean groupMsg,
			String isAccept) {
		// noticeId joins userId, groupId and the first character of action, so 12, 34 and invite
		// give 1234i; action must be non-empty.
		String noticeId = String.valueOf(groupMsg.getUserId())
				+ groupMsg.getGroupId()
				+ groupMsg.getAction().charAt(0);
		WhereBuilder wb = WhereBuilder.b("noticeId", "=", noticeId);
		// The lookup uses noticeId alone, not isfrom.
		GroupInviteMsgBean msgDb = DBHelper.getInstance(con).getFirstByQuery(
				GroupInviteMsgBean.class, wb);
		if (msgDb != null) {
			// isAccept is set only when a stored row exists; a newly saved bean keeps the isAccept
			// it arrived with.
			groupMsg.setIsAccept(isAccept);
			DBHelper.getInstance(con).update(groupMsg);
		} else {
			DBHelper.getInstance(con).save(groupMsg);
		}
	}

	/**
	 * Replaces nothing: the caller clears the table first. Every notice is stored for userId.
	 */
	public void saveActivityNotice(List<ActivityNoticeBean> notices, String userId) {
		for (ActivityNoticeBean notice : notices) {
			// Each bean is stamped with userId before the batch save, which changes the caller's
			// objects.
			notice.setUserId(userId);
		}
		DBHelper.getInstance(con).saveAll(notices);
	}

	public void deleteActivityNotice() {
		DBHelper.getInstance(con).deleteAll(ActivityNoticeBean.class);
	}

	/**
	 * activityIds of the stored notices already read.
	 */
	public ArrayList<String> getReadActivityNoticeId() {
		ArrayList<String> ids = new ArrayList<String>();
		// isRead is compared to the number 1 here, unlike the '1' string written by the message
		// SQL above.
		WhereBuilder wb = WhereBuilder.b("isRead", "=", 1);
		// getAllByQuery never returns null, so the loop needs no check.
		for (ActivityNoticeBean notice : DBHelper.getInstance(con).getAllByQuery(ActivityNoticeBean.class, wb)) {
			ids.add(notice.getActivityId());
		}
		return ids;
	}

	/**
	 * Every stored notice, banners included, in display order.
	 */
	public ArrayList<ActivityNoticeBean> getActivityNoticeListAll() {
		// false orders display ascending.
		Selector selector = Selector.from(ActivityNoticeBean.class).orderBy("display", false);
		// The explicit type argument fixes T for the wildcard result, which is copied into a new
		// ArrayList; getAllByQuery never returns null here.
		return new ArrayList<ActivityNoticeBean>(DBHelper.getInstance(con).<ActivityNoticeBean>getAllByQuery(selector));
	}

	/**
	 * The stored activity notices (type "1"), in display order.
	 */
	public ArrayList<ActivityNoticeBean> getActivityNoticeList() {
		Selector selector = Selector.from(ActivityNoticeBean.class).where("type", "=", "1").orderBy("display", false);
		return new ArrayList<ActivityNoticeBean>(DBHelper.getInstance(con).<ActivityNoticeBean>getAllByQuery(selector));
	}

	/**
	 * The user's first notice in display order, or null.
	 */
	public ActivityNoticeBean getLastActivityNotice(String userId) {
		// Ascending display puts the lowest display value first; the result is null when the user
		// has none.
		Selector selector = Selector.from(ActivityNoticeBean.class).where("userId", "=", userId).orderBy("display", false);
		return DBHelper.getInstance(con).getFirstByQuery(selector);
	}

	/**
	 * The user's activity notices (type "1") not read yet.
	 */
	public int getUnReadActivityNoticeNum(String userId) {
		// In SQL a NULL isRead does not satisfy != 1, so rows with no isRead value are not
		// counted.
		WhereBuilder wb = WhereBuilder.b("userId", "=", userId).and("type", "=", "1").and("isRead", "!=", 1);
		// Counts by loading every matching row and taking the list size; a failure counts as 0.
		return DBHelper.getInstance(con).getAllByQuery(ActivityNoticeBean.class, wb).size();
	}

	public void updateActivityNoticeRead(String userId) {
		ActivityNoticeBean read = new ActivityNoticeBean();
		// Only isRead is named below, so the blank bean's other fields are not written, and every
		// row of the user is marked read.
		read.setIsRead(1);
		DBHelper.getInstance(con).update(read, WhereBuilder.b("userId", "=", userId), "isRead");
	}

	public boolean selectActivityNotificationIsExist(long popId, String userId) {
		WhereBuilder wb = WhereBuilder.b("popId", "=", popId).and("userId", "=", userId);
		// True when at least one row has this popId and userId; a failed query also reads as
		// false.
		return DBHelper.getInstance(con).getFirstByQuery(ActivityNotificationBean.class, wb) != null;
	}

	public List<ActivityNotificationBean> getActivityNotificationList() {
		// No filter is applied, so notifications of every user are returned.
		return (List<ActivityNotificationBean>) DBHelper.getInstance(con).getAllByQueryBySel(Selector.from(ActivityNotificationBean.class));
	}

	public void insertActivityNotification(ActivityNotificationBean notification) {
		DBHelper.getInstance(con).save(notification);
	}

	/**
	 * Rewrites the stored row of this notification (by its id).
	 */
	public void updateActivityNotification(ActivityNotificationBean notification) {
		DBHelper.getInstance(con).update(notification);
	}
}
