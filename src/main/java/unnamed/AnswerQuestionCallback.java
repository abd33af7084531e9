/*
 * Base for answer-question callbacks in which every method has a body, so a screen overrides only
 * the replies it needs and the rest do nothing. The methods fall into two layers: reply methods
 * that the caller invokes with loaded data, and hooks that screens override. Many replies forward
 * their data to one or more hooks, often under a different name than the similar "Loaded" method
 * above, so a subclass must override the hook that the reply actually reaches. No state is kept;
 * each call only passes its argument along.
 */
package unnamed;

import com.up360.parents.android.bean.AllClassMembers;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.BeanMine;
import com.up360.parents.android.bean.CorrectorAnswerQuestionData;
import com.up360.parents.android.bean.CorrectorMyErrorData;
import com.up360.parents.android.bean.CorrectorMyErrorListData;
import com.up360.parents.android.bean.CorrectorTermData;
import com.up360.parents.android.bean.DubbingShowData;
import com.up360.parents.android.bean.DubbingUnitLevelData;
import com.up360.parents.android.bean.DubbingUnitLevelInfo;
import com.up360.parents.android.bean.DubbingVideoInfo;
import com.up360.parents.android.bean.DubbingVideoShowResourceInfo;
import com.up360.parents.android.bean.DubbingWordsData;
import com.up360.parents.android.bean.ExercisesBean;
import com.up360.parents.android.bean.HomePageBean;
import com.up360.parents.android.bean.HomePageFlbBean;
import com.up360.parents.android.bean.IndexPageBean;
import com.up360.parents.android.bean.MemorizeWordAchievementBean;
import com.up360.parents.android.bean.MemorizeWordIndexBean;
import com.up360.parents.android.bean.MemorizeWordSelectUnitBean;
import com.up360.parents.android.bean.MemorizeWordUnitBean;
import com.up360.parents.android.bean.MemorizeWordWordListBean;
import com.up360.parents.android.bean.MicrolectureExVideosData;
import com.up360.parents.android.bean.MicrolectureIndexData;
import com.up360.parents.android.bean.MicrolectureSelectBookData;
import com.up360.parents.android.bean.MicrolectureVideosData;
import com.up360.parents.android.bean.NormalDubbingBean;
import com.up360.parents.android.bean.NoticeObjectBean;
import com.up360.parents.android.bean.PictureBean;
import com.up360.parents.android.bean.PictureBookExercisesBean;
import com.up360.parents.android.bean.PictureBookStudentDetailBean;
import com.up360.parents.android.bean.SubmitResutBean;
import com.up360.parents.android.bean.VipTicketBean;

public abstract class AnswerQuestionCallback {
    /**
     * Default no-op for ExercisesBean data. The PictureBookExercisesBean arguments passed by the
     * methods below go to the separate overload further down, because Java picks the overload by
     * the argument's static type.
     */
    public void onExercisesLoaded(ExercisesBean exercisesBean){
    };

    public void onKeyValueSet(String key,String value){};

    /**
     * The synchronized modifier locks on this callback only for this empty default; an override
     * does not inherit it and must declare it again to keep that locking.
     */
    public synchronized void onPictureLoaded(PictureBean pictureBean){};

    public void onMicrolectureIndexLoaded(MicrolectureIndexData microlectureIndexData){};

    public void onMicrolectureExVideosLoaded(MicrolectureExVideosData mData){};

    public void onMicrolectureVideosLoaded(MicrolectureVideosData microlectureVideosData){};

    public void onMicrolectureExVideosRefreshed(MicrolectureExVideosData exData){};

    public void onStringIntReceived(String key, int value) {}

    public void onExercisesSubmitted(ExercisesBean bean) {}

    public void onMineLoaded(BeanMine bean) {}

    public void onPictureBookExercisesLoaded(PictureBookExercisesBean bean){
        // Resolves to the onExercisesLoaded(PictureBookExercisesBean) overload, not the
        // ExercisesBean one at the top, since the argument's static type matches that overload
        // exactly.
        onExercisesLoaded(bean);
        // Runs after onExercisesLoaded, so a screen overriding both hooks gets the same bean
        // twice, in that order.
        onHomeworkExercisesLoaded(bean);
    }

    public void onPictureBookExercisesSubmitted(PictureBookExercisesBean bean) {}

    public void onPictureBookStudentDetailLoaded(PictureBookStudentDetailBean bean) {}

    public void onCodeReceived(int code){};

    public void onBooleanResult(boolean result){};

    public void onNoticeLoaded(NoticeObjectBean data) {}

