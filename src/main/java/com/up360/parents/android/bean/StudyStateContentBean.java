/*
 * Carries one study-state entry for a student's homework as a flat set of public fields with
 * matching getters and setters, with fields for several homework kinds side by side. The xUtils
 * @Table annotation maps the class onto a table named StudyStateContent for that library's
 * database layer. Serializable lets an instance go through Java serialization, for example inside
 * an Android Intent. The four TYPE_ constants are String codes for homeworkType. Nothing here
 * validates or converts values, so counts, scores and times stay as the text they were given, and
 * reference fields stay null unless set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "StudyStateContent")
public class StudyStateContentBean implements Serializable {
    /**
     * Java serialization compares this value on read, and a stream written with a different value
     * fails with InvalidClassException, so change it only when old serialized data must be
     * rejected.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Codes are Strings, so test homeworkType with TYPE_X.equals(homeworkType), which also copes
     * with a null type without throwing; == compares references and can miss equal text.
     */
    public static final String TYPE_TONGBU = "1";
    public static final String TYPE_KOUYV = "2";
    public static final String TYPE_ZUOWEN = "3";
    public static final String TYPE_LANGDU = "4";

    public String homeworkId;

    /**
     * Expected to hold one of the TYPE_ codes as text, but the setter accepts any string, so an
     * unknown or null value passes through unchanged.
     */
    public String homeworkType;
    //同步
    public String rankChange;
    //同步提交时间
    public String releaseTime;
    //同步老师点评文字/作文老师点评
    public String commentTeacher;
    //同步系统点评文字
    public String commentSystem;
    //同步班级排名
    public String rank;
    /**
     * Score, like rank and the class averages near it, is kept as a String, so callers parse it
     * themselves and must expect null or text that is not a number.
     */
    public String score;
    //同步班级平均分
    public String scoreClsAvg;
    //同步班级平均用时
    public String usedTimeClsAvg;
    //同步用时
    public String usedTime;
    //同步真人录音地址
    public String audioPath;
    //同步真人录音时长
    public String audioLength;
    //同步真人录音md5地址
    public String audioPathMd5Local;
    //同步老师得分录音
    public String scoreAudioPath;
    //同步老师得分录音时长
    public String scoreAudioLength;
    //同步老师得分录音md5地址
    public String scoreAudioPathMd5Local;

    //公共
    //科目
    public String subject;
    //模块返回
    public ArrayList<StudyStateWeeklyReportModuleBean> moduleList;

    //口语
    //是否批改全部
    public String isRevised;
    //错题数
    public String wrongQuestionCnt;
    //未订正错题数
    public String unrevisedWrongQuesCnt;

    //同步添加老师ID
    public long teacherUserId;
    //同步添加老师名称
    public String teacherRealName;

    public String summary;
    //学生回答
    public String studentAnswer;
    //题目图片
    public String questionImg;
    //题目二级作业
    public String questionSubId;
    //作业名称
    public String homeworkName;
    /**
     * Identifiers here are Strings, so compare them with equals; teacherUserId is the exception, a
     * primitive long that reads 0 when never set.
     */
    public String questionId;
    public String compositionId;
    public String compositionName;
    public String studentRealName;
    public String studentUserId;
    /**
     * Null until set; if present, serializing the bean also serializes every AudioBean in it,
     * which only succeeds if AudioBean is Serializable.
     */
    public ArrayList<AudioBean> userAudios;

    public String getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }

    public String getScoreAudioLength() {
        return scoreAudioLength;
    }

    public void setScoreAudioLength(String scoreAudioLength) {
        this.scoreAudioLength = scoreAudioLength;
    }

    /**
     * audioPathMd5Local and scoreAudioPathMd5Local are separate from audioPath and scoreAudioPath;
     * setting a new path does not clear or update them, so keep each pair consistent yourself.
     */
    public String getAudioPathMd5Local() {
        return audioPathMd5Local;
    }

    public void setAudioPathMd5Local(String audioPathMd5Local) {
        this.audioPathMd5Local = audioPathMd5Local;
    }

    public String getScoreAudioPathMd5Local() {
        return scoreAudioPathMd5Local;
    }

    public void setScoreAudioPathMd5Local(String scoreAudioPathMd5Local) {
        this.scoreAudioPathMd5Local = scoreAudioPathMd5Local;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    public String getUsedTimeClsAvg() {
        return usedTimeClsAvg;
    }

    public void setUsedTimeClsAvg(String usedTimeClsAvg) {
        this.usedTimeClsAvg = usedTimeClsAvg;
    }

    public ArrayList<AudioBean> getUserAudios() {
        return userAudios;
    }

    public void setUserAudios(ArrayList<AudioBean> userAudios) {
        this.userAudios = userAudios;
    }

    public String getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(String studentUserId) {
        this.studentUserId = studentUserId;
    }

    public String getStudentRealName() {
        return studentRealName;
    }

    public void setStudentRealName(String studentRealName) {
        this.studentRealName = studentRealName;
    }

    public String getCompositionId() {
        return compositionId;
    }

    public void setCompositionId(String compositionId) {
        this.compositionId = compositionId;
    }

    public String getCompositionName() {
        return compositionName;
    }

    public void setCompositionName(String compositionName) {
        this.compositionName = compositionName;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getRankChange() {
        return rankChange;
    }

    public void setRankChange(String rankChange) {
        this.rankChange = rankChange;
    }

    public String getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }


    /**
     * Returns the stored reference, not a copy, or null when no list was set, so check for null
     * before iterating, and know that edits through the returned list change this bean.
     */
    public ArrayList<StudyStateWeeklyReportModuleBean> getModuleList() {
        return moduleList;
    }

    public void setModuleList(ArrayList<StudyStateWeeklyReportModuleBean> moduleList) {
        this.moduleList = moduleList;
    }


    /**
     * Returns 0, not null, when no teacher id was ever set, because the field is a primitive long.
     */
    public long getTeacherUserId() {

        return teacherUserId;
    }

    public void setTeacherUserId(long teacherUserId) {
        this.teacherUserId = teacherUserId;
    }

    public String getTeacherRealName() {
        return teacherRealName;
    }

    public void setTeacherRealName(String teacherRealName) {
        this.teacherRealName = teacherRealName;
    }


    public String getScoreClsAvg() {
        return scoreClsAvg;
    }

    public void setScoreClsAvg(String scoreClsAvg) {
        this.scoreClsAvg = scoreClsAvg;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    /**
     * Holds text, not a boolean, so any test on it must compare against the exact string the
     * source sends.
     */
    public String getIsRevised() {
        return isRevised;
    }

    public void setIsRevised(String isRevised) {
        this.isRevised = isRevised;
    }


    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getCommentTeacher() {
        return commentTeacher;
    }

    public void setCommentTeacher(String commentTeacher) {
        this.commentTeacher = commentTeacher;
    }

    public String getCommentSystem() {
        return commentSystem;
    }

    public void setCommentSystem(String commentSystem) {
        this.commentSystem = commentSystem;
    }

    public String getScoreAudioPath() {
        return scoreAudioPath;
    }

    public void setScoreAudioPath(String scoreAudioPath) {
        this.scoreAudioPath = scoreAudioPath;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getWrongQuestionCnt() {
        return wrongQuestionCnt;
    }

    public void setWrongQuestionCnt(String wrongQuestionCnt) {
        this.wrongQuestionCnt = wrongQuestionCnt;
    }

    public String getUnrevisedWrongQuesCnt() {
        return unrevisedWrongQuesCnt;
    }

    public void setUnrevisedWrongQuesCnt(String unrevisedWrongQuesCnt) {
        this.unrevisedWrongQuesCnt = unrevisedWrongQuesCnt;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }


    public String getStudentAnswer() {
        return studentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    public String getQuestionImg() {
        return questionImg;
    }

    public void setQuestionImg(String questionImg) {
        this.questionImg = questionImg;
    }

    public String getQuestionSubId() {
        return questionSubId;
    }

    public void setQuestionSubId(String questionSubId) {
        this.questionSubId = questionSubId;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }



}
