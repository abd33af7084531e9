/*
 * Shows another user's profile card in one of three modes chosen by the operateType extra: 1 from
 * a chat, 2 from a group's member list, 3 from a friend search. initData starts one network
 * request. handleMessage receives the reply under its R.id code, fills the shared user field and
 * calls refreshPanel, which shows or hides the buttons based on the mode, on whether the card is
 * the current user's own, and on friendship. onClick routes taps to chatting, calling, adding or
 * inviting, editing one's own group nickname, or the more menu. In mode 2 that menu removes the
 * member from the group; in the other modes it ends the friendship.
 */
package com.up360.parents.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.easemob.chat.EMContactManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.bean.AllClassMembers;
import com.up360.newschool.android.bean.FriendsBean;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.dbcache.DBHelper;
import com.up360.newschool.android.dbcache.FriendsDbHelper;
import com.up360.newschool.android.utils.ChatUtils;
import com.up360.newschool.android.utils.Constants;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.parents.android.utils.Utils;
import com.up360.newschool.android.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupPersonCardActivity extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(R.id.back)
	TextView back;
	
	@ViewInject(R.id.more_iv)
	ImageView more_iv;
	
	@ViewInject(R.id.head_layout)
	private LinearLayout headLayout;
	@ViewInject(R.id.s_head_layout)
	private LinearLayout sHeadLinearLayout;
	
	@ViewInject(R.id.set_head_image_view)
	CircleImageView head_image_view;
	
	@ViewInject(R.id.btn_chat)
	Button btn_chat;
	@ViewInject(R.id.bottom_layout)
	LinearLayout bottom_layout;
	
	
	@ViewInject(R.id.btn_call)
	Button btn_call;
	
	@ViewInject(R.id.group_nick_layout)
	RelativeLayout group_nick_layout;
	
	@ViewInject(R.id.group_nick_tv)
	TextView group_nick_tv;
	
	@ViewInject(R.id.phone_layout)
	RelativeLayout phone_layout;
	
	@ViewInject(R.id.phone_tv)
	TextView phone_tv;
	
	@ViewInject(R.id.btn_add)
	Button btn_add;
	
	/**
	 * Request code passed to startActivityForResult for the nickname editor and matched again in
	 * onActivityResult.
	 */
	private int CHANGE_GROUP_NICK = 1;
	
	/**
	 * Stays 0 until initData reads the extra; with 0 no request is sent and nothing is drawn.
	 */
	private int operateType = 0;
	
	/**
	 * Null until a reply arrives; refreshPanel and the chat, call and remove actions dereference
	 * it without checking.
	 */
	private UserInfoBeans user;
	
	/**
	 * Filled from the group reply and never cleared, so a second group reply would append
	 * duplicates.
	 */
	private List<UserInfoBeans> memberList = new ArrayList<UserInfoBeans>();
	
	/**
	 * Target user id as a string; it is compared with String.valueOf(getUserId()), so it must have
	 * no padding or leading zeros.
	 */
	private String otherId = "";


	
 
 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_card); 
		ViewUtils.inject(this);
		init();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.getGroupMemberList://群监管 
			@SuppressWarnings("unchecked")
			ResponseResult<AllClassMembers> allBeans=(ResponseResult<AllClassMembers>) msg.obj;
			if(allBeans.getResult() == 1){
				AllClassMembers allClassMembers=allBeans.getData(); 
				// Teachers keep their real name. Ordinary users below have realName overwritten
				// with their group nickname, so the card shows the name used in the group.
				for(UserInfoBeans userInfoBeans:allClassMembers.getTeachers())
				{
					setGradeLevel(userInfoBeans);
					userInfoBeans.setGroupId(allClassMembers.getGroupId());
					memberList.add(userInfoBeans);
				}
				for(UserInfoBeans userInfoBeans:allClassMembers.getUsers())
				{ 
					userInfoBeans.setGroupId(allClassMembers.getGroupId());
					userInfoBeans.setRealName(userInfoBeans.getGroupNickName());
					setGradeLevel(userInfoBeans);
					memberList.add(userInfoBeans);
				}	
				// If the target is missing, the toast warns and the more button is hidden.
				// getUserFromMemberList then also returns null for that target, so no panel
				// refresh follows.
				boolean isExist=false;
				for(int i=0;i<memberList.size();i++)
				{
					if(String.valueOf(memberList.get(i).getUserId()).equals(otherId))
					{
						isExist=true;
					}
				}
				if(!isExist)
				{
					ToastUtil.show(context, "群成员不存在，或已删除");
					more_iv.setVisibility(View.GONE);
				}
				user=getUserFromMemberList(memberList, otherId); 
				if(user!=null)
				{
					// userType "T" gets the teacher background and any other type gets the other
					// one; a null userType would throw here.
					if(!user.getUserType().equals("T")) 
					{
						headLayout.setBackgroundResource(R.drawable.person_card_bg_g);
					}else
					{
						headLayout.setBackgroundResource(R.drawable.person_card_bg_t);
					}
				}
			}else{
				@SuppressWarnings("unused")
				int result=allBeans.getResult();
			}
			if(user!=null)
			{
				refreshPanel();
			}
			break; 
		case R.id.getSinpleInfo://查询基本资料
			@SuppressWarnings("unchecked")
			ResponseResult<UserInfoBeans> userResult = (ResponseResult<UserInfoBeans>) msg.obj;
			// On failure, user keeps its earlier value (null the first time), so the panel is only
			// drawn if some earlier reply set it.
			if (userResult.getResult() == 1) { 
				user=userResult.getData();
				
				 
			} else {
				if(!"".equals(userResult.getMsg()))
				{
					ToastUtil.show(this, userResult.getMsg());
				} 
			}
			if(user!=null)
			{ 
				if(!user.getUserType().equals("T")) 
				{
					headLayout.setBackgroundResource(R.drawable.person_card_bg_g);
				}else
				{
					headLayout.setBackgroundResource(R.drawable.person_card_bg_t);
				}
				refreshPanel(); 
			}
			break;
		case R.id.getMoveOutGroup: //踢出群聊 
			ResponseResult<String> result= (ResponseResult<String>) msg.obj;
			// A successful removal raises the static isChange flags on three other screens before
			// this card closes.
			if(result.getResult() == 1){
				ToastUtil.show(this, "踢出成功");
    			GroupMemberListActivity.isChange=true;
    			GroupsListActivity.isChange=true;
    			ChatGroupDetailsActivity.isChange=true;
				finish();
			}else 
				if(!"".equals(result.getMsg()))
				{
					ToastUtil.show(this, result.getMsg());
				}
			break;
		case R.id.getSearchFriend:
			@SuppressWarnings("unchecked")
			ResponseResult<UserInfoBeans> searchResult=(ResponseResult<UserInfoBeans>) msg.obj;
			if (searchResult.getResult() == 1) {
				user=searchResult.getData();
			} else {
				if(!"".equals(searchResult.getMsg()))
				{
					ToastUtil.show(this, searchResult.getMsg());
				} 
			}
			// A userId of 0 counts as not found. Chat and more are hidden and the add button is
			// relabelled so its tap becomes an invitation (see onClick).
			if(user!=null&&user.getUserId()!=0)
			{
				if(!user.getUserType().equals("T")) 
				{
					headLayout.setBackgroundResource(R.drawable.person_card_bg_g);
				}else
				{
					headLayout.setBackgroundResource(R.drawable.person_card_bg_t);
				}
				refreshPanel(); 
			}else
			{
				bottom_layout.setVisibility(View.GONE);
				more_iv.setVisibility(View.GONE);
				btn_add.setVisibility(View.VISIBLE);
				btn_add.setText("前往邀请");
			}
			break;
		}
		return false;
	}
	 
	
	@Override
	protected void loadViewLayout() {
		
	}

	@Override
	protected void initData() { 
		 // Needs the extras to be present. Mode 2 also needs "groupId" as a String extra; modes 1
		 // and 3 both fetch the profile by otherId.
		 operateType=getIntent().getExtras().getInt("operateType");//1为聊天详情里传过来  2为群成员详情 3为搜索好友卡片
		 otherId=getIntent().getExtras().getString("userId");
		 if(operateType==2)
		 {
			 String groupId=getIntent().getExtras().getString("groupId");
			 requestGroupMemberList(groupId); 
		 }else if(operateType==1)
		 {
			 getChatPersonInfo(otherId);
		 }else if(operateType==3)
		 {
			 getChatPersonInfo(otherId); 
		 }
		 
	}
	
	/**
	 * Requires user to be non-null. Mode 2 first sets more by friendship, then overrides it with
	 * canBeMove, so only members the current user outranks can be removed.
	 */
	public void refreshPanel()
	{
		if(operateType==2)
		{
			if(user.getUserId()==Constants.USER_ID)
			{
				bottom_layout.setVisibility(View.GONE);
				more_iv.setVisibility(View.GONE);
				btn_add.setVisibility(View.GONE);
			}else
			{ 
				// Friendship is read from the local database, not from the server reply.
				if(isFriends(String.valueOf(user.getUserId())))
				{
					 bottom_layout.setVisibility(View.VISIBLE); 
					 btn_add.setVisibility(View.GONE);
					 phone_layout.setVisibility(View.VISIBLE);
					 more_iv.setVisibility(View.VISIBLE);
				}else
				{
					bottom_layout.setVisibility(View.GONE);
					btn_add.setVisibility(View.VISIBLE);
					phone_layout.setVisibility(View.GONE);
				}
				if(user.isCanBeMove())
				{
					more_iv.setVisibility(View.VISIBLE);
				}else
				{
					more_iv.setVisibility(View.GONE);
				}
			}
			// In mode 2 the label shows the group nickname; in modes 1 and 3 it shows the real
			// name.
			group_nick_tv.setText(user.getGroupNickName());
		}else if(operateType==1)
		{
			bottom_layout.setVisibility(View.VISIBLE);
			more_iv.setVisibility(View.VISIBLE);
			btn_add.setVisibility(View.GONE);
			group_nick_tv.setText(user.getRealName());
			phone_layout.setVisibility(View.VISIBLE); 
			if(user.getUserId()==Constants.USER_ID)
			{ 
				bottom_layout.setVisibility(View.GONE);
				more_iv.setVisibility(View.GONE);
				btn_add.setVisibility(View.GONE);
			} 
		}else if(operateType==3)
		{
			bottom_layout.setVisibility(View.GONE);
			more_iv.setVisibility(View.GONE);
			btn_add.setVisibility(View.VISIBLE);
			group_nick_tv.setText(user.getRealName());
			if(user.getUserId()==Constants.USER_ID)
			{ 
				bottom_layout.setVisibility(View.GONE);
				more_iv.setVisibility(View.GONE);
				btn_add.setVisibility(View.GONE);
			}
			// In mode 3 the add button is also hidden when the local friends table already links
			// this user to the current userId.
			if(FriendsDbHelper.getInstance(context).isMyFriends(String.valueOf(user.getUserId()), userId))
			{
				btn_add.setVisibility(View.GONE);
			} 
		}
		// Avatar and phone are set in every mode, even where phone_layout is hidden.
		bitmapUtils.display(head_image_view, user.getAvatar());
		phone_tv.setText(user.getMobile());
		
	}
	
	@Override
	protected void setListener() {
	 
		btn_chat.setOnClickListener(this);
		btn_call.setOnClickListener(this);
		more_iv.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		back.setOnClickListener(this);
		headLayout.setOnClickListener(this);
		 
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();  
		switch(v.getId()){  
			case R.id.btn_add: 
				// && binds tighter than ||. Modes 1 and 2 therefore always call addContact, even
				// with a null user. Mode 3 sends an SMS to otherId with smsBody only when the
				// search found no user (null or id 0).
				if(user!=null&&user.getUserId()!=0||operateType!=3)
				{
					ChatUtils.addContact(userId, context, user);
				}else 
				{
					Utils.sendSMS(context,otherId,smsBody); 
				}
				break;
			case R.id.head_layout:
				// Only the user's own card opens the nickname editor, passing the current group
				// nickname and groupId.
				if(user!=null&&user.getUserId()==Constants.USER_ID)
				{
					bundle.putString("nickName",  user.getGroupNickName());
					bundle.putInt("groupId", user.getGroupId());
					intent.setClass(this, GroupNickChangeActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, CHANGE_GROUP_NICK);
				} 
				break;
			case R.id.btn_chat: 
				// Uses user without a null check, so this relies on a reply having already filled
				// it.
				bundle.putString("userId", String.valueOf(user.getUserId()));
				bundle.putString("conversavtionName", user.getRealName());
				bundle.putInt("chatType", 1);
				bundle.putString("toConversavtionName", user.getRealName());
				bundle.putString("toAvatar", user.getAvatar());
				activityIntentUtils.turnToActivity(ChatActivity.class, bundle);
				break;
			case R.id.btn_call: 
				Utils.callPhone(context, user.getMobile());
				break;
			case R.id.back:  
				finish();
				break;
			case R.id.more_iv:  
				opreateBaseRole();
				break;
		}
		
	}
	/**
	 * Mode 2 asks to remove the member from the group; modes 1 and 3 ask to end the friendship
	 * with otherId.
	 */
	private void opreateBaseRole()
	{
		if(operateType==2)
		{ 
			createExitDialog();
		}else
		{
			createCancelFriendDialog(otherId);
		}
	}
	
	
	/**
	 * 踢出群成员
	 */
	private void moveOutGroup() { 
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		// groupId comes from getUserFromMemberList, which copies the current user's group id onto
		// the target.
		paramsMap.put("groupId", user.getGroupId());
		paramsMap.put("delUserId",user.getUserId());
		
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson",JsonBuildUtils.getConsMapJson("http://mobile.example/05/18", paramsMap, this));
		HttpNewUtils<ResponseResult<String>> httpNewUtils = new HttpNewUtils<ResponseResult<String>>(this,requestParams,"http://mobile.example/05/18", R.id.getMoveOutGroup, handler, new TypeReference<ResponseResult<String>>(){});
		httpNewUtils.httpPost();		
	}	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on RESULT_OK from the nickname editor. It updates only the label, so user
		// still holds the old group nickname.
		if(resultCode == RESULT_OK) {
			if (requestCode == CHANGE_GROUP_NICK) {
				Bundle extras = data.getExtras();
				String value = extras.getString("returnValue");
				group_nick_tv.setText(value);
			}	
		}
	}
	
	public void createExitDialog() {
		com.up360.newschool.android.view.CustomDialog.Builder builder = new com.up360.newschool.android.view.CustomDialog.Builder(this);
		builder.setTitle("踢出成员"); 
		builder.setMessage("踢出该成员将失去与他的联系，确定踢出吗？");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss();
				// The dialog closes before the request is sent; the outcome arrives in
				// handleMessage as getMoveOutGroup.
				moveOutGroup();
			}
		}); 
		builder.create().show();
	}
	
	
	public void createCancelFriendDialog(String requestId) {  
		// Copied into a final local so the anonymous listener can read it.
		final String newRequestId=requestId;
		com.up360.newschool.android.view.CustomDialog.Builder builder = new com.up360.newschool.android.view.CustomDialog.Builder(this);
		builder.setTitle("解散好友");
		builder.setMessage("确定解除好友关系吗？");
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 解除好友
						try {
							// The chat SDK contact is removed before the local friends row. If the
							// local delete throws, the failure toast appears even though the SDK
							// contact is already gone.
							EMContactManager.getInstance().deleteContact(newRequestId);
							FriendsDbHelper.getInstance(context).deleteFriends(newRequestId,userId);
							ToastUtil.show(context, "删除好友成功");
							finish();
						} catch (Exception e) {
							ToastUtil.show(context, "删除好友失败");
						}
					}
				});
		builder.create().show();
	}

	
	
	public boolean isFriends(String otherId)
	{ 
		// Matches rows whose isfrom is the current userId and whose userId is the other user; any
		// single row counts as friendship.
		WhereBuilder wb = WhereBuilder.b("isfrom", "=", userId).and("userId", "=", otherId);
		FriendsBean friendsBean = DBHelper.getInstance(context).getFirstByQuery(FriendsBean.class, wb);
		if(friendsBean!=null) 
		{
			return true;
		}else
		{
			return false;
		}
	}
	
	/**
	 * 群成员列表
	 */
	private void requestGroupMemberList(String groupId) { 
		RequestParams requestParams = new RequestParams();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("groupId", groupId);
		requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("http://mobile.example/05/13", paramsMap, this)); 
		HttpNewUtils<ResponseResult<AllClassMembers>> httpNewUtils = new HttpNewUtils<ResponseResult<AllClassMembers>>(this, requestParams,"http://mobile.example/05/13", R.id.getGroupMemberList, handler, new TypeReference<ResponseResult<AllClassMembers>>(){});
		httpNewUtils.httpPost();
	}
	
	/**
	 * Returns null unless the current user (Constants.USER_ID) is in the list, and null if otherId
	 * is not found.
	 */
	private UserInfoBeans getUserFromMemberList(List<UserInfoBeans> memberList,String otherId)
	{
		UserInfoBeans currentUser=null;
		for (UserInfoBeans user : memberList) {
			if (user.getUserId() == Constants.USER_ID) {//查找当前用户
				currentUser=user;
				break;
			}
		}
		if(currentUser!=null)
		{
			for (UserInfoBeans user : memberList) {
				if (otherId.equals(String.valueOf(user.getUserId()))) {//查找被操作用户
					// Removal needs a strictly higher grade. A manager (2) may remove an ordinary
					// member (1), but not a master (3) or another manager, since 2 > 2 is false.
					if(currentUser.getGrade()>user.getGrade())
					{
						user.setCanBeMove(true);
					}else
					{
						user.setCanBeMove(false);
					}	
					user.setGroupId(currentUser.getGroupId());
					return user;
				}
			}
		}
		return null;
	}
	/**
	 * 设置成员等级
	 * @param userInfoBeans
	 */
	public void setGradeLevel(UserInfoBeans userInfoBeans)
	{
		// Manager is checked before master, so a member with both flags set to "1" gets grade 2,
		// not 3. A null flag would throw.
		if(userInfoBeans.getIsManager().equals("1"))
		{
			userInfoBeans.setGrade(2);
		}else if(userInfoBeans.getIsMaster().equals("1"))
		{
			userInfoBeans.setGrade(3);
		}else
		{
			userInfoBeans.setGrade(1);
		}
	}
	
	 
	
	private void getChatPersonInfo(String otherId) { 
		HashMap<String, Object> paramsMap = new HashMap<String, Object>(); 
		// Sends isCurUser as "0" with the other user's id; the reply is handled under
		// getSinpleInfo.
		paramsMap.put("isCurUser", "0"); 
		paramsMap.put("userId", otherId); 
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson",JsonBuildUtils.getConsMapJson("http://mobile.example/04/1", paramsMap, this));		
		HttpNewUtils<ResponseResult<UserInfoBeans>> httpNewUtils = new HttpNewUtils<ResponseResult<UserInfoBeans>>(this,requestParams,"http://mobile.example/04/1",R.id.getSinpleInfo, handler, new TypeReference<ResponseResult<UserInfoBeans>>(){});
		httpNewUtils.httpPost();	  
	}
	private void searchPersonInfo(String phone) {
 		 
		HashMap<String, Object> paramsMap = new HashMap<String, Object>(); 
		// Looks a user up by account; the reply is handled in the getSearchFriend branch, where id
		// 0 means not found.
		paramsMap.put("account", phone);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson",JsonBuildUtils.getConsMapJson("http://mobile.example/06/3", paramsMap, this));		
		HttpNewUtils<ResponseResult<UserInfoBeans>> httpNewUtils = new HttpNewUtils<ResponseResult<UserInfoBeans>>(this,requestParams,"http://mobile.example/06/3",R.id.getSearchFriend, handler, new TypeReference<ResponseResult<UserInfoBeans>>(){});
		httpNewUtils.httpPost();
	}
}
