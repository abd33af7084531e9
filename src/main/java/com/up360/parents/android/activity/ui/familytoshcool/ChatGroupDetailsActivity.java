/*
 * Shows one chat group's details and lets the user edit them: the group name (owner or managers
 * only), their own nickname in the group, notification muting, local chat history, and leaving or
 * dissolving the group. Each server call is an HttpNewUtils POST whose reply comes back through
 * handler to handleMessage, keyed by the R.id passed in. groupBean starts null and is filled only
 * by a successful group-info reply, so most actions wait for it. Leaving the screen goes through
 * updateNickName: if the nickname field was touched, the save request is sent first and finish
 * only runs once the server confirms it.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.interfaces.IGroupInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.HXConstant;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.presenter.GroupInfoPresenterImpl;
import com.up360.parents.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.InputValidateUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.StringUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.ViewHolderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatGroupDetailsActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "GroupDetailsActivity";
	private Button backButton;
	@ViewInject(R.id.group_name) TextView groupName;
	/**
	 * Checked means the group is in the muted list; each toggle rewrites that list through
	 * openGroupNotify.
	 */
	@ViewInject(R.id.notify_message_btn) ToggleButton notify_message_btn;
	@ViewInject(R.id.group_card) EditText group_card;
	@ViewInject(R.id.main_layout) RelativeLayout mainLayout;
	@ViewInject(R.id.group_code) TextView group_code;
	@ViewInject(R.id.pics_gridview) GridView pics_gridview;
	@ViewInject(R.id.btn_quit) Button btn_quit;
	@ViewInject(R.id.group_mum) TextView group_mum;
	@ViewInject(R.id.group_name_more_s) ImageView group_name_more_s;
	@ViewInject(R.id.group_member_layout) RelativeLayout group_member_layout;
	@ViewInject(R.id.scroll_layout) ScrollView scrollviewLayout;
	@ViewInject(R.id.clear_all_history) RelativeLayout clear_all_history;
	@ViewInject(R.id.group_name_layout) RelativeLayout group_name_layout;

	// 清空所有聊天记录
	private static final int REQUEST_CODE_CLEAR_ALL_HISTORY = 3;
	/**
	 * Request code for the rename screen; onActivityResult matches results against it.
	 */
	private int MOD_GROUP_NAME =  1;
	private String groupId;
	private EMChatOptions chatOptions;
	private GroupBean groupBean;
	private GridAdapter gridAdapter;
	/**
	 * Static, so any code can set it; onResume refetches the group info when it is true, then
	 * clears it.
	 */
	public static boolean isChange;
	private String returnGroupName;
	private IGroupInfoPresenter groupInfoPresenter;
	/**
	 * Set by both back paths so the nickname-save reply knows to close the screen after a
	 * successful save.
	 */
	private boolean isBack = false;
	/**
	 * Set on any focus change of the nickname field, gained or lost, and read by updateNickName to
	 * decide whether a save is needed before leaving.
	 */
	private boolean isUpdateNickName = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_group_details);
		ViewUtils.inject(this);
		setTitleText("群资料");
		init();
	}
	private IGroupInfoView iGroupInfoView = new IGroupInfoView() {
		@Override
		public void setGroupListInfo(List<GroupBean> groupList) {
		}
	};

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		// Every click, including the title-bar back button, is ignored until the group info has
		// loaded.
		if(groupBean == null) return;
		switch (v.getId()) {
		case R.id.group_name_layout://修改名称
			// Only the master (isMaster "1") or a listed manager may rename; anyone else just
			// loses focus and the keyboard.
			if(!groupBean.getIsMaster().equals("1") && !isManager(groupBean)){
				clearMyGroupNameFocus();
				return;
			}
			bundle.putString("value", groupBean.getGroupName());
			bundle.putInt("groupId", groupBean.getGroupId());
			intent.setClass(this, GroupNameChangeActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, MOD_GROUP_NAME);
		break;
		case R.id.group_member_layout://群成员列表
			bundle.putInt("chatType", 2);
			bundle.putString("groupId", ""+groupBean.getGroupId());
			bundle.putString("groupName", groupBean.getGroupName());
			activityIntentUtils.turnToActivity(GroupMemberListActivity.class, bundle);
			break;
		case R.id.clear_all_history:
			createClearDialog();
			break;
		case R.id.title_bar_back_btn://返回
			isBack = true;
			updateNickName();
			break;
		case R.id.btn_quit:// 退出or解散群聊
			createQuitDialog();
		break;
		default:
			break;
		}
	}

	/**
	 * Matches the current user by comparing the string form of SystemConstants.USER_ID with the
	 * entries of the managers list; a null list counts as not a manager.
	 */
	private boolean isManager(GroupBean groupBean) {
		List<String> managers = groupBean.getManagers();
		return managers != null && managers.contains(""+ SystemConstants.USER_ID);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isChange){
			getGroupInfo(groupId);
			isChange = false;
		}
	}
	
	public void createQuitDialog(){
		CustomDialog.Builder ed = new CustomDialog.Builder(this);
		ed.setTitle("退出该群");
		ed.setMessage("退出该群将失去与大家的联系，确定退出吗？");
		ed.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				quitGroup();
			}
		});
		CustomDialog dialog = ed.create();
		// The dialog is shown only while the activity is alive; isDestroyed exists only from API
		// 17, so older devices check isFinishing alone.
		if (!context.isFinishing()){
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
				if (!context.isDestroyed()){
					dialog.show();
				}
			} else {
				dialog.show();
			}
		}
	}

	public void createClearDialog() {
		CustomDialog.Builder ed = new CustomDialog.Builder(this);
		ed.setTitle("清除缓存");
		ed.setMessage("确定要清除聊天记录吗？");
		ed.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				EMChatManager.getInstance().clearConversation(groupBean.getHxGroupId());
			}
		});
		CustomDialog dialog = ed.create();
		if (!context.isFinishing()){
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
				if (!context.isDestroyed()){
					dialog.show();
				}
			} else {
				dialog.show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK){
			if(requestCode == MOD_GROUP_NAME){//修改群名称
				// Takes the new name from the "returnValue" extra and updates both the cached bean
				// and the label, which shows it through getStringLength with limit 8.
				returnGroupName = data.getExtras().getString("returnValue");
				if(groupBean != null) groupBean.setGroupName(returnGroupName);
				groupName.setText(StringUtils.getStringLength(returnGroupName,8));
				// Asks the presenter to reload the group list and flags ChatActivity so it
				// refreshes too.
				groupInfoPresenter.getGroupListInfo(true);
				ChatActivity.isUpdate = true;
			}else if (requestCode == REQUEST_CODE_CLEAR_ALL_HISTORY){// 清空群聊天记录
				EMChatManager.getInstance().clearConversation(groupBean.getHxGroupId());
			}
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Always returns false after handling.
		switch (msg.what){
			case R.id.getQuitGroup://退出群
				ResponseResult result = (ResponseResult)msg.obj;
				// On success the toast depends on the role: the master dissolves the group, others
				// leave it. The group list is then reopened with FLAG_ACTIVITY_CLEAR_TOP.
				if(result.getResult() == 1){
					if(groupBean.getIsMaster().equals("1")) ToastUtil.show(this,"解散成功");
					else ToastUtil.show(this,"退出成功");
					groupInfoPresenter.getGroupListInfo(true);
					Intent intent = new Intent();
					intent.setClass(context,GroupsListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				break;
			case R.id.getGroupInfo://获取群信息
				ResponseResult result1 = (ResponseResult)msg.obj;
				if(result1.getResult() == 1){
					List<GroupBean> scholls = (List<GroupBean>)result1.getData();
					if(scholls != null && scholls.size() > 0){
						// Only the first group in the reply is used, because getGroupInfo asks for
						// a single id.
						groupBean = scholls.get(0);
						groupName.setText(StringUtils.getStringLength(groupBean.getGroupName(),8));
						// The avatar grid gets one entry per member, padded by getGroupImage when
						// the server sent fewer avatars than userCount.
						gridAdapter.clearTo(getGroupImage(groupBean.getAvatars(),groupBean.getUserCount()));
						group_mum.setText(groupBean.getUserCount()+"人");
						group_code.setText(""+groupBean.getGroupId());
						group_card.setText(groupBean.getGroupNickName());
						// Moves the cursor to the end of the loaded nickname.
						group_card.setSelection(group_card.getText().length());
						if(groupBean.getIsMaster().equals("1")) btn_quit.setText("解散该群");
						else btn_quit.setText("退出该群");
						// The arrow hint on the name row shows only for those allowed to rename,
						// matching the check in onClick.
						if(groupBean.getIsMaster().equals("1") || isManager(groupBean)) group_name_more_s.setVisibility(View.VISIBLE);
						else group_name_more_s.setVisibility(View.INVISIBLE);
					}
				}else if(result1.getResult() == 0 && result1.getMsg().equals("")){
					ToastUtil.show(this,"请求群信息异常");
				}
				break;
			case R.id.getModGroupNick://修改群昵称
				ResponseResult<UserInfoBean> uResult = (ResponseResult<UserInfoBean>)msg.obj;
				if (uResult.getResult() == 1){
					UserInfoBean userInfo = uResult.getData();
					group_card.setText(userInfo.getGroupNickName());
					// This is where a back press that waited for the nickname save finally closes
					// the screen; a failed save leaves it open.
					if(isBack) finish();
				}
				break;
		}
		return false;
	}

	@Override
	protected void loadViewLayout() {
		backButton = (Button)findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn);
		groupInfoPresenter = new GroupInfoPresenterImpl(context,iGroupInfoView);
		groupId = getIntent().getStringExtra("groupId");
		gridAdapter = new GridAdapter(this);
		pics_gridview.setAdapter(gridAdapter);
		// Tapping any avatar opens the member list, the same as the member row in onClick.
		pics_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putInt("chatType", 2);
				bundle.putString("groupId", ""+groupBean.getGroupId());
				bundle.putString("groupName", groupBean.getGroupName());
				activityIntentUtils.turnToActivity(GroupMemberListActivity.class, bundle);
			}
		});
		// A colour value of 0 is fully transparent, so grid items get no highlight when pressed.
		pics_gridview.setSelector(new ColorDrawable(0));
	}

	@Override
	protected void setListener() {
		backButton.setOnClickListener(this);
		group_member_layout.setOnClickListener(this);
		clear_all_history.setOnClickListener(this);
		group_name_layout.setOnClickListener(this);
		btn_quit.setOnClickListener(this);
		notify_message_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				openGroupNotify(groupId,isChecked);
			}
		});
		group_card.setOnFocusChangeListener(new View.OnFocusChangeListener() {//焦点变化
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Losing focus saves the nickname; the flag below is set even when no request is
				// sent.
				if(!hasFocus && groupBean != null) modGroupName(group_card.getText().toString(),groupBean.getGroupId());
				isUpdateNickName = true;
			}
		});
		scrollviewLayout.setOnTouchListener(new View.OnTouchListener() {//点击触摸屏
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the scroll area moves focus away from the nickname field, which fires
				// the save above. Returning false lets the ScrollView still scroll.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					clearMyGroupNameFocus();
				}
				return false;
			}
		});

	}

	@Override
	protected void initData() {
		groupId = getIntent().getStringExtra("groupId");
		setTitleText("群资料");
		getGroupInfo(groupId);
		chatOptions = EMChatManager.getInstance().getChatOptions();
		// The switch starts checked when this group id is in the stored muted list.
		if (getIngoreGroupList().contains(groupId)){
			notify_message_btn.setChecked(true);
		} else {
			notify_message_btn.setChecked(false);
		}
	}

	/**
	 * 获取群信息
	 */
	private void getGroupInfo(String groupId) {
		Map<String,Object> param = new HashMap<String, Object>();
		List<String> groupIds = new ArrayList<String>();
		groupIds.add(groupId);
		param.put("groupIds",groupIds);
		// Asks the server for up to 6 avatars per group; the reply arrives as R.id.getGroupInfo.
		param.put("avatarCount",6);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/05/1", param,this));
		HttpNewUtils<List<GroupBean>> httpNewUtils = new HttpNewUtils<List<GroupBean>>(this, params,"/05/1",
				R.id.getGroupInfo, handler,new TypeReference<ResponseResult<List<GroupBean>>>() {});
		httpNewUtils.httpPost();
	}

	/**
	 * 退出群聊
	 */
	private void quitGroup() {
		Map<String,Object> param = new HashMap<String, Object>();
		// Uses groupBean's id, so this runs only after the group info has loaded; the reply
		// arrives as R.id.getQuitGroup.
		param.put("groupId",groupBean.getGroupId());
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/05/12", param,this));
		HttpNewUtils<String> httpNewUtils = new	HttpNewUtils<String>(this, params,"/05/12",
				R.id.getQuitGroup, handler,new TypeReference<ResponseResult<String>>() {});
		httpNewUtils.httpPost();
	}

	/**
	 * 设置屏蔽某个群的消息提醒
	 */
	public void openGroupNotify(String groupId,boolean data){
		// Adds or removes the id without duplicates, then hands the list to the chat SDK options
		// and saves it as JSON.
		List<String> list = getIngoreGroupList();
		if(list != null){
			if(data){
				if(!list.contains(groupId)){
					list.add(groupId);
				}
			}else{
				if(list.contains(groupId)){
					list.remove(groupId);
				}
			}
			chatOptions.setReceiveNotNoifyGroup(list);
		}
		// When the list is null, JSON.toJSONString writes the text "null", which
		// getIngoreGroupList reads back as an empty list.
		sharedPreferencesUtils.putStringValues(HXConstant.SHARED_KEY_NOT_NOTIFY_GROUP,JSON.toJSONString(list));
	}

	/**
	 * 获取屏蔽消息提醒的群列表
	 */
	private List<String> getIngoreGroupList(){
		// "def" is returned when the key has never been written; both it and "null" yield an empty
		// list instead of being parsed.
		String str = sharedPreferencesUtils.getStringValues(HXConstant.SHARED_KEY_NOT_NOTIFY_GROUP,"def");
		List<String> list = new ArrayList<String>();
		if(!"def".equals(str) && !"null".equals(str)){
			return JSON.parseObject(str, new TypeReference<List<String>>(){});
		}
		return list;
	}

	/**
	 * 加载群头像，不足成员数的用占位地址补齐
	 */
	private List<String> getGroupImage(List<String> actives,int userCount){
		// Pads the given list in place with a fixed filler string until it has userCount entries;
		// for example 3 avatars and 5 members give 5 entries. A longer list is returned unchanged.
		if(actives == null){
			actives = new ArrayList<String>();
		}
		while (actives.size() < userCount) {
			actives.add("http://123");
		}
		return actives;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// dispatchKeyEvent gets both the press and the release of Enter, so only the release sends
		// a save request.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP
				&& groupBean != null) {
			modGroupName(group_card.getText().toString(),groupBean.getGroupId());
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Checks in this order and stops at the first failure with a toast: empty text, text that is
	 * not all Chinese by InputValidateUtils.isChinese, then length over 15 chars (15 passes, 16
	 * fails). Only then does it post to /05/15 with pageId sent as groupId.
	 */
	public void modGroupName(String groupNickName,int pageId){
		if("".equals(groupNickName)){
			ToastUtil.show(this,"请输入群昵称");
			return;
		}
		if (!InputValidateUtils.isChinese(groupNickName)){
			ToastUtil.showToast(this, "昵称只能包含中文");
			return;
		}
		if (groupNickName.length() > 15){
			ToastUtil.showToast(this,"昵称长度不能超过15个字");
			return;
		}

		Map<String,Object> param = new HashMap<String, Object>();
		param.put("groupNickName",groupNickName);
		param.put("groupId",pageId);
		String str = JsonBuildUtils.getConsMapJson("/05/15", param,this);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson",str);
		HttpNewUtils<UserInfoBean> mHttpNewUtils = new HttpNewUtils<UserInfoBean>(this,params,
				"/05/15",R.id.getModGroupNick,handler,new TypeReference<ResponseResult<UserInfoBean>>() {});
		mHttpNewUtils.httpPost();
	}

	/**
	 * 清除对群名的编辑
	 */
	private void clearMyGroupNameFocus(){
		// Does nothing unless some view holds focus and is attached to a window; otherwise it
		// hides the keyboard and gives focus to the root layout.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			mainLayout.setFocusable(true);
			mainLayout.setFocusableInTouchMode(true);
			mainLayout.requestFocus();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is consumed here so that a pending nickname save can run before
		// the screen closes.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			isBack = true;
			updateNickName();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 修改群内昵称
	 */
	private void updateNickName(){
		// With an edited nickname, closing waits for the save reply in handleMessage; if
		// validation fails, a toast is shown and the screen stays open. Otherwise it finishes at
		// once.
		if(isUpdateNickName && groupBean != null){
			modGroupName(group_card.getText().toString(),groupBean.getGroupId());
			ChatActivity.isUpdate = true;
		}else finish();

	}

	private class GridAdapter extends AdapterBase<String>{
		public GridAdapter(Context context) {
			super(context);
		}
		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			if(convertView == null) convertView = inflater.inflate(R.layout.item_gridview_image, null);
			CircleImageView icon = (CircleImageView)ViewHolderUtils.get(convertView,R.id.image);
			// Fixes every avatar at 80 by 80 pixels, whatever the layout file says.
			icon.setLayoutParams(new RelativeLayout.LayoutParams(80, 80));
			String str = getItem(position);
			bitmapUtils.display(icon,str);
			return convertView;
		}
	}
}
