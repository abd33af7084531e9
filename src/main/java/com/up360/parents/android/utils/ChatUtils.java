/*
 * Static chat helpers built on the Easemob SDK: looking up a group's name by its hx id, counting
 * groups whose isMaster flag is "1", reading the stored login userId, sending a friend request,
 * and accepting or refusing one. The two request methods share one pattern: show a progress dialog
 * that only the code can close, run the blocking SDK call on a new Thread, then return to the UI
 * thread through Activity.runOnUiThread to dismiss the dialog, write the result to the local
 * database and notify the user. Both cast the Context to Activity, so they need an Activity
 * context and must be called from the UI thread.
 */
package com.up360.parents.android.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.up360.parents.android.activity.ui.familytoshcool.AlertDialog;
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.bean.InviteMsgBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.dbcache.FriendsDbHelper;
import com.up360.parents.android.dbcache.MsgDbHelper;

import java.util.List;

public class ChatUtils {
    /**
     * 获取群组名字
     * @param hxGroupId
     * @param list
     * @return
     */
    public static String getGroupName(String hxGroupId, List<GroupBean> list) {
        // Stays empty when no group matches; the loop stops at the first match, so if the same id
        // appears twice the first group's name wins.
        String groupName = "";
        if(list != null && hxGroupId != null) {
            for (GroupBean item : list) {
                if (item.getHxGroupId().equals(hxGroupId)) {
                    groupName = item.getGroupName();
                    break;
                }
            }
            return groupName;
        } else {
            return "";
        }
    }

    /**
     * A null list gives 0; only an isMaster value of exactly "1" is counted.
     */
    public static int getCustomeGroupNum(List<GroupBean> list) {
        if(list == null) {
            return 0;
        }
        int num = 0;
        for (GroupBean item : list) {
            if (item.getIsMaster().equals("1")) {
                num++;
            }
        }
        return num;
    }

    /**
     * 获取登录userId
     * @param context
     * @return
     */
    public static String getUserId(Context context) {
        // Reads the "userId" key from the preferences wrapper, the id that the request methods
        // compare against and store as the local user.
        return new SharedPreferencesUtils(context).getStringValues("userId");
    }

    public static void addContact(final String userId, final Context context, final UserInfoBean user) {
        // Concatenating with "" turns the target id into text, so the self check below is a plain
        // string comparison against the logged-in userId.
        final String requestId = "" + user.getUserId();
        // The cast throws before any dialog is shown if the context is not an Activity.
        final Activity activty = (Activity) context;
        // Requesting yourself opens the AlertDialog activity with the message "can't add yourself"
        // and sends nothing.
        if (requestId.equals(userId)) {
            context.startActivity(new Intent(context, AlertDialog.class).putExtra("content", "不能添加自己"));
            return;
        }

        final ProgressDialog progressDialog = new ProgressDialog(context);
        String stri = "正在发送请求...";
        progressDialog.setMessage(stri);
        // The dialog can't be dismissed by touching outside it, so it stays up until one of the
        // worker's UI callbacks closes it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The SDK call blocks, so it runs off the UI thread.
        new Thread(new Runnable() {

            public void run() {

                try {
                    String s = "想加你为好友";
                    EMContactManager.getInstance().addContact(requestId, s);
                    // Dialogs, toasts and the database write all go back to the UI thread.
                    activty.runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String s1 = "已发送添加请求";
                            Toast.makeText(context, s1, Toast.LENGTH_LONG).show();
                            // The outgoing request is recorded locally only after the SDK call
                            // returns: isRead and isAccept start at "0" and isMySelf "1" marks it
                            // as sent by this user.
                            InviteMsgBean msg = new InviteMsgBean();
                            msg.setReason("想加你为好友");
                            msg.setUserId("" + user.getUserId());
                            msg.setIsfrom(userId);
                            msg.setIsRead("0");
                            msg.setIsAccept("0");
                            msg.setComes("1");
                            msg.setIsMySelf("1");
                            msg.setAvatar(user.getAvatar());
                            msg.setUserName(user.getRealName());
                            msg.setRealName(user.getRealName());
                            MsgDbHelper.getInstance(context).saveInviteMsg(msg);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception only dismisses the dialog and shows a failure toast; no invite
                    // record is saved.
                    activty.runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String s2 = "请求添加好友失败";
                            Toast.makeText(context, s2, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * @param userId 注意：userId是被添加人的id
     * @param msg
     * @param context
     * @param action 1：同意，2：拒绝
     */
    public static void friendsOprate(final String userId, final InviteMsgBean msg, final Context context, final int action, final FriendsCallBack callBack) {
        // Any action other than 1 counts as a refusal, both for the dialog text and for the SDK
        // call.
        final ProgressDialog pd = new ProgressDialog(context);
        if (action == 1) {
            pd.setMessage("正在同意...");
        } else {
            pd.setMessage("正在拒绝...");
        }
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (action == 1) {
                        // The invitation is identified by the inviter's id from msg, not by the
                        // userId parameter.
                        EMChatManager.getInstance().acceptInvitation(msg.getUserId());
                    } else {
                        EMChatManager.getInstance().refuseInvitation(msg.getUserId());
                    }
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            pd.dismiss();
                            if (action == 1) {
                                // On accept, the invite row gets status "1" and a friend row is
                                // added. For example, action 2 calls refuseInvitation, sets status
                                // "2" and adds no friend.
                                MsgDbHelper.getInstance(context).updateInvite(userId, msg.getUserId(), "1");
                                FriendsDbHelper.getInstance(context).addFriends(msg.getUserId(), userId, "0");
                            } else {
                                MsgDbHelper.getInstance(context).updateInvite(userId, msg.getUserId(), "2");
                            }
                            // The callback is optional and runs on the UI thread after the
                            // database has been updated.
                            if (callBack != null) {
                                callBack.success();
                            }

                        }
                    });
                } catch (final Exception e) {
                    // On failure the database is left unchanged, and the toast shows the
                    // exception's message before fail() is called.
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(context, "操作失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            if (callBack != null) {
                                callBack.fail();
                            }

                        }
                    });

                }

            }
        }).start();
    }
    /**
     * Receives the outcome of friendsOprate on the UI thread, after the progress dialog has
     * closed.
     */
    public interface FriendsCallBack {
        public void success();
        public void fail();
    }
}
