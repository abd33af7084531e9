/*
 * Lets the parent pick one child from the list passed in the intent and asks the server to add
 * that child to the class given by a class code. initData reads classCode, classBean and childs
 * from the extras and fills the adapter. A row tap stores the chosen child's id in the adapter's
 * static studentIds, and the confirm button sends it through the class presenter. The presenter's
 * callback asks for the children to be refreshed and then opens the binding-success screen.
 * onDestroy empties studentIds so a later visit starts with nothing selected.
 */
package com.up360.parents.android.activity.ui.register;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.JionClassSelectChildListAdapter;
import com.up360.parents.android.activity.interfaces.IClassInfoView;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.mine.MBindingChildSuccessActivity;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.ClassInfoPresenterImple;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.presenter.interfaces.IClassInfoPresenter;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;

/**
 * select child jion class
 */
public class RJionClassSelectChildActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.jion_class_select_child_classname_text)
    private TextView classNameTextView;
    @ViewInject(R.id.jion_class_select_child_btn)
    private Button button;
    @ViewInject(R.id.jion_class_select_child_listview)
    private ListView listView;

    private ClassBean classBean;
    private String classCode;
    private ArrayList<UserInfoBean> childs;
    private JionClassSelectChildListAdapter adapter;
    private UserInfoBean userInfoBean;

    private UserInfoPresenterImpl userInfoPresenter;
    private IClassInfoPresenter classInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jion_class_select_child);
        ViewUtils.inject(this);

        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("选择孩子");

        adapter = new JionClassSelectChildListAdapter(context);
        listView.setAdapter(adapter);

        // This presenter is only used to ask for a children refresh after joining; its view
        // overrides nothing, so no reply to that refresh is handled here.
        userInfoPresenter = new UserInfoPresenterImpl(context, new IUserInfoView() {
        });
        classInfoPresenter = new ClassInfoPresenterImple(context, iClassInfoView);
    }

    @Override
    protected void setListener() {
        button.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Selection is single: both branches leave exactly one id, the tapped child's,
                // e.g. tapping row 2 after row 0 leaves only row 2's userId.
                if (JionClassSelectChildListAdapter.studentIds.size() == 0) {
                    JionClassSelectChildListAdapter.studentIds.add(String.valueOf(childs.get(i).getUserId()));
                } else {
                    JionClassSelectChildListAdapter.studentIds.clear();
                    JionClassSelectChildListAdapter.studentIds.add(String.valueOf(childs.get(i).getUserId()));
                }
                // Redraws the rows so the list reflects the new selection.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        // The intent must carry classCode, a serializable ClassBean and the child list; the casts
        // assume exactly those types.
        Bundle bundle = getIntent().getExtras();
        classCode = bundle.getString("classCode");
        classBean = (ClassBean) bundle.getSerializable("classBean");
        childs = (ArrayList<UserInfoBean>) bundle.getSerializable("childs");
        // the parent, with the children it has bound, as the app keeps it after login
        userInfoBean = JSON.parseObject(sharedPreferencesUtils.getStringValues("userInfo"), UserInfoBean.class);

        adapter.appendToList(childs);
        // School and class names are joined with no separator.
        classNameTextView.setText(classBean.getSchoolName() + classBean.getClassName());
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jion_class_select_child_btn:
                // An empty studentIds means no row was tapped, so only a toast is shown and no
                // request is sent.
                if (JionClassSelectChildListAdapter.studentIds.size() == 0) {
                    ToastUtil.show(context, "请选择孩子");
                } else {
                    // A fresh bean carries the request fields; the parent's id comes from the
                    // stored user info, and the relation is copied from its first bound child, so
                    // that list must not be empty.
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setParentUserId(this.userInfoBean.getUserId());
                    userInfoBean.setClassCode(classCode);
                    userInfoBean.setRelation(this.userInfoBean.getGenearChilds().get(0).getRelation());
                    // The result arrives in iClassInfoView.setChildAddClass below.
                    classInfoPresenter.childAddClass(userInfoBean, JionClassSelectChildListAdapter.studentIds);
                }
                break;
        }
    }

    private IClassInfoView iClassInfoView = new IClassInfoView() {
        @Override
        public void setChildAddClass() {
            // refresh children list
            userInfoPresenter.getChildren(true);

            activityIntentUtils.turnToActivity(MBindingChildSuccessActivity.class);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // studentIds is static on the adapter and outlives this screen; clearing it keeps a stale
        // selection from passing the empty check on the next visit.
        JionClassSelectChildListAdapter.studentIds.clear();
    }
}
