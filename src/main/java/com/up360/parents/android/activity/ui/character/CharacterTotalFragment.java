/*
 * Lists a book's characters for one student, with each lesson's name placed before its words in a
 * single adapter list. newInstance stores the book and student ids as arguments, and onCreate
 * reads them back. loadViewLayout sets up the RecyclerView with FlowLayoutManager, item spacing
 * and a CharacterAdapter whose item clicks open CharacterPreviewActivity. initData creates a
 * HomeworkRequests with dataCallback and asks for all characters. The callback switches between
 * the list and the empty view, flattens the lessons and reports the total to the host activity.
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
import com.up360.parents.android.bean.CharacterAllBean;
import com.up360.parents.android.bean.CharacterDetailBean;
import com.up360.parents.android.bean.CharacterLessonDetailBean;

import java.util.ArrayList;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.DensityUtils;
import unnamed.HomeworkRequests;
import com.lidroid.xutils.ViewUtils;

public class CharacterTotalFragment extends BaseFragment {
    @ViewInject(R.id.rv_character_total)
    public RecyclerView recyclerView;

    public int columnCount = 0;
public CharacterAdapter adapter;
public long bookId;
public long studentId;
    public HomeworkRequests dataLoader;
    @ViewInject(R.id.emptyview)
    public EmptyView emptyView;
    @ViewInject(R.id.divider)
    public View divider;
    public CharacterTotalActivity totalActivity;

    /**
     * The argument keys must match the ones onCreate reads; passing them as arguments keeps them
     * available if the system recreates the fragment.
     */
    public static CharacterTotalFragment newInstance(long bookId,long studentId) {
        CharacterTotalFragment fragment = new CharacterTotalFragment();
        Bundle extras = new Bundle();
        extras.putLong("book_id",bookId);
        extras.putLong("student_usr_id",studentId);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to CharacterTotalActivity; any other host throws
        // ClassCastException here, and the callback later relies on this reference for
        // setTotalCount.
        totalActivity = (CharacterTotalActivity)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments both ids stay 0, and that 0 pair is what the request and the
            // preview launch receive.
            bookId = bundle.getLong("book_id");
            studentId = bundle.getLong("student_usr_id");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_character_total, null);
        ViewUtils.inject(this,view);
        init();
        return view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void loadViewLayout() {
        columnCount = CharacterUtils.getCharacterSize4Row(context);
        // 为RecyclerView设置LayoutManager
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        recyclerView.setLayoutManager(flowLayoutManager);
        // This adds a 15dp gap between items, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(context,15f)));
        // 设置item动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 设置适配器
        adapter = new CharacterAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CharacterAdapter.OnItemClickListener2() {
            // The long passed by the adapter shadows the bookId field; that value, not the field,
            // becomes the third argument to CharacterPreviewActivity.start, next to this
            // fragment's studentId.
            @Override
            public void onItemClick(long bookId) {
                CharacterPreviewActivity.start(context,studentId,bookId);
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        // The response arrives in dataCallback, which touches adapter, the injected views and
        // totalActivity, so all of them must be set before a result comes back.
        dataLoader = new HomeworkRequests(context,dataCallback);
        loadData();
    }
    private void loadData() {
        dataLoader.getAllCharacters(studentId, bookId);
    }

    public HomeworkRequestsCallback dataCallback = new HomeworkRequestsCallback(){
        @Override
        public void onDataLoaded(CharacterAllBean characterAllBean) {
            super.onDataLoaded(characterAllBean);
            // A null bean or a null lesson list leaves every view and the header count exactly as
            // they were.
            if (characterAllBean != null && characterAllBean.getAllLessonWordList() != null) {
                // This first shows the number of lessons; for a non-empty list, showLessons
                // overwrites it with the word count, and for an empty list it leaves the header at
                // 0.
                totalActivity.setTotalCount(characterAllBean.getAllLessonWordList().size());

                // At least one lesson shows the list and divider; none hides both and shows the
                // empty view with its logo, 15sp text and white background.
                if(characterAllBean.getAllLessonWordList().size()>0) {
                    showLessons(characterAllBean.getAllLessonWordList());
                    emptyView.setVisibility(View.GONE);
                    divider.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                }else{
                    recyclerView.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setImg(R.drawable.characterbook_empty_logo);
                    emptyView.getContent().setTextSize(15);
                    emptyView.setContent("暂无内容");
                    emptyView.setBackgroundColor(Color.WHITE);
                }

            }
        }
    };

    /**
     * Flattens the lessons into one list: lesson A with two words and lesson B with one give [A
     * header, w1, w2, B header, w3], and totalCount comes to 3.
     */
    private void showLessons( ArrayList<CharacterLessonDetailBean> lessonList) {
        int size = lessonList.size();
        ArrayList<CharacterDetailBean> detailList = new ArrayList<>();
        int totalCount = 0;
        for(int i=0;i<size;i++){
            CharacterDetailBean bean = new CharacterDetailBean();
            // A header entry is a CharacterDetailBean with lessonFlag true and only the lesson
            // name set, which separates it from the word entries in the same list.
            bean.setLessonFlag(true);
            bean.setLessonName(lessonList.get(i).getLessonName());
            detailList.add(bean);
            // Each lesson's word list must be non-null, since its size is read and its items are
            // appended right after the header.
            totalCount += lessonList.get(i).getWordList().size();
            detailList.addAll(lessonList.get(i).getWordList());
        }
        // This replaces the lesson count set in onDataLoaded with the total number of words across
        // all lessons.
        totalActivity.setTotalCount(totalCount);
        adapter.replaceData(detailList);
    }

}
