/*
 * Shows a student's wrong questions as one pager page per subject for a chosen term, with a
 * two-entry term menu in the title bar. The static start methods launch this screen for a result,
 * passing the student id and an optional subject. initData reads them, finishes when the id is 0,
 * and otherwise asks the presenter for term data, so loadViewLayout must create the presenter
 * before initData runs. The callback stores that data and calls reloadTerm, which rebuilds the
 * fragments, titles and subjects lists that SubjectPagerAdapter reads by position. The empty-state
 * button closes the screen with RESULT_OK.
 */
package com.up360.parents.android.activity.ui.corrector2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.CorrectorTerm;
import com.up360.parents.android.bean.CorrectorTermData;
import com.up360.parents.android.bean.SubjectBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import unnamed.AppHelper;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DensityUtils;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class MyWrongQuestionIndex extends BaseActivity {

    /**
     * 学期选择：本学期、上学期
     */
    public Menu termMenu;

    @ViewInject(R.id.main_layout)
    public View mainLayout;

    @ViewInject(R.id.tab_layout)
    public TabLayout tabLayout;
    @ViewInject(R.id.viewpager)
    public ViewPager viewPager;

    @ViewInject(R.id.empty_layout)
    public View emptyLayout;
    @ViewInject(R.id.empty_button)
    public View emptyButton;

    public SubjectPagerAdapter pagerAdapter;
    public CorrectorTermData termData;

    public AnswerQuestionPresenter presenter;
    /**
     * fragments, titles and subjects are parallel lists: index i of each describes pager page i,
     * and reloadTerm always rebuilds all three together.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();
    /**
     * Zero means no id was passed, and initData then finishes the activity.
     */
    public long studentUserId = 0;
    /**
     * Subject id to preselect once; it is compared with TermSubject.subjectId and cleared by
     * reloadTerm after its first rebuild.
     */
    public String selectSubject = "";

    /**
     * Term currently shown, "1" or "2"; starting empty ensures the first reloadTerm call always
     * rebuilds instead of returning early.
     */
    public String nowTerm = "";

    /**
     * Records a behavior event only when the caller's class name is longer than 34 characters,
     * using the part after the first 34 characters. The subject extra is added only when
     * non-empty, so initData may read null for it.
     */
    public static void start(Activity activity, long studentUserId, String subject, int requestCode) {
        String className = activity.getClass().getName();
        if (className.length() > 34) {
            BehaviorRecorder.recordEvent(activity, className.substring(34), "ui.corrector2.my_index", "studentUserId="+studentUserId);
        }

        Intent intent = new Intent(activity, MyWrongQuestionIndex.class);
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra("subject", subject);
        }
        intent.putExtra("studentUserId", studentUserId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Works like the Activity overload, but the result is delivered to the fragment because it is
     * the one that starts the activity.
     */
    public static void start(Fragment fragment, Context context, long studentUserId, String subject, int requestCode) {
        String className = fragment.getClass().getName();
        if (className.length() > 34) {
            BehaviorRecorder.recordEvent(context, className.substring(34), "ui.corrector2.my_index", "studentUserId="+studentUserId);
        }

        Intent intent = new Intent(context, MyWrongQuestionIndex.class);
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra("subject", subject);
        }
        intent.putExtra("studentUserId", studentUserId);
        fragment.startActivityForResult(intent, requestCode);
    }

    public MyWrongQuestionIndex() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_corrector2_my_wrong_questions);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void initData() {
        setTitleText("我的错题");
        pagerAdapter = new SubjectPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            studentUserId = bundle.getLong("studentUserId", 0);
            selectSubject = bundle.getString("subject");
        }

        if (studentUserId == 0) {
            ToastUtils.showToast(context, "学生id为空");
            finish();
            return ;
        }
        presenter.getCorrectorMyErrorIndexTerm(studentUserId);
    }

    @Override
    public void loadViewLayout() {
        // The presenter must exist before initData calls it, and its callback is dataCallback.
        presenter = new AnswerQuestionPresenter(context, dataCallback);

        termMenu = new Menu(context);
        final ArrayList<String> items = new ArrayList<>();
        items.add("本学期");
        items.add("上学期");
        termMenu.setMenuData(items);
        termMenu.setSelectPosition(0);
        final TextView termButton = getTabRightButton();
        termButton.setText("本学期");
        termButton.setTextColor(0xFF47CF5B);
        termButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_green, 0);
        termButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                termMenu.showAtLocation(mainLayout, Gravity.BOTTOM, 0, DensityUtils.getStatusBarHeight(context));
            }
        });
        termMenu.setListener(new Menu.ItemSelectListener() {
            @Override
            public void onItemSelected(int i) {
                termButton.setText(items.get(i));
                // Menu position 0 maps to term "1" and position 1 to term "2", matching the "1"
                // the callback loads by default.
                reloadTerm(""+(i + 1));
            }
        });
    }

    private void reloadTerm(String nowTerm) {
        AppHelper.noOpLog("devuser", "nowTerm "+this.nowTerm+"->"+nowTerm);
        // The menu can trigger this before termData arrives, in which case nothing is rebuilt yet.
        if (this.nowTerm.equals(nowTerm) || termData == null) return ;

        // Clearing the lists and notifying before the rebuild makes the pager discard every old
        // page, because getItemPosition reports POSITION_NONE for all of them.
        this.nowTerm = nowTerm;
        fragments.clear();
        titles.clear();
        subjects.clear();
        pagerAdapter.notifyDataSetChanged();

        // Set visible first so that a term with no match ends in the empty state; it is hidden
        // below only when the matched term has subjects.
        emptyLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < termData.getTerms().size(); i++) {
            CorrectorTerm correctorTerm = termData.getTerms().get(i);
            // Only the first term whose nowTerm matches is used, because of the break below. If no
            // term matches, emptyLayout stays visible.
            if (!nowTerm.equals(correctorTerm.getNowTerm())) continue;

            ArrayList<SubjectBean> subjectBeans = correctorTerm.getSubjects();
            if (subjectBeans.size() > 0) {
                for (int j = 0; j < subjectBeans.size(); j++) {
                    TermSubject termSubject = new TermSubject();
                    termSubject.studentUserId = studentUserId;
                    termSubject.term = this.nowTerm;
                    // The id is kept as a string so it can be compared with selectSubject; for
                    // example, id 3 becomes "3".
                    termSubject.subjectId = ""+subjectBeans.get(j).getId();
                    subjects.add(termSubject);
                    MyWrongQuestionFragment fragment = MyWrongQuestionFragment.newInstance(termSubject.studentUserId, termSubject.term, termSubject.subjectId);
                    fragments.add(fragment);
                    titles.add(subjectBeans.get(j).getSubjectName());
                }
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            break;
        }
        pagerAdapter.notifyDataSetChanged();

        // A preselected subject is honoured only on the first rebuild. If it matches no subject,
        // setCurrentItem is not called, but selectSubject is still cleared, so later term switches
        // open on page 0.
        if( !TextUtils.isEmpty(selectSubject) ){
            for( int c=0; c<subjects.size(); c++ ){
                if( subjects.get(c).subjectId.equals(selectSubject) ){
                    viewPager.setCurrentItem(c);
                    break;
                }
            }
            selectSubject = "";
        }else {
            // 恢复到第一个科目
            viewPager.setCurrentItem(0);
        }

        // With several subjects the tabs are shown. With exactly one, the tabs are hidden and the
        // title names that subject, so a subject named X gives "我的X错题".
        if (titles.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            setTitleText("我的错题");
        } else if( titles.size() == 1 ){
            tabLayout.setVisibility(View.GONE);
            setTitleText("我的"+titles.get(0)+"错题");
        } else {
            // 没有数据
            setTitleText("我的错题");
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends RESULT_OK back to whichever activity or fragment called start.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 查询错题本list响应
     */
    public AnswerQuestionCallback dataCallback = new AnswerQuestionCallback() {

        /**
         * 查询错题本列表
         */
        @Override
        public void onGetCorrectorTerms(CorrectorTermData data) {
            // termData is stored before the reload because reloadTerm returns early while it is
            // null.
            termData = data;
            // 默认显示本学期
            reloadTerm("1");
        }
    };

    /**
     * Serves pages straight from the activity's parallel lists, so any change to them must be
     * followed by notifyDataSetChanged.
     */
    public class SubjectPagerAdapter extends FragmentPagerAdapter {

        public SubjectPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can return a fragment it already holds for this position
            // instead of calling getItem. The query params are set again here so a reused fragment
            // matches the current term and subject.
            MyWrongQuestionFragment fragment = (MyWrongQuestionFragment) super.instantiateItem(container, position);
            fragment.setQueryParams(subjects.get(position).studentUserId, subjects.get(position).term, subjects.get(position).subjectId);
            return fragment;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting POSITION_NONE for every object makes each notifyDataSetChanged recreate
            // all pages, which reloadTerm relies on after swapping the lists.
            return POSITION_NONE;
        }
    }

    /**
     * Query parameters for one page, kept beside its fragment so instantiateItem can reapply them.
     */
    public class TermSubject {
        public long studentUserId;
        public String term;
        public String subjectId;
    }

    public ArrayList<TermSubject> subjects = new ArrayList<>();

}
