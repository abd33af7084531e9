/*
 * Shows and edits the logged-in user's profile: avatar, name and phone number, plus school stage
 * and taught subjects for users of type "T". initMyInfo renders everything from the user-info JSON
 * cached in shared preferences. Tapping a row starts an editing screen with a request code, and an
 * OK result triggers requestUserInfo; handleMessage writes that response back to the cache and
 * calls initMyInfo again. Avatar changes go through a photo dialog and the clip screen, which
 * returns through onNewIntent with a file path for uploadPic to send. The upload response updates
 * the image, the cached avatar and MineFragment.isUserInfoChange.
 */
package com.up360.parents.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.adapter.DialogListviewAdapter;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.bean.StringBean;
import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.fragment.MineFragment;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.view.CircleImageView;
import com.up360.newschool.android.view.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MMyInfomationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Injected with the same view id as myinfo_head_head_image_view, so both fields refer to one
	 * view. initMyInfo draws through this field and the upload handler through the other.
	 */
	@ViewInject(R.id.myinfo_head_head_image_view)
	private CircleImageView headImgImageView;
	@ViewInject(R.id.myinfo_head_img_layout)
	private RelativeLayout headPicLayout;
	@ViewInject(R.id.myinfo_head_name_layout)
	private RelativeLayout nameLayout;
	@ViewInject(R.id.myinfo_head_phone_number_layout)
	private RelativeLayout phoneNumberLayout;
	@ViewInject(R.id.myinfo_head_teaching_layout)
	private RelativeLayout teachingLayout;
	@ViewInject(R.id.myinfo_head_school_stage_layout)
	private RelativeLayout schoolStageLayout;
	@ViewInject(R.id.myinfo_head_update_passwd_layout)
	private RelativeLayout updatePasswdLayout;
	@ViewInject(R.id.myinfo_head_name_text)
	private TextView nameTextView;
	@ViewInject(R.id.myinfo_head_school_stage_text)
	private TextView schoolStageTextView;
	@ViewInject(R.id.myinfo_head_phone_number_text)
	private TextView phoneNumberTextView;
	@ViewInject(R.id.myinfo_head_teaching_text)
	private TextView teachingTextView;
	@ViewInject(R.id.myinfo_head_head_image_view)
	private CircleImageView myinfo_head_head_image_view;
	@ViewInject(R.id.line_view2)
	private View lineView2;
	@ViewInject(R.id.line_view)
	private View lineView;
	
	/**
	 * “修改姓名”标识码
	 */
	private final int AR_UPDATE_NAME_CODE = 0;
	/**
	 * “修改电话号码”标识
	 */
	private final int AR_UPDATE_PHONE_CODE = 1;
	/**
	 * “修改密码”标识
	 */
	private final int AR_UPDATE_PASSWORD_CODE = 2;
	/**
	 * “修改学段”标识
	 */
	private final int AR_UPDATE_SCHOOL_STAGE = 3;
	/**
	 * 学段id 1:幼儿园，2:小学，3:初中，4:高中
	 */
	private final int SCHOOL_STAGE_KINDERGARTEN = 1;
	private final int SCHOOL_STAGE_PRIMARY_SCHOOL = 2;
	private final int SCHOOL_STAGE_MIDDLE_SCHOOL = 3;
	private final int SCHOOL_STAGE_HIGHT_SCHOOL = 4;

	/**
	 * 用户类型，T：老师
	 */
	private String userType;
	
	/**
	 * Avatar dialog entries in display order; createUpdateHeadPicDialog maps click positions 0, 1
	 * and 2 to camera, album and cancel.
	 */
	private ArrayList<String> dialogContentList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_myinfo);
		ViewUtils.inject(this);
		init();
		initMyInfo();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// msg.what carries the id given to HttpNewUtils when the request was built, and that id
		// decides which result type msg.obj is cast to.
		switch (msg.what) {
		case R.id.getUpPic:
			ResponseResult<StringBean> upResult = (ResponseResult<StringBean>) msg.obj;
			// A failed upload leaves the displayed avatar unchanged.
			if (upResult.getResult() != 1) {
			} else {
				StringBean stringBean = upResult.getData();
				String avatar = stringBean.getAvatar();
				bitmapUtils.display(myinfo_head_head_image_view, avatar);
				// Flags the mine fragment to reload and caches the new avatar URL, which
				// initMyInfo reads for users whose data origin is 10, 11 or 12.
				MineFragment.isUserInfoChange = true;
				sharedPreferencesUtils.putStringValues("avatar", avatar);
			}
			break;
		case R.id.getRegisterLogin:
			ResponseResult<String> bean = (ResponseResult<String>)msg.obj;
			switch (bean.getResult()) {
			case 1:
				
				break;
			default:
				break;
			}
			break;
		case R.id.getUserInfo:
			ResponseResult<String> userInfoResult = (ResponseResult<String>)msg.obj;
			switch (userInfoResult.getResult()) {
			case 1:
				// Replaces the cached user info with the server copy and re-renders from it, so
				// the screen is drawn from the cache rather than from the raw response.
				sharedPreferencesUtils.putStringValues("userInfo", String.valueOf(userInfoResult.getData()));
				initMyInfo();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("我的资料");
		userType = sharedPreferencesUtils.getStringValues("userType");
		// The teacher-only rows and their divider lines are made visible only for type "T"; for
		// other users they keep the visibility set in the layout.
		if (userType.equals("T")) {
			teachingLayout.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
			schoolStageLayout.setVisibility(View.VISIBLE);
			lineView2.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setListener() {
        headPicLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        phoneNumberLayout.setOnClickListener(this);
        updatePasswdLayout.setOnClickListener(this);
        schoolStageLayout.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
	    dialogContentList.add("拍照");
		dialogContentList.add("相册");
		dialogContentList.add("取消");
	}
	
	/**
	 * 对话框列表视图
	 */
	private View dialogView;
	private ListView dialogListview;
	/**
	 * 学段id 1:幼儿园，2:小学，3:初中，4:高中
	 */
	private String schoolStageId = "0";

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Each extra is read in its own try, so missing extras or a failure on one does not skip
		// the other; exceptions are silently dropped.
		try {
			String path = intent.getExtras().getString("path");
			if (path != null) {
				uploadPic(path);
			}
		} catch (Exception e) {
			
		}
		
		try {
			String phone = intent.getExtras().getString("phone");
			if (phone != null) {
				// The new number is shown at once, and then the full profile is refreshed from the
				// server.
				phoneNumberTextView.setText(phone);
				requestUserInfo();
			}
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onClick(View v) {
		// Created on every click, although only the editing branches use them.
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.myinfo_head_img_layout:
			createUpdateHeadPicDialog(); //更换头像
			break;
		case R.id.myinfo_head_name_layout: // 修改姓名
			// The name editor receives the current name, the user id from preferences, "1" as
			// isCurUser and the operation type. Its OK result triggers a refresh in
			// onActivityResult.
			bundle.putString("value",nameTextView.getText().toString().trim());
			bundle.putString("isCurUser", "1");
			bundle.putString("userId",
					sharedPreferencesUtils.getStringValues("userId"));
			bundle.putString("updateNameOperateType", "update_name_myinfo");
			intent.setClass(this, MNameActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, AR_UPDATE_NAME_CODE);
			break;
		case R.id.myinfo_head_phone_number_layout:
			bundle.putString("phoneNumber", phoneNumberTextView.getText()
					.toString().trim());
			intent.setClass(this, MPhoneNumberActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, AR_UPDATE_PHONE_CODE);
			break;
		case R.id.myinfo_head_update_passwd_layout:
			bundle.putString("opratetype", "update_pwd");
			intent.setClass(this, SetPasswdActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, AR_UPDATE_PASSWORD_CODE);
			break;
		case R.id.myinfo_head_school_stage_layout:
			// Passes the id last read by initMyInfo, or "0" if none has been read yet.
			bundle.putString("schoolStageId", schoolStageId);
			intent.setClass(this, MSelectSchoolStageActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, AR_UPDATE_SCHOOL_STAGE);
			break;
		default:
			break;
		}
	}

	public void uploadPic(String path) {
		File file = new File(path);
		String urlString = "http://mobile.example/03/5";
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		String upjson = JsonBuildUtils
				.getConsMapJson(urlString, paramsMap, this);
		RequestParams upParams = new RequestParams();
		upParams.addBodyParameter("moJson", upjson);
		// The file travels in the same multipart body as the common moJson field, and the response
		// is parsed as a StringBean whose avatar handleMessage displays.
		upParams.addBodyParameter("file", file);
		HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<StringBean>>(
				this, upParams, urlString, R.id.getUpPic, handler,
				new TypeReference<ResponseResult<StringBean>>() {
				});
		httpNewUtils.httpPost();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only confirmed edits refresh. Name, phone and stage all do the same server refresh,
		// while the password request code has no case here, so a password change leaves the screen
		// as it is.
		if(resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			switch(requestCode) {
				case AR_UPDATE_NAME_CODE:  //刷新"我的资料"界面的昵称
					requestUserInfo();
					break;
				case AR_UPDATE_PHONE_CODE:  //刷新"我的资料"界面的电话号码
					requestUserInfo();
					break;
				case AR_UPDATE_SCHOOL_STAGE:  //学段
					requestUserInfo();
					break;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void initMyInfo() { // 获取用户个人资料
		// Everything sits in one try, so any failure stops rendering at that point and leaves the
		// remaining views unchanged; a non-numeric stage, for instance, also skips the subjects.
		try {
			UserInfoBeans userInfoBeans = JSON.parseObject(sharedPreferencesUtils.getStringValues("userInfo"), UserInfoBeans.class);
			// For data origins 10, 11 and 12 the password row is hidden, and the avatar comes from
			// the separate "avatar" preference that the upload handler maintains instead of from
			// the user info.
			if (userInfoBeans.getDataOrigin().equals("10")
					|| userInfoBeans.getDataOrigin().equals("11")
					|| userInfoBeans.getDataOrigin().equals("12")) {
				updatePasswdLayout.setVisibility(View.GONE);
				bitmapUtils.display(headImgImageView, sharedPreferencesUtils.getStringValues("avatar"));
			} else {
				bitmapUtils.display(headImgImageView, userInfoBeans.getAvatar());
			}
			nameTextView.setText(userInfoBeans.getRealName());
			phoneNumberTextView.setText(userInfoBeans.getMobile()); // 电话

			schoolStageId = userInfoBeans.getSchoolStage();
			// Example: stage "2" shows 小学, while the default "0" or any number outside 1 to 4
			// shows the no-stage text.
			switch (Integer.parseInt(schoolStageId)) {
			case SCHOOL_STAGE_KINDERGARTEN:
				schoolStageTextView.setText("幼儿园");
				break;
			case SCHOOL_STAGE_PRIMARY_SCHOOL:
				schoolStageTextView.setText("小学");
				break;
			case SCHOOL_STAGE_MIDDLE_SCHOOL:
				schoolStageTextView.setText("初中");
				break;
			case SCHOOL_STAGE_HIGHT_SCHOOL:
				schoolStageTextView.setText("高中");
				break;
			default:
				schoolStageTextView.setText("暂无任课学段");
				break;
			}

			if (sharedPreferencesUtils.getStringValues("userType").equals("T")) { // 若是老师类型
				String teaching = "";
				Map<String, String> subjects = userInfoBeans.getSubjects();
				Set<String> set = subjects.keySet();
				Iterator<String> iter = set.iterator();
				// Each subject name is followed by a comma; two values A and B give "A,B,", which
				// is cut below to "A,B". The order follows the map's key iteration.
				while (iter.hasNext()) {
					teaching = teaching + subjects.get(iter.next()) + ",";
				}
				// With no subjects the string is empty, so lastIndexOf returns -1 and substring
				// throws; the catch swallows this and the teaching text stays unchanged.
				teaching = teaching.substring(0, teaching.lastIndexOf(","));
				teachingTextView.setText(teaching); // 教学
			}
		} catch (Exception e) {
		
		}
	}
	
	private void createUpdateHeadPicDialog() {
		dialogView = inflater.inflate(R.layout.view_popup_list, null);
		dialogListview = (ListView) dialogView.findViewById(R.id.view_popup_listview);
		DialogListviewAdapter adapter = new DialogListviewAdapter(context, dialogContentList);
		dialogListview.setAdapter(adapter);
		final CustomDialog.Builder builder = new CustomDialog.Builder(this);
	    builder.setTitle("更换头像");
	    builder.setContentView(dialogView);
	    builder.create().show();
	    dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Bundle bundle = new Bundle();
				// Both photo options dismiss the dialog and open the clip screen with the same
				// operation type, differing only in the type extra. The clip screen's result comes
				// back through onNewIntent.
				if (arg2 == 0) { // 拍照
					builder.dimiss();
					bundle.putString("changeHeadOperateType", "change_my_head_img");
					bundle.putString("type", "take_photo");
					activityIntentUtils.turnToActivity(MChangeHeadImgClipActivity.class, bundle);
				} else if (arg2 == 1) { // 相册
					builder.dimiss();
					bundle.putString("type", "select_photo");
					bundle.putString("changeHeadOperateType", "change_my_head_img");
					activityIntentUtils.turnToActivity(MChangeHeadImgClipActivity.class,bundle);
				} else if (arg2 == 2) { // 取消
					builder.dimiss();
				}
			}
		});
		
	}
	
	private void requestUserInfo() {
		// The body holds only the common JSON built from an empty map, and the answer is handled
		// in handleMessage under R.id.getUserInfo.
		String urlString = "http://mobile.example/04/2";
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		String json = JsonBuildUtils.getConsMapJson(urlString, hashMap,
				this);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson",
				json);
		HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(
				context, requestParams, urlString, R.id.getUserInfo, handler,
				new TypeReference<ResponseResult<String>>() {
				});
		httpNewUtils.httpPost();
	}

}
