/*
 * Lets a user create a chat group from a group name and a Chinese nickname, posted to server path
 * "/05/10". On load it asks the group-info presenter for the current groups, which arrive through
 * iGroupInfoView and are kept in groupBeans so initData can fill a remaining-group count into the
 * tip text. The create button validates both fields and sends the request. The reply comes back
 * through handler to handleMessage, which refreshes the group list and closes the screen on
 * success, or shows a toast on failure.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IGroupInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.presenter.GroupInfoPresenterImpl;
import com.up360.parents.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.parents.android.utils.ChatUtils;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.InputValidateUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.RegexUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MCreateGroupActivity extends BaseActivity implements
        View.OnClickListener {

    @ViewInject(R.id.create_group_create_btn)
    private Button createButton;
    @ViewInject(R.id.create_group_nickname_edit)
    private EditText nickNameEditText;
    @ViewInject(R.id.create_group_name_edit)
    private EditText groupNameEditText;
    @ViewInject(R.id.tip_tv)
    private TextView tip_tv;

    private List<GroupBean> groupBeans;
    private IGroupInfoPresenter groupInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_m_create_group);
        ViewUtils.inject(this);
        setTitleText("创建群");
        nickNameEditText.setHint("请输入中文昵称");
        // This first load passes false; after a successful create the same call is made with true.
        groupInfoPresenter = new GroupInfoPresenterImpl(context, iGroupInfoView);
        groupInfoPresenter.getGroupListInfo(false);
    }

    /**
     * Presenter callback; the list it delivers is kept so initData can count the groups already
     * held.
     */
    private IGroupInfoView iGroupInfoView = new IGroupInfoView() {
        @Override
        public void setGroupListInfo(List<GroupBean> result) {
            super.setGroupListInfo(result);

            groupBeans = result;
        };
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Every message is read as the reply to the create request, posted with message id
        // R.id.getCreateGroup; a result code of 1 means success.
        ResponseResult<GroupBean> result = (ResponseResult<GroupBean>) msg.obj;
        if (result.getResult() == 1) {
            groupInfoPresenter.getGroupListInfo(true);
            finish();

        } else {
            ToastUtil.show(MCreateGroupActivity.this, "创建群失败");

        }
        return false;
    }

    @Override
    protected void setListener() {
        createButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The remaining quota is 5 minus the count ChatUtils derives from the loaded list; with a
        // count of 2, the value 3 is passed to RegexUtils.replace with the tip's current text.
        int nummu = 5 - ChatUtils.getCustomeGroupNum(groupBeans);
        String tip = RegexUtils.replace(tip_tv.getText().toString(), nummu);
        tip_tv.setText(tip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_group_create_btn: {
                requestCreateGroup();
                break;
            }
        }
    }

    private void requestCreateGroup() {
        String name = groupNameEditText.getText().toString().trim();
        String nickName = nickNameEditText.getText().toString().trim();
        // Checks run in this order and stop at the first failure: empty name, empty nickname,
        // non-Chinese nickname, nickname over 15, name over 15. Lengths count the trimmed text, so
        // a 16-character name with a valid nickname fails only at the last check.
        if ("".equals(name)) {
            ToastUtil.show(MCreateGroupActivity.this, "请输入群名称");
            return;
        }
        if ("".equals(nickName)) {
            ToastUtil.show(MCreateGroupActivity.this, "请输入昵称");
            return;
        }
        if (!InputValidateUtils.isChinese(nickName)) {
            ToastUtil.showToast(MCreateGroupActivity.this,
                    "昵称只能包含中文");
            return;
        }
        if (nickName.length() > 15) {
            ToastUtil.showToast(MCreateGroupActivity.this,
                    "昵称长度不能超过15个字");
            return;
        }
        if (name.length() > 15) {
            ToastUtil.showToast(MCreateGroupActivity.this,
                    "群名称长度不能超过15个字");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("groupName", name);
        params.put("groupNickName", nickName);
        // The same path is given to HttpNewUtils along with R.id.getCreateGroup, so the reply is
        // posted to handler under that id.
        String moJson = JsonBuildUtils.getConsMapJson("/05/10", params, MCreateGroupActivity.this);

        RequestParams rparams = new RequestParams();
        rparams.addBodyParameter("moJson", moJson);
        // The anonymous TypeReference subclass keeps the generic type, so fastjson can parse the
        // reply into ResponseResult<GroupBean>.
        HttpNewUtils<ResponseResult<GroupBean>> http = new HttpNewUtils<ResponseResult<GroupBean>>(
                context, rparams, "/05/10",
                R.id.getCreateGroup, handler,
                new TypeReference<ResponseResult<GroupBean>>() {
                });
        http.httpPost();
    }
}
