/*
 * Holds one homework as the parent app receives it: plain public fields with matching getters and
 * setters, plus a few methods that derive answers from those fields. The boolean helpers compare
 * string fields with "1", so null or any other value reads as false. Chinese reading work keeps
 * per-page audio in ReadingAudiosBean items. English work keeps exercise lists of WordBean and
 * HomeworkConversationBean items, which the finish checks and the audio-path collector walk.
 * getStudentEnglishAudioPaths also rewrites timeTotalLength, so that field matches the returned
 * paths only right after that call.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable so a whole homework can go through Java serialization; for that to
 * succeed, every object reachable from its lists and nested beans must be serializable as well.
 */
public class HomeworkBean implements Serializable {

    /**
     * Fixed at 1L. Changing it makes copies serialized under the old value fail to load with
     * InvalidClassException.
     */
    public static final long serialVersionUID = 1L;
    
    //作业类型
    //1同步
    public static final String TYPE_TONGBU = "1";
    //2口语
    public static final String TYPE_KOUYU = "2";
    //3作文
    public static final String TYPE_ZUOWEN = "3";
    //4朗读
    public static final String TYPE_LANGDU = "4";
    //5口算
    public static final String TYPE_KOUSUAN = "5";
    //6绘本
    public static final String TYPE_PICTURE_BOOK = "6";
    //7识字
    public static final String TYPE_CHARACTER = "7";
    //8微课
    public static final String TYPE_MICROLECTURE = "8";
    //线下作业
    public static final String TYPE_XIANXIA_NORMAL = "99";
    //线下打卡作业
    public static final String TYPE_XIANXIA_DAKA = "97";

    public String date;

    public int totalCount;

    public ArrayList<HomeworkImageBean> images;

    public ArrayList<HomeworkImageBean> finishedImages;

    public String finishedRate;

    public int unreadCount;
    public int rownum;

    //作业ID
    public long homeworkId;
    //书籍
    public long bookId;
    //作业时长
    public int requireTime;
    //作业名称
    public String homeworkName;
    //用时数
    public long usedTime;
    //完成时间
    public String completeTime;
    //发布时间
    public String releaseTime;

    public int publishCount;

    public int unfinishedCount;

    public String startTime;
    //截至时间
    public String endTime;

    public String status;

    public String memo;

    /** The ids of handed-in attachments to drop, sent with an offline homework's hand-in. */
    public String delAttachIds;

    public String realName;

    public String homeworkStatus;
    //作业类型
    public String homeworkType;

    public String contentType;

    public String subject;

    public long studentUserId;

    public long userId;

    public int count;

    public String type;

    public String sysTime;

    public int overall;

    public String score;

    public int showTextFlag;

    public int showTitleFlag;

    public int errorCnt;

    public int revisedErrorCnt;

    public MicrolectureLessonBean microlecture;

    public ArrayList<EnglishLessonBean> lessons;

    public String conf;

    public int listId;

    public long unitId;

    public ArrayList<ContentBean> contentList;

    public ArrayList<PageBean> pageList;

    public String audioPath;

    //班级ID
    public long classId;

    public ArrayList<Long> xswClassIds;

    public String paragraphIndex;

    public int explainCount;

    public int requireScore;

    public String teacherScore;

    public boolean isExpired;

    public int teacherScoreInt;

    public String sysAudio;

    public String teacherAudio;

    public int sysAudioLength;

    public int teacherAudioLength;

    public long teacherUserId;

    public ArrayList<Long> questionIds;

    public ArrayList<CharacterDetailBean> words;

    /**
     * Separate from wordAvgScore further down: this field defaults to 0, while wordAvgScore
     * defaults to -1. Each has its own accessors.
     */
    public int  bestWordAvgScore;

    public int  bestSentenceAvgScore;

    public int bestDialogAvgScore;

    /**
     * Overwritten by getStudentEnglishAudioPaths with the summed length of the recordings it
     * returns, so any value set earlier is lost after that call.
     */
    public int timeTotalLength;

    public String scoreText;

    public String teacherScoreText;

    public String teacherScoreTips;

    public String   poetryFlag;

    public int point;

    public String h5Url;

    public String imageFlag;

    public String readFlag;

    public  String showCorrectBtn;

    public  long lessonId;

    public ArrayList<Long> groupIds;

    public ArrayList<Long> groupClassIds;

