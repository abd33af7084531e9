/*
 * Holds one spoken-English homework as four item lists (dialogs, extra sentences, words,
 * sentences), their average scores, an overall score, and the teacher's text and audio feedback.
 * The finish checks count an item as done when its audio path is not the empty string, and they
 * scan the lists the homework uses. getStudentAudioPaths flattens the same lists into one playback
 * list in a fixed order. As a side effect it rewrites timeTotalLength, so read that field only
 * after the call. isFinish and getStudentAudioPaths call size() on all four lists, so those lists
 * must be set first.
 */
package com.up360.parents.android.bean;

import com.up360.parents.android.utils.FileUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable so a whole homework, nested lists included, can be written as one object; at
 * runtime every element in the lists must also be Serializable for that to succeed.
 */
public class HomeworkSpokenEnglishBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private long homeworkId;
    /**
     * 对话作业比重
     */
    private int dialogAvgScore;

    /**
     * Average score for the sentence list; like the other score fields it is set from outside and
     * never computed in this class.
     */
    private int sentenceAvgScore;

    /**
     * 单词作业比重
     */
    private int wordAvgScore;

    private int extraSentenceAvgScore;

    /**
     * 对话
     */
    private ArrayList<HomeworkConversationBean> dialogList;

    /**
     * Extra sentences, words and sentences all share WordBean, so the same audio path, local file
     * and time length accessors serve each of these lists.
     */
    private ArrayList<WordBean> extraSentenceList;

    /**
     * 单词
     */
    private ArrayList<WordBean> wordList;

    private ArrayList<WordBean> sentenceList;

    /**
     * Besides its setter, getStudentAudioPaths resets this to 0 and refills it, so its value
     * reflects the last call and the isLocal mode that call used.
     */
    private int timeTotalLength; // 音频总时长

    private String teacherAudio;
    private String teacherAudioLength;
    /**
     *老师评语
     */
    private String teacherScoreText;

    private int overall;          //综合评分

    public long getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(long homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getTeacherAudio() {
        return teacherAudio;
    }

    public void setTeacherAudio(String teacherAudio) {
        this.teacherAudio = teacherAudio;
    }

    public String getTeacherAudioLength() {
        return teacherAudioLength;
    }

    public void setTeacherAudioLength(String teacherAudioLength) {
        this.teacherAudioLength = teacherAudioLength;
    }

    public String getTeacherScoreText() {
        return teacherScoreText;
    }

    public void setTeacherScoreText(String teacherScoreText) {
        this.teacherScoreText = teacherScoreText;
    }

    public int getDialogAvgScore() {
        return dialogAvgScore;
    }

    public void setDialogAvgScore(int dialogAvgScore) {
        this.dialogAvgScore = dialogAvgScore;
    }

    public ArrayList<HomeworkConversationBean> getDialogList() {
        return dialogList;
    }

    public void setDialogList(ArrayList<HomeworkConversationBean> dialogList) {
        this.dialogList = dialogList;
    }

    public int getSentenceAvgScore() {
        return sentenceAvgScore;
    }

    public void setSentenceAvgScore(int sentenceAvgScore) {
        this.sentenceAvgScore = sentenceAvgScore;
    }

    public int getWordAvgScore() {
        return wordAvgScore;
    }

    public void setWordAvgScore(int wordAvgScore) {
        this.wordAvgScore = wordAvgScore;
    }

    public int getExtraSentenceAvgScore() {
        return extraSentenceAvgScore;
    }

    public void setExtraSentenceAvgScore(int extraSentenceAvgScore) {
        this.extraSentenceAvgScore = extraSentenceAvgScore;
    }

    public ArrayList<WordBean> getExtraSentenceList() {
        return extraSentenceList;
    }

    public void setExtraSentenceList(ArrayList<WordBean> extraSentenceList) {
        this.extraSentenceList = extraSentenceList;
    }

    public ArrayList<WordBean> getWordList() {
        return wordList;
    }

    public void setWordList(ArrayList<WordBean> wordList) {
        this.wordList = wordList;
    }

    public ArrayList<WordBean> getSentenceList() {
        return sentenceList;
    }

    public void setSentenceList(ArrayList<WordBean> sentenceList) {
        this.sentenceList = sentenceList;
    }

    public int getTimeTotalLength() {
        return timeTotalLength;
    }

    public void setTimeTotalLength(int timeTotalLength) {
        this.timeTotalLength = timeTotalLength;
    }

    public int getOverall() {
        return overall;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    /**
     * 口语作业是否完成
     */
    public boolean isFinish(){
        // Starts as finished and drops to false at the first item whose audio path equals the
        // empty string; a null path is not counted as missing, because "".equals(null) is false.
        boolean isFinish = true;
        // A homework with no items in any list is reported unfinished, whereas
        // isFinishWordHomework and isFinishDialogHomework return true for empty input.
        if (extraSentenceList.size() == 0 && dialogList.size() == 0 && wordList.size() == 0 && sentenceList.size() == 0) {
            isFinish = false;
        } else if (extraSentenceList.size() > 0 && dialogList.size() == 0 && wordList.size() == 0 && sentenceList.size() == 0) {  //句子作业
            // Only the extra sentence list has items, so each of its entries needs a recording.
            for (int i = 0; i < extraSentenceList.size(); i++) {
                if ("".equals(extraSentenceList.get(i).getAudioPath())) {
                    isFinish = false;
                    break;
                }
            }
        } else {   //对话作业||单词作业||复述作业
            // Mixed case: the extra sentence list is checked here too, then each non-empty list in
            // turn, and any one empty path marks the homework unfinished.
            for (int i = 0; i < extraSentenceList.size(); i++) {
                if ("".equals(extraSentenceList.get(i).getAudioPath())) {
                    isFinish = false;
                    break;
                }
            }

            if (dialogList.size() > 0) {
                for (int i = 0; i < dialogList.size(); i++) {
                    // The break below leaves only this inner loop, so later dialogs are still
                    // scanned, but isFinish cannot return to true once it is false.
                    for (int j = 0; j < dialogList.get(i).getSentenceList().size(); j++) {
                        if ("".equals(dialogList.get(i).getSentenceList().get(j).getAudioPath())) {
                            isFinish = false;
                            break;
                        }
                    }
                }
            }

            if (wordList.size() > 0) {
                for (int i = 0; i < wordList.size(); i++) {
                    if ("".equals(wordList.get(i).getAudioPath())) {
                        isFinish = false;
                        break;
                    }
                }
            }

            if (sentenceList.size() > 0) {
                for (int i = 0; i < sentenceList.size(); i++) {
                    if ("".equals(sentenceList.get(i).getAudioPath())) {
                        isFinish = false;
                        break;
                    }
                }
            }

        }
        return isFinish;
    }

    /**
     * 单词作业是否完成
     */
    public boolean isFinishWordHomework(ArrayList<WordBean> wordBeans){
        // Checks the list passed in rather than the wordList field; an empty list counts as
        // finished.
        boolean isFinish = true;
        if (wordBeans.size() > 0) {
            for (int i = 0; i < wordBeans.size(); i++) {
                if ("".equals(wordBeans.get(i).getAudioPath())) {
                    isFinish = false;
                    break;
                }
            }
        }
        return isFinish;
    }

    /**
     * 对话作业是否完成
     */
    public boolean isFinishDialogHomework(){
        boolean isFinish = true;
        // Uses only dialogList and scans each dialog's inner sentence list; an empty dialogList
        // returns true, and as in isFinish the break exits only the inner loop.
        if (dialogList.size() > 0) {
            for (int i = 0; i < dialogList.size(); i++) {
                for (int j = 0; j < dialogList.get(i).getSentenceList().size(); j++) {
                    if ("".equals(dialogList.get(i).getSentenceList().get(j).getAudioPath())) {
                        isFinish = false;
                        break;
                    }
                }
            }
        }
        return isFinish;
    }


    /**
     * With isLocal true, each item's getAudioMd5Local value is used as a file path and kept only
     * if it is non-null, non-empty and FileUtil.fileExists reports the file; with isLocal false,
     * every getAudioPath is added as is, empty or null included. The order is extra sentences,
     * words, sentences, then dialog sentences dialog by dialog.
     */
    public ArrayList<String> getStudentAudioPaths(boolean isLocal) {
        // Reset first so repeated calls don't accumulate; only items actually added contribute
        // their getTimeLength. Example: two words of length 2 and 3, where only the first has a
        // local file, give one path and a total of 2 in local mode, but two paths and a total of 5
        // in remote mode.
        timeTotalLength = 0;
        ArrayList<String> audioPathList = new ArrayList<>();
        for (int i = 0; i < extraSentenceList.size(); i++) {
            if(isLocal){
                // The empty check runs before the null check, which still works because
                // "".equals(null) returns false rather than throwing.
                if(!"".equals(extraSentenceList.get(i).getAudioMd5Local()) && extraSentenceList.get(i).getAudioMd5Local() != null && FileUtil.fileExists(extraSentenceList.get(i).getAudioMd5Local())){
                    audioPathList.add(extraSentenceList.get(i).getAudioMd5Local());
                    timeTotalLength += extraSentenceList.get(i).getTimeLength();
                }
            }else{
                audioPathList.add(extraSentenceList.get(i).getAudioPath());
                timeTotalLength += extraSentenceList.get(i).getTimeLength();
            }
        }

        for (int i = 0; i < wordList.size(); i++) {
            if(isLocal){
                if(!"".equals(wordList.get(i).getAudioMd5Local()) && wordList.get(i).getAudioMd5Local() != null && FileUtil.fileExists(wordList.get(i).getAudioMd5Local())){
                    audioPathList.add(wordList.get(i).getAudioMd5Local());
                    timeTotalLength += wordList.get(i).getTimeLength();
                }
            }else{
                audioPathList.add(wordList.get(i).getAudioPath());
                timeTotalLength += wordList.get(i).getTimeLength();
            }
        }
        for (int i = 0; i < sentenceList.size(); i++) {
            if(isLocal){
                if(!"".equals(sentenceList.get(i).getAudioMd5Local()) && sentenceList.get(i).getAudioMd5Local() != null && FileUtil.fileExists(sentenceList.get(i).getAudioMd5Local())){
                    audioPathList.add(sentenceList.get(i).getAudioMd5Local());
                    timeTotalLength += sentenceList.get(i).getTimeLength();
                }
            }else{
                audioPathList.add(sentenceList.get(i).getAudioPath());
                timeTotalLength += sentenceList.get(i).getTimeLength();
            }
        }
        // Dialog recordings go last, one entry per sentence in dialog order.
        for (int i = 0; i < dialogList.size(); i++) {
            for (int j = 0; j < dialogList.get(i).getSentenceList().size(); j++) {
                if(isLocal){
                    if(!"".equals(dialogList.get(i).getSentenceList().get(j).getAudioMd5Local()) && dialogList.get(i).getSentenceList().get(j).getAudioMd5Local() != null && FileUtil.fileExists(dialogList.get(i).getSentenceList().get(j).getAudioMd5Local())){
                        audioPathList.add(dialogList.get(i).getSentenceList().get(j).getAudioMd5Local());
                        timeTotalLength += dialogList.get(i).getSentenceList().get(j).getTimeLength();
                    }
                }else{
                    audioPathList.add(dialogList.get(i).getSentenceList().get(j).getAudioPath());
                    timeTotalLength += dialogList.get(i).getSentenceList().get(j).getTimeLength();
                }
            }
        }
        return audioPathList;
    }


}
