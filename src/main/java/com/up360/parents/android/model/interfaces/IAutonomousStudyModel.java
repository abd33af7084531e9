/*
 * Declares a child's self-study operations: the reading-machine home page, books, lesson data,
 * word lists, resources, scores and flowers; spoken-English units, lesson content, correction
 * lists, other users' audio and score saving; and an accomplishment rank. Every method returns
 * void, so none of them hands back a result directly.
 */
package com.up360.parents.android.model.interfaces;

/**
 * 自助学习待办接口回调类
 *
 */
public interface IAutonomousStudyModel {

    public abstract void getReadingMachineHome(long childId, long bookId);

    public abstract void getReadingMachineBooks();

    public abstract void getSpokenEnglishOthersAudio(String audioId, long lessonId, long classId);

    public abstract void getReadingMachineBookData(long bookId, long lessonId);

    public abstract void getReadingMachineWordList(long bookId, long lessonId, long childId);

    public abstract void getReadingMachineBookResource(long lessonId);

    public abstract void getReadingMachineScore(long studentUserId, long appointmentUserId);

    /**
     * Takes fifteen values in one call, several of them ints or Strings of the same type, so
     * arguments are matched only by position; callers and implementations must keep exactly this
     * order.
     */
    public abstract void SpokenEnglishSaveScore(long lessonId, long bookId, String audioId,
                                                String udpItemId, long userId, String type,
                                                int wavSamplingRate, String requestId, int score,
                                                int pronunScore, String coreType, String result,
                                                String wavPath, int wordsNum, String originSec);

    public abstract void getSpokenEnglishUnits(long lessonId, long bookId);

    public abstract void getSpokenEnglishUnitLessonInfo(long unitId, long bookId);

    public abstract void getSpokenEnglishCorrectionList(String classId, long lessonId, long bookId);

    public abstract void getSpokenEnglishOthersAudioList(long unitId, long lessonId, long bookId);

    public abstract void getSpokenEnglishLessonContent(long lessonId, long bookId);

    public abstract void getAccomplishmentRank(long userId, int count);

    /**
     * Marking an abstract method's parameters final has no effect on implementations or callers.
     */
    public abstract void submitReadingMachineLastLesson(final long lessonId, final long bookId, final long homeworkId,
                                                        final long studentUserId);


    public void getReadingMachinesSaveFlowers(long lessonId, long bookId, long studentUserId);

}
