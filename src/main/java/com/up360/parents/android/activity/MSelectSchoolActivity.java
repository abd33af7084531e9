/*
 * Lets the user type a school name and pick a city, then passes the name and area code on to the
 * child-creation screen. When the starting intent's operationType is "update_child",
 * loadViewLayout fills in the name, city and area code from that intent's extras. Tapping the city
 * row opens the province picker. A later intent delivered through onNewIntent overwrites cityName
 * and areaCode. The save button checks that the trimmed name is not blank and that areaCode is not
 * empty before it forwards both values.
 */
package com.up360.parents.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.ui.register.RCreateChildActivity;
import com.up360.parents.android.utils.ToastUtil;

public class MSelectSchoolActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.city_layout)
    private RelativeLayout cityLayout;
    @ViewInject(R.id.school_name_layout)
    private RelativeLayout schoolNameLayout;
    @ViewInject(R.id.school_name__text)
    private EditText schoolNameEditText;
    @ViewInject(R.id.city_text)
    private TextView cityTextView;
    private TextView tabRightBtn;
    private String cityName="";
    /**
     * Starts as "" so the save check treats a missing city choice as empty. It is set either from
     * the update extras or from onNewIntent.
     */
    private String areaCode="";
    /**
     * Read from the starting extras in loadViewLayout. Only the value "update_child" causes the
     * fields to be filled in.
     */
    private String operationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_select_school);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("选择学校");
        showRightBtn("保存");
        tabRightBtn = getTabRightButton();
        Bundle bundle=getIntent().getExtras();
        operationType=bundle.getString("operationType");
        if(operationType.equals("update_child")){
            schoolNameEditText.setText(bundle.getString("schoolName"));
            // Moves the cursor to the end of the filled-in name. For example, a 6-character name
            // puts the cursor at index 6.
            schoolNameEditText.setSelection(schoolNameEditText.getText().toString().length());
            areaCode=bundle.getString("areaCode");
            cityName=bundle.getString("cityName");
            cityTextView.setText(cityName);
        }
    }

    @Override
    protected void setListener() {
        cityLayout.setOnClickListener(this);
        schoolNameLayout.setOnClickListener(this);
        tabRightBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If the extras bundle is null, the exception is caught here, before either field is
        // assigned, so the earlier city and area code remain.
        Bundle bundle=intent.getExtras();
        try {
            cityName=bundle.getString("cityName");
            areaCode=bundle.getString("areaCode");
            cityTextView.setText(cityName);
        }catch (Exception e){}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.city_layout:
                // Opens the province picker with no extras. This activity reads a city and area
                // code only in onNewIntent.
                activityIntentUtils.turnToActivity(MSelectProvinceActivity.class);
                break;
            case R.id.title_bar_right_btn:
                // The name is trimmed both before this check and before it is forwarded, so a name
                // of only spaces counts as empty.
                if("".equals(schoolNameEditText.getText().toString().trim())){
                    ToastUtil.showToast(context, "请输入学校名称");
                    break;
                }
                // The area code, not the displayed city text, is what gets validated and sent. The
                // toast here asks for a province.
                if("".equals(areaCode)){
                    ToastUtil.showToast(context, "请选择省份");
                    break;
                }
                // Only areaCode and the trimmed schoolName go into the bundle. cityName and
                // operationType are not forwarded.
                Bundle bundle=new Bundle();
                bundle.putString("areaCode",areaCode);
                bundle.putString("schoolName",schoolNameEditText.getText().toString().trim());
                activityIntentUtils.turnToNextActivity(RCreateChildActivity.class,bundle);
                break;
        }

    }
}
