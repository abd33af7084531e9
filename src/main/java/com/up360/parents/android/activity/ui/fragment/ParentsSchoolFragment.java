package com.up360.parents.android.activity.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.TabBarFragmentAdapter;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.LoadExceptionView;
import com.up360.parents.android.activity.view.SyncHorizontalScrollView;
import com.up360.parents.android.bean.ColumnBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.UserInfoBeans;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.config.UmengIdConstants;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParentsSchoolFragment extends BaseFragment implements View.OnClickListener {

	private int currentIndicatorLeft = 0;

	private TabBarFragmentAdapter mAdapter;
	private RelativeLayout tabBarLyaout;
	private SyncHorizontalScrollView tabBarScrollView;
	private RadioGroup tabBarRadio;
	private ImageView tabBarIndicatorImage;
	private ImageView tabBarNavLeftImage;
	private ImageView tabBarNavRightImage;

	private ViewPager mViewPager;

	private View tabLineView;
	private ArrayList<Fragment> fragments;

	/**
	 * 加载错误视图
	 */
	private LoadExceptionView loadExceptionView;

	/**
	 * 视图根布局
	 */
	private View parentView;
	public ArrayList<ColumnBean> classifyBeans = new ArrayList<ColumnBean>();
	/**
	 * 标题栏左按钮
	 */
	private RelativeLayout titleLeftBtn;

	private CircleImageView set_head_image_v;

	/**
	 * 宿主activity
	 */
	public MainActivity mainActivity;
	/**
	 * 指示标宽度
	 */
	private int indicatorWidth;
	private UserInfoBean userInfoBeans;
	private long maxId = 0;
	private int day = 500;
	private UserInfoPresenterImpl iUserInfoPresenter = null;
    private String oldSubState;
	private boolean FIRST_LOAD_LIST;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mainActivity = (MainActivity) activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_parents_school, container, false);
		loadExceptionView = new LoadExceptionView(mainActivity);

		String key = "ages" + SystemConstants.USER_ID;
		oldSubState = mainActivity.sharedPreferencesUtils.getStringValues(key);
		requestClassify();
		return parentView;
	}

	@Override
	protected void loadViewLayout() {

	}


	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}

	public void initViews() {
		tabBarLyaout = (RelativeLayout) parentView.findViewById(R.id.title_bar_layout);
		tabBarScrollView = (SyncHorizontalScrollView) parentView.findViewById(R.id.tab_bar_scrollview);
		tabBarRadio = (RadioGroup) parentView.findViewById(R.id.tab_bar_radio);
		tabBarIndicatorImage = (ImageView) parentView.findViewById(R.id.tab_bar_indicator_image);
		tabBarNavLeftImage = (ImageView) parentView.findViewById(R.id.tab_bar_nav_left_image);
		tabBarNavRightImage = (ImageView) parentView.findViewById(R.id.tab_bar_nav_right_image);

		tabLineView = parentView.findViewById(R.id.line_view);
		mViewPager = (ViewPager) parentView.findViewById(R.id.mViewPager);
		mViewPager.setCurrentItem(0);
		fragments = new ArrayList<Fragment>();
		FIRST_LOAD_LIST = mainActivity.sharedPreferencesUtils.getBooleanValues("FIRST_LOAD_LIST", true);
		if(!FIRST_LOAD_LIST){
			mViewPager.setOffscreenPageLimit(classifyBeans.size());
		}
		mainActivity.sharedPreferencesUtils.putBooleanValues("FIRST_LOAD_LIST", false);
		if (classifyBeans != null) {
			for (int i = 0; i < classifyBeans.size(); i++) {
				ParentsSchoolItemFragment homeItemFragment = new ParentsSchoolItemFragment();
				fragments.add(homeItemFragment);
			}
		}
		MobclickAgent.onEvent(context, UmengIdConstants.UMENG_FMILY_KNOWLEDGE);
		int div = 4;
		if (classifyBeans.size() < 4) {
			div = classifyBeans.size();
		}

		if(div !=0){
			DisplayMetrics dm = new DisplayMetrics();
			mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			indicatorWidth = dm.widthPixels / div;
			ViewGroup.LayoutParams cursor_Params = tabBarIndicatorImage.getLayoutParams();
			cursor_Params.width = indicatorWidth;
			tabBarIndicatorImage.setLayoutParams(cursor_Params);
			tabBarScrollView.setSomeParam(tabBarLyaout, tabBarNavLeftImage, tabBarNavRightImage, mainActivity);
			for (int i = 0; i < classifyBeans.size(); i++) {
				ParentsSchoolItemFragment homeItemFragment = (ParentsSchoolItemFragment) fragments.get(i);
				homeItemFragment.setContentTypeId(classifyBeans.get(i).getTypeId());
			}
			mAdapter = new TabBarFragmentAdapter(mainActivity.getSupportFragmentManager(), mViewPager, fragments);

			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int arg0) {
					if (tabBarRadio != null && tabBarRadio.getChildCount() > arg0) {
						((RadioButton) tabBarRadio.getChildAt(arg0)).performClick();
					}
					if(classifyBeans != null){
						ParentsSchoolItemFragment parentsSchoolItemFragment = (ParentsSchoolItemFragment) fragments.get(arg0);
						parentsSchoolItemFragment.setContentTypeId(classifyBeans.get(arg0).getTypeId());
					}
					if(arg0 == 0){
						MobclickAgent.onEvent(context,UmengIdConstants.UMENG_FMILY_KNOWLEDGE);
					}else if(arg0 == 1){
						MobclickAgent.onEvent(context,UmengIdConstants.UMENG_HAPPY_GROWING);
					}else if(arg0 == 2){
						MobclickAgent.onEvent(context,UmengIdConstants.UMENG_VIEW_HORIZON);
					}
				}
			});

			tabBarRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (tabBarRadio.getChildAt(checkedId) != null) {
						TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, ((RadioButton) tabBarRadio.getChildAt(checkedId)).getLeft(), 0f, 0f);
						animation.setInterpolator(new LinearInterpolator());
						animation.setDuration(100);
						animation.setFillAfter(true);
						tabBarIndicatorImage.startAnimation(animation);

						mViewPager.setCurrentItem(checkedId);
						currentIndicatorLeft = ((RadioButton) tabBarRadio.getChildAt(checkedId)).getLeft();
						if (checkedId >= 2) {
							tabBarScrollView.smoothScrollTo((checkedId > 1 ? ((RadioButton) tabBarRadio.getChildAt(checkedId)).getLeft() : 0) - ((RadioButton) tabBarRadio.getChildAt(2)).getLeft(), 0);
						}

					}
				}
			});

			// 设置头像和左按钮的监听器
			titleLeftBtn = (RelativeLayout) parentView.findViewById(R.id.title_bar_left_btn);
			set_head_image_v = (CircleImageView) parentView.findViewById(R.id.set_head_image_v);
			if (iUserInfoPresenter == null) {
				iUserInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
				if (mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
					iUserInfoPresenter.getUserInfo(context, false);
				}
			}

			titleLeftBtn.setOnClickListener(this);
		}
	}

	/**
	 * 向滑动条中填充内容
	 */
	private void initTabBarData() {
		// 清除之前的内容
		tabBarRadio.removeAllViews();
		for (int i = 0; i < classifyBeans.size(); i++) {
			RadioButton rb = (RadioButton) mainActivity.inflater.inflate(R.layout.item_tab_bar_radiogroup, null);
			rb.setId(i);
			rb.setText(classifyBeans.get(i).getTypeName());
			if (i == 0) {
				rb.setChecked(true);
			}
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			tabBarRadio.addView(rb);
		}
	}

	private void initChildView(ArrayList<ColumnBean> classifyBeans) {
		if (classifyBeans != null && classifyBeans.size() > 0) {
			initViews();
			initTabBarData();
			tabLineView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_bar_left_btn:
				mainActivity.mineDrawerLayout.openDrawer(Gravity.LEFT);
				break;
			case R.id.load_fail:
				requestClassify();
				break;
		}
	}

	private IUserInfoView iUserInfoView = new IUserInfoView() {
		@Override
		public void setUserInfo(UserInfoBean userInfo) {
			userInfoBeans = userInfo;
			if (userInfoBeans != null) {
				if (userInfoBeans.getDataOrigin().equals("10")
						|| userInfoBeans.getDataOrigin().equals("11")
						|| userInfoBeans.getDataOrigin().equals("12")) {
					mainActivity.bitmapUtils.display(set_head_image_v, userInfoBeans.getAvatar() + "");
				} else {
					mainActivity.bitmapUtils.display(set_head_image_v, userInfoBeans.getAvatar() + "");
				}
			}
		}
	};



	@Override
	public void onResume() {
		super.onResume();
		if (mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
			String key = "ages" + SystemConstants.USER_ID;
			String newSubState = mainActivity.sharedPreferencesUtils.getStringValues(key);
			if(!oldSubState.equals(newSubState)){
				clearUnReadColumnMap();
				requestClassify();
				oldSubState = newSubState;
				if (SystemConstants.USER_ID != 0) {
					upLoadSub();
				}
			}
		}

	}

	/**
	 * 获取栏目数据
	 */
	public void requestClassify() {
		RequestParams requestParams = new RequestParams();
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		List<String> ageArea = mainActivity.getMySubIds();
		maxId = getMaxId(null);
		paramsMap.put("day", day);
		paramsMap.put("maxId", maxId);
		paramsMap.put("ageArea", ageArea);
		requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/001/02/8", paramsMap, mainActivity));
		HttpNewUtils httpNewUtils = new HttpNewUtils<List<ColumnBean>>(mainActivity, requestParams, "/001/02/8", R.id.getCoLumn, handler, new TypeReference<ResponseResult<List<ColumnBean>>>() {
		});
		httpNewUtils.httpPost();
	}

	private void upLoadSub() {
		RequestParams requestParams = new RequestParams();
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		List<String> ageArea = mainActivity.getMySubIds();
		paramsMap.put("ages", (Object) ageArea);
		requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/03/11", paramsMap, mainActivity));
		HttpNewUtils httpNewUtils = new HttpNewUtils<UserInfoBeans>(mainActivity, requestParams, "/03/11", R.id.getUpLoadSub, handler, new TypeReference<ResponseResult<UserInfoBeans>>() {
		});
		httpNewUtils.httpPost();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case R.id.getCoLumn:
				ResponseResult<ArrayList<ColumnBean>> columnBean = (ResponseResult<ArrayList<ColumnBean>>) msg.obj;
				if (columnBean.getResult() == 1) {
					classifyBeans = columnBean.getData();
					// 对栏目进行排序处理
					Collections.sort(classifyBeans, new MyCompare());
					getMaxId(classifyBeans);
					initChildView(classifyBeans);
				}
				mainActivity.updateUnReadParentSchool();

				break;
			case R.id.getUpLoadSub:
				ResponseResult<UserInfoBeans> userReuslt = (ResponseResult<UserInfoBeans>) msg.obj;
				if (userReuslt.getResult() == 1) {
					UserInfoBeans userInfoBeans = userReuslt.getData();
					mainActivity.sharedPreferencesUtils.putStringValues("ages" + userInfoBeans.getUserId(), JSON.toJSONString(userInfoBeans.getAges()));
				}
				mainActivity.updateUnReadParentSchool();
				break;
			default:
				break;
		}
		return false;
	}

	class MyCompare implements Comparator<ColumnBean> {
		public int compare(ColumnBean con1, ColumnBean con2) {
			return con1.getTypeId() == con2.getTypeId() ? 0 : (con1.getTypeId() > con2.getTypeId() ? 1 : -1);
		}
	}

	/**
	 * 保存每个栏目的未读数
	 * @param unreadMap
	 */
	private void saveUnReadColumnMap(Map<Integer, Integer> unreadMap) {
		String unReadColumnStr = JSON.toJSONString(unreadMap);
		mainActivity.sharedPreferencesUtils.putStringValues("unReadColumnStr",unReadColumnStr);
	}
	private long getMaxId(ArrayList<ColumnBean> columnList){
		Long columnMaxId = mainActivity.sharedPreferencesUtils.getLongValues("columnMaxId");
		if(columnList != null){
			for (ColumnBean columnBean:columnList) {
				if(columnBean.getContentId() > columnMaxId){
					columnMaxId = columnBean.getContentId() ;
				}
			}
			mainActivity.sharedPreferencesUtils.putLongValues("columnMaxId",columnMaxId);
			return columnMaxId;
		}else{
			return columnMaxId;
		}

	}
	private void clearUnReadColumnMap(){
		Map<Integer, Integer> unreadColumnMap = getUnReadColumnMap();
		Set<Integer> typeIdSet = unreadColumnMap.keySet();
		for (Integer columnId: typeIdSet) {
			unreadColumnMap.put(columnId,0);
		}
		saveUnReadColumnMap(unreadColumnMap);
	}
	private Map<Integer, Integer> getUnReadColumnMap(){
		String unReadColumnStr = mainActivity.sharedPreferencesUtils.getStringValues("unReadColumnStr");
		Map<Integer, Integer> unreadColumnMap = new HashMap<Integer, Integer>();
		if(!"".equals(unReadColumnStr)){
			unreadColumnMap = JSON.parseObject(unReadColumnStr,
					new TypeReference<Map<Integer, Integer>>(){});
		}
		return unreadColumnMap;
	}

}
