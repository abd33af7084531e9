/*
 * Shows the chat settings for a one-to-one conversation: the other user's name from the intent
 * extras and their avatar fetched from the server. It also lets the user clear the local chat
 * history with that person. initData reads the "userId" and "name" extras and starts the /um/04/1
 * request, whose reply reaches handleMessage as R.id.getSinpleInfo.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Silences the lint warning for isDestroyed, which createClearDialog calls only behind an SDK
 * version check.
 */
@SuppressLint("NewApi")
public class ChatPersonDetailActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.clear_all_history)
	RelativeLayout clear_all_history;
	@ViewInject(R.id.head_image_view) CircleImageView head_image_view;
	@ViewInject(R.id.name_text) private TextView nameTextView;
	/**
	 * The other user's id; it is used both for the profile request and as the conversation id
	 * whose history is cleared.
	 */
	private String friendUserId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_details);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case R.id.getSinpleInfo:
				ResponseResult rResult = (ResponseResult) msg.obj;
				// On success the reply's avatar URL is loaded into the round image; on failure the
				// server's message is shown as a toast.
				if (rResult.getResult() == 1){
					UserInfoBean userInfoBean = (UserInfoBean)rResult.getData();
					bitmapUtils.display(head_image_view, userInfoBean.getAvatar());
				} else{
					ToastUtil.show(this,rResult.getMsg());
				}
				break;
		}
		return false;
	}

	private void getChatPersonInfo(){
		Map<String, Object> param = new HashMap<String, Object>();
		// "0" with an explicit userId asks for another user's profile.
		param.put("isCurUser", "0");
		param.put("userId", friendUserId);
		RequestParams params = new RequestParams();
		String str = JsonBuildUtils.getConsMapJson("/um/04/1", param, this);
		params.addBodyParameter("moJson", str);
		HttpNewUtils<UserInfoBean> mHttpNewUtils = new HttpNewUtils<UserInfoBean>(this, params, "/um/04/1", R.id.getSinpleInfo, handler,
				new TypeReference<ResponseResult<UserInfoBean>>() {});
		mHttpNewUtils.httpPost();
	}


	@Override
	protected void loadViewLayout() {
		this.setTitleText("聊天设置");
	}

	@Override
	protected void initData() {
		// Expects the extras to be present; the name is shown straight from them, while the avatar
		// waits for the server reply.
		Bundle b = getIntent().getExtras();
		friendUserId = b.getString("userId");
		String name = b.getString("name");
		nameTextView.setText(name);
		getChatPersonInfo();
	}

	@Override
	protected void setListener() {
		clear_all_history.setOnClickListener(this);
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
				// Clears only the local conversation history for this user, keyed by their user
				// id.
				EMChatManager.getInstance().clearConversation(friendUserId);
			}
		});
		CustomDialog dialog = ed.create();
		// Shows the dialog only while the activity is alive; isDestroyed needs API 17, so older
		// devices rely on isFinishing alone.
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
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.clear_all_history:// 清空聊天记录
				this.createClearDialog();
				break;
			default:
				break;
		}
	}
}
