/*
 * Carries one exercise: its text and picture, its options, the child's chosen answers, result
 * flags, audio, and two question pictures each with a local name field. Every field is a plain
 * value with a getter and setter and no checks, so booleans read false, numbers 0 and objects null
 * until set. resultFlag and userCorrectFlag are Strings, while rightLocal is a boolean, so the two
 * kinds of flag are kept side by side. The class is Serializable, and the answers list needs
 * Serializable OptionBean elements for that to work.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ExerciseBean implements Serializable {

    private long questionId;
    private String questionTypeName;
    private String summarize;
    private String image;
    /**
     * Width and height are ints that read 0 when unknown. A caller sizing a view by their ratio
     * has to guard against a 0 height before dividing.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Defaults to false, so an exercise whose flag was never set reads as not single choice.
     */
    private boolean singleChoice;
    private ArrayList<OptionBean> answers;
    /**
     * Holds boxed Integers, so entries may be null. A remove(int) call on this list removes by
     * position, not by value; use remove(Integer.valueOf(i)) to drop a chosen option.
     */
    private ArrayList<Integer> userAnswer;
    /**
     * resultFlag and userCorrectFlag are Strings compared by value, so a null or unexpected flag
     * matches no expected code.
     */
    private String resultFlag;
    private String userCorrectFlag;
    private boolean rightLocal;
    private String audioPath;
    /**
     * An int with no unit fixed here, 0 until set.
     */
    private int audioLength;
    private String questionImg;
    private String questionImgNoAnswer;
    /**
     * The local names sit beside questionImg and questionImgNoAnswer as separate fields. Changing
     * a picture address leaves its local name as it was, so both have to be updated together.
     */
    private String questionImgLocalMd5;
    private String questionImgNoAnswerLocalMd5;
    /**
     * False until set. It is independent of whether questionImgNoAnswer holds an address.
     */
    private boolean questionImgNoAnswer404;
    private boolean requestQenerate;

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    public String getSummarize() {
        return summarize;
    }

    public void setSummarize(String summarize) {
        this.summarize = summarize;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public boolean isSingleChoice() {
        return singleChoice;
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    public ArrayList<OptionBean> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<OptionBean> answers) {
        this.answers = answers;
    }

    public ArrayList<Integer> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(ArrayList<Integer> userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(String resultFlag) {
        this.resultFlag = resultFlag;
    }

    public String getUserCorrectFlag() {
        return userCorrectFlag;
    }

    public void setUserCorrectFlag(String userCorrectFlag) {
        this.userCorrectFlag = userCorrectFlag;
    }

    public boolean isRightLocal() {
        return rightLocal;
    }

    public void setRightLocal(boolean rightLocal) {
        this.rightLocal = rightLocal;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public String getQuestionImg() {
        return questionImg;
    }

    public void setQuestionImg(String questionImg) {
        this.questionImg = questionImg;
    }

    public String getQuestionImgNoAnswer() {
        return questionImgNoAnswer;
    }

    public void setQuestionImgNoAnswer(String questionImgNoAnswer) {
        this.questionImgNoAnswer = questionImgNoAnswer;
    }

    public String getQuestionImgLocalMd5() {
        return questionImgLocalMd5;
    }

    public void setQuestionImgLocalMd5(String questionImgLocalMd5) {
        this.questionImgLocalMd5 = questionImgLocalMd5;
    }

    public String getQuestionImgNoAnswerLocalMd5() {
        return questionImgNoAnswerLocalMd5;
    }

    public void setQuestionImgNoAnswerLocalMd5(String questionImgNoAnswerLocalMd5) {
        this.questionImgNoAnswerLocalMd5 = questionImgNoAnswerLocalMd5;
    }

    public boolean isQuestionImgNoAnswer404() {
        return questionImgNoAnswer404;
    }

    public void setQuestionImgNoAnswer404(boolean questionImgNoAnswer404) {
        this.questionImgNoAnswer404 = questionImgNoAnswer404;
    }

    public boolean isRequestQenerate() {
        return requestQenerate;
    }

    public void setRequestQenerate(boolean requestQenerate) {
        this.requestQenerate = requestQenerate;
    }
}
