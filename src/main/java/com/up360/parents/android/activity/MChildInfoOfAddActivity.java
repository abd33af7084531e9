/*
 * Collects a child's profile (avatar, name, sex, relation, grade, province, city and area, school,
 * class) and posts it to the server as a new child, or pushes single-field edits when the screen
 * runs in update mode. Row clicks in onClick fill a wheel dialog from bean lists. The dialog
 * reports the picked index to onPositveBtnOnclick, which writes the label and stores the id into
 * genearChild. Server calls go through HttpNewUtils and return to handleMessage, keyed by the R.id
 * passed with each request. The order is fixed: province before city, and city before school,
 * because each step loads the data the next one needs.
 */
package com.up360.parents.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.adapter.DialogListviewAdapter;
import com.up360.newschool.android.bean.CityAreaBean;
import com.up360.newschool.android.bean.CityBean;
import com.up360.newschool.android.bean.ClassBean;
import com.up360.newschool.android.bean.GenearChild;
import com.up360.newschool.android.bean.GradeBean;
import com.up360.newschool.android.bean.ProvinceBean;
import com.up360.newschool.android.bean.RelationBean;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.bean.SchoolBean;
import com.up360.newschool.android.bean.SexBean;
import com.up360.newschool.android.bean.WheelViewContentBean;
import com.up360.newschool.android.fragment.MineFragment;
import com.up360.newschool.android.interfaces.IRequestGradeInfo;
import com.up360.newschool.android.interfaces.IRequestProvince;
import com.up360.newschool.android.presenter.GradeInfoPresenter;
import com.up360.newschool.android.presenter.ProvincePresenter;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.JsonParseUtils;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.newschool.android.view.CircleImageView;
import com.up360.newschool.android.view.CustomDialog;
import com.up360.newschool.android.view.WheelViewDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 添加孩子资料
 */
public class MChildInfoOfAddActivity extends BaseActivity implements View.OnClickListener,WheelViewDialog.IPositveBtnOnclick  {
    /**
     * All annotated view fields are null until ViewUtils.inject runs in onCreate.
     */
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
    @ViewInject(R.id.child_info_relation_layout)
    private RelativeLayout relationLayout;
    @ViewInject(R.id.child_info_relation_text)
    private TextView relationTextView;
    @ViewInject(R.id.child_info_grade_layout)
    private RelativeLayout gradeLayout;
    @ViewInject(R.id.child_info_grade_text)
    private TextView gradeTextView;
    @ViewInject(R.id.child_info_school_layout)
    private RelativeLayout schoolLayout;
    @ViewInject(R.id.child_info_school_text)
    private TextView schoolTextView;
	
	@ViewInject(R.id.province_layout)
    private RelativeLayout provinceLayout;
    @ViewInject(R.id.city_layout)
    private RelativeLayout cityLayout;
    @ViewInject(R.id.class_layout)
    private RelativeLayout classLayout;
    
    @ViewInject(R.id.province_text)
    private TextView provinceTextView;
    @ViewInject(R.id.city_text)
    private TextView cityTextView;
    @ViewInject(R.id.class_text)
    private TextView classTextView;
	
