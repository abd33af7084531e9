/*
 * Help and customer-service screen: shows a list of common questions, a help advertisement banner,
 * a customer-service entry and a feedback entry. onCreate builds the question adapter and both
 * request clients, then requests the ads. The question list arrives in iUserInfoView and fills the
 * adapter; the ads arrive in mIHomeworkView and either hide the banner or configure it. The
 * hotline click builds a VisitorInfo from the first child and the stored user JSON before opening
 * online service.
 */
package com.up360.parents.android.activity.ui.mine;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.third_party.onlineservice.OnlineService;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.AdvertiseView;
import com.up360.parents.android.bean.AdvertiseBean;
import com.up360.parents.android.bean.FeedbackQuestionBean;
import com.up360.parents.android.bean.HomeworkAdsBean;
import com.up360.parents.android.bean.ParamsBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.VisitorInfo;

import java.util.ArrayList;

import unnamed.ActionCallback;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import unnamed.ParentApiClient;
import unnamed.UpdateDialog;
import unnamed.ViewBackgroundUtil;
import com.lidroid.xutils.ViewUtils;

/**
 * 帮助
 */
public class MHelpActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.hotline_layout)
    public View mHotlineLayout;
    @ViewInject(R.id.feedback_layout)
    public View mFeedbackLayout;
    @ViewInject(R.id.allLayout)
    public RelativeLayout allLayout;
    @ViewInject(R.id.ad)
    public AdvertiseView mAdView;

    @ViewInject(R.id.cardview)
    public LinearLayout mCardView;
    @ViewInject(R.id.questions)
    public ListView mQuestionListView;
    /**
     * Holds the questions; item clicks read each question's id and title back from its list.
     */
    public FeedbackQuestionAdapter mAdapter;
    public HomeworkRequests mHomeworkPresenter;
    public ParentApiClient userInfoPresenter;

    /**
     * Reloaded from AppHelper on every hotline click; only the first child is used.
     */
    public ArrayList<UserInfoBean> mChildren;
    public UserInfoBean currChild;

    @Override
    public void initData() {
        // The question list comes back in iUserInfoView.onFeedbackQuestions.
        userInfoPresenter.getFeedbackQuestions();
    }

    @Override
    public void loadViewLayout() {
        setTitleText("帮助与客服");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_help);
        ViewUtils.inject(this);
        // The adapter and clients are created before init(), because initData reads
        // userInfoPresenter and the callbacks fill the adapter.
        mAdapter = new FeedbackQuestionAdapter(this);
        mQuestionListView.setAdapter(mAdapter);
        userInfoPresenter = new ParentApiClient(context, iUserInfoView);
        mHomeworkPresenter = new HomeworkRequests(context, mIHomeworkView);
        init();
        // The ad result comes back in mIHomeworkView.onAdsLoaded.
        mHomeworkPresenter.getHelpAds();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hotline_layout:
                // 客服系统
                mChildren = AppHelper.getChildrenList(context);
                // With an empty children list currChild keeps its earlier value, which is null the
                // first time; the child's account and the display name are then left unset.
                if (mChildren.size() > 0) {
                    currChild = mChildren.get(0);
                }

                // The user is read from the "userInfo" JSON in preferences; if it parses to null,
                // uid, name and phone stay unset.
                UserInfoBean u = JSON.parseObject(mSPU.getString("userInfo"), UserInfoBean.class);
                VisitorInfo visitorInfo = new VisitorInfo();
                if (currChild != null) {
                    visitorInfo.setAccount(currChild.getAccount());
                }
                if (u != null){
                    visitorInfo.setUid(u.getUserId() + "");
                    if (currChild != null) {
                        // The display name joins the child's real name with the parent's account,
                        // for example "X的家长(acc)".
                        visitorInfo.setReal_name(currChild.getRealName() + "的家长(" + u.getAccount() + ")");
                    }
                    visitorInfo.setPhone(u.getMobile());
                }

                // Visitor info is set before the service opens, so the session carries these
                // details.
                OnlineService.getInstance().setVisitorInfo(visitorInfo);
                OnlineService.getInstance().openOnlineService(this, " ", "帮助", "帮助");

                break;
            case R.id.feedback_layout:
                activityIntentUtils.start(MFeedBackActivity.class);
                break;
        }
    }

    @Override
    public void setListener() {
        mHotlineLayout.setOnClickListener(this);
        mFeedbackLayout.setOnClickListener(this);
        // Each row opens a web page at the detail URL for that question's id, for example id 42
        // gives mobileBaseUrl + "/bm/help/detail?feedbackQuestionId=42", titled with the question
        // text.
        mQuestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConfig.mobileBaseUrl + "/bm/help/detail?feedbackQuestionId="
                        + mAdapter.getList().get(position).getFeedbackQuestionId());
                bundle.putString("title", mAdapter.getList().get(position).getContent());
                activityIntentUtils.startWithExtras(WebViewActivity.class, bundle);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public ActionCallback iUserInfoView = new ActionCallback() {
        @Override
        public void onFeedbackQuestions(ArrayList<FeedbackQuestionBean> data) {
            // Replaces the adapter's contents with the server list rather than appending.
            mAdapter.clearTo(data);
        }
    };

    public HomeworkRequestsCallback mIHomeworkView = new HomeworkRequestsCallback() {
        @Override
        public void onAdsLoaded(HomeworkAdsBean data) {
            super.onAdsLoaded(data);
            // With no advertisements, the banner is hidden instead of shown empty.
            if (data.getAdvertises().size() == 0) {
                mAdView.setVisibility(View.GONE);
            } else {
                initAdView(data);
            }
        }
    };

    private void initAdView(HomeworkAdsBean data){
        mAdView.setShadow();
        mAdView.setData(data.getAdvertises(), 750.0f, 200.0f, widthScreen, true);
        mAdView.setCallback(new AdvertiseView.OnAdvertiseClickListener() {
            @Override
            public void onAdvertiseClick(AdvertiseBean advertise) {
                //记录行为id
                BehaviorRecorder.recordEvent(context, "练习详情_广告位", "event_homework_detail_advertise", "advertiseId=" + advertise.getAdvertiseId());
                // An ad without a URL opens a native module by its moduleCode for the stored
                // current student id; when that call's callback fires, an UpdateDialog is shown
                // over allLayout. An ad with a URL opens as a web page.
                if (TextUtils.isEmpty(advertise.getUrl())) {
                    ParamsBean params = new ParamsBean();
                    long studentId = mSPU.getLong("homepage_current_student_user_id");
                    //根据moduleCode打开原生模块
                    AppHelper.openModuleWithParams(MHelpActivity.this, advertise.getModuleCode(), studentId, params, "", new AppHelper.SimpleCallback() {
                        @Override
                        public void onDone() {
                            new UpdateDialog(context, allLayout).show();
                        }
                    });
                } else {
                    AppHelper.openWebPage(MHelpActivity.this, advertise.getUrl(), advertise.getName(), advertise.getParams());
                }
            }
        });
    }


    /**
     * The list adapter reuses rows through a ViewHolder kept in the view tag.
     */
    public class FeedbackQuestionAdapter extends AdapterBase<FeedbackQuestionBean> {

        public FeedbackQuestionAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_listview_m_feedback_question, null);
                viewHolder.questionTitle = (TextView) convertView.findViewById(R.id.question_title);
                viewHolder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            FeedbackQuestionBean feedbackQuestionBean = getItem(position);
            viewHolder.questionTitle.setText(feedbackQuestionBean.getContent());
            // The divider is made visible first because a recycled row may come from the last
            // position, where it was hidden.
            viewHolder.divider.setVisibility(View.VISIBLE);
            if (position == getCount() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView questionTitle;
            public View divider;
        }
    }

    /**
     * Gives a view a white background with a faint translucent black shadow of the given corner
     * radius.
     */
    private void setShadow(View view, int radius) {

        // 1.From background color
        int color1 = Color.parseColor("#ffffff");

        // 2.From shadow color
        int color2 = Color.parseColor("#0d000000");

        ViewBackgroundUtil.applySolidShadow(view, color1, radius, color2, 5, 0, 5);
    }

}
