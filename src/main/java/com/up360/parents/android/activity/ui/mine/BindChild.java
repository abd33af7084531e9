/*
 * Runs the second step of adding a child: a form that binds an existing child account, or a form
 * that creates a new child account. Which form shows is set once in initData from the launch
 * extras. Taps go through clickListener to ParentApiClient. Its results come back through
 * bindCallback, which either finishes the screen or opens SearchClass. onActivityResult then
 * closes this screen when SearchClass returns. The relation and grade choices live in the
 * selectedRelation and selectedGrade fields, which are filled by the two popup menus and read when
 * the request is sent.
 */
package com.up360.parents.android.activity.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.ClearEditText;
import com.up360.parents.android.activity.view.UPMenu;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.ActionCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DebouncedClickListener;
import unnamed.ParentApiClient;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

/**
 * 绑定孩子账号 or 创建拓分账号
 */
public class BindChild extends BaseActivity implements View.OnClickListener {
    /**
     * Root container; initRelationMenu and initGradeMenu add their popup menus to it as full-size
     * overlays.
     */
    @ViewInject(R.id.main_layout)
    public RelativeLayout mainLayout;
    // 帐号绑定
    @ViewInject(R.id.input_account_layout)
    public View inputAccountLayout;
    @ViewInject(R.id.account)
    public ClearEditText accountEdit;// 帐号
    @ViewInject(R.id.pwd)
    public ClearEditText passwordEdit;// 密码
    @ViewInject(R.id.relationship_2)
    public TextView relationship2Text;// 与孩子关系 2
    @ViewInject(R.id.save_account)
    public TextView saveAccountButton;
    // 创建拓分账号
    @ViewInject(R.id.create_child_layout)
    public View createChildLayout;
    @ViewInject(R.id.child_name)
    public ClearEditText childNameEdit;// 孩子姓名
    @ViewInject(R.id.grade_line)
    public View gradeLine;// 孩子年级line
    @ViewInject(R.id.grade_layout)
    public View gradeLayout;// 孩子年级layout
    @ViewInject(R.id.child_grade)
    public TextView childGradeText;// 孩子年级
    @ViewInject(R.id.relationship_3)
    public TextView relationship3Text;// 家长的关系
    @ViewInject(R.id.create_child_account)
    public TextView createChildAccountButton;//创建孩子账号
    
    /**
     * relationMenu serves both forms, while gradeMenu is used only by the create form; each stays
     * GONE until its text view is tapped.
     */
    private UPMenu relationMenu, gradeMenu;
    /**
     * Read from the "from_register" extra. When true, a successful bind or create finishes this
     * screen instead of opening SearchClass.
     */
    private boolean fromRegister;
    private ParentApiClient bindPresenter;
    /**
     * Request code for SearchClass; onActivityResult matches the literal 1, so the two must stay
     * equal.
     */
    private final int requestCode = 1;// 搜索班级
    /**
     * Stays 0 until a grade is picked, in which case addChild receives "0".
     */
    int selectedGrade = 0;// 1年级 - 6年级
    /**
     * Stays 0 until a relation is picked; both the bind and the create request then send "0".
     */
    int selectedRelation = 0;// 1-7 关系
    /**
     * Chooses the form in initData: true shows the bind form, false the create form.
     */
    boolean accountExist = false;
    
    @Override
    public boolean handleMessage(Message msg) {
        
        return false;
    }
    