    @ViewInject(R.id.child_info_add_btn)
    private Button addButton;
    /**
     * Built in loadViewLayout. It reports a choice back through one of the two onPositveBtnOnclick
     * overloads, together with the id that was passed when the dialog was opened.
     */
    private WheelViewDialog wheelViewDialog;
    /**
     * Set only when a sex result returns through onActivityResult.
     */
    public String sexId="";
    /**
     * Request codes matched in onActivityResult. In this class only AR_UPDATE_NAME_CODE is passed
     * to startActivityForResult.
     */
    private final int AR_UPDATE_NAME_CODE = 0;
    private final int AR_UPDATE_SEX_CODE = 1;
    private final int AR_UPDATE_RELATION_CODE = 2;
    private ArrayList<SexBean> sexBeans;
    private ArrayList<RelationBean> relationBeans;
    /**
     * Read in initData and compared with equals in onClick and onNewIntent, so it must be present
     * in the launching extras.
     */
    private String operationType;// 操作类型：添加孩子（add_child），修改孩子信息（update_child）
    /**
     * Labels for the avatar dialog. Their order (take photo, album, cancel) is the position that
     * onItemClick switches on.
     */
    private ArrayList<String> dialogContentList = new ArrayList<String>();
    private ListView dialogListview;
    private ArrayList<GradeBean> gradeList = new ArrayList<GradeBean>();
    private IRequestGradeInfo requestGradeInfo;
    /**
     * Holds the fields chosen in add mode, which requestAddChild validates and sends. In update
     * mode a successful update response replaces it with the server's copy.
     */
    private GenearChild genearChild = new GenearChild();
    private ArrayList<SchoolBean> schoolBeans;
    private View dialogView;
    private long childId;
    private String relationId = "";
    private ArrayList<CityBean> cityBeans;
	private ArrayList<ProvinceBean> provinceBeans; 
	/**
	 * Shared by every single-wheel dialog and rebuilt on each open. The single-wheel callback
	 * indexes it, so the position must belong to the list from the most recent dialog.
	 */
	private ArrayList<String> cotentList; 
	/**
	 * Built in parallel with cityBeans. Entry i is city i, and its child list holds that city's
	 * area names in order.
	 */
	private ArrayList<WheelViewContentBean> contentBeans; 
	private ArrayList<ClassBean> classBeans;
	private IRequestProvince requestProvince;

