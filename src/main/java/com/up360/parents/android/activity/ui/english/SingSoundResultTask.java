/*
 * Applies one scoring result to the reading page on the UI thread and records it on the server.
 * RecordListener.onSingSoundResult creates it with the measured recording duration and posts it
 * with runOnUiThread. run() updates the matching item's adjusted score and per-word list, redraws
 * the row through the captured view holder, then saves the score with an error status and the
 * duration. Afterwards it deletes the temporary recording and marks the page as changed, so
 * finishWithResult returns the homework.
 */
package com.up360.parents.android.activity.ui.english;

import android.text.Html;
import android.text.TextUtils;

import com.up360.parents.android.bean.SingSoundResultBean;
import com.up360.parents.android.bean.WordBean;

import unnamed.AppHelper;
import unnamed.FontUtil;
import unnamed.MediaUtils;

public class SingSoundResultTask implements Runnable {

    public final RecordListener recordListener;
    public final WordBean wordBean;
    public final SingSoundResultBean singSoundResult;
    /**
     * The recording length passed in by RecordListener, cast to int when uploaded as the duration.
     */
    public final long durationMs;

    public SingSoundResultTask(RecordListener recordListener, WordBean wordBean, SingSoundResultBean singSoundResult, long durationMs) {
        this.recordListener = recordListener;
        this.wordBean = wordBean;
        this.singSoundResult = singSoundResult;
        this.durationMs = durationMs;
    }

    @Override
    public void run() {
        // The scored item is found by getId(appType), and the loop stops at the first match. If no
        // item matches, nothing on screen changes, but the upload still follows.
        for (int i = 0; i < recordListener.adapter.page.getWordList().size(); i++) {
            if (recordListener.adapter.page.getWordList().get(i).getId(recordListener.adapter.page.appType) == wordBean.getId(recordListener.adapter.page.appType)) {
                // A missing result or a negative adjusted overall keeps the item's previous score
                // and per-word list.
                if (singSoundResult.getResult() != null && singSoundResult.getResult().getOverall(recordListener.adapter.page.getScoreAdjustment4()) >= 0) {
                    recordListener.adapter.page.getWordList().get(i).setIntScore(singSoundResult.getResult().getOverall(recordListener.adapter.page.getScoreAdjustment4()));
                    recordListener.adapter.page.getWordList().get(i).setWordList(FontUtil.singSoundToWordBeans(singSoundResult, recordListener.adapter.page.getScoreAdjustment4()));
                }
                recordListener.adapter.page.logDebug("set " + recordListener.adapter.page.getWordList().get(i).getText() + " score = " + (singSoundResult.getResult() == null ? "none" : String.valueOf(singSoundResult.getResult().getOverall(recordListener.adapter.page.getScoreAdjustment4()))));
                // Words (type "1") are shown plainly. Other types use the per-word colored HTML,
                // falling back to plain text when getColoredText returns empty because the
                // per-word score count differs from the word count.
                if ("1".equals(recordListener.adapter.page.type)) {
                    recordListener.viewHolder.englishText.setText(recordListener.adapter.page.getWordList().get(i).getText());
                } else {
                    if (!TextUtils.isEmpty(ReadingScorePage.getColoredText(recordListener.adapter, recordListener.adapter.page.getWordList().get(i)))) {
                        recordListener.viewHolder.englishText.setText(Html.fromHtml(ReadingScorePage.getColoredText(recordListener.adapter, recordListener.adapter.page.getWordList().get(i))));
                    } else {
                        recordListener.viewHolder.englishText.setText(recordListener.adapter.page.getWordList().get(i).getText());
                    }
                }
                break;
            }
        }
        // Status "1" with errId "0" is the normal case. A result whose info has a nonzero tipId is
        // sent as status "2" with that tipId as the error id.
        String errorStatus = "1";
        String errId = "0";
        // When the result is null, the score fields are uploaded as zero with the engine errId.
        if (singSoundResult.getResult() == null) {
            errId = String.valueOf(singSoundResult.getErrId());
            errorStatus = "0";
        } else if (singSoundResult.getResult().getInfo().getTipId() != 0) {
            errId = String.valueOf(singSoundResult.getResult().getInfo().getTipId());
            errorStatus = "2";
        }
        // The wave time, adjusted score and raw score each fall back to 0 when there is no result.
        // The record key is built as in onRecordSaved, so the score and the uploaded audio share
        // it.
        recordListener.adapter.page.resultUploader.saveEnglishHomeworkScore(recordListener.adapter.page.studentUserId,
                recordListener.adapter.page.appType,
                recordListener.adapter.page.type,
                wordBean.getId(recordListener.adapter.page.appType),
                singSoundResult.getResult() == null ? 0 : singSoundResult.getResult().getWavetime(),
                FontUtil.buildRecordKey(recordListener.adapter.page.appType, String.valueOf(recordListener.adapter.page.studentUserId), wordBean.getId(recordListener.adapter.page.appType), wordBean.getTimeStamp()),
                singSoundResult.getResult() == null ? 0 : singSoundResult.getResult().getOverall(recordListener.adapter.page.getScoreAdjustment4()),
                singSoundResult.getResult() == null ? 0 : singSoundResult.getResult().getOverall(),
                errId,
                errorStatus,
                FontUtil.buildSingSoundScoreJson(singSoundResult, recordListener.adapter.page.getScoreAdjustment4()),
                (int) durationMs,
                AppHelper.getClientInfo(),
                recordListener.adapter.page.getLesson().getLessonId());
        // The temporary recording is deleted only after the upload has been requested.
        MediaUtils.deleteFile(AppHelper.getRecordDir() + wordBean.getTempAudioFileName());
        recordListener.adapter.page.setDataChanged(true);
    }
}
