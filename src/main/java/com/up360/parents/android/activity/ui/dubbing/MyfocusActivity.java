/*
 * Shows either the accounts a student follows or the student's followers in the dubbing feature,
 * depending on a PageType passed in the launching Intent. initData reads the extras, sets the
 * title, attaches FanListAdapter and asks HomeworkRequests for the list. Results arrive in
 * dataCallback, which either fills the adapter or shows the empty view. In follower mode each row
 * has a follow button that sends addDubbingMark, and onDubbingMarkAdd then reloads the whole list.
 * pageType and studentUserId are shared by the requests, the callback and the adapter's binding.
 */
package com.up360.parents.android.activity.ui.dubbing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.CustomDialog2;
import unnamed.DubbingMark;
import unnamed.HomeworkRequests;
import unnamed.Logger;
import com.lidroid.xutils.ViewUtils;

public class MyfocusActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_bar_text)
    public TextView titleText;
    @ViewInject(R.id.recyclerview)
    public RecyclerView recyclerView;
    @ViewInject(R.id.emptyview)
    public EmptyView emptyView;
    public PageType pageType;
    public FanListAdapter adapter;
    public HomeworkRequests presenter;
    public long studentUserId;


    /**
     * Launches this screen from a fragment for a result, with the enum passed as a Serializable
     * extra under "pagetype". The caller's onActivityResult sees RESULT_OK only after the user
     * confirms an unfollow in the dialog; otherwise it sees the default canceled result.
     */
    public static void start(Fragment fragment, long studentUserId, PageType pageType,int requestCode) {
        Intent intent = new Intent(fragment.getContext(), MyfocusActivity.class);
        intent.putExtra("pagetype", pageType);
        intent.putExtra("studentUserId", studentUserId);
        fragment.startActivityForResult(intent,requestCode);
    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfocus);
        // Injection has to run after setContentView, because the annotated views are looked up in
        // the inflated layout. It also has to run before init, so the fields are set before any
        // code reached from init uses them.
        ViewUtils.inject(this);

        init();
    }

    @Override
    public void initData() {
        // Both extras are read only when studentUserId is present; start always puts both.
        if (getIntent().hasExtra("studentUserId")) {
            pageType = (PageType) getIntent().getSerializableExtra("pagetype");
            studentUserId = getIntent().getLongExtra("studentUserId", -1);
        }

        switch (pageType) {
            case MYFOCUS:
                titleText.setText("我的关注");
                break;
            case MYFANS:
                titleText.setText("我的粉丝");
                break;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FanListAdapter();
        recyclerView.setAdapter(adapter);

        // One presenter and one callback serve both the list request and addDubbingMark, so every
        // follow change comes back through dataCallback. The second argument is the enum's value:
        // "1" for followed accounts and "2" for followers.
        presenter = new HomeworkRequests(context, dataCallback);
        presenter.getDubbingFansList(studentUserId, pageType.getValue());
    }

    @Override
    public boolean handleMessage(Message inputMessage) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Reads pageType and studentUserId when each result arrives, so both must be set before any
     * request is made.
     */
    public HomeworkRequestsCallback dataCallback = new HomeworkRequestsCallback() {
        @Override
        public void onGetDubbingFansList(FansBean info) {
            super.onGetDubbingFansList(info);
            // A null result and an empty list are handled the same way: the list is hidden and the
            // empty view shows a message for the current mode.
            if (info != null && info.getList().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter.setDatas(info.getList());
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setImg(R.drawable.icon_wrong_question_empty);
                emptyView.getContent().setTextSize(15);
                // Compares the enum values as strings, so a null pageType falls through to the
                // follower message.
                if (pageType != null && PageType.MYFOCUS.getValue().equals(pageType.getValue())) {
                    emptyView.setContent("暂无关注数据");
                } else {
                    emptyView.setContent("暂无粉丝数据");
                }
                emptyView.setBackgroundColor(ContextCompat.getColor(MyfocusActivity.this,R.color.main_bg_color));
            }
        }


        // Runs when a follow or unfollow request returns. Instead of patching one row, it reloads
        // the full list, which refreshes every row's isMark; the DubbingMark argument is not read
        // here.
        @Override
        public void onDubbingMarkAdd(DubbingMark errorInfo) {
            super.onDubbingMarkAdd(errorInfo);
            // request the list again
            presenter.getDubbingFansList(studentUserId, pageType.getValue());
        }


    };




    /**
     * Binds FansBean.ListBean rows and reads the activity's pageType, studentUserId and presenter
     * directly.
     */
    public class FanListAdapter extends RecyclerView.Adapter<FanListAdapter.FanViewHolder> {

        public List<FansBean.ListBean> items;

        public FanListAdapter() {
            // Starts empty, so getItemCount returns 0 until the first result arrives.
            items = new ArrayList<>();
        }

        @Override
        @NonNull
        public FanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_activity_myfocus, parent, false);
            FanViewHolder holder = new FanViewHolder(view);
            return holder;
        }


        @Override
        public void onBindViewHolder(@NonNull FanViewHolder holder, int position) {

            final FansBean.ListBean item = items.get(position);
            Logger.debug(item.toString());
            // On the followed-accounts page the button is hidden. On the follower page its label
            // and style depend on isMark: "0" gets the follow style, and any other value gets the
            // followed style.
            if (pageType == PageType.MYFOCUS) {
                holder.focusButton.setVisibility(View.GONE);
            } else {
                holder.focusButton.setVisibility(View.VISIBLE);
                if (item.getIsMark().equals("0")) {
                    holder.focusButton.setText("关注");
                    holder.focusButton.setTextColor(getResources().getColor(R.color.up360_main_color));
                    holder.focusButton.setBackgroundResource(R.drawable.round_corner_stroke_47cf5b_radius_50);
                } else {
                    holder.focusButton.setText("已关注");
                    holder.focusButton.setTextColor(getResources().getColor(R.color.text_gray_9));
                    holder.focusButton.setBackgroundResource(R.drawable.round_corner_stroke_999999_radius_50);
                }
            }

            holder.nameView.setText(item.getRealName());
            holder.schoolView.setText(item.getClassName());
            holder.dubbingCountView.setText("作品：" + item.getFabricationCount());

            // Listeners are attached again on every bind because holders are recycled. The final
            // item captured here is the row's data at bind time.
            holder.focusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When isMark is "1", unfollowing needs confirmation; any other value sends
                    // the request straight away. Both paths make the same addDubbingMark call with
                    // the viewing student's id and the row's user id.
                    if (item.getIsMark().equals("1")) {
                        CustomDialog2.Builder noBuilder = new CustomDialog2.Builder(context);
                        noBuilder.setLayoutType(12);
                        noBuilder.setMessage("\n你确定不再关注TA？\n");
                        // The positive button only closes the dialog. The confirming action sits
                        // on the negative button, so swapping the two would unfollow on cancel.
                        noBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, 4);

                        noBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The result is set before the request is sent, so the caller
                                // still sees RESULT_OK if the activity closes before the reply
                                // arrives.
                                setResult(Activity.RESULT_OK);
                                presenter.addDubbingMark(studentUserId, item.getUserId());
                            }
                        }, 3);
                        noBuilder.create().show();
                    } else {
                        presenter.addDubbingMark(studentUserId, item.getUserId());
                    }
                }
            });


            // Tapping the row outside the button opens that user's profile, passing the viewer's
            // id and the row's user id.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DubbingPersonInfoActivity.start(context, studentUserId, item.getUserId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Keeps the given list itself rather than a copy, then redraws every row.
         */
        public void setDatas(List<FansBean.ListBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public class FanViewHolder extends RecyclerView.ViewHolder {
            public CircleImageView headerImage;
            public TextView focusButton;
            public ImageView vipBadge;
            public TextView nameView;
            public TextView schoolView;
            public TextView dubbingCountView;

            public FanViewHolder(View itemView) {
                super(itemView);
                headerImage = itemView.findViewById(R.id.img_header);
                focusButton = itemView.findViewById(R.id.tv_focus);
                vipBadge = itemView.findViewById(R.id.img_vip_bg);
                nameView = itemView.findViewById(R.id.tv_name);
                schoolView = itemView.findViewById(R.id.tv_school);
                dubbingCountView = itemView.findViewById(R.id.tv_num_dubbling);
            }
        }
    }

    /**
     * Two page modes; value is the string sent as the list type in getDubbingFansList.
     */
    public enum PageType {
        MYFOCUS("关注", "1"),MYFANS("粉丝", "2");

        public String name;
        public String value;

        PageType(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }
}
