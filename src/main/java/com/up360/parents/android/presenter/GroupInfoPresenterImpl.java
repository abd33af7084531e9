/*
 * Routes group-list requests and group filtering to a GroupInfoModelImpl and sends its results to
 * the view through a private listener. Asynchronous results reach the view as setGroupListInfo or
 * nullData. The three getGroupListOf… methods return filtered lists straight from the model. This
 * class does not extend BasePresenter.
 */
package com.up360.parents.android.presenter;

import android.content.Context;

import com.up360.parents.android.activity.interfaces.IGroupInfoView;
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.model.impl.GroupInfoModelImpl;
import com.up360.parents.android.model.interfaces.GroupInfoModel;
import com.up360.parents.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.parents.android.presenter.interfaces.OnGroupInfoListener;

import java.util.List;

public class GroupInfoPresenterImpl implements IGroupInfoPresenter {

	private GroupInfoModel groupInfoModel;
	private IGroupInfoView iGroupInfoView;
	
	public GroupInfoPresenterImpl(Context context,IGroupInfoView iGroupInfoView) {
		this.iGroupInfoView=iGroupInfoView;
		// onGroupInfoListener is already initialized here, because field initializers run before
		// the constructor body.
		groupInfoModel=new GroupInfoModelImpl(context, onGroupInfoListener);
	}
	
	@Override
	public void getGroupListInfo(boolean isNeedLoadHxList) {
		// The flag is passed unchanged; the result arrives later through onSuccess or onNullData.
		groupInfoModel.getGroupListInfo(isNeedLoadHxList);
	}

	@Override
	public List<GroupBean> getGroupListOfMaster(List<GroupBean> list) {
		return groupInfoModel.getGroupListOfMaster(list);
	}

	@Override
	public List<GroupBean> getGroupListOfClass(List<GroupBean> list) {
		return groupInfoModel.getGroupListOfClass(list);
	}

	@Override
	public List<GroupBean> getGroupListOfClassAndMasterBeans(List<GroupBean> list) {
		// Delegates to the model method named getGroupListOfClassAndMaster.
		return groupInfoModel.getGroupListOfClassAndMaster(list);
	}

	@Override
	public void initClassGroup() {
		groupInfoModel.initClassGroup();
	}

	/**
	 * Bridges model callbacks to the view.
	 */
	private OnGroupInfoListener onGroupInfoListener=new OnGroupInfoListener() {
		
		@Override
		public void onSuccess(List<GroupBean> list) {
			iGroupInfoView.setGroupListInfo(list);
		}

		@Override
		public void onNullData() {
			iGroupInfoView.nullData();
		}
	};


}
