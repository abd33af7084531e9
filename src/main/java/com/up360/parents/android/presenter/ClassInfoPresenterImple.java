/*
 * Passes class lookups by code, child-and-class creation and joining classes to a
 * ClassInfoModelImpl that calls back into this presenter. Successful replies go to the view's
 * matching setters. The null-data and failure callbacks do nothing. getMyChildClass is the one
 * call that returns its result directly instead of through a callback.
 */
package com.up360.parents.android.presenter;

import android.content.Context;

import com.up360.parents.android.activity.interfaces.IClassInfoView;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.model.impl.ClassInfoModelImpl;
import com.up360.parents.android.model.interfaces.ClassInfoModel;
import com.up360.parents.android.presenter.interfaces.IClassInfoPresenter;
import com.up360.parents.android.presenter.interfaces.OnClassInfoListener;

import java.util.ArrayList;

public class ClassInfoPresenterImple extends BasePresenter implements IClassInfoPresenter,OnClassInfoListener{

	private IClassInfoView iClassInfoView;
	private ClassInfoModel classInfoModel;
	
	public ClassInfoPresenterImple(Context context,IClassInfoView iClassInfoView) {
		super(context);
		this.iClassInfoView=iClassInfoView;
		// The model gets this as its listener, so replies arrive in the on… methods below.
		classInfoModel=new ClassInfoModelImpl(context, this);
	}

	@Override
	public void getClassInfoOfCode(String classCode) {
		classInfoModel.getClassInfoOfCode(classCode);
		
	}

	@Override
	public void addChildAndClass(UserInfoBean ui) {
		classInfoModel.addChildAndClass(ui);
	}

	@Override
	public void childAddClass(UserInfoBean ui,ArrayList<String> cids) {
		classInfoModel.childAddClass(ui,cids);
	}

	/**
	 * Synchronous: the list comes straight from the model with no listener round trip.
	 */
	@Override
	public ArrayList<ClassBean> getMyChildClass(ArrayList<UserInfoBean> child) {
		return classInfoModel.getMyChildClass(child);
	}

	/**
	 * Empty, so an empty reply changes nothing in the view.
	 */
	@Override
	public void onNullData() {
		
	}

	@Override
	public void onFaild() {
		
	}

	@Override
	public void onGetClassInfoOfCodeSuccess(ClassBean cb) {
		iClassInfoView.setGetClassInfoOfCode(cb);
	}

	@Override
	public void onAddChildAndClassSuccess(UserInfoBean ui) {
		iClassInfoView.setAddChildAndClass(ui);
	}

	@Override
	public void onChildAddClass() {
		iClassInfoView.setChildAddClass();
	}

}
