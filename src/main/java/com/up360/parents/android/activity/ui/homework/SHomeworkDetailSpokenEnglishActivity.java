/*
 * Shows one student's spoken-English homework: it loads the detail through HomeworkPresenterImpl,
 * fills the header, the practice rows, the teacher comment and the score, and counts how many
 * practice types are done. The detail callback in iHomeworkView sets the shared lists,
 * operationType, the completion counters and waitDownloadlist of audio missing from the local
 * cache. The bottom button and the completion row first download that queue through
 * SPopupDownloadView, then open the exercise screen for a result. Two MediaPlayerManager instances
 * play the teacher's comment and the student's recordings, and starting one stops the other.
 */
package com.up360.parents.android.activity.ui.homework;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.up360.parents.android.bean.HomeworkConversationBean;
import com.up360.parents.android.bean.WordBean;
import com.up360.parents.android.dbcache.EnglishSpeakDbHelper;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class SHomeworkDetailSpokenEnglishActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.main_layout)
	private RelativeLayout mainLayout;
	/**
	 * Read from the launching Intent and passed unchanged to the detail request, the exercise
	 * screen and the commit call.
	 */
	private long studentUserId;
	@ViewInject(R.id.homework_name_text)
	private TextView nameText;
	@ViewInject(R.id.type_text)
	private TextView typeText;
	@ViewInject(R.id.homework_time_text)
	private TextView timeText;
	@ViewInject(R.id.score_text)
	private TextView scoreText;
	@ViewInject(R.id.homework_countdown_text)
	private TextView countDownText;
	@ViewInject(R.id.homework_finish_state_layout)
	private View  homeworkFinishStateLayout;
	@ViewInject(R.id.hint_layout)
	private RelativeLayout hintLayout;
	@ViewInject(R.id.hint_text)
	private TextView hintText;

	@ViewInject(R.id.homework_content_layout)
	private LinearLayout homeworkContentLayout;
	@ViewInject(R.id.sentence_layout)
	private RelativeLayout sentenceLayout;
	@ViewInject(R.id.sentence_score_img)
	private ImageView sentenceMarkingImg;
	@ViewInject(R.id.sentence_count_text)
	private TextView sentenceCountText;
	@ViewInject(R.id.word_layout)
	private RelativeLayout wordLayout;
	@ViewInject(R.id.word_score_img)
	private ImageView wordMarkingImg;
	@ViewInject(R.id.word_count_text)
	private TextView wordCountText;
	@ViewInject(R.id.homework_detail_spoken_english_line1)
	private View line1;
	@ViewInject(R.id.homework_detail_spoken_english_line2)
	private View line2;
	@ViewInject(R.id.conversation_layout)
	private RelativeLayout conversationLayout;
	@ViewInject(R.id.conversation_score_img)
	private ImageView conversationMarkingImg;
	@ViewInject(R.id.conversation_count_text)
	private TextView conversationCountText;

	@ViewInject(R.id.teacher_comment_layout)
	private RelativeLayout teacherAttachLayout;
	@ViewInject(R.id.teacher_text_comment_layout)
	private RelativeLayout teacherCommentTextLayout;
	@ViewInject(R.id.teacher_comment_text)
	private TextView teacherCommentText;
	@ViewInject(R.id.teacher_record_comment_layout)
	private RelativeLayout teacherVoiceAttachLayout;
	@ViewInject(R.id.teacher_comment_record)
	private VoicePlayerView teacherCommentRecordPlayer;
	@ViewInject(R.id.dasha_line)
	private TextView dashaLineText;


	@ViewInject(R.id.homework_student_record)
	private VoicePlayerView studentHomeworkRecordPlayer;
	@ViewInject(R.id.homework_student_record_layout)
	private RelativeLayout studentRecordLayout;
	@ViewInject(R.id.homework_exception_notice)
	private TextView homeworkExceptionNoticeText;
	@ViewInject(R.id.homework_finish_state)
	private TextView homeworkFinishState;
	@ViewInject(R.id.bottom_btn)
	private TextView submitBtn;
	/**
	 * A value of 0 means the Intent gave no usable id, so initData shows the exception notice and
	 * sends no request.
	 */
	private long homeworkId;
	private HomeworkPresenterImpl homeworkPresenter;
	private HomeworkBean mHomework;
	/**
	 * Detail returned by the presenter, or the updated bean handed back by the exercise screen. It
	 * stays null until a valid detail arrives, and onClickDoHomework checks for that.
	 */
	private HomeworkBean mEnglishHomework;
	private MediaPlayerManager teacherMediaPlayerManager;
	private MediaPlayerManager studentMediaPlayerManager;
	/**
	 * Request code that onActivityResult matches for the exercise screen opened by
	 * onClickDoHomework.
	 */
	private final int REQUEST_CODE_FINISH_SPOKEN_ENGLISH = 1;
	/**
	 * Holds one of three fragment class-name strings, taken from the Intent or derived from the
	 * homework status. It stays empty when neither gives one, and then the button, hint and open
	 * actions skip every branch.
	 */
	private String operationType = "";
	private SPopupDownloadView mPopupDownloadView;
	private final String AUDIO_SUFFIX = ".mp3";

	private ArrayList<WordBean> wordList = new ArrayList<WordBean>();
	private ArrayList<WordBean> sentenceList = new ArrayList<WordBean>();
	private ArrayList<WordBean> extraSentenceList = new ArrayList<WordBean>();
	private ArrayList<HomeworkConversationBean> dialogList = new ArrayList<HomeworkConversationBean>();
	private ArrayList<WordBean> wordFillList = new ArrayList<WordBean>();
	private ArrayList<WordBean> wordDictateList=new ArrayList<WordBean>();
	private ArrayList<WordBean> sentenceDictateList=new ArrayList<WordBean>();
	/**
	 * URLs of system audio and student recordings whose MD5-named file is not yet recorded in
	 * EnglishSpeakDbHelper. The detail callback rebuilds it, and successful student-audio
	 * downloads and a cancelled popup shrink it.
	 */
	private ArrayList<String> waitDownloadlist = new ArrayList<>();
	/**
	 * Per-category completion flags. The detail callback starts each at true and clears it when
	 * any item lacks a recording or has a negative score.
	 */
	private boolean isWordsReaded = false;
	private boolean isSentenceReaded = false;
	private boolean isDialogReaded = false;
	private boolean isExtraSentenceReaded = false;
	private boolean isWordFillFinished=false;
	private boolean isWordDictateFinished=false;
	private boolean isSentenceDictateFinished=false;
	/**
	 * Counts practice categories with at least one item. Together with totalFinishTypeCount it
	 * drives the completion text; the exercise screen can replace the finished count through
	 * onActivityResult.
	 */
	private int totalTypeCount = 0;
	private int totalFinishTypeCount = 0;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_s_homework_detail_sopken_english);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("作业详情");
		addPopupDownloadView();
		homeworkPresenter = new HomeworkPresenterImpl(context, iHomeworkView);
		teacherMediaPlayerManager = new MediaPlayerManager(context);
		studentMediaPlayerManager = new MediaPlayerManager(context);
		// Both voice views get the same play-button size so the two players look alike.
		teacherCommentRecordPlayer.setPlayBtnLayoutPrams(70, 70);
		studentHomeworkRecordPlayer.setPlayBtnLayoutPrams(70, 70);
		backButton = (Button) findViewById(R.id.title_bar_layout)
				.findViewById(R.id.title_bar_back_btn);
	}


	@Override
	protected void setListener() {

		wordLayout.setOnClickListener(this);
		sentenceLayout.setOnClickListener(this);
		conversationLayout.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		backButton.setOnClickListener(this);
		homeworkFinishStateLayout.setOnClickListener(this);
		// The teacher player's callbacks keep the comment view in step: the time and seek bar
		// follow progress, and stop resets the view to zero and the idle button.
		teacherMediaPlayerManager.setOnPlayerListener(new MediaPlayerManager.OnPlayerListener() {
			@Override
			public void updateSeekBarProgress(int progress) {

			}

			@Override
			public void updatePlayTime(MediaPlayerManager.PlayerInfo playerInfo) {
				teacherCommentRecordPlayer.updatePlayTime(playerInfo.getMinute(), playerInfo.getSecond());
				teacherCommentRecordPlayer.updateSeekBarProgress(playerInfo.getCurrentPosition(), playerInfo.getDuration());
			}

			@Override
			public void onStop() {
				teacherCommentRecordPlayer.playBtnSwitch(0);
				teacherCommentRecordPlayer.updatePlayTime(0, 0);
				teacherCommentRecordPlayer.updateSeekBarProgress(0, 0);
				teacherCommentRecordPlayer.setPlayerEnabled(true);
			}

			@Override
			public void onStart() {

			}

			// Re-enables the view disabled in play() once audio is ready, and stops any student
			// playback so only one recording plays.
			@Override
			public void onPrepared() {
				teacherCommentRecordPlayer.setPlayerEnabled(true);
				teacherCommentRecordPlayer.dimmisLoading();
				teacherCommentRecordPlayer.playBtnSwitch(1);
				if (studentMediaPlayerManager.isPlaying()) {
					studentMediaPlayerManager.stop(true);
				}
			}
		});
		// Tapping the teacher view disables it until onPrepared or onStop re-enables it, which
		// blocks repeated taps while the stream loads.
		teacherCommentRecordPlayer.setOnVoicePlayListener(new VoicePlayerView.OnVoicePlayListener() {
			@Override
			public void play(int status, boolean isPause) {
				teacherCommentRecordPlayer.setPlayerEnabled(false);
				if (studentMediaPlayerManager.isPlaying()) {
					studentMediaPlayerManager.stop(true);
				}
				if (status == 0) {
					//开始播放
					teacherMediaPlayerManager.startPalyerAsync(mEnglishHomework.getTeacherAudio());
				} else {
					//停止播放
					teacherMediaPlayerManager.stop(false);
				}
				// The duration is set after both start and stop, so the view's length comes from
				// the homework value and not from the stream.
				teacherMediaPlayerManager.setDuration(mEnglishHomework.getTeacherAudioLength());
			}
		});
		studentMediaPlayerManager.setOnPlayerListener(new MediaPlayerManager.OnPlayerListener() {
			@Override
			public void updateSeekBarProgress(int progress) {

			}

			@Override
			public void updatePlayTime(MediaPlayerManager.PlayerInfo playerInfo) {
				studentHomeworkRecordPlayer.updatePlayTime(playerInfo.getMinute(), playerInfo.getSecond());
				studentHomeworkRecordPlayer.updateSeekBarProgress(playerInfo.getCurrentPosition(), playerInfo.getDuration());
			}

			@Override
			public void onStop() {
				studentHomeworkRecordPlayer.playBtnSwitch(0);
				studentHomeworkRecordPlayer.updatePlayTime(0, 0);
				studentHomeworkRecordPlayer.updateSeekBarProgress(0, 0);
				studentHomeworkRecordPlayer.dimmisLoading();
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onPrepared() {
				studentHomeworkRecordPlayer.dimmisLoading();
				studentHomeworkRecordPlayer.playBtnSwitch(1);
			}
		});
		// The student recordings are played only once every one is cached locally. If
		// getDownloadStudentAudio still lists missing files on a start tap, a DownloadStudentAudio
		// fetches them and starts playback itself when all succeed; a stop tap always goes
		// straight to playStudentAudio.
		studentHomeworkRecordPlayer.setOnVoicePlayListener(new VoicePlayerView.OnVoicePlayListener() {
			@Override
			public void play(int status, boolean isPause) {
				if (status == 0 && getDownloadStudentAudio().size() > 0) {
					new DownloadStudentAudio(getDownloadStudentAudio());
				} else {
					playStudentAudio(status);
				}
			}
		});
		// When the popup finishes downloading the queue it opens the page for the view that
		// started it, and openEnglishSpeakPage re-enables that view.
		mPopupDownloadView.setPopupDownloadListener(new SPopupDownloadView.PopupDownloadListener() {
			@Override
			public void onDownloadFinish(int viewId) {
				openEnglishSpeakPage(viewId);
			}

			@Override
			public void onCancel(int failedIndex) {
				// Removes the first failedIndex URLs from the front of the queue, so the next tap
				// resumes at the failed entry; for example failedIndex 3 drops three leading URLs
				// and keeps the fourth onward.
				for (int i = 0; i < failedIndex; i++) {
					waitDownloadlist.remove(0);
				}
				// Re-enables both entry points that readyOpenEnglishSpeakPage may have disabled,
				// because openEnglishSpeakPage does not run on cancel.
				submitBtn.setEnabled(true);
				homeworkFinishStateLayout.setEnabled(true);
			}
		});
	}

	/**
	 * Reads the Intent extras, starts the detail request and fills the header early when the
	 * caller passed a HomeworkBean.
	 */
	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		studentUserId = bundle.getLong("studentUserId");
		mHomework = (HomeworkBean) bundle.getSerializable("homeworkBean");
		// Without a passed bean only the raw homeworkId is known and operationType stays empty;
		// the detail callback later derives both mHomework and operationType.
		if (mHomework == null) {
			homeworkId = bundle.getLong("homeworkId");
		} else {
			homeworkId = mHomework.getHomeworkId();
			operationType = bundle.getString("operationType");
		}

		// A zero id skips the request and shows the exception notice, so the detail callback never
		// runs and mEnglishHomework stays null.
		if (homeworkId != 0) {
			homeworkPresenter.getHomeworkSpokenEnglishDetail(2, studentUserId, homeworkId, null, null, 0);
		} else {
			homeworkExceptionNoticeText.setVisibility(View.VISIBLE);
		}
		typeText.setText("口语作业[英语]");
		// With a passed bean the header is filled right away; otherwise the detail callback builds
		// mHomework and calls initPage itself.
		if (mHomework != null) {
			initPage();
		}
	}

	/**
	 * Fills the name, teacher and release-time header and a countdown badge for the end time; a
	 * missing end time shows the ended state.
	 */
	private void initPage() {
		nameText.setText(mHomework.getHomeworkName());
		timeText.setText(mHomework.getRealName() + "老师于  " + TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat2, mHomework.getReleaseTime()) + "布置");
		if (!TextUtils.isEmpty(mHomework.getEndTime())) {
			// The remaining time is handled as hours, which the unit texts below bear out: a
			// positive value shows time left, and zero or less shows the ended badge.
			double countDown = TimeUtils.getVailidy(mHomework.getEndTime(), TimeUtils.getCurrentTime(TimeUtils.dateFormat), TimeUtils.dateFormat);
			if (countDown > 0) {
				// The badge background switches at more than three hours left, so 3.0 still gets
				// the second style.
				if (countDown > 3) {
					countDownText.setBackgroundResource(R.drawable.s_round_corner_text_bg4);
				} else {
					countDownText.setBackgroundResource(R.drawable.s_round_corner_text_bg2);
				}
				// Below one hour the fraction becomes minutes, e.g. 0.5 gives 30. Above 24 the
				// cast runs before the division, so 50 becomes 50 / 24 = 2 days. Anything from 1
				// to 24 is shown as whole hours, e.g. 5.9 gives 5.
				if (countDown < 1) {
					countDownText.setText("剩余" + (long) (60 * countDown) + "分种");
				} else if (countDown > 24) {
					countDownText.setText("剩余" + (long) countDown / 24 + "天");
				} else {
					countDownText.setText("剩余" + (long) countDown + "小时");
				}
			} else {
				countDownText.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg5);
				countDownText.setText("已结束");
			}
		} else {
			countDownText.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg5);
			countDownText.setText("已结束");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_bar_back_btn:
				finish();
				break;
			case R.id.bottom_btn:
			case R.id.homework_finish_state_layout:
				readyOpenEnglishSpeakPage(v.getId());
				break;
		}
	}

	private void readyOpenEnglishSpeakPage(int viewId) {
		// The button stays disabled until openEnglishSpeakPage runs, either directly or after the
		// download popup finishes, or until the popup is cancelled. This blocks repeated taps
		// while files download.
		findViewById(viewId).setEnabled(false);
		if (waitDownloadlist.size() > 0) {
			mPopupDownloadView.start(waitDownloadlist, viewId);
		} else {
			openEnglishSpeakPage(viewId);
		}
	}

	/**
	 * Runs either directly or from the popup's finish callback, and re-enables the tapped view
	 * first in both cases.
	 */
	private void openEnglishSpeakPage(int viewId) {
		findViewById(viewId).setEnabled(true);
		switch (viewId) {
			case R.id.bottom_btn:
			case R.id.homework_finish_state_layout:
				// Current-week and finished-history homework open the exercise screen as is.
				// Overdue homework first clears the read flag of every non-empty category, so the
				// practice starts again, and an empty operationType opens nothing.
				if (operationType.equals("com.up360.parents.android.activity.ui.fragment.HomeworkFragment")) {//本周作业
					onClickDoHomework();
				} else if (operationType.equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryFinishFragment")) {//历史作业
					onClickDoHomework();
				} else if (operationType.equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryOverdueFragment")) {//过期作业
					if (wordList.size() > 0) {
						isWordsReaded = false;
					}
					if (sentenceList.size() > 0) {
						isSentenceReaded = false;
					}
					if (dialogList.size() > 0) {
						isDialogReaded = false;
					}
					if (extraSentenceList.size() > 0) {
						isExtraSentenceReaded = false;
					}
					onClickDoHomework();
				}
				break;
		}
	}

	private void onClickDoHomework() {
		// A null detail means the request failed, returned an invalid homework or a delayed start,
		// so only a toast is shown.
		if (mEnglishHomework == null) {
			ToastUtil.show(context, "作业详情获取失败，请退出重试");
		} else {
			Bundle bundle = new Bundle();
			Intent intent = new Intent(context, EnglishListeningAndReadingHomeworkContent.class);
			bundle.putString("operationType", operationType);
			bundle.putLong("studentUserId", studentUserId);
			bundle.putSerializable("english_bean", mEnglishHomework);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_CODE_FINISH_SPOKEN_ENGLISH);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_FINISH_SPOKEN_ENGLISH) {
			if (resultCode == RESULT_OK) {
				// Only a true close_detail flag closes the screen; this passes
				// isUpdateHomeworkList back to the caller through the same extra that
				// setHomeworkCommit uses.
				boolean close = data.getExtras().getBoolean("close_detail");
				if (close) {
					Intent intent = new Intent();
					intent.putExtra("isUpdateHomeworkList", true);
					setResult(RESULT_OK, intent);
					finish();
				}
			} else if (resultCode == 1) {
				mEnglishHomework = (HomeworkBean) data.getExtras().getSerializable("english_bean");
				totalFinishTypeCount = data.getExtras().getInt("finish_type_count");
				if (mEnglishHomework.isEnglishHomeworkFinish()) {
					setOverAllScore(mEnglishHomework.getOverall());
				}
				setFinishStateText();
			}
		}
	}

	//设置作业完成度提示语
	private void setFinishStateText() {
		// Shows "N practices, M done" from totalTypeCount and totalFinishTypeCount, with each
		// number coloured by inline HTML.
		homeworkFinishStateLayout.setVisibility(View.VISIBLE);
		homeworkFinishState.setText(Html.fromHtml("本作业共有 <font color=\"#55b651\">" + totalTypeCount + "</font> 个练习，已完成 <font color=\"#fc6156\">" + totalFinishTypeCount + "</font> 个"));
	}


	/**
	 * Lays out the practice rows and the teacher comment from mEnglishHomework; the detail
	 * callback calls it after the counters are final.
	 */
	private void setHomeworkContent() {
		setFinishStateText();

		// Extra sentences hide the word and conversation rows and both separators. The next two
		// checks can still turn a separator back on when the matching lists are non-empty.
		if (mEnglishHomework.getExtraSentenceList().size() > 0) {
			wordLayout.setVisibility(View.GONE);
			conversationLayout.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		}
		// The first separator shows when words sit next to either sentences or dialogs; the second
		// only when both sentences and dialogs exist.
		if (mEnglishHomework.getWordList().size() > 0 && mEnglishHomework.getSentenceList().size() > 0 || mEnglishHomework.getWordList().size() > 0 && mEnglishHomework.getDialogList().size() > 0) {
			line1.setVisibility(View.VISIBLE);
		}
		if (mEnglishHomework.getSentenceList().size() > 0 && mEnglishHomework.getDialogList().size() > 0) {
			line2.setVisibility(View.VISIBLE);
		}
		// The teacher block hides only when both the comment text and the audio length are empty
		// strings; inside it, each row is toggled on its own field.
		if ("".equals(mEnglishHomework.getTeacherScoreText()) && "".equals(mEnglishHomework.getTeacherAudioLength())) {//老师没有留言
			teacherAttachLayout.setVisibility(View.GONE);
		} else {
			teacherAttachLayout.setVisibility(View.VISIBLE);
			if ("".equals(mEnglishHomework.getTeacherScoreText())) {
				teacherCommentTextLayout.setVisibility(View.GONE);
			} else {
				teacherCommentTextLayout.setVisibility(View.VISIBLE);
				teacherCommentText.setText(mEnglishHomework.getTeacherScoreText());
			}
			if ("".equals(mEnglishHomework.getTeacherAudio())) {
				teacherVoiceAttachLayout.setVisibility(View.GONE);
			} else {
				teacherVoiceAttachLayout.setVisibility(View.VISIBLE);
				// The duration is set from the homework's stored length and formatted into minutes
				// and seconds for the view before any playback starts.
				teacherMediaPlayerManager.setDuration(mEnglishHomework.getTeacherAudioLength());
				MediaPlayerManager.PlayerInfo playerInfo = teacherMediaPlayerManager.formatVoiceTime(teacherMediaPlayerManager.getDuration());
				teacherCommentRecordPlayer.setVoiceDuartion(playerInfo.getMinute(), playerInfo.getSecond());
			}

			// The dashed divider shows only when both the text comment and the audio comment are
			// present.
			if (!"".equals(mEnglishHomework.getTeacherScoreText()) && !"".equals(mEnglishHomework.getTeacherAudio())) {
				dashaLineText.setVisibility(View.VISIBLE);
			} else {
				dashaLineText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Downloads a batch of student recordings into the app files directory, tracks success and
	 * failure counts for the batch and starts playback when every file succeeds.
	 */
	class DownloadStudentAudio {
		/**
		 * URLs that failed in this batch; its size, plus downloadSucceeded, tells when every
		 * download has reported.
		 */
		private ArrayList<String> downloadFilds = new ArrayList<>();
		private int downloadSucceeded = 0;
		private ArrayList<String> urls;

		public DownloadStudentAudio(ArrayList<String> urls) {
			this.urls = urls;
			studentHomeworkRecordPlayer.showLoading();
			// Every download is started here in the constructor. The loading indicator stays
			// visible until every entry has finished or any entry fails.
			for (int i = 0; i < urls.size(); i++) {
				downloadStudentAudio(urls.get(i), i);
			}
		}

		private void downloadStudentAudio(final String url, final int position) {
			// The local name is the MD5 of the URL plus ".mp3", the same scheme the detail
			// callback and getDownloadStudentAudio use to look files up in EnglishSpeakDbHelper.
			String fileName = MD5Util.stringToMD5(url) + AUDIO_SUFFIX;
			String sdPath = context.getFilesDir().getAbsolutePath() + "/" + fileName;
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.download(url, sdPath,
					new RequestCallBack<File>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
											  boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							// Recording the name in the database is what makes later cache checks
							// skip this URL.
							EnglishSpeakDbHelper.getInstance(context).addAudioFile(fileName);
							downloadSucceeded++;
							// Callbacks may arrive in any order; the loading view closes when
							// successes plus failures reach the batch size, e.g. 2 + 1 of 3.
							if (downloadSucceeded + downloadFilds.size() == urls.size()) {
								studentHomeworkRecordPlayer.dimmisLoading();
							}
							// Playback starts automatically only once every entry has succeeded.
							if (downloadSucceeded == urls.size()) {
								playStudentAudio(0);
							}
							// A downloaded recording also leaves the queue that the open-exercise
							// popup would fetch, so it is not fetched twice.
							for (int i = 0; i < waitDownloadlist.size(); i++) {
								if (waitDownloadlist.get(i).equals(url)) {
									waitDownloadlist.remove(i);
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Only the first failure in a batch shows a toast: a 404 reports that
							// the recording does not exist, and any other error asks for a retry.
							// Loading closes right away, and playback will not start on its own
							// for this batch.
							downloadFilds.add(url);
							if (error.getExceptionCode() == 404) {
								if (downloadFilds.size() == 1) {
									ToastUtil.show(context, "语音不存在，播放失败");
								}
							} else {
								if (downloadFilds.size() == 1) {
									ToastUtil.show(context, "有音频下载失败，请重试");
								}
							}
							studentHomeworkRecordPlayer.dimmisLoading();
						}
					});
		}
	}


	/**
	 * Sets the bottom button by operationType: shown for current-week homework, hidden for
	 * finished history, and for overdue homework labelled as further practice or make-up depending
	 * on whether the homework is finished.
	 */
	private void setSubmitBtnStatus() {
		if (operationType.equals("com.up360.parents.android.activity.ui.fragment.HomeworkFragment")) {
			submitBtn.setVisibility(View.VISIBLE);
			if ("V1.8.1".equals("V1.8.1")) {
				submitBtn.setText("开始做作业");
				submitBtn.setBackgroundColor(Color.parseColor("#5a8bdf"));
			} else {
				if (mEnglishHomework.isEnglishHomeworkFinish()) {
					submitBtn.setText("提交作业");
					submitBtn.setBackgroundColor(context.getResources().getColor(R.color.up360_main_color));
				} else {
					submitBtn.setText("开始做作业");
					submitBtn.setBackgroundColor(Color.parseColor("#5a8bdf"));
				}
			}
		} else if (operationType.equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryFinishFragment")) {
			submitBtn.setVisibility(View.GONE);
		} else if (operationType.equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryOverdueFragment")) {
			submitBtn.setVisibility(View.VISIBLE);
			if (mEnglishHomework.isEnglishHomeworkFinish()) {
				submitBtn.setText("再练一练");
				submitBtn.setBackgroundColor(Color.parseColor("#5a8bdf"));
			} else {
				submitBtn.setText("补练作业");
				submitBtn.setBackgroundColor(Color.parseColor("#f25d59"));
			}
		}
	}

	/**
	 * Hint for the parent: current-week unfinished homework gets instructions for letting the
	 * child practise aloud, overdue homework warns that the score is no longer sent to the
	 * teacher, and the other cases hide the hint.
	 */
	private void setPageHint() {
		if (operationType.equals("com.up360.parents.android.activity.ui.fragment.HomeworkFragment")) {
			if (mEnglishHomework.isEnglishHomeworkFinish()) {
				hintLayout.setVisibility(View.GONE);
			} else {
				hintLayout.setVisibility(View.VISIBLE);
				hintText.setText("1、请把手机暂交给孩子完成作业。\n2、请为孩子提供一个安静的朗读环境。\n3、请提醒您的孩子大声朗读。");
			}
		} else if (operationType.equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryFinishFragment")) {
			hintLayout.setVisibility(View.GONE);
		} else if (operationType.equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryOverdueFragment")) {
			hintLayout.setVisibility(View.VISIBLE);
			hintText.setText("补练作业将不会再把成绩提交给老师，下次请按时完成作业。");
		}
	}

	//计算总分
	private void setOverAllScore(int averageScore) {
		//overall为-1时未计算，按各题型平均分重新计算
		if (averageScore == -1) {
			// With extra sentences present, only their average counts. Otherwise each non-empty
			// category adds its average: word, sentence, dialog and word-fill averages count from
			// 0, and the two dictation averages only when above 0.
			if (mEnglishHomework.getExtraSentenceList().size() > 0) {//有外加题，只显示外加题
				averageScore = mEnglishHomework.getExtraSentenceAvgScore();
			} else {
				averageScore = 0;
				int totalEnglishCount = 0;
				if (mEnglishHomework.getWordList().size() > 0 && mEnglishHomework.getWordAvgScore() >= 0) {
					averageScore = averageScore + mEnglishHomework.getWordAvgScore();
					totalEnglishCount++;
				}

				if (mEnglishHomework.getSentenceList().size() > 0 && mEnglishHomework.getSentenceAvgScore() >= 0) {
					averageScore = averageScore + mEnglishHomework.getSentenceAvgScore();
					totalEnglishCount++;
				}
				if (mEnglishHomework.getDialogList().size() > 0 && mEnglishHomework.getDialogAvgScore() >= 0) {
					averageScore = averageScore + mEnglishHomework.getDialogAvgScore();
					totalEnglishCount++;
				}
				if (mEnglishHomework.getWordFillList()!=null&&mEnglishHomework.getWordFillList().size()>0&&mEnglishHomework.getWordFillAvgScore()>=0){
					averageScore = averageScore + mEnglishHomework.getWordFillAvgScore();
					totalEnglishCount++;
				}

				if (mEnglishHomework.getSentenceDictateList()!=null&&mEnglishHomework.getSentenceDictateList().size()>0&&mEnglishHomework.getSentenceDictateAvgScore()>0){
					averageScore = averageScore + mEnglishHomework.getSentenceDictateAvgScore();
					totalEnglishCount++;
				}
				if (mEnglishHomework.getWordDictateList()!=null&&mEnglishHomework.getWordDictateList().size()>0&&mEnglishHomework.getWordDictateAvgScore()>0){
					averageScore = averageScore + mEnglishHomework.getWordDictateAvgScore();
					totalEnglishCount++;
				}
				// The mean is rounded, e.g. 80 and 91 give 171 / 2 = 85.5 and then 86. With no
				// counted category the score stays 0.
				if (totalEnglishCount>0){
					averageScore = Math.round((float) averageScore / totalEnglishCount);
				}
			}
		}
		scoreText.setVisibility(View.VISIBLE);
		// Overdue homework shows the unfinished or late-finished state; every other operationType,
		// including an empty one, shows the on-time state.
		if (operationType.equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryOverdueFragment")) {
			if (!mEnglishHomework.isEnglishHomeworkFinish()) {
				Homework.setHomeworkScoreText(scoreText, Homework.State.UNFINISHED, averageScore);
			} else {
				Homework.setHomeworkScoreText(scoreText, Homework.State.FINISH_OVERDUE, averageScore);
			}
		} else {
			Homework.setHomeworkScoreText(scoreText, Homework.State.FINISH_ON_TIME, averageScore);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (teacherMediaPlayerManager.isPlaying()) {
			teacherMediaPlayerManager.stop(false);
		}
		if (studentMediaPlayerManager.isPlaying()) {
			studentMediaPlayerManager.stop(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (teacherMediaPlayerManager.isPlaying()) {
			teacherMediaPlayerManager.stop(false);
		}
		if (studentMediaPlayerManager.isPlaying()) {
			studentMediaPlayerManager.stop(true);
		}
	}

	/**
	 * Plays or stops the student's recordings as one queued sequence built from
	 * getStudentEnglishAudioPaths(true).
	 */
	private void playStudentAudio(int status) {
		// Stopping the teacher player first keeps the two recordings from playing at once.
		if (teacherMediaPlayerManager.isPlaying()) {
			teacherMediaPlayerManager.stop(false);
		}
		studentMediaPlayerManager.setVoiceUrls(mEnglishHomework.getStudentEnglishAudioPaths(true));
		if (status == 0) {
			studentMediaPlayerManager.startPalyerVoices();
		} else {
			studentMediaPlayerManager.stop(true);
		}
		// The duration comes from the homework's total length and is set after both start and
		// stop.
		studentMediaPlayerManager.setDuration(mEnglishHomework.getTimeTotalLength());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows a confirm dialog whose positive action depends on id: bottom_btn commits the homework
	 * for this student, and title_bar_back_btn closes the screen; any other id only dismisses.
	 */
	public void showDialog(String title, String message, String positive, String negative, final int id) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (id == R.id.bottom_btn) {
					homeworkPresenter.finishHomeworkSpokenEnglishCommit(studentUserId, mEnglishHomework.getHomeworkId());
				} else if (id == R.id.title_bar_back_btn) {
					finish();
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Presenter callbacks that turn the loaded detail into page state and handle a successful
	 * commit.
	 */
	private IHomeworkView iHomeworkView = new IHomeworkView() {
		@Override
		public void setHomeworkSpokenDetail(HomeworkBean map) {
			// A zero id or homework status "2" marks the homework as unusable and shows only the
			// notice, leaving mEnglishHomework null.
			if (map.getHomeworkId() == 0 || "2".equals(map.getHomeworkStatus())) {
				homeworkExceptionNoticeText.setVisibility(View.VISIBLE);
			} else {
				// When the start time is still after the server time, the page shows the delayed
				// start date instead of the content.
				if (TimeUtils.getLongDate(map.getStartTime()) > TimeUtils.getLongDate(map.getSysTime())) {
					homeworkExceptionNoticeText.setVisibility(View.VISIBLE);
					homeworkExceptionNoticeText.setText(Html.fromHtml("老师修改了作业时间，延至<br /><font color=\"#ff6257\">" + map.getStartTime() + "</font>开始"));
				} else {
					mEnglishHomework = map;
					// Opened without a bean, the header comes from the detail, and operationType
					// is derived from status: "0" within the end time is current-week, "0" past it
					// or "2" is overdue, and "1" is finished history. Any other status leaves it
					// empty.
					if (mHomework == null) {
						mHomework = new HomeworkBean();
						mHomework.setHomeworkId(map.getHomeworkId());
						mHomework.setHomeworkName(map.getHomeworkName());
						mHomework.setRealName(map.getRealName());
						mHomework.setStartTime(map.getStartTime());
						mHomework.setEndTime(map.getEndTime());
						mHomework.setReleaseTime(map.getReleaseTime());
						if (map.getStatus().equals("0")) {
							if (TimeUtils.getLongDate(map.getSysTime()) <= TimeUtils.getLongDate(map.getEndTime())) {
								operationType = "com.up360.parents.android.activity.ui.fragment.HomeworkFragment";
							} else {
								operationType = "com.up360.parents.android.activity.ui.homework.SHomeworkHistoryOverdueFragment";
							}
						} else if (map.getStatus().equals("1")) {
							operationType = "com.up360.parents.android.activity.ui.homework.SHomeworkHistoryFinishFragment";
						} else if ("2".equals(map.getStatus())) {
							operationType = "com.up360.parents.android.activity.ui.homework.SHomeworkHistoryOverdueFragment";
						}
						initPage();
					}
					// These fields now refer to the bean's own lists, so path updates made in the
					// loops below are stored on mEnglishHomework's items.
					wordList = mEnglishHomework.getWordList();
					sentenceList = mEnglishHomework.getSentenceList();
					extraSentenceList = mEnglishHomework.getExtraSentenceList();
					dialogList = mEnglishHomework.getDialogList();
					wordFillList = mEnglishHomework.getWordFillList();
					wordDictateList=mEnglishHomework.getWordDictateList();
					sentenceDictateList=mEnglishHomework.getSentenceDictateList();
					// The queue is rebuilt from scratch and each flag starts true; any item
					// without a recording or with a negative score clears it.
					waitDownloadlist.clear();
					isWordsReaded = true;
					isSentenceReaded = true;
					isDialogReaded = true;
					isExtraSentenceReaded = true;
					isWordFillFinished = true;
					isWordDictateFinished = true;
					isSentenceDictateFinished = true;
					for (int i = 0; i < wordList.size(); i++) {//单词
						WordBean word = wordList.get(i);
						// Each item gets a local path and name from the MD5 of its system audio
						// URL; a name not yet in EnglishSpeakDbHelper queues that URL for
						// download.
						String md5_audio_string = MD5Util.stringToMD5(word.getSysAudioApp()) + AUDIO_SUFFIX;
						word.setSysAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_audio_string);
						word.setSysAudioMd5LocalName(md5_audio_string);
						if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_audio_string)) {
							waitDownloadlist.add(word.getSysAudioApp());
						}
						// An item with a student recording queues it when not cached; an item with
						// no recording marks the whole word category unread.
						if (word.getAudioPath() != null && !word.getAudioPath().equals("")) {
							String md5_record_string = MD5Util.stringToMD5(word.getAudioPath()) + AUDIO_SUFFIX;
							word.setAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_record_string);
							word.setAudioMd5LocalName(md5_record_string);
							if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_record_string)) {
								waitDownloadlist.add(word.getAudioPath());
							}
						} else {
							isWordsReaded = false;
						}
					}
					// A category adds to the total only when it has items, and to the finished
					// count only when every item had a recording.
					if (wordList.size() > 0) {
						totalTypeCount++;
						if (isWordsReaded) {
							totalFinishTypeCount++;
						}
					}
					for (int i = 0; i < sentenceList.size(); i++) {
						WordBean sentence = sentenceList.get(i);
						String md5_audio_string = MD5Util.stringToMD5(sentence.getSysAudioApp()) + AUDIO_SUFFIX;
						sentence.setSysAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_audio_string);
						sentence.setSysAudioMd5LocalName(md5_audio_string);
						if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_audio_string)) {
							waitDownloadlist.add(sentence.getSysAudioApp());
						}
						if (sentence.getAudioPath() != null && !sentence.getAudioPath().equals("")) {
							String md5_record_string = MD5Util.stringToMD5(sentence.getAudioPath()) + AUDIO_SUFFIX;
							sentence.setAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_record_string);
							sentence.setAudioMd5LocalName(md5_record_string);
							if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_record_string)) {
								waitDownloadlist.add(sentence.getAudioPath());
							}
						} else {
							isSentenceReaded = false;
						}
					}
					if (sentenceList.size() > 0) {
						totalTypeCount++;
						if (isSentenceReaded) {
							totalFinishTypeCount++;
						}
					}
					// Dialog items are the sentences inside each conversation, and one missing
					// recording in any conversation marks all dialogs unread.
					for (int i = 0; i < dialogList.size(); i++) {
						HomeworkConversationBean dialog = dialogList.get(i);
						ArrayList<WordBean> conversationSentenceList = dialog.getSentenceList();
						for (int j = 0; j < conversationSentenceList.size(); j++) {
							WordBean question = conversationSentenceList.get(j);
							String md5_audio_string = MD5Util.stringToMD5(question.getSysAudioApp()) + AUDIO_SUFFIX;
							question.setSysAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_audio_string);
							question.setSysAudioMd5LocalName(md5_audio_string);
							if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_audio_string)) {
								waitDownloadlist.add(question.getSysAudioApp());
							}
							if (question.getAudioPath() != null && !question.getAudioPath().equals("")) {
								String md5_record_string = MD5Util.stringToMD5(question.getAudioPath()) + AUDIO_SUFFIX;
								question.setAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_record_string);
								question.setAudioMd5LocalName(md5_record_string);
								if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_record_string)) {
									waitDownloadlist.add(question.getAudioPath());
								}
							} else {
								isDialogReaded = false;
							}
						}
					}
					if (dialogList.size() > 0) {
						totalTypeCount++;
						if (isDialogReaded) {
							totalFinishTypeCount++;
						}
					}
					// Extra sentences have no system audio here; only student recordings are
					// queued and checked.
					for (int i = 0; i < extraSentenceList.size(); i++) {
						WordBean extraSentence = extraSentenceList.get(i);
						if (extraSentence.getAudioPath() != null && !extraSentence.getAudioPath().equals("")) {
							String md5_record_string = MD5Util.stringToMD5(extraSentence.getAudioPath()) + AUDIO_SUFFIX;
							extraSentence.setAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_record_string);
							extraSentence.setAudioMd5LocalName(md5_record_string);
							if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_record_string)) {
								waitDownloadlist.add(extraSentence.getAudioPath());
							}
						} else {
							isExtraSentenceReaded = false;
						}
					}
					if (extraSentenceList.size() > 0) {
						totalTypeCount++;
						if (isExtraSentenceReaded) {
							totalFinishTypeCount++;
						}
					}
					//填词、听写单词、听写句子
					if (wordFillList != null) {
						// Word-fill items queue no audio; a negative score means unanswered, which
						// leaves the category unfinished.
						for (int i = 0; i < wordFillList.size(); i++) {
							WordBean wordFill = wordFillList.get(i);
							if (wordFill.getScore() < 0) {
								isWordFillFinished = false;
							}
						}
						if (wordFillList.size() > 0) {
							totalTypeCount++;
							if (isWordFillFinished) {
								totalFinishTypeCount++;
							}
						}
					}

					// Dictation lists queue only system audio, and their completion comes from
					// scores, as with word fill.
					if (wordDictateList!=null){
						for (int i = 0; i < wordDictateList.size(); i++) {
							WordBean wordDictate= wordDictateList.get(i);
							String md5_audio_string = MD5Util.stringToMD5(wordDictate.getSysAudioApp()) + AUDIO_SUFFIX;
							wordDictate.setSysAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_audio_string);
							wordDictate.setSysAudioMd5LocalName(md5_audio_string);
							if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_audio_string)) {
								waitDownloadlist.add(wordDictate.getSysAudioApp());
							}
							if (wordDictate.getScore()<0){
								isWordDictateFinished=false;
							}
						}
						if (wordDictateList.size()>0){
							totalTypeCount++;
							if (isWordDictateFinished){
								totalFinishTypeCount++;
							}
						}
					}
					if (sentenceDictateList!=null){
						for (int i = 0; i < sentenceDictateList.size(); i++) {
							WordBean sentenceDictate= sentenceDictateList.get(i);
							String md5_audio_string = MD5Util.stringToMD5(sentenceDictate.getSysAudioApp()) + AUDIO_SUFFIX;
							sentenceDictate.setSysAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_audio_string);
							sentenceDictate.setSysAudioMd5LocalName(md5_audio_string);
							if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_audio_string)) {
								waitDownloadlist.add(sentenceDictate.getSysAudioApp());
							}
							if (sentenceDictate.getScore()<0){
								isSentenceDictateFinished=false;
							}
						}
						if (sentenceDictateList.size()>0){
							totalTypeCount++;
							if (isSentenceDictateFinished){
								totalFinishTypeCount++;
							}
						}
					}
					// Button, hint and layout run after the counters are final, because
					// setHomeworkContent draws the completion text from them.
					setSubmitBtnStatus();
					setPageHint();
					setHomeworkContent();
					// Current-week and finished-history homework show a score only once finished;
					// overdue homework and an empty operationType always show one.
					if (operationType.equals("com.up360.parents.android.activity.ui.fragment.HomeworkFragment") || operationType.equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryFinishFragment")) {
						if (map.isEnglishHomeworkFinish()) {
							setOverAllScore(map.getOverall());
						}
					} else {
						setOverAllScore(map.getOverall());
					}
				}
			}
		}

		// Reports success, asks the caller to refresh its homework list through RESULT_OK, and
		// closes the screen.
		@Override
		public void setHomeworkCommit() {//作业提交
			ToastUtil.show(context, "作业提交成功");
			Intent intent = new Intent();
			intent.putExtra("isUpdateHomeworkList", true);
			setResult(RESULT_OK, intent);
			finish();
		}

	};

	/**
	 * Collects only student recordings (words, sentences, dialog sentences, extra sentences) not
	 * yet recorded in EnglishSpeakDbHelper, refreshing each item's local path on the way. It
	 * returns an empty list when all are cached.
	 */
	private ArrayList<String> getDownloadStudentAudio() {
		ArrayList<String> downloadAudios = new ArrayList<String>();
		for (int i = 0; i < wordList.size(); i++) {//单词
			WordBean word = wordList.get(i);
			if (word.getAudioPath() != null && !word.getAudioPath().equals("")) {
				String md5_record_string = MD5Util.stringToMD5(word.getAudioPath()) + AUDIO_SUFFIX;
				word.setAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_record_string);
				word.setAudioMd5LocalName(md5_record_string);
				if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_record_string)) {
					downloadAudios.add(word.getAudioPath());
				}
			}

		}
		for (int i = 0; i < sentenceList.size(); i++) {
			WordBean sentence = sentenceList.get(i);
			if (sentence.getAudioPath() != null && !sentence.getAudioPath().equals("")) {
				String md5_record_string = MD5Util.stringToMD5(sentence.getAudioPath()) + AUDIO_SUFFIX;
				sentence.setAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_record_string);
				sentence.setAudioMd5LocalName(md5_record_string);
				if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_record_string)) {
					downloadAudios.add(sentence.getAudioPath());
				}
			}
		}
		for (int i = 0; i < dialogList.size(); i++) {
			HomeworkConversationBean dialog = dialogList.get(i);
			ArrayList<WordBean> conversationSentenceList = dialog.getSentenceList();
			for (int j = 0; j < conversationSentenceList.size(); j++) {
				WordBean question = conversationSentenceList.get(j);

				if (question.getAudioPath() != null && !question.getAudioPath().equals("")) {
					String md5_record_string = MD5Util.stringToMD5(question.getAudioPath()) + AUDIO_SUFFIX;
					question.setAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_record_string);
					question.setAudioMd5LocalName(md5_record_string);
					if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_record_string)) {
						downloadAudios.add(question.getAudioPath());
					}
				}
			}
		}
		for (int i = 0; i < extraSentenceList.size(); i++) {//外加
			WordBean extraSentence = extraSentenceList.get(i);
			if (extraSentence.getAudioPath() != null && !extraSentence.getAudioPath().equals("")) {
				String md5_record_string = MD5Util.stringToMD5(extraSentence.getAudioPath()) + AUDIO_SUFFIX;
				extraSentence.setAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_record_string);
				extraSentence.setAudioMd5LocalName(md5_record_string);
				if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_record_string)) {
					downloadAudios.add(extraSentence.getAudioPath());
				}
			}

		}
		return downloadAudios;
	}

	/**
	 * The popup starts hidden and is added to mainLayout; readyOpenEnglishSpeakPage starts it only
	 * when waitDownloadlist is non-empty.
	 */
	private void addPopupDownloadView() {
		mPopupDownloadView = new SPopupDownloadView(context, null);
		mPopupDownloadView.setVisibility(View.GONE);
		mainLayout.addView(mPopupDownloadView);
	}

}