    public void onPayloadReceived(FollowReadResponse data) {}

    public void onLoadingChanged(boolean visibility) {}

    public void onNormalDubbingLoaded(NormalDubbingBean normalDubbingBean) {}

    public void onProgressChanged(boolean visibility) {}

    public void onComplete() {}

    public void onSubmitSucceeded(SubmitResutBean bean) {}

    public void onSubmitFailed(SubmitResutBean bean) {}

    public void onNetworkChanged(boolean availability) {}

    public void onAudioLoaded(AudioBean audioBean){}

    public void onVipTicketLoaded(VipTicketBean bean){}

    public void onStringLongReceived(String key, long value) {}

    public void onModelReceived(FlowerResult flowerResult) {}

    public void onFinished() {}

    public void onClassMembersLoaded(AllClassMembers bean) {}

    public void onCorrectorAnswerLoaded(CorrectorAnswerQuestionData correctorAnswerQuestionData){};

    public void onCorrectorMyErrorLoaded(CorrectorMyErrorData correctorMyErrorData){};

    public void onCorrectorTermLoaded(CorrectorTermData myErrorTermData) {}

    public void onCorrectorMyErrorListLoaded(CorrectorMyErrorListData correctorMyErrorListData) {}

    public void onDubbingShowLoaded(DubbingShowData data) {}

    public void onMessage(String message) {}

    public void onArResult(DubbingUnitLevelAward eventMessage) {}

    public void onDubbingUnitLevelLoaded(DubbingUnitLevelData dubbingUnitLevelData) {}

    public void onDubbingUnitLevelInfoLoaded(DubbingUnitLevelInfo dubbingUnitLevelInfo) {}

    public void onDubbingVideoInfoLoaded(DubbingVideoInfo dubbingVideoInfo) {}

    public void onDubbingVideoResourceLoaded(DubbingVideoShowResourceInfo dubbingVideoShowResourceInfo) {}

    public void onDubbingWordsLoaded(DubbingWordsData dubbingWordsData) {}

    public void onWordScoreResult(WordScoreBean bean) {}

    /**
     * Not reached by onFullMarksShareData, which forwards its four ints to onFullMarks instead.
     */
    public void onFourIntsReceived(int sentenceId, int videoId, int duration, int score) {}

    public void onHomePageFlbLoaded(HomePageFlbBean homePageFlbBean) {}

    public void onHomePageLoaded(HomePageBean homePageBean) {}

    public void onIndexPageLoaded(IndexPageBean indexPageBean) {}

    public void onMemorizeWordIndexLoaded(MemorizeWordIndexBean memorizeWordIndexBean) {}

    public void onMemorizeWordAchievementLoaded(MemorizeWordAchievementBean memorizeWordAchievementBean) {}

    public void onMemorizeWordUnitLoaded(MemorizeWordUnitBean memorizeWordUnitBean) {}

    public void onMemorizeWordSelectUnitLoaded(MemorizeWordSelectUnitBean memorizeWordSelectUnitBean) {}

    public void onMemorizeWordWordListLoaded(MemorizeWordWordListBean memorizeWordWordListBean) {}

    public void onMicrolectureSelectBookLoaded(MicrolectureSelectBookData microlectureSelectBookData) {}

    /** A microlecture homework without questions was saved as watched. */
    public void onMicrolectureNoExerciseSaved() {}

    /*
     * The replies under the names AnswerQuestionPresenter calls that the hooks above lack; each
     * hands the data on to the hooks the screens override for it (their names differ screen by
     * screen), which follow as empty defaults.
     */
    public void onAudioUploaded(AudioBean data) {
        // Calls onUploadFile before onAudioLoaded with the same object; a screen overriding both
        // receives it twice, in that order.
        onUploadFile(data);
        onAudioLoaded(data);
    }

    public void onClassContacts(AllClassMembers data) {
        // Reaches onClassMembers, not onClassMembersLoaded, so a screen listening for contacts
        // must override onClassMembers.
        onClassMembers(data);
    }

    public void onCorrectorAnswerQuestions(CorrectorAnswerQuestionData data) {
        // Goes to onGetAnswerQuestions, not onCorrectorAnswerLoaded.
        onGetAnswerQuestions(data);
    }

    public void onCorrectorMyErrorIndex(CorrectorMyErrorData data) {
        onGetMyErrorData(data);
    }

    public void onCorrectorMyErrorIndexTerm(CorrectorTermData data) {
        onGetCorrectorTerms(data);
    }

