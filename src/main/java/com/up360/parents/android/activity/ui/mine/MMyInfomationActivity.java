/*
 * Shows and edits the signed-in user's profile: the avatar, the real name and, for user type "T",
 * the school stage and subjects. The screen is filled from the "userInfo" JSON in shared
 * preferences by initMyInfo. Every edit path ends by asking userInfoPresenter for fresh info, and
 * its setUserInfo callback simply reruns initMyInfo. Name and stage edits go to other activities
 * through startActivityForResult and are refreshed in onActivityResult. A new avatar path arriving
 * in onNewIntent is uploaded by homeworkPresenter, its URL is then saved through updateAvatar, and
 * onAvatarSave broadcasts the change.
 */
package com.up360.parents.android.activity.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.DialogListviewAdapter;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.MSelectSchoolStageActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.bean.PictureBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.SharedConstant;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import unnamed.CommonUtils;

import java.util.ArrayList;

/**
* @Description: 个人资料
 */
public class MMyInfomationActivity extends BaseActivity implements View.OnClickListener{
    /* 属性定义 */
    @ViewInject(R.id.myinfo_head_head_image_view)
    private CircleImageView headImgImageView;
    @ViewInject(R.id.myinfo_head_name_text)
    private TextView nameTextView;
    @ViewInject(R.id.myinfo_head_school_stage_text)
    private TextView schoolStageTextView;

    @ViewInject(R.id.myinfo_head_teaching_text)
    private TextView teachingTextView;

    // 头像布局
    @ViewInject(R.id.myinfo_head_img_layout)
    private RelativeLayout headPicLayout;
    // 姓名布局
    @ViewInject(R.id.myinfo_head_name_layout)
    private RelativeLayout nameLayout;
    // 学段布局
    @ViewInject(R.id.myinfo_head_school_stage_layout)
    private RelativeLayout schoolStageLayout;
    // 所教学科/职务
    @ViewInject(R.id.myinfo_head_teaching_layout)
    private RelativeLayout teachingLayout;

    @ViewInject(R.id.line_view)
    private View lineView;

    @ViewInject(R.id.line_view2)
    private View lineView2;
    /* 变量定义 */
    private UserInfoPresenterImpl userInfoPresenter;
    private HomeworkPresenterImpl homeworkPresenter;
    private String userType;//用户类型

    /**
     * Request codes for startActivityForResult; onActivityResult compares against these to know
     * which edit finished.
     */
    private final int AR_UPDATE_NAME_CODE = 0;
    private final int AR_UPDATE_PHONE_CODE = 1;
    private final int AR_UPDATE_PASSWORD_CODE = 2;
    private final int AR_UPDATE_SCHOOL_STAGE = 3;

    /**
     * Values of the stored schoolStage code that initMyInfo maps to a label; any other number
     * shows the no-stage text instead.
     */
    private final int SCHOOL_STAGE_KINDERGARTEN = 1;// 幼儿园
    private final int SCHOOL_STAGE_PRIMARY_SCHOOL = 2;// 小学
    private final int SCHOOL_STAGE_MIDDLE_SCHOOL = 3;// 初中
    private final int SCHOOL_STAGE_HIGHT_SCHOOL = 4;// 高中

    /**
     * Bound to the same view id as headImgImageView, so both fields refer to one view; the upload
     * callback draws the new avatar through this one.
     */
    @ViewInject(R.id.myinfo_head_head_image_view)
    private CircleImageView myinfo_head_head_image_view;
    // 对话框布局
    private View dialogView;
    // 对话框列表
    private ListView dialogListview;
    // 对话框显示内容
    private ArrayList<String> dialogContentList = new ArrayList<String>();

