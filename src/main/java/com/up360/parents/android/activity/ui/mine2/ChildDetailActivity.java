/*
 * Shows one child's profile and lets the parent edit it: avatar, real name, gender, birthday,
 * relation, account, password, school and class. The parent can also join or leave a class, or
 * unbind the child. initData fills the screen from the cached children list, using the id that
 * start put in the intent. Edits go to the server in two ways: through the presenter objects,
 * whose results arrive in the listener fields, or through ApiRequest calls, whose replies arrive
 * in handleMessage keyed by a resource id. Most successful edits call requestChildInfo, which
 * reloads the child and rebinds the views. needsRefresh records that something changed, so that
 * onDestroy asks for the children list again only then.
 */
package com.up360.parents.android.activity.ui.mine2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.mine.MChangeHeadImgClipActivity;
import com.up360.parents.android.activity.ui.mine.SearchClass;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.PictureBean;
import com.up360.parents.android.bean.RelationBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.SexBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import unnamed.ActionCallback;
import unnamed.HomeworkRequests;
import unnamed.CustomDialog2;
import com.lidroid.xutils.http.RequestParams;
import unnamed.ParentApiClient;
import unnamed.ApiRequest;
import unnamed.DatePickerUtils;
import unnamed.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.SessionParams;
import com.up360.parents.android.utils.JsonParseUtils;
import unnamed.AppHelper;
import unnamed.DatePicker;
import com.lidroid.xutils.ViewUtils;
import unnamed.OptionPicker;
import unnamed.HomeworkRequestsCallback;

