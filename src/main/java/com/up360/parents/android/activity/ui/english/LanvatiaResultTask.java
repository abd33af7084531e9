/*
 * Applies one scoring result to the reading page on the UI thread and reports it to the server.
 * RecordListener.onLanvatiaResult creates this task and posts it with runOnUiThread. run() finds
 * the scored item in the page's word list and stores its adjusted overall score and per-word
 * scores. It then redraws the row's English text through the captured view holder, uploads the
 * score, deletes the temporary recording and sets the page's changed flag, so closing the page
 * returns RESULT_OK with the homework.
 */
package com.up360.parents.android.activity.ui.english;

import android.text.Html;
import android.text.TextUtils;

import com.up360.parents.android.bean.LanvatiaResultBean;
import com.up360.parents.android.bean.WordBean;

import unnamed.AppHelper;
import unnamed.FontUtil;
import unnamed.MediaUtils;

public class LanvatiaResultTask implements Runnable {

    /**
     * Every piece of page state is reached through adapter.page; viewHolder is the row whose
     * englishText is redrawn once the score is known.
     */
    public final RecordListener recordListener;
    public final WordBean wordBean;
    public final LanvatiaResultBean lanvatiaResult;

    public LanvatiaResultTask(RecordListener recordListener, WordBean wordBean, LanvatiaResultBean lanvatiaResult) {
        this.recordListener = recordListener;
        this.wordBean = wordBean;
        this.lanvatiaResult = lanvatiaResult;
    }

    @Override
    public void run() {
        // Items are matched by getId(appType), not by list position, and the loop stops at the
        // first match. If no item matches, the list and the row text are left as they were, and
        // the upload below still runs.
        for (int i = 0; i < recordListener.adapter.page.getWordList().size(); i++) {
            if (recordListener.adapter.page.getWordList().get(i).getId(recordListener.adapter.page.appType) == wordBean.getId(recordListener.adapter.page.appType)) {
                // A missing result or a negative adjusted overall leaves the stored score and
                // per-word list untouched, so the row keeps its previous score while its text is
                // still redrawn.
                if (lanvatiaResult.getResult() != null && lanvatiaResult.getResult().getOverall(recordListener.adapter.page.getScoreAdjustment4()) >= 0) {
                    recordListener.adapter.page.getWordList().get(i).setIntScore(lanvatiaResult.getResult().getOverall(recordListener.adapter.page.getScoreAdjustment4()));
                    recordListener.adapter.page.getWordList().get(i).setWordList(FontUtil.lanvatiaToWordBeans(lanvatiaResult, recordListener.adapter.page.getScoreAdjustment4()));
                }
                recordListener.adapter.page.logDebug("set " + recordListener.adapter.page.getWordList().get(i).getText() + " score = " + (lanvatiaResult.getResult() == null ? "none" : String.valueOf(lanvatiaResult.getResult().getOverall(recordListener.adapter.page.getScoreAdjustment4()))));
                // Type "1" lists single words and shows plain text. Other types show the colored
                // HTML from getColoredText. That method returns an empty string when the per-word
                // scores are absent or their count differs from the word count, and the code then
                // falls back to plain text.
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
        // The upload status has three cases. No result sends "0" with the engine's errId. A result
        // whose info carries a nonzero tipId sends "2" with that tipId. Any other result sends "1"
        // with errId "0".
        String errorStatus = "1";
        String errId = "0";
        if (lanvatiaResult.getResult() == null) {
            errId = String.valueOf(lanvatiaResult.getErrId());
            errorStatus = "0";
        } else if (lanvatiaResult.getResult().getInfo().getTipId() != 0) {
            errId = String.valueOf(lanvatiaResult.getResult().getInfo().getTipId());
            errorStatus = "2";
        }
        // When there is no result, the wave time and both scores go up as 0. The record key is
        // built the same way as in RecordListener.onRecordSaved, from appType, student id, item id
        // and timestamp, so the score and the uploaded audio share a key. The duration argument
        // here is a fixed 0.
        recordListener.adapter.page.resultUploader.saveEnglishHomeworkScore(recordListener.adapter.page.studentUserId,
                recordListener.adapter.page.appType,
                recordListener.adapter.page.type,
                wordBean.getId(recordListener.adapter.page.appType),
                lanvatiaResult.getResult() == null ? 0 : lanvatiaResult.getResult().getWavetime(),
                FontUtil.buildRecordKey(recordListener.adapter.page.appType, String.valueOf(recordListener.adapter.page.studentUserId), wordBean.getId(recordListener.adapter.page.appType), wordBean.getTimeStamp()),
                lanvatiaResult.getResult() == null ? 0 : lanvatiaResult.getResult().getOverall(recordListener.adapter.page.getScoreAdjustment4()),
                lanvatiaResult.getResult() == null ? 0 : lanvatiaResult.getResult().getOverall(),
                errId,
                errorStatus,
                FontUtil.buildLanvatiaScoreJson(lanvatiaResult, recordListener.adapter.page.getScoreAdjustment4()),
                0,
                AppHelper.getClientInfo(),
                recordListener.adapter.page.getLesson().getLessonId());
        // The temporary recording is removed only after the upload call has been made, and then
        // the page is marked as changed.
        MediaUtils.deleteFile(AppHelper.getRecordDir() + wordBean.getTempAudioFileName());
        recordListener.adapter.page.setDataChanged(true);
    }
}
