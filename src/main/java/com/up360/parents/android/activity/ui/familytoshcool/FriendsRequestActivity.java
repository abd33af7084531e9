/*
 * Lists the friend invitations stored locally in MsgDbHelper for the logged-in user. It lets the
 * user accept them, open pending ones, or clear them all. loadViewLayout reads userId from shared
 * preferences and builds the RequestAdapter, whose button callback accepts an invite through
 * ChatUtils and reloads the list on success. It also marks every stored invite as read. refresh
 * reloads the list from the database and is called from initData, onRestart, after an accept and
 * after clearing, so the list follows whatever the detail screen changed. The title-bar button
 * opens a dialog whose first entry deletes this user's invites.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.DialogListviewAdapter;
import com.up360.parents.android.activity.adapter.RequestAdapter;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.activity.view.CustomDialog.Builder;
import com.up360.parents.android.activity.view.LoadExceptionView;
import com.up360.parents.android.bean.InviteMsgBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.dbcache.MsgDbHelper;
import com.up360.parents.android.utils.ChatUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendsRequestActivity extends BaseActivity implements OnClickListener{
    @ViewInject(R.id.list)
    private ListView listView;
    /**
     * The dialog widgets are rebuilt by each createDialog call, so these fields only hold the most
     * recent dialog.
     */
    private ListView dialogListview;
    private View dialogView;
    private RequestAdapter requestAdapter;
    private TextView tabRightBtn;
    /**
     * These are the dialog's menu entries; their order matters because the item click handler acts
     * on position 0 only.
     */
    private ArrayList<String> dialogContentList = new ArrayList<String>();
    /**
     * Read in loadViewLayout; every database query and ChatUtils call on this screen is scoped by
     * it.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_list);
        ViewUtils.inject(this);
        init();


    }

    /**
     * Public with a View parameter so it can act as a click handler; it only closes the screen.
     */
    public void back(View v) {
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message hides the load-exception view, and msg.obj is cast to ResponseResult, so
        // any message sent to this handler has to carry one.
        loadExceptionView.closeLoadExceptionView();
        ResponseResult result = (ResponseResult) msg.obj;
        result.getResult();

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user returns, for example after FriendApplyDetailActivity accepts or
        // refuses a request and finishes.
        refresh();
    }

    @Override
    protected void loadViewLayout() {
        loadExceptionView = new LoadExceptionView(FriendsRequestActivity.this);
        userId = sharedPreferencesUtils.getStringValues("userId");
        setTitleText("新朋友");
        tabRightBtn = getTabRightButton();
        tabRightBtn.setBackgroundResource(R.drawable.tab_right_btn);
        requestAdapter = new RequestAdapter(context);
        requestAdapter.setButtonCallback(new RequestAdapter.ButtonCallback() {

            @Override
            public void onclick(InviteMsgBean bean) {
                // Operation 1 accepts straight from the list row; the list refreshes only on
                // success, and a failure changes nothing on screen.
                ChatUtils.friendsOprate(userId,bean,context,1,new ChatUtils.FriendsCallBack(){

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
        // Marks every "inviteMsg" record for this user as read as soon as the screen is built.
        MsgDbHelper.getInstance(context).readAllInvite("inviteMsg", sharedPreferencesUtils.getStringValues("userId"));
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InviteMsgBean bean= requestAdapter.getItem(position);

                // Only invites whose isAccept is "0" open the detail screen; rows with "1" or any
                // other value ignore the tap.
                if(!bean.getIsAccept().equals("0")) return;
                Bundle bundle=new Bundle();
                bundle.putSerializable("applyMsg",bean);
                activityIntentUtils.turnToActivity(FriendApplyDetailActivity.class,bundle);
            }
        });
    }

    @Override
    protected void initData() {
        refresh();
        dialogContentList.add("清空消息");
        dialogContentList.add("取消");
    }

    public void refresh(){
        List<InviteMsgBean> showList=MsgDbHelper.getInstance(context).getAllInviteMsg(userId);
        // clearTo replaces the adapter's contents with the list just read from the database.
        requestAdapter.clearTo(showList);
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
        }
    }

    private void createDialog() {
        dialogView = inflater.inflate(R.layout.view_popup_list, null);
        dialogListview = (ListView) dialogView.findViewById(R.id.view_popup_listview);
        DialogListviewAdapter groupDialogListAdapter = new DialogListviewAdapter(context, dialogContentList);
        dialogListview.setAdapter(groupDialogListAdapter);
        final Builder builder = new Builder(this);
        builder.setTitle("更多");
        builder.setContentView(dialogView);
        final CustomDialog dialog = builder.create();
        // Showing a dialog on a finishing or destroyed activity is not allowed; isDestroyed exists
        // only from API 17, hence the check for versions above JELLY_BEAN (16).
        if (context.isFinishing())
            return;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
            if (context.isDestroyed())
                return;
        dialog.show();
        dialogListview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 ("清空消息") deletes this user's invites and reloads; position 1 ("取消")
                // only falls through to closing the dialog.
                switch (position) {
                    case 0:
                        MsgDbHelper.getInstance(context).deleteInviteMsg(InviteMsgBean.class, userId);
                        refresh();
                        break;
                }
                // Runs for every position, so the dialog closes after any choice.
                builder.dimiss();
            }
        });
    }
}