    /**
     * The inject call must come before init so that any use of the annotated views finds them
     * bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_childinfo_add);
        ViewUtils.inject(this);
        init();
    }

    /**
     * Routes HTTP results by msg.what, which matches the id given to HttpNewUtils. msg.obj is cast
     * to the ResponseResult type named by that request's TypeReference, and result 1 counts as
     * success. Every branch returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case R.id.getAddChild:
            ResponseResult<String> addResponseResult = (ResponseResult<String>) msg.obj;
            if (addResponseResult.getResult() == 1) {
            	finish();
            	// The flag is set so the mine screen knows user data changed after this activity
            	// closes.
            	MineFragment.isUserInfoChange = true;
            }
            return false;
        case R.id.getUpdateChildInfo:
        	ResponseResult<GenearChild> updateResponseResult = (ResponseResult<GenearChild>) msg.obj;
            if (updateResponseResult.getResult() == 1) {
            	// Replaces the locally held child with the server's copy and redraws every field
            	// from it.
            	genearChild = updateResponseResult.getData();
            	initChildInfo(genearChild);
            }
            return false;
        case R.id.getDeleteChild:
        	ResponseResult<String> deleteResponseResult = (ResponseResult<String>) msg.obj;
            if (deleteResponseResult.getResult() == 1) {
            	finish();
            	MineFragment.isUserInfoChange = true;
            }
            return false;
        case R.id.getSchoolList:
        	ResponseResult<String> response=(ResponseResult<String>) msg.obj;
            if (response.getResult() == 1) {
            	// schoolBeans stays null until a list arrives, and the school row click checks for
            	// that null.
            	schoolBeans = JsonParseUtils.parseSchoolList(response.getData());
            }  
        	return false;
        case R.id.getClassList:
        	ResponseResult<String> getClassList=(ResponseResult<String>) msg.obj;
            if (getClassList.getResult() == 1) {
            	classBeans = JsonParseUtils.parseClassList(getClassList.getData());
            	// The class dialog opens only once the list has arrived, so a failed request shows
            	// nothing.
            	cotentList = new ArrayList<String>();
    			for(int i=0;i<classBeans.size();i++){
    				cotentList.add(classBeans.get(i).getClassName());
    			}
    			wheelViewDialog.createWheelDialog(cotentList, "请选择班级", R.id.class_layout);
            }  
        	return false;
        case R.id.getCancleBinding:
        	// Unbinding shows a toast for result 0 and for result 1, but only result 1 sets the
        	// change flag and closes the screen.
        	ResponseResult<String> getCancleBindingResponse=(ResponseResult<String>) msg.obj;
            if (getCancleBindingResponse.getResult() == 1) {
            	ToastUtil.show(context, "解除绑定成功");
            	MineFragment.isUserInfoChange = true;
            	finish();
            }else if(getCancleBindingResponse.getResult()==0){
            	ToastUtil.show(context, "解除绑定成功");
            }
        	return false;
        default:
            return false;
        }
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("孩子资料");
        // widthScreen sizes the dialog, and this activity becomes the receiver of its confirm
        // callbacks.
        wheelViewDialog = new WheelViewDialog(context, widthScreen);
        wheelViewDialog.setPositveBtnOnclick(this);
		requestProvince=new ProvincePresenter(context);
    }

    @Override
    protected void setListener() {
        headImgLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        relationLayout.setOnClickListener(this);
        gradeLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);
		
		provinceLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        classLayout.setOnClickListener(this);
		
        addButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The grade list is fetched once here and reused by the grade dialog and by initChildInfo.
        requestGradeInfo = new GradeInfoPresenter(context);
        gradeList = requestGradeInfo.getGradeInfo();
        operationType = this.getIntent().getExtras().getString("operationType");
        // In update mode the child to edit comes as "childId", as the children list passes it.
        childId = this.getIntent().getExtras().getLong("childId");
        // The relation list is stored as JSON under "relationlist" and parsed into relationBeans.
        String json=sharedPreferencesUtils.getStringValues("relationlist");
        relationBeans = JsonParseUtils.parseRelationJson(json);
        // This insertion order fixes the positions 0, 1 and 2 that onItemClick relies on.
        dialogContentList.add("拍照");
        dialogContentList.add("相册");
        dialogContentList.add("取消");
    }
    /**
     * Builds one bundle and one intent per click. Only the name row in update mode uses the
     * intent.
     */
    @Override
    public void onClick(View v) {
    	Bundle bundle = new Bundle();
        Intent intent = new Intent();
        switch (v.getId()) {
		case R.id.province_layout:
			// The province list is fetched and the names rebuilt on every click, so cotentList
			// indexes line up with provinceBeans when the callback fires.
			provinceBeans=requestProvince.getProvinceInfo();
            cotentList = new ArrayList<String>();
			for(int i=0;i<provinceBeans.size();i++){
				cotentList.add(provinceBeans.get(i).getProvinceName());
			}
			 wheelViewDialog.createWheelDialog(cotentList, "请选择省份", R.id.province_layout);
			break;
        case R.id.city_layout:
        	// cityBeans is filled only by picking a province, so a city click before that shows a
        	// prompt and stops.
        	if(cityBeans==null){
        		ToastUtil.show(context,"请选择省份！");
        		return;
        	}
        	// One entry per city. For example, a city with three areas becomes an entry whose
        	// child list holds those three names, feeding the second wheel.
        	contentBeans=new ArrayList<WheelViewContentBean>();
        	for(int i=0;i<cityBeans.size();i++){
        		WheelViewContentBean contentBean= new WheelViewContentBean();
        	    contentBean.setContent(cityBeans.get(i).getCityName());
        	    ArrayList<String> childContentList=new ArrayList<String>();
        	    for(int j=0;j<cityBeans.get(i).getCityAreaBeansList().size();j++){
        	    	childContentList.add(((CityAreaBean) cityBeans.get(i).getCityAreaBeansList().get(j)).getAreaName());
        	    	contentBean.setChildContentList(childContentList);
        	    }
        	    contentBeans.add(contentBean);
        	}
			wheelViewDialog.createWheelsDialog(contentBeans, "请选择城市", R.id.city_layout);
			break;
        case R.id.class_layout:
        	requestClassList();
			break;	
        case R.id.child_info_head_img_layout:
            createUpdateHeadPicDialog();
            break;
        case R.id.child_info_name_layout:
            bundle.putString("operationType", operationType);
            bundle.putString("updateNameOperateType", "update_name_child");
            // In add mode the name screen is simply opened. In update mode it receives the current
            // name and childId and returns through onActivityResult, which sends the change at
            // once.
            if (operationType.equals("add_child")) {
                activityIntentUtils.turnToActivity(MNameActivity.class, bundle);
            } else if (operationType.equals("update_child")) {
                bundle.putString("value", nameTextView.getText().toString().trim());
                bundle.putString("isCurUser", "0");
                bundle.putString("userId", String.valueOf(childId));
                bundle.putInt("isUp360Accout", 2);
                intent.setClass(this, MNameActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, AR_UPDATE_NAME_CODE);
            }
            break;
        case R.id.child_info_sex_layout:
            // The sex beans are rebuilt on each click, so index 0 is always male "1" and index 1
            // is female "2".
            initSex();
            cotentList = new ArrayList<String>();
			for(int i=0;i<sexBeans.size();i++){
				cotentList.add(sexBeans.get(i).getSex());
			}
			wheelViewDialog.createWheelDialog(cotentList, "请选择性别", R.id.child_info_sex_layout);
            break;
        case R.id.child_info_school_layout:
        	// null means no city has been picked yet. An empty list means the chosen area returned
        	// no schools.
        	if(schoolBeans==null){
        		ToastUtil.show(context,"请选择城市！");
        		return;
        	}
        	if(schoolBeans.size()==0){
        		ToastUtil.show(context,"当前地区没有学校");
        		return;
        	}
        	cotentList = new ArrayList<String>();
			for(int i=0;i<schoolBeans.size();i++){
				cotentList.add(schoolBeans.get(i).getSchoolName());
			}
			// The dialog is tagged with R.id.school_layout, and that is the id the single-wheel
			// callback matches for schools.
			wheelViewDialog.createWheelDialog(cotentList, "请选择学校", R.id.school_layout);
            break;
        case R.id.child_info_grade_layout:  
        	cotentList = new ArrayList<String>();
			for(int i=0;i<gradeList.size();i++){
				cotentList.add(gradeList.get(i).getGradeName());
			}
			wheelViewDialog.createWheelDialog(cotentList, "请选择关系", R.id.child_info_grade_layout);
            break;
        case R.id.child_info_relation_layout:
        	// The relation list is re-read before each dialog so the positions line up with
        	// relationBeans in the callback.
        	String json=sharedPreferencesUtils.getStringValues("relationlist");
            relationBeans = JsonParseUtils.parseRelationJson(json);
            cotentList = new ArrayList<String>();
			for(int i=0;i<relationBeans.size();i++){
				cotentList.add(relationBeans.get(i).getRelation());
			}
			wheelViewDialog.createWheelDialog(cotentList, "请选择关系", R.id.child_info_relation_layout);
            break;
        case R.id.child_info_add_btn:

            requestAddChild();
            break;
        default:
            break;
        }
    }
    
