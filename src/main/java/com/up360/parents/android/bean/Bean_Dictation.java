/*
 * Describes one dictation exercise and a student's result: book, lesson and unit identity, audio
 * count, score, status, a nested point-award status, and a list of content groups that each hold
 * their own questions. The levels nest as Bean_Dictation, then ContentsBean, then QuestionsBean,
 * all Serializable so the whole tree can be passed as one object. Apart from the playback fields
 * in ContentsBean, every member is a plain field with accessors.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so Java computes one from each
 * class's shape, and adding or removing a field makes earlier serialized copies unreadable.
 */
public class Bean_Dictation implements Serializable {

    /**
     * bookId : 教材ID
     * bookName : 教材名称
     * lessonId : 课程id
     * lessonName : 课程名称
     * unitId : 分类id
     * unitName : 分类名称
     * audioSize : 音频数量
     * pointAwardDes : 积分奖励说明 （只有标记未积分的状态才显示）
     * bookGrade : 教材学期
     * dictationTitle : 听写标题名
     * studentStatus : 0正在进行中
     * studentPointStatus : 积分状态
     * contents : 听写内容
     * studentScore : 正确率
     */

    public String cpSchoolFlag;
    /**
     * cpFlag, cpSchoolFlag and domain are passed through as strings; the class gives them no
     * meaning.
     */
    public String cpFlag;
    public String domain;

    public int bookId;
    public String bookName;
    public String bookTerm;
    public String imageLine;
    public int lessonId;
    public String lessonName;
    public int unitId;
    public String unitName;
    public int audioSize;
    public String pointAwardDes;
    public String bookGrade;
    public String dictationTitle;
    public int studentStatus;
    /**
     * Null until set, so callers reading status or point must check it first.
     */
    public StudentPointStatusBean studentPointStatus;
    /**
     * An int score; the field list above calls it accuracy, but no scale or conversion is applied
     * here.
     */
    public int studentScore;
    /**
     * A List rather than an ArrayList, so Java serialization of this bean only succeeds if the
     * list object set here is itself serializable, as ArrayList is.
     */
    public List<ContentsBean> contents;

    public String getCpFlag() {
        return cpFlag;
    }

    public void setCpFlag(String cpFlag) {
        this.cpFlag = cpFlag;
    }

    public String getCpSchoolFlag() {
        return cpSchoolFlag;
    }