    /**
     * Numeric school-stage code held as a string. It stays "0" until initMyInfo reads the stored
     * value, and it is passed to the stage picker as the current selection.
     */
    private String schoolStageId = "0";//学段

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The @ViewInject fields are only bound by ViewUtils.inject, so it must run after
        // setContentView and before init() and initMyInfo() touch any view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_myinfo);
        ViewUtils.inject(this);
        init();
        initMyInfo();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == R.id.getRegisterLogin){
            ResponseResult<Object> responseResult = (ResponseResult<Object>) msg.obj;
            int result = responseResult.getResult();

        }

        return false;
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("我的资料");
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        homeworkPresenter = new HomeworkPresenterImpl(context,iHomeworkView);
        userType = sharedPreferencesUtils.getStringValues("userType");
        // The stage and subject rows and their divider lines are made visible only for user type
        // "T"; for any other type they keep the visibility set in the layout.
        if(userType.equals("T")){
            teachingLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            schoolStageLayout.setVisibility(View.VISIBLE);
            lineView2.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void setListener() {
        // Only these three rows get click handling; the subject row has no listener here, so it is
        // display-only.
        headPicLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        schoolStageLayout.setOnClickListener(this);

    }
    @Override
    protected void initData() {
        // The order matters: createUpdateHeadPicDialog treats list position 0 as take photo, 1 as
        // album and 2 as cancel.
        dialogContentList.add("拍照");
        dialogContentList.add("相册");
        dialogContentList.add("取消");
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A non-null "path" extra is a local image file to upload as the new avatar; the upload
        // result comes back through iHomeworkView.onUploadImage.
        try {
            Bundle bundle = intent.getExtras();
            String filePath = bundle.getString("path");
            if(filePath != null){// 上传选好的头像图片
                homeworkPresenter.uploadImageFile(2, 0, "", "", filePath, null,true);
            }
        }catch (Exception e){
        }
        // Kept in its own try so a failure in the avatar step does not skip it; a non-null "phone"
        // extra triggers a refresh of the user info.
        try {
            String isReturnSettingPage = intent.getExtras().getString("phone");
            if(isReturnSettingPage != null){
                userInfoPresenter.getUserInfo(context, true);
            }
        }catch (Exception e){
        }

    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.myinfo_head_img_layout:// 头像图片
                //点击后出现弹出框
                // 创建弹出对话框
                createUpdateHeadPicDialog();
                break;


            case R.id.myinfo_head_name_layout:// 姓名
                // The currently displayed name goes in as the starting text, while isCurUser "1"
                // and the stored userId tell MNameActivity to rename this user rather than a
                // linked child.
                bundle.putString("value", nameTextView.getText().toString().trim());
                bundle.putString("isCurUser", "1");//1-当前用户 0-关联孩子
                bundle.putString("userId", sharedPreferencesUtils.getStringValues("userId"));
                bundle.putString("updateNameOperateType", "update_name_myinfo");// 操作类型 是修改我的资料中姓名bundle
                intent.setClass(this, MNameActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, AR_UPDATE_NAME_CODE);
                break;

            case R.id.myinfo_head_school_stage_layout:// 学段
                // Passes the current code so the picker can start from it; if initMyInfo failed
                // before reading the stage, this is still "0".
                bundle.putString("schoolStageId", schoolStageId);
                intent.setClass(this, MSelectSchoolStageActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, AR_UPDATE_SCHOOL_STAGE);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results count. MNameActivity also returns RESULT_OK when the user backs
        // out, so a visit to the name screen always ends in a refresh even without a change.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AR_UPDATE_NAME_CODE:// 修改姓名
                    // Reloading the user info leads to setUserInfo, which reruns initMyInfo to
                    // redraw every field.
                    userInfoPresenter.getUserInfo(context, true);
                    break;
                case AR_UPDATE_PHONE_CODE:// 修改手机
                    userInfoPresenter.getUserInfo(context, true);
                    break;
                case AR_UPDATE_SCHOOL_STAGE:// 学段
                    userInfoPresenter.getUserInfo(context, true);
                    break;
            }
        }

    }

    /**
     * @Description 初始化我的资料
     */
    private void initMyInfo() {
        try {
            // Everything is read from the cached JSON string. If it is missing or malformed, or
            // any later step throws, the catch below leaves the remaining views as they were.
            UserInfoBean userInfoBean = JSON.parseObject(sharedPreferencesUtils.getStringValues("userInfo"), UserInfoBean.class);
            if (!userInfoBean.getDataOrigin().equals("10") && !userInfoBean.getDataOrigin().equals("11") && !userInfoBean.getDataOrigin().equals("12")) {
                bitmapUtils.display(headImgImageView,userInfoBean.getAvatar());
            } else {
                bitmapUtils.display(headImgImageView,userInfoBean.getAvatar());
            }
            nameTextView.setText(userInfoBean.getRealName());
            schoolStageId = userInfoBean.getSchoolStage();
            // The code string must be numeric; for example "2" gives the primary-school label. A
            // non-number such as "" throws NumberFormatException and jumps to the catch, which
            // also skips the subject line.
            switch (Integer.parseInt(schoolStageId)){
                case SCHOOL_STAGE_KINDERGARTEN:// 幼儿园
                    schoolStageTextView.setText("幼儿园");
                    break;
                case SCHOOL_STAGE_PRIMARY_SCHOOL:// 小学
                    schoolStageTextView.setText("小学");
                    break;
                case SCHOOL_STAGE_MIDDLE_SCHOOL:// 初中
                    schoolStageTextView.setText("初中");
                    break;
                case SCHOOL_STAGE_HIGHT_SCHOOL:// 高中
                    schoolStageTextView.setText("高中");
                    break;
                default:
                    schoolStageTextView.setText("暂无任课学段");
                    break;
            }

            if(sharedPreferencesUtils.getStringValues("userType").equals("T")){
                // Subjects is a comma-separated list of codes, and each code is turned into a name
                // followed by a comma. For example, codes "a,b" build "NameA,NameB,", and the
                // substring below cuts at the last comma to give "NameA,NameB".
                String[] subjectsArray = userInfoBean.getSubjects().split(",");
                String subjects = "";
                for(int i=0; i<subjectsArray.length; i++){
                    subjects += CommonUtils.getSubjectName(subjectsArray[i])+",";
                }
                String teachingStr = subjects.substring(0,subjects.lastIndexOf(","));
                teachingTextView.setText(teachingStr);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 创建更换头像对话框
     */
    private void createUpdateHeadPicDialog() {
        // A fresh view, list and adapter are built on each tap, all over the shared
        // dialogContentList filled in initData.
        dialogView = inflater.inflate(R.layout.view_popup_list, null);
        dialogListview = (ListView) dialogView.findViewById(R.id.view_popup_listview);
        DialogListviewAdapter adapter = new DialogListviewAdapter(context,dialogContentList);
        dialogListview.setAdapter(adapter);
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("更换头像");
        builder.setContentView(dialogView);
        builder.create().show();

        // The listener is attached after show(). Every choice closes the dialog, and both photo
        // choices open the crop activity with operationType "change_my_head_img", differing only
        // in the "type" extra.
        dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,View view ,int position,long id) {
                Bundle bundle = new Bundle();
                bundle.putString("operationType","change_my_head_img");
                if(position == 0){// 拍照
                    builder.dimiss();
                    bundle.putString("type", "take_photo");
                    activityIntentUtils.turnToActivity(MChangeHeadImgClipActivity.class, bundle);
                }else if(position == 1){// 相册
                    builder.dimiss();
                    bundle.putString("type","select_photo");
                    activityIntentUtils.turnToActivity(MChangeHeadImgClipActivity.class, bundle);
                }else if(position == 2){// 取消
                    builder.dimiss();
                }
            }
        });

    }

    /**
     * 上传图片回调
     */
    private IHomeworkView iHomeworkView = new IHomeworkView() {
        @Override
        public void onUploadImage(PictureBean pictureBean) {

            // The full URL is used for display and cached under "avatar", while getUrl() is what
            // is sent to the server through updateAvatar, whose completion arrives in
            // onAvatarSave.
            String url = pictureBean.getFullUrl();
            bitmapUtils.display(myinfo_head_head_image_view, url);
            //把头像图片地址存储到sharedPreference
            mSPU.putStringValues("avatar", url);
            //用户上传头像后，更新头像
            userInfoPresenter.updateAvatar(0, pictureBean.getUrl());
        }
    };
    /**
     * UserInfoPresenter接口回调实现
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setUserInfo(UserInfoBean userInfoBean) {
            // The passed bean is not used. initMyInfo re-reads the "userInfo" JSON from shared
            // preferences, so the screen shows whatever is stored there at that moment.
            initMyInfo();
        }
        @Override
        public void onAvatarSave() {
            // Broadcasts the user-info-changed action so any registered receiver can reload, then
            // records in preferences that the avatar was updated.
            Intent changed = new Intent("com.up360.parents.intent.action.userinfo_changed");
            sendBroadcast(changed);
            // 更新头像后，保存一个更新完头像的标记
            mSPU.putBooleanValues(SharedConstant.SHARED_IS_UPDATE_HEAD_IMG, true);
        }

    };


}
