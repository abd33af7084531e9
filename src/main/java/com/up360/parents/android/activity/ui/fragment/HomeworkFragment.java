/*
 * Shows a logged-in parent a pager of their children's avatars above a pull-to-refresh list of
 * that child's unfinished homework, and opens homework detail, history, binding and class-joining
 * screens. loadViewLayout builds the header and both presenters, then initChildren turns
 * MainActivity.childrenList into pager pages, picks genearChild and asks the homework presenter
 * for its list. That list comes back through iHomeworkView.setHomeworkUnfinish, which fills the
 * list adapter and the homeworks field. Page swipes, arrow clicks, pull-down, the children-refresh
 * broadcast and a flagged detail result can each start a new request for the current genearChild.
 * State shared with MainActivity includes childrenList, the pending childId, currentUserInfo and
 * bitmapUtils.
 */
package com.up360.parents.android.activity.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.SHomeworkWaitOfFinishListAdapter;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.LoginActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.homework.SHomeworkDetailActivity;
import com.up360.parents.android.activity.ui.homework3.HomeworkDetailOffline;
import com.up360.parents.android.activity.ui.homework.SHomeworkDetailOralCalculationActivity;
import com.up360.parents.android.activity.ui.homework.SHomeworkDetailSpokenChineseActivity;
import com.up360.parents.android.activity.ui.homework.SHomeworkDetailSpokenEnglishActivity;
import com.up360.parents.android.activity.ui.homework.SHomeworkHistoryActivity;
import com.up360.parents.android.activity.ui.mine.MBindingChildActivity;
import com.up360.parents.android.activity.ui.register.RJionClassActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase.OnRefreshListener;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：作业
 */
public class HomeworkFragment extends BaseFragment implements OnPageChangeListener,OnClickListener{
	
	/**
	 * Static, so it is shared by every instance. It holds the time of the last children-refresh
	 * broadcast that was acted on, and later ones within 500 ms are ignored. Starting at 0 means
	 * the first broadcast always passes.
	 */
	private static long ACTION_TIME_CHILDREN_INFO_CHANGED = 0;
	
	/**
	 * Request code given to startActivityForResult for every homework detail screen;
	 * onActivityResult only reacts when the returned code equals it.
	 */
	private final int RESULT_CODE_HOMWORK_DETAIL = 1;
	
	@ViewInject(R.id.set_head_image_v)
	public CircleImageView set_head_image_v;
	
	@ViewInject(R.id.homework_go_login_layout)
	private RelativeLayout goLoginLayout;
	@ViewInject(R.id.homework_history_text)
	private TextView historyText;
	@ViewInject(R.id.go_login_btn)
	private Button goLoginButton;
	@ViewInject(R.id.title_bar_left_btn)
	private RelativeLayout titleLeftBtn;
	@ViewInject(R.id.no_homework_text)
	private TextView noHomework;
	@ViewInject(R.id.homework_viewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.homework_left_arrow)
	private ImageView leftArrowImage;
	@ViewInject(R.id.homework_rigth_arrrow)
	private ImageView rightArrowImage;
	@ViewInject(R.id.homework_pagehint_text)
	private TextView pageHintText;
	@ViewInject(R.id.homework_no_child_layout)
	private RelativeLayout noChildLayout;
	@ViewInject(R.id.homework_child_no_class_layout)
	private RelativeLayout childNoClassLayout;
	@ViewInject(R.id.homework_listview)
	private PullToRefreshListView pullToRefreshListView;
	@ViewInject(R.id.homework_no_child_btn)
	private Button bindingButton;
	@ViewInject(R.id.homework_child_no_class_btn)
	private Button chidNoClassBtn;
	
	/**
	 * Every avatar image gets this same id so its name label can use a BELOW rule. This works
	 * because each page has its own RelativeLayout, and the rule is resolved among that layout's
	 * own children.
	 */
	int headImageId = 1;

	private MainActivity mainActivity;
	private HomeworkPresenterImpl homeworkPresenter;
	private UserInfoPresenterImpl userInfoPresenter;

