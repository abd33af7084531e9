/*
 * Reports a failed scoring attempt on the UI thread: RecordListener.onMarkError posts it, and
 * run() saves an empty score record carrying the error message with status "0", hides the marking
 * overlay and shows a toast asking the user to retry.
 */
package com.up360.parents.android.activity.ui.english;

import com.up360.parents.android.bean.WordBean;

import unnamed.AppHelper;
import unnamed.ToastUtils;

public class MarkErrorTask implements Runnable {

    public final RecordListener recordListener;
    public final WordBean wordBean;
    public final String errorMessage;

    public MarkErrorTask(RecordListener recordListener, WordBean wordBean, String errorMessage) {
        this.recordListener = recordListener;
        this.wordBean = wordBean;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        // No result exists, so the wave time, scores and duration are 0 and the record key and
        // JSON are empty; errorMessage takes the error id slot.
        recordListener.adapter.page.resultUploader.saveEnglishHomeworkScore(recordListener.adapter.page.studentUserId,
                recordListener.adapter.page.appType,
                recordListener.adapter.page.type,
                wordBean.getId(recordListener.adapter.page.appType),
                0,
                "",
                0,
                0,
                errorMessage,
                "0",
                "",
                0,
                AppHelper.getClientInfo(),
                recordListener.adapter.page.getLesson().getLessonId());
        recordListener.adapter.page.getMarkingView().dismiss();
        ToastUtils.show(recordListener.adapter.page, "评分异常，请重试");
    }
}
