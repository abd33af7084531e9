/*
 * Shows the words a student has already learned in one book as a flow-laid-out list, or an
 * empty-state view when there are none. The book and student ids come from the arguments set by
 * newInstance, and the request object is created in initData. Each onResume requests the list
 * again, so it refreshes whenever the fragment returns to the front. The callback marks every word
 * learned, fills the adapter and reports the count to the host CharacterTotalActivity; tapping a
 * word opens CharacterPreviewActivity.
 */
package com.up360.parents.android.activity.ui.character;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.activity.view.EmptyView;
import com.up360.parents.android.activity.view.FlowLayoutManager;
import com.up360.parents.android.activity.view.SpaceItemDecoration;
import com.up360.parents.android.bean.CharacterStudyedBean;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.DensityUtils;
import unnamed.HomeworkRequests;
import com.lidroid.xutils.ViewUtils;

public class CharacterStudyedFragment extends BaseFragment {

    @ViewInject(R.id.rv_character_studyed)
    public RecyclerView recyclerView;
    @ViewInject(R.id.emptyview)
    public EmptyView emptyView;
    @ViewInject(R.id.divider)
    public View divider;
    public CharacterAdapter adapter;
    public long bookId;
    public long studentId;
    public CharacterTotalActivity parentActivity;
    public HomeworkRequests presenter;

    /**
     * A null bean or list is ignored, leaving the previous content and count; an empty list shows
     * the empty view and still reports a count of 0.
     */
    public HomeworkRequestsCallback presenterCallback = new HomeworkRequestsCallback() {
        @Override
        public void onStudyedWordsLoaded(CharacterStudyedBean studyedBean) {
            super.onStudyedWordsLoaded(studyedBean);
            if (studyedBean != null && studyedBean.getLearnedWordList() != null) {
                if (studyedBean.getLearnedWordList().size() > 0) {
                    for (int i = 0; i < studyedBean.getLearnedWordList().size(); i++) {
                        // Every word in this list has been learned, so each is marked "1" before
                        // it reaches the adapter.
                        studyedBean.getLearnedWordList().get(i).setLearned("1");
                    }
                    adapter.replaceData(studyedBean.getLearnedWordList());
                    emptyView.setVisibility(View.GONE);
                    divider.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setImg(R.drawable.characterbook_empty_logo);
                    emptyView.getContent().setTextSize(15);
                    emptyView.setContent("还没有学过生字，去学一下吧");
                    emptyView.setBackgroundColor(Color.WHITE);
                }
                parentActivity.setStudyedCount(studyedBean.getLearnedWordList().size());
            }
        }
    };

    /**
     * The ids travel in the arguments Bundle and are read back in onCreate.
     */
    public static CharacterStudyedFragment newInstance(long bookId, long studentId) {
        Bundle bundle = new Bundle();
        CharacterStudyedFragment fragment = new CharacterStudyedFragment();
        bundle.putLong("book_id", bookId);
        bundle.putLong("student_usr_id", studentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(context, 15)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new CharacterAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CharacterAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(long lessonWordId) {
                // Opens a preview of the tapped word for the same student.
                CharacterPreviewActivity.start(context, studentId,lessonWordId);
            }
        });
    }

    @Override
    public void initData() {
        presenter = new HomeworkRequests(context, presenterCallback);
    }

    @Override
    public void initListener() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a CharacterTotalActivity, because the callback reports the learned
        // count to it; any other host makes this cast throw ClassCastException.
        parentActivity = (CharacterTotalActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        // Missing arguments leave both ids at 0.
        if (extras != null) {
            bookId = extras.getLong("book_id");
            studentId = extras.getLong("student_usr_id");
        }
    }

    public void loadStudyedWords() {
        presenter.getStudyedCharacter(studentId, bookId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_character_studyed, null);
        // Binds the annotated fields from the inflated view before init runs.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means the list and count are fetched again every time the fragment
        // resumes.
        loadStudyedWords();
    }
}
