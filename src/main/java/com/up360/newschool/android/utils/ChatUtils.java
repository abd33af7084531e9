/*
 * Static helpers for chat groups and friend requests built on the Easemob SDK and local database
 * helpers. The group lookups scan a list in memory, and the user id comes from shared preferences.
 * addContact and friendsOprate share one pattern: show a non-cancelable ProgressDialog, make the
 * blocking SDK call on a new thread, then use runOnUiThread to dismiss the dialog, show a toast,
 * and update MsgDbHelper or FriendsDbHelper. Both cast the given Context to Activity, so callers
 * must pass an Activity.
 */
package com.up360.newschool.android.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.up360.newschool.android.bean.GroupBean;
import com.up360.newschool.android.bean.InviteMsgBean;
import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.dbcache.FriendsDbHelper;
import com.up360.newschool.android.dbcache.MsgDbHelper;
import com.up360.parents.android.activity.AlertDialog;

import java.util.List;

public class ChatUtils {

    /**
     * 根据群的id获取相应的群名
     * 
     * @param hxId 学群环信id
     * @param groupsList 学群的列表
     * @return 群名
     */
    public static String getGroupName(String hxId,List<GroupBean> groupsList){
        // Returns "" when the list or id is null or no group matches; the first match ends the
        // scan.
        String groupName = "";
        if(groupsList != null && hxId != null){
            for(GroupBean bean : groupsList){
                if(bean.getHxGroupId().equals(hxId)){
                    groupName = bean.getGroupName();
                    
                    break;
                }
            }
        }
        
        return groupName;
    }
    
    /**
     * 自己创建的科目群
     * 
     * @param groupsList
     * @return
     */
    public static int getCustomeGroupNum(List<GroupBean> groupsList){
        int num = 0;
        if(groupsList != null){
            for(GroupBean bean : groupsList){
                // Counts groups whose master flag is exactly "1"; for flags "1", "0", "1" the
                // result is 2.
                if(bean.getIsMaster().equals("1")){
                    num++;
                }
            }
        }
        return num;
    }
    
    /**
     * 获取当前用户id
     * 
     * @param con
     * @return
     */
    public static String getUserId(Context con) {
		SharedPreferencesUtils utils = new SharedPreferencesUtils(con);
		// Reads the value stored under the key "userId".
		String userId = utils.getStringValues("userId");

		return userId;
	}
	
    /**
     * 添加好友操作
     * 
     * @param userId 当前用户id
     * @param context
     * @param user 好友实体类
     */
	public static void addContact(final String userId, final Context context, final UserInfoBeans user) {
		// Appending "" turns the friend's id into a string so it can be compared with the current
		// user's id string.
		final String requestId = user.getUserId() + "";
		final Activity activty = (Activity) context;
		// Adding yourself is rejected before any dialog or network call, by starting the
		// AlertDialog activity with a "content" extra.
		if (requestId.equals(userId)) {
			context.startActivity(new Intent(context, AlertDialog.class).putExtra("content", "不能添加自己"));
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在发送请求...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// The SDK call blocks, so it runs off the main thread; UI work and database writes are
		// posted back with runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				try {
					EMContactManager.getInstance().addContact(requestId, "想加你为好友");

					activty.runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							Toast.makeText(context, "已发送添加请求", Toast.LENGTH_LONG).show();
						
							//作为我发起的好友请求，保存到数据库
							InviteMsgBean inviteMsg = new InviteMsgBean();
							inviteMsg.setReason("想加你为好友");
							inviteMsg.setUserId(user.getUserId() + "");
							inviteMsg.setIsfrom(userId);
							inviteMsg.setIsRead("0");
							inviteMsg.setIsAccept("0");
							inviteMsg.setComes("1");
							inviteMsg.setIsMySelf("1");
							inviteMsg.setAvatar(user.getAvatar());
							inviteMsg.setUserName(user.getRealName());
							inviteMsg.setRealName(user.getRealName());
							MsgDbHelper.getInstance(context).saveInviteMsg(inviteMsg);
						}
					});
				} catch (final Exception e) {
					// Any exception dismisses the dialog and shows a toast; nothing is saved to
					// the database.
					activty.runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
						Toast.makeText(context, "请求添加好友失败", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}
	
	/**
	 * 
	 * @param userId
	 * @param msg
	 * @param context
	 * @param action 1同意2拒绝
	 * @param callback
	 */
	public static void friendsOprate(final String userId,final InviteMsgBean msg,final Context context,final int action,final FriendsCallBack callback){
		
		final ProgressDialog pd = new ProgressDialog(context);
		// Action 1 means accept; any other value takes the refuse path.
		if(action ==1){
			pd.setMessage("正在同意...");
		}else{
			pd.setMessage("正在拒绝...");
		}
		
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				// 调用sdk的同意或拒绝方法
				try {
					
					if (action ==1)
						EMChatManager.getInstance().acceptInvitation(msg.getUserId());
					else{
						EMChatManager.getInstance().refuseInvitation(msg.getUserId());
					}
					((Activity)context).runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							//同意
							if(action ==1){		
								// Sets the invite status to "1" for accepted or "2" for refused; a
								// local friend row is added only when accepting.
								MsgDbHelper.getInstance(context).updateInvite(userId,msg.getUserId(),"1");
								//将好友插入到本地数据据
								FriendsDbHelper.getInstance(context).addFriends(msg.getUserId(), userId,"0");
							}else{
								//拒绝
								MsgDbHelper.getInstance(context).updateInvite(userId,msg.getUserId(),"2");
							}
							
							// The callback is optional and runs on the UI thread after the
							// database updates.
							if(callback !=null){
								callback.success();
							}
						}
					});
					
				} catch (final Exception e) {
					e.printStackTrace();
					((Activity)context).runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							// The failure toast includes the exception message, then fail() is
							// called if a callback was given.
							Toast.makeText(context,
									"操作失败: "
									+ e.getMessage(), Toast.LENGTH_LONG)
									.show();
							if(callback!=null){ 
								callback.fail();
							}
						}
					});
				}
			}
		}).start();
	}
	
	/**
	 * Both methods are called on the UI thread: success() after the local database is updated,
	 * fail() after the error toast.
	 */
	public interface FriendsCallBack{
		void success();
		
		void fail(); 
	}
}
