/*
 * Finishes a parent registration by collecting the parent's name and their relation to the child.
 * The relation list is requested from the user-info presenter at setup and cached in
 * relationBeans; a wheel dialog picks an entry, and its id goes into the RegisterBean received
 * from the previous screen. "Finish" validates the name and requires a relation before calling
 * register. The presenter then drives the rest through iUserInfoView: a successful register
 * fetches user info, and the user-info callback shows the success panel, saves the account and
 * records whether any child has a class. The "known" button logs in with that user info and picks
 * the next screen from hasClass.
 */
package com.up360.parents.android.activity.ui;

import com.up360.parents.android.activity.BaseActivity;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IClassInfoView;
import com.up360.parents.android.activity.interfaces.ILoginView;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.register.RRegisterSuccessActivity;
import com.up360.parents.android.activity.view.ClearEditText;
import com.up360.parents.android.activity.view.WheelViewDialog;
import com.up360.parents.android.bean.RegisterBean;
import com.up360.parents.android.bean.RelationBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.UserInfoBeans;
import com.up360.parents.android.presenter.ClassInfoPresenterImple;
import com.up360.parents.android.presenter.LoginPresenterImpl;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.presenter.interfaces.IClassInfoPresenter;
import com.up360.parents.android.presenter.interfaces.ILoginPresenter;
import com.up360.parents.android.utils.InputValidateUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;

public class LPrefectParentInfoActivity extends BaseActivity implements View.OnClickListener ,WheelViewDialog.IPositveBtnOnclick{
	@ViewInject(R.id.name_edit)
	private ClearEditText nameEditText;
	@ViewInject(R.id.relation_text)
	private TextView relationTextView;
	@ViewInject(R.id.relation_layout)
	private RelativeLayout relationLayout;
	/**完成*/
	@ViewInject(R.id.finish_btn)
	private Button finishButton;
	private RegisterBean registerBean;
	private UserInfoBean userInfoBean;
	@ViewInject(R.id.successs_layout)
	private RelativeLayout successLayout;
	@ViewInject(R.id.account_text)
	private TextView accountTextView;
	private WheelViewDialog wheelViewDialog;
	private IClassInfoPresenter classInfoPresenter;
	private ILoginPresenter loginPresenter;
	private UserInfoPresenterImpl userInfoPresenter;
	/**知道了*/
	@ViewInject(R.id.known_btn)
	private Button knowButton;
	//是否有班级
	private boolean hasClass = false;

	/**
	 * Starts empty, so the relation dialog shows no entries until setRealtionList delivers the
	 * list.
	 */
	private ArrayList<RelationBean> relationBeans = new ArrayList<RelationBean>();

	private IUserInfoView iUserInfoView = new IUserInfoView() {
		@Override
		public void setRealtionList(ArrayList<RelationBean> relationList) {
			relationBeans = relationList;
		}
		@Override
		public void setRegisterView(UserInfoBeans userInfoBeans){
			//注册成功   获取userInfo信息
			userInfoPresenter.getUserInfo(context,true);
		}
		@Override
		public void setUserInfo(UserInfoBean userInfoBeans){
			userInfoBean = userInfoBeans;
			successLayout.setVisibility(View.VISIBLE);
			// Builds HTML that shows the registered account in the highlight colour and tells the
			// parent the password is the student account password.
			accountTextView.setText(Html.fromHtml("亲爱的家长，欢迎您加入我们！<br/>您的账号为：<font color=\"#f9b248\">" + registerBean.getAccount() + "</font><br/>密码为学生账号密码呦！！！"));
			// Saves the account under "userName" in shared preferences.
			sharedPreferencesUtils.putStringValues("userName",registerBean.getAccount());
			// hasClass becomes true when getMyChildClass returns at least one class for the
			// children in the returned user info; otherwise it is false.
			if(classInfoPresenter.getMyChildClass(userInfoBeans.getChildren()).size()>0){
				hasClass = true;
			}else{
				hasClass = false;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_l_prefect_parent_info);
		ViewUtils.inject(this);
		init();
	}
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("完善家长资料");
        // These listeners override nothing. The screen only calls loginInstall and getMyChildClass
        // directly and uses what they return.
        loginPresenter = new LoginPresenterImpl(context,new ILoginView(){});
		userInfoPresenter = new UserInfoPresenterImpl(context,iUserInfoView);
        // Asynchronous; the result replaces relationBeans through setRealtionList.
        userInfoPresenter.getRelationList();
		classInfoPresenter = new ClassInfoPresenterImple(context,new IClassInfoView(){});
		wheelViewDialog = new WheelViewDialog(context, widthScreen);
		wheelViewDialog.setPositveBtnOnclick(this);
	}