    public void onCorrectorMyErrorList(CorrectorMyErrorListData data) {
        onGetMyErrorList(data);
    }

    public void onDubbingAddFlower(FlowerResult data) {
        // Goes to onSendFlower; onModelReceived, which takes the same FlowerResult type, is not
        // called from here.
        onSendFlower(data);
    }

    public void onDubbingShowList(DubbingShowData data) {
        // Goes to onShowData rather than onDubbingShowLoaded.
        onShowData(data);
    }

    public void onDubbingUnitAward(String data) {
        onOpenBoxResult(data);
    }

    public void onDubbingUnitLevelAward(DubbingUnitLevelAward data) {
        // Goes to onPointsAwarded; onArResult, which takes the same award type, is not called from
        // here.
        onPointsAwarded(data);
    }

    public void onDubbingUnitLevelInfo(DubbingUnitLevelInfo data) {
        onLevelInfo(data);
    }

    public void onDubbingUnitLevelList(DubbingUnitLevelData data) {
        // Goes to onUnitLevelData rather than onDubbingUnitLevelLoaded.
        onUnitLevelData(data);
    }

    public void onDubbingVideoInfo(DubbingVideoInfo data) {
        // Calls onGetDubbingVideoInfo and then onVideoInfoLoaded; onDubbingVideoInfoLoaded is not
        // reached.
        onGetDubbingVideoInfo(data);
        onVideoInfoLoaded(data);
    }

    public void onDubbingVideoSaved(boolean data) {
        onSaveDubbing(data);
    }

    /**
     * Has an empty body, so this reply reaches no hook; a screen that needs the saved score
     * overrides this method directly.
     */
    public void onDubbingVideoSentenceScoreSaved(NormalDubbingBean data) {
    }

    public void onDubbingVideoShowResource(DubbingVideoShowResourceInfo data) {
        onGetDubbingShowResource(data);
    }

    public void onDubbingWordScoreSaved(WordScoreBean data) {
        // Reuses the generic onWordScoreResult hook, just as onDubbingWordScoreSubmitted below
        // reuses onBooleanResult.
        onWordScoreResult(data);
    }

    public void onDubbingWordScoreSubmitted(boolean data) {
        onBooleanResult(data);
    }

    public void onDubbingWordsRead(DubbingWordsData data) {
        onDubbingWordsLoaded(data);
    }

    public void onFullMarksShareData(int arg0, int arg1, int arg2, int arg3) {
        // Passes the four ints through in order, as medalId, fullMarkCount, beyondRate and
        // fullRate, the parameter names that onFullMarks declares.
        onFullMarks(arg0, arg1, arg2, arg3);
    }

    public void onHomePage(HomePageBean data) {
        // Goes to onHomeDataLoaded, not onHomePageLoaded.
        onHomeDataLoaded(data);
    }

    public void onHomePageFlb(HomePageFlbBean data) {
        onFlbDataLoaded(data);
    }

    public void onHomeworkImageGenerate(int data) {
        // Fans one int out to three hooks in a fixed order: onRetry, then onRetryAfter, then
        // onRegenerateQuestion. Each receives the same value, so a screen overrides whichever name
        // it uses.
        onRetry(data);
        onRetryAfter(data);
        onRegenerateQuestion(data);
    }

    /**
     * Like onIndexPage and the microlecture, mine, notice, protocol, server-switch and start-image
     * replies below, this one has an empty body and forwards nowhere. A screen that overrides only
     * the similarly named Loaded hooks above does not receive its data.
     */
    public void onImageUploaded(PictureBean data) {
    }

    public void onIndexPage(IndexPageBean data) {
    }

    public void onMarkDubbing(String arg0, long arg1) {
        // Forwards to onAttention, not to the onStringLongReceived hook that takes the same String
        // and long pair.
        onAttention(arg0, arg1);
    }

    public void onMemorizeWordBooks(MicrolectureSelectBookData data) {
        // Goes to onDataLoaded rather than onMicrolectureSelectBookLoaded, although both take
        // MicrolectureSelectBookData.
        onDataLoaded(data);
    }

    public void onMemorizeWordIndex(MemorizeWordIndexBean data) {
        // Unlike most replies above, the memorize-word replies forward straight to their matching
        // Loaded hooks.
        onMemorizeWordIndexLoaded(data);
    }

    public void onMemorizeWordMy(MemorizeWordAchievementBean data) {
        onMemorizeWordAchievementLoaded(data);
    }

    public void onMemorizeWordUnit(MemorizeWordUnitBean data) {
        onMemorizeWordUnitLoaded(data);
    }