	private SHomeworkWaitOfFinishListAdapter adapter;
	private View headView;
	/**
	 * The selected child whose homework is shown. It is set by initChildren, onPageSelected and
	 * onResume, and read by pull-down refresh, clicks and result handling. It stays null until
	 * initChildren picks a child.
	 */
	private UserInfoBean genearChild;
	private ListView listView;
	
	/**
	 * The last list delivered by the presenter. Item clicks index into it with position minus one,
	 * so it must stay in step with what the adapter shows.
	 */
	private ArrayList<HomeworkBean> homeworks = new ArrayList<HomeworkBean>();
	/**
	 * Created and registered once in initData, and unregistered in onDestroy.
	 */
	private MyReceiver receiver = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a MainActivity; any other activity throws
		// ClassCastException here.
		mainActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homework, container, false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * 加载View布局，资源文件。
	 */
	@Override
	protected void loadViewLayout() {
		//如果已经登录
		if (mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
			// The pager, arrows and hint fields are reassigned to the widgets inside the inflated
			// header. That header is what goes into the list, so all later code works on the
			// header's copies.
			headView = LayoutInflater.from(mainActivity).inflate(
					R.layout.view_homework_head, null);
			viewPager = (ViewPager) headView
					.findViewById(R.id.homework_viewpager);
			leftArrowImage = (ImageView) headView
					.findViewById(R.id.homework_left_arrow);
			rightArrowImage = (ImageView) headView
					.findViewById(R.id.homework_rigth_arrrow);
			pageHintText = (TextView) headView
					.findViewById(R.id.homework_pagehint_text);

			// Pull-up loading is turned off, so only the pull-down gesture triggers a refresh.
			pullToRefreshListView.setScrollLoadEnabled(false);
			listView = pullToRefreshListView.getRefreshableView();
			adapter = new SHomeworkWaitOfFinishListAdapter(context);
			
			// The header is added before the adapter is set, as older ListView versions require.
			// It occupies list position 0, which is why item clicks subtract one.
			listView.addHeaderView(headView);
			listView.setAdapter(adapter);
			listView.setDividerHeight(15);
			listView.setSelector(R.color.alpha);

			pullToRefreshListView.setLastUpdatedLabel(TimeUtils
					.getCurrentTime(TimeUtils.dateFormat));
			
			// Both presenters exist only after this logged-in branch runs. initAvatar and
			// initChildren, called right after, depend on them.
			homeworkPresenter = new HomeworkPresenterImpl(mainActivity,iHomeworkView);
			userInfoPresenter = new UserInfoPresenterImpl(mainActivity, iUserInfoView);
			initAvatar();
			initChildren();
			noHomework.setText("老师暂时没有给你的孩子布置作业\n已完成的作业可以在\"历史作业\"中查看");
		}
	}

