/*
 * Walks a parent through linking child accounts, using three panels: a list of system-matched
 * children, an account-and-password form, and a create-child form. initData picks where to start.
 * If a cached child-login JSON exists, it fetches that child's details and opens the create panel
 * with the name shown read-only; otherwise it asks for system matches, whose reply chooses panel 1
 * or panel 3. Clicks that send requests or open menus go to childClickListener, while the three
 * panel-switching links go to onClick. Replies from ParentApiClient arrive in matchCallback: a
 * successful bind or add reloads the children, and that reply clears the cached child login and
 * opens MainActivity.
 */
package com.up360.parents.android.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.LoginActivity;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.view.ClearEditText;
import com.up360.parents.android.activity.view.SelectPhotoPopupWindow;
import com.up360.parents.android.activity.view.UPMenu;
import com.up360.parents.android.application.MyApplication;
import com.up360.parents.android.bean.ChildLoginBean;
import com.up360.parents.android.bean.PictureBean;
import com.up360.parents.android.bean.StringBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AppConfig;
import unnamed.ActionCallback;
import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.CacheKeys;
import unnamed.HomeworkRequestsCallback;
import unnamed.CommonUtils;
import unnamed.CustomDialog2;
import unnamed.DebouncedClickListener;
import unnamed.HomeworkRequests;
import unnamed.ParentApiClient;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

/**
 * Serves as the click listener only for the three panel-switching links; the views that send
 * requests or open menus use childClickListener instead.
 */
