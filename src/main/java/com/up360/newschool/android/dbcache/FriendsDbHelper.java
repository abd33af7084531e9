/*
 * Keeps the local friends table in step with stored invites. addFriends copies the fields of an
 * InviteMsgBean matching userId, isfrom and comes into a new FriendsBean row, and the delete
 * methods remove rows by userId and isfrom. getInstance records the latest context in the static
 * con that every method passes to DBHelper.getInstance, so it should be called before any other
 * method. Raw deletes go through the private execNonQuery with bound arguments, while lookups use
 * WhereBuilder queries.
 */
package com.up360.newschool.android.dbcache;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up360.newschool.android.bean.FriendsBean;
import com.up360.newschool.android.bean.InviteMsgBean;
import com.up360.newschool.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendsDbHelper {

	public static FriendsDbHelper msgDbHelper;

	public static Context con;

	/**
	 * con is overwritten on every call, even when the instance already exists.
	 */
	public static FriendsDbHelper getInstance(Context context) {
		con = context;
		if (msgDbHelper == null) {
			msgDbHelper = new FriendsDbHelper();
		}
		return msgDbHelper;
	}

	/**
	 * delete
	 * 
	 * @param userId
	 * @param isfrom
	 */
	public void deleteFriends(String userId, String isfrom) {
		String sql = "delete from friends where userId = ? and isfrom = ?";
		execNonQuery(sql, userId, isfrom);
	}

	private static void execNonQuery(String sql, Object... bindArgs) {
		// Ensures DBHelper.dbUtils has been created before it is used directly below.
		DBHelper.getInstance(con);
		try {
			DBHelper.dbUtils.execNonQuery(new SqlInfo(sql, bindArgs));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void deleteFriends(List<String> lists, String isfrom) {
		WhereBuilder wb;
		wb = WhereBuilder.b("isfrom", "=", isfrom);
		// Loads every friend for isfrom and filters in memory; each userId found in lists triggers
		// its own delete statement. Example: lists [a, b] with stored friends a and c deletes only
		// a.
		List<FriendsBean> friendsList = (List<FriendsBean>) DBHelper.getInstance(con)
				.getAllByQuery(FriendsBean.class, wb);
		if (friendsList != null && friendsList.size() > 0) {
			for (int i = 0; i < friendsList.size(); i++) {
				FriendsBean friendsBean = friendsList.get(i);
				if (lists.contains(friendsBean.getUserId())) {
					deleteFriends(friendsBean.getUserId(), isfrom);
				}
			}
		}
	}

	/**
	 * 在我的好友中是否存在
	 * 
	 * @param userId
	 * @param isfrom
	 * @return
	 */
	public boolean isMyFriends(String userId, String isfrom) {
		WhereBuilder whereBuilder = WhereBuilder.b("userId", "=", userId).and(
				"isfrom", "=", isfrom);
		boolean isMyFriends = false;
		ArrayList<FriendsBean> friendsBeans = (ArrayList<FriendsBean>) DBHelper
				.getInstance(con).getAllByQuery(FriendsBean.class,
						whereBuilder);
		// The query already restricts userId, so any returned row whose userId equals the argument
		// makes this true; no rows gives false.
		for (int i = 0; i < friendsBeans.size(); i++) {
			if (friendsBeans.get(i).getUserId().equals(userId)) {
				isMyFriends = true;
				break;
			}
		}
		return isMyFriends;
	}

	/**
	 * 添加新好友
	 * 
	 * @param userId
	 * @param isfrom
	 * @param comes
	 */
	public void addFriends(String userId, String isfrom, String comes) {
		WhereBuilder wb;
		wb = WhereBuilder.b("userId", "=", userId).and("isfrom", "=", isfrom)
				.and("comes", "=", comes);
		InviteMsgBean msg = DBHelper.getInstance(con).getFirstByQuery(
				InviteMsgBean.class, wb);
		// With no matching invite nothing is saved.
		if (msg != null) {
			FriendsBean friendsBean = new FriendsBean();
			friendsBean.setUserId(msg.getUserId());
			friendsBean.setIsFrom(msg.getIsfrom());
			friendsBean.setMobile(msg.getMobile());
			friendsBean.setAvatar(msg.getAvatar());
			friendsBean.setRealName(msg.getRealName());
			friendsBean.setHeader(StringUtils.getFirstLetter(
					msg.getRealName(), "", false));
			wb = WhereBuilder.b("userId", "=", userId).and("isfrom", "=",
					isfrom);
			FriendsBean friendsBeanDb = DBHelper.getInstance(con)
					.getFirstByQuery(FriendsBean.class, wb);
			// The duplicate check uses only userId and isfrom, so an existing friend blocks the
			// insert whatever comes value the invite had.
			if (friendsBeanDb == null) {
				DBHelper.getInstance(con).save(friendsBean);
			}
		}
	}
}
