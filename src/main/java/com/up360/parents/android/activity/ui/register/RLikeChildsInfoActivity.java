/*
 * Lists the children matched to a phone number and lets the parent choose which ones to bind, each
 * with a relation. The static bindingStudent map keys each child's userId to a relation code, with
 * -1 meaning not chosen. initData seeds every child with -1; the adapter's refresh callback counts
 * entries that are not -1 to enable or disable the bind button; and the bind click copies each
 * chosen code into its bean and sends the chosen list to the presenter. The presenter's callback
 * opens the register-success screen with whether any chosen child has a class, while the skip
 * button goes there with hasClass false.
 */
package com.up360.parents.android.activity.ui.register;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.RLikeChildsListAdapter;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * select your children from the matched children list
 */
public class RLikeChildsInfoActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.like_childs_phone_text)
    private TextView phoneTextView;
    @ViewInject(R.id.like_childs_binding_btn)
    private Button bindingButton;
    @ViewInject(R.id.like_childs_jump_btn)
    private Button jumpButton;
    @ViewInject(R.id.like_childs_listview)
    private ListView listView;

    private String phoneNumber;
    private ArrayList<UserInfoBean> likeChilds;
    private RLikeChildsListAdapter adapter;
    /**
     * Rebuilt on every bind click and read again in the presenter callback to work out hasClass.
     */
    private ArrayList<UserInfoBean> selectStudents = new ArrayList<>();

    /**
     * Static and shared with the adapter: userId to relation code, -1 for a child not chosen. This
     * class only puts entries and never removes them.
     */
    public static HashMap<Long, Integer> bindingStudent = new HashMap<>();

    private UserInfoPresenterImpl userInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_r_likechilds);
        ViewUtils.inject(this);

        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("孩子信息");

        // Starts disabled because every child is seeded as not chosen.
        bindingButton.setBackgroundResource(R.drawable.btn_authcode_unclick);
        bindingButton.setEnabled(false);

        adapter = new RLikeChildsListAdapter(context, widthScreen, sharedPreferencesUtils);
        listView.setAdapter(adapter);

        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
    }

    @Override
    protected void setListener() {
        bindingButton.setOnClickListener(this);
        jumpButton.setOnClickListener(this);

        adapter.setRefreshBindingBtn(new RLikeChildsListAdapter.onRefreshBindingBtn() {
            @Override
            public void refreshBindingBtn() {
                // count selected children
                int count = 0;
                // A child counts as chosen when its map value is anything but -1; e.g. values -1,
                // 2, -1 give count 1 and enable the button.
                for (int i = 0; i < likeChilds.size(); i++) {
                    if (bindingStudent.get(likeChilds.get(i).getUserId()) != -1) {
                        count++;
                    }
                }
                if (count == 0) {
                    bindingButton.setBackgroundResource(R.drawable.btn_authcode_unclick);
                    bindingButton.setEnabled(false);
                } else {
                    bindingButton.setBackgroundResource(R.drawable.btn_round_corner_green_selector);
                    bindingButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        phoneNumber = bundle.getString("phoneNumber");
        likeChilds = (ArrayList<UserInfoBean>) bundle.getSerializable("userInfoBeans");

        // For an 11-digit number, the first three digits are kept, digits four to seven become
        // four asterisks and the last four are kept; the number must have at least seven
        // characters.
        phoneTextView.setText(phoneNumber.substring(0,3)+"****"+phoneNumber.substring(7,phoneNumber.length()));
        adapter.setCount(likeChilds.size());
        adapter.appendToList(likeChilds);

        // Seeding must happen before any refresh callback or bind click, since those loops unbox
        // the stored value for each child.
        for (int i = 0; i < likeChilds.size(); i++) {
            bindingStudent.put(likeChilds.get(i).getUserId(), -1);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.like_childs_binding_btn:
                // Cleared first so a second click does not add the same children twice.
                selectStudents.clear();
                for (int i = 0; i < likeChilds.size(); i++) {
                    if (bindingStudent.get(likeChilds.get(i).getUserId()) != -1) {
                        // The relation is stored as the code's decimal string, e.g. code 2 becomes
                        // "2".
                        likeChilds.get(i).setRelation(String.valueOf(bindingStudent.get(likeChilds.get(i).getUserId())));
                        selectStudents.add(likeChilds.get(i));
                    }
                }
                userInfoPresenter.registerBindingStudent(selectStudents);
                break;
            case R.id.like_childs_jump_btn:
                Bundle bundle = new Bundle();
                bundle.putBoolean("hasClass", false);
                // there is no class data
                bundle.putSerializable("userInfoBeans", likeChilds);
                activityIntentUtils.turnToActivity(RRegisterSuccessActivity.class, bundle);
                break;
        }
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setRegisterBindingStudentView() {
            // pass whether any selected child has a class
            boolean hasClass = false;
            // Stops at the first chosen child with at least one class; an empty selection leaves
            // hasClass false.
            for (int i = 0; i < selectStudents.size(); i++) {
                if (selectStudents.get(i).getClasses().size() > 0) {
                    hasClass = true;
                    break;
                }
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("hasClass", hasClass);
            activityIntentUtils.turnToActivity(RRegisterSuccessActivity.class, bundle);
        }
    };
}
