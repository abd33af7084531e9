/*
 * Runs a timed follow-reading drill over a homework's word list. After an opening countdown, each
 * word's stored sample audio plays, then the learner is recorded for three seconds while a
 * three-second progress bar runs, and the bar's finish moves on to the next word. Both countdown
 * listeners advance mIndexWord before calling playAudioList, so play starts at index 0. Each
 * successful recording is uploaded through the presenter and its homework English id kept. Once
 * the index passes the last word, those ids are sent to fetch the average score, and the popups
 * offer the next practice, sentences or dialogue.
 */
package com.up360.parents.android.activity.ui.homework;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.GradualListView;
import com.up360.parents.android.activity.view.MyCountDownProgressBar;
import com.up360.parents.android.activity.view.MyCountDownView;
import com.up360.parents.android.bean.HomeworkPraxisScoreBeans;
import com.up360.parents.android.bean.HomeworkSpokenEnglishBean;
import com.up360.parents.android.bean.WordBean;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.utils.FileUtil;
import com.up360.parents.android.utils.SoundRecordForMp3;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class SFollowReadWordList extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.word_list) private GradualListView mGradualListView;
	@ViewInject(R.id.progressbar) private MyCountDownProgressBar progressbar;
	@ViewInject(R.id.btn_pause) private Button btn_pause;
	@ViewInject(R.id.popupview_score) private SPopupScoreView popup_score;
	@ViewInject(R.id.popupview_note) private SPopupView popup_note;
	@ViewInject(R.id.popup_countdown) private MyCountDownView popup_countdown;

	/**
	 * Request code used for both follow-on practice screens; onActivityResult reacts only to this
	 * code together with RESULT_OK.
	 */
	private final int REQUEST_CODE_FINISH_SPOKEN_ENGLISH = 1;

	private SoundRecordForMp3 soundRecord;
	private HomeworkPresenterImpl homeworkPresenter;
	private long studentUserId;
	private long homeworkId;
	private HomeworkSpokenEnglishBean homeworkSpokenEnglish;

	/**
	 * -1 means no word has started yet; each finished countdown pre-increments it, so it holds the
	 * word being played or recorded and reaches wordList.size() after the last word.
	 */
	private int mIndexWord = -1;
	private ArrayList<WordBean> wordList = new ArrayList<>();
	private ArrayList<String> mWordForShow = new ArrayList<>();
	private ArrayList<String> mWordNote = new ArrayList<>();

	/**
	 * Posted with a 3000 ms delay once recording starts; handleMessage stops the recorder when it
	 * arrives.
	 */
	private final int TIME_SOUND_RECORD = 0;

	/**
	 * Paths of successful recordings in arrival order; the listener uses its size minus one as the
	 * word index for the matching homework English id.
	 */
	private ArrayList<String> recordList = new ArrayList<>();
	private ArrayList<Long> homeworkEnglishIdList = new ArrayList<>();

	/**
	 * Read from the launching intent; they choose the next practice, sentences while
	 * isSentenceReaded is false, otherwise dialogue while isDialogReaded is false.
	 */
	private boolean isSentenceReaded;
	private boolean isDialogReaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_es_followread_wordlist);
		ViewUtils.inject(this);
		init();

		// The opening countdown shows 0 of wordList.size() words, and its finish listener starts
		// the first word.
		popup_countdown.setNote(0, wordList.size(), "", "");
		popup_countdown.start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
			case TIME_SOUND_RECORD:
				soundRecord.stopRecord();
				break;

			default:
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			default:
		}
	}

	@Override protected void loadViewLayout() {
		setTitleText("连续跟读");
	}

	@Override protected void setListener() {
		btn_pause.setOnClickListener(this);
		popup_countdown.setCountDownFinishListener(new MyCountDownView.CountDownFinishListener() {
			@Override
			public void onCountDownFinish() {
				mIndexWord++;
				playAudioList(mIndexWord);
			}
		});
		progressbar.setCountDownProgressListener(new MyCountDownProgressBar.CountDownProgressListener() {
			@Override
			public void onCountDownFinish() {
				mIndexWord++;
				playAudioList(mIndexWord);
				// Runs when the 3000 ms recording window ends; after the last word the index
				// equals wordList.size(), so playAudioList switches to scoring instead of playing.
				mGradualListView.ReadNextWord(mIndexWord);
			}
		});
		popup_note.setButtonClickListener(new SPopupView.ButtonClickListener() {
			@Override
			public void onClick() {
				// The sentence screen receives dialogReaded so it can chain on to dialogue; the
				// dialogue screen is reached only when sentences are already done.
				if (!isSentenceReaded) {
					Intent intent = new Intent(context, SFollowReadSentenceList.class);
					Bundle bundle = new Bundle();
					bundle.putLong("studentUserId", studentUserId);
					bundle.putSerializable("homeworkBean", homeworkSpokenEnglish);
					bundle.putBoolean("dialogReaded", isDialogReaded);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE_FINISH_SPOKEN_ENGLISH);
				} else if (!isDialogReaded) {
					Intent intent = new Intent(context, SReadDialog.class);
					Bundle bundle = new Bundle();
					bundle.putLong("studentUserId", studentUserId);
					bundle.putSerializable("homeworkBean", homeworkSpokenEnglish);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE_FINISH_SPOKEN_ENGLISH);
				}
			}
		});
	}

	@Override protected void initData() {
		Bundle bundle = getIntent().getExtras();
		wordList.clear();
		studentUserId = bundle.getLong("studentUserId");
		homeworkSpokenEnglish = (HomeworkSpokenEnglishBean) bundle.getSerializable("homeworkBean");
		homeworkId = homeworkSpokenEnglish.getHomeworkId();
		// mWordForShow and mWordNote are filled in the same order as wordList, so row i of the
		// list view matches word i.
		wordList.addAll(homeworkSpokenEnglish.getWordList());
		isSentenceReaded = bundle.getBoolean("sentenceReaded");
		isDialogReaded = bundle.getBoolean("dialogReaded");

		mWordForShow.clear();
		for (int i=0; i<wordList.size(); i++) {
			mWordForShow.add(wordList.get(i).getText());
			mWordNote.add(wordList.get(i).getExplanation());
		}
		mGradualListView.addShowString(mWordForShow, mWordNote);

		// Recordings go to the app's private files directory, and their results arrive through
		// soundRecordListener.
		soundRecord = new SoundRecordForMp3(context, context.getFilesDir().getPath() + "/");
		soundRecord.setSoundRecordMp3Listener(soundRecordListener);

		homeworkPresenter = new HomeworkPresenterImpl(context, iHomeworkView);
	}

	/**
	 * When a word's sample finishes, recording starts under the name "[index]" and a
	 * TIME_SOUND_RECORD message stops it 3000 ms later, matching the progress bar's 3000 ms run.
	 */
	MediaPlayer.OnCompletionListener onSysAudioPlayCompletion = new MediaPlayer.OnCompletionListener()
	{
		@Override
		public void onCompletion(MediaPlayer mp)
		{
			// The player is stopped and released once its word has played.
			mp.stop();
			mp.release();


			progressbar.start(3000);
			wordList.get(mIndexWord).getSysAudioMd5LocalName();
			soundRecord.startRecording("[" + mIndexWord + "]");

			Message msg = new Message();
			msg.what = TIME_SOUND_RECORD;
			handler.sendMessageDelayed(msg, 3000);	//延时3秒终止录音
		}
	};

	/**
	 * Opens the word's sample from app-private storage and plays its full length, taken from
	 * available(). An index past the end ends the drill by requesting the score with all collected
	 * ids. If the file can't be opened or prepared, recording starts at once so the drill keeps
	 * moving.
	 */
	private void playAudioList(int index) {
		if (index >= wordList.size()) {
			homeworkPresenter.getPraxisScore(studentUserId, homeworkId, "1", homeworkEnglishIdList);
			if (!isSentenceReaded) {	//当前练习为词语练习
				popup_note.showNote("句子练习");
			} else if (!isDialogReaded) { //当前练习为句子练习
				popup_note.showNote("对话练习");
			}
			return;
		}
		try {
			FileInputStream fis = openFileInput(wordList.get(index).getSysAudioMd5LocalName());
			int length = fis.available();
			MediaPlayer mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(fis.getFD(), 0, length);
			mediaPlayer.setOnCompletionListener(onSysAudioPlayCompletion);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepare();
			mediaPlayer.start();

			System.out.println("file length " + length);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			startWordRecording();
		} catch (IOException e2) {
			e2.printStackTrace();
			startWordRecording();
		}
	}

	/**
	 * Uses the same 3000 ms bar and delayed stop message as the completion listener, for words
	 * whose sample could not be played.
	 */
	private void startWordRecording() {
		progressbar.start(3000);
		soundRecord.startRecording("[" + mIndexWord + "]");
		Message msg = new Message();
		msg.what = TIME_SOUND_RECORD;
		handler.sendMessageDelayed(msg, 3000);
	}

	SoundRecordForMp3.SoundRecordMp3Listener soundRecordListener = new SoundRecordForMp3.SoundRecordMp3Listener() {
		@Override
		public void soundRecordMp3Success(String filepath) {
			Toast.makeText(context, "录音" + filepath, Toast.LENGTH_LONG).show();
			recordList.add(filepath);
			// Pairs the nth successful recording with the nth word; for example, the third success
			// (recordList size 3) reads wordList.get(2).
			homeworkEnglishIdList.add(wordList.get(recordList.size()-1).getHomeworkEnglishId());
			homeworkPresenter.uploadSpokenEnglishVoice(studentUserId, "1", wordList.get(recordList.size()-1).getHomeworkEnglishId(), FileUtil.getAudioDuration(filepath), filepath);
		}

		@Override
		public void soundRecordMp3Fail() {

		}
	};

	IHomeworkView iHomeworkView = new IHomeworkView() {
		@Override
		public void setPraixsScore(HomeworkPraxisScoreBeans homeworkPraxisScoreBeans) {
			// Replaces the plain note with a score popup that shows the average score and names
			// the next practice.
			popup_note.setVisibility(View.GONE);
			if (!isSentenceReaded) {	//当前练习为词语练习
				popup_score.showScoreAndNote(homeworkPraxisScoreBeans.getAvgScore(), 1, "句子练习", "");
			} else if (!isDialogReaded) { //当前练习为句子练习
				popup_score.showScoreAndNote(homeworkPraxisScoreBeans.getAvgScore(), 1, "对话练习", "");
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When a child practice returns RESULT_OK, this screen also closes with RESULT_OK, passing
		// completion up the chain.
		if (REQUEST_CODE_FINISH_SPOKEN_ENGLISH == requestCode && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
