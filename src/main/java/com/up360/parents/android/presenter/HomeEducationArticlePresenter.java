/*
 * Sends article-list and article-type requests for the parents' school section to a
 * HomeEducationArticleModelImpl that reports back to this presenter. Each success callback hands
 * its data unchanged to the view. The listener interface shown has no failure method, so only
 * successes reach the view.
 */
package com.up360.parents.android.presenter;

import android.content.Context;

import com.up360.parents.android.activity.interfaces.AHomeEducationArticleView;
import com.up360.parents.android.bean.ParentsSchoolArticleTypeBean;
import com.up360.parents.android.bean.ParentsSchoolBeans;
import com.up360.parents.android.model.impl.HomeEducationArticleModelImpl;
import com.up360.parents.android.model.interfaces.IHomeEducationArticleModel;
import com.up360.parents.android.presenter.interfaces.IHomeEducationArticlePresenter;
import com.up360.parents.android.presenter.interfaces.OnHomeEducationArticleListener;

import java.util.ArrayList;
import java.util.List;

public class HomeEducationArticlePresenter extends BasePresenter implements
		OnHomeEducationArticleListener, IHomeEducationArticlePresenter {
	private AHomeEducationArticleView mView;
	private IHomeEducationArticleModel mModel;

	public HomeEducationArticlePresenter(Context context,AHomeEducationArticleView mView) {
		super(context);
		this.mView=mView;
		// The presenter is the model's listener, so results return through the two on…Success
		// methods.
		mModel=new HomeEducationArticleModelImpl(context, this);
	}

	@Override
	public void getArticleList(long articleTypeId, int pageIdx,
			List<String> tips, long keywordId, String keywordStr) {
		// Every paging and filter argument is passed through unchanged, so the model is
		// responsible for checking them.
		mModel.getArticleList(articleTypeId, pageIdx, tips, keywordId, keywordStr);
	}

	@Override
	public void getArticleTypeList() {
		mModel.getArticleTypeList();
	}

	@Override
	public void onGetArticleListSuccess(ParentsSchoolBeans parentsSchoolBeans) {
		mView.setArticles(parentsSchoolBeans);
	}

	@Override
	public void onGetArticleTypeListSuccess(
			ArrayList<ParentsSchoolArticleTypeBean> list) {
		mView.onGetArticleTypeListSuccess(list);
	}

}