    public void onMemorizeWordUnits(MemorizeWordSelectUnitBean data) {
        onMemorizeWordSelectUnitLoaded(data);
    }

    public void onMemorizeWordWordList(MemorizeWordWordListBean data) {
        onMemorizeWordWordListLoaded(data);
    }

    public void onMicrolectureIndex(MicrolectureIndexData data) {
    }

    public void onMicrolectureVideos(MicrolectureExVideosData data) {
    }

    public void onMicrolectureVideosByUnit(MicrolectureVideosData data) {
    }

    public void onMicrolectureVideosPage(MicrolectureExVideosData data) {
    }

    public void onMine(BeanMine data) {
    }

    public void onNoticeItem(NoticeObjectBean data) {
    }

    public void onProtocolResult(boolean data) {
    }

    public void onReportTermKnowledgeQuestions(ExercisesBean data) {
        // Goes to onSuccess; onExercisesLoaded is not called for this reply.
        onSuccess(data);
    }

    public void onServerSwitched() {
    }

    public void onSingSoundLoginToken(String arg0, String arg1) {
        // Passes the two strings through in order, as loginToken and then serviceCode.
        onResult(arg0, arg1);
    }

    public void onStartImage(String arg0, int arg1) {
    }

    public void onUnBindChild(boolean data) {
        onUnbindResult(data);
    }

    public void onVipExperienceService(VipTicketBean data) {
        onVipTicketLoaded(data);
    }

    public void onWrongQuestionExplains(ExercisesBean data) {
        // Goes to onGetExercises, which takes an ExercisesBean like onSuccess does but is a
        // separate hook.
        onGetExercises(data);
    }

    public void onResult(String loginToken, String serviceCode) {
    }

    public void onAttention(String handleAttentionResult, long attentionStudentId) {
    }

    public void onBookAnswersSubmitted(SubmitResutBean bean) {
    }

    public void onBookExercisesLoaded(PictureBookExercisesBean exercisesBean) {
        // Calls only the PictureBookExercisesBean overload of onExercisesLoaded; unlike
        // onPictureBookExercisesLoaded, it does not also call onHomeworkExercisesLoaded.
        onExercisesLoaded(exercisesBean);
    }

    public void onClassMembers(AllClassMembers data) {
    }

    public void onDataLoaded(MicrolectureSelectBookData result) {
    }

    public void onFlbDataLoaded(HomePageFlbBean data) {
    }

    public void onGetCorrectorTerms(CorrectorTermData data) {
    }

    public void onGetDubbingShowResource(DubbingVideoShowResourceInfo dubbingVideoInfo) {
    }

    public void onGetDubbingVideoInfo(DubbingVideoInfo dubbingVideoInfo) {
    }

    public void onGetExercises(ExercisesBean exercisesBean) {
    }

    public void onGetMyErrorData(CorrectorMyErrorData data) {
    }

    public void onHomeDataLoaded(HomePageBean data) {
    }

    public void onHomeworkAnswersSubmitted(SubmitResutBean bean) {
    }

    public void onHomeworkExercisesLoaded(PictureBookExercisesBean exercisesBean) {
    }

    public void onLevelInfo(DubbingUnitLevelInfo info) {
    }

    public void onOpenBoxResult(String obj) {
    }

    public void onPointsAwarded(DubbingUnitLevelAward iEvent) {
    }

    public void onRetry(int retrySecond) {
    }

    public void onRetryAfter(int ttl) {
    }

    public void onSaveDubbing(boolean isFinishing) {
    }

    public void onSendFlower(FlowerResult result) {
    }

    public void onShowData(DubbingShowData data) {
    }

    public void onSuccess(ExercisesBean exercisesBean) {
    }

    /**
     * This is the overload chosen by onPictureBookExercisesLoaded and onBookExercisesLoaded; it
     * does not chain to the ExercisesBean overload at the top.
     */
    public void onExercisesLoaded(PictureBookExercisesBean data) {
    }

    public void onUnbindResult(boolean z) {
    }

    public void onUnitLevelData(DubbingUnitLevelData data) {
    }

    public void onUploadFile(AudioBean audioBean) {
    }

    public void onVideoInfoLoaded(DubbingVideoInfo videoInfo) {
    }

    public void onFullMarks(int medalId, int fullMarkCount, int beyondRate, int fullRate) {
    }

    public void onGetAnswerQuestions(CorrectorAnswerQuestionData data) {
    }

    public void onGetMyErrorList(CorrectorMyErrorListData errorListData) {
    }

    public void onRegenerateQuestion(int second) {
    }
}
