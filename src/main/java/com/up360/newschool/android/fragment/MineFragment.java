/*
 * Shows the user's profile page: avatar, name, child count, and rows that open other screens. Row
 * visibility comes from the login flag and user type kept in shared preferences. Profile data
 * comes from a cached JSON string under "userInfo", fetched from the server when that cache is
 * empty. A fetch posts through HttpNewUtils, and handleMessage stores the reply in preferences,
 * then reruns initMyInfo so the cached path draws it. Other code can set the static
 * isUserInfoChange flag to force a refetch on the next resume.
 */
package com.up360.newschool.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.view.CircleImageView;
import com.up360.parents.android.activity.LoginActivity;
import com.up360.parents.android.activity.MAddChildActivity;
import com.up360.parents.android.activity.MMyChildrenActivity;
import com.up360.parents.android.activity.MMyInfomationActivity;
import com.up360.parents.android.activity.MainActivity;
import com.up360.parents.android.activity.PSubscriptionActivity;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.SMyFavsActivity;
import com.up360.parents.android.activity.SettingActivity;
import com.up360.parents.android.activity.WelcomeActivity;

import java.util.HashMap;

public class MineFragment extends BaseFragment implements View.OnClickListener{
	@ViewInject(R.id.mine_headpic_layout)
	private RelativeLayout headPicLayout;
	@ViewInject(R.id.mine_subscription_layout)
	private RelativeLayout subsriptionLayout;
	@ViewInject(R.id.mine_child_layout)
	private RelativeLayout mine_child_layout;
	@ViewInject(R.id.mine_collect_layout)
	private RelativeLayout mine_collect_layout;
	@ViewInject(R.id.mine_setting_layout)
	private RelativeLayout mine_setting_layout;
	@ViewInject(R.id.mine_child_num_text)
	private TextView childNumTextView;
	@ViewInject(R.id.mine_name_text)
	private TextView nameTextView;
	@ViewInject(R.id.mine_layout)
	private LinearLayout mineLayout;
	@ViewInject(R.id.set_head_image_view)
	private CircleImageView set_head_image_view;
	@ViewInject(R.id.login_layout)
	private RelativeLayout login_layout;
	private MainActivity mainActivity;
	/**
	 * Read in loadViewLayout and compared in initMyInfo; a type other than "G" or "T" leaves the
	 * name text and child row as laid out.
	 */
	private String userType;
	@ViewInject(R.id.login_layout)
	private RelativeLayout loginLyaout;
	/**
	 * Public and static so other code can request a refresh; onResume clears it after checking,
	 * even when logged out, so a logged-out resume drops the request.
	 */
	public static boolean  isUserInfoChange=false;
	
	/**
	 * Last parsed profile; stays null until cached or fetched data parses, and the child row
	 * ignores clicks while it is null.
	 */
	private UserInfoBeans userInfoBeans;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Every preference read, image load and navigation goes through this reference, so the
		// host must be a MainActivity or this cast throws ClassCastException.
		this.mainActivity = (MainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		// Injection fills the @ViewInject fields before init() runs, so the hooks below can use
		// them.
		ViewUtils.inject(this,view);
		init();

		return view;
	}

