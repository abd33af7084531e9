/*
 * Lets the user choose whether to send a notice to a group or to a class, and shows only the
 * choices the user is entitled to. initData hides both buttons, then reveals the group button if
 * any stored group marks the user as master and the class button if the cached user info lists at
 * least one class. If neither check passes, an empty-state message is shown instead. A click opens
 * the matching notice editor.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.bean.UserInfoBeans;
import com.up360.parents.android.utils.UrlPath;
import com.up360.parents.android.activity.view.LoadExceptionView;

import java.util.List;

public class SendNoticeChooseActivity extends BaseActivity implements
		OnClickListener {

	@ViewInject(R.id.send_class_btn)
	private Button send_class_btn;
	@ViewInject(R.id.send_group_btn)
	private Button send_group_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_notice_choice);
		// Binds the @ViewInject button fields to the layout just set, so it must run after
		// setContentView and before any code touches send_group_btn or send_class_btn.
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("发送通知");
	}

	@Override
	protected void setListener() {
		send_group_btn.setOnClickListener(this);
		send_class_btn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		loadExceptionView = new LoadExceptionView(this);
		loadExceptionView.closeLoadExceptionView();
		boolean showNull = true;
		// Both buttons start hidden so that a button appears only when its check below passes.
		send_group_btn.setVisibility(View.GONE);
		send_class_btn.setVisibility(View.GONE);
		if (hasGroupIsMain()) {
			send_group_btn.setVisibility(View.VISIBLE);
			showNull = false;
		}
		if (hasClass()) {
			send_class_btn.setVisibility(View.VISIBLE);
			showNull = false;
		}
		// Still true only when neither check passed, e.g. no master group and an empty class list,
		// so the user sees the empty-state message rather than a blank screen.
		if (showNull) {
			loadExceptionView.showLoadNullView(null, "你当前没有通知对象，不能发通知");
		}

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.send_group_btn:
			Bundle bundle = new Bundle();
			// Only the group route passes a "path" extra, set to UrlPath.new_notice_from_main; the
			// class route starts its editor with no extras.
			bundle.putString("path", UrlPath.new_notice_from_main);
			activityIntentUtils.turnToNextActivity(
					GNewNoticeActivity.class,bundle);
			break;
		case R.id.send_class_btn:
			activityIntentUtils.turnToNextActivity(HNewNoticeActivity.class);
			break;
		}
	}
    /**
     * 判断是否有群身份是群主
     */
    public boolean hasGroupIsMain(){
        boolean hasGroupIdIsMain=false;
        List<GroupBean> groupList = getGroupList();
        if(groupList!=null){
            for (int i = 0; i <groupList.size() ; i++) {
                GroupBean groupBean=groupList.get(i);
                // Returns on the first group whose isMaster value is "1"; a null list or a list
                // with no such group falls through to false.
                if(groupBean.getIsMaster().equals("1")){
                    return true;
                }
            }
        }
        return hasGroupIdIsMain;
    }
    public boolean hasClass(){
        // Reads the user info stored as JSON under "userInfo" and counts its classes; a null or
        // empty class list gives false.
        String userStr=sharedPreferencesUtils.getStringValues("userInfo");
        UserInfoBeans userInfoBeans= JSON.parseObject(userStr,UserInfoBeans.class);
        List<ClassBean> classBeans=userInfoBeans.getClasses();
        return classBeans!=null&&classBeans.size()>0?true:false;
    }
}
