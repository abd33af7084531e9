/*
 * Lists the current user's friend requests stored in the local message database, marking them read
 * when the screen is built. A row's accept button calls ChatUtils.friendsOprate with code 1 and
 * reloads the list on success. Tapping an unhandled row opens FriendApplyDetailActivity, and the
 * list reloads in onRestart when the user comes back. The title button opens a "more" dialog whose
 * first entry deletes all stored requests.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.adapter.DialogListviewAdapter;
import com.up360.newschool.android.adapter.RequestAdapter;
import com.up360.newschool.android.bean.GroupBean;
import com.up360.newschool.android.bean.InviteMsgBean;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.dbcache.MsgDbHelper;
import com.up360.newschool.android.utils.ChatUtils;
import com.up360.newschool.android.view.CustomDialog;
import com.up360.newschool.android.view.LoadExceptionView;

import java.util.ArrayList;
import java.util.List;

public class FriendsRequestActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.list)
    private ListView listView;

    private RequestAdapter requestAdapter;
    private TextView tabRightBtn;
    private ListView dialogListview;
    private View dialogView;
    private ArrayList<String> dialogContentList = new ArrayList<>();
    /**
     * Read from preferences in loadViewLayout; refresh, the accept callback and the delete all use
     * it, so they need that step to have run.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_list);
        ViewUtils.inject(this);
        init();
    }

    public void back(View view) {
        this.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        loadExceptionView.closeLoadExceptionView();
        // The message object is cast and its result read, but nothing is shown and false is
        // returned.
        ResponseResult<List<GroupBean>> bean = (ResponseResult<List<GroupBean>>) msg.obj;
        bean.getResult();
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Reloading on restart shows requests accepted or refused in the detail screen; onResume does
     * not reload.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        refresh();
    }

    @Override
    protected void loadViewLayout() {
        loadExceptionView = new LoadExceptionView(this);
        userId = sharedPreferencesUtils.getStringValues("userId");
        setTitleText("新朋友");
        tabRightBtn = getTabRightButton();
        tabRightBtn.setBackgroundResource(R.drawable.tab_right_btn);
        requestAdapter = new RequestAdapter(context);
        requestAdapter.setButtonCallback(new RequestAdapter.ButtonCallback() {
            @Override
            public void onclick(InviteMsgBean cons) {
                ChatUtils.friendsOprate(userId, cons, context, 1, new ChatUtils.FriendsCallBack() {
                    @Override
                    public void success() {
                        refresh();
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });

        listView.setAdapter(requestAdapter);
        // Runs once per screen build, so requests that arrive while the screen is open are not
        // marked here.
        MsgDbHelper.getInstance(context).readAllInvite("inviteMsg", userId);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InviteMsgBean groupMsg = (InviteMsgBean) requestAdapter.getItem(position);
                // Only requests with isAccept "0" open the detail screen; rows with any other
                // value ignore the tap.
                if(groupMsg.getIsAccept().equals("0")){//未处理
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("applyMsg",groupMsg);
                    activityIntentUtils.turnToActivity(FriendApplyDetailActivity.class,bundle);
                }
            }
        });
    }

    @Override
    protected void initData() {
        refresh();
        // The dialog handler acts on position 0 only, so "清空消息" must stay first and "取消" second;
        // initData runs once, so the entries are added only once.
        dialogContentList.add("清空消息");
        dialogContentList.add("取消");
    }

    public void refresh() {
        List<InviteMsgBean> inviteMsgList = MsgDbHelper.getInstance(context).getAllInviteMsg(userId);
        requestAdapter.clearTo(inviteMsgList);
    }

    @Override
    protected void setListener() {
        tabRightBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_bar_right_btn:
                createDialog();
                break;

            default:
                break;
        }
    }

    private void createDialog() {

        // The dialog view and adapter are rebuilt on every click of the title button.
        dialogView = inflater.inflate(R.layout.view_popup_list, null);
        dialogListview = (ListView) dialogView.findViewById(R.id.view_popup_listview);

        DialogListviewAdapter adapter = new DialogListviewAdapter(context, dialogContentList);
        dialogListview.setAdapter(adapter);

        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("更多");
        builder.setContentView(dialogView);
        builder.create().show();

        dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any choice closes the dialog, but only the first entry deletes the user's
                // requests and reloads the now-empty list.
                if (position == 0) {
                    //清空申请列表
                    MsgDbHelper.getInstance(context).deleteInviteMsg(InviteMsgBean.class, userId);
                    refresh();
                }
                builder.dimiss();
            }
        });
    }
}
