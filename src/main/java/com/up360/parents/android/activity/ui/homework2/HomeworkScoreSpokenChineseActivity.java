/*
 * Shows a child's spoken Chinese reading score: an overall grade picture and message, plus one
 * list row per page read, each with its own grade. The page starts from the homework passed in the
 * launching intent. When a restart was asked for, or that score is "-1" or empty, it asks
 * HomeworkPresenterImpl for the score. The IHomeworkView callback stores the reply in
 * mSChineseBean and rebinds the list; while the reply has no audios or its score is "-1", it asks
 * again every 5 seconds until the activity finishes. Each exit hands a result code back to the
 * caller: a row tap asks to re-record that page, the home link and the restart dialog pass back
 * the latest score bean, and back returns RESULT_OK.
 */
package com.up360.parents.android.activity.ui.homework2;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.HomeworkChineseReadScoreBean;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.UPUtility;
import com.up360.parents.android.utils.Utils;

import java.util.ArrayList;

/**
 * 说明：语文口语成绩的页面
 */
public class HomeworkScoreSpokenChineseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown in place of the list when a page's audio source is "0"; see the loop in initPage.
     */
    @ViewInject(R.id.spoken_chinese_score_hint)
    private TextView hint;//暂时无法评分，链接无音频

    @ViewInject(R.id.spoken_chinese_score_text)
    private TextView mScore;//成绩文字

    @ViewInject(R.id.spoken_chinese_score_img)
    private ImageView mImage;//表情图片

    /**
     * Runs while a score is pending. onOffAnimation casts its drawable to AnimationDrawable, so
     * the layout must give this view a frame animation.
     */
    @ViewInject(R.id.spoken_chinese_score_img_animation)
    private ImageView mAnimation;//表情图片动画

    @ViewInject(R.id.spoken_chinese_score_listview)
    private ListView mListView;//listView列表

    @ViewInject(R.id.spoken_chinese_score_index)
    private TextView mIndex;//回到首页

    private Button mLeftBtn;
    private TextView mTabRightButton;

    /**
     * Bound either to the homework from the intent or to a fetched score bean; getCount and
     * getView branch on which one it holds.
     */
    private ScoreAdapter mAdapter;

    /**
     * Taken from mAnimation on the first onOffAnimation call and reused after that.
     */
    private AnimationDrawable mAnimationDrawable;//表情图片动画

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes (100 MB). The product fits in an int before it widens
     * to long.
     */
    private final long MIN_MEMORY_SIZE = 100 * 1024 * 1024;//最小可用内存


    //返回值参数
    public static final int RESULT_REPETITION_PARAGRAPH = 1;//重录段落
    /**
     * Together with RESULT_REPETITION_PARAGRAPH = 1, these are the result codes the caller
     * receives through setResult; RESULT_OK on back is kept apart from them.
     */
    public static final int RESULT_BACK_INDEX = 2;//返回首页
    public static final int RESULT_BACK_RESTART = 3;//全部重录

    private HomeworkPresenterImpl mHomeworkPresenter;


    private HomeworkBean mHomework;
    private long mStudentUserId;
    private boolean mIsReStart;
    /**
     * Latest score from the presenter; it stays null until the first callback with non-null data.
     */
    private HomeworkChineseReadScoreBean mSChineseBean;

    /**
     * Presenter callback. It drives the polling: each pending reply schedules another request 5
     * seconds later.
     */
    private IHomeworkView iHomeworkView = new IHomeworkView() {
        @Override
        public void setChineseReadScore(HomeworkChineseReadScoreBean sChineseBean) {
            if (sChineseBean == null) {
                return;
            }
            mSChineseBean = sChineseBean;
            // A reply with no per-page audios counts as not ready yet, so nothing is drawn and the
            // request is repeated after 5000 ms.
            if (mSChineseBean.getReadingAudios() == null || mSChineseBean.getReadingAudios().size() <= 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            // Request arguments always come from mHomework (its audio count and
                            // read type), never from the fetched bean. userId is parsed as a long
                            // for each request.
                            mHomeworkPresenter.getChineseReadScore(Long.parseLong(userId), mHomework.getHomeworkId(), mStudentUserId,
                                    mHomework.getReadingAudios().size(), mHomework.getReadType());
                        }
                    }
                }, 5000);
                return;
            }
            // A fresh adapter per reply replaces whatever the list showed before, including the
            // one built from mHomework.
            mAdapter = new ScoreAdapter(mSChineseBean);
            mListView.setAdapter(mAdapter);
            UPUtility.setListViewHeightBasedOnChildren(mListView);
            String score = mSChineseBean.getScore();
            // Maps the overall grade: "-1" means pending (animated face, wait message, poll
            // again); "1" to "3" invite re-recording weak pages; "4" praises. Any other value
            // leaves picture and text as they were.
            if ("-1".equals(score)) {
                mImage.setImageResource(R.drawable.spoken_chinese_score_0);
                onOffAnimation(true);
                mScore.setText("评分需5-30分钟，可稍后再查看");
                // The isFinishing check inside the runnable is what ends the polling once the page
                // closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            mHomeworkPresenter.getChineseReadScore(Long.parseLong(userId), mHomework.getHomeworkId(), mStudentUserId,
                                    mHomework.getReadingAudios().size(), mHomework.getReadType());
                        }
                    }
                }, 5000);
            } else if ("1".equals(score)) {
                mImage.setImageResource(R.drawable.spoken_chinese_score_1);
                mScore.setText("你可重录评分低的段落");
                onOffAnimation(false);
            } else if ("2".equals(score)) {
                mImage.setImageResource(R.drawable.spoken_chinese_score_2);
                mScore.setText("你可重录评分低的段落");
                onOffAnimation(false);
            } else if ("3".equals(score)) {
                mImage.setImageResource(R.drawable.spoken_chinese_score_3);
                mScore.setText("你可重录评分低的段落");
                onOffAnimation(false);
            } else if ("4".equals(score)) {
                mImage.setImageResource(R.drawable.spoken_chinese_score_4);
                mScore.setText("你好棒！读的很流畅");
                onOffAnimation(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_homework2_score_spokenchinese);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        mTabRightButton = getTabRightButton();
        mLeftBtn = getLeftBtn();
    }

    @Override
    protected void setListener() {
        mIndex.setOnClickListener(this);
        mTabRightButton.setOnClickListener(this);
        mLeftBtn.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A true result means free internal storage is below 100 MB, so the re-record
                // request is refused.
                if (getAvailableInternalMemorySize()) {
                    ToastUtil.show(context, "手机内存不足");
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The row position indexes mHomework's audio list, whichever bean the adapter is
                // showing.
                HomeworkBean.ReadingAudiosBean readingAudiosBean = mHomework.getReadingAudios().get(position);
                bundle.putSerializable("readingAudiosBean", readingAudiosBean);
                if (mHomework != null) {
                    bundle.putSerializable("mHomeworkChinese", mHomework);
                }
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                // The caller receives code 1 with the page's audio bean, the whole homework and
                // the row position.
                setResult(RESULT_REPETITION_PARAGRAPH, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        setTitleText("作业成绩");
        showRightBtn("重录");
        // Extras keys read here: "mHomework", "mStudentUserId" and "isReStart".
        mHomework = (HomeworkBean) bundle.getSerializable("mHomework");
        mStudentUserId = bundle.getLong("mStudentUserId");
        mIsReStart = bundle.getBoolean("isReStart");
        mHomeworkPresenter = new HomeworkPresenterImpl(context, iHomeworkView);
        initPage();
    }

    private void initPage() {
        // Restart path: show the pending face and fetch a fresh score instead of trusting the
        // homework's stored grades.
        if (mIsReStart) {
            mImage.setImageResource(R.drawable.spoken_chinese_score_0);
            onOffAnimation(true);
            if (mHomework != null && mHomework.getHomeworkId() != 0) {
                mAdapter = null;
                mHomeworkPresenter.getChineseReadScore(Long.parseLong(userId), mHomework.getHomeworkId(), mStudentUserId,
                        mHomework.getReadingAudios().size(), mHomework.getReadType());
            }
        } else {
            // Otherwise the list shows the per-page grades already carried by the homework.
            mAdapter = new ScoreAdapter(mHomework);
            mListView.setAdapter(mAdapter);
            UPUtility.setListViewHeightBasedOnChildren(mListView);
        }
        ArrayList<HomeworkBean.ReadingAudiosBean> readingAudios = mHomework.getReadingAudios();
        // Each pass overwrites the visibility set by the one before, so the last audio's source
        // decides. For example, sources "1","0" end with the hint shown and the list gone.
        for (HomeworkBean.ReadingAudiosBean readingAudiosBean : readingAudios) {
            if ("0".equals(readingAudiosBean.getSource())) {
                mListView.setVisibility(View.GONE);
                hint.setVisibility(View.VISIBLE);
            } else {
                hint.setVisibility(View.INVISIBLE);
                mListView.setVisibility(View.VISIBLE);
            }
        }

        // An empty or "-1" overall score means grading is pending. A fetch starts only for a
        // non-zero homework id; otherwise the page just shows the pending face.
        if ("-1".equals(mHomework.getScore()) || TextUtils.isEmpty(mHomework.getScore())) {
            mImage.setImageResource(R.drawable.spoken_chinese_score_0);
            onOffAnimation(true);
            if (mHomework.getHomeworkId() != 0) {
                mHomeworkPresenter.getChineseReadScore(Long.parseLong(userId), mHomework.getHomeworkId(), mStudentUserId,
                            mHomework.getReadingAudios().size(), mHomework.getReadType());
                mAdapter = null;
            }
        } else if ("1".equals(mHomework.getScore())) {
            mImage.setImageResource(R.drawable.spoken_chinese_score_1);
            mScore.setText("你可重录评分低的段落");
            onOffAnimation(false);
        } else if ("2".equals(mHomework.getScore())) {
            mImage.setImageResource(R.drawable.spoken_chinese_score_2);
            mScore.setText("你可重录评分低的段落");
            onOffAnimation(false);
        } else if ("3".equals(mHomework.getScore())) {
            mImage.setImageResource(R.drawable.spoken_chinese_score_3);
            mScore.setText("你可重录评分低的段落");
            onOffAnimation(false);
        } else if ("4".equals(mHomework.getScore())) {
            mImage.setImageResource(R.drawable.spoken_chinese_score_4);
            mScore.setText("你好棒！读的很流畅");
            onOffAnimation(false);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * The two-argument AlertDialog.Builder constructor and THEME_HOLO_LIGHT need API 11
     * (Honeycomb).
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.spoken_chinese_score_index:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // mSChineseBean is still null here if no score reply has arrived yet.
                bundle.putSerializable("mSChineseBean", mSChineseBean);
                intent.putExtras(bundle);
                setResult(RESULT_BACK_INDEX, intent);
                finish();
                break;
            case R.id.title_bar_back_btn:
                hintBack();
                break;
            case R.id.title_bar_right_btn:
                // The positive slot carries the "取消" label and only dismisses. The negative slot,
                // "全部重录", performs the restart after the same storage check used for row taps.
                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setTitle("提醒")
                        .setMessage("你确定要全部重录吗？")
                        .setPositiveButton("取消", null)
                        .setNegativeButton("全部重录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (getAvailableInternalMemorySize()) {
                                    ToastUtil.show(context, "手机内存不足");
                                    return;
                                }
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("mSChineseBean", mSChineseBean);
                                intent.putExtras(bundle);
                                // The caller receives code 3 with the latest score bean, again
                                // null if none has arrived.
                                setResult(RESULT_BACK_RESTART, intent);
                                finish();
                            }
                        })
                        .show().setCanceledOnTouchOutside(false);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hintBack();
        }
        // Returns false for every key, back included, so the event is still reported as unhandled
        // after hintBack has finished the page.
        return false;
    }

    private void hintBack() {
        // RESULT_OK stays distinct from the 1 to 3 codes this page uses to ask
        // for re-recording or going back home.
        setResult(RESULT_OK);
        finish();
    }


    /**
     * 成绩图片动画开关
     *
     * @param isShow
     */
    private void onOffAnimation(boolean isShow) {
        // Both branches cache the drawable first, so the animation can be stopped even if it was
        // never started.
        if (isShow) {
            if (mAnimationDrawable == null) {
                mAnimationDrawable = ((AnimationDrawable) mAnimation.getDrawable());
            }
            mAnimation.setVisibility(View.VISIBLE);
            mAnimationDrawable.start();
        } else {
            if (mAnimationDrawable == null) {
                mAnimationDrawable = ((AnimationDrawable) mAnimation.getDrawable());
            }
            mAnimation.setVisibility(View.GONE);
            mAnimationDrawable.stop();
        }
    }

    /**
     * Serves rows from either bean type; any other object gives an empty list and null items.
     */
    class ScoreAdapter extends BaseAdapter {

        private Object mObject;

        ScoreAdapter(Object obj) {
            this.mObject = obj;
        }

        @Override
        public int getCount() {
            // The count follows the held bean's own audio list, so a fetched score bean can show a
            // different number of rows than the homework.
            if (mObject instanceof HomeworkChineseReadScoreBean) {
                return ((HomeworkChineseReadScoreBean) mObject).getReadingAudios().size();
            } else if (mObject instanceof HomeworkBean) {
                return ((HomeworkBean) mObject).getReadingAudios().size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (mObject instanceof HomeworkChineseReadScoreBean) {
                return ((HomeworkChineseReadScoreBean) mObject).getReadingAudios().get(position);
            } else if (mObject instanceof HomeworkBean) {
                return ((HomeworkBean) mObject).getReadingAudios().get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_listview_score_schinese, null);
                holder.number = (TextView) convertView.findViewById(R.id.score_schinese_number);
                holder.score = (TextView) convertView.findViewById(R.id.score_schinese_score);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each branch casts getItem's result to the nested audio type of the bean it matched,
            // so the cast follows the instanceof check.
            if (mObject instanceof HomeworkChineseReadScoreBean) {
                HomeworkChineseReadScoreBean.ReadingAudiosBean audiosBean = (HomeworkChineseReadScoreBean.ReadingAudiosBean) getItem(position);
                // Page indexes are zero-based: index 0 is shown as "第 1 页".
                holder.number.setText("第 " + (audiosBean.getIndex()+1) + " 页");
                // Grades "3" and "4" are plain dark text, right-aligned. "2" gets a green rounded
                // badge, and "1" or "-1" a red one, both centred in white. Each branch sets
                // background, gravity and color so a recycled row drops its old style.
                if ("4".equals(audiosBean.getScore()) || "3".equals(audiosBean.getScore())) {
                    holder.score.setText(audiosBean.getScoreText());
                    // Color.TRANSPARENT clears a rounded background left on a recycled row.
                    holder.score.setBackgroundColor(Color.TRANSPARENT);
                    holder.score.setGravity(Gravity.RIGHT);
                    holder.score.setTextColor(Color.parseColor("#333333"));
                } else if ("2".equals(audiosBean.getScore())) {
                    holder.score.setText(audiosBean.getScoreText());
                    holder.score.setBackgroundResource(R.drawable.round_corner_green_stroke_radius20);
                    holder.score.setGravity(Gravity.CENTER);
                    holder.score.setTextColor(Color.WHITE);
                } else if ("1".equals(audiosBean.getScore()) || "-1".equals(audiosBean.getScore())) {
                    holder.score.setText(audiosBean.getScoreText());
                    holder.score.setBackgroundResource(R.drawable.round_corner_red_stroke_radius20);
                    holder.score.setGravity(Gravity.CENTER);
                    holder.score.setTextColor(Color.WHITE);
                }
            } else if (mObject instanceof HomeworkBean) {
                // The same per-page styling rules, applied to the homework bean's audio entries.
                HomeworkBean.ReadingAudiosBean audiosBean = (HomeworkBean.ReadingAudiosBean) getItem(position);
                holder.number.setText("第 " + (audiosBean.getIndex()+1) + " 页");
                if ("4".equals(audiosBean.getScore()) || "3".equals(audiosBean.getScore())) {
                    holder.score.setText(audiosBean.getScoreText());
                    holder.score.setBackgroundColor(Color.TRANSPARENT);
                    holder.score.setGravity(Gravity.RIGHT);
                    holder.score.setTextColor(Color.parseColor("#333333"));
                } else if ("2".equals(audiosBean.getScore())) {
                    holder.score.setText(audiosBean.getScoreText());
                    holder.score.setBackgroundResource(R.drawable.round_corner_green_stroke_radius20);
                    holder.score.setGravity(Gravity.CENTER);
                    holder.score.setTextColor(Color.WHITE);
                } else if ("1".equals(audiosBean.getScore()) || "-1".equals(audiosBean.getScore())) {
                    holder.score.setText(audiosBean.getScoreText());
                    holder.score.setBackgroundResource(R.drawable.round_corner_red_stroke_radius20);
                    holder.score.setGravity(Gravity.CENTER);
                    holder.score.setTextColor(Color.WHITE);
                }
            }
            return convertView;
        }
    }

    /**
     * Caches the two row TextViews on the recycled view's tag, so findViewById runs only when a
     * row is first inflated.
     */
    class ViewHolder {
        public TextView number;//第几个段落
        public TextView score;//段落分数
    }

    /**
     * 判断手机内存空间小于100M是提示用户
     */
    private boolean getAvailableInternalMemorySize() {
        // Free internal storage in bytes, as reported by Utils.
        long MemorySize = Utils.getAvailableInternalMemorySize();
        System.out.println("MIN_MEMORY_SIZE == "+100 * 1024 * 1024);
        System.out.println("MIN_MEMORY_SIZE == "+MemorySize);
        // True means low storage. For example, 80 MB free is 83,886,080 bytes, which is below
        // 104,857,600, so this returns true and callers show the "手机内存不足" toast.
        return MemorySize < MIN_MEMORY_SIZE;
    }
}
