/*
 * Shows every knowledge point of a term report grouped by type, and opens a detail screen when one
 * is tapped. start packs the student id, report term id and subject into the intent. initData
 * reads them back, or finishes when the student id extra is absent. Otherwise it asks
 * HomeworkRequests for the list. The callback either hides the list on null data or hands the
 * knowledge types to AllKnowledgeAdapter. setListener sends taps from the nested adapters to
 * KnowledgeDetailActivity with the same student, term and subject.
 */
package com.up360.parents.android.activity.ui.homework3.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.MyDividerItemDecoration;
import com.up360.parents.android.bean.AllKnowledgeBean;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import com.lidroid.xutils.ViewUtils;

/**
 * 全部知识点页面
 */
public class AllKnowledgeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys. The subject uses the literal "subject" key, which must match the one read
     * in initData.
     */
    public static final String EXTRA_STUDENT_USR_ID = "student_usr_id";
    public static final String EXTRA_REPORT_ID_TERM = "report_id_term";

    /**
     * Started for a result, so the caller's requestCode comes back to it when this screen
     * finishes.
     */
    public static void start(Activity context, String subject, long studentUsrId,
                             long reportIdTerm, int requestCode) {
        Intent intent = new Intent(context, AllKnowledgeActivity.class);
        intent.putExtra(EXTRA_STUDENT_USR_ID, studentUsrId);
        intent.putExtra(EXTRA_REPORT_ID_TERM, reportIdTerm);
        intent.putExtra("subject", subject);
        context.startActivityForResult(intent, requestCode);
    }

    @ViewInject(R.id.title_bar_back_btn)
    public Button backButton;
    @ViewInject(R.id.title_bar_text)
    public TextView titleText;

    @ViewInject(R.id.rv_all_knowledge)
    public RecyclerView knowledgeRecyclerView;

    public AllKnowledgeAdapter adapter;
    public long studentUsrId;
    public long reportIdTerm;
    public String subject;

    public HomeworkRequests presenter;

    /**
     * onGetAllKnowledge dereferences adapter and knowledgeRecyclerView, so both must exist before
     * a response arrives.
     */
    public HomeworkRequestsCallback callback = new HomeworkRequestsCallback() {

        @Override
        public void onGetAllKnowledge(AllKnowledgeBean data) {
            super.onGetAllKnowledge(data);
            // A null response hides the list entirely rather than showing an empty one.
            if (data == null) {
                knowledgeRecyclerView.setVisibility(View.GONE);
            } else {
                adapter.replaceData(data.getKnowledgeTypes());
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled here, so false lets other handling proceed.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_all_knowledge);
        // Fills the @ViewInject fields. It must run before anything touches backButton, titleText
        // or knowledgeRecyclerView.
        ViewUtils.inject(this);
        init();
    }

    private void loadKnowledge() {
        presenter.getAllKnowledgeList(studentUsrId, reportIdTerm, subject);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Only the student id extra is checked. A missing term id reads as -1, and a missing
        // subject reads as null. Without the student id the screen closes and no request is sent.
        if (intent.hasExtra(EXTRA_STUDENT_USR_ID)) {
            studentUsrId = intent.getLongExtra(EXTRA_STUDENT_USR_ID, -1);
            reportIdTerm = intent.getLongExtra(EXTRA_REPORT_ID_TERM, -1);
            subject = intent.getStringExtra("subject");
            // The presenter is created only here, so calling loadKnowledge before initData would
            // hit a null presenter.
            presenter = new HomeworkRequests(context, callback);
            loadKnowledge();
        } else {
            finish();
        }
    }

    @Override
    public void loadViewLayout() {
        titleText.setText("全部知识点");
        adapter = new AllKnowledgeAdapter(context);
        knowledgeRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        knowledgeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The divider is drawn with a spacing drawable between rows.
        MyDividerItemDecoration itemDecoration = new MyDividerItemDecoration(context, LinearLayoutManager.VERTICAL, false);
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.rv_freespace_10));
        // Nested scrolling is disabled so the list does not take nested scroll events.
        knowledgeRecyclerView.setNestedScrollingEnabled(false);
        knowledgeRecyclerView.addItemDecoration(itemDecoration);
        knowledgeRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        backButton.setOnClickListener(this);

        adapter.setKnowledgeClickListener(new AllKnowledgeAdapter.OnKnowledgeClickListener() {
            @Override
            public void onKnowledgeClick(AllKnowledgeBean.KnowledgeBean knowledge) {
                // Forwards the tapped knowledge's id, name, question and error counts, and
                // accuracy, together with this screen's subject, student id and term id.
                KnowledgeDetailActivity.start(context, subject, knowledge.getKnowledgeName(),
                        knowledge.getQuestionNum(), knowledge.getErrorQuestionNum(), knowledge.getAccuracy(),
                        studentUsrId, reportIdTerm, knowledge.getKnowledgeId());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the title bar back button is handled, and it closes the screen.
        if (id == R.id.title_bar_back_btn) {
            finish();
        }
    }
}