	@Override
	protected void setListener() {
		finishButton.setOnClickListener(this);
		knowButton.setOnClickListener(this);
		relationLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		 registerBean = (RegisterBean) getIntent().getExtras().getSerializable("registerBean");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.finish_btn:
				// The checks run in order: empty, then shorter than 2, longer than 10, then
				// non-Chinese. For example, one character fails the length check and "张三" passes
				// it. Length counts chars after trimming.
				if("".equals(nameEditText.getText().toString().trim())){
					ToastUtil.show(context, "请输入姓名！");
				}else if (nameEditText.getText().toString().trim().length()<2){
					ToastUtil.showToast(this,"姓名长度请控制在2到10位汉字以内");
				}else if (nameEditText.getText().toString().trim().length()>10){
					ToastUtil.showToast(this,"姓名长度请控制在2到10位汉字以内");
				}else if (!InputValidateUtils.isChinese(nameEditText.getText().toString().trim())){
					ToastUtil.showToast(this,"姓名中不能包含数字、字母或特殊字符");
				}else{
					// The relation stays null until a wheel choice sets it in onPositveBtnOnclick,
					// so registering without a choice is blocked here.
					if(registerBean.getRelation()==null){
						ToastUtil.show(context, "请选择关系！");
						return;
					}
					registerBean.setNickName(nameEditText.getText().toString().trim());
					registerBean.setUserType("G");
					userInfoPresenter.register(registerBean);

				}
				break;
			case R.id.known_btn:
				loginPresenter.loginInstall(userInfoBean);

				// With a class the user goes straight to MainActivity; otherwise
				// RRegisterSuccessActivity opens with hasClass set to false.
				if(hasClass){
					activityIntentUtils.turnToNextActivity(MainActivity.class);
				}else{
					Bundle bundle = new Bundle();
					bundle.putBoolean("hasClass",hasClass);
					activityIntentUtils.turnToActivity(RRegisterSuccessActivity.class, bundle);
				}
				break;
			case R.id.relation_layout:
				// The list is rebuilt on each tap from the current relationBeans, so a list that
				// arrived late is still shown. Its order matches relationBeans index for index,
				// which the selection callback depends on.
				cotentList = new ArrayList<String>();
				for(int i=0;i<relationBeans.size();i++){
					cotentList.add(relationBeans.get(i).getRelation());
				}
				// The id passed here comes back as id in the callback, which ignores it.
				wheelViewDialog.createWheelDialogNoCyclic(cotentList, "请选择关系",R.id.child_info_relation_layout);
				break;
			default:
				break;
		}
	}

	private ArrayList<String> cotentList;
	/**
	 * This is the multi-wheel callback. This screen opens only a single-wheel dialog, which
	 * reports through the two-argument form.
	 */
	@Override
	public void onPositveBtnOnclick(int wheelIndex, int position, int id) {

	}

	@Override
	public void onPositveBtnOnclick(int position, int id) {
		// position indexes relationBeans directly because cotentList was built in the same order.
		// The relation id is what gets registered, and its name is shown.
		registerBean.setRelation(relationBeans.get(position).getId());
		relationTextView.setText(relationBeans.get(position).getRelation());
	}
}
