/*
 * Shows the result section of a homework detail screen. It holds a score, up to four label/value
 * rows, an optional teacher comment with text and audio, a wrong-question link and an optional
 * advertisement strip. The constructor inflates a fixed layout into this LinearLayout and caches
 * its children, and callers then fill it through the setters. The score format must be chosen with
 * setScoreType before setText. Taps on the wrong-question link and the comment player's onPlay
 * event go to the Listener from setListener, and stopAudioPlaying stops that player.
 */
package com.up360.parents.android.activity.ui.homework2;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.homework.Homework;
import com.up360.parents.android.activity.view.AdvertiseView;
import com.up360.parents.android.bean.AdvertiseBean;
import unnamed.AppHelper;

import java.util.ArrayList;

public class HomeworkDetailBodyView  extends LinearLayout {
    private View vSeeWrongQuestion;
    private View mTeacherCommentLayout; //批注（老师评论view）布局
    private TextView mTeacherCommentText; //批注（老师评论：文字）
    private AudioPlayerViewAttachment mTeacherCommentAudio;
    private View mSpace;
    private ImageView mStandardedIcon;
    private TextView mScoreText;
    private TextView mProperty1;
    private TextView mProperty2;
    private TextView mProperty3;
    private TextView mProperty4;
    private View mParentView;
    private Listener mListener;
    /**
     * 1 renders the score in bold followed by a small unit, and 2 passes it through
     * Homework.getScoreText. Any other value leaves the score text untouched.
     */
    private int mScoreType = 1;
    private TextView mScoreHintText;

    private LinearLayout mAdLayout;
    private AdvertiseView mAdView;

