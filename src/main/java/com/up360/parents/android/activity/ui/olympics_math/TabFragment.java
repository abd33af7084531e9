/*
 * Lists math olympiad units as expandable groups, with their lessons as children, for one child
 * and grade, loading them through HomeworkRequests in initData. When the units arrive, the
 * callback builds the adapter, opens one group and passes the VIP flag to the hosting HomePage.
 * Tapping a lesson starts DetailPage for that lesson and child. The fragment is made through one
 * of two factories: a plain one that names a unit to open by default, and a redirect one that
 * names the unit to open.
 */
package com.up360.parents.android.activity.ui.olympics_math;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.bean.MathOlympiadLessonBean;
import com.up360.parents.android.bean.MathOlympiadUnitsBean;
import com.up360.parents.android.bean.UserInfoBean;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import com.lidroid.xutils.ViewUtils;

public class TabFragment extends BaseFragment {
    @ViewInject(R.id.list)
    ExpandableListView listView;

    private HomeworkRequests presenter;
    private ContentListAdapter adapter;
    private UserInfoBean child;
    private String grade;
    private HomePage activity;
    /**
     * Unit to expand when not redirecting; 0 means expand the first group.
     */
    private long defaultUnitId = 0L;

    /**
     * Set only by newRedirectInstance; cleared after the first load, so a later load falls back to
     * the default unit.
     */
    private boolean redirect = false;
    private long unitId = 0L;
    private long lessonId = 0L;

    public static TabFragment newInstance(UserInfoBean child, String grade, long defaultUnitId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("child", child);
        bundle.putString("grade", grade);
        bundle.putLong("defaultUnitId",defaultUnitId);
        TabFragment fragment = new TabFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Uses different argument keys than newInstance; initData reads both sets, and absent keys
     * default to false or 0.
     */
    public static TabFragment newRedirectInstance(UserInfoBean child, String grade, long unitId, long lessonId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("child", child);
        bundle.putString("grade", grade);
        bundle.putBoolean("redirect", true);
        bundle.putLong("unit_id", unitId);
        bundle.putLong("lesson_id", lessonId);
        TabFragment fragment = new TabFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initViews() {
        // Removes the default expand/collapse arrow from group rows.
        listView.setGroupIndicator(null);
    }

    @Override
    public void setListeners() {
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                MathOlympiadLessonBean lessonBean = (MathOlympiadLessonBean)adapter.getChild(groupPosition, childPosition);

                Intent intent = new Intent(context, DetailPage.class);
                Bundle bundle = new Bundle();
                bundle.putLong("lessonId", lessonBean.getLessonId());
                bundle.putLong("studentUserId", child.getUserId());
                intent.putExtras(bundle);
                // Started from the host activity, so the result with request code 1 goes to the
                // activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 1);
                return true;
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle =  getArguments();
        if (bundle != null) {
            child = (UserInfoBean) bundle.getSerializable("child");
            grade = bundle.getString("grade");
            redirect = bundle.getBoolean("redirect");
            defaultUnitId = bundle.getLong("defaultUnitId");
            unitId = bundle.getLong("unit_id");
            lessonId = bundle.getLong("lesson_id");
        }

        presenter = new HomeworkRequests(context, callback);
        // Without a child or a non-empty grade no request is made and the list stays empty.
        if (child != null && !TextUtils.isEmpty(grade)) {
            presenter.getMathOlympiadLessons(child.getUserId(), grade);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This cast means the fragment can only be attached to a HomePage; any other host throws
        // ClassCastException.
        this.activity = (HomePage)activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_ui_olympics_math_tabfragment, container, false);
        // Fills the @ViewInject fields from the inflated view, so it has to run before anything
        // that touches listView.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    private HomeworkRequestsCallback callback = new HomeworkRequestsCallback() {

        @Override
        public void onMathOlympiadUnitsLoaded(MathOlympiadUnitsBean unitsBean) {
            adapter = new ContentListAdapter(context, unitsBean.getUnits());
            adapter.setIsVip(unitsBean.getIsVip());
            listView.setAdapter(adapter);

            // Expansion priority: the redirect unit, then defaultUnitId, then the first group; a
            // redirect or default id that matches no unit expands nothing.
            if (redirect) {
                for (int i = 0; i < unitsBean.getUnits().size(); i++) {
                    if (unitsBean.getUnits().get(i).getUnitId() == unitId) {
                        listView.expandGroup(i);
                        break;
                    }
                }
                redirect = false;
            } else if (defaultUnitId != 0){
                for (int i = 0; i < unitsBean.getUnits().size(); i++) {
                    if (unitsBean.getUnits().get(i).getUnitId() == defaultUnitId) {
                        listView.expandGroup(i);
                        break;
                    }
                }
            } else {
                // Example: a fragment from newInstance with defaultUnitId 0 opens group 0 on every
                // load.
                listView.expandGroup(0);
            }
            if(unitsBean != null){
                activity.setVipInfo(unitsBean.getIsVip());
            }
        }
    };
}