public class ChildDetailActivity extends MineBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which start stores the child's user id and initData reads it back.
     */
    public static final String EXTRA_CHILD_ID = "child_id";

    /**
     * Set once any change for this child succeeds (reload, avatar, birthday, class removal or
     * unbind); onDestroy checks it before reloading the children list.
     */
    public boolean needsRefresh = false;
    /**
     * User id of the child on screen, read from the intent in initData and sent with every update
     * request; when it is 0 the cached lookup is skipped.
     */
    public long childUserId;

    @ViewInject(R.id.civ_mine_child_head)
    public CircleImageView headImage;
    @ViewInject(R.id.ll_mine_child_head)
    public LinearLayout headLayout;
    @ViewInject(R.id.tv_mine_child_reaname)
    public TextView realNameText;
    @ViewInject(R.id.ll_mine_child_realname)
    public LinearLayout realNameLayout;
    @ViewInject(R.id.tv_mine_child_gender)
    public TextView genderText;
    @ViewInject(R.id.ll_mine_child_gender)
    public LinearLayout genderLayout;
    @ViewInject(R.id.tv_mine_child_birthday)
    public TextView birthdayText;
    @ViewInject(R.id.ll_mine_child_birthday)
    public LinearLayout birthdayLayout;

    @ViewInject(R.id.tv_mine_child_relation)
    public TextView relationText;
    @ViewInject(R.id.ll_mine_child_relation)
    public LinearLayout relationLayout;

    @ViewInject(R.id.tv_mine_child_account)
    public TextView accountText;

    @ViewInject(R.id.ll_mine_child_pass)
    public LinearLayout passwordLayout;
    @ViewInject(R.id.tv_mine_child_pass)
    public TextView passwordText;

    @ViewInject(R.id.tv_mine_child_pass_tips)
    public TextView passwordTipsText;

    @ViewInject(R.id.tv_mine_child_school)
    public TextView schoolText;
    @ViewInject(R.id.tv_mine_child_join_class)
    public TextView joinClassText;
    @ViewInject(R.id.tv_mine_child_class)
    public TextView classText;
    @ViewInject(R.id.ll_mine_child_turn_out)
    public LinearLayout turnOutLayout;
    @ViewInject(R.id.ll_mine_child_bind_school)
    public LinearLayout bindSchoolLayout;
    @ViewInject(R.id.ll_mine_child_unbind_school)
    public LinearLayout unbindSchoolLayout;
    @ViewInject(R.id.ll_mine_child_unbind)
    public LinearLayout unbindLayout;
    @ViewInject(R.id.tv_mine_child_account_tips)
    public TextView accountTipsText;

    /**
     * Each presenter is created in loadViewLayout and bound to one of the listener fields declared
     * near the end of the class.
     */
    public AnswerQuestionPresenter unbindPresenter;

    public UserInfoBean userInfo;

    public HomeworkRequests photoPresenter;
    public ParentApiClient childInfoPresenter;
    public SingleSelectedPopView popView;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; modeThird is 4, not
     * 3, and is the one this class passes when it opens SearchClass.
     */
    public final int modeNone = 0;
    public final int modeFirst = 1;
    public final int modeSecond = 2;
    public final int modeThird = 4;
    /**
     * Labels for the avatar popup, added in initData; their order must match the positions handled
     * in showHeadPopup (0 camera, 1 album, 2 cancel).
     */
    public ArrayList<String> headOptions = new ArrayList<String>();

    /**
     * relationList is parsed from shared preferences in initData, and sexList is built by
     * initSexList; both feed the option pickers and bindChildInfo.
     */
    public ArrayList<RelationBean> relationList;
    public ArrayList<SexBean> sexList;

    /**
     * birthday holds the date in DatePickerUtils.DATE_FORMAT as sent to the server, while
     * birthdayDisplay holds the same date in DATE_FORMAT_CN for the label.
     */
    public String birthdayDisplay;
    public String birthday;
    /**
     * Id of the first class in the child's class list, set by bindChildInfo and used by
     * turnOutClass.
     */
    public long classId;

    /**
     * Entry point for other screens; the child id must be passed here because initData reads it
     * from the intent extras without a null check.
     */
    public static void start(Context context, long childId) {
        Intent intent = new Intent(context, ChildDetailActivity.class);
        intent.putExtra(EXTRA_CHILD_ID, childId);
        context.startActivity(intent);
    }

    /**
     * 初始化性别选择列表
     */
    private void initSexList() {
        // The ids "1" and "2" and the list order must match what bindChildInfo sets for sexId and
        // sexIndex, because the gender picker preselects by index and compares by id.
        sexList = new ArrayList<SexBean>();
        SexBean sexBean = new SexBean();
        sexBean.setSexId("1");
        sexBean.setSex("男");
        sexList.add(sexBean);
        SexBean sexBean2 = new SexBean();
        sexBean2.setSexId("2");
        sexBean2.setSex("女");
        sexList.add(sexBean2);
    }

    private void showHeadPopup() {
        // The popup is built once on the first tap and reused, so headOptions must already be
        // filled by initData.
        if (popView == null) {
            popView = new SingleSelectedPopView(context);
            popView.bindData(headOptions);
            popView.hideAction();
            popView.setListener(new SingleChoiceAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The camera and album choices both open the clip screen with the same
                    // operationType and differ only in "type"; the uploaded image path later comes
                    // back through onNewIntent.
                    Bundle bundle = new Bundle();
                    bundle.putString("operationType", "change_child_head_img");
                    if (position == 0) {
                        popView.dismiss();
                        bundle.putString("type", "take_photo");
                        activityIntentUtils.openActivity(MChangeHeadImgClipActivity.class, bundle);
                    } else if (position == 1) {
                        popView.dismiss();
                        bundle.putString("type", "select_photo");
                        activityIntentUtils.openActivity(MChangeHeadImgClipActivity.class, bundle);
                    } else if (position == 2) {
                        popView.dismiss();
                    }
                }
            });
        }
        // Anchored to the title bar with gravity BOTTOM and no offset.
        popView.showAtLocation(titleBar, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Copies a child bean into every view and derives the selection state that the pickers and
     * requests read later: sexId/sexIndex, relationId/relationIndex, birthday and classId. A null
     * bean or user id 0 closes the screen.
     */
    private void bindChildInfo(UserInfoBean userInfoBean) {
        if (userInfoBean == null || userInfoBean.getUserId() == 0) {
            finish();
            return;
        }
        bitmapUtils.display(headImage, userInfoBean.getAvatar());
        accountTipsText.setText(userInfoBean.getRealName() + "的账号");
        accountText.setText(userInfoBean.getAccount());
        passwordText.setText(userInfoBean.getPasswordPlaintext());
        realNameText.setText(userInfoBean.getRealName());
        genderText.setText(userInfoBean.getSex());
        // An empty birthday falls back to "1990-1-1" so the picker and label always have a date;
        // if parsing fails, the label uses the same date in Chinese form.
        if (userInfoBean.getBirthday() != null && !"".equals(userInfoBean.getBirthday())) {
            birthday = userInfoBean.getBirthday();
        } else {
            birthday = "1990-1-1";
        }
        try {
            birthdayDisplay = DatePickerUtils.DATE_FORMAT_CN.format(DatePickerUtils.DATE_FORMAT.parse(birthday));
        } catch (Exception e) {
            birthdayDisplay = "1990年1月1日";
        }
        birthdayText.setText(birthdayDisplay);

        // Any sex text other than "男", including null, is treated as id "2" at index 1.
        if ("男".equals(userInfoBean.getSex())) {
            sexId = "1";
            sexIndex = 0;
        } else {
            sexId = "2";
            sexIndex = 1;
        }
        // Looks up the relation id in relationList to show its label and to remember the index
        // that the relation picker preselects.
        if (userInfoBean.getRelation() != null) {
            for (int i = 0; i < relationList.size(); i++) {
                if (userInfoBean.getRelation().equals(relationList.get(i).getId())) {
                    relationText.setText(relationList.get(i).getRelation());
                    relationId = relationList.get(i).getId();
                    relationIndex = i;
                    break;
                }
            }
        }
        // When the label is still empty, "其他" is shown with id "7", so relationId has a value when
        // the relation picker compares it and when unbind sends it.
        if (TextUtils.isEmpty(relationText.getText().toString().trim())) {
            relationText.setText("其他");
            relationId = "7";
        }
        // A null or empty class list shows the unbound layout. Otherwise the class names are
        // joined with commas and the trailing comma is cut: "一班","二班" builds "一班,二班," and becomes
        // "一班,二班". classId and the school name come from the first class only.
        if (userInfoBean.getClasses() != null) {
            if (userInfoBean.getClasses().size() == 0) {
                unbindSchoolLayout.setVisibility(View.VISIBLE);
                bindSchoolLayout.setVisibility(View.GONE);
            } else {
                unbindSchoolLayout.setVisibility(View.GONE);
                bindSchoolLayout.setVisibility(View.VISIBLE);
                String classStr = "";
                for (int i = 0; i < userInfoBean.getClasses().size(); i++) {
                    classStr = classStr + userInfoBean.getClasses().get(i).getClassName() + ",";
                }
                classId = userInfoBean.getClasses().get(0).getClassId();
                if (!"".equals(classStr)) {
                    classStr = classStr.substring(0, classStr.lastIndexOf(","));
                }
                classText.setText(classStr);
            }
        } else {
            unbindSchoolLayout.setVisibility(View.VISIBLE);
            bindSchoolLayout.setVisibility(View.GONE);
        }
        if (userInfoBean.getClasses() != null && userInfoBean.getClasses().size() > 0) {
            schoolText.setText(userInfoBean.getClasses().get(0).getSchoolName());
        }
    }

    @Override
    public void loadViewLayout() {
        // The listener fields are initialized when the object is built, so they are non-null by
        // the time the presenters are created here.
        setTitleText2("孩子信息");
        unbindPresenter = new AnswerQuestionPresenter(context, unbindListener);
        childInfoPresenter = new ParentApiClient(context, classListener);
        photoPresenter = new HomeworkRequests(context, pictureListener);
    }

    @Override
    public void setListener() {
        // Every row routes to onClick, which dispatches by view id; the password row and its tips
        // text are wired as a pair that toggle each other.
        birthdayLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);
        relationLayout.setOnClickListener(this);
        turnOutLayout.setOnClickListener(this);
        unbindLayout.setOnClickListener(this);
        joinClassText.setOnClickListener(this);

        passwordLayout.setOnClickListener(this);
        passwordTipsText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_mine_child_head:
                showHeadPopup();
                break;
            case R.id.ll_mine_child_realname:
                // Opens the name editor with the current label text and the child id as a string;
                // the other arguments are passed through unchanged.
                EditNameActivity.start(activity, realNameText.getText().toString().trim(), "真实姓名", String.valueOf(childUserId), "0", 0);
                break;
            case R.id.ll_mine_child_gender:
                // The picker starts at sexIndex. A request is sent only when the chosen id
                // differs, and the label changes right away, before the server replies in
                // handleMessage under getUpdateSex.
                OptionPicker sexPicker = new OptionPicker(context);
                sexPicker.setItems(sexList);
                sexPicker.setTitle("选择性别");
                sexPicker.setCyclic(false);
                sexPicker.setSelection(sexIndex);
                sexPicker.setOnOptionSelectListener(new OptionPicker.OnOptionSelectListener() {
                    @Override
                    public void onOptionSelect(int first, int second, int third) {
                        SexBean sex = sexList.get(first);
                        sexIndex = first;
                        if (!sexId.equals(sex.getSexId())) {
                            sexId = sex.getSexId();
                            genderText.setText(sex.getSex());
                            requestUpdateSex(sexId);
                        }
                    }
                });
                sexPicker.show();
                break;
            case R.id.ll_mine_child_birthday:
                DatePicker datePicker = new DatePicker(context, DatePicker.Type.YEAR_MONTH_DAY);
                try {
                    // Preselects the stored birthday; if parsing fails, the empty catch leaves the
                    // picker at its own default.
                    if (!TextUtils.isEmpty(birthday)) {
                        datePicker.setTime(DatePickerUtils.DATE_FORMAT.parse(birthday));
                    } else {
                        datePicker.setTime(new Date());
                    }
                } catch (Exception e) {
                }
                datePicker.setTitle("选择日期");
                datePicker.setCyclic(false);
                datePicker.setCancelable(true);
                datePicker.setOnDateSelectListener(new DatePicker.OnDateSelectListener() {

                    @Override
                    public void onDateSelect(Date date) {
                        birthday = DatePickerUtils.DATE_FORMAT.format(date);
                        birthdayDisplay = DatePickerUtils.DATE_FORMAT_CN.format(date);
                        // Turns both the chosen date and today into DATE_FORMAT strings, then
                        // compares them through parseTime. A date after today shows a toast and
                        // nothing is sent; today itself passes because only a greater value is
                        // rejected.
                        if (DatePickerUtils.parseTime(birthday, DatePickerUtils.DATE_FORMAT) > DatePickerUtils.parseTime(DatePickerUtils.formatNow(DatePickerUtils.DATE_FORMAT), DatePickerUtils.DATE_FORMAT)) {
                            ToastUtils.showToast(context, "生日不可选择未来日期");
                            return;
                        }
                        // The label is not updated here; onUpdateBirthdaySuccess writes
                        // birthdayDisplay only after the server accepts the change.
                        childInfoPresenter.updateBirthday(childUserId, birthday);
                    }
                });
                datePicker.show();
                break;
            case R.id.ll_mine_child_relation:
                OptionPicker relationPicker = new OptionPicker(context);
                relationPicker.setItems(relationList);
                relationPicker.setTitle("选择关系");
                relationPicker.setCyclic(false);
                relationPicker.setSelection(relationIndex);
                relationPicker.setOnOptionSelectListener(new OptionPicker.OnOptionSelectListener() {
                    @Override
                    public void onOptionSelect(int first, int second, int third) {
                        // relationList comes from preferences and may be null or empty, in which
                        // case the selection is ignored.
                        if (relationList != null && relationList.size() > 0) {
                            RelationBean relation = relationList.get(first);
                            relationIndex = first;
                            // relationId is never null here because it starts as "" and
                            // bindChildInfo always sets it; a request goes out only on a real
                            // change.
                            if (!relationId.equals(relation.getId())) {
                                relationId = relation.getId();
                                relationText.setText(relation.getRelation());
                                requestUpdateRelation(relationId);
                            }
                        }
                    }
                });
                relationPicker.show();
                break;
            case R.id.tv_mine_child_join_class:
                // The server check decides the path in onCheckStudentClass: either a reload or the
                // SearchClass screen.
                childInfoPresenter.checkStudentInClass(userInfo.getUserId());
                break;
            case R.id.ll_mine_child_turn_out:
                CustomDialog2.Builder builder1 = new CustomDialog2.Builder(context);
                builder1.setMessage("转出班级后您将不再收到老师布置的练习，是否确定要转出班级？");
                builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        turnOutClass();
                    }
                }, 1);

                builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                }, 2);
                Dialog dialog = builder1.create();
                // The dialog is shown only if the activity is still alive; isDestroyed is checked
                // only above JELLY_BEAN (API 17 and up), and older versions check isFinishing
                // alone.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    if (context.isFinishing() || context.isDestroyed())
                        return;
                } else {
                    if (context.isFinishing()) {
                        return;
                    }
                }
                dialog.show();
                break;
            case R.id.ll_mine_child_unbind:
                CustomDialog2.Builder builder2 = new CustomDialog2.Builder(context);
                builder2.setTitle("是否与" + userInfo.getRealName() + "解除绑定？");
                builder2.setMessage("解除绑定后将无法查看孩子信息");
                builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Sends the current relationId with the child id; the outcome arrives in
                        // unbindListener.onUnbindResult.
                        unbindPresenter.unbindChild(relationId, childUserId);
                    }
                }, 1);

                builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                }, 2);
                Dialog dialog2 = builder2.create();
                // The positive button colour is set after create() and before the dialog is shown.
                builder2.setPositiveButtonColor("#FFFC6156");
                dialog2.show();
                break;
            case R.id.ll_mine_child_pass:
                // Tapping the password row hides it and shows the tips text; tapping the tips text
                // below restores the row.
                passwordLayout.setVisibility(View.GONE);
                passwordTipsText.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_mine_child_pass_tips:
                passwordLayout.setVisibility(View.VISIBLE);
                passwordTipsText.setVisibility(View.GONE);
                break;
        }
    }

    private void turnOutClass() {
        // Leaves the class whose id bindChildInfo took from the first entry; the result arrives in
        // classListener.onRemoveClassResult.
        childInfoPresenter.removeChildClass(classId, userInfo.getUserId());
    }

    private void requestChildInfo(){
        // Wraps childUserId with SessionParams.buildRequest and posts it as the "moJson" body
        // parameter. The reply is parsed as ResponseResult<UserInfoBean> and posted to
        // handleMessage with what set to R.id.getChildInfo.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("childUserId", childUserId);
        String json = SessionParams.buildRequest("/um/04/5", params, this);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        ApiRequest apiRequest = new ApiRequest(context, requestParams, "/um/04/5", R.id.getChildInfo, handler, new TypeReference<ResponseResult<UserInfoBean>>(){});
        apiRequest.execute();
    }

    private void requestUpdateRelation(String relationId) {
        // Same request pattern as requestChildInfo; the child id goes under "childUserId", and the
        // reply comes back as getUpdateRelation.
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("relation", relationId);
        parms.put("childUserId", childUserId);
        String json = SessionParams.buildRequest("/um/03/9", parms, this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        ApiRequest apiRequest = new ApiRequest(this, params, "/um/03/9", R.id.getUpdateRelation, handler, new TypeReference<ResponseResult<String>>(){});
        apiRequest.execute();
    }

    private void requestUpdateSex(String sexId) {
        // Here the child id goes under "userId", together with "isCurUser" set to 0; the reply
        // comes back as getUpdateSex.
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("sex", sexId);
        parms.put("userId", childUserId);
        parms.put("isCurUser", 0);
        String json = SessionParams.buildRequest("/um/03/8", parms, this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        ApiRequest apiRequest = new ApiRequest(this, params, "/um/03/8", R.id.getUpdateSex, handler, new TypeReference<ResponseResult<String>>() {
        });
        apiRequest.execute();
    }

    /**
     * Start empty and are filled by bindChildInfo before any picker or unbind dialog reads them.
     */
    public String relationId = "";
    public String sexId = "";

    public int sexIndex = 0;
    public int relationIndex = 0;
    /**
     * Only a result of 1 counts as success. Update replies just trigger a reload, so the labels
     * end up showing server state; a child reply replaces userInfo, rebinds the views and sets
     * needsRefresh. Other results leave the labels as the pickers set them. The method always
     * returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.getUpdateRelation: {
                ResponseResult<String> result = (ResponseResult) msg.obj;
                if (result.getResult() == 1) {
                    requestChildInfo();
                }
            }
            break;
            case R.id.getUpdateSex: {
                ResponseResult<String> result = (ResponseResult) msg.obj;
                if (result.getResult() == 1) {
                    requestChildInfo();
                }
            }
            break;
            case R.id.getChildInfo: {
                ResponseResult<UserInfoBean> result = (ResponseResult) msg.obj;
                if (result.getResult() == 1) {
                    userInfo = result.getData();
                    bindChildInfo(userInfo);
                    needsRefresh = true;
                }
            }
            break;
        }

        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_child_info;
    }

    @Override
    public void initData() {
        // The default head image shows both while the avatar loads and when loading fails.
        bitmapUtils.configDefaultLoadingImage(R.drawable.default_head);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head);
        childUserId = getIntent().getExtras().getLong(EXTRA_CHILD_ID);
        // relationList must be loaded before bindChildInfo runs below, because binding loops over
        // it.
        relationList = JsonParseUtils.parseRelationJson(mSPU.getString("relationlist"));
        // No network call is made here: the screen is filled from the cached children list, and if
        // no cached child has this id the views stay empty.
        if (childUserId != 0) {
            ArrayList<UserInfoBean> childrenList = AppHelper.getChildrenList(context);
            if (childrenList != null) {
                for (int i = 0; i < childrenList.size(); i++) {
                    if (childrenList.get(i).getUserId() == childUserId) {
                        userInfo = childrenList.get(i);
                        bindChildInfo(userInfo);
                        break;
                    }
                }
            }
        }

        headOptions.add("拍照");
        headOptions.add("相册");
        headOptions.add("取消");

        // Runs after the binding above, but sexList is first read only when the gender picker
        // opens.
        initSexList();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // ViewUtils.inject fills the @ViewInject fields before init() runs, so the setup hooks can
        // reach the views.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Expects a "path" extra holding a local image, uploads it through photoPresenter, and
            // ignores an intent without extras or without the key.
            String path = intent.getExtras().getString("path");
            if (path != null) {
                photoPresenter.uploadPictures(2, childUserId, "", "", path, null, true);
            }
        } catch (Exception e) {
        }
    }

    public HomeworkRequestsCallback pictureListener = new HomeworkRequestsCallback() {

        @Override
        public void onPictureUploaded(PictureBean p) {
            // Shows the full URL at once, then saves the relative URL from getUrl as the avatar;
            // success then leads to onUpdateAvatarSuccess.
            String imgPath = p.getFullUrl();
            bitmapUtils.display(headImage, imgPath);
            childInfoPresenter.updateAvatar(childUserId, p.getUrl());
        }
    };

    public ActionCallback classListener = new ActionCallback() {
        @Override
        public void onUpdateAvatarSuccess() {
            requestChildInfo();
            needsRefresh = true;
        }

        @Override
        // 验证学生是否在班级
        public void onCheckStudentClass(ClassBean b) {
            // A non-zero class id means the child is already in a class, so the screen just
            // reloads; otherwise it opens SearchClass with request code modeThird.
            if(b != null && b.getClassId() != 0){
                requestChildInfo();
            }else {
                Intent intent = new Intent(context, SearchClass.class);
                intent.putExtra("student", userInfo);
                intent.putExtra("hide_skip", true);
                startActivityForResult(intent, modeThird);
            }
        }

        @Override
        public void onRemoveClassResult(boolean result){
            super.onRemoveClassResult(result);
            if(result){
                requestChildInfo();
                needsRefresh = true;
            }
        }

        @Override
        public void onUpdateBirthdaySuccess(){
            birthdayText.setText(birthdayDisplay);
            needsRefresh = true;
        }
    };

    public AnswerQuestionCallback unbindListener = new AnswerQuestionCallback() {

        @Override
        public void onUnbindResult(boolean z) {
            // On success the screen closes with needsRefresh set, so onDestroy reloads the
            // children list; on failure it stays open for a retry.
            if (z) {
                ToastUtils.showToast(context, "解除绑定成功");
                needsRefresh = true;
                finish();
            } else {
                ToastUtils.showToast(context, "解除绑定失败，请重试");
            }
        }
    };

    @Override
    public void onDestroy() {
        // Asks for the children list again only when something changed while this screen was open.
        if(needsRefresh){
            childInfoPresenter.getChildren2(true);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result extras are read without a null check for modeFirst and modeSecond. For modeThird,
        // RESULT_OK reloads the child, and result code 2 closes this screen as well.
        if (requestCode == modeNone) {
            if (resultCode == RESULT_OK) {
                requestChildInfo();
            }
        } else if (requestCode == modeFirst) {
            if (resultCode == RESULT_OK) {
                //修改性别请求
                sexId = data.getExtras().getString("sexId");
                requestUpdateSex(sexId);
            }
        } else if (requestCode == modeSecond) {// 返回到亲属关系
            if (resultCode == RESULT_OK) {
                relationId = data.getExtras().getString("relationId");
                requestUpdateRelation(relationId);
            }
        } else if (requestCode == modeThird) {
            if (resultCode == RESULT_OK) {
                // 加入班级
                requestChildInfo();
            } else if (resultCode == 2) {
                finish();
            }
        }
    }

}
