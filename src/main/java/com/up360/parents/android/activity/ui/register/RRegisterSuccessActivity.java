/*
 * Shows the post-registration screen and routes the new parent onward depending on whether the
 * child is already in a class. Views are injected before init(), the title is hidden and a
 * children request starts, and the intent's hasClass flag picks the texts and what the main button
 * does. The children list arrives later through iUserInfoView and is read only when the button is
 * tapped, so a tap before it arrives sees null. The back key is consumed, so the user must leave
 * through one of the offered buttons.
 */
package com.up360.parents.android.activity.ui.register;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.mine.MBindingChildActivity;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;

import java.util.ArrayList;

public class RRegisterSuccessActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.register_success_text)
	private TextView textView;
	@ViewInject(R.id.register_success_hint_text)
	private TextView hintTextView;
	@ViewInject(R.id.register_success_look_text)
	private TextView lookTextView;
	@ViewInject(R.id.register_success_add_btn)
	private Button addButton;
    private UserInfoPresenterImpl userInfoPresenter;
	/**
	 * Null until the children callback runs, and it stays null if that callback never runs.
	 */
	private ArrayList<UserInfoBean> mChildren;
	/**
	 * Copied from the intent's hasClass extra in initData and read again on every button tap.
	 */
	private boolean hasClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_r_success);
		// Injection runs before init() so the @ViewInject fields are already set when any setup
		// code touches them.
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		getTabTitleTextView().setVisibility(View.GONE);
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        // The request is asynchronous, and its result lands in mChildren through iUserInfoView.
        userInfoPresenter.getChildren(true);
	}

	@Override
	protected void setListener() {
		addButton.setOnClickListener(this);
        lookTextView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		// A missing hasClass extra reads as false, which selects the bind-and-join texts and
		// branch.
		hasClass = bundle.getBoolean("hasClass");
		if (hasClass) {
			setTitleText("注册成功");
			textView.setText("注册成功");
			hintTextView.setText(Html.fromHtml("你的孩子已加入班级，可以去<font color=\"#67a452\">班级群</font>和<br>老师、其他学生家长沟通交流"));
			addButton.setText("去班级群聊聊");
            lookTextView.setVisibility(View.INVISIBLE);
		} else {
			setTitleText("注册成功");
			textView.setText("注册成功");
			hintTextView.setText(Html.fromHtml("绑定你的孩子，快快加入班级，可以接收<br>孩子的<font color=\"#67a452\">班级通知</font>和<font color=\"#67a452\">作业信息</font>呦！"));
			addButton.setText("立即加入班级");
            lookTextView.setVisibility(View.VISIBLE);
            lookTextView.setText(Html.fromHtml("暂时不加入班级，<font color=\"#67a452\">先随便看看>></font>"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_success_add_btn:
			if (hasClass) {
				activityIntentUtils.turnToNextActivity(MainActivity.class);
			} else {
				// An empty loaded list means no child is bound yet, so binding comes first. A null
				// list (not loaded yet) or a non-empty one falls through to RJionClassActivity.
				if(mChildren != null && mChildren.size() == 0) {
					activityIntentUtils.turnToActivity(MBindingChildActivity.class);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("operationType", "com.up360.parents.android.activity.RRegisterSuccessActivity/MBindingChildActivity");
					activityIntentUtils.turnToActivity(RJionClassActivity.class, bundle);
				}
			}
			break;
        case R.id.register_success_look_text:
            // Leaves for the main page without joining a class; this text is visible only when
            // hasClass is false.
            activityIntentUtils.turnToActivity(MainActivity.class);
            break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is swallowed on this screen
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetChildrenSuccess(ArrayList<UserInfoBean> userInfoBeans) {
            mChildren = userInfoBeans;
        }
    };
}
