package com.up360.parents.android.model.interfaces;

import com.up360.parents.android.bean.HomeworkBean;

import java.util.ArrayList;

/**
 * 作业相关的请求
 */
public interface HomeworkModel {

    /**
     * 获取未完成作业列表
     *
     * @param studentId
     */
    void getHomeworkListOfUnfinish(long studentId);

    /**
     * 获取已完成作业列表
     *
     * @param studentId
     * @param month
     */
    void getHomeworkListOfFinish(long studentId, String month);

    /**
     * 获取过期作业列表
     *
     * @param studentId
     * @param month
     */
    void getHomeworkListOfOverdue(long studentId, String month);

    /**
     * 获取作业详情
     *
     * @param homeworkId
     * @param studentId
     */
    void getHomeworkFinishDetail(long homeworkId, long studentId);

    /**
     * 获取口语作业详情
     *
     * @param homeworkId
     * @param studentId
     */
    void getHomeworkSpokenEnglishDetail(long homeworkId, long studentId);

    /**
     * 拍照上传图片
     *
     * @param imgfilePath
     * @param homeworkId
     */
    void uploadPicture(ArrayList<String> imgfilePath, long homeworkId);

    /**
     * 录音上传
     *
     * @param recoderfilePath
     * @param homeworkId
     */
    void uploadSoundRecord(String recoderfilePath, long homeworkId);

    /**
     * 上传音频到服务器
     *
     * @param filePath
     * @param homeworkId
     * @param studentId
     * @param isTrueOrfalse
     * @param content
     */
    void uploadSpokenEnglishVoice(long homeworkId, String filePath, long studentId, int isTrueOrfalse, String content);

    /**
     * 完成作业上传
     * @param homeworkBean
     */
    void finishHomeworkCommit(HomeworkBean homeworkBean);


    /**
     * 获取口语作业得分
     *
     * @param homeworkId
     */
    void getPraxisScore(long homeworkId, long studentId, String englishTextId, ArrayList<Long> elementIds);


    /**
     * 口语作业上传回调
     *
     * @param homeworkId
     */
    void finishHomeworkSpokenEnglishCommit(long homeworkId, long studentId);

}
