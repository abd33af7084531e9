/*
 * Shows the lessons of one book unit at a time as a horizontal row of cards for the child passed
 * in the arguments. initData starts the presenter with onSeek; its callback stores the units bean
 * and calls onTick, and onUnitsLoaded fills unitList, picks the unit and lesson to show and
 * rebinds the adapter. Scrolling past either edge of the row switches to the neighbouring unit,
 * and tapping the unit name opens a picker. Lesson cards open follow-read, score or
 * classmate-listening screens, whose results come back through onActivityResult, where most
 * successful returns call onTick again to refresh.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.bean.LessonBean;
import com.up360.parents.android.bean.SpokenEnglishUnitsBean;
import com.up360.parents.android.bean.UnitBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.FontUtil;
import unnamed.ReadingMachineListener;
import unnamed.ReadingMachinePresenter;
import com.lidroid.xutils.ViewUtils;

public class SpokenEnglishFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.unit_name)
    public TextView unitNameView;
    @ViewInject(R.id.lessons)
    public UPHorizontalScrollView lessonsScroll;
    @ViewInject(R.id.restart_loading_layout)
    public RelativeLayout loadingLayout;
    @ViewInject(R.id.restart_loading)
    public TextView restartLoading;

    /**
     * Request codes tell onActivityResult which screen returned; requestRevise is shared by both
     * follow-read launches, so a normal exercise and a reread both refresh on RESULT_OK.
     */
    public final int requestUnit = 1;
    public final int requestRevise = 2;
    public final int requestScore = 3;
    public final int requestListen = 4;
    /**
     * centerRatio is passed to setAdapterWithStyle on every rebind; itemWidthRatio sets the scroll
     * view's item width and each card's width, e.g. a 1080 px screen gives cards of (int) (1080 *
     * 0.85) = 918 px.
     */
    public final float centerRatio = 0.20f;
    public final float itemWidthRatio = 0.85f;

    public long bookId;
    public int screenWidth;
    public int densityScale;
    public float density;

    public UserInfoBean child;
    public SpokenEnglishUnitsBean unitsBean;
    public ArrayList<UnitBean> unitList;

    /**
     * Stays -1 until the first non-empty load; while unitList is empty the edge callbacks only
     * snap back, since -1 > 0 and -1 < size() - 1 are both false.
     */
    public int currentUnitIndex = -1;

    public LessonAdapter lessonAdapter;
    public ReadingMachinePresenter presenter;
    /**
     * -1 means no pending card; any other value is the card position that onUnitsLoaded reopens
     * once in the current unit before resetting it to -1.
     */
    public int selectedLesson = -1;        // 用来标记听同学读用

    public static SpokenEnglishFragment newInstance(UserInfoBean userInfo, long bookId, int width, float density) {
        Bundle bundle = new Bundle();
        bundle.putLong("book_id", bookId);
        bundle.putSerializable("child", userInfo);
        bundle.putInt("screen_width", width);
        bundle.putFloat("density", density);

        SpokenEnglishFragment fragment = new SpokenEnglishFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setListeners() {
        unitNameView.setOnClickListener(this);
        restartLoading.setOnClickListener(this);
        lessonsScroll.setListener(new UPHorizontalScrollView.ScrollEdgeListener() {
            @Override
            public void onReachStart() {
                // Scrolling past the start moves to the previous unit and lands on its last
                // lesson, so the motion continues backward; at the first unit it only snaps to the
                // nearest card.
                if (currentUnitIndex > 0) {
                    currentUnitIndex--;
                    unitNameView.setText(unitList.get(currentUnitIndex).getUnitName());
                    lessonAdapter.clearTo(unitList.get(currentUnitIndex).getLessons());
                    lessonsScroll.setAdapterWithStyle(lessonAdapter, unitList.get(currentUnitIndex).getLessons().size() - 1, densityScale, centerRatio);
                } else {
                    lessonsScroll.scrollToNearestItem();
                }
            }

            @Override
            public void next() {
                // Scrolling past the end moves to the next unit starting at its first lesson; at
                // the last unit it snaps back.
                if (currentUnitIndex < unitList.size() - 1) {
                    currentUnitIndex++;
                    unitNameView.setText(unitList.get(currentUnitIndex).getUnitName());
                    lessonAdapter.clearTo(unitList.get(currentUnitIndex).getLessons());
                    lessonsScroll.setAdapterWithStyle(lessonAdapter, 0, densityScale, centerRatio);
                } else {
                    lessonsScroll.scrollToNearestItem();
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void initData() {
        // The presenter reports to unitsCallback; onSeek needs child to be non-null here, so the
        // arguments must have carried it.
        presenter = new ReadingMachinePresenter(context, unitsCallback);

        lessonAdapter = new LessonAdapter(context);
        lessonsScroll.setScaleAndWidth(itemWidthRatio, screenWidth);

        presenter.onSeek(bookId, child.getUserId());

        unitNameView.setTypeface(FontUtil.getRegularTypeface(context));
    }

    @SuppressLint("NewApi")
    public ReadingMachineListener unitsCallback = new ReadingMachineListener() {
        @Override
        public void onLoadingStart() {
            if (loadingLayout.getVisibility() == View.GONE) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onUnitsBeanLoaded(SpokenEnglishUnitsBean data) {
            // The bean is kept for the unit picker and the lesson launches (service code, VIP
            // flag, per-unit free flag); onTick takes the child id first and the book id second,
            // the reverse of onSeek.
            unitsBean = data;
            presenter.onTick(child.getUserId(), bookId);
        }

        @Override
        public void onUnitsLoaded(ArrayList<UnitBean> list) {
            // The loading layout is hidden before the empty check, so a null or empty result
            // clears it but keeps the units and cards already on screen.
            if (loadingLayout.getVisibility() == View.VISIBLE) {
                loadingLayout.setVisibility(View.GONE);
            }

            if (null == list || list.size() == 0) {
                return;
            }

            unitList.clear();
            if (null != list) {
                unitList.addAll(list);
            }

            int currentLesson = 0;
            int currentUnit = 0;
            // Without a pending card the position comes from server flags: the first unit with
            // current == 1 that also holds a lesson with current == 1. For units [flag 0, flag 1
            // with lesson flags 0,1,0] this gives unit 1, lesson 1; with no match both stay 0.
            if (selectedLesson == -1) {
                // 第一个标记为当前的单元中当前的课
                findCurrent:
                for (int i = 0; i < unitList.size(); i++) {
                    UnitBean unitBean = unitList.get(i);
                    if (unitBean.getCurrent() == 1) {
                        for (int j = 0; j < unitBean.getLessons().size(); j++) {
                            LessonBean lessonBean = unitBean.getLessons().get(j);
                            if (lessonBean.getCurrent() == 1) {
                                currentUnit = i;
                                currentLesson = j;
                                break findCurrent;
                            }
                        }
                    }
                }

                currentUnitIndex = currentUnit;
            } else {
                // After a listen round trip the unit in currentUnitIndex and the saved card
                // position are reused once, and the reset lets later loads follow the server flags
                // again.
                currentLesson = selectedLesson;
                currentUnit = currentUnitIndex;
                selectedLesson = -1;
            }

            unitNameView.setText(unitList.get(currentUnit).getUnitName());
            lessonAdapter.clearTo(unitList.get(currentUnit).getLessons());
            lessonsScroll.setAdapterWithStyle(lessonAdapter, currentLesson, densityScale, centerRatio);
        }
    };

    public SpokenEnglishFragment() {
        unitList = new ArrayList<>();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            child = (UserInfoBean) bundle.getSerializable("child");
            bookId = bundle.getLong("book_id");
            screenWidth = bundle.getInt("screen_width");
            density = bundle.getFloat("density");
            // densityScale keeps one decimal of the density as an int, truncating: 2.75 gives 27
            // and 3.0 gives 30.
            densityScale = (int) (density * 10);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ui_readingmachine_spoken_english_fragment, container, false);

        // Views are injected before init() so the annotated fields are non-null in anything it
        // runs.
        ViewUtils.inject(this, view);

        init();

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.unit_name: {
                Intent intent = new Intent(context, SelectUnitsActivity.class);
                // Opening the unit picker needs unitsBean, so a tap before the first successful
                // load does nothing.
                if (null == unitsBean) {
                    break;
                }
                intent.putExtra("units", unitsBean.getUnits());
                intent.putExtra("index", currentUnitIndex);
                startActivityForResult(intent, requestUnit);
                break;
            }

            case R.id.restart_loading: {
                // Retry repeats only the onTick request, not onSeek.
                presenter.onTick(child.getUserId(), bookId);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestUnit) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A missing unitId gives -1, which matches no unit; a match is shown from its
                // first lesson, and since the loop does not stop, the last of any duplicate ids
                // wins.
                long unitId = data.getLongExtra("unitId", -1);
                if (unitList != null && unitList.size() > 0) {
                    for (int i = 0; i < unitList.size(); i++) {
                        if (unitList.get(i).getUnitId() == unitId) {
                            unitNameView.setText(unitList.get(i).getUnitName());
                            lessonAdapter.clearTo(unitList.get(i).getLessons());
                            currentUnitIndex = i;
                            lessonsScroll.setAdapterWithStyle(lessonAdapter, 0, densityScale, centerRatio);
                        }
                    }
                }
            }
        } else if (requestCode == requestRevise) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.onTick(child.getUserId(), bookId);
            }
        } else if (requestCode == requestScore) {
            // 成绩单页面选择重读
            if (resultCode == 1) {
                // resultCode 1 is distinct from RESULT_OK (-1): it reopens follow-read for the
                // returned lesson with reread set, under requestRevise so its own OK result also
                // refreshes.
                if (null != data) {
                    long lessonId = data.getLongExtra("lesson_id", 0);
                    Intent intent = new Intent(context, FollowReadActivity.class);
                    intent.putExtra("lesson_id", lessonId);
                    intent.putExtra("service_code", unitsBean.getServiceCode());
                    intent.putExtra("child", child);
                    intent.putExtra("reread", true);
                    intent.putExtra("isVip", unitsBean.getIsVip());
                    intent.putExtra("isFree", ((UnitBean) unitsBean.getUnits().get(currentUnitIndex)).getIsFree());
                    startActivityForResult(intent, requestRevise);
                }
            } else if (resultCode == Activity.RESULT_OK) {
                presenter.onTick(child.getUserId(), bookId);
            }
        } else if (requestCode == requestListen) {
            // On OK selectedLesson stays set so the reload returns to the listened card; otherwise
            // it is cleared because no reload will use it.
            if (resultCode == Activity.RESULT_OK) {
                presenter.onTick(child.getUserId(), bookId);
            } else {
                selectedLesson = -1;
            }
        }
    }

    public class LessonAdapter extends AdapterBase<LessonBean> {
        public LessonAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(final int position, View convertView, ViewGroup parent) {
            final LessonViewHolder holder;
            if (null == convertView) {
                holder = new LessonViewHolder();
                convertView = inflater.inflate(R.layout.activity_ui_rm_spoken_english_fragment_lesson_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.scoreBgView = (ImageView) convertView.findViewById(R.id.score_bg);
                holder.scoreView = (TextView) convertView.findViewById(R.id.score);
                holder.exerciseButton = (TextView) convertView.findViewById(R.id.exercise);
                holder.listenButton = (TextView) convertView.findViewById(R.id.listen);
                holder.noteView = (TextView) convertView.findViewById(R.id.note);
                convertView.setLayoutParams(new RelativeLayout.LayoutParams((int) (screenWidth * itemWidthRatio), ViewGroup.LayoutParams.WRAP_CONTENT));
                convertView.setTag(holder);
            } else {
                holder = (LessonViewHolder) convertView.getTag();
            }

            final LessonBean lesson = getItem(position);
            holder.titleView.setText(lesson.getLessonName());
            // An empty score means no score yet: the badge is blank and the button opens
            // follow-read; otherwise the score shows and the button opens the score report.
            if (TextUtils.isEmpty(lesson.getScore())) {
                holder.scoreBgView.setImageResource(R.drawable.rm_lesson_score_no);
                holder.scoreView.setText("");
                holder.exerciseButton.setText("开始练习");
            } else {
                holder.scoreBgView.setImageResource(R.drawable.rm_lesson_score);
                holder.scoreView.setText(lesson.getScore());
                holder.exerciseButton.setText("成绩单");
            }

            // The flower note stays blank for a null, empty or "0" count.
            if ("0".equals(lesson.getFlowerCount()) || TextUtils.isEmpty(lesson.getFlowerCount())) {
                holder.noteView.setText("");
            } else {
                holder.noteView.setText("收到" + lesson.getFlowerCount() + "朵鲜花");
            }

            holder.exerciseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(lesson.getScore())) {
                        Intent intent = new Intent(context, FollowReadActivity.class);
                        intent.putExtra("service_code", unitsBean.getServiceCode());
                        intent.putExtra("lesson_id", lesson.getLessonId());
                        intent.putExtra("child", child);
                        // The free flag is read from the unit at currentUnitIndex in
                        // unitsBean.getUnits(), not from unitList.
                        intent.putExtra("isFree", ((UnitBean) unitsBean.getUnits().get(currentUnitIndex)).getIsFree());
                        intent.putExtra("isVip", unitsBean.getIsVip());
                        startActivityForResult(intent, requestRevise);
                    } else {
                        Intent intent = new Intent(context, ScoreActivity.class);
                        intent.putExtra("child", child);
                        intent.putExtra("lesson_id", lesson.getLessonId());
                        intent.putExtra("service_code", unitsBean.getServiceCode());
                        intent.putExtra("isFree", ((UnitBean) unitsBean.getUnits().get(currentUnitIndex)).getIsFree());
                        intent.putExtra("isVip", unitsBean.getIsVip());
                        startActivityForResult(intent, requestScore);
                    }
                }
            });

            holder.listenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is saved before leaving so a successful listen reloads back to
                    // this card; tapping the note does the same.
                    selectedLesson = position;
                    Intent intent = new Intent(context, ListenClassmateActivity.class);
                    intent.putExtra("lessonId", lesson.getLessonId());
                    intent.putExtra("child", child);
                    startActivityForResult(intent, requestListen);
                }
            });

            holder.noteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedLesson = position;
                    Intent intent = new Intent(context, ListenClassmateActivity.class);
                    intent.putExtra("lessonId", lesson.getLessonId());
                    intent.putExtra("child", child);
                    startActivityForResult(intent, requestListen);
                }
            });

            return convertView;
        }

        public class LessonViewHolder {
            /**
             * Caches the card's child views so findViewById runs once per inflated card.
             */
            public TextView titleView;
            public ImageView scoreBgView;
            public TextView scoreView;
            public TextView exerciseButton;
            public TextView listenButton;
            public TextView noteView;
        }
    }
}