	@Override
	protected void loadViewLayout() {
		userType = mainActivity.sharedPreferencesUtils.getStringValues("userType");
		// Logged out: profile content and name are hidden while the login row keeps its layout
		// state.
		if(!mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin",false)){
			mineLayout.setVisibility(View.GONE);
			nameTextView.setVisibility(View.GONE);
		}else{
			if (userType.equals("G")) {
				mine_child_layout.setVisibility(View.VISIBLE);
			} else if (userType.equals("T")) {
				mine_child_layout.setVisibility(View.GONE);
			}
			// Logged in: the login row is hidden, since only logged-out users need it.
			loginLyaout.setVisibility(View.GONE);
			nameTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initData() {

		// Logged-out users skip profile loading, so the views keep their layout defaults.
		if(mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin",false)){
			initMyInfo();
		}
		
	}

	@Override
	protected void setListener() {
		mine_child_layout.setOnClickListener(this);
		mine_collect_layout.setOnClickListener(this);
		mine_setting_layout.setOnClickListener(this);
		headPicLayout.setOnClickListener(this);
		loginLyaout.setOnClickListener(this);
		subsriptionLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mine_headpic_layout:
			
			// The avatar row opens the profile screen when logged in and the login screen
			// otherwise.
			if(mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin",false))
			{
				((MainActivity) mainActivity).activityIntentUtils
				.turnToActivity(MMyInfomationActivity.class);
			}
			else
			{
				((MainActivity) mainActivity).activityIntentUtils.turnToActivity(LoginActivity.class);
			}
			
			break;
		case R.id.login_layout:
			((MainActivity) mainActivity).activityIntentUtils.turnToActivity(WelcomeActivity.class);
			break;
		case R.id.mine_child_layout:
			    // With no profile loaded yet, a tap does nothing; with zero or no children it
			    // opens MAddChildActivity, otherwise MMyChildrenActivity.
			    if (userInfoBeans == null) {
			    	break;
			    }
			    if (userInfoBeans.getGenearChilds() == null || userInfoBeans.getGenearChilds().size() == 0) {
			    	((MainActivity) mainActivity).activityIntentUtils
					.turnToActivity(MAddChildActivity.class);
				} else {
					((MainActivity) mainActivity).activityIntentUtils
					.turnToActivity(MMyChildrenActivity.class);
				}
			break;
			case R.id.mine_subscription_layout:
				((MainActivity) mainActivity).activityIntentUtils.turnToActivity(PSubscriptionActivity.class);
			break;
		case R.id.mine_collect_layout:
			((MainActivity) mainActivity).activityIntentUtils.turnToActivity(SMyFavsActivity.class);
			break;

		case R.id.mine_setting_layout:

			((MainActivity) mainActivity).activityIntentUtils
					.turnToActivity(SettingActivity.class);

			break;


		default:
			break;
		}

	}
	
	private void  initMyInfo()
	{
		try
		{
		
			// An empty cache means the profile was never fetched; the request is asynchronous, and
			// its reply calls back into this method.
			if(mainActivity.sharedPreferencesUtils.getStringValues("userInfo").equals(""))
			{
				requestUserInfo();
			}
			else
			{
					// If parsing yields null, the else branch below requests fresh data from the
					// server.
					userInfoBeans = JSON.parseObject(mainActivity.sharedPreferencesUtils.getStringValues("userInfo"), UserInfoBeans.class);
					
					if(userInfoBeans!=null)
					{
						// these data origins take the avatar stored in preferences
						if(userInfoBeans.getDataOrigin().equals("10")||userInfoBeans.getDataOrigin().equals("11")||userInfoBeans.getDataOrigin().equals("12"))
						{
							mainActivity.bitmapUtils.display(set_head_image_view,mainActivity.sharedPreferencesUtils
									.getStringValues("avatar"));
						}
						else
						{
							// Concatenating "" turns a null avatar into the text "null" rather
							// than passing null.
							mainActivity.bitmapUtils.display(set_head_image_view, userInfoBeans.getAvatar()+"");
						}
						
						// "T" users get a fixed suffix after the real name; "G" users see the name
						// alone.
						if (userType.equals("T")) {
							nameTextView.setText(userInfoBeans.getRealName()+"老师");
						} else if (userType.equals("G")) {
							nameTextView.setText(userInfoBeans.getRealName());

						}
						
						// For example, two children show "2" in light gray; an empty or null list
						// shows "0" in red.
						if(userInfoBeans.getGenearChilds()!=null)
						{
							childNumTextView.setText(userInfoBeans.getGenearChilds().size()+"");
							 if(userInfoBeans.getGenearChilds().size()==0){
								childNumTextView.setTextColor(getResources().getColor(R.color.red));	
							}else{
								childNumTextView.setTextColor(getResources().getColor(R.color.light_gray));
							}
						}
						else
						{
							childNumTextView.setText("0");
							childNumTextView.setTextColor(getResources().getColor(R.color.red));
						}
						
				        
							
					}
					else
					{
						requestUserInfo();
					}
					
			}
		}
		catch(Exception ex){
		
		}
	}
	
	private void requestUserInfo() {
		final HashMap<String,Object> hashMap = new HashMap<>();
		// The request body is built from an empty map for this endpoint and sent as the form field
		// "moJson".
		String json = JsonBuildUtils.getConsMapJson("http://api.school.example/04/2",hashMap,mainActivity);
    	RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        // R.id.getUserInfo tags the reply so handleMessage can pick it out; the TypeReference
        // makes the response data a String.
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(mainActivity, requestParams, "http://api.school.example/04/2", R.id.getUserInfo,
                handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case R.id.getUserInfo:
				ResponseResult<String> bean=(ResponseResult<String>)msg.obj;
				
				// Only a result of 1 with data is cached; any other reply leaves the cache and the
				// views unchanged.
				if (bean.getResult() == 1 && bean.getData() != null) {

					mainActivity.sharedPreferencesUtils.putStringValues("userInfo",String.valueOf(bean.getData()));
					// The cache is now non-empty, so this call takes the parsing branch and fills
					// the views.
					initMyInfo();
				}

		default:
			break;
		}

		return false;
	}
	
	

	@Override
	public void onResume() {
		super.onResume();

		// Refetching from the server, not rereading the cache, picks up profile edits made on
		// other screens.
		if(isUserInfoChange)
		{

			if(mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin",false)){		
				requestUserInfo();
			}
			isUserInfoChange=false;

			}
		

	}

	 
}