    /**
     * Builds the six-item grade menu, hidden, and overlays it on mainLayout; it is opened only by
     * a tap on childGradeText.
     */
    private void initGradeMenu() {
        gradeMenu = new UPMenu(context, null);
        gradeMenu.setVisibility(View.GONE);
        gradeMenu.setItemParams(-8750470, 18, -8750470, 18);
        ArrayList<String> array = new ArrayList<String>();
        array.add("一年级");
        array.add("二年级");
        array.add("三年级");
        array.add("四年级");
        array.add("五年级");
        array.add("六年级");
        gradeMenu.setMenuData(array);
        gradeMenu.setListener(new UPMenu.MenuItemListener() {
            
            @Override
            public void onItemSelected(int position) {
                // Converts the 0-based menu index into a 1-based grade, e.g. tapping the first
                // item (index 0) stores 1.
                selectedGrade = position + 1;
                childGradeText.setText((CharSequence) gradeMenu.getMenuData().get(position));
                gradeMenu.setVisibility(View.GONE);
                
            }
        });
        // Added after the layout is inflated, so the menu draws above the form views.
        mainLayout.addView(gradeMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
    
    /**
     * Builds the seven-item relation menu shared by both forms, hidden until relationship2Text or
     * relationship3Text is tapped.
     */
    private void initRelationMenu() {
        relationMenu = new UPMenu(context, null);
        relationMenu.setVisibility(View.GONE);
        relationMenu.setItemParams(-8750470, 18, -8750470, 18);
        ArrayList<String> array = new ArrayList<String>();
        array.add("爸爸");
        array.add("妈妈");
        array.add("爷爷");
        array.add("奶奶");
        array.add("外公");
        array.add("外婆");
        array.add("其他");
        
        relationMenu.setMenuData(array);
        relationMenu.setListener(new UPMenu.MenuItemListener() {
            
            @Override
            public void onItemSelected(int position) {
                // 1-based like the grade, e.g. the last item at index 6 stores 7.
                selectedRelation = position + 1;
                // Both labels are updated because one menu serves both forms, so the visible form
                // always shows the current choice.
                relationship2Text.setText((CharSequence) relationMenu.getMenuData().get(position));
                relationship3Text.setText((CharSequence) relationMenu.getMenuData().get(position));
                relationMenu.setVisibility(View.GONE);
            }
        });
        mainLayout.addView(relationMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
    
    /**
     * Step 1 hides both forms, step 2 shows the bind form, and step 3 shows the create form; any
     * other value changes nothing.
     */
    private void switchStep(int step) {
        switch (step) {
        case 1:
            inputAccountLayout.setVisibility(View.GONE);
            createChildLayout.setVisibility(View.GONE);
            break;
        case 2:// 帐号绑定
            setTitleText("绑定孩子");
            inputAccountLayout.setVisibility(View.VISIBLE);
            createChildLayout.setVisibility(View.GONE);
            break;
        case 3:// 创建拓分账号
            setTitleText("添加孩子");
            inputAccountLayout.setVisibility(View.GONE);
            createChildLayout.setVisibility(View.VISIBLE);
            break;
        
        default:
            break;
        }
    }
    
    /**
     * Receives ParentApiClient results for this screen; only the add and bind outcomes are handled
     * here.
     */
    private ActionCallback bindCallback = new ActionCallback() {
        
        @Override
        public void onAddChild(UserInfoBean userInfoBean) {
            // Before leaving, the shared client is asked via getChildren2(true) to reload the
            // children list.
            bindPresenter.getChildren2(true);
            //创建成功后 转到搜索指定班级页面 但是如果是从注册流程过来的  直接结束当前activity
            if (!fromRegister) {
                //不是从注册流程过来的 跳转搜索指定班级页面
                Intent intent = new Intent(context, SearchClass.class);
                intent.putExtra("student", userInfoBean);
                startActivityForResult(intent, requestCode);
                // RESULT_OK is set before SearchClass returns, so the caller sees success even if
                // onActivityResult later finishes without setting a result.
                setResult(RESULT_OK);
            } else {
                //从注册流程过来 直接结束当前页面
                setResult(RESULT_OK);
                finish();
            }
        }
    
        @Override
        public void onBindChild(UserInfoBean userInfoBean) {
            bindPresenter.getChildren2(true);
            // Success is recorded first, so every later path out of this screen reports RESULT_OK.
            setResult(RESULT_OK);
            // The class search is skipped when coming from registration or when the bound child
            // already has at least one class.
            if (fromRegister || (userInfoBean.getClasses() != null && userInfoBean.getClasses().size() > 0)) {
                finish();
            } else {
                Intent intent = new Intent(context, SearchClass.class);
                intent.putExtra("student", userInfoBean);
                startActivityForResult(intent, requestCode);
            }
        }
    };
    
    /**
     * When SearchClass (request 1) returns, every result code finishes this screen. RESULT_OK and
     * 2 set RESULT_OK again; any other code keeps the RESULT_OK set in bindCallback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 1:
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                this.finish();
            } else if (resultCode == 2) {
                setResult(RESULT_OK);
                this.finish();
            } else {
                this.finish();
            }
            break;
        
        default:
            break;
        }
    }
    
    DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Dispatch for the form's tappable views; the plain onClick below is not attached to
            // any view.
            switch (v.getId()) {
            case R.id.relationship_2://绑定关系选择
                relationMenu.setVisibility(View.VISIBLE);
                // Hides the soft keyboard so it does not cover the menu that was just made
                // visible.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                break;
            case R.id.save_account://绑定按钮
                // Account and password are trimmed before sending. No empty check is done here, so
                // blank fields are passed to getBindingChild as empty strings.
                bindPresenter.getBindingChild(accountEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(), String.valueOf(selectedRelation));//绑定
                break;
            case R.id.relationship_3://孩子与家长关系选择
                relationMenu.setVisibility(View.VISIBLE);
                InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm3 != null) {
                    imm3.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                break;
            case R.id.child_grade:// 孩子年级
                gradeMenu.setVisibility(View.VISIBLE);
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm2 != null) {
                    imm2.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                break;
            case R.id.create_child_account://创建拓展账号
                // Duplicate check: the trimmed name is compared exactly against getRealName of
                // each child in the JSON cached under "my_children_info". An empty name skips the
                // check.
                String creatName = childNameEdit.getText().toString().trim();
                boolean exist = false;
                if (!TextUtils.isEmpty(creatName)) {
                    String userJson = mSPU.getString("my_children_info");
                    // If nothing usable is cached, member or its children list is null and exist
                    // stays false, so the request still goes out.
                    UserInfoBean member = JSON.parseObject(userJson, UserInfoBean.class);
                    if (member != null && member.getChildren() != null) {
                        for (int i = 0; i < member.getChildren().size(); i++) {
                            if (creatName.equals(member.getChildren().get(i).getRealName())) {
                                exist = true;
                                break;
                            }
                        }
                    }
                }
                
                // A match only shows a toast; no request is sent.
                if (exist) {
                    ToastUtils.showToast(context, creatName + "已存在，无需重复添加");
                } else {
                    // Sends the trimmed name, relation and grade as strings, e.g. relation 2 and
                    // grade 3 go out as "2" and "3". The remaining arguments are fixed blanks and
                    // 0L.
                    bindPresenter.addChild(childNameEdit.getText().toString().trim(), String.valueOf(selectedRelation),
                            String.valueOf(selectedGrade), "", "", "", "", 0L, "");
                }
                break;
            }
        }
    };
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }
    
    @Override
    public void initData() {
        // The client is created here with bindCallback, so every later request from this screen
        // reports back to that callback.
        bindPresenter = new ParentApiClient(context, bindCallback);
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // Bundle.getBoolean returns false for a missing key, so a launch without extras shows
            // the create form.
            accountExist = data.getBoolean("account_exist");
            fromRegister = data.getBoolean("from_register");
        }
        if (accountExist) {
            switchStep(2);// 绑定
        } else {
            switchStep(3);// 创建
        }
    }
    
    @Override
    public void loadViewLayout() {
        // Both menus must exist before any tap, because the click cases call setVisibility on them
        // without a null check.
        initRelationMenu();
        initGradeMenu();
    }
    
    @Override
    public void setListener() {
        // The five tappable views share clickListener.
        saveAccountButton.setOnClickListener(clickListener);
        createChildAccountButton.setOnClickListener(clickListener);
        childGradeText.setOnClickListener(clickListener);
        relationship2Text.setOnClickListener(clickListener);
        relationship3Text.setOnClickListener(clickListener);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_mine_bind_child);
        // Injection must come before init() so the @ViewInject fields are set when initData and
        // setListener use them.
        ViewUtils.inject(this);
        init();
    }
}