    /**
     * Fills the labels from a child bean. Relation and grade ids are turned into display names by
     * linear search, and if no id matches, that label keeps its old text.
     */
    private void initChildInfo(GenearChild childBean) {
        if (childBean != null) {
            bitmapUtils.display(headImgImageView, childBean.getAvatar());
            nameTextView.setText(childBean.getRealName());
            sexTextView.setText(childBean.getSex());
            for(int i=0;i<relationBeans.size();i++){
            	if(childBean.getRelation().equals(relationBeans.get(i).getId())){
            		relationTextView.setText(relationBeans.get(i).getRelation());
            		break;
            	}
            }
            for (int i = 0; i < gradeList.size(); i++) {
                if (childBean.getGrade().equals(gradeList.get(i).getGradeId())) {
                    gradeTextView.setText(gradeList.get(i).getGradeName());
                    break;
                }
            }
            schoolTextView.setText(childBean.getSchoolName());
        }
    }

    /**
     * Acts only on RESULT_OK with data. Each case builds a GenearChild holding a single field, so
     * requestUpdateChildInfo sends just that field plus childId.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
            case AR_UPDATE_NAME_CODE:

                GenearChild nameBean = new GenearChild();
                nameBean.setRealName(bundle.getString("name"));
                requestUpdateChildInfo(nameBean);
                break;
            case AR_UPDATE_SEX_CODE:
                sexId = bundle.getString("sexId");
                GenearChild sexBean = new GenearChild();
                sexBean.setSex(sexId);
                requestUpdateChildInfo(sexBean);
                break;
            case AR_UPDATE_RELATION_CODE:

                relationId = bundle.getString("relationId");
                GenearChild genearBean = new GenearChild();
                genearBean.setRelation(relationId);
                requestUpdateChildInfo(genearBean);
                break;
            default:
                break;
            }
        }
    }

    /**
     * 更新头像和姓名
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Handles returns from the crop and name screens, which deliver "path" or "name" extras.
        // In add mode the cropped image path is shown and kept as the avatar to upload. The empty
        // catch means a missing "path" extra is ignored before the name is checked.
        super.onNewIntent(intent);
        String path = null;
        try {
            path = intent.getExtras().getString("path");
            if (operationType.equals("add_child")) {
                headImgImageView.setImageBitmap(getLoacalBitmap(path));
                genearChild.setAvatar(path);
            } 
        } catch (Exception e) {
        }

        Bundle bundle = intent.getExtras();
        // A name returned here is stored in genearChild and shown on the name row.
        if (bundle.getString("name") != null) {
            String name = bundle.getString("name");
            genearChild.setRealName(name);
            nameTextView.setText(genearChild.getRealName());
        }
    }

    /**
     * 修改孩子资料
     */
    private void requestUpdateChildInfo(GenearChild genearChildBean) {
        // Sends a partial update. Fields left null on the bean are left out, childId is always
        // sent, and an avatar path adds the file as a multipart part. The reply arrives as
        // getUpdateChildInfo.
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        if (genearChildBean.getRealName() != null) {
            paramsMap.put("realName", genearChildBean.getRealName());
        }
        if (genearChildBean.getRelation() != null) {
            paramsMap.put("relation", genearChildBean.getRelation());
        }
        if (genearChildBean.getGrade() != null) {
            paramsMap.put("grade", genearChildBean.getGrade());
        }
        if (genearChildBean.getSex() != null) {
            paramsMap.put("sex", genearChildBean.getSex());
        }
        if (genearChildBean.getSchoolName() != null) {
            paramsMap.put("schoolName", genearChildBean.getSchoolName());
        }
        if (genearChildBean.getAreaCode() != null) {
            paramsMap.put("areaCode", genearChildBean.getAreaCode());
        }
        paramsMap.put("childId", childId);
        String upjson = JsonBuildUtils.getConsMapJson("http://mobile.example/03/15", paramsMap, this);
        RequestParams requestParams = new RequestParams();
        // The JSON built from the map travels as the form field "moJson". The other requests here
        // use the same scheme.
        requestParams.addBodyParameter("moJson", upjson);
        
        if (genearChildBean.getAvatar() != null) {
            File file = new File(genearChildBean.getAvatar());
            if (file != null) {
                requestParams.addBodyParameter("file", file);
            }
        }
        HttpNewUtils<ResponseResult<GenearChild>> httpNewUtils = new HttpNewUtils<ResponseResult<GenearChild>>(this,
                requestParams, "http://mobile.example/03/15", R.id.getUpdateChildInfo, handler,
                new TypeReference<ResponseResult<GenearChild>>() {
                });
        httpNewUtils.httpPost();
    }
    
