/*
 * Shows one unit's lessons as a list and routes a tapped lesson either straight into the lesson
 * screen or out to a registered listener. newInstance packs the unit, student id, book id and VIP
 * flag into arguments, and onCreate unpacks them. onCreateView then inflates and injects the views
 * before init runs. initView builds the adapter, initListener wires the tap routing, and initData
 * prepends a title row, adds an empty row if needed and hands the list to the adapter. The unit's
 * lesson list is edited in place, so later reads of unit see the added rows.
 */
package com.up360.parents.android.activity.ui.character;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.bean.LessonBean;
import com.up360.parents.android.bean.UnitBean;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

public class CharacterIndexFragment extends BaseFragment {

    public static final String LESSON_INFO_KEY = "lesson_info";

    public static final String IS_VIP_KEY = "is_vip";

    @ViewInject(R.id.rv_character_index)
    public RecyclerView recyclerView;

    public CharacterArrayAdapter adapter;

    public UnitBean unit;

    public CharacterIndexActivity activity;

    public String isVip;

    public long lessonId;

    public OnLessonClickListener listener;

    public long studentUserId;

    public long bookId;

    private boolean titleAdded;

    /**
     * 单元信息传递
     */
    public static CharacterIndexFragment newInstance(UnitBean unit, long studentUserId, long bookId, String isVip) {
        // The keys written here must match the ones read back in onCreate, or those fields keep
        // their defaults.
        CharacterIndexFragment fragment = new CharacterIndexFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(LESSON_INFO_KEY, unit);
        bundle.putLong("student_usr_id", studentUserId);
        bundle.putLong("book_id", bookId);
        bundle.putString(IS_VIP_KEY, isVip);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        adapter = new CharacterArrayAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        adapter.setLessonClickListener(new CharacterArrayAdapter.OnLessonClickListener() {
            @Override
            public void onLessonClick(long lessonId, int lessonType) {
                // The id is stored before either branch, so a later openLessonActivity call uses
                // the lesson that was last tapped.
                CharacterIndexFragment.this.lessonId = lessonId;
                // Type 1 lessons open for everyone and VIP users open every lesson; anything else
                // goes to the listener, and if no listener is set the tap does nothing.
                if (lessonType == 1 || "1".equals(isVip)) {
                    openLessonActivity();
                } else {
                    if (listener != null) {
                        listener.onLessonClick(lessonId);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // titleAdded keeps the title row from being inserted twice if initData runs again on the
        // same unit.
        if (!titleAdded) {
            titleAdded = true;
            LessonBean lessonBean = new LessonBean();
            lessonBean.setType(LessonBean.Type.TITLE);
            lessonBean.setUnitName(unit.getUnitName());
            unit.getLessons().add(0, lessonBean);
            // A size of 1 means only the title exists; for a unit with no lessons the list becomes
            // [TITLE, EMPTY].
            if (unit.getLessons().size() == 1) {
                LessonBean emptyLesson = new LessonBean();
                emptyLesson.setType(LessonBean.Type.EMPTY);
                unit.getLessons().add(emptyLesson);
            }
        }
        // The check is null-safe, so a missing VIP argument counts as not purchased.
        if ("1".equals(isVip)) {
            adapter.setPurchased(true);
        } else {
            adapter.setPurchased(false);
        }
        adapter.replaceData(unit.getLessons());
        // The count includes the added rows; for example, 7 lessons plus the title make 8, which
        // turns the scroll bar on.
        if (unit.getLessons().size() > 7) {
            recyclerView.setVerticalScrollBarEnabled(true);
        } else {
            recyclerView.setVerticalScrollBarEnabled(false);
        }
    }

    public void scrollToTop() {
        // The view may not be created yet, and in that case the call is skipped.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void setListener(OnLessonClickListener listener) {
        this.listener = listener;
    }

    public void openLessonActivity() {
        CharacterLessonActivity.start(context, studentUserId, bookId, unit.getUnitId(), lessonId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a CharacterIndexActivity; any other context makes this cast throw.
        activity = (CharacterIndexActivity) context;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_character_index, null);
        // Injection fills recyclerView from the inflated layout, and it comes before init() so the
        // field is already set for any setup run from there.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.unit = (UnitBean) bundle.getSerializable(LESSON_INFO_KEY);
            this.studentUserId = bundle.getLong("student_usr_id");
            this.bookId = bundle.getLong("book_id");
            this.isVip = bundle.getString(IS_VIP_KEY);
        }
    }

    public interface OnLessonClickListener {
        void onLessonClick(long lessonId);
    }
}
