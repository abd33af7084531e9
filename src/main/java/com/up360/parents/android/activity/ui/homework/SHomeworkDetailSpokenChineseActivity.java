/*
 * Shows the detail page of a spoken Chinese reading assignment for one student and lets the parent
 * start it, see the grade, and play the teacher's and the student's recordings. initData reads
 * either an assignment bean or a bare id from the intent extras and asks HomeworkPresenterImpl for
 * the detail. The presenter answers through the iHomeworkView callback, which stores the bean,
 * derives the page mode in operationType when it was not passed in, and redraws the button,
 * teacher and student sections in that order. Two MediaPlayerManager instances play the teacher's
 * attachment and the student's recordings, and each play path stops the other player first.
 * Student recordings missing locally are downloaded by DownloadStudentAudio before playback, and
 * the launched reading activity's result either closes this page or triggers a fresh detail
 * request.
 */
package com.up360.parents.android.activity.ui.homework;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.activity.view.MediaPlayerManager;
import com.up360.parents.android.activity.view.VoicePlayerView;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.dbcache.EnglishSpeakDbHelper;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class SHomeworkDetailSpokenChineseActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.homework_detail_spoken_chinese_name_text)
    private TextView nameText;
    @ViewInject(R.id.homework_detail_spoken_chinese_time_text)
    private TextView timeText;
    @ViewInject(R.id.homework_detail_spoken_chinese_type_text)
    private TextView typeText;
    @ViewInject(R.id.homework_detail_spoken_chinese_countdown_text)
    private TextView countDownText;
    @ViewInject(R.id.homework_detail_spoken_chinese_score_text)
    private TextView scoreText;
    @ViewInject(R.id.homework_detail_spoken_chinese_dasha_line)
    private View line;
    @ViewInject(R.id.homework_detail_spoken_chinese_teacher_require_layout)
    private LinearLayout teacher_require_layout;
    @ViewInject(R.id.homework_detail_spoken_chinese_teacher_require_text)
    private TextView teacher_require_text;
    @ViewInject(R.id.homework_detail_spoken_chinese_teacher_attach_layout)
    private RelativeLayout teacher_attach_layout;
    @ViewInject(R.id.homework_detail_spoken_chinese_teacher_attach_text)
    private TextView teacher_attach_text;
    @ViewInject(R.id.homework_detail_spoken_chinese_teacher_voice_layout)
    private RelativeLayout teacher_voice_layout;
    @ViewInject(R.id.homework_detail_spoken_chinese_teacher_voice_palyer)
    private VoicePlayerView teacherVoiceAttachPlayerView;
    @ViewInject(R.id.homework_detail_spoken_chinese_student_attach_layout)
    private RelativeLayout student_attach_layout;
    @ViewInject(R.id.homework_detail_spoken_chinese_student_attach_voice_palyer)
    private VoicePlayerView studentAttachPlayerView;
    @ViewInject(R.id.homework_exception_notice)
    private TextView homeworkExceptionNoticeText;
    @ViewInject(R.id.homework_detail_spoken_chinese_bottom_btn)
    private TextView submitBtn;
    /**
     * Page mode tag, compared by string equality throughout. The HomeworkFragment value means
     * pending work that can be started, the finish value means graded history, and the overdue
     * value means missed work. It comes from the intent extras when a bean is passed in; otherwise
     * the detail callback derives it, so it is null until the first usable response.
     */
    private String operationType;
    private HomeworkPresenterImpl homeworkPresenter;
    /**
     * Plays the teacher's audio attachment by streaming its URL; its listener drives
     * teacherVoiceAttachPlayerView.
     */
    private MediaPlayerManager teacherMediaPlayerManager;
    /**
     * Plays the student's recordings as a list of URLs; its listener drives
     * studentAttachPlayerView.
     */
    private MediaPlayerManager studentMediaPlayerManager;
    /**
     * Appended to the MD5 of an audio URL to form the local file name. The callback,
     * getDownloadStudentAudio and DownloadStudentAudio must build the same name, or registry
     * lookups and downloads would disagree.
     */
    private final String AUDIO_SUFFIX = ".mp3";
    /**
     * Header data: either received from the caller or built from the first detail response.
     */
    private HomeworkBean homework; //接收传本页面的数据
    private Button backButton;
    /**
     * Request code for starting SHomeworkSpokenChineseActivity, matched again in onActivityResult.
     */
    private final int SPOKEN_CHINESE_AVTIVITY = 1;
    private ArrayList<HomeworkBean.ReadingAudiosBean> readingAudios;
    /**
     * Set to true on each response, then false as soon as any reading passage has an empty audio
     * path; an empty passage list leaves it true.
     */
    private boolean isChineseReaded = false;
    /**
     * URLs of student recordings not yet registered locally; rebuilt on every detail response and
     * trimmed as downloads succeed.
     */
    private ArrayList<String> waitDownloadlist = new ArrayList<String>();
    /**
     * Latest usable detail response; null until one arrives, which is why onClick checks it before
     * launching the reading screen.
     */
    private HomeworkBean spokenChineseBean;
    private long studentUserId;
    /**
     * Stays 0 when neither a bean nor an id was supplied; initData then shows the exception notice
     * instead of requesting.
     */
    private long homeworkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject, because injection resolves each
        // @ViewInject id against the inflated views.
        setContentView(R.layout.activity_s_homework_detail_spoken_chinese);
        ViewUtils.inject(this);
        init();
    }

    /**
     * Receives the presenter's detail response and renders the whole page from it.
     */
    private IHomeworkView iHomeworkView = new IHomeworkView() {

        @Override
        public void setHomeworkSpokenChineseDetailSuccess(HomeworkBean homeworkSpokenChineseBean) {
            // An id of 0 or a homeworkStatus of "2" only reveals the exception notice; no field or
            // section below is filled in that case.
            if (homeworkSpokenChineseBean.getHomeworkId() == 0 || "2".equals(homeworkSpokenChineseBean.getHomeworkStatus())) {
                homeworkExceptionNoticeText.setVisibility(View.VISIBLE);
            } else if (TimeUtils.getLongDate(homeworkSpokenChineseBean.getStartTime()) > TimeUtils.getLongDate(homeworkSpokenChineseBean.getSysTime())) {
                homeworkExceptionNoticeText.setVisibility(View.VISIBLE);
                homeworkExceptionNoticeText.setText(Html.fromHtml("老师修改了作业时间，延至<br /><font color=\"#ff6257\">" + homeworkSpokenChineseBean.getStartTime() + "</font>开始"));
            } else {
                spokenChineseBean = homeworkSpokenChineseBean;
                // Only when the page was opened by id: build the header bean from the response and
                // derive the mode. A bean passed by the caller keeps the operationType from the
                // extras.
                if (homework == null) {
                    homework = new HomeworkBean();
                    homework.setHomeworkId((int) homeworkSpokenChineseBean.getHomeworkId());
                    homework.setHomeworkName(homeworkSpokenChineseBean.getHomeworkName());
                    homework.setRealName(homeworkSpokenChineseBean.getRealName());
                    homework.setStartTime(homeworkSpokenChineseBean.getStartTime());
                    homework.setEndTime(homeworkSpokenChineseBean.getEndTime());
                    homework.setReleaseTime(homeworkSpokenChineseBean.getReleaseTime());
                    // Mode example: status "0" with sysTime not past endTime means pending; status
                    // "0" after endTime means overdue; "1" means finished; any other status also
                    // means overdue.
                    if (homeworkSpokenChineseBean.getStatus().equals("0")) {
                        if (TimeUtils.getLongDate(homeworkSpokenChineseBean.getSysTime()) <= TimeUtils.getLongDate(homeworkSpokenChineseBean.getEndTime())) {
                            operationType = "com.up360.parents.android.activity.ui.fragment.HomeworkFragment";
                        } else {
                            operationType = "com.up360.parents.android.activity.ui.homework.SHomeworkHistoryOverdueFragment";
                        }
                    } else if (homeworkSpokenChineseBean.getStatus().equals("1")) {
                        operationType = "com.up360.parents.android.activity.ui.homework.SHomeworkHistoryFinishFragment";
                    } else {
                        operationType = "com.up360.parents.android.activity.ui.homework.SHomeworkHistoryOverdueFragment";
                    }
                    // initData skipped initPage when no bean was passed, so the header is filled
                    // here once the bean exists.
                    initPage();
                }
                typeText.setText(getReadType(spokenChineseBean.getReadType()));
                readingAudios = spokenChineseBean.getReadingAudios();
                // Cleared first so a repeated response, such as the refresh after result code 4,
                // does not pile up URLs.
                waitDownloadlist.clear();
                isChineseReaded = true;
                for (int i = 0; i < readingAudios.size(); i++) {
                    HomeworkBean.ReadingAudiosBean audiosBean = readingAudios.get(i);
                    // An empty path means that passage has no student recording yet.
                    if (audiosBean.getAudioPath() != null && !audiosBean.getAudioPath().equals("")) {
                        // Local name is the MD5 hex of the URL plus ".mp3", stored as
                        // "<filesDir>/<md5>.mp3", so the same URL always maps to the same file.
                        String md5_record_string = MD5Util.stringToMD5(audiosBean.getAudioPath()) + AUDIO_SUFFIX;
                        audiosBean.setAudioMd5Local(context.getFilesDir().getAbsolutePath()
                                + "/" + md5_record_string);
                        audiosBean.setAudioMd5LocalName(md5_record_string);
                        // Whether a recording is present is decided by the EnglishSpeakDbHelper
                        // registry of file names, not by checking the file on disk.
                        if (!EnglishSpeakDbHelper.getInstance(context)
                                .isAudioFileExist(md5_record_string)) {
                            waitDownloadlist.add(audiosBean.getAudioPath());
                        }
                    } else {
                        isChineseReaded = false;
                    }
                }
                // Order matters: setHomeworkContent runs after setTeacherAttach and overwrites
                // some of its visibility choices, and the mode branch below has the last word.
                setSubmitBtnStatus();
                setTeacherAttach();
                setHomeworkContent();
                if (operationType.equals("com.up360.parents.android.activity.ui.fragment.HomeworkFragment")) {
                    // Work already finished while still in pending mode: show the grade, hide the
                    // teacher attachment and student recordings, and show the requirement block,
                    // undoing what setHomeworkContent showed.
                    if (spokenChineseBean.isChineseHomeworkFinish()) {
                        scoreText.setVisibility(View.VISIBLE);
                        setScoreStyle(spokenChineseBean.getScore());
                        teacher_attach_layout.setVisibility(View.GONE);
                        teacher_require_layout.setVisibility(View.VISIBLE);
                        student_attach_layout.setVisibility(View.GONE);
                    } else {
                        scoreText.setVisibility(View.GONE);
                    }
                } else if (operationType.equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryFinishFragment")) {
                    scoreText.setVisibility(View.VISIBLE);
                    setScoreStyle(spokenChineseBean.getScore());
                } else {
                    scoreText.setVisibility(View.VISIBLE);
                    scoreText.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg4);
                    scoreText.setText("未完成作业");
                }
            }
        }
    };

    /**
     * Maps the score code to a badge: "4" excellent, "3" good, "2" pass, "1" not yet passing, all
     * white on coloured backgrounds; "-1" means still being graded, in blue text. Any other value,
     * including null, makes the badge INVISIBLE, which keeps its space in the layout.
     */
    protected void setScoreStyle(String score) {
        if ("4".equals(score)) {
            scoreText.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg1);
            scoreText.setTextColor(Color.parseColor("#ffffff"));
            scoreText.setText("  优 ");
        } else if ("3".equals(score)) {
            scoreText.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg2);
            scoreText.setTextColor(Color.parseColor("#ffffff"));
            scoreText.setText("  良 ");
        } else if ("2".equals(score)) {
            scoreText.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg3);
            scoreText.setTextColor(Color.parseColor("#ffffff"));
            scoreText.setText(" 合格");
        } else if ("1".equals(score)) {
            scoreText.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg4);
            scoreText.setTextColor(Color.parseColor("#ffffff"));
            scoreText.setText(" 待合格");
        } else if ("-1".equals(score)) {
            scoreText.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg6);
            scoreText.setTextColor(Color.parseColor("#4a90e2"));
            scoreText.setText(" 评分中");
        } else {
            scoreText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the teacher feedback block and the student recording block from spokenChineseBean.
     * When the teacher left neither score text nor audio the feedback block is hidden; otherwise
     * it is shown and the requirement block is hidden.
     */
    protected void setHomeworkContent() {
        if (TextUtils.isEmpty(spokenChineseBean.getTeacherScoreText()) && TextUtils.isEmpty(spokenChineseBean.getTeacherAudio())) {
            teacher_attach_layout.setVisibility(View.GONE);
        } else {
            teacher_attach_layout.setVisibility(View.VISIBLE);
            teacher_require_layout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(spokenChineseBean.getTeacherScoreText())) {
                teacher_attach_text.setVisibility(View.GONE);
            } else {
                teacher_attach_text.setVisibility(View.VISIBLE);
                teacher_attach_text.setText(spokenChineseBean.getTeacherScoreText());
            }
            if (TextUtils.isEmpty(spokenChineseBean.getTeacherAudio())) {
                teacher_voice_layout.setVisibility(View.GONE);
            } else {
                teacher_voice_layout.setVisibility(View.VISIBLE);
                // teacherAudioLength must be a decimal integer string, otherwise Integer.valueOf
                // throws NumberFormatException; the value becomes the player's duration and is
                // split into minutes and seconds for display.
                teacherMediaPlayerManager.setDuration(Integer.valueOf(spokenChineseBean.getTeacherAudioLength()));
                MediaPlayerManager.PlayerInfo playerInfo = teacherMediaPlayerManager.formatVoiceTime(teacherMediaPlayerManager
                        .getDuration());
                teacherVoiceAttachPlayerView.setVoiceDuartion(playerInfo.getMinute(), playerInfo.getSecond());
            }
            // Overdue mode hides the divider and the student block; other modes show the divider
            // only when both feedback text and feedback audio exist.
            if (operationType
                    .equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryOverdueFragment")) {
                line.setVisibility(View.GONE);
                student_attach_layout.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(spokenChineseBean.getTeacherScoreText()) && !TextUtils.isEmpty(spokenChineseBean.getTeacherAudio())) {
                    line.setVisibility(View.VISIBLE);
                } else {
                    line.setVisibility(View.GONE);
                }
            }
        }
        // The student block appears only when the work is finished and at least one recording path
        // exists; its duration is the total length of all recordings.
        if (spokenChineseBean.isChineseHomeworkFinish() && spokenChineseBean.getStudentChineseAudioPaths(false).size() > 0) {
            student_attach_layout.setVisibility(View.VISIBLE);
            teacher_require_layout.setVisibility(View.GONE);
            studentMediaPlayerManager.setDuration(spokenChineseBean.getTimeTotalLength());
            MediaPlayerManager.PlayerInfo playerInfo = studentMediaPlayerManager.formatVoiceTime(studentMediaPlayerManager
                    .getDuration());
            studentAttachPlayerView.setVoiceDuartion(playerInfo.getMinute(), playerInfo.getSecond());
        }

    }

    /**
     * Chooses between the teacher's requirements and the teacher's feedback by mode: pending work
     * shows requirements, finished and overdue work show feedback.
     */
    protected void setTeacherAttach() {
        if (operationType.equals("com.up360.parents.android.activity.ui.fragment.HomeworkFragment")) {//未完成作业前
            teacher_attach_layout.setVisibility(View.GONE);
            // Pending: the requirement block appears if there is teacher audio or request text;
            // the text line itself is hidden when the request is empty.
            if (TextUtils.isEmpty(spokenChineseBean.getTeacherAudio()) && TextUtils.isEmpty(spokenChineseBean.getRequest())) {
                teacher_require_layout.setVisibility(View.GONE);
            } else {
                teacher_require_layout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(spokenChineseBean.getRequest())) {
                    teacher_require_text.setVisibility(View.GONE);
                } else {
                    teacher_require_text.setVisibility(View.VISIBLE);
                    teacher_require_text.setText(spokenChineseBean.getRequest());
                }
            }
        } else if (operationType.equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryFinishFragment")) {
            // Finished: requirements hidden; feedback shown when audio or score text exists, with
            // the divider tied to the presence of audio.
            teacher_require_layout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(spokenChineseBean.getTeacherAudio()) && TextUtils.isEmpty(spokenChineseBean.getTeacherScoreText())) {
                teacher_attach_layout.setVisibility(View.GONE);
            } else {
                teacher_attach_layout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(spokenChineseBean.getTeacherScoreText())) {
                    teacher_attach_text.setVisibility(View.GONE);
                } else {
                    teacher_attach_text.setVisibility(View.VISIBLE);
                    teacher_attach_text.setText(spokenChineseBean.getTeacherScoreText());
                }
                if (TextUtils.isEmpty(spokenChineseBean.getTeacherAudio())) {
                    line.setVisibility(View.GONE);
                    teacher_voice_layout.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                    teacher_voice_layout.setVisibility(View.VISIBLE);
                }
            }
        } else if (operationType.equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryOverdueFragment")) {
            // Overdue: same feedback rules as the finished mode, but the divider is always hidden.
            teacher_require_layout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(spokenChineseBean.getTeacherAudio()) && TextUtils.isEmpty(spokenChineseBean.getTeacherScoreText())) {
                teacher_attach_layout.setVisibility(View.GONE);
            } else {
                teacher_attach_layout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(spokenChineseBean.getTeacherScoreText())) {
                    teacher_attach_text.setVisibility(View.GONE);
                } else {
                    teacher_attach_text.setVisibility(View.VISIBLE);
                    teacher_attach_text.setText(spokenChineseBean.getTeacherScoreText());
                }
                if (TextUtils.isEmpty(spokenChineseBean.getTeacherAudio())) {
                    line.setVisibility(View.GONE);
                    teacher_voice_layout.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.GONE);
                    teacher_voice_layout.setVisibility(View.VISIBLE);
                }
            }
            // The requirement block is then decided by the request text alone, overriding the hide
            // applied at the start of this branch.
            if (TextUtils.isEmpty(spokenChineseBean.getRequest())) {
                teacher_require_layout.setVisibility(View.GONE);
                teacher_require_text.setVisibility(View.GONE);
            } else {
                teacher_require_layout.setVisibility(View.VISIBLE);
                teacher_require_text.setVisibility(View.VISIBLE);
                teacher_require_text.setText(spokenChineseBean.getRequest());
            }
        }
    }

    /**
     * Pending mode shows a blue "start homework" button; finished and overdue modes make it
     * INVISIBLE. A null or unknown mode leaves it as initData set it, which is INVISIBLE.
     */
    protected void setSubmitBtnStatus() {
        if (operationType
                .equals("com.up360.parents.android.activity.ui.fragment.HomeworkFragment")) {
            submitBtn.setVisibility(View.VISIBLE);
            submitBtn.setText("开始做作业");
            submitBtn.setBackgroundColor(Color.parseColor("#5a8bdf"));
        } else if (operationType
                .equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryFinishFragment")) {
            submitBtn.setVisibility(View.INVISIBLE);
        } else if (operationType
                .equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryOverdueFragment")) {
            submitBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean handleMessage(Message arg0) {
        // No messages are handled here; returning false lets the caller treat them as unhandled.
        return false;
    }

    @Override
    protected void loadViewLayout() {
        // Creates the presenter and both players; initData and setListener use these fields, so
        // they must exist before either of those runs.
        setTitleText("作业详情");

        homeworkPresenter = new HomeworkPresenterImpl(context, iHomeworkView);
        teacherMediaPlayerManager = new MediaPlayerManager(context);
        studentMediaPlayerManager = new MediaPlayerManager(context);

        teacherVoiceAttachPlayerView.setPlayBtnLayoutPrams(70, 70);
        studentAttachPlayerView.setPlayBtnLayoutPrams(70, 70);
        // The back button is looked up inside the title bar layout rather than by injection.
        backButton = (Button) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn);
    }

    @Override
    protected void setListener() {
        submitBtn.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Teacher player events: playback progress moves the view's time and seek bar, onStop
        // resets it to zero and re-enables it, and onPrepared enables it, switches it to the
        // playing state and stops the student player so only one plays at a time.
        teacherMediaPlayerManager.setOnPlayerListener(new MediaPlayerManager.OnPlayerListener() {

            @Override
            public void updateSeekBarProgress(int progress) {
            }

            @Override
            public void updatePlayTime(MediaPlayerManager.PlayerInfo playerInfo) {
                teacherVoiceAttachPlayerView.updatePlayTime(playerInfo.getMinute(), playerInfo.getSecond());
                teacherVoiceAttachPlayerView.updateSeekBarProgress(playerInfo.getCurrentPosition(), playerInfo.getDuration());
            }

            @Override
            public void onStop() {
                teacherVoiceAttachPlayerView.playBtnSwitch(0);
                teacherVoiceAttachPlayerView.updatePlayTime(0, 0);
                teacherVoiceAttachPlayerView.updateSeekBarProgress(0, 0);
                teacherVoiceAttachPlayerView.setPlayerEnabled(true);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onPrepared() {
                teacherVoiceAttachPlayerView.setPlayerEnabled(true);
                teacherVoiceAttachPlayerView.dimmisLoading();
                teacherVoiceAttachPlayerView.playBtnSwitch(1);
                if (studentMediaPlayerManager.isPlaying()) {
                    studentMediaPlayerManager.stop(true);
                }
            }
        });
        teacherVoiceAttachPlayerView.setOnVoicePlayListener(new VoicePlayerView.OnVoicePlayListener() {

            @Override
            public void play(int isPlaying, boolean isPause) {
                // Disabled here and re-enabled only by the teacher listener's onPrepared or
                // onStop.
                teacherVoiceAttachPlayerView.setPlayerEnabled(false);
                // Stopping the student player first keeps the two players from sounding together.
                if (studentMediaPlayerManager.isPlaying()) {
                    studentMediaPlayerManager.stop(true);
                }
                // A value of 0 starts streaming the teacher audio URL; any other value stops it.
                if (isPlaying == 0) {
                    teacherMediaPlayerManager.startPalyerAsync(spokenChineseBean.getTeacherAudio());
                } else {
                    teacherMediaPlayerManager.stop(false);
                }
                // The duration is reset after each tap, with the same integer-parsing rule as in
                // setHomeworkContent.
                teacherMediaPlayerManager.setDuration(Integer.valueOf(spokenChineseBean.getTeacherAudioLength()));
            }
        });

        // Student player events mirror the teacher's; onStop and onPrepared also dismiss the
        // loading indicator that a download batch may have shown.
        studentMediaPlayerManager.setOnPlayerListener(new MediaPlayerManager.OnPlayerListener() {

            @Override
            public void updateSeekBarProgress(int progress) {
            }

            @Override
            public void updatePlayTime(MediaPlayerManager.PlayerInfo playerInfo) {
                studentAttachPlayerView.updatePlayTime(playerInfo.getMinute(), playerInfo.getSecond());
                studentAttachPlayerView.updateSeekBarProgress(playerInfo.getCurrentPosition(), playerInfo.getDuration());
            }

            @Override
            public void onStop() {
                studentAttachPlayerView.playBtnSwitch(0);
                studentAttachPlayerView.updatePlayTime(0, 0);
                studentAttachPlayerView.updateSeekBarProgress(0, 0);
                studentAttachPlayerView.dimmisLoading();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onPrepared() {
                studentAttachPlayerView.dimmisLoading();
                studentAttachPlayerView.playBtnSwitch(1);
            }
        });
        studentAttachPlayerView.setOnVoicePlayListener(new VoicePlayerView.OnVoicePlayListener() {

            @Override
            public void play(int isPlaying, boolean isPause) {
                // When starting playback and some recordings are not yet registered locally, a
                // download batch starts and will auto-play once every file succeeds; otherwise
                // playback starts or stops at once. The registry is scanned twice here, each time
                // afresh.
                if (isPlaying == 0 && getDownloadStudentAudio().size() > 0) {
                    new DownloadStudentAudio(getDownloadStudentAudio());
                } else {
                    playStudentAudio(isPlaying);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The extras bundle is expected to be present; both entry forms read from it.
        Bundle bundle = getIntent().getExtras();
        studentUserId = bundle.getLong("studentUserId");
        homework = (HomeworkBean) bundle.getSerializable("homeworkBean");
        // Two entry forms: by id alone, where the mode is derived from the response, or by bean,
        // where the mode comes from the operationType extra.
        if (homework == null) {
            homeworkId = bundle.getLong("homeworkId");
        } else {
            homeworkId = homework.getHomeworkId();
            operationType = bundle.getString("operationType");
        }

        // Hidden until the response arrives and setSubmitBtnStatus decides.
        submitBtn.setVisibility(View.INVISIBLE);
        if (homeworkId != 0) {
            // userId, a string, is parsed as a long for the request; the response arrives through
            // iHomeworkView.
            homeworkPresenter.getHomeworkSpokenChineseDetail(Long.parseLong(userId), homeworkId, studentUserId);
        } else {
            homeworkExceptionNoticeText.setVisibility(View.VISIBLE);
        }

        // Default label shown until the response sets it again through getReadType.
        typeText.setText("朗读作业[语文]");
        if (homework != null) {
            initPage(); //将接收的值在页面上显示
        }
    }


    /**
     * Fills the header: name, the teacher's name with the release date reformatted from dateFormat
     * to dateFormat2, and a remaining-time badge.
     */
    private void initPage() {
        nameText.setText(homework.getHomeworkName());
        timeText.setText(homework.getRealName() + "老师于  "
                + TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat2, homework.getReleaseTime()) + "布置");
        //显示剩余时间
        if (!homework.getEndTime().equals("")) {
            // The branches below treat countDown as hours. Example: 0.5 gives "30 minutes left",
            // 5.9 gives "5 hours left", 50.7 gives 50/24 = "2 days left", and exactly 24 falls to
            // the hours branch as 24 hours.
            double countDown = TimeUtils.getVailidy(homework.getEndTime(), TimeUtils.getCurrentTime(TimeUtils.dateFormat), TimeUtils.dateFormat);
            if (countDown > 0) {
                // More than 3 units left uses the bg4 badge; 3 or less uses bg2.
                if (countDown > 3) {
                    countDownText.setBackgroundResource(R.drawable.s_round_corner_text_bg4);
                } else {
                    countDownText.setBackgroundResource(R.drawable.s_round_corner_text_bg2);
                }
                if (countDown < 1) {
                    countDownText.setText("剩余" + (long) (countDown * 60) + "分种");
                } else if (countDown > 24) {
                    countDownText.setText("剩余" + ((long) countDown) / 24 + "天");
                } else {
                    countDownText.setText("剩余" + ((long) countDown) + "小时");
                }
            } else {
                // Zero or negative time left shows "ended", the same as an empty end time.
                countDownText.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg5);
                countDownText.setText("已结束");
            }
        } else {
            countDownText.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg5);
            countDownText.setText("已结束");
        }
    }

    private String getReadType(int readType) {
        String readTypeStr = "朗读作业[语文]";
        return readTypeStr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homework_detail_spoken_chinese_bottom_btn:
                // Only pending mode launches the reading screen; in other modes the button is
                // invisible and the tap does nothing.
                if (operationType.equals("com.up360.parents.android.activity.ui.fragment.HomeworkFragment")) {
                    // Needs a loaded detail with at least one reading passage; otherwise a toast
                    // reports a data error.
                    if (spokenChineseBean != null
                            && readingAudios != null && readingAudios.size() > 0) {
                        Intent intent = new Intent(context, SHomeworkSpokenChineseActivity.class);
                        Bundle bundle = new Bundle();
                        // Hands the full detail bean, the title, app type "1" and the student id
                        // to the reading screen; its result comes back to onActivityResult.
                        bundle.putSerializable(SHomeworkSpokenChineseActivity.CHINESE_BEAN, spokenChineseBean);
                        bundle.putString(SHomeworkSpokenChineseActivity.TITLE_TEXT, homework.getHomeworkName());
                        bundle.putString(SHomeworkSpokenChineseActivity.APP_TYPE, "1");
                        bundle.putLong(SHomeworkSpokenChineseActivity.STUDENT_USER_ID, studentUserId);
                        intent.putExtras(bundle);
                        ((SHomeworkDetailSpokenChineseActivity) context).startActivityForResult(intent, SPOKEN_CHINESE_AVTIVITY);
                    } else {
                        ToastUtil.show(context, "作业数据异常，请联系晨星客服");
                    }
                }
                break;
            case R.id.title_bar_back_btn:
                backHint();
                break;
            default:
                break;
        }
    }

    /**
     * Closes the page directly with no confirmation step.
     */
    private void backHint() {
        if ("com.up360.parents.android.activity.ui.fragment.HomeworkFragment".equals(operationType)) {
            submitBtn.setVisibility(View.VISIBLE);
        }
        finish();
    }

    /**
     * Builds a two-button CustomDialog; the negative button dismisses it.
     */
    public void showDialog(String title, String msg, String yes, String no, final int istype) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        builder.setNegativeButton(no,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        CustomDialog dialog = builder.create();
        // Activity.isDestroyed exists only from API 17, so on API 16 and lower only isFinishing is
        // checked before showing.
        if (!context.isFinishing()
                && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN || !context
                .isDestroyed()))
            dialog.show();
    }

    /**
     * 获取需要下载的学生录音文件
     */
    private ArrayList<String> getDownloadStudentAudio() {
        // Rescans the registry on every call and refreshes each passage's local path and name as a
        // side effect. Passages with empty paths are skipped, and an empty result means every
        // recording is present.
        ArrayList<String> downloadAudios = new ArrayList<String>();
        for (int i = 0; i < readingAudios.size(); i++) {
            HomeworkBean.ReadingAudiosBean readingAudiosBean = readingAudios.get(i);
            if (readingAudiosBean.getAudioPath() != null && !readingAudiosBean.getAudioPath().equals("")) {
                String md5_record_string = MD5Util.stringToMD5(readingAudiosBean.getAudioPath()) + AUDIO_SUFFIX;
                readingAudiosBean.setAudioMd5Local(context.getFilesDir().getAbsolutePath()
                        + "/" + md5_record_string);
                readingAudiosBean.setAudioMd5LocalName(md5_record_string);
                if (!EnglishSpeakDbHelper.getInstance(context)
                        .isAudioFileExist(md5_record_string)) {
                    downloadAudios.add(readingAudiosBean.getAudioPath());
                }
            }
        }
        return downloadAudios;
    }

    /**
     * One instance per download batch; its counters belong to that batch, and the HTTP callbacks
     * keep it alive until they finish.
     */
    class DownloadStudentAudio {
        /**
         * URLs whose download failed in this batch.
         */
        private ArrayList<String> downloadFilds = new ArrayList<String>();
        private int downloadSucceeded = 0;
        private ArrayList<String> urls;

        public DownloadStudentAudio(ArrayList<String> urls) {
            this.urls = urls;
            // One loading indicator covers the whole batch; the downloads run in parallel.
            studentAttachPlayerView.showLoading();
            for (int i = 0; i < urls.size(); i++) {
                // The index is passed along with each URL.
                downloadStudentAudio(urls.get(i), i);
            }
        }

        /**
         * Saves to the same "<filesDir>/<md5>.mp3" path that getDownloadStudentAudio expects.
         */
        private void downloadStudentAudio(final String url, final int position) {
            final String fileName = MD5Util.stringToMD5(url)
                    + AUDIO_SUFFIX;
            String sdPath = context.getFilesDir().getAbsolutePath()
                    + "/" + fileName;
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.download(url, sdPath, new RequestCallBack<File>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // Registering the name makes later scans treat this recording as present.
                    EnglishSpeakDbHelper.getInstance(context)
                            .addAudioFile(fileName);
                    // Loading is dismissed and auto-play is triggered only once every URL in the
                    // batch has finished, and auto-play runs only if no failure has been recorded.
                    downloadSucceeded++;
                    // Example with 3 URLs: after 2 successes and 1 failure, 2 + 1 = 3 dismisses
                    // loading, but 2 is not 3, so playback does not start.
                    if (downloadSucceeded + downloadFilds.size() == urls.size()) {
                        studentAttachPlayerView.dimmisLoading();
                    }
                    if (downloadSucceeded == urls.size()) {
                        playStudentAudio(0);
                    }
                    // The finished URL is dropped from the list built by the detail callback.
                    for (int i = 0; i < waitDownloadlist.size(); i++) {
                        if (waitDownloadlist.get(i).equals(url)) {
                            waitDownloadlist.remove(i);
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Records the failure; only the first failure in a batch shows a toast,
                    // reading "voice does not exist" for HTTP 404 and "some audio failed to
                    // download, retry" for others.
                    downloadFilds.add(url);
                    if (error.getExceptionCode() == 404) {
                        if (downloadFilds.size() == 1) {
                            ToastUtil.show(context, "语音不存在，播放失败");
                        }
                    } else if (downloadFilds.size() == 1) {
                        ToastUtil.show(context, "有音频下载失败，请重试");
                    }
                    // Loading is dismissed at the first failure, and the success count can then no
                    // longer reach the batch size, so no auto-play follows.
                    studentAttachPlayerView.dimmisLoading();
                }
            });
        }
    }

    /**
     * Stops the teacher player, loads every student recording URL into the student player, then
     * starts when isPlaying is 0 or stops otherwise, and resets the total duration.
     */
    private void playStudentAudio(int isPlaying) {
        if (teacherMediaPlayerManager.isPlaying()) {
            teacherMediaPlayerManager.stop(false);
        }
        studentMediaPlayerManager.setVoiceUrls(spokenChineseBean.getStudentChineseAudioPaths(true));
        if (isPlaying == 0) {
            studentMediaPlayerManager.startPalyerVoices();
        } else {
            studentMediaPlayerManager.stop(true);
        }
        studentMediaPlayerManager.setDuration(spokenChineseBean.getTimeTotalLength());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies carrying data are handled. Code 3 means submitted: the caller is told to
        // refresh its list, a "submitted" toast appears and the page closes. Code 4 requests the
        // detail again, so the callback rebuilds the page and download lists.
        if (requestCode == SPOKEN_CHINESE_AVTIVITY) {
            if (resultCode == 3 &&
                    data != null) {
                Intent intent = new Intent();
                intent.putExtra("isUpdateHomeworkList", true);
                setResult(RESULT_OK, intent);
                ToastUtil.show(context, "提交成功");
                finish();
            }
            if (resultCode == 4 &&
                    data != null) {
                homeworkPresenter.getHomeworkSpokenChineseDetail(Long.parseLong(userId), homeworkId, studentUserId);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through backHint, which finishes the page; the key is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backHint();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both players are stopped when the page leaves the foreground, with the same stop
        // arguments as the other stop calls for each player.
        if (teacherMediaPlayerManager.isPlaying()) {
            teacherMediaPlayerManager.stop(false);
        }
        if (studentMediaPlayerManager.isPlaying()) {
            studentMediaPlayerManager.stop(true);
        }
    }

}