    /**
     * 解除绑定
     */
    private void requestCancleBinding() {
        // Sends the child's userId held in genearChild. The reply is routed to the getDeleteChild
        // branch, which closes the screen on success.
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("childId", genearChild.getUserId());
        String upjson = JsonBuildUtils.getConsMapJson("http://mobile.example/03/16", paramsMap, this);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", upjson);
        HttpNewUtils<ResponseResult<String>> httpNewUtils = new HttpNewUtils<ResponseResult<String>>(this,
                requestParams, "http://mobile.example/03/16", R.id.getDeleteChild, handler, new TypeReference<ResponseResult<String>>() {});
        httpNewUtils.httpPost();
    }
    
    /**
     * 添加孩子
     */
    private void requestAddChild() {
        // Checks name, sex, grade, school name and relation in that order. The first missing one
        // shows a toast and nothing is sent. schoolId, className and areaCode are not checked and
        // are sent as whatever genearChild holds.
        if (genearChild.getRealName() == null) {
            ToastUtil.show(context, "请输入孩子姓名");
        } else if (genearChild.getSex() == null) {
            ToastUtil.show(context, "请选择孩子性别");
        } else if (genearChild.getGrade() == null) {
            ToastUtil.show(context, "请选择年级");
        } else if (genearChild.getSchoolName() == null) {
            ToastUtil.show(context, "请填写学校名称");
        } else if (genearChild.getRelation() == null) {
            ToastUtil.show(context, "请选择与孩子关系");
        } else {
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("realName", genearChild.getRealName());
            paramsMap.put("relation", genearChild.getRelation());
            paramsMap.put("grade", genearChild.getGrade());
            paramsMap.put("sex", genearChild.getSex());
            paramsMap.put("schoolName", genearChild.getSchoolName());
			paramsMap.put("schoolId", genearChild.getSchoolId());
            paramsMap.put("className", genearChild.getClassName());
            paramsMap.put("areaCode", genearChild.getAreaCode());
            
            String upjson = JsonBuildUtils.getConsMapJson("http://mobile.example/03/14/0", paramsMap, this);
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("moJson", upjson);
            // The avatar path exists only after the crop screen returns through onNewIntent in add
            // mode.
            if (genearChild.getAvatar() != null) {
                File file = new File(genearChild.getAvatar());
                requestParams.addBodyParameter("file", file);
            }
            HttpNewUtils<ResponseResult<String>> httpNewUtils = new HttpNewUtils<ResponseResult<String>>(this,
                    requestParams, "http://mobile.example/03/14/0", R.id.getAddChild, handler, new TypeReference<ResponseResult<String>>() {});
            httpNewUtils.httpPost();
        }
    }

