/*
 * Shows and edits the profile of one child bound to the signed-in parent, and lets the parent
 * unbind that child. Views are first filled from cached user info. Edits go through picker screens
 * started for a result, or through a photo dialog for the avatar. Each change is then posted to
 * the server, and a successful sex or relation update triggers a fresh child-info fetch whose
 * reply repaints the views. All server replies come back through handleMessage, keyed by the id
 * each request passes to HttpNewUtils.
 */
package com.up360.parents.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.adapter.DialogListviewAdapter;
import com.up360.newschool.android.bean.ClassBean;
import com.up360.newschool.android.bean.GenearChild;
import com.up360.newschool.android.bean.RelationBean;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.bean.StringBean;
import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.fragment.MineFragment;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.JsonParseUtils;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.newschool.android.view.CircleImageView;
import com.up360.newschool.android.view.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MChildInfoOfBindingActivity extends BaseActivity implements View.OnClickListener {
	
	@ViewInject(R.id.child_info_head_img_layout)
	private RelativeLayout headImgLayout;
	
	@ViewInject(R.id.child_info_head_image_view)
	private CircleImageView headImgImageView;


	@ViewInject(R.id.child_info_name_layout)
	private RelativeLayout nameLayout;
	
	@ViewInject(R.id.child_info_name_text)
	private TextView nameTextView;
	
	@ViewInject(R.id.child_info_sex_layout)
	private RelativeLayout sexLayout;
	
	@ViewInject(R.id.child_info_sex_text)
	private TextView sexTextView;
	/**
	 * Sex id last returned by the sex selector, sent back to it as the preselection. It starts
	 * empty and is only set in onActivityResult.
	 */
	public String sexId = "";
	
	@ViewInject(R.id.child_info_relation_layout)
	private RelativeLayout relationLayout;
	
	@ViewInject(R.id.child_info_relation_text)
	private TextView relationTextView;
	
	@ViewInject(R.id.child_info_class_text)
	private TextView classTextView;
	
	@ViewInject(R.id.child_info_cancle_binding_btn)
	private Button cancleBindingButton;
	
	/**
	 * Read from the launch extras and sent as the user id in every request; 0 skips the cache
	 * lookup in initData.
	 */
	private long childId;
	
	private View dialogView;
	private ListView dialogListview;
	
	/**
	 * Request codes that let onActivityResult tell which picker screen returned.
	 */
	private final int AR_UPDATE_NAME_CODE = 0;
	private final int AR_UPDATE_SEX_CODE = 1;
	private final int AR_UPDATE_RELATION_CODE = 2;
	/**
	 * Taken from the launch extras and passed unchanged to every screen this one opens.
	 */
	private String operationType;
	
	/**
	 * Relation id/label pairs parsed from the cached "relationlist" string, used to turn a child's
	 * relation id into display text.
	 */
	private ArrayList<RelationBean> relationBeans;
	/**
	 * Relation id last chosen in the relation list, sent to it as the preselection and also
	 * included in the unbind request.
	 */
	private String relationId = "";
	
	/**
	 * Avatar dialog entries; their positions 0, 1 and 2 are the indexes onItemClick branches on.
	 */
	private ArrayList<String> dialogContentList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_childinfo_binding);
		// Injection runs before init(), so any hook that init() runs sees the view fields already
		// set.
		ViewUtils.inject(this);
		init();
	}




	
	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {

		// Each case matches the id a request method handed to HttpNewUtils; a result of 1 means
		// success.
		switch (msg.what) {
		case R.id.getUpdateSex:
			ResponseResult<String> updateSexResult = (ResponseResult<String>) msg.obj;
			// On success, the view is not patched locally; the child info is fetched again, and
			// that reply repaints every field.
			if (updateSexResult.getResult() == 1) {
				requestChildInfo();
			}
			break;

		case R.id.getUpdateRelation:
			ResponseResult<String> updateRelationResult = (ResponseResult<String>) msg.obj;
			if (updateRelationResult.getResult() == 1) {
				requestChildInfo();
			}
			break;

		case R.id.getChildInfo:
			ResponseResult<GenearChild> bean = (ResponseResult<GenearChild>) msg.obj;
			if (bean.getResult() == 1) {
				GenearChild genearChild = bean.getData();
				initChildInfo(genearChild);
			}
			break;
		case R.id.getUpPic:
			ResponseResult<StringBean> upResult = (ResponseResult<StringBean>) msg.obj;
			if (upResult.getResult() == 1) {
				StringBean stringBean = upResult.getData();
				String avatar = stringBean.getAvatar();
				// Shows the avatar address returned by the upload rather than the local file.
				bitmapUtils.display(headImgImageView, avatar);
				ToastUtil.show(context, "头像上传成功");

			} else {
				ToastUtil.show(context, "头像上传失败，请重试");
			}
			break;

		case R.id.getCancleBinding:
			ResponseResult<String> cancleBindingResult = (ResponseResult<String>) msg.obj;
			if (cancleBindingResult.getResult() == 1) {
				ToastUtil.show(context, "解除绑定成功");
				// Sets MineFragment's static change flag before the screen closes.
				MineFragment.isUserInfoChange = true;
				finish();
			} else if(cancleBindingResult.getResult() == 0){
				ToastUtil.show(context, "解除绑定失败，请重试");
			}
			break;
		}

		// Always returns false, whichever id arrived.
		return false;
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("孩子资料");
	}

	@Override
	protected void setListener() {

		headImgLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		relationLayout.setOnClickListener(this);
		cancleBindingButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		// Bundle.getLong gives 0 when the extra is missing, which skips the cache lookup below.
		childId = bundle.getLong("childId");
		operationType = bundle.getString("operationType");
		// Must load before initChildInfo runs, because that method walks this list to find the
		// relation label.
		relationBeans = JsonParseUtils.parseRelationJson(sharedPreferencesUtils.getStringValues("relationlist"));
		if(childId != 0){
			// Fills the views from cached data without a network call. The child with a matching
			// user id is used, and the loop stops at the first match.
			UserInfoBeans userInfoBeans = JSON.parseObject(sharedPreferencesUtils.getStringValues("userInfo"),
					UserInfoBeans.class);
			for( int i = 0 ; i < userInfoBeans.getGenearChilds().size(); i++){
				if(userInfoBeans.getGenearChilds().get(i).getUserId() == childId){
					GenearChild genearChild =userInfoBeans.getGenearChilds().get(i);
					initChildInfo(genearChild);
					break;
				}
			}
		}
		// The order must match the position checks in createUpdateHeadPicDialog.
		dialogContentList.add("拍照");
		dialogContentList.add("相册");
		dialogContentList.add("取消");
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.child_info_head_img_layout:
			createUpdateHeadPicDialog();
			break;
		case R.id.child_info_name_layout:
			// Passes the trimmed displayed name and the child's id as a string; the name screen's
			// own save is followed by a refetch in onActivityResult.
			bundle.putString("value",nameTextView.getText().toString().trim());
			bundle.putString("isCurUser", "0");
			bundle.putString("userId", String.valueOf(childId));
			bundle.putInt("isUp360Accout", 1);
			bundle.putString("operationType", operationType);
			bundle.putString("updateNameOperateType", "update_name_child");
			intent.setClass(MChildInfoOfBindingActivity.this, MNameActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, AR_UPDATE_NAME_CODE);
			
			break;
		case R.id.child_info_sex_layout:
			bundle.putString("sexId", sexId);
			bundle.putString("operationType", operationType);
			intent.setClass(MChildInfoOfBindingActivity.this, MSelectSexActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, AR_UPDATE_SEX_CODE);
			break;
		case R.id.child_info_relation_layout:
			bundle.putString("relationId", relationId);
			bundle.putString("operationType", operationType);
			intent.setClass(MChildInfoOfBindingActivity.this,MRelationListActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, AR_UPDATE_RELATION_CODE);
			break;
		case R.id.child_info_cancle_binding_btn:
			// The unbind request is sent at once, with no confirmation step.
			requestCancleBinding();
			break;
		}
	}
	   
	/**
	 * Copies one child's data into the views; used both for cached data and for the getChildInfo
	 * reply.
	 */
	private void initChildInfo(GenearChild childBean){
		bitmapUtils.display(headImgImageView, childBean.getAvatar());
		nameTextView.setText(childBean.getRealName());	
		sexTextView.setText(childBean.getSex());
		// The relation id is matched against the cached relation list; if no id matches, the
		// relation text keeps its previous value.
		if(childBean.getRelation() != null){
			for(int i =0; i < relationBeans.size(); i++){
				if(childBean.getRelation().equals(relationBeans.get(i).getId())) {
					relationTextView.setText(relationBeans.get(i).getRelation());
					break;
				}
			}
		}
		// Class names are joined with commas. For example, classes "A" and "B" give "A,B," and
		// then cut at the last comma to "A,B". An empty list gives "" and clears the text.
		String className = "";
		if(childBean.getClasses() != null){
			for(int i=0;i<childBean.getClasses().size();i++){
				className = className + childBean.getClasses().get(i).getClassName() + ",";
			}
			if(!"".equals(className)){
				className = className.substring(0, className.lastIndexOf(","));
			}
			classTextView.setText(className);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Holds null when the picker returned no data.
		Bundle bundle = data != null ? data.getExtras() : null;
		// Cancelled results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case AR_UPDATE_NAME_CODE:
				requestChildInfo();
				break;

			case AR_UPDATE_SEX_CODE:
				// Stored so the next launch of the selector preselects it, then sent to the
				// server.
				sexId = bundle.getString("sexId");
				requestUpdateSex(sexId);
				break;
				
			case AR_UPDATE_RELATION_CODE:
				// Stored for the next launch of the relation list and for the unbind request.
				relationId = bundle.getString("relationId");
				requestUpdateRelation(relationId);
				break;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			// An upload starts only when a new intent carries a "path" extra; an intent without
			// extras throws inside the try and is ignored.
			String path = intent.getExtras().getString("path");
			if (path != null) {
				uploadPic(path);
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Asks for the child's current data; the reply arrives as getChildInfo and is drawn by
	 * initChildInfo.
	 */
	private void requestChildInfo(){
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("childUserId", childId);
		String json = JsonBuildUtils.getConsMapJson("http://mobile.school.example/04/5", hashMap, this);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", json);
		HttpNewUtils<ResponseResult<GenearChild>> http = new HttpNewUtils<ResponseResult<GenearChild>>(context,
				params, "http://mobile.school.example/04/5", R.id.getChildInfo, handler,
				new TypeReference<ResponseResult<GenearChild>>() {});
		http.httpPost();
	 }
	
	/**
	 * Posts the new sex id for the child, with isCurUser 0; success leads to a refetch.
	 */
	private void requestUpdateSex(String sexId){
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("sex", sexId);
		paramsMap.put("userId", childId);
		paramsMap.put("isCurUser", 0);
		String upjson = JsonBuildUtils.getConsMapJson("http://mobile.school.example/03/8", paramsMap, this);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", upjson);
		HttpNewUtils<ResponseResult<String>> httpUtils = new HttpNewUtils<ResponseResult<String>>(this, requestParams,
				"http://mobile.school.example/03/8", R.id.getUpdateSex, handler,
				new TypeReference<ResponseResult<String>>() {});
		httpUtils.httpPost();
	}

	/**
	 * Posts the new relation id for the child; success leads to a refetch.
	 */
	private void requestUpdateRelation(String relationId) {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("relation", relationId);
		paramsMap.put("childUserId", childId);
		String upjson = JsonBuildUtils.getConsMapJson("http://mobile.school.example/03/9", paramsMap, this);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", upjson);
		HttpNewUtils<ResponseResult<String>> httpUtils = new HttpNewUtils<ResponseResult<String>>(this, requestParams,
				"http://mobile.school.example/03/9", R.id.getUpdateRelation, handler,
				new TypeReference<ResponseResult<String>>() {});
		httpUtils.httpPost();
	}
	
	
	/**
	 * Posts the unbind request with the stored relation id and the child id; the reply is handled
	 * under getCancleBinding.
	 */
	private void requestCancleBinding(){
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("relation", relationId);
		paramsMap.put("childUserId", childId);
		String upjson = JsonBuildUtils.getConsMapJson("http://mobile.school.example/03/10", paramsMap, this);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", upjson);
		HttpNewUtils<ResponseResult<String>> httpUtils = new HttpNewUtils<ResponseResult<String>>(this, requestParams,
				"http://mobile.school.example/03/10", R.id.getCancleBinding, handler,
				new TypeReference<ResponseResult<String>>() {});
		httpUtils.httpPost();
	}

	
	/**
	 * Sends a multipart post holding the JSON parameters and the image file; the reply arrives as
	 * getUpPic.
	 */
	public void uploadPic(String path) {
		File file = new File(path);
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("isCurUser", "0");
		paramsMap.put("userId", childId);
		String upjson = JsonBuildUtils.getConsMapJson("http://mobile.school.example/03/5", paramsMap, this);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", upjson);
		requestParams.addBodyParameter("file", file);

		HttpNewUtils<ResponseResult<StringBean>> httpUtils = new HttpNewUtils<ResponseResult<StringBean>>(this,
				requestParams, "http://mobile.school.example/03/5", R.id.getUpPic, handler,
				new TypeReference<ResponseResult<StringBean>>() {});
		httpUtils.httpPost();
	}
	
	/**
	 * Builds and shows the take-photo, album or cancel dialog for changing the child's avatar.
	 */
	private void createUpdateHeadPicDialog(){
		dialogView = inflater.inflate(R.layout.view_popup_list,null);
		dialogListview = (ListView) dialogView.findViewById(R.id.view_popup_listview);
		DialogListviewAdapter adapter = new DialogListviewAdapter(context,dialogContentList);
		dialogListview.setAdapter(adapter);

		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("更换头像");
		builder.setContentView(dialogView);
		builder.create().show();

		// The listener is attached after the dialog is shown. Positions 0 and 1 both open the crop
		// screen, with type take_photo or select_photo, and position 2 only dismisses the dialog.
		dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle bundle = new Bundle();
				if(arg2 == 0){
					builder.dimiss();
					bundle.putString("type", "take_photo");
					bundle.putLong("childId", childId);
					bundle.putString("changeHeadOperateType", "change_child_head_img");
					bundle.putInt("isUp360Accout", 1);
					bundle.putString("operationType", operationType);
					activityIntentUtils.turnToActivity(MChangeHeadImgClipActivity.class, bundle);
				} else if(arg2 == 1){
					builder.dimiss();
					bundle.putString("type", "select_photo");
					bundle.putLong("childId", childId);
					bundle.putString("changeHeadOperateType", "change_child_head_img");
					bundle.putInt("isUp360Accout", 1);
					bundle.putString("operationType", operationType);
					activityIntentUtils.turnToActivity(MChangeHeadImgClipActivity.class, bundle);
				} else if(arg2 == 2){
					builder.dimiss();
				}
			}
		});
	}

}