	public void initAvatar() {
		//从内存中获取头像
		if (mainActivity.currentUserInfo != null){
			if (mainActivity.currentUserInfo.getDataOrigin().equals("10")||
					mainActivity.currentUserInfo.getDataOrigin().equals("11")||
					mainActivity.currentUserInfo.getDataOrigin().equals("12")){
				mainActivity.bitmapUtils
						.display(set_head_image_v, mainActivity
								.currentUserInfo.getAvatar() + "");
			}else {
				mainActivity.bitmapUtils
						.display(set_head_image_v, mainActivity
								.currentUserInfo.getAvatar() + "");
			}
		//如果内存中没有，从网上获取
		}else{
			userInfoPresenter.getUserInfo(mainActivity,false);
		}
	}
	//显示孩子列表
	private void initChildren() {
		//如果有孩子
		if (mainActivity.childrenList.size() > 0) {
			// Only a size of zero reaches the else-if below, so the two branches cover every case.
			// With children present the binding prompt is hidden and the history link is shown.
			noChildLayout.setVisibility(View.GONE);
			historyText.setVisibility(View.VISIBLE);
			//如果只有一个孩子，没有箭头
			if (mainActivity.childrenList.size() == 1) {
				rightArrowImage.setVisibility(View.GONE);
				leftArrowImage.setVisibility(View.GONE);
				// INVISIBLE keeps the hint's space in the layout, so a single-child header keeps
				// the same height; GONE would collapse it.
				pageHintText.setVisibility(View.INVISIBLE);
			//如果多个孩子，有箭头，右箭头
			} else {
				// The pager starts on page 0, so only the right arrow is shown here;
				// showArrowImage sets both arrows once a page is selected.
				rightArrowImage.setVisibility(View.VISIBLE);
				pageHintText.setVisibility(View.VISIBLE);
			}
		//如果没孩子	
		} else if (mainActivity.childrenList.size() == 0) {
			// With no children the binding prompt is shown, and the method returns before the
			// pager is rebuilt or any homework is requested. genearChild keeps its old value.
			noChildLayout.setVisibility(View.VISIBLE);
			historyText.setVisibility(View.GONE);
			return;
		}
		//更新显示头像
		viewPager.removeAllViews();
		// Pages are rebuilt from scratch on every call, one per child, in childrenList order.
		// onPageSelected relies on that order to map a page index to a child.
		ArrayList<View> views = new ArrayList<View>();
		// Avatars that fail to load fall back to the default drawable.
		mainActivity.bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default);
		for (int i = 0; i < mainActivity.childrenList.size(); i++) {
			//图片父布局
			RelativeLayout relativeLayout = new RelativeLayout(context);
			LayoutParams layouytParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			relativeLayout.setLayoutParams(layouytParams);
			relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
			//图片
			CircleImageView headImage = new CircleImageView(context);
			headImage.setId(headImageId);
			// The size is a fraction of the screen, truncated to whole pixels. For example, a
			// width of 1000 gives 180 px, and a height of 1280 gives 130 px.
			LayoutParams headImageParams = new LayoutParams(
					(int) (mainActivity.widthScreen * 0.18055555f),
					(int) (mainActivity.heightScreen * 0.1015625f));
			headImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			headImage.setScaleType(ScaleType.CENTER_CROP);
			headImage.setLayoutParams(headImageParams);
			//设置图片边框
			headImage.setBorderColor(Color.rgb(193, 208, 128));
			// The 2 dp border is converted to pixels; for example, a density of 3 gives 6 px.
			headImage.setBorderWidth((int) (2*mainActivity.density));
			
			mainActivity.bitmapUtils.display(headImage, mainActivity.childrenList.get(i).getAvatar() + "");
			relativeLayout.addView(headImage);
			// 名字
			TextView nameTextView = new TextView(context);
			LayoutParams nameParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The 15 px top margin is raw pixels, not scaled by density.
			nameParams.setMargins(0, 15, 0, 0);
			nameParams.addRule(RelativeLayout.BELOW, headImageId);
			nameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			nameTextView.setLayoutParams(nameParams);
			nameTextView.setTextColor(Color.WHITE);
			// setTextSize with one argument uses scaled pixels (sp).
			nameTextView.setTextSize(20);
			nameTextView.setText(mainActivity.childrenList.get(i).getRealName());
			relativeLayout.addView(nameTextView);
			views.add(relativeLayout);
		}
		// This local pager adapter shadows the list adapter field, which is left unchanged.
		ViewPagerAdapter adapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(adapter);
		// With no pending child id the first child is chosen. Otherwise the child whose user id
		// matches is chosen and the pager is moved to it. If none matches, genearChild keeps
		// whatever it held before, or the first child if it held none.
		if ("".equals(mainActivity.childId)){
			genearChild = mainActivity.childrenList.get(0);
		}else if(!"".equals(mainActivity.childId) && mainActivity.childId != null){
			for (int i = 0;i < mainActivity.childrenList.size();i++){
				// childId must hold a decimal number here; a non-numeric value makes
				// Long.parseLong throw NumberFormatException. Unlike onResume, this loop does not
				// clear childId after a match.
				if(mainActivity.childrenList.get(i).getUserId() == Long.parseLong(mainActivity.childId)){
					genearChild = mainActivity.childrenList.get(i);
					viewPager.setCurrentItem(i);
					showArrowImage(i);
					break;
				}
			}
		}
		// This also covers a null childId, where neither branch above runs, and a childId that
		// matched no child when genearChild was still null.
		if (genearChild == null) {
			genearChild = mainActivity.childrenList.get(0);
		}
		//更新作业
		homeworkPresenter.getHomeworkListOfUnfinish(genearChild.getUserId());
	}

	/**
	 * Serves prebuilt views. instantiateItem adds the view for a position to the container and
	 * returns that same view as its key. isViewFromObject then matches by identity, and
	 * destroyItem removes the view again.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		// 界面列表
		private List<View> views;

		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}
	}

	@Override
	protected void initData() {
		// The null check keeps the receiver from being registered twice if initData runs again.
		// The filter lists only the children-refresh action.
		if(receiver == null){
			receiver = new MyReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.up360.parents.main.action.refresh_children");
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * 动态注册广播接收,刷新孩子数据
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Debounce example: broadcasts at 10000 ms and 10300 ms run initChildren only once,
			// because 300 is not over 500. A third at 10600 ms runs it again, because 600 ms have
			// passed since 10000.
			String action = intent.getAction();
			long millsecond = System.currentTimeMillis();
			System.out.println("devuser HomeworkFragment action = "+action);
			if(action.equals("com.up360.parents.main.action.refresh_children")){
				// 500毫秒内的重复广播忽略
				if (millsecond - ACTION_TIME_CHILDREN_INFO_CHANGED > 500){
					ACTION_TIME_CHILDREN_INFO_CHANGED = millsecond;
					initChildren();
				}
			}else if(action.equals("com.up360.parents.main.action.refresh_userinfo")){
				initAvatar();
			}
			
		}
	}
	
	@Override
	protected void setListener() {
		// The login and drawer buttons are wired in every state. The rest need views and
		// presenters that loadViewLayout sets up only when logged in; listView in particular is
		// assigned only in that branch.
		goLoginButton.setOnClickListener(this);
		titleLeftBtn.setOnClickListener(this);
		if (mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin",
				false)) {
			leftArrowImage.setOnClickListener(this);
			rightArrowImage.setOnClickListener(this);
			bindingButton.setOnClickListener(this);
			historyText.setOnClickListener(this);
			chidNoClassBtn.setOnClickListener(this);
			viewPager.setOnPageChangeListener(this);
			pullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
				
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				}
				
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					if(genearChild != null){
						// A child with no class gets no request, so nothing would call
						// setHomeworkUnfinish to end the refresh animation. The animation is
						// therefore ended here directly.
						if (genearChild.getClasses().size() == 0){
							ToastUtil.show(context, genearChild.getRealName()+
									"没有加入班级");
								pullToRefreshListView.onPullDownRefreshComplete();
								pullToRefreshListView.onPullUpRefreshComplete();
						}else{
							homeworkPresenter.getHomeworkListOfUnfinish(genearChild.getUserId());
						}
					}
				}
			});

			// 作业条目点击，列表第一项是头部，所以位置减一
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 0 is the header. Real items start at 1, so position 3 maps to
					// homeworks index 2.
					if (position < 1) {
						return;
					}

					Bundle bundle = new Bundle();
					bundle.putString("operationType","com.up360.parents.android.activity.ui.fragment.HomeworkFragment");
					bundle.putSerializable("homeworkBean", homeworks.get(position-1));
					
					System.out.println("homeworks.get(arg2-1).getHomeworkType()"+homeworks.get(position-1).getHomeworkType());
					
					// The homework type string selects the detail screen: 99, 2, 4 and 5 each have
					// their own activity, and any other value uses the general one. Every branch
					// passes the bean and the child's user id, and starts the screen for a result.
					if (homeworks.get(position - 1 ).getHomeworkType().equals("99")) {
						bundle.putLong("studentUserId", genearChild.getUserId());
						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(mainActivity,HomeworkDetailOffline.class);
						// Started through this fragment, so the result is
						// delivered to its onActivityResult.
						startActivityForResult(intent, RESULT_CODE_HOMWORK_DETAIL);
					}else if(homeworks.get(position - 1 ).getHomeworkType().equals("2")){
						bundle.putLong("studentUserId", genearChild.getUserId());
						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(mainActivity,SHomeworkDetailSpokenEnglishActivity.class);
						startActivityForResult(intent, RESULT_CODE_HOMWORK_DETAIL);
					}else if(homeworks.get(position - 1 ).getHomeworkType().equals("4")){
						bundle.putLong("studentUserId", genearChild.getUserId());
						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(mainActivity,SHomeworkDetailSpokenChineseActivity.class);
						startActivityForResult(intent, RESULT_CODE_HOMWORK_DETAIL);
					}else if(homeworks.get(position - 1 ).getHomeworkType().equals("5")){
						bundle.putLong("studentUserId", genearChild.getUserId());
						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(mainActivity,SHomeworkDetailOralCalculationActivity.class);
						startActivityForResult(intent, RESULT_CODE_HOMWORK_DETAIL);
					}else{
						bundle.putLong("studentUserId", genearChild.getUserId());
						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(mainActivity,SHomeworkDetailActivity.class);
						startActivityForResult(intent, RESULT_CODE_HOMWORK_DETAIL);
					}
				}
			});
		}

	}
	
	/**
	 * 作业详情返回时按需刷新作业列表
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK replies to the detail request code are handled, and data must then be
		// non-null. A missing isUpdateHomeworkList extra reads as false, so the list is not
		// reloaded.
		if (resultCode == Activity.RESULT_OK && requestCode == RESULT_CODE_HOMWORK_DETAIL) {
			Bundle bundle = data.getExtras();
			boolean isUpdateHomeworkList = bundle.getBoolean("isUpdateHomeworkList");
			if(isUpdateHomeworkList){
				homeworkPresenter.getHomeworkListOfUnfinish(genearChild.getUserId());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A fresh Bundle is built for each click, so extras never carry over between screens. The
		// history and class-joining cases read genearChild.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.title_bar_left_btn:
			mainActivity.mineDrawerLayout.openDrawer(Gravity.LEFT);
			break;
		case R.id.homework_history_text:// 历史作业
			bundle.putLong("studentUserId", genearChild.getUserId());
			mainActivity.activityIntentUtils.turnToActivity(
					SHomeworkHistoryActivity.class, bundle);
			break;
		case R.id.homework_no_child_btn:// 绑定孩子
			bundle.putString("operationType", "add_child");
			mainActivity.activityIntentUtils.turnToActivity(
					MBindingChildActivity.class, bundle);
			break;
		case R.id.homework_child_no_class_btn:// 加班级
			bundle.putString("operationType", "com.up360.parents.android.activity.MChildInfoOfBindingActivity");
			bundle.putSerializable("child", genearChild);
			mainActivity.activityIntentUtils.turnToActivity(
					RJionClassActivity.class, bundle);
			break;
		case R.id.go_login_btn:
			mainActivity.activityIntentUtils
					.turnToNextActivity(LoginActivity.class);
			break;
		// 如果是左箭头,右箭头则自动切换到上一个或下一个
		case R.id.homework_rigth_arrrow:
			// The bounds checks keep the pager in range. With 3 children on index 2, 2 + 1 < 3 is
			// false, so nothing moves. A successful move fires onPageSelected, which switches the
			// child and reloads the list.
			if (viewPager.getCurrentItem() + 1 < mainActivity.childrenList
					.size()) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
			break;
		case R.id.homework_left_arrow:
			if (viewPager.getCurrentItem() - 1 >= 0) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			}
			break;
		default:
			break;
		}
	}

	// 切换页面时切换孩子并刷新作业
	@Override
	public void onPageSelected(int position) {
		// The position indexes childrenList directly, because initChildren builds the pages in
		// list order.
		showArrowImage(position);
		genearChild = mainActivity.childrenList.get(position);
		homeworkPresenter.getHomeworkListOfUnfinish(genearChild.getUserId());
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("HomeworkFragment onResume");
		// When logged out, the login prompt is shown and the history link and avatar are cleared.
		// When logged in, a pending childId that matches a child selects that child and its page.
		// childId is then reset, so the switch happens only once; a childId with no match is kept.
		if (!mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin",
				false)) {
			goLoginLayout.setVisibility(View.VISIBLE);
			historyText.setVisibility(View.GONE);
			mainActivity.bitmapUtils.display(set_head_image_v, "");
		} else {
			if (!"".equals(mainActivity.childId) && 
					mainActivity.childrenList!= null && 
					mainActivity.childrenList.size() > 0&&
					mainActivity.childId != null &&
					!"".equals(mainActivity.childId)) {
				for(int i = 0;i < mainActivity.childrenList.size();i++){
					if (mainActivity.childrenList.get(i).getUserId() == Long.parseLong(mainActivity.childId)) {
						genearChild = mainActivity.childrenList.get(i);
						viewPager.setCurrentItem(i);
						showArrowImage(i);
						mainActivity.childId = "";
						break;
					}
				}
				
			}
		}
	}

	@Override
	public void onDestroy() {
		System.out.println("HomeworkFragment onDestroy");
		super.onDestroy();
		// Unregisters the receiver that initData registered on the activity context.
		context.unregisterReceiver(receiver);
	}
	
	/**
	 * 箭头显示控制
	 */
	private void showArrowImage(int paraId) {
		// With one child nothing changes, because initChildren already hid both arrows. For 3
		// children: index 0 shows only the right arrow, index 2 only the left, and index 1 both.
		if (mainActivity.childrenList.size() > 1) {
			if (paraId == 0) {
				leftArrowImage.setVisibility(View.GONE);
				rightArrowImage.setVisibility(View.VISIBLE);
			} else if (paraId == mainActivity.childrenList.size() - 1) {
				leftArrowImage.setVisibility(View.VISIBLE);
				rightArrowImage.setVisibility(View.GONE);
			} else {
				leftArrowImage.setVisibility(View.VISIBLE);
				rightArrowImage.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Receives the user info fetched by initAvatar's network path and displays its avatar.
	 */
	private IUserInfoView iUserInfoView = new IUserInfoView() {
		@Override
		public void setUserInfo(UserInfoBean userInfoBean) {
			if(userInfoBean.getDataOrigin().equals("10")||
					userInfoBean.getDataOrigin().equals("11")||userInfoBean.getDataOrigin().equals("12")){
				mainActivity.bitmapUtils.display(set_head_image_v,userInfoBean.getAvatar()+"");
			}else{
				mainActivity.bitmapUtils.display(set_head_image_v,userInfoBean.getAvatar()+"");
			}
		}
	};
	
	/**
	 * Called with each unfinished-homework result. A child with no class gets the join-class
	 * prompt and an emptied list, and the homeworks field is left unchanged. Otherwise the adapter
	 * and field both take the new list, and the empty-state text shows only for an empty list.
	 */
	private IHomeworkView iHomeworkView = new IHomeworkView() {

		@Override
		public void setHomeworkUnfinish(ArrayList<HomeworkBean> homeworks) {
			
			if (genearChild.getClasses().size() == 0) {
				if(noHomework.getVisibility() == View.VISIBLE){
					noHomework.setVisibility(View.GONE);
				}
				childNoClassLayout.setVisibility(View.VISIBLE);
				historyText.setVisibility(View.GONE);
				adapter.clear();
			}else{
				childNoClassLayout.setVisibility(View.GONE);
				historyText.setVisibility(View.VISIBLE);

				if (homeworks.size() == 0) {
					noHomework.setVisibility(View.VISIBLE);
				}else{
					noHomework.setVisibility(View.GONE);
				}
				adapter.clearTo(homeworks);
				HomeworkFragment.this.homeworks = homeworks;
				// After the list is handed to the adapter, every bean's status is overwritten with
				// "0".
				for (int i = 0;i < HomeworkFragment.this.homeworks.size();i++){
					HomeworkFragment.this.homeworks.get(i).setStatus("0");
				}
			}
			// Runs on both paths, so the pull-down animation always ends and the last-updated
			// label is refreshed whenever a result arrives.
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();
			pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
		}
	};
}