    /**
     * 弹出修改头像的Dialog
     */
    private void createUpdateHeadPicDialog() {
        // Shows a list dialog built from dialogContentList. The click listener is attached after
        // show and closes the dialog through the builder for every row.
        dialogView = inflater.inflate(R.layout.view_popup_list, null);
        dialogListview = (ListView) dialogView.findViewById(R.id.view_popup_listview);
        DialogListviewAdapter adapter = new DialogListviewAdapter(context, dialogContentList);
        dialogListview.setAdapter(adapter);
        // 使用自定义Dialog
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("更换头像");
        builder.setContentView(dialogView);
        builder.create().show();
        dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Rows 0 and 1 open the crop screen with type take_photo or select_photo. The crop
                // screen returns the image path through onNewIntent.
                if (position == 0) {
                    builder.dimiss();
                    bundle.putString("type", "take_photo");
                    bundle.putString("operationType", operationType);
                    bundle.putString("changeHeadOperateType", "change_child_head_img");
                    bundle.putInt("isUp360Accout", 2);
                    activityIntentUtils.turnToActivity(MChangeHeadImgClipActivity.class, bundle);
                } else if (position == 1) {
                    builder.dimiss();
                    bundle.putString("type", "select_photo");
                    bundle.putString("operationType", operationType);
                    bundle.putString("changeHeadOperateType", "change_child_head_img");
                    bundle.putInt("isUp360Accout", 2);
                    activityIntentUtils.turnToActivity(MChangeHeadImgClipActivity.class, bundle);
                } else if (position == 2) {
                    builder.dimiss();
                }
            }
        });
    }

    /**
     * 加载本地图片
     */
    public Bitmap getLoacalBitmap(String url) {
        // Returns null when the file does not exist. BitmapFactory.decodeStream also returns null
        // for data it cannot decode.
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 对话框点击监听
     */

	@Override
	public void onPositveBtnOnclick(int position1, int positon2, int id) {
		// Two-wheel callback used for the city dialog: position1 is the city index and positon2 is
		// the area index. For example, (1, 2) shows city 1's name, a comma, and its third area,
		// then requests schools for that area's code and stores the code on the child.
		switch(id){
		case R.id.city_layout:
			cityTextView.setText(contentBeans.get(position1).getContent()+","+contentBeans.get(position1).getChildContentList().get(positon2));          
	        //根据地区码得到学校列表
			requestSchoolList(((CityAreaBean) cityBeans.get(position1).getCityAreaBeansList().get(positon2)).getAreaCode());
			genearChild.setAreaCode(((CityAreaBean) cityBeans.get(position1).getCityAreaBeansList().get(positon2)).getAreaCode());
		}
		
	}

	/**
	 * Single-wheel callback. The id says which dialog fired, and the position indexes the bean
	 * list behind it.
	 */
	@Override
	public void onPositveBtnOnclick(int position, int id) {
        switch(id){
    	case R.id.province_layout:
    		provinceTextView.setText(cotentList.get(position)); 
    		// Picking a province replaces cityBeans, which the city row needs before it can open.
    		cityBeans=provinceBeans.get(position).getCityBeans();             
    		break;
    	case R.id.school_layout:
    		schoolTextView.setText(cotentList.get(position)); 
			genearChild.setSchoolId(schoolBeans.get(position).getSchoolCode());
    		genearChild.setSchoolName(schoolBeans.get(position).getSchoolName());
    		break;
    	case R.id.class_layout:
    		classTextView.setText(cotentList.get(position)); 
    		// The class is stored as its class id turned into a string, under the className field.
    		genearChild.setClassName(String.valueOf(classBeans.get(position).getClassId()));
    		break;
    		
    	case R.id.child_info_sex_layout:
    		sexTextView.setText(sexBeans.get(position).getSex()); 
    		// The label shows the sex name, while the child stores the id "1" or "2".
    		genearChild.setSex(sexBeans.get(position).getSexId());
            break;
    	case R.id.child_info_grade_layout:
    		gradeTextView.setText(gradeList.get(position).getGradeName()); 
    		genearChild.setGrade(gradeList.get(position).getGradeId());
    		break;
    		
    	case R.id.child_info_relation_layout:
    		relationTextView.setText(cotentList.get(position)); 
    		genearChild.setRelation(relationBeans.get(position).getId()); 
    		break;
    	}		
		
	}
	
	 /**
     * 初始化性别
     */
    private void initSex() {
        // Builds a fixed two-entry list. The id and name pairs are what the sex dialog and its
        // callback index.
        sexBeans = new ArrayList<SexBean>();
        SexBean sexBean = new SexBean();
        sexBean.setSexId("1");
        sexBean.setSex("男");
        sexBeans.add(sexBean);
        SexBean sexBean2 = new SexBean();
        sexBean2.setSexId("2");
        sexBean2.setSex("女");
        sexBeans.add(sexBean2);
    }
	
	/**
     * 根据地区码获取学校列表
     */
    private void requestSchoolList(String areaCode) {
        // Posts the chosen area code. The parsed schools land in schoolBeans through the
        // getSchoolList branch.
        HashMap<String, Object> hashMap=new HashMap<String, Object>();
        hashMap.put("areaCode", areaCode);
        String json = JsonBuildUtils.getConsMapJson("http://mobile.example/001/03/7", hashMap, context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils<ResponseResult<String>> httpNewUtils=new HttpNewUtils(context, requestParams, "http://mobile.example/001/03/7",
        		R.id.getSchoolList, handler, new TypeReference<ResponseResult<String>>(){});
        httpNewUtils.httpPost();
    }
    
    /**
     * 获取班级列表
     */
    private void requestClassList() {
        // Posts an empty parameter map. The getClassList branch parses the reply and then opens
        // the class dialog.
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        String json = JsonBuildUtils.getConsMapJson("http://mobile.example/001/03/7/0", hashMap, context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils<ResponseResult<String>> httpNewUtils = new HttpNewUtils(context, requestParams,
                "http://mobile.example/001/03/7/0", R.id.getClassList, handler, new TypeReference<ResponseResult<String>>() {});
        httpNewUtils.httpPost();
    }

}
