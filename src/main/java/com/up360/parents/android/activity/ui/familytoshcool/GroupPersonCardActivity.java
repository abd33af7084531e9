/*
 * Shows one person's card (avatar and nickname) and offers chat, call, remove-from-group or
 * unfriend actions, depending on how the screen was opened. initData reads "operateType" and
 * "userId". Type 2 loads the whole member list of "groupId" under "/05/13"; types 1, 3 and 4 fetch
 * the single user under "/um/04/1". Both replies land in handleMessage, which sets user, picks the
 * header background and calls refreshPanel to decide which controls show. The more button either
 * posts a kick under "/05/18" or deletes the friend from the chat SDK and the local DB. Tapping
 * your own header opens GroupNickChangeActivity, and onActivityResult shows the name it returns.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.easemob.chat.EMContactManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IGroupInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.bean.AllClassMembers;
import com.up360.parents.android.bean.ChatMessageBean;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.FriendsBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.config.UmengIdConstants;
import com.up360.parents.android.dbcache.DBHelper;
import com.up360.parents.android.dbcache.FriendsDbHelper;
import com.up360.parents.android.presenter.GroupInfoPresenterImpl;
import com.up360.parents.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.parents.android.utils.ChatUtils;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 群个人名片
 */
public class GroupPersonCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for GroupNickChangeActivity; onActivityResult matches on it.
     */
    private int CHANGE_GROUP_NICK = 1;
    @ViewInject(R.id.s_head_layout)
    private LinearLayout sHeadLinearLayout;
    @ViewInject(R.id.more_iv)
    ImageView more_iv;
    @ViewInject(R.id.btn_add)
    Button btn_add;
    @ViewInject(R.id.btn_call)
    Button btn_call;
    @ViewInject(R.id.btn_chat)
    Button btn_chat;
    @ViewInject(R.id.back)
    TextView back;
    private IGroupInfoPresenter groupInfoPresenter;
    @ViewInject(R.id.bottom_layout)
    LinearLayout bottom_layout;
    @ViewInject(R.id.set_head_image_view)
    CircleImageView head_image_view;
    private UserInfoBean user;
    @ViewInject(R.id.head_layout)
    private LinearLayout headLayout;
    @ViewInject(R.id.call_layout)
    private RelativeLayout callLayout;

    /**
     * Stays null for operateType 3 or when the type 2 cast fails; btn_chat checks for null before
     * using it.
     */
    private ClassBean classInfo;// 点击该人时，所在的班级信息

    @ViewInject(R.id.group_nick_tv)
    TextView group_nick_tv;
    /**
     * initData and refreshPanel also handle 3 and 4; any other value sends no request, so user
     * stays null and refreshPanel never runs.
     */
    private int operateType = 0;// 操作类型 2: 其他人的名片，1：点击该人头像

    /**
     * Filled by the "/05/13" reply with teachers first, then users; it is appended to and never
     * cleared.
     */
    private List<UserInfoBean> memberList = new ArrayList<>();
    /**
     * Compared as a String against String.valueOf(userId) in the member lookups, and also passed
     * as the unfriend id and the SMS recipient.
     */
    private String otherId = "";

    /**
     * 1.点击chatAtivity中该人头像 2.点击群组成员列表中某人 3.点击通讯录好友
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_card);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Raw type; each case casts getData to the type declared in the TypeReference of the
        // matching request.
        ResponseResult response;
        switch (msg.what) {
            case R.id.getGroupMemberList:
                response = (ResponseResult) msg.obj;
                if (response.getResult() == 1) {
                    AllClassMembers allClassMamber = (AllClassMembers) response.getData();
                    for (UserInfoBean teacher : allClassMamber.getTeachers()) {
                        setGradeLevel(teacher);
                        teacher.setGroupId(allClassMamber.getGroupId());
                        memberList.add(teacher);
                    }
                    // Each user's realName is overwritten with the group nickname, so a chat
                    // opened from this card is named after the group nickname.
                    for (UserInfoBean tongXue : allClassMamber.getUsers()) {
                        tongXue.setGroupId(allClassMamber.getGroupId());
                        tongXue.setRealName(tongXue.getGroupNickName());
                        setGradeLevel(tongXue);
                        memberList.add(tongXue);
                    }
                    // The scan does not stop at a match; a miss only toasts and hides more_iv, and
                    // the lookup below still runs.
                    boolean exist = false;
                    for (int i = 0; i < memberList.size(); i++) {
                        if (String.valueOf(memberList.get(i).getUserId()).equals(otherId)) {
                            exist = true;
                        }
                    }
                    if (!exist) {
                        ToastUtil.show(context, "群成员不存在，或已删除");
                        more_iv.setVisibility(View.GONE);
                    }
                    // Returns null both when otherId is absent and when the current user is not in
                    // the group; in either case refreshPanel is skipped below.
                    user = getUserFromMemberList(memberList, otherId);
                    if (user != null) {
                        // Any userType other than "T" gets the g background.
                        if (!user.getUserType().equals("T")) {
                            headLayout.setBackgroundResource(R.drawable.person_card_bg_g);
                        } else {
                            headLayout.setBackgroundResource(R.drawable.person_card_bg_t);
                        }
                    }
                }
                // This sits outside the result check, so on a failed reply user keeps its earlier
                // value, which is null on the first load.
                if (user != null)
                    refreshPanel();
                break;
            case R.id.getMoveOutGroup:
                response = (ResponseResult) msg.obj;
                // Flags the member list and group details screens as changed, asks the presenter
                // to reload group info, then closes the card.
                if (response.getResult() == 1) {
                    ToastUtil.show(this, "踢出成功");
                    GroupMemberListActivity.isChange = true;
                    groupInfoPresenter.getGroupListInfo(true);
                    ChatGroupDetailsActivity.isChange = true;
                    finish();
                } else {
                    // The failure toast is shown only when the server message is non-empty.
                    if (!"".equals(response.getMsg())) {
                        ToastUtil.show(this, response.getMsg());
                    }
                }
                break;

            case R.id.getSinpleInfo:
                response = (ResponseResult) msg.obj;
                if (response.getResult() == 1) {
                    UserInfoBean clientBean = (UserInfoBean) response.getData();
                    user = clientBean;
                } else {
                    if (!"".equals(response.getMsg())) {
                        ToastUtil.show(this, response.getMsg());
                    }
                }
                // On a failed reply user stays as it was (null for the only request this screen
                // sends), so the panel is not refreshed.
                if (user != null) {
                    if (!user.getUserType().equals("T")) {
                        headLayout.setBackgroundResource(R.drawable.person_card_bg_g);
                    } else {
                        headLayout.setBackgroundResource(R.drawable.person_card_bg_t);
                    }
                    refreshPanel();
                }
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    protected void loadViewLayout() {
        // The view callbacks are an empty anonymous class; the presenter is used only after a
        // successful kick, to call getGroupListInfo(true).
        groupInfoPresenter = new GroupInfoPresenterImpl(context, new IGroupInfoView() {
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // getInt yields 0 when the extra is missing, which matches no branch below.
        operateType = bundle.getInt("operateType");
        otherId = bundle.getString("userId");

        if (operateType == 2) {
            // A failed cast is swallowed and classInfo stays null.
            try {
                classInfo = (ClassBean) bundle.getSerializable("classInfo");
            } catch (Exception e) {
            }
            // groupId is read as a String here and goes unchanged into the request JSON.
            String groupId = bundle.getString("groupId");
            requestGroupMemberList(groupId);
        } else if (operateType == 1) {
            classInfo = (ClassBean) bundle.getSerializable("classInfo");
            getChatPersonInfo(otherId);
        } else if (operateType == 4) {
            classInfo = (ClassBean) bundle.getSerializable("classInfo");
            getChatPersonInfo(otherId);
        } else if (operateType == 3) {
            getChatPersonInfo(otherId);
        }
    }

    /**
     * Requires user to be non-null; handleMessage calls it only after that check.
     */
    public void refreshPanel() {
        if (operateType == 2) {
            more_iv.setVisibility(View.GONE);
            // Your own card hides the whole bottom bar. For others, more_iv appears only when
            // canBeMove is true, which getUserFromMemberList sets when your grade is higher than
            // theirs.
            if (user.getUserId() == SystemConstants.USER_ID) {
                bottom_layout.setVisibility(View.GONE);
                btn_add.setVisibility(View.GONE);
            } else {
                bottom_layout.setVisibility(View.VISIBLE);
                btn_add.setVisibility(View.GONE);
                if (user.isCanBeMove()) {
                    more_iv.setVisibility(View.VISIBLE);
                } else {
                    more_iv.setVisibility(View.GONE);
                }
            }
            group_nick_tv.setText(user.getGroupNickName());
        } else if (operateType == 1) {// 聊天窗口时
            bottom_layout.setVisibility(View.VISIBLE);
            more_iv.setVisibility(View.GONE);
            btn_add.setVisibility(View.GONE);
            group_nick_tv.setText(user.getRealName());

            if (user.getUserId() == SystemConstants.USER_ID) {
                bottom_layout.setVisibility(View.GONE);
                more_iv.setVisibility(View.GONE);
                btn_add.setVisibility(View.GONE);
            } else if (isFriends(user.getUserId() + "")) {
                bottom_layout.setVisibility(View.VISIBLE);
                btn_add.setVisibility(View.GONE);
                more_iv.setVisibility(View.VISIBLE);
            } else {
                bottom_layout.setVisibility(View.VISIBLE);
                btn_add.setVisibility(View.GONE);
                callLayout.setVisibility(View.GONE);
            }
        } else if (operateType == 4) {// 未加入群时
            bottom_layout.setVisibility(View.VISIBLE);
            more_iv.setVisibility(View.GONE);
            btn_add.setVisibility(View.GONE);
            group_nick_tv.setText(user.getRealName());

            if (user.getUserId() == SystemConstants.USER_ID) {
                bottom_layout.setVisibility(View.GONE);
                more_iv.setVisibility(View.GONE);
                btn_add.setVisibility(View.GONE);
            } else if (isFriends(user.getUserId() + "")) {
                bottom_layout.setVisibility(View.VISIBLE);
                btn_add.setVisibility(View.GONE);
                more_iv.setVisibility(View.VISIBLE);
            } else {
                bottom_layout.setVisibility(View.VISIBLE);
                btn_add.setVisibility(View.GONE);
                callLayout.setVisibility(View.GONE);
            }
        } else if (operateType == 3) {
            bottom_layout.setVisibility(View.VISIBLE);
            more_iv.setVisibility(View.GONE);
            btn_add.setVisibility(View.GONE);
            group_nick_tv.setText(user.getRealName());

            // There is no else here, so the friend check below also runs for your own card.
            if (user.getUserId() == SystemConstants.USER_ID) {
                bottom_layout.setVisibility(View.GONE);
                more_iv.setVisibility(View.GONE);
                btn_add.setVisibility(View.GONE);
            }

            if (FriendsDbHelper.getInstance(context).isMyFriends(String.valueOf(user.getUserId()), userId)) {
                btn_add.setVisibility(View.GONE);
            }
        }
        // The avatar is reloaded on every refresh, after the visibility choices.
        bitmapUtils.display(head_image_view, user.getAvatar());
    }

    @Override
    protected void setListener() {
        btn_chat.setOnClickListener(this);
        btn_call.setOnClickListener(this);
        more_iv.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        back.setOnClickListener(this);
        headLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // bundle and intent are used only by the btn_chat and head_layout cases.
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_add:
                // && binds before ||, so a contact request goes out when user is loaded with a
                // non-zero id, or whenever operateType is not 3. For example, operateType 3 with a
                // user id of 0 sends an SMS to otherId instead. refreshPanel sets btn_add to GONE
                // in each branch.
                if (user != null && user.getUserId() != 0 || operateType != 3)
                    ChatUtils.addContact(userId, context, user);
                else
                    Utils.sendSMS(context, otherId, getSmsBody("G"));
                break;
            case R.id.btn_call:
                // A null or empty mobile number shows a toast instead of dialling; the Umeng call
                // event is logged for operateType 1 even when no number exists.
                if (null != user.getMobile() && !"".equals(user.getMobile())) {
                    Utils.callPhone(context, user.getMobile());
                } else {
                    ToastUtil.show(context, "当前用户没有绑定手机号码");
                }
                if (operateType == 1) {
                    MobclickAgent.onEvent(context, UmengIdConstants.UMENG_CALL);
                }
                break;
            case R.id.btn_chat:
                if (user != null) {
                    ChatMessageBean chatbean = new ChatMessageBean();
                    chatbean.setUserId(user.getUserId() + "");
                    chatbean.setChatType(1);
                    // Teachers get the "老师" (teacher) suffix and only fromSubTitle on classInfo;
                    // others get both subtitles. classInfo is changed in place and then passed to
                    // the chat.
                    if (user.getUserType().equals("T")) {
                        chatbean.setConversationName(user.getRealName() + "老师");
                        chatbean.setToConversavtionName(user.getRealName() + "老师");
                        if (classInfo != null)
                            classInfo.setFromSubTitle(classInfo.getClassName());
                    } else {
                        chatbean.setConversationName(user.getRealName());
                        chatbean.setToConversavtionName(user.getRealName());
                        if (classInfo != null) {
                            classInfo.setToSubTitle(classInfo.getClassName());
                            classInfo.setFromSubTitle(classInfo.getClassName());
                        }
                    }
                    chatbean.setToAvatar(user.getAvatar());
                    if (classInfo != null) {
                        chatbean.setClassInfo(classInfo);
                    }
                    bundle.putSerializable("chatMessageBean", chatbean);
                    activityIntentUtils.turnToActivity(ChatActivity.class, bundle);

                    if (operateType == 1) {
                        MobclickAgent.onEvent(context, UmengIdConstants.UMENG_WHISPER);
                    }
                }
                break;
            case R.id.head_layout:
                // Only your own card opens the nickname editor; the two extras are the ones
                // GroupNickChangeActivity.initData reads.
                if (user != null && user.getUserId() == SystemConstants.USER_ID) {
                    bundle.putString("nickName", user.getGroupNickName());
                    bundle.putInt("groupId", user.getGroupId());
                    intent.setClass(this, GroupNickChangeActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, CHANGE_GROUP_NICK);
                }
                break;
            case R.id.more_iv:
                opreateBaseRole();
                break;
        }
    }

    /**
     * Type 2 opens the kick dialog; every other type opens the unfriend dialog for otherId.
     */
    private void opreateBaseRole() {
        if (operateType == 2) {
            createExitDialog();
        } else {
            createCancelFriendDialog(otherId);
        }
    }

    private void moveOutGroup() {
        Map<String, Object> arg = new HashMap<String, Object>();
        // groupId here was copied from the current user's entry in getUserFromMemberList.
        arg.put("groupId", user.getGroupId());
        arg.put("delUserId", user.getUserId());
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/05/18", arg, this));
        HttpNewUtils<ResponseResult<String>> httpUtil = new HttpNewUtils<ResponseResult<String>>(GroupPersonCardActivity.this, params, "/05/18", R.id.getMoveOutGroup, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpUtil.httpPost();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == CHANGE_GROUP_NICK) {
            // "returnValue" holds the server-confirmed name set by GroupNickChangeActivity; only
            // the label is updated.
            Bundle bundle = data.getExtras();
            String groupNickName = bundle.getString("returnValue");
            group_nick_tv.setText(groupNickName);
        }
    }


    public void createExitDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(
                GroupPersonCardActivity.this);
        builder.setTitle("踢出成员");
        builder.setMessage("踢出该成员将失去与他的联系，确定踢出吗？");
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();

                        moveOutGroup();
                    }
                });
        CustomDialog exitDialog = builder.create();
        // The dialog is not shown once the activity is finishing or destroyed. isDestroyed exists
        // only from API 17, hence the check against JELLY_BEAN (16).
        if (context.isFinishing()) {
            return;
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
                return;
            }
            exitDialog.show();
        }
    }

    public void createCancelFriendDialog(final String friendsId) {
        CustomDialog.Builder builder = new CustomDialog.Builder(
                GroupPersonCardActivity.this);
        builder.setTitle("解散好友");
        builder.setMessage("确定解除好友关系吗？");
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The SDK deletion runs first; if it throws, the local friend row is kept
                        // and the failure toast shows instead.
                        try {
                            EMContactManager.getInstance().deleteContact(friendsId);
                            FriendsDbHelper.getInstance(context).deleteFriends(friendsId, userId);
                            ToastUtil.show(context, "删除好友成功");
                            finish();
                        } catch (Exception e) {
                            ToastUtil.show(context, "删除好友失败");
                        }
                    }
                });
        CustomDialog dialog = builder.create();
        if (context.isFinishing()) {
            return;
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
                return;
            }
            dialog.show();
        }
    }

    /**
     * A friend here means a row in the local FriendsBean table with isfrom equal to the current
     * userId and userId equal to clientId; type 3 uses FriendsDbHelper.isMyFriends instead.
     */
    public boolean isFriends(String clientId) {
        WhereBuilder wb = WhereBuilder.b("isfrom", "=", userId);
        wb.and("userId", "=", clientId);
        FriendsBean friendsBean = DBHelper.getInstance(context).getFirstByQuery(FriendsBean.class, wb);
        if (friendsBean != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Two passes: first find the current user (SystemConstants.USER_ID) and return null if they
     * are absent, then find otherId. Grades come from setGradeLevel: a master (3) may remove a
     * manager (2) or a student (1), while a manager against another manager gets canBeMove false.
     */
    private UserInfoBean getUserFromMemberList(List<UserInfoBean> memberList, String otherId) {
        UserInfoBean masterUser = null;
        for (UserInfoBean user : memberList) {
            if (user.getUserId() == SystemConstants.USER_ID) {
                masterUser = user;
                break;
            }
        }
        if (masterUser == null) {
            return null;
        } else {
            for (UserInfoBean user : memberList) {
                if (otherId.equals(user.getUserId() + "")) {
                    if (masterUser.getGrade() > user.getGrade()) {
                        user.setCanBeMove(true);
                    } else {
                        user.setCanBeMove(false);
                    }
                    user.setGroupId(masterUser.getGroupId());
                    return user;
                }
            }
        }
        return null;
    }

    public void setGradeLevel(UserInfoBean user) {
        // The manager flag is checked first, so a user with both flags set to "1" gets grade 2,
        // not 3.
        if (user.getIsManager().equals("1")) {
            user.setGrade(2);
        } else if (user.getIsMaster().equals("1")) {
            user.setGrade(3);
        } else {
            // student
            user.setGrade(1);
        }
    }

    private void requestGroupMemberList(String groupId) {
        RequestParams params = new RequestParams();
        Map<String, Object> args = new HashMap<>();
        args.put("groupId", groupId);
        // The reply is parsed as AllClassMembers and handled under R.id.getGroupMemberList.
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/05/13", args, this));
        HttpNewUtils<ResponseResult<AllClassMembers>> httpUtil = new HttpNewUtils<ResponseResult<AllClassMembers>>(
                GroupPersonCardActivity.this, params, "/05/13", R.id.getGroupMemberList, handler,
                new TypeReference<ResponseResult<AllClassMembers>>() {
                });
        httpUtil.httpPost();
    }

    private void getChatPersonInfo(String otherUserId) {
        Map<String, Object> map = new HashMap<>();
        // "isCurUser" is "0" because the profile is for otherUserId, not the logged-in user; the
        // reply is handled under R.id.getSinpleInfo.
        map.put("isCurUser", "0");
        map.put("userId", otherUserId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/04/1", map, this));
        HttpNewUtils<ResponseResult<UserInfoBean>> httpUtil = new HttpNewUtils<ResponseResult<UserInfoBean>>(this, params, "/um/04/1", R.id.getSinpleInfo, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        httpUtil.httpPost();
    }


    /** The invitation text sent by SMS; the same for a teacher (T) or a parent (G). */
    private String getSmsBody(String type) {
        // type is never read; the only caller passes "G".
        return smsBody;
    }
}