    public void setCpSchoolFlag(String cpSchoolFlag) {
        this.cpSchoolFlag = cpSchoolFlag;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getImageLine() {
        return imageLine;
    }

    public void setImageLine(String imageLine) {
        this.imageLine = imageLine;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookTerm() {
        return bookTerm;
    }

    public void setBookTerm(String bookTerm) {
        this.bookTerm = bookTerm;
    }


    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getAudioSize() {
        return audioSize;
    }

    public void setAudioSize(int audioSize) {
        this.audioSize = audioSize;
    }

    public String getPointAwardDes() {
        return pointAwardDes;
    }

    public void setPointAwardDes(String pointAwardDes) {
        this.pointAwardDes = pointAwardDes;
    }

    public String getBookGrade() {
        return bookGrade;
    }

    public void setBookGrade(String bookGrade) {
        this.bookGrade = bookGrade;
    }

    public String getDictationTitle() {
        return dictationTitle;
    }

    public void setDictationTitle(String dictationTitle) {
        this.dictationTitle = dictationTitle;
    }

    public int getStudentStatus() {
        return studentStatus;
    }

    public void setStudentStatus(int studentStatus) {
        this.studentStatus = studentStatus;
    }

    public StudentPointStatusBean getStudentPointStatus() {
        return studentPointStatus;
    }

    public void setStudentPointStatus(StudentPointStatusBean studentPointStatus) {
        this.studentPointStatus = studentPointStatus;
    }

    public int getStudentScore() {
        return studentScore;
    }

    public void setStudentScore(int studentScore) {
        this.studentScore = studentScore;
    }

    /**
     * Returns the stored list itself; edits made through it change this bean.
     */
    public List<ContentsBean> getContents() {
        return contents;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    /**
     * status : 积分状态（0未获取，1已获得，2永远不会获得）
     * point : 获取积分数
     */

    public static class StudentPointStatusBean implements Serializable {
        /**
         * Defaults to 0 for a freshly built object, the value the status list above gives for not
         * yet earned.
         */
        public int status;
        public int point;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }
    }

    /**
     * Static nested, so a content group can be created or serialized without an enclosing
     * dictation; each group has a title and its questions.
     */
    public static class ContentsBean implements Serializable {

        public String title;
        /**
         * An int code; nothing here rejects values other than the two listed.
         */
        public int titleType; //1单数，2复数
        /**
         * Each question also has its own indexAudio; the two fields are separate, and neither is
         * copied to the other here.
         */
        public String indexAudio;
        /****************本地播放时添加字段******************/
        public String titleAudio;
        public String title4Content; //用于传值
        /**
         * View state stored in the data object, so it is serialized along with the content unless
         * it is cleared first.
         */
        public boolean isPlaying; //用于页面逻辑
        /**
         * Starts at 1 for new objects; Java deserialization restores the saved value instead of
         * running this initializer.
         */
        public int playAudio = 1;//1普通听写，2听录音写单词

        /**
         * questionId : 题目ID
         * questionType : 题目类型，1为听写题，2为听录音写单词
         * studentResult : 1对，-1错
         * questionSubId : 子题目Id
         * questionAudio : 听写音频
         * content : 目测内容
         */

        public List<QuestionsBean> questions;

        public String getTitleAudio() {
            return titleAudio;
        }

        public void setTitleAudio(String titleAudio) {
            this.titleAudio = titleAudio;
        }

        public String getIndexAudio() {
            return indexAudio;
        }

        public void setIndexAudio(String indexAudio) {
            this.indexAudio = indexAudio;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTitleType() {
            return titleType;
        }

        public void setTitleType(int titleType) {
            this.titleType = titleType;
        }

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        public void setQuestions(List<QuestionsBean> questions) {
            this.questions = questions;
        }

        public String getTitle4Content() {
            return title4Content;
        }

        public void setTitle4Content(String title4Content) {
            this.title4Content = title4Content;
        }

        public boolean isPlaying() {
            return isPlaying;
        }

        /**
         * The parameter name differs from the field, so the assignment needs no this.
         */
        public void setPlaying(boolean playing) {
            isPlaying = playing;
        }

        public int getPlayAudio() {
            return playAudio;
        }

        public void setPlayAudio(int playAudio) {
            this.playAudio = playAudio;
        }

        /**
         * Nested static inside ContentsBean, so code outside refers to it as
         * Bean_Dictation.ContentsBean.QuestionsBean.
         */
        public static class QuestionsBean implements Serializable {
            public int questionId;
            /**
             * Uses the same 1 and 2 split as ContentsBean.playAudio, but nothing here keeps the
             * two in step.
             */
            public int questionType;
            /**
             * Stays 0 until set, a value the list above does not use, so an unset result can be
             * told apart from right and wrong.
             */
            public int studentResult;
            public int questionSubId;
            public String questionAudio;
            public String indexAudio;
            public String content;

            public int getQuestionId() {
                return questionId;
            }

            public void setQuestionId(int questionId) {
                this.questionId = questionId;
            }

            public String getIndexAudio() {
                return indexAudio;
            }

            public void setIndexAudio(String indexAudio) {
                this.indexAudio = indexAudio;
            }

            public int getQuestionType() {
                return questionType;
            }

            public void setQuestionType(int questionType) {
                this.questionType = questionType;
            }

            public int getStudentResult() {
                return studentResult;
            }

            public void setStudentResult(int studentResult) {
                this.studentResult = studentResult;
            }

            public int getQuestionSubId() {
                return questionSubId;
            }

            public void setQuestionSubId(int questionSubId) {
                this.questionSubId = questionSubId;
            }

            public String getQuestionAudio() {
                return questionAudio;
            }

            public void setQuestionAudio(String questionAudio) {
                this.questionAudio = questionAudio;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
