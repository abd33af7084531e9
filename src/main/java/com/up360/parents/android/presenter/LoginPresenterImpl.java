/*
 * Passes login, registration and account-install actions to a LoginModelImpl and sends the model's
 * callbacks to the login view through a private listener. Success, failure, user matching and
 * parent-account lists each map to one view method. This class does not extend BasePresenter, so
 * it has no Handler or preferences helper.
 */
package com.up360.parents.android.presenter;

import android.content.Context;

import com.up360.parents.android.activity.interfaces.ILoginView;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.model.impl.LoginModelImpl;
import com.up360.parents.android.model.interfaces.LoginModel;
import com.up360.parents.android.presenter.interfaces.ILoginPresenter;
import com.up360.parents.android.presenter.interfaces.OnLoginListener;

import java.util.ArrayList;

public class LoginPresenterImpl implements ILoginPresenter {
	/**
	 * Stored but only used in the constructor to build the model.
	 */
	private Context context;
	private ILoginView iLoginView;
	private LoginModel loginModel;
	
	public LoginPresenterImpl(Context context,ILoginView iLoginView) {
		super();
		this.context = context;
		this.iLoginView=iLoginView;
		// iLoginListener is already set when this runs, because field initializers come before the
		// constructor body.
		loginModel=new LoginModelImpl(context, iLoginListener);
	}
	
	/**
	 * presenter登陆操作
	 * @param userName
	 * @param passWord
	 * @param clientId
	 */
	@Override
	public void login(String userName, String passWord,String clientId) {
		// The clientId is passed to the model together with the credentials.
		loginModel.login(userName,passWord,clientId);
		
	}
	
	@Override
	public void loginRegister() {
		loginModel.loginRegister();
	}
	
	@Override
	public void loginInstall(UserInfoBean parentLoginBean) {
		loginModel.loginInstall(parentLoginBean);
	}
	
	private OnLoginListener iLoginListener=new OnLoginListener() {
		
		@Override
		public void onSuccess(UserInfoBean u) {
			iLoginView.login(u);
		}

		@Override
		public void onFaild() {
			iLoginView.faild();
		}

		@Override
		public void onMatchUser(UserInfoBean u) {
			iLoginView.match(u);
		}

		@Override
		public void onGetParentsAccountSuccess(ArrayList<UserInfoBean> list) {
			iLoginView.setAllParentList(list);
		}

		// An overload that also carries a login captcha string, which is passed to the matching
		// view overload.
		@Override
		public void onGetParentsAccountSuccess(ArrayList<UserInfoBean> list, String loginCaptcha) {
			iLoginView.setAllParentList(list, loginCaptcha);
		}
	};
	
}
