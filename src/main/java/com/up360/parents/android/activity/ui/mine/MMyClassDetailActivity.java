/*
 * Shows one class, passed in through the launching Intent as a serializable ClassBean, and lets a
 * parent invite others to it, open its member list, clear its group chat history and mute its
 * group notifications. initData fills the header text and completes the invitation content and
 * link that the bottom share sheet sends by WeChat, QQ or SMS; the sheet can also copy the class
 * code. loadViewLayout must run before initData because it creates the UmengShareBean that
 * initData fills in. The class's chat group id drives both the clear-history dialog and the mute
 * toggle. The mute state is a JSON list of muted group ids kept in shared preferences and copied
 * into the chat SDK options.
 */
package com.up360.parents.android.activity.ui.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.addressbook.AClassMemberListActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.UmengShareBean;
import com.up360.parents.android.config.HXConstant;
import com.up360.parents.android.share.QQ;
import com.up360.parents.android.share.WeiXin;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: MMyClassDetailActivity.java
 * @Desc: 班级详情
 */
public class MMyClassDetailActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.class_icon)
    private CircleImageView mClassIconImage;
    @ViewInject(R.id.school_name)
    private TextView mSchoolNameText;
    @ViewInject(R.id.class_name)
    private TextView mClassNameText;
    @ViewInject(R.id.class_number)
    private TextView mClassNumberText;
    @ViewInject(R.id.class_member)
    private TextView mClassMemberText;
    @ViewInject(R.id.class_member_install_app)
    private TextView mClassMemberInstallAppText;
    @ViewInject(R.id.class_member_layout)
    private View mClassMemberBtn;
    @ViewInject(R.id.share_class_number)
    private TextView mShareClassNumberBtn;
    @ViewInject(R.id.unbind_class_layout)
    private View mUnbindClassBtn;
    @ViewInject(R.id.avoid_disturb)
    private ToggleButton mAvoidDisturbBtn;
    @ViewInject(R.id.clear_chat_msg_layout)
    private View mClearChatMsgBtn;
    @ViewInject(R.id.bottom_layout)
    private View mBottomLayout;
    @ViewInject(R.id.share)
    private GridView mShareGridView;
    @ViewInject(R.id.cancel_share)
    private TextView mCancelShareBtn;
    @ViewInject(R.id.scroll_layout)
    private ScrollView mScrollView;

    /**
     * Umeng share controller created in loadViewLayout; initShareData loads it with platform
     * content and shareTo posts through it.
     */
    private UMSocialService mController;
    /**
     * Invitation data used by every channel: the title is set in loadViewLayout, while content and
     * URL are only filled in by initData.
     */
    private UmengShareBean umengShareBean;
    private ClassBean classBean;
    /**
     * Chat group id of this class, copied from classBean; it keys both the conversation cleared by
     * the dialog and the entry in the muted-groups list.
     */
    private String hxGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_classdetail);
        // Both the loading and the failed state of the class avatar show the default class icon.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.personal_center_class_icon_default);
        bitmapUtils.configDefaultLoadingImage(R.drawable.personal_center_class_icon_default);
        // Injection resolves each @ViewInject id against the layout set above, so it must follow
        // setContentView and come before any use of the view fields in loadViewLayout, setListener
        // and initData.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("班级详情");
        // 友盟分享
        umengShareBean = new UmengShareBean();
        // The title is the parent's stored realName followed by the invite phrase, the same for
        // every channel.
        umengShareBean.setTitle(sharedPreferencesUtils.getStringValues("realName") + "邀请你加入班级");
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        // The from-keys map each entry's shareImage and shareText onto the item's image and text
        // views, so they must match the keys put in getData.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this,
                getData(),
                R.layout.item_gridview_share_ex,
                new String[]{"shareImage", "shareText"},
                new int[]{R.id.share_image, R.id.share_text});
        mShareGridView.setAdapter(simpleAdapter);

        // The share sheet starts hidden and is opened only by the share-class-number button.
        mBottomLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the four share-sheet entries in a fixed order (WeChat, QQ, SMS, copy code), and the
     * position switch in setListener relies on that order: reordering here would make a tap run
     * another entry's action.
     */
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("shareText", "微信好友");
        map.put("shareImage", R.drawable.share_by_wx);
        list.add(map);

        map = new HashMap<String, Object>();
        map.put("shareText", "QQ好友");
        map.put("shareImage", R.drawable.share_by_qq);
        list.add(map);

        map = new HashMap<String, Object>();
        map.put("shareText", "手机短信");
        map.put("shareImage", R.drawable.share_by_sms);
        list.add(map);

        map = new HashMap<String, Object>();
        map.put("shareText", "复制编号");
        map.put("shareImage", R.drawable.share_by_copy);
        list.add(map);

        return list;
    }

    /**
     * Only WEIXIN and QQ are handled; any other platform falls through and nothing is shared. Each
     * branch builds platform content from the title, content and URL, installs it on the
     * controller, then posts it, so the controller holds the content of the last channel chosen.
     */
    public void initShareData(SHARE_MEDIA type) {
        switch (type) {
            case WEIXIN:
                WeiXinShareContent weixinContent = WeiXin.install(context)
                        .setWeixinContent(umengShareBean.getTitle(),
                                umengShareBean.getContent(),
                                umengShareBean.getUrl(), "");
                mController.setShareMedia(weixinContent);
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case QQ:
                QQShareContent qqShareContent = QQ.install(context)
                        .setQQContent(umengShareBean.getTitle(),
                                umengShareBean.getContent(),
                                umengShareBean.getUrl(), "");
                mController.setShareMedia(qqShareContent);
                shareTo(SHARE_MEDIA.QQ);
                break;
        }
    }

    /**
     * Posts the content last set on the controller to the given platform and reports the start and
     * the outcome by toast.
     */
    public void shareTo(SHARE_MEDIA type) {
        mController.postShare(context, type, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
                Toast.makeText(context, "开始分享.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(SHARE_MEDIA arg0, int eCode, SocializeEntity arg2) {
                System.out.println("eCode----------------->" + eCode);
                // Only status code 200 counts as success; every other code shows the failure
                // toast.
                if (eCode == 200) {
                    Toast.makeText(context, "分享成功.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void setListener() {
        mClassMemberBtn.setOnClickListener(this);
        mShareClassNumberBtn.setOnClickListener(this);
        mUnbindClassBtn.setOnClickListener(this);
        mCancelShareBtn.setOnClickListener(this);
        // Tapping the bottom layout itself closes the sheet, handled together with cancel_share in
        // onClick.
        mBottomLayout.setOnClickListener(this);
        mAvoidDisturbBtn.setOnClickListener(this);
        mClearChatMsgBtn.setOnClickListener(this);
        mShareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions follow the order built in getData: 0 WeChat, 1 QQ, 2 SMS, 3 copy.
                switch (position) {
                    case 0:
                        initShareData(SHARE_MEDIA.WEIXIN);
                        break;
                    case 1:
                        initShareData(SHARE_MEDIA.QQ);
                        break;
                    case 2:
                        // The SMS body carries the invite link from umengShareBean, so it relies
                        // on initData having set the URL.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setType("vnd.android-dir/mms-sms");
                        intent.putExtra("sms_body", sharedPreferencesUtils.getStringValues("realName")
                                + "邀请您加入向上网班级。向上网APP快速安装点这里：" + umengShareBean.getUrl());
                        // startActivity throws when no app handles the SMS intent; the catch turns
                        // that into a toast instead of a crash.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            ToastUtil.show(context, "当前设备不支持发送短信");
                        }
                        break;
                    case 3:
                        // Copies only the raw class code, not the invite link; classBean must
                        // already have been loaded by initData.
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(classBean.getClassCode());
                        ToastUtil.show(context, "班级邀请码已复制到剪贴板");
                        break;
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled here; returning false leaves them unconsumed.
        return false;
    }

    @Override
    protected void initData() {
        // Requires the launching Intent to carry extras with a ClassBean under the key classBean;
        // without them this line or the next throws.
        classBean = (ClassBean) getIntent().getExtras().getSerializable("classBean");
        hxGroupId = classBean.getHxGroupId();
        bitmapUtils.display(mClassIconImage, classBean.getAvatar());
        mSchoolNameText.setText(classBean.getSchoolName());
        mClassNameText.setText(classBean.getClassName());
        // Html.fromHtml renders the code bold and green inside the label; for example, code 123456
        // shows as 班级邀请码（123456） with only the number highlighted.
        mClassNumberText.setText(Html.fromHtml("班级邀请码（<font color=\"#55b651\"><B>" + classBean.getClassCode() + "</B></font>）"));
        mClassMemberText.setText(Html.fromHtml("班级成员<small>（共<font color=\"#55b651\">" + classBean.getClassStuCount() + "</font>个学生）</small>"));
        mClassMemberInstallAppText.setText(Html.fromHtml("<small>已有<font color=\"#55b651\">" + classBean.getClsAppInstalledCount() + "</font>个学生家长安装App<small>"));

        // The shared content is the class name, a newline, then the code line, so class 三年级二班 with
        // code 123456 gives two lines of text.
        umengShareBean.setContent(classBean.getClassName() + "\n班级邀请码：" + classBean.getClassCode());
        // The link carries the class code and the stored userId as query parameters, for example
        // classCode=123456&userId=789.
        umengShareBean.setUrl("https://www.classshare.example/home/share/shareClass?classCode=" + classBean.getClassCode() + "&userId=" + sharedPreferencesUtils.getStringValues("userId"));

        // The toggle mirrors the stored state: it is checked only when this group's id is in the
        // muted list, so list ["g1","g2"] with id g2 gives checked.
        if (getIgnoreGroupIds().contains(hxGroupId)){
            mAvoidDisturbBtn.setChecked(true);
        } else {
            mAvoidDisturbBtn.setChecked(false);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Forwards the same ClassBean under the same key to the member list screen.
            case R.id.class_member_layout:
                Bundle bundle = new Bundle();
                bundle.putSerializable("classBean", classBean);
                activityIntentUtils.turnToActivity(AClassMemberListActivity.class, bundle);
                break;
            case R.id.share_class_number:
                mBottomLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.cancel_share:
            case R.id.bottom_layout:
                mBottomLayout.setVisibility(View.GONE);
                break;
            case R.id.unbind_class_layout:
                createDialog();
                break;
            case R.id.clear_chat_msg_layout:
                clearGroupclearConversation();
                break;
            // By the time the click listener runs, the ToggleButton has already flipped, so
            // isChecked reports the new state to persist.
            case R.id.avoid_disturb:
                setGroupNotify(mAvoidDisturbBtn.isChecked());
                break;
        }
    }

    private void createDialog() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Asks for confirmation first; only the positive button clears the local chat conversation for
     * hxGroupId, and both buttons dismiss the dialog.
     */
    private void clearGroupclearConversation() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("友情提醒");
        builder.setMessage("你确定清空班级群聊天记录吗？");
        builder.setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                EMChatManager.getInstance().clearConversation(hxGroupId);

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();
            }
        });
        builder.create().show();

    }


    /**
     * isClicked is the new toggle state: true adds the group id unless it is already present, and
     * false removes it, so this path adds no duplicate. The updated list is then pushed to the
     * chat SDK options and saved as JSON under the key getIgnoreGroupIds reads; for example, ["a"]
     * becomes ["a","b"] when muting group b.
     */
    private void setGroupNotify(boolean isClicked) {
        List<String> groupIds = getIgnoreGroupIds();
        // A null list can come only from the parse in getIgnoreGroupIds; it leaves both the SDK
        // and preferences untouched.
        if (groupIds == null) {
            return;
        }

        if (isClicked) {
            if (!groupIds.contains(hxGroupId)) {
                groupIds.add(hxGroupId);
            }

        } else {

            if (groupIds.contains(hxGroupId)) {
                groupIds.remove(hxGroupId);
            }
        }

        // Setting the SDK list and then saving the same list keeps the live chat options and the
        // stored state in step for this change.
        EMChatManager.getInstance().getChatOptions().setReceiveNotNoifyGroup(groupIds);
        sharedPreferencesUtils.putStringValues(HXConstant.SHARED_KEY_NOT_NOTIFY_GROUP, JSON.toJSONString(groupIds));

    }

    /**
     * Reads the muted group ids stored as a JSON array. The default argument def (key absent) or a
     * stored literal null both yield an empty, modifiable list; anything else is parsed by
     * fastjson.
     */
    private List<String> getIgnoreGroupIds() {

        String json = sharedPreferencesUtils.getStringValues(HXConstant.SHARED_KEY_NOT_NOTIFY_GROUP, "def");

        List<String> groupIds = new ArrayList<>();

        if ("def".equals(json) || "null".equals(json)) {

        } else {
            groupIds = JSON.parseObject(json, new TypeReference<List<String>>() {

            });

        }

        return groupIds;
    }
}