    public HomeworkDetailBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated with no parent, so the layout's root size attributes are dropped. addView then
        // gives it LinearLayout default params, which makes the cast below valid, and width and
        // height are set explicitly.
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_homework_detail_body, null);
        HomeworkDetailBodyView.this.addView(mParentView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mParentView.getLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(layoutParams);

        mScoreText = (TextView) mParentView.findViewById(R.id.homework_score);
        mProperty1 = (TextView) mParentView.findViewById(R.id.property1);
        mProperty2 = (TextView) mParentView.findViewById(R.id.property2);
        mProperty3 = (TextView) mParentView.findViewById(R.id.property3);
        mProperty4 = (TextView) mParentView.findViewById(R.id.property4);

        mTeacherCommentLayout = mParentView.findViewById(R.id.teacher_comment_layout);
        mTeacherCommentText = (TextView) mParentView.findViewById(R.id.teacher_comment);
        mSpace = mParentView.findViewById(R.id.space);
        mTeacherCommentAudio = (AudioPlayerViewAttachment) mParentView.findViewById(R.id.teacher_comment_audio);
        // The listener is null-checked when the event fires, since setListener may come after
        // construction or never.
        mTeacherCommentAudio.setListener(new AudioPlayerViewAttachment.AttachmentPlayListener() {
            @Override
            public void onPlay() {
                if (mListener != null) {
                    mListener.onPlay();
                }
            }
        });

        vSeeWrongQuestion = mParentView.findViewById(R.id.see_wrong_questions);
        vSeeWrongQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.see();
                }
            }
        });

        mStandardedIcon  = (ImageView) mParentView.findViewById(R.id.standarded_icon);

        mScoreHintText = (TextView) mParentView.findViewById(R.id.score_hint);

        mAdLayout = (LinearLayout) mParentView.findViewById(R.id.ll_homework_ads);
        mAdView = (AdvertiseView) mParentView.findViewById(R.id.homework_ads);
    }

    public void setScoreType(int scoreType) {
        mScoreType = scoreType;
    }

    /**
     * mScoreType is read here, so setScoreType must come first. Each label is grey with a colon
     * appended and each value is dark. For example, teacher "A" and submitTime "B" render as A：B.
     */
    public void setText(String score, String teacher, String submitTime, String className, String questionNum, boolean showWrongQuestion) {
        if (mScoreType == 1) {
            mScoreText.setText(Html.fromHtml("<B>" + score + "</B><small>分</small>"));
        } else if (mScoreType == 2) {
            mScoreText.setText(Html.fromHtml("<B>" + Homework.getScoreText(score) + "</B>"));
        }
        mProperty1.setText(Html.fromHtml("<font color=\"#999999\">" + teacher + "：</font>" +
                "<font color=\"#333333\">" + submitTime + "</font>"));
        mProperty2.setText(Html.fromHtml("<font color=\"#999999\">" + className + "：</font>" +
                "<font color=\"#333333\">" + questionNum + "</font>"));
        if (showWrongQuestion) {
            vSeeWrongQuestion.setVisibility(VISIBLE);
        } else {
            vSeeWrongQuestion.setVisibility(GONE);
        }
    }

    /**
     * Adds a third label/value row on top of the six-argument overload. The shorter overload never
     * hides this row, so once shown it stays visible.
     */
    public void setText(String score, String teacher, String submitTime, String className, String questionNum, String property3, String property4, boolean showWrongQuestion) {
        setText(score, teacher, submitTime, className, questionNum, showWrongQuestion);
        mProperty3.setText(Html.fromHtml("<font color=\"#999999\">" + property3 + "：</font>" +
                "<font color=\"#333333\">" + property4 + "</font>"));
        mProperty3.setVisibility(VISIBLE);
    }

    /**
     * Builds on the eight-argument overload, so all four rows end up set and visible.
     */
    public void setText(String score, String teacher, String submitTime, String className, String questionNum, String property3, String property4, String property5, String property6, boolean showWrongQuestion) {
        setText(score, teacher, submitTime, className, questionNum, property3, property4, showWrongQuestion);
        mProperty4.setText(Html.fromHtml("<font color=\"#999999\">" + property5 + "：</font>" +
                "<font color=\"#333333\">" + property6 + "</font>"));
        mProperty4.setVisibility(VISIBLE);
    }

    /**
     * A null or empty list hides the whole ad area. Otherwise the ads go to AdvertiseView with the
     * fixed values 750 and 150 and the space code. A click opens an in-app module by its code when
     * the ad has an empty URL, and otherwise opens the URL as a web page.
     */
    public void setAds(final Activity activity, final long studentUserId, ArrayList<AdvertiseBean> advertiseBeanList, long spaceCode) {
        if (advertiseBeanList != null && advertiseBeanList.size() != 0) {
            mAdView.setData(advertiseBeanList, 750, 150, spaceCode, false);
            mAdLayout.setVisibility(View.VISIBLE);
            mAdView.setCallback(new AdvertiseView.OnAdvertiseClickListener() {
                @Override
                public void onAdvertiseClick(AdvertiseBean ad) {
                    if (TextUtils.isEmpty(ad.getUrl())) {
                        // 打开模块
                        AppHelper.openModuleWithId(activity, ad.getModuleCode(), studentUserId);
                    } else {
                        // 打开链接
                        AppHelper.openWebPage(activity, ad.getUrl(), ad.getName(), ad.getParams());
                    }
                }
            });
        } else {
            mAdLayout.setVisibility(View.GONE);
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }


    /**
     * Each part is shown only when present: text when it is non-empty, and audio when it has a URL
     * and a non-zero length. The layout appears if either is present, and nothing here hides it
     * again. When both exist, mSpace is set INVISIBLE, so it keeps its room but draws nothing.
     */
    public void setTeacherComment(String teacherCommentText, String teacherCommentAudioUrl, int teacherCommentAudioLength) {
        if (!TextUtils.isEmpty(teacherCommentText)) {
            mTeacherCommentLayout.setVisibility(VISIBLE);
            mTeacherCommentText.setText(teacherCommentText);
            mTeacherCommentText.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(teacherCommentAudioUrl) && teacherCommentAudioLength != 0) {
            mTeacherCommentLayout.setVisibility(VISIBLE);
            mTeacherCommentAudio.setAudioPath(teacherCommentAudioUrl, teacherCommentAudioLength);
            mTeacherCommentAudio.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(teacherCommentText)) {
                mSpace.setVisibility(INVISIBLE);
            }
        }
    }

    public void stopAudioPlaying() {
        mTeacherCommentAudio.stop();
    }

    public void setStandardedVisible() {
        mStandardedIcon.setVisibility(VISIBLE);
    }

    public void setScoreHintVisible() {
        mScoreHintText.setVisibility(VISIBLE);
    }

    /**
     * Setting the hint text also makes the hint visible.
     */
    public void setScoreHintText(String hintText) {
        mScoreHintText.setText(hintText);
        setScoreHintVisible();
    }

    /**
     * Setting the hint colour also makes the hint visible, even if no text was set.
     */
    public void setScoreHintColor(int color) {
        mScoreHintText.setTextColor(color);
        setScoreHintVisible();
    }

    /**
     * see fires when the wrong-question link is tapped, and onPlay when the comment audio player
     * reports onPlay.
     */
    public interface Listener {
        void see();

        void onPlay();
    }

}