    public HomeworkAttachmentBean studentAttach;

    public HomeworkAttachmentBean teacherAttach;

    public int show_order_flag;

    public String channel;

    /**
     * Read by isTeacherCommented, where only "1" counts as commented.
     */
    public String commentFlag;
    //评分规则
    public ScoreRuleBean scoreRule;

    public int scoreInt;

    public int questionCount;

    public int readType;

    public int questionSubCount;

    public String homeworkContent;

    public int wordType;

    public String request;

    public ArrayList<ScoreRank> scoreRanks;

    public HomeworkAttachmentBean addAttachments;

    public String teacherRealName;

    public long strengthenId;

    public String strengthenType;

    public String object;

    public ArrayList<HomeworkObejctBean> objects;

    public String offHomeworkFlag;

    public int offHwImageMaxCount;


    //是否有教师评论
    public boolean isTeacherCommented() {
        // Example: "1" gives true; "0", null and "2" give false. The last two reach the fallback
        // return below.
        if("0".equals(commentFlag)){
            return false;
        }else if("1".equals(commentFlag)){
            return true;
        }
        // Reached for null and for any value other than "0" or "1". Calling equals on the literal
        // is what keeps a null flag from throwing.
        return  false;
    }

    /**
     * Returns the field itself, so changes the caller makes to the list show up in this bean.
     */
    public ArrayList<ScoreRank> getScoreRanks() {
        return scoreRanks;
    }

    public void setScoreRanks(ArrayList<ScoreRank> scoreRanks) {
        this.scoreRanks = scoreRanks;
    }

    public HomeworkAttachmentBean getAddAttachments() {
        return addAttachments;
    }

    public void setAddAttachments(HomeworkAttachmentBean addAttachments) {
        this.addAttachments = addAttachments;
    }

    public int getWordType() {
        return wordType;
    }

    public void setWordType(int wordType) {
        this.wordType = wordType;
    }

    public String getHomeworkContent() {
        return homeworkContent;
    }

    public void setHomeworkContent(String homeworkContent) {
        this.homeworkContent = homeworkContent;
    }

    public int getQuestionSubCount() {
        return questionSubCount;
    }

    public void setQuestionSubCount(int questionSubCount) {
        this.questionSubCount = questionSubCount;
    }

