/*
 * Shows a dubbing unit as a scrollable level map and leads the student from picking a level
 * through the follow-read, dubbing and preview screens. Launch extras give the student, unit, name
 * and an optional level id. initData and onNewIntent each build a presenter and request the level
 * list, and also request the level award when the level id is non-zero. The presenter answers
 * through the callback field: level data sets up the map and scrolls it, level info opens the
 * stage dialog, and award and box results show a timed popup. Map taps may call the presenter
 * again, and onActivityResult handles the results 1, 2 and 3 with the next screen or a refresh.
 */
package com.up360.parents.android.activity.ui.dubbing;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;
import com.up360.parents.android.bean.DubbingUnitLevelData;
import com.up360.parents.android.bean.DubbingUnitLevelInfo;
import com.up360.parents.android.bean.DubbingVideoInfo;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.CustomDialog2;
import unnamed.DubbingFinishEvent;
import unnamed.DubbingUnitLevelAward;
import unnamed.Logger;
import org.greenrobot.eventbus.Subscribe;
import com.lidroid.xutils.ViewUtils;

/**
 * Relies on members inherited from PermissionBaseActivity, such as context, inflater, handler and
 * widthScreen. The annotated view fields are filled by the xUtils ViewUtils.inject call in
 * onCreate.
 */
public class UnitStageActivity extends PermissionBaseActivity {
    @ViewInject(R.id.scrollview)
    ScrollView scrollView;
    @ViewInject(R.id.map)
    MapView mapView;
    @ViewInject(R.id.title_bar_back_btn)
    Button backButton;
    @ViewInject(R.id.rl_root)
    RelativeLayout rootLayout;

    private String unitId;
    private String userName;
    private long studentUserId;
    private DubbingUnitLevelData unitLevelData;
    /**
     * Set only by a stage tap, and read by the dialog buttons and by result 1, so it is null until
     * the first unlocked stage is tapped.
     */
    private DubbingUnitLevelData.Level currentLevel;
    private ObjectAnimator stageAnimator;
    private AnswerQuestionPresenter presenter;
    /**
     * The three status values are passed to FollowReadActivity (1), DubbingContentActivity (2) and
     * DubbingPreview (3), and the same numbers are the cases handled in onActivityResult.
     */
    private final int statusOne = 1;
    private final int statusTwo = 2;
    private final int statusThree = 3;
    private DubbingFinishEvent levelsEvent;
    /**
     * Zero means no level. It is read from the extras and replaced on each stage tap, and any
     * non-zero value makes a level award request.
     */
    private int levelId;
    /**
     * Passed to mapView.setMapData; true when the activity is brought back by a new intent rather
     * than freshly created.
     */
    private boolean isReturning = false;
    /**
     * True from onCreate until the first onResume or onNewIntent, whichever comes first.
     */
    private boolean isCreated = false;

    /**
     * One pair of map images per map id, indexed by mapId - 1; for example, mapId 3 reads row 2,
     * giving dubbing_map_3_01 and dubbing_map_3_02. With eight rows, valid ids are 1 to 8.
     */
    private final int mapDrawableIds[][] = {
            {R.drawable.dubbing_map_1_01, R.drawable.dubbing_map_1_02},
            {R.drawable.dubbing_map_2_01, R.drawable.dubbing_map_2_02},
            {R.drawable.dubbing_map_3_01, R.drawable.dubbing_map_3_02},
            {R.drawable.dubbing_map_4_01, R.drawable.dubbing_map_4_02},
            {R.drawable.dubbing_map_5_01, R.drawable.dubbing_map_5_02},
            {R.drawable.dubbing_map_6_01, R.drawable.dubbing_map_6_02},
            {R.drawable.dubbing_map_7_01, R.drawable.dubbing_map_7_02},
            {R.drawable.dubbing_map_8_01, R.drawable.dubbing_map_8_02}
    };

