/*
 * Only a holder for the sinker interface, with no state or behaviour of its own.
 */
package unnamed;

/**
 * The reading machine's reports and lookups, which ReadingMachinePresenter sends to the server:
 * the sinker is what takes them.
 */
public class ReadingMachineEvent {
    /**
     * Many methods take several long ids in differing orders. onStart takes the student before the
     * lesson while onResume takes the lesson first, so swapped arguments still compile.
     */
    public interface sinker {
        void onStart(long studentUserId, long lessonId);

        /**
         * Takes fifteen positional arguments, several of the same type. score and originalScore
         * are both int, and errorCode and errorStatus are both String, so check the order at each
         * call.
         */
        void reportDetails(long studentUserId, long lessonId, String module, String type, long id, String correct, int audioLength, String audioFile, int score, int originalScore, String errorCode, String errorStatus, String scoreList, int usedTime,String channel);

        void onStop(long studentUserId, long bookId);

        void onResume(long lessonId, long studentUserId);

        void onLeave(long bookId);

        void onMeasure(long studentUserId, long bookId, long unitId, long lessonId);

        void onTick(long studentUserId, long bookId);

        void onPlayback(long id, long studentUserId, long completeId);

        void onSeek(long bookId, long studentUserId);

        void onBuffer(long studentUserId, long bookId);

        void onError(long studentUserId, int rankType);

        void onComplete();

        void onMessage(String scope, long studentUserId, long lessonId);

        void onProgress(long studentUserId, long bookId, long unitId);

        void onState(String state, long studentUserId, long completeId);

        void onStats(long id, long studentUserId, long lessonId);
    }
}
