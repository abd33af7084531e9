/*
 * Declares the homework operations a presenter offers, mirroring HomeworkModel one for one with
 * the same parameter types: listing, details, picture, recording and voice uploads, praxis scores
 * and commits. All of them return void.
 */
package com.up360.parents.android.presenter.interfaces;

import com.up360.parents.android.bean.HomeworkBean;

import java.util.ArrayList;

public interface IHomeworkPresenter {

    void getHomeworkListOfUnfinish(long studentId);

    void getHomeworkListOfFinish(long studentId, String month);

    void getHomeworkListOfOverdue(long studentId, String month);

    void getHomeworkFinishDetail(long homeworkId, long studentId);

    void getHomeworkSpokenEnglishDetail(long homeworkId, long studentId);

    void uploadPicture(ArrayList<String> imgfilePath, long homeworkId);

    void uploadSoundRecord(String recoderfilePath, long homeworkId);

    /**
     * homeworkId comes first here, unlike the picture and recording uploads, which take the file
     * argument first.
     */
    void uploadSpokenEnglishVoice(long homeworkId, String filePath, long studentId, int isTrueOrfalse, String content);

    void getPraxisScore(long homeworkId, long studentId, String englishTextId, ArrayList<Long> elementIds);

    void finishHomeworkCommit(HomeworkBean homeworkBean);

    void finishHomeworkSpokenEnglishCommit(long homeworkId, long studentId);
}