    public int getReadType() {
        return readType;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getScoreInt() {
        return scoreInt;
    }

    public void setScoreInt(int scoreInt) {
        this.scoreInt = scoreInt;
    }

    public ScoreRuleBean getScoreRule() {
        return scoreRule;
    }

    public void setScoreRule(ScoreRuleBean scoreRule) {
        this.scoreRule = scoreRule;
    }

    public String getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(String commentFlag) {
        this.commentFlag = commentFlag;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getShow_order_flag() {
        return show_order_flag;
    }

    public void setShow_order_flag(int show_order_flag) {
        this.show_order_flag = show_order_flag;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public HomeworkAttachmentBean getStudentAttach() {
        return studentAttach;
    }

    public void setStudentAttach(HomeworkAttachmentBean studentAttach) {
        this.studentAttach = studentAttach;
    }


    public ArrayList<Long> getGroupClassIds() {
        return groupClassIds;
    }

    public void setGroupClassIds(ArrayList<Long> groupClassIds) {
        this.groupClassIds = groupClassIds;
    }

    public ArrayList<Long> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(ArrayList<Long> groupIds) {
        this.groupIds = groupIds;
    }

    public String getShowCorrectBtn() {
        return showCorrectBtn;
    }

    public void setShowCorrectBtn(String showCorrectBtn) {
        this.showCorrectBtn = showCorrectBtn;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public String getImageFlag() {
        return imageFlag;
    }

    public void setImageFlag(String imageFlag) {
        this.imageFlag = imageFlag;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public int getExplainCount() {
        return explainCount;
    }

    public void setExplainCount(int explainCount) {
        this.explainCount = explainCount;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getPoetryFlag() {
        return poetryFlag;
    }

    public void setPoetryFlag(String poetryFlag) {
        this.poetryFlag = poetryFlag;
    }

    public String getScoreText() {
        return scoreText;
    }

    public void setScoreText(String scoreText) {
        this.scoreText = scoreText;
    }

    public String getTeacherScoreText() {
        return teacherScoreText;
    }

    public void setTeacherScoreText(String teacherScoreText) {
        this.teacherScoreText = teacherScoreText;
    }

    public int getTimeTotalLength() {
        return timeTotalLength;
    }

    public void setTimeTotalLength(int timeTotalLength) {
        this.timeTotalLength = timeTotalLength;
    }

    public int getBestDialogAvgScore() {
        return bestDialogAvgScore;
    }

    public void setBestDialogAvgScore(int bestDialogAvgScore) {
        this.bestDialogAvgScore = bestDialogAvgScore;
    }

    public int getBestSentenceAvgScore() {
        return bestSentenceAvgScore;
    }

    public void setBestSentenceAvgScore(int bestSentenceAvgScore) {
        this.bestSentenceAvgScore = bestSentenceAvgScore;
    }

    public int getBestWordAvgScore() {
        return bestWordAvgScore;
    }

    public void setBestWordAvgScore(int bestWordAvgScore) {
        this.bestWordAvgScore = bestWordAvgScore;
    }

    public ArrayList<CharacterDetailBean> getWords() {
        return words;
    }

    public void setWords(ArrayList<CharacterDetailBean> words) {
        this.words = words;
    }

    public String getParagraphIndex() {
        return paragraphIndex;
    }

    public void setParagraphIndex(String paragraphIndex) {
        this.paragraphIndex = paragraphIndex;
    }

    public ArrayList<Long> getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(ArrayList<Long> questionIds) {
        this.questionIds = questionIds;
    }

    public long getTeacherUserId() {
        return teacherUserId;
    }

    public void setTeacherUserId(long teacherUserId) {
        this.teacherUserId = teacherUserId;
    }

    public int getTeacherAudioLength() {
        return teacherAudioLength;
    }

    public void setTeacherAudioLength(int teacherAudioLength) {
        this.teacherAudioLength = teacherAudioLength;
    }

    public int getSysAudioLength() {
        return sysAudioLength;
    }

    public void setSysAudioLength(int sysAudioLength) {
        this.sysAudioLength = sysAudioLength;
    }

    public String getTeacherAudio() {
        return teacherAudio;
    }

    public void setTeacherAudio(String teacherAudio) {
        this.teacherAudio = teacherAudio;
    }

    public String getSysAudio() {
        return sysAudio;
    }

    public void setSysAudio(String sysAudio) {
        this.sysAudio = sysAudio;
    }

    public int getTeacherScoreInt() {
        return teacherScoreInt;
    }

    public void setTeacherScoreInt(int teacherScoreInt) {
        this.teacherScoreInt = teacherScoreInt;
    }

    public boolean isExpired() {
        return isExpired;
    }

    /**
     * The parameter has the same name as the field, so this. is required. Without it, the
     * assignment would change only the parameter and the field would keep its old value.
     */
    public void setExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

    public String getTeacherScore() {
        return teacherScore;
    }

    public void setTeacherScore(String teacherScore) {
        this.teacherScore = teacherScore;
    }

    public int getRequireScore() {
        return requireScore;
    }

    public void setRequireScore(int requireScore) {
        this.requireScore = requireScore;
    }


    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public ArrayList<PageBean> getPageList() {
        return pageList;
    }

    public void setPageList(ArrayList<PageBean> pageList) {
        this.pageList = pageList;
    }

    public ArrayList<ContentBean> getContentList() {
        return contentList;
    }

    public void setContentList(ArrayList<ContentBean> contentList) {
        this.contentList = contentList;
    }

    public int getListId() {
        return listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public String getConf() {
        return conf;
    }

    public void setConf(String conf) {
        this.conf = conf;
    }

    public int getOverall() {
        return overall;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public ArrayList<EnglishLessonBean> getLessons() {
        return lessons;
    }

    public MicrolectureLessonBean getMicrolecture() {
        return microlecture;
    }

    public void setMicrolecture(MicrolectureLessonBean microlecture) {
        this.microlecture = microlecture;
    }

    public void setLessons(ArrayList<EnglishLessonBean> lessons) {
        this.lessons = lessons;
    }

    public int getErrorCnt() {
        return errorCnt;
    }

    public void setErrorCnt(int errorCnt) {
        this.errorCnt = errorCnt;
    }

    public int getRevisedErrorCnt() {
        return revisedErrorCnt;
    }

    public void setRevisedErrorCnt(int revisedErrorCnt) {
        this.revisedErrorCnt = revisedErrorCnt;
    }

    public int getShowTextFlag() {
        return showTextFlag;
    }

    public void setShowTextFlag(int showTextFlag) {
        this.showTextFlag = showTextFlag;
    }

    public int getShowTitleFlag() {
        return showTitleFlag;
    }

    /**
     * Unlike the other setters here, it returns this, so a call can be chained. For example,
     * bean.setShowTitleFlag(1).setShowTextFlag(0) works, but a chain cannot continue after a void
     * setter.
     */
    public HomeworkBean setShowTitleFlag(int showTitleFlag) {
        this.showTitleFlag = showTitleFlag;
        return this;
    }

    public String getImgSmall() {
        return imgSmall;
    }

    public void setImgSmall(String imgSmall) {
        this.imgSmall = imgSmall;
    }

    public String imgSmall;

    public String getImgBig() {
        return imgBig;
    }

    public void setImgBig(String imgBig) {
        this.imgBig = imgBig;
    }

    public String imgBig;

    public boolean isUpLevel() {
        // Only the exact string "1" gives true. Null, "0" or " 1" with a space all give false,
        // because the string is compared and never parsed.
        if ("1".equals(level)) {
            return true;
        } else {
            return false;
        }
    }

    //作业是否升级
    public String level;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<HomeworkImageBean> getImages() {
        return images;
    }

    public void setImages(ArrayList<HomeworkImageBean> images) {
        this.images = images;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int rank;

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(long studentUserId) {
        this.studentUserId = studentUserId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getHomeworkStatus() {
        return homeworkStatus;
    }

    public void setHomeworkStatus(String homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }

    public String getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    public long getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(long homeworkId) {
        this.homeworkId = homeworkId;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public int getRequireTime() {
        return requireTime;
    }

    public void setRequireTime(int requireTime) {
        this.requireTime = requireTime;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public long getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(long usedTime) {
        this.usedTime = usedTime;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getFinishedRate() {
        return finishedRate;
    }

    public void setFinishedRate(String finishedRate) {
        this.finishedRate = finishedRate;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public int getPublishCount() {
        return publishCount;
    }

    public void setPublishCount(int publishCount) {
        this.publishCount = publishCount;
    }

    public int getUnfinishedCount() {
        return unfinishedCount;
    }

    public void setUnfinishedCount(int unfinishedCount) {
        this.unfinishedCount = unfinishedCount;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public ArrayList<HomeworkImageBean> getFinishedImages() {
        return finishedImages;
    }

    public void setFinishedImages(ArrayList<HomeworkImageBean> finishedImages) {
        this.finishedImages = finishedImages;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public ArrayList<HomeworkObejctBean> getObjects() {
        return objects;
    }

    public void setObjects(ArrayList<HomeworkObejctBean> objects) {
        this.objects = objects;
    }

    public String getOffHomeworkFlag() {
        return offHomeworkFlag;
    }

    public void setOffHomeworkFlag(String offHomeworkFlag) {
        this.offHomeworkFlag = offHomeworkFlag;
    }

    public int getOffHwImageMaxCount() {
        return offHwImageMaxCount;
    }

    public void setOffHwImageMaxCount(int offHwImageMaxCount) {
        this.offHwImageMaxCount = offHwImageMaxCount;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public int getRownum() {
        return rownum;
    }

    public void setRownum(int rownum) {
        this.rownum = rownum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public long getStrengthenId() {
        return strengthenId;
    }

    public void setStrengthenId(long strengthenId) {
        this.strengthenId = strengthenId;
    }

    public String getStrengthenType() {
        return strengthenType;
    }

    public void setStrengthenType(String strengthenType) {
        this.strengthenType = strengthenType;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public HomeworkAttachmentBean getTeacherAttach() {
        return teacherAttach;
    }

    public void setTeacherAttach(HomeworkAttachmentBean teacherAttach) {
        this.teacherAttach = teacherAttach;
    }

    public String getTeacherRealName() {
        return teacherRealName;
    }

    public void setTeacherRealName(String teacherRealName) {
        this.teacherRealName = teacherRealName;
    }

    public String getTeacherScoreTips() {
        return teacherScoreTips;
    }

    public void setTeacherScoreTips(String teacherScoreTips) {
        this.teacherScoreTips = teacherScoreTips;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public ArrayList<Long> getXswClassIds() {
        return xswClassIds;
    }

    public void setXswClassIds(ArrayList<Long> xswClassIds) {
        this.xswClassIds = xswClassIds;
    }

    /** One page of a Chinese reading homework: its text (a picture address), the model audio and the child's score. */
    public static class ReadingAudiosBean implements Serializable {
        private int index;
        private String text;
        private String audioPath;
        private int timeLength;
        private String score;
        private String scoreText;
        /**
         * The child's recording for the page. getStudentChineseAudioPaths treats null and "" here
         * alike, as not read.
         */
        private String source;
        private String audioMd5Local;
        private String audioMd5LocalName;
        /** The length of the downloaded model audio, once it has played here. */
        private int audioMd5LocalTimeMap;

        public int getIndex() { return index; }
        public void setIndex(int index) { this.index = index; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getAudioPath() { return audioPath; }
        public void setAudioPath(String audioPath) { this.audioPath = audioPath; }
        public int getTimeLength() { return timeLength; }
        public void setTimeLength(int timeLength) { this.timeLength = timeLength; }
        public String getScore() { return score; }
        public void setScore(String score) { this.score = score; }
        public String getScoreText() { return scoreText; }
        public void setScoreText(String scoreText) { this.scoreText = scoreText; }
        public String getSource() { return source; }
        public void setSource(String source) { this.source = source; }
        public String getAudioMd5Local() { return audioMd5Local; }
        public void setAudioMd5Local(String audioMd5Local) { this.audioMd5Local = audioMd5Local; }
        public String getAudioMd5LocalName() { return audioMd5LocalName; }
        public void setAudioMd5LocalName(String audioMd5LocalName) { this.audioMd5LocalName = audioMd5LocalName; }
        public int getAudioMd5LocalTimeMap() { return audioMd5LocalTimeMap; }
        public void setAudioMd5LocalTimeMap(int audioMd5LocalTimeMap) { this.audioMd5LocalTimeMap = audioMd5LocalTimeMap; }
    }

    /**
     * When null, getStudentChineseAudioPaths returns an empty list instead of failing.
     */
    private ArrayList<ReadingAudiosBean> readingAudios;

    /** A Chinese reading homework's text, one paragraph an item, and which paragraphs were set ("" for all). */
    private ArrayList<String> paragraphList;
    /**
     * Kept apart from the paragraphIndex field higher up; each has its own accessors.
     */
    private String paragraphIndexs;

    public ArrayList<String> getParagraphList() { return paragraphList; }

    public void setParagraphList(ArrayList<String> paragraphList) { this.paragraphList = paragraphList; }

    public String getParagraphIndexs() { return paragraphIndexs; }

    public void setParagraphIndexs(String paragraphIndexs) { this.paragraphIndexs = paragraphIndexs; }

    /** A Chinese reading homework the child has handed in. */
    public boolean isChineseHomeworkFinish() {
        // Only status "1" counts. Null gives false because equals is called on the literal.
        return "1".equals(status);
    }

    /** The child's recordings of the pages (ReadingAudiosBean.source); withUnread keeps pages not read as "". */
    public ArrayList<String> getStudentChineseAudioPaths(boolean withUnread) {
        // A new list is built on every call, so a caller can change it without touching
        // readingAudios.
        ArrayList<String> paths = new ArrayList<>();
        if (readingAudios != null) {
            for (ReadingAudiosBean audio : readingAudios) {
                // Null and empty sources both count as not read.
                if (audio.getSource() != null && !audio.getSource().isEmpty()) {
                    paths.add(audio.getSource());
                } else if (withUnread) {
                    // The placeholder keeps list positions in step with page positions. Example:
                    // sources "a", null, "b" give ["a", "", "b"] with withUnread, and ["a", "b"]
                    // without it.
                    paths.add("");
                }
            }
        }
        return paths;
    }

    public ArrayList<ReadingAudiosBean> getReadingAudios() { return readingAudios; }

    public void setReadingAudios(ArrayList<ReadingAudiosBean> readingAudios) { this.readingAudios = readingAudios; }

    public String getDelAttachIds() {
        return delAttachIds;
    }

    public void setDelAttachIds(String delAttachIds) {
        this.delAttachIds = delAttachIds;
    }
    // English homework's exercises (the detail "/hw/en/english/homework/info"): each list with its
    // average score; -1 is an average not yet given.
    public ArrayList<WordBean> wordList = new ArrayList<>();
    /**
     * wordList, this list and the next two start empty. isEnglishHomeworkFinish,
     * isFinishDialogHomework and getStudentEnglishAudioPaths rely on that, since they call isEmpty
     * on these lists or iterate them without a null check.
     */
    public ArrayList<WordBean> sentenceList = new ArrayList<>();
    public ArrayList<WordBean> extraSentenceList = new ArrayList<>();
    public ArrayList<HomeworkConversationBean> dialogList = new ArrayList<>();
    /**
     * The fill and dictation lists start null. isScored and isEnglishHomeworkFinish test for null
     * before using them.
     */
    public ArrayList<WordBean> wordFillList;
    public ArrayList<WordBean> wordDictateList;
    public ArrayList<WordBean> sentenceDictateList;
    public int wordAvgScore = -1;
    public int sentenceAvgScore = -1;
    public int extraSentenceAvgScore = -1;
    public int dialogAvgScore = -1;
    public int wordFillAvgScore = -1;
    public int wordDictateAvgScore = -1;
    public int sentenceDictateAvgScore = -1;

    public ArrayList<WordBean> getWordList() { return wordList; }
    public void setWordList(ArrayList<WordBean> wordList) { this.wordList = wordList; }
    public ArrayList<WordBean> getSentenceList() { return sentenceList; }
    public void setSentenceList(ArrayList<WordBean> sentenceList) { this.sentenceList = sentenceList; }
    public ArrayList<WordBean> getExtraSentenceList() { return extraSentenceList; }
    public void setExtraSentenceList(ArrayList<WordBean> extraSentenceList) { this.extraSentenceList = extraSentenceList; }
    public ArrayList<HomeworkConversationBean> getDialogList() { return dialogList; }
    public void setDialogList(ArrayList<HomeworkConversationBean> dialogList) { this.dialogList = dialogList; }
    public ArrayList<WordBean> getWordFillList() { return wordFillList; }
    public void setWordFillList(ArrayList<WordBean> wordFillList) { this.wordFillList = wordFillList; }
    public ArrayList<WordBean> getWordDictateList() { return wordDictateList; }
    public void setWordDictateList(ArrayList<WordBean> wordDictateList) { this.wordDictateList = wordDictateList; }
    public ArrayList<WordBean> getSentenceDictateList() { return sentenceDictateList; }
    public void setSentenceDictateList(ArrayList<WordBean> sentenceDictateList) { this.sentenceDictateList = sentenceDictateList; }
    public int getWordAvgScore() { return wordAvgScore; }
    public void setWordAvgScore(int wordAvgScore) { this.wordAvgScore = wordAvgScore; }
    public int getSentenceAvgScore() { return sentenceAvgScore; }
    public void setSentenceAvgScore(int sentenceAvgScore) { this.sentenceAvgScore = sentenceAvgScore; }
    public int getExtraSentenceAvgScore() { return extraSentenceAvgScore; }
    public void setExtraSentenceAvgScore(int extraSentenceAvgScore) { this.extraSentenceAvgScore = extraSentenceAvgScore; }
    public int getDialogAvgScore() { return dialogAvgScore; }
    public void setDialogAvgScore(int dialogAvgScore) { this.dialogAvgScore = dialogAvgScore; }
    public int getWordFillAvgScore() { return wordFillAvgScore; }
    public void setWordFillAvgScore(int wordFillAvgScore) { this.wordFillAvgScore = wordFillAvgScore; }
    public int getWordDictateAvgScore() { return wordDictateAvgScore; }
    public void setWordDictateAvgScore(int wordDictateAvgScore) { this.wordDictateAvgScore = wordDictateAvgScore; }
    public int getSentenceDictateAvgScore() { return sentenceDictateAvgScore; }
    public void setSentenceDictateAvgScore(int sentenceDictateAvgScore) { this.sentenceDictateAvgScore = sentenceDictateAvgScore; }

    /** Every word (or sentence) of the list has the child's recording. */
    public boolean isFinishWordHomework(ArrayList<WordBean> wordBeans) {
        // Returns false at the first item with no recording. An empty list returns true, because
        // nothing is missing; isEnglishHomeworkFinish skips empty lists before calling this, so
        // there an empty list never marks the homework finished.
        for (WordBean word : wordBeans) {
            // Null and "" count alike as no recording.
            if (word.getAudioPath() == null || "".equals(word.getAudioPath())) {
                return false;
            }
        }
        return true;
    }

    /** Every sentence of every dialog has the child's recording. */
    public boolean isFinishDialogHomework() {
        // Each dialog's sentences get the same recording test as a word list. Example: with two
        // dialogs where the second has one unrecorded sentence, the result is false on the second
        // pass.
        for (HomeworkConversationBean dialog : dialogList) {
            if (!isFinishWordHomework(dialog.getSentenceList())) {
                return false;
            }
        }
        return true;
    }

    /** A fill or dictation exercise is done when it has items and none is unscored (score < 0). */
    private static boolean isScored(ArrayList<WordBean> items) {
        // Unlike isFinishWordHomework, a null or empty list counts here as not done.
        if (items == null || items.isEmpty()) {
            return false;
        }
        for (WordBean item : items) {
            // A score of 0 counts as given; only a negative score marks an item as unscored.
            // Example: scores 80 and -1 give false, while 0 and 95 give true.
            if (item.getScore() < 0) {
                return false;
            }
        }
        return true;
    }

    public boolean isWordFillFinished() { return isScored(wordFillList); }

    public boolean isWordDictateFinished() { return isScored(wordDictateList); }

    public boolean isSentenceDictateFinished() { return isScored(sentenceDictateList); }

    /** An English homework with exercises, each of which is done. */
    public boolean isEnglishHomeworkFinish() {
        // any records whether at least one exercise group has items, so a homework whose lists are
        // all empty returns false rather than true.
        boolean any = false;
        // Groups are checked in a fixed order: the three recorded lists, then dialogs, then the
        // scored exercises. The first unfinished group returns false at once.
        for (ArrayList<WordBean> list : new ArrayList[]{wordList, sentenceList, extraSentenceList}) {
            // An empty list is skipped, not failed, so a homework without sentences can still
            // finish.
            if (!list.isEmpty()) {
                any = true;
                if (!isFinishWordHomework(list)) {
                    return false;
                }
            }
        }
        // The dialogs count as one group; isFinishDialogHomework checks every sentence of every
        // dialog.
        if (!dialogList.isEmpty()) {
            any = true;
            if (!isFinishDialogHomework()) {
                return false;
            }
        }
        // These three lists can be null, hence the extra check. isScored's own false for an empty
        // list never applies here, because empty lists are skipped first.
        for (ArrayList<WordBean> list : new ArrayList[]{wordFillList, wordDictateList, sentenceDictateList}) {
            if (list != null && !list.isEmpty()) {
                any = true;
                if (!isScored(list)) {
                    return false;
                }
            }
        }
        // Example: if only wordList has items and both words are recorded, the result is true. If
        // every list is empty, the result is false.
        return any;
    }

    /**
     * The child's recordings, extra sentences, words, sentences then dialogs; isLocal gives the
     * downloaded copies that exist. Sets timeTotalLength to their total length.
     */
    public ArrayList<String> getStudentEnglishAudioPaths(boolean isLocal) {
        // Reset first so that repeated calls do not add onto an earlier total.
        timeTotalLength = 0;
        // Copying extraSentenceList into a new list keeps the addAll calls below from changing the
        // bean's own list. The order of the addAll calls sets the order of the result.
        ArrayList<WordBean> items = new ArrayList<>(extraSentenceList);
        items.addAll(wordList);
        items.addAll(sentenceList);
        for (HomeworkConversationBean dialog : dialogList) {
            items.addAll(dialog.getSentenceList());
        }
        ArrayList<String> paths = new ArrayList<>();
        for (WordBean item : items) {
            // In remote mode, each item's audioPath is added as it stands and each item's length
            // is counted.
            if (!isLocal) {
                paths.add(item.getAudioPath());
            } else if (item.getAudioMd5Local() == null || "".equals(item.getAudioMd5Local())
                    || !com.up360.parents.android.utils.FileUtil.fileExists(item.getAudioMd5Local())) {
                // continue also skips the length sum, so timeTotalLength covers only the returned
                // files. An item is skipped when its local path is null or "", or when
                // FileUtil.fileExists reports no file. Example: with lengths 5, 7 and 3 and the
                // second file missing, the result has two paths and a total of 8.
                continue;
            } else {
                paths.add(item.getAudioMd5Local());
            }
            timeTotalLength += item.getTimeLength();
        }
        return paths;
    }
}
