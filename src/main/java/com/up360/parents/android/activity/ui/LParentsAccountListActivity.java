/*
 * Lists the parent accounts passed in through the intent and logs in with whichever one is tapped.
 * A tap stores that account's name and calls LoginPresenterImpl with the account's stored
 * password. The presenter answers through iLoginView, which keeps the returned user and shows a
 * success layer naming the account. The "known" button then routes by that user's children, and
 * the bottom layout opens the image auth code page to create another parent account. The shared
 * fields account and userInfoBean carry state from the tap to the callback and then to the button.
 */
package com.up360.parents.android.activity.ui;

import com.up360.parents.android.activity.BaseActivity;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.LParentsAccountListAdapter;
import com.up360.parents.android.activity.interfaces.ILoginView;
import com.up360.parents.android.activity.ui.register.RJionClassGuideActivity;
import com.up360.parents.android.bean.GenearChild;
import com.up360.parents.android.bean.RegisterBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.LoginPresenterImpl;
import com.up360.parents.android.presenter.interfaces.ILoginPresenter;

import java.util.ArrayList;

/**
 * 展示用户多个家长账号列表
 */
public class LParentsAccountListActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.parent_account_listview)
	private ListView listView;

	private LParentsAccountListAdapter adapter;

	@ViewInject(R.id.bottom_layout)
	private RelativeLayout createLayout; // 再创建一个家长账号
	@ViewInject(R.id.successs_layout)
	private RelativeLayout successLayout; // 创建成功层
	@ViewInject(R.id.known_btn)
	private Button knowButton;
	@ViewInject(R.id.account_text)
	private TextView accountTextView;

	private ArrayList<UserInfoBean> userInfoBeans;
	private RegisterBean registerBean;
	private UserInfoBean userInfoBean;
	private ILoginPresenter loginPresenter;
	private String account;

	// 登录视图
	private ILoginView iLoginView = new ILoginView() {

		@Override
		public void login(UserInfoBean userInfoBeans) {
			successLayout.setVisibility(View.VISIBLE);
			userInfoBean = userInfoBeans;

			// The HTML places the account on its own line, coloured #f9b248.
			accountTextView.setText(Html.fromHtml("亲爱的家长，您下次可以使用！<br/>" + "<font color=\"#f9b248\">" + account + "</font><br/>直接登录哦！"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The views are injected before init(), because loadViewLayout uses listView straight
		// away.
		setContentView(R.layout.activity_l_parentsacount_list);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("选择家长账号登录");
		adapter = new LParentsAccountListAdapter(context);
		listView.setAdapter(adapter);

		loginPresenter = new LoginPresenterImpl(context, iLoginView);
	}

	@Override
	protected void setListener() {
		createLayout.setOnClickListener(this);
		knowButton.setOnClickListener(this);

		// 列表点击
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes userInfoBeans directly, so the adapter must hold the same list
				// in the same order as appended in initData.
				account = userInfoBeans.get(position).getAccount();

				loginPresenter.login(account, userInfoBeans.get(position).getPassword(), "0");
			}
		});
	}

	@Override
	protected void initData() {
		// Expects extras with "userInfoBeans" and "registerBean" as Serializable values.
		Bundle bundle = getIntent().getExtras();
		userInfoBeans = (ArrayList<UserInfoBean>) bundle.getSerializable("userInfoBeans");
		registerBean = (RegisterBean) bundle.getSerializable("registerBean");
		adapter.appendToList(userInfoBeans);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {

		case R.id.bottom_layout:
			// The create flow reuses the earlier registration data so the new account is tied to
			// it.
			bundle.putString("operationType", "get_authcode_create_parent_account");
			bundle.putSerializable("registerBean", registerBean);
			activityIntentUtils.turnToActivity(GetImageAuthCodeActivity.class, bundle);
			break;
		case R.id.known_btn:
			// 没有孩子或孩子都没有班级时，去班级引导页
			if (userInfoBean.getGenearChilds().size() == 0) {
				activityIntentUtils.turnToActivity(RJionClassGuideActivity.class);
				return;
			}

			// One child with at least one class is enough. For example, with two children having 0
			// and 1 classes, the loop stops at the second and the user goes to MainActivity.
			boolean hasClass = false;
			for (int i = 0; i < userInfoBean.getGenearChilds().size(); i++) {
				if (userInfoBean.getGenearChilds().get(i).getClasses().size() > 0) {
					hasClass = true;
					break;
				}
			}
			// Children exist but none has a class, so the user is sent to the join-class guide as
			// well.
			if (hasClass) {
				activityIntentUtils.turnToNextActivity(MainActivity.class);
			} else {
				activityIntentUtils.turnToActivity(RJionClassGuideActivity.class);
			}
			break;
		}
	}
}
