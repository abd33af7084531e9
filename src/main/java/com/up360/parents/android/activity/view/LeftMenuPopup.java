/*
 * Builds a full-screen popup that holds a slide-in left menu next to a dimmed mask, and moves the
 * menu by animating its left margin. The constructor inflates the layout and injects the annotated
 * views. It then reads the login flag and user type from the main activity's shared preferences to
 * choose which rows and labels show, wires the click listeners and requests user info. show()
 * opens the popup and slides the menu in. hide() slides it out at double speed and also runs on a
 * touch of the mask; the animation dismisses the popup once the menu reaches -maxWidth. User info
 * arrives through the IUserInfoView callback and is kept for later header refreshes.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.LoginActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.MMyChildrenActivity;
import com.up360.parents.android.activity.ui.mine.MMyFavsActivity;
import com.up360.parents.android.activity.ui.mine.MMyInfomationActivity;
import com.up360.parents.android.activity.SettingActivity;
import com.up360.parents.android.activity.ui.parentschool.PSubscriptionActivity;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;

public class LeftMenuPopup implements View.OnClickListener{

	private RelativeLayout menu, mask;
	/**
	 * The slide animation started most recently. hide() cancels it, so show() must have run before
	 * the first hide().
	 */
	private ShowMenuAsyncTask task = null;
	private LinearLayout.LayoutParams menuParams, maskParams;

	/**
	 * Pixels added to the left margin per 10 ms step when opening; hide() passes -speed * 2, so
	 * closing moves 60 px per step.
	 */
	private static final int speed = 30;
	/**
	 * Menu width and, negated, its fully hidden left margin. initPopupWindow sets it to 75% of the
	 * screen width, e.g. 1080 px gives 810.
	 */
	private int maxWidth = 0;
	private View view = null;
    /**
     * show() sets this true and hide() sets it false. onProgressUpdate dismisses the popup only
     * while it is false, so opening never dismisses it.
     */
    private boolean isShow = false;
	private String userType;
	private MainActivity mainActivity;
	public static boolean isUserInfoChange = false;
	@ViewInject(R.id.img_myset_children)
	private ImageView img_myset_children;
	@ViewInject(R.id.txt_myset_children)
	private TextView txt_myset_children;
	@ViewInject(R.id.mine_child_num_text)
	private TextView childNumTextView;
	@ViewInject(R.id.img_myset_mark)
	private ImageView img_myset_mark;
	@ViewInject(R.id.txt_myset_mark)
	private TextView txt_myset_mark;
	@ViewInject(R.id.img_myset_star)
	private ImageView img_myset_star;
	@ViewInject(R.id.txt_myset_star)
	private TextView txt_myset_star;
	@ViewInject(R.id.img_myset_setting)
	private ImageView img_myset_setting;
	@ViewInject(R.id.txt_myset_setting)
	private TextView txt_myset_setting;
	@ViewInject(R.id.mine_headpic_layout)
	private RelativeLayout headPicLayout;
	@ViewInject(R.id.mine_child_layout)
	private RelativeLayout mine_child_layout;
	@ViewInject(R.id.mine_subscription_layout)
	private RelativeLayout subsriptionLayout;
	@ViewInject(R.id.mine_collect_layout)
	private RelativeLayout mine_collect_layout;
	@ViewInject(R.id.mine_setting_layout)
	private RelativeLayout mine_setting_layout;
	@ViewInject(R.id.set_head_image_view)
	private CircleImageView set_head_image_view;
	@ViewInject(R.id.login_text)
	private TextView loginTextView;
	@ViewInject(R.id.mine_name_text)
	private TextView nameTextView;
	@ViewInject(R.id.child_right_arrow)
	private ImageView child_right_arrow;
	@ViewInject(R.id.mark_right_arrow)
	private ImageView mark_right_arrow;
	@ViewInject(R.id.star_right_arrow)
	private ImageView star_right_arrow;
	@ViewInject(R.id.setting_right_arrow)
	private ImageView setting_right_arrow;
	/**
	 * Last user info delivered to the callback, null until the first answer; hide() reads it to
	 * refresh the home-school header.
	 */
	private UserInfoBean userInfoBeans;

	private int screenWidth;
	private int screenHeight;

	private Context context;

	private PopupWindow controller;

	public Handler handler;

	public PopupWindow popupInstance;

	/**
	 * ctx must be the MainActivity, because loadViewLayout casts it. initPopupWindow must run
	 * first, since it injects the views that the later steps touch, and initData relies on
	 * mainActivity set by loadViewLayout.
	 */
	public LeftMenuPopup(final Context ctx, final int screenWidth,
                         final int screenHeight) {
		super();
		this.context = ctx;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		controller = initPopupWindow();
		loadViewLayout();
		setListener();
		initData();
	}

	/**
	 * When logged in, user type "G" shows the children row and "T" hides it; any other value keeps
	 * the inflated visibility. The login prompt gives way to the name. When logged out nothing
	 * changes here.
	 */
	protected void loadViewLayout() {
		mainActivity = (MainActivity) context;
		userType = mainActivity.sharedPreferencesUtils.getStringValues("userType");
		
		if (mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
			if (userType.equals("G")) {
				mine_child_layout.setVisibility(View.VISIBLE);
			}else if (userType.equals("T")) {
				mine_child_layout.setVisibility(View.GONE);
			}
			loginTextView.setVisibility(View.GONE);
			nameTextView.setVisibility(View.VISIBLE);
		}
	}
	
	protected void initData() {
		if (mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin",
				false)) {
			initMyInfo();
		}

	}

	protected void setListener() {
		mine_child_layout.setOnClickListener(this);
		mine_collect_layout.setOnClickListener(this);
		mine_setting_layout.setOnClickListener(this);
		headPicLayout.setOnClickListener(this);
		loginTextView.setOnClickListener(this);
		nameTextView.setOnClickListener(this);
		subsriptionLayout.setOnClickListener(this);
	}

	// 用户信息
	private IUserInfoView iUserInfoView = new IUserInfoView() {
		@Override
		public void setUserInfo(UserInfoBean userInfo) {
			userInfoBeans = userInfo;
			if (userInfoBeans != null) {
				if (userInfoBeans.getDataOrigin().equals("10")
						|| userInfoBeans.getDataOrigin().equals("11")
						|| userInfoBeans.getDataOrigin().equals("12")) {
					mainActivity.bitmapUtils.display(set_head_image_view,
							"" + userInfoBeans.getAvatar());
				} else {
					mainActivity.bitmapUtils.display(set_head_image_view,
							"" + userInfoBeans.getAvatar());
				}
				if (userType.equals("T")) {
					nameTextView.setText(userInfoBeans.getRealName() + "老师");
				}else if (userType.equals("G")) {
					nameTextView.setText(userInfoBeans.getRealName());
				}
			}

			childNumTextView.setText("");
			if (userInfoBeans != null && userInfoBeans.getGenearChilds() != null && userInfoBeans.getGenearChilds().size() > 0) {
				childNumTextView.setVisibility(View.VISIBLE);
				childNumTextView.setText(userInfoBeans.getGenearChilds().size() + "个");
			}
		}
	};
	private UserInfoPresenterImpl iUserInfoPresenter = null;
	/**
	 * The presenter is built once and reused, including by resetBackground. When logged out, the
	 * avatar falls back to the default image and the child count is hidden.
	 */
	public void initMyInfo() {
		if (iUserInfoPresenter == null) {
			iUserInfoPresenter = new UserInfoPresenterImpl(context,
					iUserInfoView);
		}

		if (mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
			iUserInfoPresenter.getUserInfo(context,false);
		} else {
			set_head_image_view.setBackgroundResource(R.drawable.img_default);
			childNumTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Each open resets the width and sets the margin to -maxWidth, so the slide always starts
	 * fully hidden. It then animates toward 0 with +speed and refetches user info.
	 */
	public void show(View v) {
		view = v;
			if (!controller.isShowing()) {
				controller.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
			}
			menuParams.width = maxWidth;
			menuParams.leftMargin = -maxWidth;
			task = new ShowMenuAsyncTask();
			task.execute(speed);
			isShow = true ;
			initMyInfo();
	}

	public void hide() {
			// cancel(false) does not interrupt the old loop, but a cancelled AsyncTask stops
			// delivering its progress and skips onPostExecute. Only the new closing task then
			// moves the menu, starting from the margin last applied.
			task.cancel(false);
			task = new ShowMenuAsyncTask();
			task.execute(-speed * 2);
			isShow = false ;
			// The header avatar of the home-school tab, if it exists, is refreshed from the last
			// fetched user info (the other tabs of ui.MainActivity carry no header avatar). A
			// fragment whose view has not been created makes getView() return null, and
			// findViewById on it would throw.
			if (mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
				if (mainActivity.home2SchoolFragment != null && userInfoBeans != null
						&& mainActivity.home2SchoolFragment.getView() != null) {
					View homeToSchoolView = mainActivity.home2SchoolFragment.getView();	
					CircleImageView head_image_h = (CircleImageView) homeToSchoolView.findViewById(R.id.set_head_image_v);
					if (userInfoBeans.getDataOrigin().equals("10") || userInfoBeans.getDataOrigin().equals("11") || userInfoBeans.getDataOrigin().equals("12") ) {
						mainActivity.bitmapUtils.display(head_image_h,
								"" + userInfoBeans.getAvatar());
					} else {
						mainActivity.bitmapUtils.display(head_image_h,
								"" + userInfoBeans.getAvatar());
					}
				}
			}else{
				// Logged out: only the child count is hidden.
				childNumTextView.setVisibility(View.GONE);
			}
	}

	private PopupWindow initPopupWindow() {
		View popView = LayoutInflater.from(context).inflate(R.layout.activity_leftmenu, null);
		// Fills every @ViewInject field from the inflated layout; those fields stay null until
		// this runs.
		ViewUtils.inject(this, popView);
		PopupWindow popupWindow = createPopupWindow(popView);
		menu = (RelativeLayout) popView.findViewById(R.id.menu);
		mask = (RelativeLayout) popView.findViewById(R.id.mask);
		// 153 of 255 makes the mask about 60% opaque.
		mask.getBackground().setAlpha(153);
		// The casts require the menu and mask to sit directly in a LinearLayout.
		menuParams = (LinearLayout.LayoutParams) menu.getLayoutParams();
		maskParams = (LinearLayout.LayoutParams) mask.getLayoutParams();
		maxWidth = (int) (screenWidth * 0.75);
		// On screens 600 px wide or less, the avatar is fixed at 60x60 px and the name text at
		// 20sp.
		if(screenWidth <= 600){
			ViewGroup.LayoutParams param = set_head_image_view.getLayoutParams();
			param.width = 60;
			param.height = 60;
			set_head_image_view.setLayoutParams(param);
			nameTextView.setTextSize(20);
		}
		maskParams.width = screenWidth;
		mask.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hide();
				return true;
			}
		});
		return popupWindow;
	}

	private PopupWindow createPopupWindow(View popView) {
		// Covers the whole screen and takes focus. The transparent ColorDrawable(0) background
		// lets outside touches dismiss it. The reference is kept so the animation task can dismiss
		// it.
		popupInstance = new PopupWindow(popView, screenWidth, screenHeight, true);
		popupInstance.setFocusable(true);
		popupInstance.setBackgroundDrawable(new ColorDrawable(0));
		popupInstance.setOutsideTouchable(true);
		popupInstance.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		return popupInstance;
	}

	/**
	 * The single parameter is the step in pixels. A positive step opens toward margin 0, and a
	 * negative step closes toward -maxWidth.
	 */
	class ShowMenuAsyncTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// Starts from the current margin, so a close begun mid-open continues from where the
			// menu stands.
			int lm = menuParams.leftMargin;
			while (true) {

				if (params[0] > 0) {
					// Snaps to 0 once less than two steps remain. With maxWidth 810 and step 30,
					// lm runs -780, -750, …, -60, then -30, and the next pass snaps to 0: 28
					// updates in all.
					if (Math.abs(lm) < params[0] * 2) {
						lm = 0;
						publishProgress(lm);
						break;
					}
					lm += params[0];
				} else {
					// The same two-step snap when closing. With step -60 from 0, lm reaches -720,
					// where 810 - 720 = 90 < 120, so it snaps to -810.
					if (maxWidth - Math.abs(lm) < Math.abs(params[0]) * 2) {
						lm = -maxWidth;
						publishProgress(lm);
						break;
					}
					lm += params[0];
				}

				// Stops once the target is reached or passed; the snaps above usually end the loop
				// first.
				if ((params[0] > 0 && lm >= 0)
						|| (params[0] < 0 && lm <= -maxWidth)) {
					break;
				}
				publishProgress(lm);
				try {
					// 10 ms between steps, so an 810 px open takes about 28 steps, roughly 280 ms
					// plus drawing.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return lm;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread, the only place the layout params may be applied.
			menuParams.leftMargin = values[0].intValue();
			menu.setLayoutParams(menuParams);
			// A finished close cancels the task, so onPostExecute is skipped, and dismisses the
			// popup.
			if (!isShow && values[0] <= - maxWidth) {
				cancel(false);
				popupInstance.dismiss();
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Reached only by uncancelled tasks, such as a completed open, and sets the margin the
			// loop returned.
			menuParams.leftMargin = result;
			menu.setLayoutParams(menuParams);
		}

	}

	@Override
	public void onClick(View v) {
		// Header and name open the profile when logged in, otherwise the login screen. The
		// children and settings rows also require login, while subscriptions and favourites open
		// directly. Each row first resets all rows, then highlights itself with a white icon and
		// text on green.
		int white = context.getResources().getColor(R.color.white);
		int green = context.getResources().getColor(R.color.green);
		switch (v.getId()) {
		case R.id.mine_headpic_layout:
		case R.id.mine_name_text:
			if (mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin",
					false)) {
				mainActivity.activityIntentUtils.turnToActivity(MMyInfomationActivity.class);
			} else {
				mainActivity.activityIntentUtils.turnToNextActivity(LoginActivity.class);
			}
			break;
		case R.id.login_text:
			mainActivity.activityIntentUtils.turnToNextActivity(LoginActivity.class);
			break;
		case R.id.mine_child_layout:
			resetBackground();
			img_myset_children
					.setBackgroundResource(R.drawable.myset_children_w);
			((RelativeLayout) img_myset_children.getParent())
					.setBackgroundColor(green);
			txt_myset_children.setTextColor(white);
			childNumTextView.setTextColor(white);
			if (!mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin",
					false)) {
				mainActivity.activityIntentUtils.turnToNextActivity(LoginActivity.class);
			} else {
				mainActivity.activityIntentUtils
						.turnToActivity(MMyChildrenActivity.class);
			}
			break;
		case R.id.mine_subscription_layout:
			resetBackground();
			img_myset_mark.setBackgroundResource(R.drawable.myset_mark_w);
			((RelativeLayout) img_myset_mark.getParent())
					.setBackgroundColor(green);
			txt_myset_mark.setTextColor(white);

			mainActivity.activityIntentUtils
					.turnToActivity(PSubscriptionActivity.class);
			break;
		case R.id.mine_collect_layout:
			resetBackground();
			img_myset_star.setBackgroundResource(R.drawable.myset_star_w);
			((RelativeLayout) img_myset_star.getParent())
					.setBackgroundColor(green);
			txt_myset_star.setTextColor(white);
			mainActivity.activityIntentUtils
					.turnToActivity(MMyFavsActivity.class);
			break;
		case R.id.mine_setting_layout:
			resetBackground();
			img_myset_setting
					.setBackgroundResource(R.drawable.myset_setting_w);
			((RelativeLayout) img_myset_setting.getParent())
					.setBackgroundColor(green);
			txt_myset_setting.setTextColor(white);
			if (!mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin",
					false)) {
				mainActivity.activityIntentUtils.turnToNextActivity(LoginActivity.class);
			} else {
				mainActivity.activityIntentUtils
						.turnToActivity(SettingActivity.class);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * When logged in, this also refetches user info before restoring all four rows to their
	 * default icons, white backgrounds and black text. Each icon's parent is cast to
	 * RelativeLayout, so the layout must keep that nesting.
	 */
	public void resetBackground() {
		if (mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin",
				false)) {
			iUserInfoPresenter.getUserInfo(context,false);
		}
		int white = context.getResources().getColor(R.color.white);
		int black = context.getResources().getColor(R.color.black);
		img_myset_children.setBackgroundResource(R.drawable.myset_children);
		img_myset_mark.setBackgroundResource(R.drawable.myset_mark);
		img_myset_star.setBackgroundResource(R.drawable.myset_star);
		img_myset_setting.setBackgroundResource(R.drawable.myset_setting);
		((RelativeLayout) img_myset_children.getParent())
				.setBackgroundColor(white);
		((RelativeLayout) img_myset_mark.getParent()).setBackgroundColor(white);
		((RelativeLayout) img_myset_star.getParent()).setBackgroundColor(white);
		((RelativeLayout) img_myset_setting.getParent())
				.setBackgroundColor(white);
		txt_myset_children.setTextColor(black);
		txt_myset_mark.setTextColor(black);
		txt_myset_star.setTextColor(black);
		txt_myset_setting.setTextColor(black);
		childNumTextView.setTextColor(black);
	}
}
