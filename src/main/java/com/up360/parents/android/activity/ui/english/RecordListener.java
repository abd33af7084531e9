/*
 * Receives one row's AudioRecordView callbacks and routes them to the page. Engine results and
 * errors are posted to the UI thread as SingSoundResultTask, LanvatiaResultTask or MarkErrorTask.
 * onMarkResult updates the matching item, the row text and the server in place. onRecordSaved
 * uploads the new recording and points the item at it. onMarkingStart and onRecordStart show the
 * marking overlay and stop playback. All shared state is reached through adapter.page.
 */
package com.up360.parents.android.activity.ui.english;

import android.text.Html;
import android.text.TextUtils;

import com.up360.parents.android.bean.LanvatiaResultBean;
import com.up360.parents.android.bean.SingSoundResultBean;
import com.up360.parents.android.bean.WordBean;

import unnamed.AudioCache;
import unnamed.AudioPlayer;
import unnamed.FontUtil;
import unnamed.MediaUtils;
import unnamed.AppHelper;
import unnamed.ParsedResult;

public class RecordListener implements AudioRecordView.RecordCallback {
	/**
	 * The holder of the row this listener was bound to; its englishText is redrawn after scoring.
	 */
	public final ReadingScorePage.ReadingScoreAdapter.ViewHolder viewHolder;
	public final ReadingScorePage.ReadingScoreAdapter adapter;

	public RecordListener(ReadingScorePage.ReadingScoreAdapter adapter, ReadingScorePage.ReadingScoreAdapter.ViewHolder vh) {
		this.adapter = adapter;
		this.viewHolder = vh;
	}

	@Override
	public void onSingSoundResult(SingSoundResultBean result, WordBean wordBean, long duration) {
		adapter.page.logDebug("singsound mark finish");
		// The task changes views, so it is posted with runOnUiThread rather than run here.
		adapter.page.runOnUiThread(new SingSoundResultTask(this, wordBean, result, duration));
	}

	@Override
	public void onMarkResult(ParsedResult result, WordBean wordBean, long duration) {
		adapter.page.logDebug("mark finish");
		for (int i = 0; i < adapter.page.getWordList().size(); i++) {
			if (adapter.page.getWordList().get(i).getId(adapter.page.appType) == wordBean.getId(adapter.page.appType)) {
				// A negative adjusted overall leaves the stored score unchanged, but the text is
				// still redrawn and the score still uploaded.
				if (result.getOverall(adapter.page.getScoreAdjustment4()) >= 0) {
					adapter.page.getWordList().get(i).setIntScore(result.getOverall(adapter.page.getScoreAdjustment4()));
					adapter.page.getWordList().get(i).setWordList(FontUtil.toWordBeanList(result, adapter.page.getScoreAdjustment4()));
				}
				adapter.page.logDebug("set " + wordBean.getText() + " score = " + result.getOverall(adapter.page.getScoreAdjustment4()));
				if ("1".equals(adapter.page.type)) {
					viewHolder.englishText.setText(wordBean.getText());
				} else {
					if (!TextUtils.isEmpty(ReadingScorePage.getColoredText(adapter, wordBean))) {
						viewHolder.englishText.setText(Html.fromHtml(ReadingScorePage.getColoredText(adapter, wordBean)));
					} else {
						viewHolder.englishText.setText(wordBean.getText());
					}
				}
				break;
			}
		}
		// errorCode "0" maps to status "1"; any other code, including null, maps to "2".
		String errorStatus = "0".equals(result.errorCode) ? "1" : "2";
		// The wave length is measured from the temporary recording before it is deleted below. The
		// record key matches the one used by onRecordSaved's upload, which ties the score to that
		// audio.
		adapter.page.resultUploader.saveEnglishHomeworkScore(adapter.page.studentUserId,
				adapter.page.appType,
				adapter.page.type,
				wordBean.getId(adapter.page.appType),
				AudioPlayer.getDurationFromUrl(adapter.page, AppHelper.getRecordDir() + wordBean.getTempAudioFileName()),
				FontUtil.buildRecordKey(adapter.page.appType, String.valueOf(adapter.page.studentUserId), wordBean.getId(adapter.page.appType), wordBean.getTimeStamp()),
				result.getOverall(adapter.page.getScoreAdjustment4()),
				result.getOverall(),
				result.errorCode,
				String.valueOf(errorStatus),
				FontUtil.buildEnglishUploadJson(result, adapter.page.getScoreAdjustment4()),
				(int) duration,
				AppHelper.getClientInfo(),
				adapter.page.getLesson().getLessonId());
		MediaUtils.deleteFile(AppHelper.getRecordDir() + wordBean.getTempAudioFileName());
		adapter.page.setDataChanged(true);
	}

	@Override
	public void onRecordStart() {
		if (adapter.page.getAudioPlayer().isPlaying()) {
			adapter.page.getAudioPlayer().stop();
		}
	}

	@Override
	public void onRecordSaved(String wavPath, WordBean wordBean) {
		// The new wav is uploaded under the item's record key. The previous local recording is
		// then deleted and its cache entry dropped before the item is pointed at the new file;
		// resultListener.onUploadAudio renames the file at whatever path the item holds.
		adapter.page.resultUploader.uploadAudioFile(6, adapter.page.studentUserId, FontUtil.buildRecordKey(adapter.page.appType, String.valueOf(adapter.page.studentUserId), wordBean.getId(adapter.page.appType), wordBean.getTimeStamp()), "", FontUtil.getRecordDir() + wavPath, false);
		MediaUtils.deleteFile(wordBean.getAudioMd5Local());
		AudioCache.getInstance5(adapter.page).removeAudioFile(wordBean.getAudioMd5LocalName());
		for (int i = 0; i < adapter.page.getWordList().size(); i++) {
			if (adapter.page.getWordList().get(i).getId(adapter.page.appType) == wordBean.getId(adapter.page.appType)) {
				adapter.page.getWordList().get(i).setAudioMd5Local(FontUtil.getRecordDir() + wavPath);
				break;
			}
		}
		adapter.page.setDataChanged(true);
	}

	@Override
	public void onLanvatiaResult(LanvatiaResultBean result, WordBean wordBean) {
		adapter.page.logDebug("lanvatia mark finish");
		adapter.page.runOnUiThread(new LanvatiaResultTask(this, wordBean, result));
	}

	@Override
	public void onMarkError(String errorMessage, WordBean wordBean) {
		adapter.page.runOnUiThread(new MarkErrorTask(this, wordBean, errorMessage));
	}

	@Override
	public void onMarkingStart() {
		// Message 1 makes ReadingScorePage.handleMessage show the marking overlay unless the page
		// is finishing.
		adapter.page.handler.sendEmptyMessage(1);
	}
}
