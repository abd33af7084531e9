/*
 * Maintains the friends table, where a friend is identified by userId together with isfrom, on the
 * shared DBHelper database. addFriends creates a friend by copying a matching InviteMsgBean row
 * into a FriendsBean. The deletion methods remove rows by raw SQL, one userId at a time. The class
 * does not extend DBHelper. It calls DBHelper.getInstance with the stored context before each
 * database use, which is what creates the static dbUtils.
 */
package com.up360.parents.android.dbcache;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up360.parents.android.bean.FriendsBean;
import com.up360.parents.android.bean.InviteMsgBean;
import com.up360.parents.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendsDbHelper {
    public static FriendsDbHelper msgDbHelper;
    public static Context con;
    
    public static FriendsDbHelper getInstance(Context context) {
        con = context;
        if (msgDbHelper == null) {
            msgDbHelper = new FriendsDbHelper();
        }
        return msgDbHelper;
    }
    
    /**
     * 删除好友
     * 
     * @param userId
     */
    public void deleteFriends(String userId, String isfrom) {
        // Both values are bound as parameters and both must match. A friend with the same userId
        // under another isfrom stays.
        SqlInfo sqlInfo = new SqlInfo("delete from friends where userId = ? and isfrom = ?", userId, isfrom);
        try {
            // makes sure dbUtils has been created
            DBHelper.getInstance(con);
            DBHelper.dbUtils.execNonQuery(sqlInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every friend with this isfrom and runs one delete per row whose userId is in the list.
     * For example, the list [a, c] against stored a, b, c deletes a and c with two statements.
     * Listed ids with no stored row are ignored.
     */
    public void deleteFriends(List<String> userIdList, String isfrom) {
        WhereBuilder wb = WhereBuilder.b("isfrom", "=",isfrom);
        List<FriendsBean> friendsList = (List<FriendsBean>)DBHelper.getInstance(con).getAllByQuery(FriendsBean.class, wb);
        if (friendsList != null && friendsList.size() > 0) {
            for (int i = 0; i < friendsList.size(); i++) {
                FriendsBean friendsBean = friendsList.get(i);
                if(userIdList.contains(friendsBean.getUserId())) {
                    deleteFriends(friendsBean.getUserId(),isfrom);
                }
            }
        }
    }
    
    /**
     * 是否是好友
     * 
     * @param userId
     */
    public boolean isMyFriends(String userId, String isfrom) {
        WhereBuilder wb = WhereBuilder.b("userId", "=", userId);
        wb.and("isfrom", "=",isfrom);
        ArrayList<FriendsBean> friendsList = (ArrayList<FriendsBean>) DBHelper.getInstance(con).getAllByQuery(
            FriendsBean.class, wb);
        boolean isMyFriend = false;
        // The query already filters on userId and isfrom, so any returned row makes the result
        // true. An empty list gives false.
        for (int i = 0; i < friendsList.size(); i++) {
            if (friendsList.get(i).getUserId().equals(userId)) {
                isMyFriend = true;
                break;
            }
        }
        return isMyFriend;
    }
    
    /**
     * 添加好友
     * 
     * @param userId
     */
    public void addFriends(String userId,String isfrom,String comes) {
        WhereBuilder wb = WhereBuilder.b("userId", "=", userId);
        wb.and("isfrom", "=",isfrom);
        wb.and("comes", "=",comes);
        InviteMsgBean inviteMsgDB = DBHelper.getInstance(con).getFirstByQuery(
            InviteMsgBean.class, wb);
        // Without a matching invite for all three values, nothing is added.
        if(inviteMsgDB == null) {
            return;
        }

        FriendsBean friendsDB = new FriendsBean();
        friendsDB.setUserId(inviteMsgDB.getUserId());
        friendsDB.setIsFrom(inviteMsgDB.getIsfrom());
        friendsDB.setMobile(inviteMsgDB.getMobile());
        friendsDB.setAvatar(inviteMsgDB.getAvatar());
        friendsDB.setRealName(inviteMsgDB.getRealName());
        // The header is computed from the invite's real name.
        String firstLetter = StringUtils.getFirstLetter(inviteMsgDB.getRealName(),"",false);
        friendsDB.setHeader(firstLetter);
        // The duplicate check uses only userId and isfrom, not comes. So an invite from another
        // source for an existing friend adds nothing.
        WhereBuilder wb2 = WhereBuilder.b("userId", "=", userId);
        wb2.and("isfrom", "=",isfrom);
        FriendsBean friendsTemp = DBHelper.getInstance(con).getFirstByQuery(
                FriendsBean.class, wb2);
        if(friendsTemp == null) {
            DBHelper.getInstance(con).save(friendsDB);
        }
    }
}
