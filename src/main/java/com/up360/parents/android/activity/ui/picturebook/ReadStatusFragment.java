/*
 * Shows the reading status of one picture book for one student and starts the reading, exercise
 * and score screens from it. The book and student id come from the arguments set by newInstance,
 * and later reloads arrive through setPictureBook from ReadStatusActivity. bindData2 maps the
 * book's flags onto the views. A tap on read, practice or the answer row first sends a VIP or
 * trial check through HomeworkRequests and stores a pending action; vipCallback then runs
 * performAction when access is granted, or shows OpenVipPopWindow when it is not. Results from the
 * started screens come back to onActivityResult, which reloads the detail through the host
 * activity and marks the activity result OK.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.activity.ui.newvip.OpenVipPopWindow;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.bean.ExperienceVipBean;
import com.up360.parents.android.bean.NVIPPayRemindBean;
import com.up360.parents.android.bean.PictureBookBean;
import com.up360.parents.android.bean.TopicBean;

import java.util.ArrayList;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.DensityUtils;
import unnamed.HomeworkRequests;
import unnamed.ImageLoader;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class ReadStatusFragment extends BaseFragment implements View.OnClickListener {

    public static final String ARG_PICTURE_INFO = "picture_info";
    public static final String ARG_STUDENT_ID = "student_id";

    public static final int REQUEST_VIP_OPEN = 1105;

    public PictureBookBean pictureBook;
    /**
     * Set to "1" once a read returns successfully; this lets practice go ahead and marks the book
     * as read on the next read tap, even before the reloaded detail carries readFlag "1".
     */
    public String readDone = "0";//读完绘本
    /**
     * Holds one of the ACTION_ constants; performAction reads it when an access check answers, and
     * its initial 0 matches none of them.
     */
    public int pendingAction;
    /**
     * Request codes for the reading, exercise and score screens, matched in onActivityResult.
     */
    public static final int REQUEST_CHECK_PICTURE = 1107;

    public static final int REQUEST_DO_EXERCISE = 1108;
    public static final int REQUEST_SCORE_PAGE = 1109;
    /**
     * Tags that tell performAction which screen to open after an access check passes.
     */
    public final int ACTION_EXERCISE = 883;
    public final int ACTION_READ = 884;
    public final int ACTION_ANSWER = 885;

    public ImageLoader imageLoader;
    public OpenVipPopWindow vipPopWindow;

    @ViewInject(R.id.rl_picture_book_status_info)
    public RelativeLayout infoLayout;

    @ViewInject(R.id.iv_picture_book_status_img)
    public ImageView mCoverImage;

    @ViewInject(R.id.tv_picture_book_status_name)
    public TextView mNameTextView;

    @ViewInject(R.id.tv_picture_book_status_count)
    public TextView mCountTextView;

    @ViewInject(R.id.tv_picture_book_status_topic)
    public TextView mTopicTextView;

    @ViewInject(R.id.ll_picture_book_status_tags)
    public LinearLayout mTagsLayout;

    @ViewInject(R.id.iv_picture_book_status_read)
    public ImageView mReadButton;

    @ViewInject(R.id.iv_picture_book_status_gift)
    public ImageView mGiftButton;

    @ViewInject(R.id.ll_picture_book_status_answer_info)
    public LinearLayout answerLayout;

    @ViewInject(R.id.ll_picture_book_status_info)
    public LinearLayout mInfoLayout1;

    @ViewInject(R.id.iv_picture_book_status_practice)
    public ImageView practiceButton;
    @ViewInject(R.id.rl_picture_book_status_practice)
    public RelativeLayout practiceLayout;

    @ViewInject(R.id.iv_picture_book_status_detail)
    public ImageView detailButton;

    @ViewInject(R.id.tv_picture_book_status_score)
    public TextView scoreTextView;

    @ViewInject(R.id.tv_picture_book_status_grade)
    public TextView gradeTextView;

    @ViewInject(R.id.v_picture_book_status_free)
    public View freeView;

    @ViewInject(R.id.iv_picture_book_series_book)
    public ImageView seriesBook;

    @ViewInject(R.id.iv_picture_book_series_left)
    public ImageView seriesLeft;

    /**
     * The host, set in onAttach; used to reload the detail and to set the activity result.
     */
    public ReadStatusActivity activity;

    public long studentId;

    public HomeworkRequests presenter;

    public ReadStatusFragment() {
        // Required empty public constructor
    }

    /**
     * The book travels as a Serializable argument and is read back in onCreate; it can be null
     * when the host shows the read tab before the detail has loaded.
     */
    public static ReadStatusFragment newInstance(PictureBookBean pictureBook, long studentId) {
        ReadStatusFragment fragment = new ReadStatusFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PICTURE_INFO, pictureBook);
        args.putLong(ARG_STUDENT_ID, studentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * Scales the series decoration, the book frame, the cover, the info box and the grade label
     * from fixed dp sizes, dividing each by the ratio that PictureBookUtils.getScaledSize returns
     * for the shorter screen side against a 480 by 800 reference. Sizes change only when that
     * ratio is at most about 1; with a ratio of 0.8, for example, the cover becomes 1.25 times
     * dip2px(190) pixels, truncated to int. With larger ratios the layout keeps its own sizes.
     */
    private void adjustLayout2() {
        final int leftWidth = 7;
        final int leftHeight = 228;
        final int bookWidth = 223;
        final int bookHeight = 253;
        final int coverWidth = 190;
        final int coverHeight = 190;
        final int infoViewWidth = 223;
        final int infoViewHeight = 68;
        final int top = 12;
        final int left = 12;

        int sWidth;
        double ratio;

        DensityUtils.dip2px(context, infoViewHeight);

        Display currentDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        currentDisplay.getMetrics(dm);

        int smallWidth = dm.widthPixels;
        int smallHeight = dm.heightPixels;

        // Taking the shorter side gives the same ratio in portrait and landscape.
        if (smallWidth < smallHeight) {
            sWidth = smallWidth;
        } else {
            sWidth = smallHeight;
        }

        ratio = PictureBookUtils.getScaledSize(sWidth, dm.density, 480, 800);
        if (ratio - 1 < 0.0000001) {

            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) seriesLeft.getLayoutParams();
            leftParams.height = (int) (DensityUtils.dip2px(context, leftHeight) / ratio);
            leftParams.width = (int) (DensityUtils.dip2px(context, leftWidth) / ratio);
            leftParams.setMargins((int) (DensityUtils.dip2px(context, left) / ratio), (int) (DensityUtils.dip2px(context, top) / ratio), 0, 0);
            seriesLeft.setLayoutParams(leftParams);

            ViewGroup.LayoutParams bookParams = seriesBook.getLayoutParams();
            bookParams.height = (int) (DensityUtils.dip2px(context, bookHeight) / ratio);
            bookParams.width = (int) (DensityUtils.dip2px(context, bookWidth) / ratio);
            seriesBook.setLayoutParams(bookParams);

            RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) mCoverImage.getLayoutParams();
            coverParams.height = (int) (DensityUtils.dip2px(context, coverHeight) / ratio);
            coverParams.width = (int) (DensityUtils.dip2px(context, coverWidth) / ratio);
            coverParams.setMargins((int) (DensityUtils.dip2px(context, left) / ratio), 0, 0, 0);
            mCoverImage.setLayoutParams(coverParams);

            ViewGroup.LayoutParams infoViewParams = infoLayout.getLayoutParams();
            infoViewParams.width = (int) (DensityUtils.dip2px(context, infoViewWidth) / ratio);
            infoLayout.setLayoutParams(infoViewParams);

            // The grade label's top margin starts from 11 dp and is scaled the same way as the
            // other sizes.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gradeTextView.getLayoutParams();
            int height = DensityUtils.dip2px(context, 11);
            params.setMargins((int) (DensityUtils.dip2px(context, left) / ratio), (int) (height / ratio), 0, 0);
            gradeTextView.setLayoutParams(params);

        }
    }

    /**
     * Needs a non-null pictureBook and injected views; it runs from initData and on every
     * setPictureBook call.
     */
    private void bindData2() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(context);
        }

        imageLoader.displayImage(mCoverImage, pictureBook.getImage());


        // An unread book gets the taller 80 dp spacer and no answer row; the gift button's
        // visibility is left as it was.
        if ("0".equals(pictureBook.getReadFlag())) {
            //未读
            ViewGroup.LayoutParams params = freeView.getLayoutParams();
            params.height = DensityUtils.dip2px(context, 80);
            freeView.setLayoutParams(params);

            answerLayout.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams params = freeView.getLayoutParams();
            params.height = DensityUtils.dip2px(context, 40);
            freeView.setLayoutParams(params);

            //已经读过
            if ("0".equals(pictureBook.getRewardFlag())) {
                mGiftButton.setVisibility(View.VISIBLE);
            } else {
                mGiftButton.setVisibility(View.GONE);
            }
            if ("0".equals(pictureBook.getAnswerFlag())) {
                answerLayout.setVisibility(View.GONE);
            } else {
                answerLayout.setVisibility(View.VISIBLE);
                // With no wrong answers only the score is shown; otherwise the wrong count is
                // appended and the detail button appears, so a score of 90 with 2 errors reads 90分
                // followed by 2题答错.
                if (pictureBook.getErrorCnt() == 0) {
                    scoreTextView.setText(pictureBook.getScore() + "分");
                    detailButton.setVisibility(View.GONE);
                } else {
                    scoreTextView.setText(pictureBook.getScore() + "分  " + pictureBook.getErrorCnt() + "题答错");
                    detailButton.setVisibility(View.VISIBLE);
                }
            }
        }
        gradeTextView.setText(pictureBook.getGradeTermStr());
        mCountTextView.setText(pictureBook.getVocabularyNum() + "词");
        bindTopics(pictureBook.getTopics());

        mNameTextView.setText(pictureBook.getBookName());
    }

    /**
     * Rebuilds the tag row on each call: all children are removed, the count view and the
     * first-topic view are put back, and one new TextView is added for each further topic. With
     * three topics the row holds the count view, the topic view and two new tags. A null or empty
     * list returns before touching the row, so tags from an earlier bind stay in place.
     */
    private void bindTopics(ArrayList<TopicBean> topics) {
        if (topics == null || topics.size() == 0) {
            return;
        }
        int count = topics.size();
        mTagsLayout.removeAllViews();
        mTagsLayout.addView(mCountTextView);
        mTagsLayout.addView(mTopicTextView);
        mTopicTextView.setText(topics.get(0).getTopicName());
        if (count == 1) {
            return;
        }
        for (int i = 1; i < count; i++) {
            TextView tag = new TextView(context);
            // Every extra tag shares the topic view's LayoutParams object, so all of them take its
            // size and margins.
            ViewGroup.LayoutParams params = mTopicTextView.getLayoutParams();
            tag.setPadding(DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 1));
            tag.setIncludeFontPadding(false);
            tag.setBackgroundResource(R.drawable.bg_round_d8edff_corner);
            tag.setTextColor(Color.parseColor("#3699eb"));
            tag.setLayoutParams(params);
            tag.setText(topics.get(i).getTopicName());
            mTagsLayout.addView(tag);
        }
    }

    /**
     * The host calls this on each detail reload; it rebinds at once, so the views must already
     * exist.
     */
    public void setPictureBook(PictureBookBean pictureBook) {
        this.pictureBook = pictureBook;
        bindData2();
    }

    @Override
    public void initView() {
        adjustLayout2();
    }

    @Override
    public void setListener() {
        mReadButton.setOnClickListener(this);
        mGiftButton.setOnClickListener(this);
        answerLayout.setOnClickListener(this);

        practiceButton.setOnClickListener(this);
        practiceLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
    }

    /**
     * The presenter and the VIP popup are created only when a book came with the arguments;
     * recordAction skips the presenter whenever pictureBook is null.
     */
    @Override
    public void initData() {
        imageLoader = new ImageLoader(context);

        if (pictureBook != null) {
            bindData2();
            presenter = new HomeworkRequests(context, vipCallback);
            initVipPopWindow();


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CHECK_PICTURE:
                // Only a successful read counts: a non-null result intent leads straight into the
                // exercise, and in every successful case the detail is reloaded, readDone is set
                // and the host reports RESULT_OK to its caller.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        DoExercise.start(this, context, pictureBook, studentId, REQUEST_DO_EXERCISE);
                    }
                    activity.getPictureDetail();
                    readDone = "1";
                    activity.setResult(Activity.RESULT_OK);
                }
                break;
            case REQUEST_DO_EXERCISE:
                // Any result from the exercise screen, cancel included, reloads the detail and
                // reports RESULT_OK.
                activity.getPictureDetail();
                activity.setResult(Activity.RESULT_OK);
                break;
            case REQUEST_SCORE_PAGE:
                // Result code 2 reopens reading with false as the last argument, and 3 starts the
                // exercise; any other code does nothing. Neither of these starts goes through the
                // VIP check.
                if (resultCode == 2) {
                    CheckPictureBookActivity.start(getActivity(), pictureBook, studentId, REQUEST_CHECK_PICTURE, 3601, false);
                } else if (resultCode == 3) {
                    DoExercise.start(this, context, pictureBook, studentId, REQUEST_DO_EXERCISE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means ReadStatusActivity is the only host this fragment accepts; any other
        // activity throws ClassCastException here.
        this.activity = (ReadStatusActivity) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_picture_book_status_read:
            case R.id.rl_picture_book_status_info:
                // After a read in this session the book is marked read locally, so performAction
                // passes false as the last argument to CheckPictureBookActivity.start.
                if ("1".equals(readDone) && pictureBook != null) {
                    pictureBook.setReadFlag("1");
                }
                // The check is sent before pendingAction is set; performAction uses whatever value
                // pendingAction holds when vipCallback runs.
                recordAction();
                pendingAction = ACTION_READ;
                break;
            case R.id.iv_picture_book_status_gift:
                // Only a toast is shown here; no request is made.
                if (pictureBook != null && "1".equals(pictureBook.getRewardFlag())) {
                    ToastUtils.showToast(context, "你已获得学习奖励");
                } else {
                    ToastUtils.showToast(context, "练习达到满分就能获得学习奖励哦!");
                }
                break;
            case R.id.iv_picture_book_status_practice:
            case R.id.rl_picture_book_status_practice:
                // Practice is blocked only while both the loaded readFlag and readDone are "0"; a
                // null book skips the block and reaches recordAction, which then sends nothing.
                if (pictureBook != null && "0".equals(pictureBook.getReadFlag()) && "0".equals(readDone)) {
                    ToastUtils.showToast(context, "读完绘本就能做练习得奖励哦!");
                } else {
                    recordAction();
                    pendingAction = ACTION_EXERCISE;
                }
                break;
            case R.id.ll_picture_book_status_answer_info:
                recordAction();
                pendingAction = ACTION_ANSWER;
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, pictureBook stays null and studentId stays 0.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            pictureBook = (PictureBookBean) bundle.getSerializable(ARG_PICTURE_INFO);
            studentId = bundle.getLong(ARG_STUDENT_ID);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_book_status, null);
        // Views are injected before init() so the injected fields are set by the time it runs.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    /**
     * Sends the access check for this book, with the book id turned into a string; nothing is sent
     * while pictureBook is null.
     */
    private void recordAction() {
        if (pictureBook != null) {
            presenter.getVipExperienceCheck(studentId, "picture_book", "picture_book", pictureBook.getBookId() + "");
        }
    }

    public HomeworkRequestsCallback vipCallback = new HomeworkRequestsCallback() {
        @Override
        public void onGetPayRemind(NVIPPayRemindBean bean) {
            super.onGetPayRemind(bean);
            if (bean != null) {
                if (bean.getIsVip() == 1) {
                    performAction();
                } else if (bean.getModuleFlag() == 1) {
                    performAction();
                } else {
                    vipPopWindow.bindData(bean);
                    vipPopWindow.show(getView());
                }
            }
        }

        @Override
        public void onGetExperienceVip(ExperienceVipBean bean) {
            super.onGetExperienceVip(bean);
            // Any count of trial uses left that is not negative runs the pending action, so zero
            // still passes; a null bean or a negative count does nothing.
            if (bean != null && bean.getLeftExperienceTimes() >= 0) {
                performAction();
            }
        }
    };


    /**
     * Opens the screen that pendingAction names, and a value matching none of the three cases
     * opens nothing. Reading also needs a live host activity and passes true as its last argument
     * only while readFlag is "0".
     */
    private void performAction() {
        switch (pendingAction) {
            case ACTION_EXERCISE:
                DoExercise.start(this, context, pictureBook, studentId, REQUEST_DO_EXERCISE);
                break;
            case ACTION_READ:
                if (getActivity() == null) {
                    return;
                }
                CheckPictureBookActivity.start(getActivity(), pictureBook, studentId, REQUEST_CHECK_PICTURE, 3601, "0".equals(pictureBook.getReadFlag()));
                break;
            case ACTION_ANSWER:
                ScorePage.start(this, context, "4", pictureBook.getScore(), pictureBook.getRewardFlag(), studentId, pictureBook.getBookId(), REQUEST_SCORE_PAGE);
                break;
        }
    }

    /**
     * Built once in each initData that has a book; its buttons open the membership index, request
     * a trial for the given type, or open the purchase screen for a result under REQUEST_VIP_OPEN.
     */
    private void initVipPopWindow() {
        vipPopWindow = new OpenVipPopWindow(context);
        vipPopWindow.setListener(new OpenVipPopWindow.PopClickListener() {
            @Override
            public void onMemberFreeClick(String type) {
                IndexActivity.start(getActivity(), studentId, false, -1);
            }

            @Override
            public void onTrialClick(String type) {
                requestPurchase(studentId, type, type);
            }

            @Override
            public void onBuyClick(String type) {
                VipOpenPrivilegeActivity.start(getActivity(), studentId, -1L, type, REQUEST_VIP_OPEN);
            }
        });
        vipPopWindow.setCloseListener(new OpenVipPopWindow.CloseListener() {
            @Override
            public void onClose() {

            }
        });
    }

    /**
     * Submits a trial request for this book, passing type as both the type and the target; it
     * needs presenter and pictureBook to be set.
     */
    private void requestPurchase(long studentId, String type, String targetCode) {
        presenter.submitVipExperienceCount(studentId, type, targetCode, pictureBook.getBookId() + "");
    }
}