    AnswerQuestionCallback callback = new AnswerQuestionCallback() {
        @Override
        public void onPointsAwarded(DubbingUnitLevelAward iEvent) {
            super.onPointsAwarded(iEvent);

            // Only a positive award shows a popup. After a 400 ms delay it shows the point style
            // (type "2") for 3000 ms, with the refresh flag off, so the level list is not reloaded
            // afterwards.
            if (iEvent != null && iEvent.getPoints() > 0) {
                if (!isFinishing()) {
                    final DubbingUnitLevelAward event = iEvent;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPopTip("2", 3000, "积分+" + event.getPoints(), false, 0);
                        }
                    }, 400);
                }
            }
        }

        @Override
        public void onUnitLevelData(DubbingUnitLevelData data) {
            Logger.log(data.toString());
            // An out-of-range map id skips the image and box setup, but the stage data and the
            // scroll below still run.
            if (data != null) {
                unitLevelData = data;
                int mapId = data.getMapId();
                if (mapId >= 1 && mapId <= mapDrawableIds.length) {
                    mapView.setOpenCloseBox(mapId, data.getAwardType());
                    mapView.setMapData(widthScreen, isReturning, mapDrawableIds[mapId - 1][0], mapDrawableIds[mapId - 1][1]);
                    mapView.setDubbingUnitLevelData(data);
                }
                // setStageData returns the vertical offset to scroll to. The scroll is posted so
                // it runs after the current message, once the map has taken the new stage data.
                final int scrollY = mapView.setStageData(data.getLevels());
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, scrollY);
                    }
                });

            }
        }

        @Override
        public void onLevelInfo(DubbingUnitLevelInfo info) {
            showStageDialog(info);
        }

        @Override
        public void onOpenBoxResult(String obj) {
            super.onOpenBoxResult(obj);

            // The reply is parsed as JSON, and only a "score" key triggers the cup popup. Its
            // refresh flag reloads the level list once the popup times out after 3 s.
            if (!TextUtils.isEmpty(obj) && !isFinishing()) {
                JSONObject result = JSON.parseObject(obj);
                if (result.containsKey("score")) {
                    showPopTip("2", 3000, "排行榜得分+" + result.getInteger("score"), true, R.drawable.icon_dubbing_award_cup);
                    // The award type is set to "3" locally, so a further box tap shows the
                    // already-claimed toast before the reloaded list arrives.
                    unitLevelData.setAwardType("3");
                }
            }
        }
    };

    /**
     * Shows a full-screen popup centred on rootLayout. Type "1" shows the first panel, type "2"
     * the point panel, and any other value shows neither. A resId of 0 keeps the layout's own
     * image. If time is positive, the popup closes itself after that many milliseconds and, when
     * isScreen is true, then reloads the level list; the close button only dismisses.
     */
    private void showPopTip(String type, int time, String text, final boolean isScreen, int resId) {
        final PopupWindow popupWindow = new PopupWindow();
        View plugsView = LayoutInflater.from(context).inflate(R.layout.view_pop_corrector_index_task, null);
        RelativeLayout rela = (RelativeLayout) plugsView.findViewById(R.id.rela);
        RelativeLayout relaPoint = (RelativeLayout) plugsView.findViewById(R.id.rela_point);
        ImageView imgBox = (ImageView) plugsView.findViewById(R.id.img_box);
        ImageView imgPoint = (ImageView) plugsView.findViewById(R.id.img_light);

        imgPoint.setVisibility(View.GONE);
        relaPoint.setVisibility(View.GONE);
        if (resId != 0) {
            imgBox.setImageResource(resId);
        }
        rela.setVisibility(View.GONE);
        if ("1".equals(type)) {
            rela.setVisibility(View.VISIBLE);
        } else if ("2".equals(type)) {
            relaPoint.setVisibility(View.VISIBLE);
        }
        final TextView tvTip = (TextView) plugsView.findViewById(R.id.tv_tip);
        final TextView tvPoint = (TextView) plugsView.findViewById(R.id.tv_pop_point);

        tvPoint.setText(text);
        // This tip text is fixed and does not depend on the text argument, which only fills the
        // point line.
        tvTip.setText(Html.fromHtml("完成<font color='red'>1</font>个配音，即可打开宝箱"));

        final TextView tvClose = (TextView) plugsView.findViewById(R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(plugsView);
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);

        if (time > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    if (isScreen) {
                        presenter.getDubbingUnitLevelList(unitId, studentUserId);
                    }
                }
            }, time);
        }
    }

    /**
     * Builds the two-step stage dialog from the level info and picks the buttons by progress. If
     * the word step is not finished, a single start button opens follow-read. If words are
     * finished but sentences are not, the user can redo (follow-read) or continue (dubbing
     * content). If both are finished, a single redo button opens follow-read. All buttons use
     * currentLevel, which the stage tap set before requesting this info.
     */
    private void showStageDialog(DubbingUnitLevelInfo info) {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        View dlgLayout = inflater.inflate(R.layout.dialog_prompt_dubbing_unit_stage, null);
        final ImageView stepFirst = (ImageView) dlgLayout.findViewById(R.id.step1);
        final TextView stepFirstLabel = (TextView) dlgLayout.findViewById(R.id.step1_label);
        final TextView stepFirstGain = (TextView) dlgLayout.findViewById(R.id.word_count);
        final TextView stepFirstScore = (TextView) dlgLayout.findViewById(R.id.word_score);
        final ImageView stepSecond = (ImageView) dlgLayout.findViewById(R.id.step2);
        final TextView stepSecondLabel = (TextView) dlgLayout.findViewById(R.id.step2_label);
        final TextView stepSecondGain = (TextView) dlgLayout.findViewById(R.id.sentence_count);
        final TextView stepSecondScore = (TextView) dlgLayout.findViewById(R.id.sentence_score);

        stepFirstGain.setText(info.getWordCount() + "个单词");
        stepSecondGain.setText(info.getSentenceCount() + "句对白");

        final TextView tvScore = (TextView) dlgLayout.findViewById(R.id.tv_get_score);

        builder.setContentView(dlgLayout);
        builder.setLayoutType(32);

        // The award line is shown for any award score other than "0", for example "10" gives a
        // 10-point line.
        if (!"0".equals(info.getAwardScore())) {
            tvScore.setText("奖励" + info.getAwardScore() + "积分");
            tvScore.setVisibility(View.VISIBLE);
        }
        if ("1".equals(info.getWordFinish())) {
            stepFirst.setImageResource(R.drawable.dubbing_dlg_unit_stage_step_finish);
            stepFirstLabel.setTextColor(0xFF333333);
            stepFirstScore.setText(info.getWordScore() + "分");
            if ("1".equals(info.getSentenceFinish())) {
                stepSecond.setImageResource(R.drawable.dubbing_dlg_unit_stage_step_finish);
                stepSecondLabel.setTextColor(0xFF333333);
                stepSecondScore.setText(info.getSentenceScore() + "分");
                builder.setBigButton("重新闯关", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        FollowReadActivity.start(UnitStageActivity.this, currentLevel.getVideoId(), "" + currentLevel.getLevelId(), studentUserId, statusOne);
                    }
                }, 1);
                // When both steps are done, the award line is hidden even if it was just made
                // visible.
                tvScore.setVisibility(View.GONE);
            } else {
                stepSecond.setImageResource(R.drawable.dubbing_dlg_unit_stage_step_2);
                stepSecondLabel.setTextColor(0xFFFC6156);
                stepSecondScore.setText("");
                builder.setPositiveButton("重新闯关", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        FollowReadActivity.start(UnitStageActivity.this, currentLevel.getVideoId(), "" + currentLevel.getLevelId(), studentUserId, statusOne);
                    }
                }, 1);
                builder.setNegativeButton("继续闯关", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DubbingContentActivity.start(UnitStageActivity.this, currentLevel.getVideoId(), studentUserId, statusTwo, levelId, unitId, userName);
                    }
                }, 1);
            }
        } else {
            stepFirstScore.setText("");
            stepFirst.setImageResource(R.drawable.dubbing_dlg_unit_stage_step_1);
            stepFirstLabel.setTextColor(0xFFFC6156);
            stepSecondScore.setText("");
            stepSecond.setImageResource(R.drawable.dubbing_dlg_unit_stage_step_2_gray);
            stepSecondLabel.setTextColor(0xFF333333);
            builder.setBigButton("开始闯关", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    FollowReadActivity.start(UnitStageActivity.this, currentLevel.getVideoId(), "" + currentLevel.getLevelId(), studentUserId, statusOne);
                }
            }, 1);

        }
        // The dialog is built first and shown only while the activity is alive.
        // Activity.isDestroyed exists from API 17, so on JELLY_BEAN (API 16) and lower only
        // isFinishing is checked.
        final Dialog videoDlg = builder.create();
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            videoDlg.show();
            return;
        }
        if (context.isDestroyed()) {
        } else {
            videoDlg.show();
        }
    }

    /**
     * Passing a non-zero levelId makes initData also request that level's award.
     */
    public static void start(Activity ctx, long userId, String unitId, String userName, int levelId) {
        Intent intent = new Intent(ctx, UnitStageActivity.class);
        intent.putExtra("studentUserId", userId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("userName", userName);
        intent.putExtra("levelId", levelId);
        ctx.startActivity(intent);
    }

    /**
     * Without a levelId extra, initData reads 0 and only the level list is requested.
     */
    public static void start(Activity ctx, long userId, String unitId, String userName) {
        Intent intent = new Intent(ctx, UnitStageActivity.class);
        intent.putExtra("studentUserId", userId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("userName", userName);
        ctx.startActivity(intent);
    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void setListener() {
        mapView.setListener(new MapView.StageListener() {

            @Override
            public void onStageClick(DubbingUnitLevelData.Level level) {
                // Status "1" marks a locked level; it shows a toast and nothing else happens.
                if ("1".equals(level.getLevelStatus())) {
                    ToastUtils.showShort("通过上一关才能解锁");
                    return;
                }

                // Without microphone permission, the permission request runs and the tap is
                // dropped, so the user must tap the stage again afterwards.
                if (!hasMicrophonePermission()) {
                    microphoneTask();
                    return;
                }

                // The level is stored before the info request so the dialog buttons and later
                // results act on this stage.
                currentLevel = level;
                levelId = currentLevel.getLevelId();

                AppHelper.noOpLog("devtag", "开始闯第" + level.getLevelId() + "关" + studentUserId);
                presenter.getDubbingUnitLevelInfo(studentUserId, level.getVideoId());
            }

            @Override
            public void onBoxClick(DubbingUnitLevelData level) {

                Logger.log("----------onBoxClick-------------");
                // Award type "3" means already claimed, "2" means ready to claim through the
                // presenter, and "1" means the unit is not yet passed. Any other value, or no data
                // yet, does nothing.
                if (unitLevelData != null) {
                    if ("3".equals(unitLevelData.getAwardType())) {
                        ToastUtils.showShort("已领取过宝箱");
                    } else if ("2".equals(unitLevelData.getAwardType())) {
                        presenter.getDubbingUnitAward(unitId, studentUserId);
                    } else if ("1".equals(unitLevelData.getAwardType())) {
                        ToastUtils.showShort("通关才能领取宝箱");
                    }
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void initData() {
        Drawable drawable = getResources().getDrawable(R.drawable.dictation_back);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        backButton.setCompoundDrawables(drawable, null, null, null);

        // Extras are read before the presenter is created so that the first requests use this
        // student and unit.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            studentUserId = args.getLong("studentUserId");
            unitId = args.getString("unitId");
            userName = args.getString("userName");
            levelId = args.getInt("levelId", 0);
        }

        presenter = new AnswerQuestionPresenter(context, callback);
        presenter.getDubbingUnitLevelList(unitId, studentUserId);

        // Only a non-zero level id, from the launch extras, requests that level's award.
        if (levelId != 0)
            presenter.getDubbingUnitLevelAward(studentUserId, levelId, unitId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpdateLevels(DubbingFinishEvent event) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Case 1 follows follow-read: on success it opens dubbing content for the same level, so
        // currentLevel must already be set. Case 2 follows dubbing: with result data it opens the
        // preview with the returned video and total score (default 0); without data it requests
        // the level award and reloads the list. Case 3 follows the preview: on success it only
        // reloads the list.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    DubbingContentActivity.start(this, currentLevel.getVideoId(), studentUserId, statusTwo, levelId, unitId, userName);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        DubbingPreview.start(this, (DubbingVideoInfo) data.getSerializableExtra("video_info"), data.getIntExtra("total_score", 0), studentUserId, userName, statusThree);
                    } else {
                        Logger.log(levelId + "--------------" + currentLevel);
                        presenter.getDubbingUnitLevelAward(studentUserId, levelId, unitId);
                        presenter.getDubbingUnitLevelList(unitId, studentUserId);
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    presenter.getDubbingUnitLevelList(unitId, studentUserId);
                }
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log("-----UnitStageActivity----------onNewIntent-----------" + studentUserId + "=====" + levelId);

        // The first new intent right after creation is not treated as a return to the map
        if (isCreated) {
            isReturning = false;
            isCreated = false;
        } else
            isReturning = true;

        // These values come from the intent passed to this method. Missing extras keep the current values.
        Bundle args = intent.getExtras();
        if (args != null) {
            studentUserId = args.getLong("studentUserId", studentUserId);
            unitId = args.getString("unitId", unitId);
            userName = args.getString("userName", userName);
            // Unlike the other extras, a missing level id resets it to 0 instead of keeping the
            // previous value.
            levelId = args.getInt("levelId", 0);
        }

        // A level of 0 is read once more from the incoming intent.
        if (levelId == 0)
            levelId = intent.getIntExtra("levelId", 0);

        // A fresh presenter is built for each new intent, and the same list and award requests as
        // in initData are repeated with the updated values.
        presenter = new AnswerQuestionPresenter(context, callback);
        presenter.getDubbingUnitLevelList(unitId, studentUserId);

        if (levelId != 0)
            presenter.getDubbingUnitLevelAward(studentUserId, levelId, unitId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_dubbing_unit_stage);
        // View injection comes first so mapView, backButton and the other annotated fields are set
        // before anything reads them.
        ViewUtils.inject(this);
        isReturning = false;
        // Marks a fresh start, so setMapData gets isReturning false and an onNewIntent arriving
        // before the first onResume is not counted as a return.
        isCreated = true;

        init();

        Logger.log("-----UnitStageActivity----------onCreate-----------");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("-----UnitStageActivity----------onDestroy-----------");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.log("-----UnitStageActivity----------onRestart-----------");
    }

    @Override
    public void onResume() {
        super.onResume();
        // From the first resume on, any later onNewIntent counts as returning to the map and sets
        // isReturning to true.
        isCreated = false;

        Logger.log("-----UnitStageActivity----------onResume-----------");
    }
}
