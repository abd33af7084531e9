/*
 * Shows a chat group's details and lets the user rename the group, set their own nickname in it,
 * mute its notifications, clear its local chat history, and leave or dissolve it. initData posts a
 * group-info request, and the response arrives in handleMessage under R.id.getGroupInfo. That
 * response fills groupBean, and onClick ignores every tap until groupBean is loaded. Nickname
 * edits are sent when the field loses focus or Enter is pressed. The mute setting is a JSON list
 * of group ids kept in shared preferences and copied into the chat SDK options. The static
 * isChange flag makes onResume request the group info again.
 */
package com.up360.parents.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import com.up360.newschool.android.adapter.AdapterBase;
import com.up360.newschool.android.bean.GroupBean;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.fragment.MineFragment;
import com.up360.newschool.android.utils.Constants;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.InputValidateUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.StringUtils;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.newschool.android.utils.ViewHolderUtils;
import com.up360.newschool.android.view.CircleImageView;
import com.up360.newschool.android.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 群详情界面
 * 
 */
public class ChatGroupDetailsActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "GroupDetailsActivity";
	/**
	 * Request code that onActivityResult answers by clearing the group's local conversation.
	 */
	private static final int REQUEST_CODE_CLEAR_ALL_HISTORY = 3;
	private GridAdapter gridAdapter;
	/**
	 * First entry of the latest group-info response; it stays null until that response arrives,
	 * and the click, focus and Enter handlers check for that.
	 */
	private GroupBean groupBean;
	/**
	 * Set to true from outside to make the next onResume reload group info; it is cleared as soon
	 * as the reload is requested.
	 */
	public static boolean isChange=false;
	private String groupId;
	@ViewInject(R.id.main_layout)
	RelativeLayout mainLayout;
	@ViewInject(R.id.clear_all_history)
	RelativeLayout clear_all_history;
	@ViewInject(R.id.group_member_layout)
	RelativeLayout group_member_layout;
	@ViewInject(R.id.group_name_layout)
	RelativeLayout group_name_layout;
	@ViewInject(R.id.group_name)
	TextView groupName;
	@ViewInject(R.id.group_mum)
	TextView group_mum;
	@ViewInject(R.id.group_card)
	EditText group_card;
	@ViewInject(R.id.group_name_more_s)
	ImageView  group_name_more_s;
	@ViewInject(R.id.group_code)
	TextView group_code;
	@ViewInject(R.id.btn_quit)
	Button btn_quit;
	@ViewInject(R.id.pics_gridview)
	GridView pics_gridview;
	@ViewInject(R.id.notify_message_btn)
	ToggleButton notify_message_btn;
	@ViewInject(R.id.scroll_layout)
	ScrollView scrollviewLayout;

	private EMChatOptions chatOptions;

	private String returnGroupName;
	/**
	 * Request code for GroupNameChangeActivity, whose result carries the new name under
	 * returnValue.
	 */
	private int MOD_GROUP_NAME = 1;
	/**
	 * Raised once leaving or dissolving the group succeeds; nothing in this class resets it.
	 */
	public static boolean isSignOut =false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_group_details);
		ViewUtils.inject(this);
		setTitleText("群资料");
		init();
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		if(groupBean!=null) {
			switch (v.getId()) {
				case R.id.group_name_layout:
					// Only the owner (isMaster "1") or a listed manager may rename the group.
					// Anyone else only drops focus from the nickname field, which in turn submits
					// any pending nickname edit.
					if (groupBean.getIsMaster().equals("1") || isManager(groupBean)) {
						bundle.putString("value", groupBean.getGroupName());
						bundle.putInt("groupId", groupBean.getGroupId());
						intent.setClass(this, GroupNameChangeActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, MOD_GROUP_NAME);
					}else {
						clearMyGroupNameFocus();
					}
					break;
				case R.id.group_member_layout:
					bundle.putInt("chatType", 3);
					bundle.putString("groupId",groupBean.getGroupId() + "");
					bundle.putString("groupName",groupBean.getGroupName());
					activityIntentUtils.turnToActivity(GroupMemberListActivity.class, bundle);
					break;
				case R.id.clear_all_history: // 清空群聊天记录
					createClearDialog();
					break;
				case R.id.btn_quit: // 退出该群或者解散群
					createQuitDialog();
					break;
			}
		}

	}

	/**
	 * Compares the current user's id, as a string, against the manager id list: USER_ID 1024
	 * matches an entry "1024". A null list counts as not a manager.
	 */
	private boolean isManager(GroupBean groupBean){
		List<String> managers = groupBean.getManagers();
		if(managers != null){
			String userId = Constants.USER_ID + "";
			if (managers.contains(userId)){
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onResume(){
		super.onResume();
		// The request is only started here; its result comes back later through handleMessage.
		if(isChange){
			getGroupInfo(groupId);
			isChange = false;
		}

	}

	// 退出群的对话框
	public void createQuitDialog() {
		// Members and the owner get the same dialog; handleMessage then picks the success text by
		// isMaster.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("退出该群");
		builder.setMessage("退出该群将失去与大家的联系，确定退出吗？");
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int which) {
						dialog.dismiss();
						quitGroup();
					}
				});
		builder.create().show();
	}

	// 清空所有聊天记录对话框
	public void createClearDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("清除缓存");
		builder.setMessage("确定要清除聊天记录吗？");
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int which) {
						dialog.dismiss();
						// Clears the conversation keyed by the group's chat-service id
						// (hxGroupId), not the numeric group id.
						EMChatManager.getInstance().clearConversation(groupBean.getHxGroupId());
					}
				});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == MOD_GROUP_NAME) {
				// Copies the new name into groupBean and the label, shortened with
				// StringUtils.getStringLength to 8, without requesting the group info again.
				returnGroupName = data.getExtras().getString("returnValue");
				if(groupBean!=null) {
					groupBean.setGroupName(returnGroupName);
				}
				groupName.setText(StringUtils.getStringLength(returnGroupName, 8));
				GroupsListActivity.isChange = true;
			} else if (requestCode == REQUEST_CODE_CLEAR_ALL_HISTORY) {
				EMChatManager.getInstance().clearConversation(groupBean.getHxGroupId());
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case R.id.getGroupInfo:
				// Only the first group is used, since getGroupInfo asks for a single id.
				ResponseResult<List<GroupBean>> groupResult = (ResponseResult<List<GroupBean>>) msg.obj;
				if (groupResult.getResult() == 1) {
					List<GroupBean> groupBeanList = groupResult.getData();
					if (groupBeanList!=null && groupBeanList.size()>0){
						groupBean = groupBeanList.get(0);
						groupName.setText(StringUtils.getStringLength(groupBean.getGroupName(), 8));
						// The grid gets one cell per member: getGroupImage pads the avatars, at
						// most six of which were requested, up to userCount.
						gridAdapter.clearTo(getGroupImage(groupBean.getAvatars(),groupBean.getUserCount()));
						group_mum.setText(groupBean.getUserCount()+"人");
						group_code.setText(groupBean.getGroupId()+"");
						group_card.setText(groupBean.getGroupNickName());
						// Puts the caret after the existing nickname so typing continues from the
						// end.
						group_card.setSelection(group_card.getText().length());
						if (groupBean.getIsMaster().equals("1")) {
							btn_quit.setText("解散该群");
						}else {
							btn_quit.setText("退出该群");
						}
						// The arrow hint is shown only to those allowed to rename, matching the
						// check in onClick.
						if (!groupBean.getIsMaster().equals("1") && !isManager(groupBean)) {
							group_name_more_s.setVisibility(View.INVISIBLE);
						}else {
							group_name_more_s.setVisibility(View.VISIBLE);
						}
					}

				}else if (groupResult.getResult() == 0 && groupResult.getMsg().equals("")){
					ToastUtil.show(this,"请求群信息异常");
				}
				break;
			case R.id.getModGroupNick:
				ResponseResult<UserInfoBeans> nickResult = (ResponseResult<UserInfoBeans>) msg.obj;
				if (nickResult.getResult() == 1) {
					UserInfoBeans user = nickResult.getData();
					// Replaces the field text with the nickname as the server returned it.
					group_card.setText(user.getGroupNickName());
				}
				break;
			case R.id.getQuitGroup:
				ResponseResult<String> result = (ResponseResult<String>) msg.obj;
				if (result.getResult() == 1) {
					// groupBean still describes the group from before the request, so isMaster
					// tells dissolving apart from leaving.
					if (groupBean.getIsMaster().equals("1")){
						ToastUtil.show(this, "解散成功");
					}else {
						ToastUtil.show(this, "退出成功");
					}
					GroupsListActivity.isChange = true;
					MineFragment.isUserInfoChange = true;
					isSignOut = true;
					Intent intent = new Intent();
					intent.setClass(context, GroupsListActivity.class);
					// If a GroupsListActivity is already in the task, CLEAR_TOP brings it forward
					// and finishes the activities above it, this one included.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				break;
		}
		return false;
	}

	@Override
	protected void loadViewLayout() {
		groupId = getIntent().getStringExtra("groupId");
		gridAdapter = new GridAdapter(this);
		pics_gridview.setAdapter(gridAdapter);

		pics_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Bundle bundle = new Bundle();
				bundle.putInt("chatType", 3);
				bundle.putInt("groupId", groupBean.getGroupId());
				bundle.putString("groupName",groupBean.getGroupName());
				activityIntentUtils.turnToActivity(GroupMemberListActivity.class, bundle);
			}
		});
		// The transparent selector hides the press highlight on avatar cells.
		pics_gridview.setSelector(new ColorDrawable(0));
	}

	@Override
	protected void setListener() {
		// 进入群成员列表
		group_member_layout.setOnClickListener(this);
		// 清空聊天记录
		clear_all_history.setOnClickListener(this);
		group_name_layout.setOnClickListener(this);
		btn_quit.setOnClickListener(this);

		notify_message_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Checked means muted: the group id is kept in the ignore list.
					openGroupNotify(groupId,isChecked);
				}
			});

		group_card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Losing focus, for example through clearMyGroupNameFocus, submits the
						// nickname; the groupBean check skips this before the info has loaded.
						if (!hasFocus && groupBean != null) {
							modGroupName(group_card.getText().toString(), groupBean.getGroupId());
						}
					}
				});

		//触摸外部强制失去焦点
		scrollviewLayout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent t) {
						// Returning false leaves the touch unconsumed, so the ScrollView still
						// scrolls.
						if (t.getAction() == MotionEvent.ACTION_DOWN) {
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
		// 初始化群是否接收消息
		chatOptions = EMChatManager.getInstance().getChatOptions();
		// The toggle shows the stored state. openGroupNotify checks membership before adding or
		// removing, so applying the same state again leaves the list unchanged and adds no
		// duplicates.
		List<String> ignoreList = getIngoreGroupList();
		if (ignoreList.contains(groupId)) {
			notify_message_btn.setChecked(true);
		} else {
			notify_message_btn.setChecked(false);
		}
	}

	/**
	 * Sends the single id inside a list and asks for up to six avatars. The response is routed to
	 * handleMessage under R.id.getGroupInfo.
	 */
	private void getGroupInfo(String groupId){
		HashMap<String, Object> paramsMap = new HashMap<>();
		List<String> groupIds = new ArrayList<>();
		groupIds.add(groupId);
		paramsMap.put("groupIds",groupIds);
		paramsMap.put("avatarCount",6);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("http://mobile.edu-app.example/05/1", paramsMap, this));
		HttpNewUtils httpNewUtils=new HttpNewUtils<ResponseResult<List<GroupBean>>>(this, requestParams, "http://mobile.edu-app.example/05/1", R.id.getGroupInfo,handler,new TypeReference<ResponseResult<List<GroupBean>>>(){});
		httpNewUtils.httpPost();
	}

	/**
	 * Needs groupBean to be loaded; the same request serves both leaving and dissolving.
	 */
	private void quitGroup(){
		HashMap<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("groupId", groupBean.getGroupId());
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("http://mobile.edu-app.example/05/12", paramsMap, this));
		HttpNewUtils httpNewUtils=new HttpNewUtils<ResponseResult<String>>(this, requestParams, "http://mobile.edu-app.example/05/12", R.id.getQuitGroup,handler,new TypeReference<ResponseResult<String>>(){});
		httpNewUtils.httpPost();
	}
	/**
	 * 群聊消息通知屏蔽
	 */
	public void openGroupNotify(String groupId,boolean open) {
		// Needs chatOptions, which initData sets. Muting appends the id only when it is absent;
		// unmuting removes it only when it is present.
		List<String> listIgnoreGroupIds = getIngoreGroupList();
		if (listIgnoreGroupIds != null) {
			if (open) {
				if (!listIgnoreGroupIds.contains(groupId)) {
					listIgnoreGroupIds.add(groupId);
				}
			} else if (listIgnoreGroupIds.contains(groupId)) {
				listIgnoreGroupIds.remove(groupId);
			}
			// The SDK ignore list is updated only when a list was read, but the preference is
			// rewritten every time.
			chatOptions.setReceiveNotNoifyGroup(listIgnoreGroupIds);
		}
		sharedPreferencesUtils.putStringValues(Constants.SHARED_KEY_NOT_NOTIFY_GROUP, JSON.toJSONString(listIgnoreGroupIds));
	}

	private List<String> getIngoreGroupList() {
		// "def" is the default when nothing is stored, and "null" covers a stored JSON null; both
		// give an empty list.
		String groupIdsStr = sharedPreferencesUtils.getStringValues(Constants.SHARED_KEY_NOT_NOTIFY_GROUP, "def");
		List<String> listIgnoreGroupIds = new ArrayList<String>();
		if (!"def".equals(groupIdsStr)&&!"null".equals(groupIdsStr)) {
			listIgnoreGroupIds = JSON.parseObject(groupIdsStr,	new TypeReference<List<String>>(){});
		}
		return listIgnoreGroupIds;
	}

	/**
	 * Binds avatar URLs to grid cells, reusing convertView when one is passed in.
	 */
	private class GridAdapter extends AdapterBase<String> {

		public GridAdapter(Context con) {
			super(con);
		}

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_gridview_image, null);
			}
			CircleImageView image = ViewHolderUtils.get(convertView, R.id.image);
			// Each avatar is set to 80 by 80, in pixels, because RelativeLayout.LayoutParams takes
			// pixel sizes.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(80, 80);
			image.setLayoutParams(lp);
			String url = (String) getItem(position);
			bitmapUtils.display(image, url);
			return convertView;
		}
	}

	/**
	 * Appends the same fixed string until the list holds num entries. For example, 3 avatars with
	 * userCount 5 gain two entries and give 5 cells; a list already at or above num is returned
	 * unchanged, and a null list is replaced by a new one.
	 */
	private List<String> getGroupImage(List<String> picsList,int num){
		if(picsList==null){
			picsList=new ArrayList<String>();
		}
		while (picsList.size()<num){
			picsList.add("http://123");
		}
		return picsList;
	}

	// 监听回车键，提交群昵称
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Fires on any Enter key event once the info has loaded; the event is still passed on to
		// the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && groupBean != null) {
			modGroupName(group_card.getText().toString(),groupBean.getGroupId());
		}
		return super.dispatchKeyEvent(event);
	}

	public void modGroupName(String groupName,int groupId){

		// Checks run in order: an empty value, then any non-Chinese text, then more than 15
		// characters (16 is rejected). Only input that passes all three is posted, and the reply
		// goes to R.id.getModGroupNick.
		if("".equals(groupName)){
			ToastUtil.show(this, "请输入群昵称");
		}else if(!InputValidateUtils.isChinese(groupName)){
			ToastUtil.showToast(this, "昵称只能包含中文");
		}else if(groupName.length()>15){
			ToastUtil.showToast(this, "昵称长度不能超过15个字");
		}else {
			HashMap<String, Object> paramsMap = new HashMap<>();
			paramsMap.put("groupNickName", groupName);
			paramsMap.put("groupId", groupId);
			String upjson = JsonBuildUtils.getConsMapJson(
					"http://mobile.edu-app.example/05/15", paramsMap, this);
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("moJson", upjson);
			HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<UserInfoBeans>>(
					this, requestParams,
					"http://mobile.edu-app.example/05/15", R.id.getModGroupNick,
					handler, new TypeReference<ResponseResult<UserInfoBeans>>() {
			});
			httpNewUtils.httpPost();
		}
	}

	/**
	 * Hides the keyboard and moves focus to mainLayout. This takes focus off group_card, whose
	 * focus listener then submits the nickname. Nothing happens when no view has focus.
	 */
	private void clearMyGroupNameFocus() {
		if (getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			mainLayout.setFocusable(true);
			mainLayout.setFocusableInTouchMode(true);
			mainLayout.requestFocus();
		}
	}
}
