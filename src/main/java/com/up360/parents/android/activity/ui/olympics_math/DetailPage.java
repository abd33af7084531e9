/*
 * Shows the detail screen for one math-olympiad lesson: it reads lessonId and studentUserId from
 * the launch extras, asks HomeworkRequests for the lesson, and lessonCallback fills the header,
 * the VIP/free badge, the video list and either the start button or the score line. Clicks open
 * the VIP page, the homework web view, the score page or a video page, each under its own request
 * code. onActivityResult maps each child's result code to a reload, a score refresh, a new
 * practice run or an immediate finish. The resultCode field collects what this screen reports
 * back, and every exit path passes through finishWithResult.
 */
package com.up360.parents.android.activity.ui.olympics_math;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.MathOlympiadLessonBean;
import com.up360.parents.android.bean.MathOlympiadScoreBean;
import com.up360.parents.android.bean.MathOlympiadVideoBean;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import unnamed.PraxisHelper;
import com.lidroid.xutils.ViewUtils;

public class DetailPage extends PermissionBaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult; onActivityResult tells the child screens apart
     * only by these values, so each screen needs a distinct number.
     */
    public final int vipRequestCode = 1;
    public final int homeworkRequestCode = 2;
    public final int scoreRequestCode = 3;
    public final int videoRequestCode = 4;
    /**
     * Value handed to setResult on exit. It starts at 0, becomes -1 after a reload caused by new
     * progress, and becomes 2 when a VIP page or child screen asks this screen to close. The
     * onActivityResult parameter shadows this name, so writes there use this.resultCode.
     */
    public int resultCode = 0;
    public long studentUserId = 0;
    public long lessonId = 0;
    public HomeworkRequests lessonPresenter;
    public VideoAdapter videoAdapter;
    /**
     * Last lesson delivered by lessonCallback; it is read by the VIP click handler and
     * openVipPage.
     */
    public MathOlympiadLessonBean lessonBean;
    /**
     * Each load rewrites every header view and replaces the adapter's items with the lesson's
     * videos. A reload after a child screen therefore refreshes counts, badges and finished
     * colours.
     */
    public HomeworkRequestsCallback lessonCallback = new HomeworkRequestsCallback() {
        @Override
        public void onLessonLoaded(MathOlympiadLessonBean data) {
            lessonBean = data;
            unitNameView.setText(data.getUnitName());
            lessonNameView.setText(data.getLessonName());
            contentVideoCntView.setText("视频 " + data.getContentVideoCnt());
            questionVideoCntView.setText("解析 " + data.getQuestionVideoCnt());
            learnedCountView.setText(data.getLearnedPersonCnt() + "人已学");
            videoAdapter.clearTo(data.getVideos());
            // isVip "1" hides both the VIP button and the free icon. Otherwise a free lesson shows
            // only the free icon, and any other lesson shows only the VIP button.
            if ("1".equals(data.getIsVip())) {
                vipView.setVisibility(View.GONE);
                freeIconView.setVisibility(View.GONE);
            } else if (data.isFree()) {
                vipView.setVisibility(View.GONE);
                freeIconView.setVisibility(View.VISIBLE);
            } else {
                vipView.setVisibility(View.VISIBLE);
                freeIconView.setVisibility(View.GONE);
            }
            // The correct count is derived as questionCnt minus errorCnt, e.g. 10 questions with 3
            // errors shows 7 right and 3 wrong.
            if (data.isFinished()) {
                finishedLayout.setVisibility(View.VISIBLE);
                unfinishedButton.setVisibility(View.GONE);
                showScore(data.getQuestionCnt() - data.getErrorCnt(), data.getErrorCnt());
            } else {
                finishedLayout.setVisibility(View.GONE);
                unfinishedButton.setVisibility(View.VISIBLE);
            }
        }
    };
    @ViewInject(R.id.list)
    public ListView listView;
    @ViewInject(R.id.unit_name)
    public TextView unitNameView;
    @ViewInject(R.id.lesson_name)
    public TextView lessonNameView;
    @ViewInject(R.id.video_type1)
    public TextView contentVideoCntView;
    @ViewInject(R.id.video_type2)
    public TextView questionVideoCntView;
    @ViewInject(R.id.free)
    public ImageView freeIconView;
    @ViewInject(R.id.learned_person_cnt)
    public TextView learnedCountView;
    @ViewInject(R.id.vip)
    public TextView vipView;
    @ViewInject(R.id.unfinished)
    public TextView unfinishedButton;
    @ViewInject(R.id.finished)
    public View finishedButton;
    @ViewInject(R.id.finished_layout)
    public View finishedLayout;
    @ViewInject(R.id.score)
    public TextView scoreView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_olympics_math_detailpage);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void initData() {
        // The adapter is attached before the request is issued so the callback has a list to fill.
        // With no extras, no request is sent and the views keep their layout defaults.
        videoAdapter = new VideoAdapter(context);
        listView.setAdapter(videoAdapter);

        lessonPresenter = new HomeworkRequests(context, lessonCallback);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lessonId = bundle.getLong("lessonId");
            studentUserId = bundle.getLong("studentUserId");
            lessonPresenter.getMathOlympiadLessonDetail(studentUserId, lessonId);
        }
    }

    @Override
    public void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's items come from VideoAdapter, so the cast to MathOlympiadVideoBean
                // matches what it holds.
                MathOlympiadVideoBean item = (MathOlympiadVideoBean) parent.getItemAtPosition(position);
                playVideo(item);
            }
        });
        vipView.setOnClickListener(this);
        unfinishedButton.setOnClickListener(this);
        finishedButton.setOnClickListener(this);
        scoreView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.vip:
                // The VIP page opens only for a lesson that is neither VIP nor free; otherwise the
                // tap does nothing.
                if (!lessonBean.isVip() && !lessonBean.isFree()) {
                    openVipPage();
                }
                break;
            // Both buttons start the same practice run; the finished state only changes which one
            // is visible.
            case R.id.finished:
            case R.id.unfinished:
                startHomework();
                break;
            case R.id.score:
                intent = new Intent(context, ScorePage.class);
                intent.putExtra("studentUserId", studentUserId);
                intent.putExtra("lessonId", lessonId);
                startActivityForResult(intent, scoreRequestCode);
                break;
        }
    }

    @Override
    public void backBtnOnclick(View view) {
        finishWithResult();
    }

    @Override
    public void loadViewLayout() {
        setTitleText("数学思维课");
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On RESULT_OK from the VIP page, the screen closes and reports 2.
        if (requestCode == vipRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // 开通 vip 返回
                this.resultCode = 2;
                finishWithResult();
            }
        } else if (requestCode == scoreRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                finishedLayout.setVisibility(View.VISIBLE);
                unfinishedButton.setVisibility(View.GONE);
                MathOlympiadScoreBean bean = (MathOlympiadScoreBean) intent.getSerializableExtra("score_detail");
                if (bean != null) {
                    showScore(bean.getQuestionCnt() - bean.getErrorCnt(), bean.getErrorCnt());
                }
            } else if (resultCode == 2) {
                // 再练一次
                finishedLayout.setVisibility(View.VISIBLE);
                unfinishedButton.setVisibility(View.GONE);
                MathOlympiadScoreBean bean = (MathOlympiadScoreBean) intent.getSerializableExtra("score_detail");
                if (bean != null) {
                    showScore(bean.getQuestionCnt() - bean.getErrorCnt(), bean.getErrorCnt());

                    startHomework();
                }
            } else if (resultCode == 3) {
                this.resultCode = -1;
                lessonPresenter.getMathOlympiadLessonDetail(studentUserId, lessonId);
            } else if (resultCode == 4) {
                this.resultCode = 2;
                finishWithResult();
            }
        } else if (requestCode == videoRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                this.resultCode = -1;
                lessonPresenter.getMathOlympiadLessonDetail(studentUserId, lessonId);
            } else if (resultCode == 2) {
                this.resultCode = 2;
                finishWithResult();
            }
        } else if (requestCode == homeworkRequestCode) {
            // The lesson is reloaded for every homework result, so the finished layout and score
            // reflect the run just done. Result 2 additionally opens the score page, whose result
            // returns through the score branch above.
            lessonPresenter.getMathOlympiadLessonDetail(studentUserId, lessonId);
            if (resultCode == 2) {
                // 查看完整成绩单
                Intent intent2 = new Intent(context, ScorePage.class);
                intent2.putExtra("studentUserId", studentUserId);
                intent2.putExtra("lessonId", lessonId);
                startActivityForResult(intent2, scoreRequestCode);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * The back button, system back and the close-requesting results all end here, so the caller
     * always receives the current resultCode.
     */
    private void finishWithResult() {
        setResult(resultCode);
        finish();
    }

    private void startHomework(){
        // Without storage permission, storageTask is called and no homework screen is launched in
        // this call.
        if (!hasStoragePermission()) {
            storageTask();
        } else {
            // The lesson is sent as a homework with subject "2" and its lessonId as the homework
            // id. If PraxisHelper yields no class, nothing is opened.
            HomeworkBean bean = new HomeworkBean();
            bean.setSubject("2");
            bean.setHomeworkId(lessonId);
            Class homeworkCls = PraxisHelper.getHomeworkWebViewClass(mSPU, context);
            if (homeworkCls != null) {
                Intent intent = new Intent(context, homeworkCls);
                intent.putExtra("studentUserId", studentUserId);
                intent.putExtra("homework", bean);
                intent.putExtra("module", "math-olympiad");
                intent.putExtra("type", "practice-auto");
                intent.putExtra("isQuestionBoard", true);
                startActivityForResult(intent, homeworkRequestCode);
            }
        }
    }

    /**
     * Builds "成绩：对 N 题 错 M 题" and enlarges and colours both numbers. For ok 7 and error 3 the
     * string has length 14. The first number runs from index 5, just past "成绩：对 ", to indexOf(" 题
     * 错 ") = 6. The second starts 5 characters after that, at 11, and ends at length-2 = 12,
     * before the trailing " 题". indexOf keeps the ranges right for multi-digit counts.
     */
    private void showScore(int ok, int error) {
        String str = "成绩：对 " + ok + " 题 错 " + error + " 题";
        SpannableString ss = new SpannableString(str);
        // 文字大小
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(18, true);
        ss.setSpan(span, 5, str.indexOf(" 题 错 "), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 文字颜色
        ForegroundColorSpan span2 = new ForegroundColorSpan(0xff47cf5b);
        ss.setSpan(span2, 5, str.indexOf(" 题 错 "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 文字大小
        AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(18, true);
        ss.setSpan(span3, str.indexOf(" 题 错 ") + 5, str.length()-2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 文字颜色
        ForegroundColorSpan span4 = new ForegroundColorSpan(Color.parseColor("#fc6156"));
        ss.setSpan(span4, str.indexOf(" 题 错 ") + 5, str.length()-2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreView.setText(ss);
    }

    private void openVipPage() {
        // Passes the lesson's service code; a RESULT_OK from this page comes back under
        // vipRequestCode and closes this screen.
        VipOpenPrivilegeActivity.start(this, studentUserId, -1L, lessonBean.getServiceCode(), vipRequestCode);
    }

    private void playVideo(MathOlympiadVideoBean item) {
        // The video id is sent as a string along with the type; the video page's result returns
        // under videoRequestCode.
        VideoPage.start(this, studentUserId, String.valueOf(item.getVideoId()), item.getType(), videoRequestCode);
    }

    /**
     * Renders each video row using the ViewHolder pattern: the holder is stored as the row's tag
     * and reused when the list recycles the row.
     */
    public class VideoAdapter extends AdapterBase<MathOlympiadVideoBean> {

        public VideoAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_ui_olympics_math_detailpage_item, null);
                holder.typeView = (TextView) convertView.findViewById(R.id.type);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.topLineView = convertView.findViewById(R.id.line1);
                holder.bottomLineView = convertView.findViewById(R.id.line2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MathOlympiadVideoBean item = getItem(position);

            // Type "1" is labelled 视频 with the green outline and text colour; every other type is
            // labelled 解析 in blue.
            holder.typeView.setText("1".equals(item.getType()) ? "视频" : "解析");
            holder.typeView.setBackgroundResource("1".equals(item.getType()) ? R.drawable.round_corner_green_stroke_radius2 : R.drawable.round_corner_blue_stroke_radius2);
            holder.typeView.setTextColor("1".equals(item.getType()) ? 0xff47cf5b : 0xff557fcd);
            holder.titleView.setText(item.getVideoName());
            // Finished videos get the same green used for the correct count; unfinished ones stay
            // dark grey.
            holder.titleView.setTextColor(!item.isFinished() ? 0xff333333 : 0xff47cf5b);

            // The first row hides its top connector line and the last row hides its bottom line,
            // so the line chain starts and ends at the list edges. Position 0 is checked first, so
            // a single-item list keeps its bottom line.
            if (position == 0) {
                holder.topLineView.setVisibility(View.INVISIBLE);
                holder.bottomLineView.setVisibility(View.VISIBLE);
            } else if (position == getCount() - 1) {
                holder.topLineView.setVisibility(View.VISIBLE);
                holder.bottomLineView.setVisibility(View.INVISIBLE);
            } else {
                holder.topLineView.setVisibility(View.VISIBLE);
                holder.bottomLineView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        public class ViewHolder {
            public TextView typeView, titleView;
            public View bottomLineView, topLineView;
        }
    }
}
