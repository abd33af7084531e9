/*
 * Shows one child linked to the parent account, chosen by the "childId" extra, and lets the parent
 * edit that child's name, sex, relation, birthday and avatar, join a class, or unbind the child.
 * The first data comes from the cached "children_info" JSON in mSPU. Edits either open another
 * screen with startActivityForResult and then post the change, or go straight through the two
 * presenters. Server replies come back as Messages in handleMessage, keyed by R.id constants; a
 * success usually calls requestChildInfo, and its reply redraws every view through initChildInfo.
 * Each confirmed change sets mChildrenInfoChanged, and onDestroy turns that flag into a broadcast.
 */
package com.up360.parents.android.activity.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import unnamed.DatePicker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.DialogListviewAdapter;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.MSelectSexActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.PictureBean;
import com.up360.parents.android.bean.RelationBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.JsonParseUtils;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The lint suppression covers newer-API calls such as Activity.isDestroyed and the themed
 * AlertDialog.Builder constructor; isDestroyed is guarded by a version check in
 * createUpdateHeadPicDialog.
 */
@SuppressLint("NewApi")
public class MChildInfoOfBindingActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Request codes tell onActivityResult which child screen returned, so each value must stay
     * distinct.
     */
    private final int REQUEST_CODE_UPDATE_NAME      = 0;
    private final int REQUEST_CODE_UPDATE_SEX       = 1;
    private final int REQUEST_CODE_UPDATE_RELATIONSHIP       = 2;
    private final int REQUEST_CODE_UPDATE_VIP       = 3;
    private final int REQUEST_CODE_JOIN_CLASS       = 4;

    /**
     * The injected views stay null until ViewUtils.inject runs in onCreate, so nothing may touch
     * them before that call.
     */
    @ViewInject(R.id.child_info_head_img_layout)
    private RelativeLayout headImgLayout;
    @ViewInject(R.id.child_info_name_layout)
    private RelativeLayout nameLayout;
    @ViewInject(R.id.child_info_sex_layout)
    private RelativeLayout sexLayout;
    @ViewInject(R.id.child_info_brithday_layout)
    private RelativeLayout brithdayLayout;
    @ViewInject(R.id.child_info_relation_layout)
    private LinearLayout relationLayout;
    @ViewInject(R.id.child_info_cancle_binding_btn)
    private LinearLayout cancleBindingButton;
    @ViewInject(R.id.child_info_join_class_btn)
    private LinearLayout jionClassLayout;
    @ViewInject(R.id.child_info_head_image_view)
    private CircleImageView headImgImageView;
    @ViewInject(R.id.child_info_name_text)
    private TextView nameTextView;
    @ViewInject(R.id.child_info_realname_text)
    private TextView realnameText;
    @ViewInject(R.id.child_info_sex_text)
    private TextView sexTextView;
    @ViewInject(R.id.child_info_relation_text)
    private TextView relationTextView;
    @ViewInject(R.id.child_info_class_text)
    private TextView classTextView;
    @ViewInject(R.id.child_info_school_text)
    private TextView schoolText;
    @ViewInject(R.id.child_info_number_text)
    private TextView numberText;
    @ViewInject(R.id.child_info_see_text)
    private TextView seePwdText;
    @ViewInject(R.id.child_info_brithday_text)
    private TextView brithdayText;
    @ViewInject(R.id.child_info_pwd_text)
    private TextView pwdText;
    @ViewInject(R.id.child_info_account_text)
    private TextView accountText;
    @ViewInject(R.id.child_info_vip_layout)
    private LinearLayout vipLayout;
    @ViewInject(R.id.child_info_vip)
    private TextView vipText;
    /**
     * Read from the intent extras; 0 skips the cache lookup, so the views keep their layout
     * defaults until a server reply arrives.
     */
    private long childId;
    /**
     * Parsed from the cached "relationlist" JSON; initChildInfo uses it to turn the child's
     * relation id into a display label.
     */
    private ArrayList<RelationBean> relationBeans;
    /**
     * Holds "1" or "2", taken from the displayed sex text, and is handed to MSelectSexActivity as
     * the current choice.
     */
    public String sexId = "";
    /**
     * Sent both when updating the relation and when unbinding; falls back to "7" when no label can
     * be found.
     */
    private String relationId = "";
    private ListView dialogListview;
    private View dialogView;
    private HomeworkPresenterImpl homeworkPresenter;
    private UserInfoPresenterImpl userInfoPresenter;
    /**
     * The order of these labels matters, because the avatar dialog's item listener acts on
     * positions 0, 1 and 2.
     */
    private ArrayList<String> dialogContentList = new ArrayList<String>();
    /**
     * Set by every confirmed change; onDestroy reads it to decide whether to broadcast.
     */
    private boolean mChildrenInfoChanged = false;
    /**
     * The child being shown. It is replaced by each successful getChildInfo reply and is passed on
     * when joining a class.
     */
    private UserInfoBean mChild;
    /**
     * Holds the last date picked in the birthday picker, formatted with dateFormat3; setBrithday
     * shows this field once the presenter reports back.
     */
    private String brithday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_childinfo_binding);
        // Injection must happen before init so that the view fields used by the listeners and by
        // initChildInfo are set.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.what is the R.id each request method gives HttpNewUtils, and msg.obj is the parsed
        // ResponseResult.
        switch (msg.what) {
            case R.id.getUpdateSex:
                ResponseResult result = (ResponseResult) msg.obj;
                // A result of 1 means success; the screen then refetches the whole child instead
                // of patching one field. Any other result is ignored without a message.
                if (result.getResult() == 1) {
                    requestChildInfo();
                }
                break;
            case R.id.getUpdateRelation:
                ResponseResult text = (ResponseResult) msg.obj;
                if (text.getResult() == 1) {
                    requestChildInfo();
                }
                break;
            // On success the flag is set before finish, so onDestroy broadcasts the change. A
            // result of 0 shows a retry toast, and any other value does nothing.
            case R.id.unBindChild:
                ResponseResult url = (ResponseResult) msg.obj;
                if (url.getResult() == 1) {
                    ToastUtil.show(context, "解除绑定成功");
                    mChildrenInfoChanged = true;
                    finish();

                } else if (url.getResult() == 0) {
                    ToastUtil.show(context, "解除绑定失败，请重试");
                }
                break;
            case R.id.getChildInfo:
                ResponseResult info = (ResponseResult) msg.obj;
                // mChild and every view are refreshed from the reply, and the change is flagged
                // for the broadcast.
                if (info.getResult() == 1) {
                    mChild = (UserInfoBean) info.getData();
                    initChildInfo(mChild);
                    mChildrenInfoChanged = true;
                }
                break;
        }
        return false;
    }

    /**
     * Sets the title and creates both presenters with this screen's callback objects; the click
     * handlers, onNewIntent and iHomeworkView all use these presenters.
     */
    protected void loadViewLayout() {
        setTitleText("我的孩子详情");
        userInfoPresenter = new UserInfoPresenterImpl(context,iUserInfoView);
        homeworkPresenter = new HomeworkPresenterImpl(context,iHomeworkView);
    }

    /**
     * Every clickable row goes to the same onClick, which switches on the view id.
     */
    protected void setListener() {
        headImgLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        relationLayout.setOnClickListener(this);
        cancleBindingButton.setOnClickListener(this);
        jionClassLayout.setOnClickListener(this);
        seePwdText.setOnClickListener(this);
        brithdayLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
    }

    /**
     * Finds the child in the cached list by userId and stops at the first match; if none matches,
     * mChild stays null.
     */
    protected void initData() {
        childId = getIntent().getExtras().getLong("childId");
        relationBeans =  JsonParseUtils.parseRelationJson(mSPU.getStringValues("relationlist"));
        if (childId != 0) {
            UserInfoBean bean = JSON.parseObject(mSPU.getStringValues("children_info"), UserInfoBean.class);
            for (int i = 0; i < bean.getChildren().size(); i++) {
                if (bean.getChildren().get(i).getUserId() == childId) {
                    mChild = bean.getChildren().get(i);
                    initChildInfo(mChild);
                    String vipStatus = mChild.getVipType();
                    // Only VIP types "1" and "2" show an expiry date. The stored value is split on
                    // a space and only the part before it is shown with the expiry suffix; a value
                    // with no space leaves vipText unchanged.
                    if("1".equals(vipStatus)||"2".equals(vipStatus)){
                        String[] vipTimes = mChild.getExpireDate().split(" ");
                        if (vipTimes.length>1)
                            vipText.setText(vipTimes[0]+"到期");
                    }
                    break;
                }
            }
        }
        // Positions 0, 1 and 2 map to take photo, choose from album and cancel in
        // createUpdateHeadPicDialog.
        dialogContentList.add("拍照");
        dialogContentList.add("相册");
        dialogContentList.add("取消");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.child_info_head_img_layout: //修改头像
                createUpdateHeadPicDialog();
                break;
            case R.id.child_info_name_layout: //昵称
                // Sends the trimmed current name, isCurUser "0" and this child's id. A RESULT_OK
                // answer triggers a refetch in onActivityResult.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("value", realnameText.getText().toString().trim());
                bundle.putString("isCurUser", "0");
                bundle.putString("userId", String.valueOf(childId));
                intent.setClass(this, MNameActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_UPDATE_NAME);
                break;
            case R.id.child_info_sex_layout: //性别
                // The sex screen gets the current sexId; the chosen id comes back in the "sexId"
                // extra and is posted by requestUpdateSex.
                Intent intent1 = new Intent();
                Bundle bundle1 = new Bundle();
                bundle1.putString("sexId", sexId);
                bundle1.putString("operationType", "update_child");
                intent1.setClass(this, MSelectSexActivity.class);
                intent1.putExtras(bundle1);
                startActivityForResult(intent1, REQUEST_CODE_UPDATE_SEX);
                break;
            case R.id.child_info_relation_layout: //与孩子关系
                // The relation screen gets the current relationId; the chosen id comes back in the
                // "relationId" extra and is posted by requestUpdateRelation.
                Intent intent2 = new Intent();
                Bundle bundle2 = new Bundle();
                bundle2.putString("relationId", relationId);
                intent2.setClass(this, MRelationListActivity.class);
                intent2.putExtras(bundle2);
                startActivityForResult(intent2, REQUEST_CODE_UPDATE_RELATIONSHIP);
                break;
            case R.id.child_info_cancle_binding_btn:
                // Only the positive button sends the unbind request. The negative button has no
                // listener and just closes the dialog.
                new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("提醒")
                        .setMessage("确定解除绑定该孩子?")
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestUnBindChild();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null).show();
                break;
            case R.id.child_info_join_class_btn: // 加入班级
                // mChild must already be set, either from the cache or from a server reply. The
                // answer arrives in iUserInfoView.onCheckStudentInClass.
                userInfoPresenter.checkStudentInClass(mChild.getUserId());
                break;
            case R.id.child_info_see_text:
                // The password row's own visibility is the toggle state: when it is visible, a tap
                // hides it and restores the view label and main colour; otherwise a tap shows it
                // with the hide label in grey.
                if (pwdText.getVisibility() == View.VISIBLE) {
                    seePwdText.setText("点击查看");
                    seePwdText.setTextColor(context.getResources().getColor(R.color.up360_main_color));
                    pwdText.setVisibility(View.GONE);
                } else {
                    seePwdText.setText("点击隐藏");
                    seePwdText.setTextColor(getResources().getColor(R.color.light_gray));
                    pwdText.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.child_info_brithday_layout: //生日
                // The picker opens on today's date, does not wrap around, and can be cancelled.
                DatePicker timePickerView = new DatePicker(context, DatePicker.Type.YEAR_MONTH_DAY);
                timePickerView.setTime(new Date());
                timePickerView.setCyclic(false);
                timePickerView.setCancelable(true);
                timePickerView.setOnDateSelectListener(new DatePicker.OnDateSelectListener() {
                    @Override
                    public void onDateSelect(Date date) {
                        // brithday is written before the future-date check, so a rejected date
                        // still replaces the field but is never sent.
                        brithday = TimeUtils.dateFormat3.format(date);
                        //判断出生日期是否为未来日期
                        if(TimeUtils.getLongDate(brithday,TimeUtils.dateFormat3)>TimeUtils.getLongDate(TimeUtils.getCurrentTime(TimeUtils.dateFormat3),TimeUtils.dateFormat3)){
                            ToastUtil.show(context,"生日不可选择未来日期");
                            return;
                        }
                        // The update goes through the presenter; its success is reported through
                        // iUserInfoView.setBrithday.
                        userInfoPresenter.updateBrithday(childId,brithday);
                    }
                });
                timePickerView.show();
                break;
        }
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {

        // Shows whatever brithday holds at callback time, which is the value sent as long as no
        // other date was picked in between.
        @Override
        public void setBrithday() {
            brithdayText.setText(brithday);
            mChildrenInfoChanged = true;
        }

        @Override
        public void onCheckStudentInClass(ClassBean classBean) {
            // A null class or a class id of 0 means the child is in no class. The class search
            // then opens with the child and the skip option hidden; otherwise the screen just
            // refreshes.
            if(classBean == null || classBean.getClassId() == 0){
                Intent intentSearch = new Intent(context,
                        SearchClass.class);
                intentSearch.putExtra("student", mChild);
                intentSearch.putExtra("hide_skip", true);
                startActivityForResult(intentSearch,REQUEST_CODE_JOIN_CLASS);
            }else{
                requestChildInfo();
            }
        }

        @Override
        public void onAvatarSave() {
            requestChildInfo();
            mChildrenInfoChanged = true;
        }
    };

    private void initChildInfo(UserInfoBean bean) {
        // An auth value of "1" locks name editing by disabling the row and removing the row's
        // compound drawables.
        if (bean.getAuth() != null && bean.getAuth().equals("1")) {
            nameLayout.setEnabled(false);
            realnameText.setCompoundDrawables(null, null, null, null);
        }
        bitmapUtils.display(headImgImageView, bean.getAvatar());
        nameTextView.setText(bean.getRealName() + "的账号");
        realnameText.setText(bean.getRealName());

        sexTextView.setText(bean.getSex());

        // A null or empty birthday shows a fixed placeholder date instead.
        if(bean.getBirthday()!=null&&!"".equals(bean.getBirthday()))
            brithdayText.setText(bean.getBirthday());
        else
            brithdayText.setText("1990年1月1日");

        // sexId comes from the display text: "男" maps to "1" and any other value maps to "2".
        if (bean.getSex().equals("男")) {
            sexId = "1";
        } else {
            sexId = "2";
        }

        // Matches the relation id against the cached list and uses the first match's label and id.
        if (bean.getRelation() != null) {
            for (int i = 0; i < relationBeans.size(); i++) {
                if (bean.getRelation().equals(relationBeans.get(i).getId())) {

                    relationTextView.setText(relationBeans.get(i).getRelation());
                    relationId = relationBeans.get(i).getId();
                    break;
                }
            }
        }
        // The fallback applies only while the label is still empty. On a refresh with an unknown
        // id, the label from an earlier call stays in place.
        if(TextUtils.isEmpty(relationTextView.getText().toString().trim())){
            relationTextView.setText("其他");
            relationId = "7";
        }
        // A null or empty class list shows the join-class button. Otherwise the button is hidden
        // and the class names are joined, for example classes A and B give "A,B," and the trailing
        // comma is cut to give "A,B".
        if (bean.getClasses() != null) {
            if (bean.getClasses().size() == 0) {
                jionClassLayout.setVisibility(View.VISIBLE);
            } else {
                jionClassLayout.setVisibility(View.GONE);
                String students = "";
                for (int i = 0; i < bean.getClasses().size(); i++) {
                    students += bean.getClasses().get(i).getClassName() + ",";
                }
                if (!"".equals(students)) {
                    students = students.substring(0, students.lastIndexOf(","));
                }
                classTextView.setText(students);
            }
        } else {
            jionClassLayout.setVisibility(View.VISIBLE);
        }
        // The school name is taken from the first class only.
        if (bean.getClasses() != null) {
            if (bean.getClasses().size() > 0) {
                schoolText.setText(bean.getClasses().get(0).getSchoolName());
            }
        }

        accountText.setText(bean.getAccount());

        pwdText.setText(bean.getPasswordPlaintext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is checked separately, and only RESULT_OK acts, except for the
        // join-class screen.
        if (requestCode == REQUEST_CODE_UPDATE_NAME) {
            if (resultCode == Activity.RESULT_OK) {
                requestChildInfo();
            }
        } else if (requestCode == REQUEST_CODE_UPDATE_SEX) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the returned intent must carry extras, or getExtras().getString
                // would fail here.
                sexId = data.getExtras().getString("sexId");
                requestUpdateSex(sexId);
            }
        } else if (requestCode == REQUEST_CODE_UPDATE_RELATIONSHIP) {
            if (resultCode == Activity.RESULT_OK) {
                relationId = data.getExtras().getString("relationId");
                requestUpdateRelation(relationId);
            }
        }else if(requestCode==REQUEST_CODE_UPDATE_VIP){
            if (resultCode == Activity.RESULT_OK&&childId!=0){
                UserInfoBean bean = JSON.parseObject(mSPU.getStringValues("children_info"), UserInfoBean.class);
                for (int i = 0; i < bean.getChildren().size(); i++) {
                    if (bean.getChildren().get(i).getUserId() == childId) {
                        mChild = bean.getChildren().get(i);
                        String vipStatus = mChild.getVipType();
                        if("1".equals(vipStatus)||"2".equals(vipStatus)){
                            String[] vipTimes = mChild.getExpireDate().split(" ");
                            if (vipTimes.length>1)
                                vipText.setText(vipTimes[0]+"到期");
                        }
                        break;
                    }
                }
            }
        }else if (requestCode == REQUEST_CODE_JOIN_CLASS){
            // RESULT_OK refreshes the child, while result code 2 closes this screen as well.
            if (resultCode == Activity.RESULT_OK) {
                requestChildInfo();
            }else if (resultCode == 2) {
                finish();
            }
        }
    }

    /**
     * 修改头像
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent with a "path" extra starts an upload of that file for this child. A missing
        // extras bundle makes getExtras return null, and the resulting exception is caught, so
        // nothing is uploaded.
        super.onNewIntent(intent);
        try {
            String updateURL = intent.getExtras().getString("path");
            if (updateURL != null) {
                homeworkPresenter.uploadImageFile(2, childId, "", "",
                        updateURL, null, true);
            }
        } catch (Exception e) {

        }
    }

    private IHomeworkView iHomeworkView = new IHomeworkView() {

        @Override
        public void onUploadImage(PictureBean pictureBean) {
            String url = pictureBean.getFullUrl();
            bitmapUtils.display(headImgImageView, url);
            userInfoPresenter.updateAvatar(childId,
                    pictureBean.getUrl());
        }
    };

    /**
     * Builds the parameter map into JSON with JsonBuildUtils and sends it as the single "moJson"
     * body field. HttpNewUtils posts it and hands a ResponseResult<UserInfoBean> to handler under
     * R.id.getChildInfo.
     */
    private void requestChildInfo() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("childUserId", childId);
        String url = JsonBuildUtils.getConsMapJson(
                "/um/04/5", map, this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", url);
        new HttpNewUtils<ResponseResult<UserInfoBean>>(context, params,
                "/um/04/5", R.id.getChildInfo, handler,
                new TypeReference<ResponseResult<UserInfoBean>>() {
                }).httpPost();
    }

    /**
     * Sends isCurUser 0 so the update applies to the child's userId; the reply arrives under
     * R.id.getUpdateSex.
     */
    private void requestUpdateSex(String sexId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("sex", sexId);
        map.put("userId", childId);
        map.put("isCurUser", 0);
        String url = JsonBuildUtils.getConsMapJson(
                "/um/03/8", map, this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", url);
        new HttpNewUtils<ResponseResult<String>>(this, params,
                "/um/03/8", R.id.getUpdateSex, handler,
                new TypeReference<ResponseResult<String>>() {
                }).httpPost();
    }

    /**
     * The reply arrives under R.id.getUpdateRelation, and a success triggers a refetch.
     */
    private void requestUpdateRelation(String relationId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("relation", relationId);
        map.put("childUserId", childId);
        String url = JsonBuildUtils.getConsMapJson(
                "/um/03/9", map, this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", url);
        new HttpNewUtils<ResponseResult<String>>(this, params,
                "/um/03/9", R.id.getUpdateRelation, handler,
                new TypeReference<ResponseResult<String>>() {
                }).httpPost();
    }

    /**
     * Sends the current relationId along with the child id; the reply arrives under
     * R.id.unBindChild.
     */
    private void requestUnBindChild() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("relation", relationId);
        map.put("childUserId", childId);
        String url = JsonBuildUtils.getConsMapJson(
                "/um/03/10", map, this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", url);
        new HttpNewUtils<ResponseResult<String>>(this, params,
                "/um/03/10", R.id.unBindChild, handler,
                new TypeReference<ResponseResult<String>>() {
                }).httpPost();
    }

    private void createUpdateHeadPicDialog() {
        // A new list view and dialog are built on every call, so no dialog state is kept between
        // taps.
        dialogView = inflater.inflate(R.layout.view_popup_list, null);
        dialogListview = (ListView) dialogView
                .findViewById(R.id.view_popup_listview);
        DialogListviewAdapter listAdapter = new DialogListviewAdapter(context, dialogContentList);
        dialogListview.setAdapter(listAdapter);
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("更换头像");
        builder.setContentView(dialogView);

        final CustomDialog dialog = builder.create();

        // The method returns before showing anything if the activity is finishing or, on API 17
        // and later where isDestroyed exists, already destroyed.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }

        dialog.show();
        // Each choice dismisses the dialog first. Positions 0 and 1 then open the clip screen with
        // "take_photo" or "select_photo", and position 2 only cancels.
        dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("operationType", "change_child_head_img");
                if (position == 0) {
                    builder.dimiss();
                    bundle.putString("type", "take_photo");
                    activityIntentUtils.turnToActivity(MChangeHeadImgClipActivity.class, bundle);
                } else if (position == 1) {
                    builder.dimiss();
                    bundle.putString("type", "select_photo");
                    activityIntentUtils.turnToActivity(MChangeHeadImgClipActivity.class, bundle);
                } else if (position == 2) {
                    builder.dimiss();
                }
            }
        });

    }

    /**
     * 孩子信息有变更时发送广播
     */
    @Override
    protected void onDestroy() {
        // The broadcast is sent only when something was flagged as changed, and it goes out before
        // super.onDestroy runs.
        if (mChildrenInfoChanged) {
            Intent intent = new Intent("com.up360.parents.intent.action.children_info_changed");
            Log.e("devlog", "broadcast MChildInfoOfBindingActivity CHILDREN_INFO_CHANGED");
            context.sendBroadcast(intent);
        }
        super.onDestroy();
    }
}