public class BindChildren extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.main_layout)
    public RelativeLayout mainLayout;
    @ViewInject(R.id.title_note)
    public TextView      titleNote;
    @ViewInject(R.id.title)
    public TextView      titleText;

    @ViewInject(R.id.system_match_layout)
    public View         systemMatchLayout;
    @ViewInject(R.id.match_children)
    public ListView     matchChildrenList;
    /**
     * Created in onSystemMatchChildrenLoaded and holds at most four children; save_match_account
     * reads the selections from its items.
     */
    public ChildAdapter matchAdapter;
    @ViewInject(R.id.save_match_account)
    public TextView     saveMatchAccount;
    @ViewInject(R.id.no_match)
    public TextView     noMatch;

    //------------ 输入账号，密码界面
    @ViewInject(R.id.input_account_layout)
    public View          inputAccountLayout;
    @ViewInject(R.id.account)
    public ClearEditText accountInput;
    @ViewInject(R.id.pwd)
    public ClearEditText pwdInput;
    @ViewInject(R.id.relationship_2)
    public TextView      relationship2;


    @ViewInject(R.id.save_account)
    public TextView saveAccount;
    @ViewInject(R.id.no_child_account)
    public TextView noChildAccount;

    @ViewInject(R.id.create_child_layout)
    public View          createChildLayout;
    @ViewInject(R.id.child_name)
    public ClearEditText childNameInput;
    @ViewInject(R.id.child_name_show)
    public TextView      childNameShow;
    @ViewInject(R.id.grade_line)
    public View          gradeLine;
    @ViewInject(R.id.grade_layout)
    public View          gradeLayout;
    @ViewInject(R.id.child_grade)
    public TextView      childGrade;
    @ViewInject(R.id.relationship_3)
    public TextView      relationship3;

    @ViewInject(R.id.create_child_account)
    public TextView createChildAccount;
    @ViewInject(R.id.have_child_account)
    public TextView haveChildAccount;
    /**
     * A two-item chooser built in setListener, where item 0 starts the camera and item 1 opens the
     * gallery.
     */
    public SelectPhotoPopupWindow selectPhotoPopup;

    public UPMenu relationMenu;//关系层
    public UPMenu gradeMenu;//年级层

    /**
     * The 1-based position chosen in relationMenu, set by that menu's listener; 0 means nothing
     * has been picked yet and is sent as "0".
     */
    public int relationIndex = 0;
    /**
     * The 1-based grade chosen in gradeMenu, from 1 to 6 once picked, and 0 before that.
     */
    public int gradeIndex = 0;
    public String placeholderText = "";
    /**
     * Timestamped .jpg name for the camera output, replaced each time the camera item is tapped.
     */
    public String photoFileName = "";

    /**
     * With children already bound, the screen just finishes; with none, the app logs out, posts
     * the exit-finish event and returns to LoginActivity.
     */
    private void exitApp() {
        if (AppHelper.getChildrenList(context).size() > 0) {
            finish();
        } else {
            MyApplication.getInstance().logout();
            CommonUtils.postEventEntity("com.up360.parents.android.broadcast.exitfinishactivity", "");
            activityIntentUtils.startActivity(LoginActivity.class);
        }
    }

    @Override
    public void backBtnOnclick(View view) {
        exitApp();
    }

    /**
     * Built with matchCallback, which receives every reply to the requests made through it.
     */
    public ParentApiClient bindPresenter;
    public HomeworkRequests uploadPresenter;
    /**
     * Taken from the launching intent's "avatar" extra and left null when the intent has no
     * extras.
     */
    public String avatarUrl;

    @Override
    public void initData() {
        bindPresenter = new ParentApiClient(context, matchCallback);
        uploadPresenter = new HomeworkRequests(context, pictureCallback);

        // All three panels stay hidden until a reply decides which one to show.
        setPageState(0);

        // A non-empty cached child login means the parent arrived through a child's account;
        // onChildrenLoaded clears it once binding finishes.
        String accountCache = mSPU.getString("child_account_login");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            avatarUrl = bundle.getString("avatar");
        }

        if (!TextUtils.isEmpty(accountCache)) {
            //通过孩子账号登录自动绑定的
            ChildLoginBean childLoginBean = JSON.parseObject(accountCache, ChildLoginBean.class);
            // Loads that child's details, and onChildInformationLoaded then opens panel 3. The
            // name is shown read-only and the "have account" link is hidden because the account is
            // already known.
            bindPresenter.getChildInformation(childLoginBean.getUserId());

            haveChildAccount.setVisibility(View.GONE);
            childNameShow.setVisibility(View.VISIBLE);
            childNameInput.setVisibility(View.GONE);
        } else {
            // The reply lands in onSystemMatchChildrenLoaded, which picks panel 1 when there are
            // matches and panel 3 when there are none.
            bindPresenter.getSystemMatchChildren();
        }
    }

    @Override
    public void loadViewLayout() {
        initRelationMenu();
        initGradeMenu();
        // fromRegister acts as a one-shot flag: the note shows for this opening, and the flag is
        // reset so later openings hide it.
        if (MainActivity.fromRegister) {
            titleNote.setVisibility(View.VISIBLE);
        } else {
            titleNote.setVisibility(View.INVISIBLE);
        }
        MainActivity.fromRegister = false;

        // Each link shows a grey prompt followed by the action word in the default color, rendered
        // through Html.fromHtml.
        noMatch.setText(Html.fromHtml("<font color=\"#666666\">不是我的孩子？</font>跳过"));
        noChildAccount.setText(Html.fromHtml("<font color=\"#666666\">孩子没有启明学堂账号？</font>去完善"));
        haveChildAccount.setText(Html.fromHtml("<font color=\"#666666\">孩子有启明学堂账号？</font>去绑定"));

    }

    @Override
    public void setListener() {
        // The views that send requests or open a menu use childClickListener, and the three
        // panel-switching links use this activity's onClick.
        saveMatchAccount.setOnClickListener(childClickListener);
        noMatch.setOnClickListener(this);

        saveAccount.setOnClickListener(childClickListener);
        noChildAccount.setOnClickListener(this);

        createChildAccount.setOnClickListener(childClickListener);
        haveChildAccount.setOnClickListener(this);

        childGrade.setOnClickListener(childClickListener);
        relationship2.setOnClickListener(childClickListener);
        relationship3.setOnClickListener(childClickListener);

        selectPhotoPopup = new SelectPhotoPopupWindow(context);
        selectPhotoPopup.setItem("拍照", "相册");
        selectPhotoPopup.getItem(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo goes to a timestamped file inside AppConfig.rootDir + "camera/", and
                // the folder is created if it is missing.
                photoFileName = CommonUtils.timeStampFormat.format(new Date()) + ".jpg";
                String savePath = AppConfig.rootDir + "camera/";
                File dir = new File(savePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(savePath, photoFileName);
                //启动相机程序
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri imageUri = Uri.fromFile(file);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(context,
                                "com.up360.parents.android.activity.fileprovider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            imageUri);
                    // Started with request code 256; any failure to launch, such as a device with
                    // no camera app, is caught and shown as a toast.
                    startActivityForResult(intent, 256);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(context, "当前设备不支持拍照哦！");
                }
                selectPhotoPopup.dismiss();
            }
        });
        selectPhotoPopup.getItem(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.openGallery(context);
                selectPhotoPopup.dismiss();
            }
        });
    }

    /**
     * Bind, add and registered-binding successes all lead to getChildren2(true), and the reply to
     * that call ends the flow in onChildrenLoaded.
     */
    public ActionCallback matchCallback = new ActionCallback() {

        @Override
        public void onChildBound(UserInfoBean user) {
            bindPresenter.getChildren2(true);
        }

        @Override
        public void onChildAdded(UserInfoBean user) {
            bindPresenter.getChildren2(true);
        }

        @Override
        public void onLoginRequired() {

        }

        @Override
        public void onRegisterBindingStudent(boolean loading) {
            // Reloads the children only when the flag is true; a false value leaves the screen as
            // it is.
            if (loading) {
                bindPresenter.getChildren2(true);
            }
        }

        @Override
        public void onStringLoaded(StringBean bean) {
            // Caches the returned avatar and raises the head-image flag before refreshing the user
            // info; a null bean is ignored.
            if (bean != null) {
                mSPU.putString("avatar", bean.getAvatar());
                mSPU.putBoolean(CacheKeys.IS_SHOW_UPDATE_HEAD_IMG, true);
                bindPresenter.getUserInfo(context, true);
            }
        }

        @Override
        public void onChildrenLoaded(ArrayList<UserInfoBean> user) {
            // Clearing the cached child login stops the next visit from taking the auto-bind path
            // again.
            mSPU.putString("child_account_login", "");
            activityIntentUtils.startActivity(MainActivity.class);
        }

        @Override
        public void onSystemMatchChildrenLoaded(ArrayList<UserInfoBean> users) {
            // At most four matches are shown; for example, 6 users gives length 4, covering
            // indices 0 to 3. Each one is unselected so that no child starts checked. A null or
            // empty list goes straight to the create panel.
            if (users != null && users.size() > 0) {
                ArrayList<UserInfoBean> sysList = new ArrayList<>();
                int length = users.size();
                if (users.size() > 4) {
                    length = 4;
                }
                for (int i = 0; i < length; i++) {
                    users.get(i).setSelect(false);
                    sysList.add(users.get(i));
                }
                matchAdapter = new ChildAdapter(context);
                matchAdapter.clearTo(sysList);
                matchChildrenList.setAdapter(matchAdapter);
                setPageState(1);
            } else {
                setPageState(3);
                AppHelper.noOpLog("devuser", "setPageVisible 3 B");
            }
        }

        @Override
        public void onChildInformationLoaded(UserInfoBean user) {
            // A child who is already in a class does not need the grade picker, so both the grade
            // row and its divider are hidden.
            if (user.getClasses() != null && user.getClasses().size() > 0) {
                gradeLayout.setVisibility(View.GONE);
                gradeLine.setVisibility(View.GONE);
            }

            // Both the editable and the read-only name views get the name, since initData decides
            // which of the two is visible.
            childNameInput.setText(user.getRealName());
            childNameShow.setText(user.getRealName());

            setPageState(3);
            AppHelper.noOpLog("devuser", "setPageVisible 3 A");
        }

        @Override
        public void onChildBindingConflict(UserInfoBean user) {
            // Passes the account from user.getLikeAccount() to the dialog, which suggests it to
            // the user.
            showAccountNotExist(user.getLikeAccount());
        }
    };

    //上传头像图片
    public HomeworkRequestsCallback pictureCallback = new HomeworkRequestsCallback() {
        @Override
        public void onPicture(PictureBean pictureBean) {
            // The full URL is cached locally, while the plain URL is sent to updateAvatar with 0L
            // as the first argument.
            mSPU.putString("avatar", pictureBean.getFullUrl());
            mSPU.putBoolean(CacheKeys.IS_SHOW_UPDATE_HEAD_IMG, true);
            bindPresenter.updateAvatar(0L, pictureBean.getUrl());
        }

    };

    public DebouncedClickListener childClickListener = new DebouncedClickListener() {

        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.save_match_account:
                    // Collects the checked children, giving relation "9" to any selected child
                    // whose relation is null or empty. If nothing is selected, a toast is shown
                    // and no request is sent.
                    ArrayList<UserInfoBean> selectChildList = new ArrayList<UserInfoBean>();
                    for (int i = 0; i < matchAdapter.getCount(); i++) {
                        UserInfoBean userInfoBean = matchAdapter.getItem(i);
                        if (userInfoBean.isSelect()) {
                            if (userInfoBean.getRelation() == null || userInfoBean.getRelation().equals("")) {
                                userInfoBean.setRelation("9");
                            }
                            selectChildList.add(userInfoBean);
                        }
                    }
                    if (selectChildList.size() == 0) {
                        ToastUtils.showToast(context, "请选择要绑定的孩子");
                        return;
                    }
                    bindPresenter.getRegisterBindingStudent(selectChildList);
                    break;
                case R.id.save_account:
                    // The account and password are trimmed, and the relation is sent as its
                    // 1-based index string, or "0" if none was picked.
                    bindPresenter.getBindingChild(accountInput.getText().toString().trim(),
                            pwdInput.getText().toString().trim(), String.valueOf(relationIndex));
                    break;
                case R.id.create_child_account:
                    // With a cached child login, this button binds that child using the cached
                    // credentials instead of creating a new child.
                    String accountCache = mSPU.getString("child_account_login");
                    if (!TextUtils.isEmpty(accountCache)) {
                        //通过孩子账号登录自动绑定的
                        ChildLoginBean childLoginBean = JSON.parseObject(accountCache, ChildLoginBean.class);
                        bindPresenter.getBindingChild(childLoginBean.getAccount(), childLoginBean.getPassword(), String.valueOf(relationIndex));
                    } else {
                        // Adds a child from the trimmed name and the relation and grade index
                        // strings; the remaining arguments are empty strings and 0L.
                        bindPresenter.addChild(childNameInput.getText().toString().trim(),
                                String.valueOf(relationIndex), String.valueOf(gradeIndex), "", "", "", "", 0L, "");
                    }
                    break;
                case R.id.child_grade:
                    // Shows the grade overlay and hides the soft keyboard so it does not sit over
                    // the menu.
                    gradeMenu.setVisibility(View.VISIBLE);
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null)
                        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    break;
                case R.id.relationship_2:
                case R.id.relationship_3:
                    // Both relation labels open the same menu, and its listener updates both
                    // labels.
                    relationMenu.setVisibility(View.VISIBLE);
                    InputMethodManager manager2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager2 != null)
                        manager2.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    break;
                default:
                    break;
            }
        }
    };

    //展示不存在的账号
    private void showAccountNotExist(final String account) {
        // Shows the suggested account in red. Tapping the button copies it into the account field
        // and clears the password, so only the password has to be typed again.
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        View contentView = inflater.inflate(R.layout.dialog_prompt_like_account, null);
        ((TextView) contentView.findViewById(R.id.title)).setText("账号不存在，你的账号可能是");
        ((TextView) contentView.findViewById(R.id.message)).setText(Html.fromHtml("<font color=\"#ff0000\">" + account + "</font>"));
        builder.setContentView(contentView);
        builder.setBigButton("知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                accountInput.setText(account);
                pwdInput.setText("");
                dialog.dismiss();
            }
        }, 1);
        Dialog mDialog = builder.create();
        // The dialog is shown only while the activity is alive, because showing it after finish or
        // destroy can throw a bad-token error. isDestroyed needs API 17, which is why the version
        // is checked above JELLY_BEAN.
        if (context.isFinishing())
            return;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed())
            return;
        mDialog.show();
    }

    private void initRelationMenu() {
        // Built hidden and added full-size on top of mainLayout, so it covers the screen when made
        // visible.
        relationMenu = new UPMenu(context, null);
        relationMenu.setVisibility(View.GONE);
        relationMenu.setItemParams(0xff7a7a7a, 18, 0xff7a7a7a, 18);

        ArrayList<String> list = new ArrayList<String>();
        list.add("爸爸");
        list.add("妈妈");
        list.add("爷爷");
        list.add("奶奶");
        list.add("外公");
        list.add("外婆");
        list.add("其他");

        relationMenu.setMenuData(list);
        relationMenu.setListener(new UPMenu.MenuItemListener() {
            @Override
            public void onItemSelected(int index) {
                // Stored 1-based, so the first item gives 1 and the last (index 6) gives 7. Both
                // relation labels are set so that panels 2 and 3 agree.
                relationIndex = index + 1;
                relationship2.setText(relationMenu.getMenuData().get(index));
                relationship3.setText(relationMenu.getMenuData().get(index));
                relationMenu.setVisibility(View.GONE);
            }
        });
        mainLayout.addView(relationMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initGradeMenu() {
        gradeMenu = new UPMenu(context, null);
        gradeMenu.setVisibility(View.GONE);
        gradeMenu.setItemParams(0xff7a7a7a, 18, 0xff7a7a7a, 18);

        ArrayList<String> list = new ArrayList<String>();
        list.add("一年级");
        list.add("二年级");
        list.add("三年级");
        list.add("四年级");
        list.add("五年级");
        list.add("六年级");

        gradeMenu.setMenuData(list);
        gradeMenu.setListener(new UPMenu.MenuItemListener() {
            @Override
            public void onItemSelected(int index) {
                // Stored 1-based: the first grade gives 1 and the sixth gives 6.
                gradeIndex = index + 1;
                childGrade.setText(gradeMenu.getMenuData().get(index));
                gradeMenu.setVisibility(View.GONE);
            }
        });
        mainLayout.addView(gradeMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports every message as unhandled.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back behaves the same as the title's back button.
        exitApp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("devuser create BindChildren");
        setContentView(R.layout.activity_login_bind_children);
        // Fills the @ViewInject fields from the layout set just above, so setContentView must run
        // first.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //选择的孩子不是我的
            case R.id.no_match:
                // Rejecting the matches and having no child account both lead to the create panel;
                // having an account leads to panel 2.
                setPageState(3);
                AppHelper.noOpLog("devuser", "setPageVisible 3 C");
                break;

            case R.id.no_child_account:
                setPageState(3);
                AppHelper.noOpLog("devuser", "setPageVisible 3 D");
                break;

            case R.id.have_child_account:
                setPageState(2);
                break;
            default:
                break;
        }
    }

    /**
     * 用来控制页面的展示
     *
     * @param type 0 顶部全部隐藏 1 第一屏展示 2 第二屏展示 3 第三屏展示
     */
        private void setPageState(int type) {
        // Types 1 to 3 each show exactly one panel and set its title; 0 hides all three without
        // changing the title; any other value does nothing.
        switch (type) {
            case 0:
                systemMatchLayout.setVisibility(View.GONE);
                inputAccountLayout.setVisibility(View.GONE);
                createChildLayout.setVisibility(View.GONE);
                break;
            case 1:
                systemMatchLayout.setVisibility(View.VISIBLE);
                inputAccountLayout.setVisibility(View.GONE);
                createChildLayout.setVisibility(View.GONE);
                titleText.setText("请选择孩子账号");
                break;
            case 2:
                systemMatchLayout.setVisibility(View.GONE);
                inputAccountLayout.setVisibility(View.VISIBLE);
                createChildLayout.setVisibility(View.GONE);
                titleText.setText("请绑定孩子账号");
                break;
            case 3:
                systemMatchLayout.setVisibility(View.GONE);
                inputAccountLayout.setVisibility(View.GONE);
                createChildLayout.setVisibility(View.VISIBLE);
                titleText.setText("请完善孩子资料");
                break;
            default:
                break;
        }
    }

    /**
     * Renders each matched child as a checkbox whose checked state is kept on the bean itself, so
     * save_match_account can read the selections straight from the items.
     */
    public class ChildAdapter extends AdapterBase<UserInfoBean> {

        public ChildAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so the checkbox is looked up
            // only once per inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_listview_activity_login_bindchildren, null);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_child);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final UserInfoBean userInfo = getItem(position);
            // For a child in a class, the label adds the first class's school and class name in
            // grey; otherwise it adds the account.
            if (userInfo.getClasses() != null && userInfo.getClasses().size() > 0) {
                holder.checkBox.setText(Html.fromHtml(userInfo.getRealName() +
                        "<font color=\"#787878\"> （" + userInfo.getClasses().get(0).getSchoolName()
                        + userInfo.getClasses().get(0).getClassName() + "）</font>"));
            } else {
                holder.checkBox.setText(Html.fromHtml(userInfo.getRealName() +
                        "<font color=\"#787878\"> （" + userInfo.getAccount() + "）"));
            }
            // The checked state is reapplied from the bean on every bind, and a new listener
            // writes clicks back, so a recycled row never keeps another child's state.
            holder.checkBox.setChecked(userInfo.isSelect());
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userInfo.setSelect(((CheckBox) v).isChecked());
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public CheckBox checkBox;
        }
    }
}
