/*
 * Shows two English-bar leaderboards, the class ranking and the site-wide up360 ranking, plus a
 * rules page, switched by three image buttons. Data arrives through the presenter's callback in a
 * fixed chain: the class ranking is requested first, its reply fills the class list and sends the
 * up360 request, and that reply fills the up360 list. rankType tells the callback which ranking a
 * reply belongs to. mAwaitingUp360 and mRestartPending let refresh() start a new chain for another
 * child only after the running chain has finished. TalentAdapter draws rows for either list, and
 * mBtnType decides which list or the rules page is visible.
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.interfaces.AAutonomousStudyView;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.bean.TalentInfoBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.model.impl.AutonomousStudyModelImpl;

/**
 * desc    : 英语吧达人榜
 */
@SuppressLint("NewApi")
public class EnglishBarTalentFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Shared by every instance of this fragment as the time of the last request sent from
     * initData() or refresh(); refresh() uses it to hold back repeat requests for the same child
     * within 10 seconds.
     */
    private static long sRefreshMillisecond = 0;
    private EnglishBarActivity mainActivity;
    @ViewInject(R.id.classmates)
    private ListView mClassmatesListview;
    @ViewInject(R.id.up360)
    private ListView mUp360Listview;
    @ViewInject(R.id.talent_class_btn)
    private ImageView class_btn;
    @ViewInject(R.id.talent_up360_btn)
    private ImageView up360_btn;
    @ViewInject(R.id.talent_rule_btn)
    private ImageView rule_btn;
    @ViewInject(R.id.talent_scrollview)
    private ScrollView talent_scrollview;
    @ViewInject(R.id.tanlent_listview_layout)
    private RelativeLayout listview_layout;
    @ViewInject(R.id.talent_rule_text1)
    private TextView rule_text1;
    @ViewInject(R.id.talent_rule_text2)
    private TextView rule_text2;
    @ViewInject(R.id.my_score_textview)
    private TextView my_score;

    private TalentAdapter mClassmatesAdapter;
    private TalentAdapter mUp360Adapter;
    public int mBtnType = 2; // 1--up360达人榜，2--班级达人榜，3--达人说明
    /**
     * Ranking that the next callback reply belongs to, 2 for class and 1 for up360; the callback
     * flips it after each non-null reply, so it must match the request in flight.
     */
    private int rankType = 2;
    private UserInfoBean mChild;
    private String rule1 = "班级达人榜：在有最少10位同学参加后，每月前5名都会获得奖励。";
    private String rule2 = "向上网达人榜：每月前100名都会获得奖励";
    private SpannableString msp = null;
    private AutonomousStudyModelImpl iPresenter = null;
    /**
     * True from sending the up360 request until its reply or failure arrives; while it is set,
     * refresh() defers a child change instead of sending a second chain.
     */
    private boolean mAwaitingUp360 = false;
    /**
     * Set when the child changes mid-chain; the callback then starts a class request for the new
     * child once the up360 reply has been handled.
     */
    private boolean mRestartPending = false;
    private AAutonomousStudyView autonomousStudyView = new AAutonomousStudyView() {

        @Override
        public void onGetEnglishBarTalentInfo(TalentInfoBean talentInfo) {
            // A reply while rankType is 1 is the up360 one, so the chain stops waiting even if
            // that reply is null.
            if (rankType == 1) {
                mAwaitingUp360 = false;
            }
            // On a null reply rankType keeps its value, so the next refresh() of the same child
            // asks for that same ranking; for example, a failed up360 request leaves rankType at
            // 1.
            if (talentInfo != null) {
                // Class reply: fill the class list, show the child's own score, then ask for the
                // up360 ranking; rankType is switched before the call so the next reply goes to
                // the up360 branch.
                if (rankType == 2) {
                    mClassmatesAdapter.clearTo(talentInfo.getRankList());
                    rankType = 1;
                    iPresenter.getEnglishBarTalent(mChild.getUserId(),
                            rankType, 0);
                    mAwaitingUp360 = true;
                    my_score.setText(String.valueOf(talentInfo.getMyScore()));
                } else {
                    // Up360 reply: fill its list, reset rankType to 2 for the next chain, and
                    // reapply visibility so the shown list matches mBtnType.
                    mUp360Adapter.clearTo(talentInfo.getRankList());
                    rankType = 2;
                    switchListView();
                }
            }
            // Runs only after an up360 reply or a null class reply, because a non-null class reply
            // has just set mAwaitingUp360; the new chain starts from the class ranking for the
            // child that refresh() stored.
            if (mRestartPending && !mAwaitingUp360) {
                mRestartPending = false;
                rankType = 2;
                iPresenter.getEnglishBarTalent(mChild.getUserId(), rankType, 0);
            }
        }

        @Override
        public void onFail() {
            // A failed reply ends the chain as a null one does, so a pending restart still runs.
            onGetEnglishBarTalentInfo(null);
        }
    };


    /**
     * Stores the child under "child" in the arguments for onCreate to read back; initData() reads
     * mChild's id, so the fragment needs this argument.
     */
    public static EnglishBarTalentFragment newInstance(
            UserInfoBean child) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("child", child);
        EnglishBarTalentFragment fragment = new EnglishBarTalentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mChild = (UserInfoBean) bundle.getSerializable("child");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_english_bar_talent,
                container, false);
        // Injection fills the @ViewInject fields from the inflated view, so it must come before
        // init() and any code that uses those fields.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    /**
     * 切换孩子时立即刷新，同一孩子10秒内不重复刷新
     */
    public void refresh(UserInfoBean child) {
        // A different child always leads to a new chain, started at once or deferred if one is
        // midway. The same child is requested again only when more than 10000 ms have passed: a
        // call 4 s after the last request does nothing, while a call 12 s after it requests the
        // ranking named by rankType.
        long millsecond = System.currentTimeMillis();
        if (mChild.getUserId() != child.getUserId()) {
            mChild = child;
            sRefreshMillisecond = millsecond;
            // If the chain is midway through, the new chain starts once the up360 reply arrives.
            if (mAwaitingUp360) {
                mRestartPending = true;
            } else {
                // The chain always starts from the class ranking, because only the class reply
                // triggers the up360 request.
                rankType = 2;
                iPresenter.getEnglishBarTalent(mChild.getUserId(), rankType, 0);
            }
        } else if (millsecond - sRefreshMillisecond > 10000L) {
            sRefreshMillisecond = millsecond;
            iPresenter.getEnglishBarTalent(mChild.getUserId(), rankType, 0);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setListener() {
        class_btn.setOnClickListener(this);
        up360_btn.setOnClickListener(this);
        rule_btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter is given autonomousStudyView, so its replies for this fragment arrive in
        // that callback; the first request asks for the class ranking (rankType 2).
        iPresenter = new AutonomousStudyModelImpl(context, autonomousStudyView);
        iPresenter.getEnglishBarTalent(mChild.getUserId(), rankType, 0);
        sRefreshMillisecond = System.currentTimeMillis();
        // The callback writes into both adapters, so no reply may be handled before they are
        // created here.
        mClassmatesAdapter = new TalentAdapter(context, 2);
        mClassmatesListview.setAdapter(mClassmatesAdapter);
        mUp360Adapter = new TalentAdapter(context, 1);
        mUp360Listview.setAdapter(mUp360Adapter);
        mBtnType = 2;
        talent_scrollview.setVisibility(View.GONE);
        listview_layout.setVisibility(View.VISIBLE);
        // The first 6 characters of rule1, its heading up to the full-width colon, are bold at
        // 16dp and the rest is 14dp. rule2 below does the same with a 7-character heading, so
        // these offsets must change with the headings.
        msp = new SpannableString(rule1);
        msp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new AbsoluteSizeSpan(16, true), 0, 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new AbsoluteSizeSpan(14, true), 6, rule1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rule_text1.setText(msp);
        msp = new SpannableString(rule2);
        msp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 7,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new AbsoluteSizeSpan(16, true), 0, 7,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new AbsoluteSizeSpan(14, true), 7, rule2.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rule_text2.setText(msp);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an EnglishBarActivity; any other activity makes this cast throw
        // ClassCastException.
        mainActivity = (EnglishBarActivity) activity;
    }

    /**
     * Caches one row's subviews in that row's tag, so a recycled row skips the findViewById calls.
     */
    class ViewHolder {
        public ImageView badge_img;
        public TextView badge_number;
        public ImageView head_img;
        public TextView name;
        public TextView number_a;
        public View line;
        public View line_bottom;
        public TextView school;
    }

    /**
     * btnType is fixed per list: 1 shows each row's school when one is given, 2 hides it.
     */
    class TalentAdapter extends AdapterBase<TalentInfoBean.RankListBean> {
        private int btnType;

        /**
         * @param con
         * @param btnType 1--up360达人榜，2--班级达人榜
         */
        public TalentAdapter(Context con, int btnType) {
            super(con);
            this.btnType = btnType;
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_listview_talent,
                        null);
                holder.badge_img = (ImageView) convertView
                        .findViewById(R.id.listview_talent_badge_img);
                holder.badge_number = (TextView) convertView
                        .findViewById(R.id.listview_talent_badge_number);
                holder.head_img = (ImageView) convertView
                        .findViewById(R.id.listview_talent_head_img);
                holder.name = (TextView) convertView
                        .findViewById(R.id.listview_talent_name);
                holder.number_a = (TextView) convertView
                        .findViewById(R.id.listview_talent_number_a);
                holder.line = convertView
                        .findViewById(R.id.listview_talent_line);
                holder.line_bottom = convertView
                        .findViewById(R.id.listview_talent_line_bottom);

                holder.school = (TextView) convertView
                        .findViewById(R.id.listview_talent_school);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TalentInfoBean.RankListBean bean = getItem(position);
            if (bean != null) {
                // The first three rows get medal images without a number; from the fourth row on,
                // the generic badge shows the 1-based rank, so position 3 shows "4".
                if (position == 0) {
                    holder.badge_img.setImageResource(R.drawable.talent_badge_1);
                    holder.badge_number.setVisibility(View.GONE);
                } else if (position == 1) {
                    holder.badge_img.setImageResource(R.drawable.talent_badge_2);
                    holder.badge_number.setVisibility(View.GONE);
                } else if (position == 2) {
                    holder.badge_img.setImageResource(R.drawable.talent_badge_3);
                    holder.badge_number.setVisibility(View.GONE);
                } else {
                    holder.badge_img.setImageResource(R.drawable.talent_badge_4);
                    holder.badge_number.setVisibility(View.VISIBLE);
                    holder.badge_number.setText("" + (position + 1));
                }
                // Only the last row draws the bottom divider; each branch sets visibility
                // explicitly because a recycled row keeps its old state.
                if (position == getCount() - 1) {
                    holder.line_bottom.setVisibility(View.VISIBLE);
                } else {
                    holder.line_bottom.setVisibility(View.GONE);
                }
                // The school name appears only in the up360 list and only when it is non-empty;
                // every other type hides it.
                if (btnType == 2) {
                    holder.school.setVisibility(View.GONE);
                } else if (btnType == 1) {
                    if (TextUtils.isEmpty(bean.getSchoolName())) {
                        holder.school.setVisibility(View.GONE);
                    } else {
                        holder.school.setText(bean.getSchoolName());
                        holder.school.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.school.setVisibility(View.GONE);
                }

                // With an empty avatar the image is cleared, so a recycled row does not keep
                // the image it showed before.
                if (!TextUtils.isEmpty(bean.getAvatar())) {
                    bitmapUtils.display(holder.head_img, bean.getAvatar());
                } else {
                    holder.head_img.setImageDrawable(null);
                }
                holder.name.setText(bean.getRealName());
                holder.number_a.setText("" + bean.getScore());
            }
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        // The two ranking buttons choose the list before setPageStatus updates the button images;
        // the rule button goes only through setPageStatus, which sets mBtnType to 3 and shows the
        // rules scroll view instead of the lists.
        switch (v.getId()) {
            case R.id.talent_class_btn:
                mBtnType = 2;
                switchListView();
                break;
            case R.id.talent_up360_btn:
                mBtnType = 1;
                switchListView();
                break;
            default:
                break;
        }
        setPageStatus(v.getId());
    }

    /**
     * Shows the tapped button in yellow, greys the other two, and toggles between the list layout
     * and the rules scroll view; it also sets mBtnType to match what onClick set.
     */
    private void setPageStatus(int id) {
        switch (id) {
            case R.id.talent_class_btn:
                up360_btn.setImageResource(R.drawable.english_bar_talent_up360_gray);
                rule_btn.setImageResource(R.drawable.english_bar_talent_rule_gray);
                class_btn.setImageResource(R.drawable.english_bar_talent_class_yellow);
                talent_scrollview.setVisibility(View.GONE);
                listview_layout.setVisibility(View.VISIBLE);
                mBtnType = 2;
                break;
            case R.id.talent_up360_btn:
                class_btn.setImageResource(R.drawable.english_bar_talent_class_gray);
                rule_btn.setImageResource(R.drawable.english_bar_talent_rule_gray);
                up360_btn.setImageResource(R.drawable.english_bar_talent_up360_yellow);
                talent_scrollview.setVisibility(View.GONE);
                listview_layout.setVisibility(View.VISIBLE);
                mBtnType = 1;
                break;
            case R.id.talent_rule_btn:
                up360_btn.setImageResource(R.drawable.english_bar_talent_up360_gray);
                class_btn.setImageResource(R.drawable.english_bar_talent_class_gray);
                rule_btn.setImageResource(R.drawable.english_bar_talent_rule_yellow);
                talent_scrollview.setVisibility(View.VISIBLE);
                listview_layout.setVisibility(View.GONE);
                mBtnType = 3;
                break;
            default:
                break;
        }
    }

    /**
     * Shows one list and makes the other INVISIBLE; with mBtnType 3 it changes nothing, since
     * setPageStatus has already hidden the whole list layout.
     */
    private void switchListView() {
        if (mBtnType == 2) {
            mClassmatesListview.setVisibility(View.VISIBLE);
            mUp360Listview.setVisibility(View.INVISIBLE);
        } else if (mBtnType == 1) {
            mClassmatesListview.setVisibility(View.INVISIBLE);
            mUp360Listview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts dp to pixels rounded to the nearest pixel: 10dp at density 1.5 gives 10*1.5+0.5 =
     * 15.5, truncated to 15.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
