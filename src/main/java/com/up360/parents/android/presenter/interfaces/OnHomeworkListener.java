/*
 * Declares the homework callbacks: one success callback per kind of result, carrying the bean or
 * path produced, plus error, failure, empty-data and commit callbacks. Unfinished homework arrives
 * as an ArrayList of HomeworkBean, while finished and overdue homework arrive wrapped in a
 * HomeworkListBean.
 */
package com.up360.parents.android.presenter.interfaces;

import com.up360.parents.android.bean.HomeworkAudioBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.HomeworkListBean;
import com.up360.parents.android.bean.HomeworkPraxisScoreBeans;
import com.up360.parents.android.bean.HomeworkSpokenEnglishBean;

import java.util.ArrayList;

public interface OnHomeworkListener {

    void onErrorResponse();

    void onFaild();

    void onHomeworkCommitSuccess();

    void onHomeworkCommitFaild();

    void onGetHomeworkUnfinishSuccess(ArrayList<HomeworkBean> homeworkList);

    void onGetHomeworkFinishSuccess(HomeworkListBean finishBeens);

    void onGetHomeworkFinishDetailSuccess(HomeworkBean homeworkBean);

    void onGetHomeworkSpokenDetailSuccess(HomeworkSpokenEnglishBean homeworkSpokenEnglishBean);

    void onGetHomeworkOverbueSuccess(HomeworkListBean overbueBeens);

    /**
     * Recording and picture uploads report back a String path, while voice uploads report a
     * HomeworkAudioBean.
     */
    void onUploadSoundRecordSuccess(String filePath);

    void onUploadVoiceSuccess(HomeworkAudioBean homeworkAudioBean);

    void onUploadPictureSuccess(String picturePath);

    void onGetPraxisScoreSuccess(HomeworkPraxisScoreBeans homeworkPraxisScoreBean);

	void onNullData();

    /**
     * Carries a bare int whose meaning this interface does not define, so implementers and callers
     * must agree on its values.
     */
    void onSuccess(int i);
}
