/*
 * Shows the parent's avatar and real name and lets the user change either one; both come from the
 * cached "userInfo" JSON preference read by loadUserInfo(). Tapping the avatar row opens a
 * three-item picker that launches MChangeHeadImgClipActivity. A "path" extra arriving later in
 * onNewIntent() is uploaded through avatarPresenter, and pictureCallback shows the new image and
 * reports it through userPresenter. Tapping the name row opens EditNameActivity. A successful
 * edit, a "phone" extra or onRefresh triggers getUserInfo, whose onUserInfo callback reloads the
 * views.
 */
package com.up360.parents.android.activity.ui.mine2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.mine.MChangeHeadImgClipActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.bean.PictureBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.ActionCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.CacheKeys;
import unnamed.HomeworkRequestsCallback;
import unnamed.DensityUtils;
import unnamed.HomeworkRequests;
import unnamed.ParentApiClient;
import com.lidroid.xutils.ViewUtils;

public class ParentInfoActivity extends MineBaseActivity implements View.OnClickListener {

	@ViewInject(R.id.ll_mine_parent_head)
	public LinearLayout headLayout;
	@ViewInject(R.id.ll_mine_parent_realname)
	public LinearLayout realNameLayout;

	@ViewInject(R.id.civ_mine_parent_head)
	public CircleImageView headImage;
	@ViewInject(R.id.tv_mine_parent_reaname)
	public TextView realNameText;

	public View pageView;

	public final int startMode = 0;
	public ListView choiceListView;

	public Activity currentActivity;
	public SingleSelectedPopView pickerPopup;
	public ArrayList<String> choices = new ArrayList<>();
	public UserInfoBean userInfo;
	public String userType;

	public ParentApiClient userPresenter;
	public HomeworkRequests avatarPresenter;

	/**
	 * onUserInfo re-reads the cached preference rather than using the bean passed in.
	 */
	public ActionCallback userCallback = new ActionCallback() {
		@Override
		public void onUserInfo(UserInfoBean bean) {
			loadUserInfo();
		}

		@Override
		public void onRefresh() {
			userPresenter.getUserInfo(context, true);
			mSPU.putBoolean(CacheKeys.IS_SHOW_UPDATE_HEAD_IMG, true);
		}
	};

	public HomeworkRequestsCallback pictureCallback = new HomeworkRequestsCallback() {

		@Override
		public void onPictureResult(PictureBean bean) {
			// The full URL is shown and cached under "avatar", while updateAvatar is sent the
			// relative url from getUrl().
			final String big = bean.getFullUrl();
			bitmapUtils.display(headImage, big);
			mSPU.putString("avatar", big);
			final String file = bean.getUrl();
			userPresenter.updateAvatar(0L, file);
		}
	};

	public static void start(Context context) {
		context.startActivity(new Intent(context, ParentInfoActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before init() so the first avatar display already uses the default head while
		// loading or when loading fails.
		bitmapUtils.setLoadingImage(R.drawable.default_head_teacher);
		bitmapUtils.setFailedImage(R.drawable.default_head_teacher);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_mine_parent_info;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void initData() {
		// The order fixes the picker positions (0 camera, 1 album, 2 cancel) that
		// showAvatarChoices() matches on.
		choices.add("拍照");
		choices.add("相册");
		choices.add("取消");
		loadUserInfo();
	}

	@Override
	public void loadViewLayout() {
		setTitleText2("家长资料");
		currentActivity = this;
		userPresenter = new ParentApiClient(context, userCallback);
		avatarPresenter = new HomeworkRequests(context, pictureCallback);
		userType = sharedPreferencesUtils.getString("userType");
	}

	@Override
	public void setListener() {
		headLayout.setOnClickListener(this);
		realNameLayout.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Uses the same request code passed to EditNameActivity.start(); only RESULT_OK
				// refreshes, so backing out changes nothing.
				case 1234:
					userPresenter.getUserInfo(context, true);
					break;
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Each extra is read in its own try, so a null getExtras() or a missing key in one check
		// doesn't skip the other. An intent may carry a path, a phone, or neither.
		try {
			String path = intent.getExtras().getString("path");
			if (path != null) {
				// Only a non-null path starts the upload; its result comes back in
				// pictureCallback.
				avatarPresenter.uploadPictures(2, 0L, "", "", path, null, true);
			}
		} catch (Exception e) {

		}

		try {
			String bindPhone = intent.getExtras().getString("phone");
			if (bindPhone != null) {
				userPresenter.getUserInfo(context, true);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_mine_parent_head:
				showAvatarChoices();
				break;
			case R.id.ll_mine_parent_realname:
				// A null userInfo sends an empty name; EditNameActivity checks only that the extra
				// is present.
				EditNameActivity.start(currentActivity, userInfo == null ? "" : userInfo.getRealName(), "家长姓名",
						userId, "1", 1234);
				break;
		}
	}

	private void showAvatarChoices() {
		// Built once and reused; the choices and the listener are bound only on first use.
		if (pickerPopup == null) {
			pickerPopup = new SingleSelectedPopView(context);
			pickerPopup.bindData(choices);
			pickerPopup.hideAction();
			pickerPopup.setListener(new SingleChoiceAdapter.OnItemClickListener2() {
				@Override
				public void onItemClick(int position) {
					Bundle bundle = new Bundle();
					bundle.putString("operationType", "change_my_head_img");
					// Every choice dismisses the popup; the first two launch the same clip screen
					// and differ only in the "type" value.
					if (position == 0) {
						pickerPopup.dismiss();
						bundle.putString("type", "take_photo");
						activityIntentUtils.startActivity(MChangeHeadImgClipActivity.class, bundle);
					} else if (position == 1) {
						pickerPopup.dismiss();
						bundle.putString("type", "select_photo");
						activityIntentUtils.startActivity(MChangeHeadImgClipActivity.class, bundle);
					} else if (position == 2) {
						pickerPopup.dismiss();
					}
				}
			});
		}
		// Anchored at the bottom of the window and lifted by the status bar height.
		pickerPopup.showAtLocation(titleBar, Gravity.BOTTOM, 0, DensityUtils.getStatusBarHeight(context));
	}

	private void loadUserInfo() {
		try {
			String mParentInfo = sharedPreferencesUtils.getString("userInfo");
			// A missing or unparsable cache leaves userInfo null or throws; either way the catch
			// below leaves the views as they were.
			userInfo = JSON.parseObject(mParentInfo, UserInfoBean.class);
			if (userInfo.getDataOrigin().equals("10") ||
					userInfo.getDataOrigin().equals("19") ||
					userInfo.getDataOrigin().equals("12")) {
				bitmapUtils.display(headImage, userInfo.getAvatar());
			} else {
				bitmapUtils.display(headImage, userInfo.getAvatar());
			}

			// An empty name shows a gray placeholder prompt instead.
			if (!TextUtils.isEmpty(userInfo.getRealName())) {
				realNameText.setText(userInfo.getRealName());
			} else {
				realNameText.setText("请设置姓名");
				realNameText.setTextColor(ContextCompat.getColor(context, R.color.text_gray_9));
			}
		} catch (Exception e) {

		}
	}

}
