/*
 * Lets a parent bind an existing child account, pick their relation to the child, and go on to
 * that child's class. Relation options come from a JSON string cached in shared preferences, or
 * from the presenter's setRealtionList callback when the cache is empty. Choosing one in the
 * WheelViewDialog sets relationId. checkButtonEnable runs after every text edit and every relation
 * pick, and enables the bind button only when the username, password and relationId are all
 * non-empty. The binding result lands in setBindingChild, which either opens RJionClassActivity or
 * shows JionClassSuccessView, then refreshes the children and group lists.
 */
package com.up360.parents.android.activity.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IGroupInfoView;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.familytoshcool.GroupsListActivity;
import com.up360.parents.android.activity.ui.register.RJionClassActivity;
import com.up360.parents.android.activity.view.JionClassSuccessView;
import com.up360.parents.android.activity.view.WheelViewDialog;
import com.up360.parents.android.bean.RelationBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.dbcache.NoticeDBHelper;
import com.up360.parents.android.presenter.GroupInfoPresenterImpl;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.parents.android.utils.JsonParseUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 孩子账号绑定
 *
 */
public class MBindingChildActivity extends BaseActivity implements OnClickListener, WheelViewDialog.IPositveBtnOnclick, TextWatcher {
	@ViewInject(R.id.title_bar_text)
	private TextView title_bar_text;
	@ViewInject(R.id.binding_child_username_edit)
	private EditText childUserNameEditText;
	@ViewInject(R.id.binding_child_passwd_edit)
	private EditText childPasswdEditText;
	@ViewInject(R.id.binding_child_relation_layout)
	private RelativeLayout relationLayout;
	@ViewInject(R.id.binding_child_relation_text)
	private TextView relationTextView;
	@ViewInject(R.id.binding_child_binding_btn)
	private Button bindingButton;
	@ViewInject(R.id.binding_child_no_account_btn)
	private Button noAccountButton;
	@ViewInject(R.id.jion_class_success_view)
	private JionClassSuccessView jionClassSuccessView;
	private WheelViewDialog wheelViewDialog;
	/**
	 * Parallel to cotentList: wheel position i shows cotentList.get(i) and selects
	 * relationBeans.get(i).
	 */
	private ArrayList<RelationBean> relationBeans = new ArrayList<RelationBean>();
	/**
	 * Stays null until relations are parsed from the cache or delivered by setRealtionList.
	 */
	private ArrayList<String> cotentList;
	private UserInfoPresenterImpl userInfoPresenter;
	private IGroupInfoPresenter groupInfoPresenter;
	/**
	 * An empty string means no relation has been chosen yet; the bind click and checkButtonEnable
	 * both test for this.
	 */
	private String relationId = "";
	private NoticeDBHelper noticeDBHelper;
	private String operationType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_binding_child);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("绑定孩子账号加入班级");
		groupInfoPresenter = new GroupInfoPresenterImpl(context, iGroupInfoView);
		userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
		// An empty cached value triggers a network request. Otherwise the cached JSON is parsed,
		// and the labels are built in the same order, so wheel positions match bean indexes.
		if("".equals(sharedPreferencesUtils.getStringValues("relationlist"))){
			userInfoPresenter.getRelationList();
		}else{
			relationBeans = JsonParseUtils
                    .parseRelationJson(sharedPreferencesUtils.getStringValues("relationlist"));
			cotentList = new ArrayList<String>();
			for(int i=0;i<relationBeans.size();i++){
				cotentList.add(relationBeans.get(i).getRelation());
			}
		}
		wheelViewDialog = new WheelViewDialog(context, widthScreen);
		wheelViewDialog.setPositveBtnOnclick(this);
		// The button starts disabled and is only switched on by checkButtonEnable.
		bindingButton.setEnabled(false);
		noticeDBHelper = NoticeDBHelper.install(this);
	}

	@Override
	protected void setListener() {
		relationLayout.setOnClickListener(this);
		relationTextView.setOnClickListener(this);
		bindingButton.setOnClickListener(this);
		noAccountButton.setOnClickListener(this);
		childUserNameEditText.addTextChangedListener(this);
		childPasswdEditText.addTextChangedListener(this);
		jionClassSuccessView
				.setOnJionClassSuccessClick(new JionClassSuccessView.OnJionClassSuccessClick() {

					@Override
					public void intoClass() {
						Bundle bundle = new Bundle();
						// The null-safe comparison matters because initData can leave
						// operationType null. Only this exact source string adds
						// isIntentMainActivity=true for GroupsListActivity.
						if(operationType != null && operationType.equals("com.up360.parents.android.activity.RRegisterSuccessActivity/MBindingChildActivity")){
							bundle.putBoolean("isIntentMainActivity", true);
						}
						activityIntentUtils.turnToNextActivity(GroupsListActivity.class, bundle);
					}

					@Override
					public void closeView() {
						activityIntentUtils.turnToNextActivity(MainActivity.class);
					}

				});
	}

	@Override
	protected void initData() {
		// When the intent has no extras, getExtras() returns null, and the exception is swallowed,
		// leaving operationType as "". When extras exist without the key, getString gives null.
		try{
			Bundle bundle = getIntent().getExtras();
			operationType = bundle.getString("operationType");
		}catch(Exception e){

		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj is cast to ResponseResult. Only result code 100 shows its message as a toast,
		// and the method always reports the message as not handled.
		ResponseResult result = (ResponseResult) msg.obj;
		switch (result.getResult()) {
		case 100:
			ToastUtil.show(context, result.getMsg());
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.binding_child_relation_layout:
		case R.id.binding_child_relation_text:
			// The layout and the text both open the same non-cyclic wheel; the answer comes back
			// in onPositveBtnOnclick(int, int).
			wheelViewDialog.createWheelDialogNoCyclic(cotentList, "请选择关系",
					R.id.binding_child_relation_layout);
			relationTextView.requestFocus();
			break;
		case R.id.binding_child_no_account_btn:
			Bundle bundle = new Bundle();
			// Tells RJionClassActivity which screen sent the user, for a child who has no account
			// yet.
			bundle.putString("operationType", 
					"com.up360.parents.android.activity.MBindingChildActivity");
			activityIntentUtils.turnToActivity(RJionClassActivity.class, bundle);
			break;
		case R.id.binding_child_binding_btn:
			// Without a relation, a toast is shown and no request is sent.
			if("".equals(relationId)){
				ToastUtil.show(context, "请选择与孩子关系");
				return;
			}
			// Inputs are trimmed here, but checkButtonEnable counts untrimmed length, so a field
			// holding only spaces enables the button and is sent as an empty string.
			userInfoPresenter.bindingChild(
					childUserNameEditText.getText().toString().trim(),
					childPasswdEditText.getText().toString().trim(), relationId);
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPositveBtnOnclick(int id, int wheeViewId) {
		// id is the chosen wheel position and indexes relationBeans directly; the relation's id
		// and its label are copied out.
		relationId = relationBeans.get(id).getId();
		relationTextView.setText(relationBeans.get(id).getRelation());
		checkButtonEnable();
	}

	@Override
	public void onPositveBtnOnclick(int oldValue, int newValue, int wheeViewId) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		checkButtonEnable();
	}

	private void checkButtonEnable() {
		String userName = childUserNameEditText.getText().toString();
		String password = childPasswdEditText.getText().toString();
		// Example: username "amy", password "" and relationId "3" give false, so the button is
		// disabled and drawn grey. Any non-empty password with the same values enables it and
		// draws it green.
		boolean enable = null != userName
				&& null != password
				&& null != relationId
				&& userName.length() > 0
				&& password.length() > 0
				&& relationId.length() > 0;
		if(enable){
			bindingButton.setEnabled(true);
			bindingButton.setBackgroundResource(R.drawable.btn_round_corner_green_selector);
			bindingButton.setTextColor(Color.rgb(255, 255, 255));
		}else{
			bindingButton.setEnabled(false);
			bindingButton.setBackgroundResource(R.drawable.btn_authcode_unclick);
			bindingButton.setTextColor(Color.rgb(212, 206, 207));
		}
	}

	private IUserInfoView iUserInfoView = new IUserInfoView() {
		@Override
		public void setRealtionList(
				ArrayList<RelationBean> realtionList) {
			// Replaces any cached list and rebuilds the labels, keeping the two lists
			// index-aligned.
			relationBeans = realtionList;
			cotentList = new ArrayList<String>();
			for(int i=0;i<relationBeans.size();i++){
				cotentList.add(relationBeans.get(i).getRelation());
			}
		};

		@Override
		public void setBindingChild(UserInfoBean child) {
			// A child with no classes is sent on to join one, with the child serialized into the
			// bundle. Otherwise notices of type 1 are deleted and the success view shows the
			// child's name, account and plaintext password.
			if(child.getClasses() == null || child.getClasses().size() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("operationType", "com.up360.parents.android.activity.MChildInfoOfBindingActivity");
                bundle.putSerializable("child", child);
                activityIntentUtils.turnToNextActivity(RJionClassActivity.class, bundle);
            } else {
                noticeDBHelper.deleteNoticeByType(1);
                jionClassSuccessView.setVisibility(View.VISIBLE);
                jionClassSuccessView.setUserName(child.getRealName(),child.getAccount(),child.getPasswordPlaintext());
            }
			// Runs in both branches, so the children and group lists are refreshed whichever
			// screen follows.
			userInfoPresenter.getChildren(true);
			groupInfoPresenter.getGroupListInfo(true);
		}

		@Override
		public void onGetChildrenSuccess(ArrayList<UserInfoBean> children) {
			// The broadcast lets other components that listen for this action know the children
			// data has changed.
			Intent intent = new Intent("com.up360.parents.intent.action.children_info_changed");
			context.sendBroadcast(intent);
		};
	};

	private IGroupInfoView iGroupInfoView = new IGroupInfoView() {

	};

}
