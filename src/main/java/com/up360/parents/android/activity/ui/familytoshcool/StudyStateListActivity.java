/*
 * Shows study-state entries from a local database, but only after the user-info presenter reports
 * that the account has children. onCreate creates the presenter, the database helper and the
 * adapter, adds a hidden share view, and then requests the children. The answer arrives in
 * onGetChildrenSuccess, which picks the empty-state layout to show or loads the first batch of
 * entries. That batch, and each later pull-down, is read with lastNoticeId as the key and
 * prepended to mStudyStateList. The adapter's playback is stopped on back, on pause and before new
 * rows are prepended.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.StudyStateListAdapter;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.mine.MBindingChildActivity;
import com.up360.parents.android.activity.view.UPShareView;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.bean.StudyStateBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.dbcache.StudyStateDbHelper;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;

import java.util.ArrayList;
import java.util.LinkedList;

public class StudyStateListActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.study_state_list)
    private PullToRefreshListView pullToRefreshListView;
    @ViewInject(R.id.main_layout)
    private RelativeLayout mainLayout;// 活动主体布局
	@ViewInject(R.id.bind_child)
	private TextView mBindChild;
	@ViewInject(R.id.no_child_layout)
	private View NoChildLayout;
	@ViewInject(R.id.no_study_state_layout)
	private View NoStudyStateLayout;
	private ListView mStudyStateListView;
	private StudyStateListAdapter mAdapter;

	private UserInfoPresenterImpl userInfoPresenter;
	private LinkedList<StudyStateBean> mStudyStateList = new LinkedList<StudyStateBean>();
	private StudyStateDbHelper studyStateDbHelper;
	/**
	 * Key passed to getStudyState; it starts at 0 and, after each load, becomes the noticeId of
	 * the front row of mStudyStateList.
	 */
	private long lastNoticeId = 0;
	private UPShareView mUPShareView;
	
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_state_list);
        ViewUtils.inject(this);
        init();
        userInfoPresenter = new UserInfoPresenterImpl(context,iUserInfoView);
        studyStateDbHelper = StudyStateDbHelper.getInstance(this);
        mStudyStateListView =  pullToRefreshListView.getRefreshableView();
        mAdapter = new StudyStateListAdapter(context);
        // addShareView calls mAdapter.setShareView, so it must come after the adapter is created.
        addShareView();
        pullToRefreshListView.setScrollLoadEnabled(true);
        mStudyStateList.clear();
        // The list is filled only when this request answers through onGetChildrenSuccess.
        userInfoPresenter.getChildren(false);
    }

    // 实列化view接口
    private IUserInfoView iUserInfoView = new IUserInfoView() {
		
		@Override
		public void onScanQRCodeResult(String result) {
			if(result.equals("success")){
				Toast.makeText(context, "扫描二维码成功", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.prompt_msg_1)
							, Toast.LENGTH_LONG).show();
			}
		}
		
		@Override
		public void onGetChildrenSuccess(ArrayList<UserInfoBean> children) {
			// With no children, the bind prompt is shown and the no-state layout hidden, and
			// nothing is read from the database.
			if(children==null || children.size()==0){
				NoChildLayout.setVisibility(View.VISIBLE);
				NoStudyStateLayout.setVisibility(View.GONE);
			}else{
				NoChildLayout.setVisibility(View.GONE);
				ArrayList<StudyStateBean> studyStates = studyStateDbHelper.getStudyState(lastNoticeId);
				// A null result leaves both layouts as they were.
				if(studyStates!=null){
					if(studyStates.size()==0){//首次无学习状态
						NoStudyStateLayout.setVisibility(View.VISIBLE);
					}else{//首次有学习状态
						NoStudyStateLayout.setVisibility(View.GONE);
						//加载数据库中的学习动态
						for (int i = 0; i < studyStates.size(); i++) {
							// Rows are pushed to the front: [x, y, z] becomes [z, y, x], and
							// lastNoticeId then takes z's id.
							mStudyStateList.addFirst(studyStates.get(i));
						}
						if(mStudyStateList.size()>0){
						    lastNoticeId = mStudyStateList.get(0).getNoticeId();
						}
						//更新未读为已读
						studyStateDbHelper.setAllReaded();
						// The adapter gets the list view before it is attached, and clearTo fills
						// it only after it is attached.
						mAdapter.setListView(mStudyStateListView);
						mStudyStateListView.setAdapter(mAdapter);
						mAdapter.clearTo(mStudyStateList);
						if(mAdapter.getCount()>0){
							mStudyStateListView.setSelection(mAdapter.getCount() - 1);
						}
						// Further loading comes only from pull-down, so the footer's load-more
						// state is turned off.
						pullToRefreshListView.setHasMoreData(false);
						pullToRefreshListView.hideFooter();
					}
				}
			}
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_child:
			//跳转到绑定小孩页面
			Bundle bundle = new Bundle();
			bundle.putString("operationType", "add_child"); //添加孩子
			activityIntentUtils.turnToActivity(MBindingChildActivity.class,bundle);
			break;

		default:
			break;
		}
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("学习动态");
	}

    @Override
    protected void setListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	ArrayList<StudyStateBean> ssbs = studyStateDbHelper.getStudyState(lastNoticeId);
            	LinkedList<StudyStateBean> linkedSsbs = new LinkedList<StudyStateBean>();
            	// With nothing newer to read, scroll loading is turned off and the list jumps to
            	// its first row.
            	if(ssbs==null || ssbs.size()==0){
            		pullToRefreshListView.setScrollLoadEnabled(false);
            		if(mAdapter.getCount()>0){
            		    mStudyStateListView.setSelection(0);
            		}
            	}else{
            		mAdapter.stopPlaying();
            		for (int i = 0; i < ssbs.size(); i++) {
            			mStudyStateList.addFirst(ssbs.get(i));
            			// linkedSsbs is built the same way, so it matches the new front of
            			// mStudyStateList and can be placed on top of the adapter's rows.
            			linkedSsbs.addFirst(ssbs.get(i));
            		}
            		// The key moves to the new front row, so the next pull asks from there.
            		lastNoticeId = mStudyStateList.get(0).getNoticeId();
            		mAdapter.appendToTopList(linkedSsbs);
            		pullToRefreshListView.setScrollLoadEnabled(true);
            		if(mAdapter.getCount()>0&&ssbs.size()>0){
            			// Selecting index ssbs.size() - 1 keeps the previously top row just below
            			// the new rows; with 4 new rows, index 3 is selected.
            			mStudyStateListView.setSelection(ssbs.size()-1);
            		}
            	}
                // Both refresh states are ended in either branch, so neither indicator is left
                // spinning.
                pullToRefreshListView.onPullDownRefreshComplete();
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.setHasMoreData(false);
                pullToRefreshListView.hideFooter();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up reads nothing and only ends its indicator.
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.setHasMoreData(false);
                pullToRefreshListView.hideFooter();
            }
        });
        mBindChild.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }
    @Override
    public void backBtnOnclick(View view) {
    	// Playback is stopped on each way of leaving: back button, system back and pause.
    	mAdapter.stopPlaying();
    	super.backBtnOnclick(view);
    }
    @Override
    public void onBackPressed() {
    	mAdapter.stopPlaying();
    	super.onBackPressed();
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	mAdapter.stopPlaying();
    }

	private void addShareView(){
		// The share view is added hidden and full-size over the main layout, and the adapter is
		// given it to show.
		mUPShareView = new UPShareView(context, null);
		mUPShareView.setVisibility(View.GONE);
		mainLayout.addView(mUPShareView,new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		mAdapter.setShareView(mUPShareView);
	}
}
