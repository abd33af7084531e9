/*
 * Gives the screens one listener type for the replies to HomeworkRequests, with two layers of
 * methods. Reply methods are named after the request, mostly onGet..., onSubmit... and
 * onUpload.... Some of them pass their argument to one or more hooks in a fixed order, and the
 * hooks themselves are empty. Overriding a forwarding reply method replaces its fan-out, so the
 * hooks it called stay silent unless the override calls super. Several hooks are overloaded by
 * argument type, and Java picks the overload from the reply method's parameter type.
 */
package unnamed;

import com.up360.parents.android.activity.ui.dubbing.FansBean;
import com.up360.parents.android.activity.ui.dubbing.IndexBean;
import com.up360.parents.android.activity.ui.dubbing.RankBean;
import com.up360.parents.android.activity.ui.dubbing.StudentInfoBean;
import com.up360.parents.android.bean.AllKnowledgeBean;
import com.up360.parents.android.bean.ArticleDetailListBean;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.Bean_Book;
import com.up360.parents.android.bean.Bean_Dictation;
import com.up360.parents.android.bean.Bean_Index;
import com.up360.parents.android.bean.Bean_MyErrorQuestion1;
import com.up360.parents.android.bean.CalculationAnswerInfoBean;
import com.up360.parents.android.bean.CharacterAllBean;
import com.up360.parents.android.bean.CharacterBookBean;
import com.up360.parents.android.bean.CharacterIndexBean;
import com.up360.parents.android.bean.CharacterLessonDetailBean;
import com.up360.parents.android.bean.CharacterMaterialBean;
import com.up360.parents.android.bean.CharacterPinyinDetailBean;
import com.up360.parents.android.bean.CharacterSingleDetailBean;
import com.up360.parents.android.bean.CharacterStudyedBean;
import com.up360.parents.android.bean.Corrector2IndexBean;
import com.up360.parents.android.bean.CorrectorBookBean;
import com.up360.parents.android.bean.CorrectorEntranceBean;
import com.up360.parents.android.bean.CorrectorIndexBean;
import com.up360.parents.android.bean.CorrectorTaskAwardBean;
import com.up360.parents.android.bean.CorrectorWeeklyTaskBean;
import com.up360.parents.android.bean.CorrectorWrongQuestionBean;
import com.up360.parents.android.bean.EnglishBarClickListenReadBean;
import com.up360.parents.android.bean.EnglishFollowReadSentenceBean;
import com.up360.parents.android.bean.ExperienceVipBean;
import com.up360.parents.android.bean.HomeworkAdsBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.HomeworkChildrenListBean;
import com.up360.parents.android.bean.HomeworkChineseAudioBean;
import com.up360.parents.android.bean.HomeworkChineseReadScoreBean;
import com.up360.parents.android.bean.HomeworkFinishBean;
import com.up360.parents.android.bean.HomeworkListBean;
import com.up360.parents.android.bean.HomeworkPraxisScoreBeans;
import com.up360.parents.android.bean.HomeworkRankBean;
import com.up360.parents.android.bean.HomeworkUnfinishBean;
import com.up360.parents.android.bean.IntroductionBean;
import com.up360.parents.android.bean.MathOlympiadLessonBean;
import com.up360.parents.android.bean.MathOlympiadReportBean;
import com.up360.parents.android.bean.MathOlympiadScoreBean;
import com.up360.parents.android.bean.MathOlympiadUnitsBean;
import com.up360.parents.android.bean.MathOlympiadVideoDetailBean;
import com.up360.parents.android.bean.MemberPersonBean;
import com.up360.parents.android.bean.MemberPriviledgeListBean;
import com.up360.parents.android.bean.MemorizeWordBean;
import com.up360.parents.android.bean.MentalQuestionsListBean;
import com.up360.parents.android.bean.NVIPCalculationBean;
import com.up360.parents.android.bean.NVIPCouponsBean;
import com.up360.parents.android.bean.NVIPMaxCoupon;
import com.up360.parents.android.bean.NVIPPayRemindBean;
import com.up360.parents.android.bean.NVIPPrivilegesBean;
import com.up360.parents.android.bean.NVIPServiceDetailBean;
import com.up360.parents.android.bean.NVipServiceBean;
import com.up360.parents.android.bean.NormalBean;
import com.up360.parents.android.bean.OralCalcExerciseBookBean;
import com.up360.parents.android.bean.ParentSchoolBannerBean;
import com.up360.parents.android.bean.PictureBean;
import com.up360.parents.android.bean.PictureBookBean;
import com.up360.parents.android.bean.PictureBookIndexBean;
import com.up360.parents.android.bean.PictureBookSeriesBean;
import com.up360.parents.android.bean.ReadHomeworkScorePageBean;
import com.up360.parents.android.bean.ReportDetailBean;
import com.up360.parents.android.bean.ReportIndexBean;
import com.up360.parents.android.bean.ReportListBean;
import com.up360.parents.android.bean.ReportListTabBean;
import com.up360.parents.android.bean.StatusBean;
import com.up360.parents.android.bean.StrengthenPracticeBean;
import com.up360.parents.android.bean.StudyStateContentBean;
import com.up360.parents.android.bean.TermReportBean;
import com.up360.parents.android.bean.TermReportHeadBean;
import com.up360.parents.android.bean.VipIntroBean;
import com.up360.parents.android.bean.VipOrderBean;
import com.up360.parents.android.bean.WaitingErrBean;
import com.up360.parents.android.bean.WrongQuestionBean;

import java.util.ArrayList;

// Callback with empty default implementations; subclasses override what they need.
public abstract class HomeworkRequestsCallback {

    /**
     * Every method here is an empty default, so a subclass overrides only the events it handles,
     * and calling super does nothing.
     */
    public void onAddResult(boolean result) {
    }

    /**
     * Boolean hooks like this one receive whatever flag the caller passes; nothing in this class
     * gives true or false a meaning.
     */
    public void onBindResult(boolean result) {
    }

    public void onCancelResult(boolean result) {
    }

    public void onCheckResult(boolean result) {
    }

    /**
     * Start and finish are separate hooks; overriding one does not imply the other is handled.
     */
    public void onRequestStart() {
    }

    public void onRequestFinish() {
    }

    public void onDeleteResult(boolean result) {
    }

    /**
     * onVipOrder and onVipOrderUpdated are distinct methods with the same bean type; a subclass
     * receives only the one it overrides.
     */
    public void onVipOrder(VipOrderBean data) {
    }

    public void onVipOrderUpdated(VipOrderBean data) {
    }

    public void onJoinResult(boolean result) {
    }

    /**
     * onLoadFailed, onLoadEmpty, onNetworkError, onTimeout and onFailure are separate hooks with
     * no shared fallback, so an unhandled kind of failure is silently dropped.
     */
    public void onLoadFailed() {
    }

    public void onLoadEmpty() {
    }

    public void onNetworkError() {
    }

    /**
     * onIdiomsExperienceVip and onExperienceVip both take ExperienceVipBean but are dispatched
     * independently.
     */
    public void onIdiomsExperienceVip(ExperienceVipBean data) {
    }

    /**
     * onGetAllCharacters passes its bean to onDataLoaded, not here, so a screen that wants that
     * reply overrides onDataLoaded.
     */
    public void onChineseAll(CharacterAllBean data) {
    }

    /**
     * onGetAllKnowledgeList forwards to onGetAllKnowledge, not to this method.
     */
    public void onAllKnowledge(AllKnowledgeBean data) {
    }

    /**
     * onGetCalculationAnswerInfo, which takes the same bean type, is itself empty and does not
     * forward here.
     */
    public void onCalculationIndex(CalculationAnswerInfoBean data) {
    }

    /**
     * onChineseBook and onChineseBookDetail share CharacterBookBean; overriding one does not catch
     * the other.
     */
    public void onChineseBook(CharacterBookBean data) {
    }

    /**
     * onSingleDetail and onSingleDetailUpdated are independent, as are the pinyin pair further
     * down.
     */
    public void onSingleDetail(CharacterSingleDetailBean data) {
    }

    public void onHomework(HomeworkBean data) {
    }

    /**
     * onGetAutoCharacterIndex forwards to the CharacterIndexBean overload of onIndexLoaded, not to
     * this method.
     */
    public void onCharacterIndex(CharacterIndexBean data) {
    }

    /**
     * The auto lesson detail reply reaches onLessonDetail instead of this hook.
     */
    public void onCharacterLessonDetail(CharacterLessonDetailBean data) {
    }

    /**
     * onGetAutoCharacterMaterial forwards to onMaterialLoaded, not here.
     */
    public void onCharacterMaterial(CharacterMaterialBean data) {
    }

    public void onRetryDone() {
    }

    public void onClickListenRead(EnglishBarClickListenReadBean data) {
    }

    public void onCorrectorBook(CorrectorBookBean data) {
    }

    public void onParentIndexEntrance(CorrectorEntranceBean data) {
    }

    public void onCorrectorWrongQuestion(CorrectorWrongQuestionBean data) {
    }

    public void onCorrectorIndex(CorrectorIndexBean data) {
    }

    /**
     * onGetCorrectorIndex2 sends its bean to the Corrector2IndexBean overload of onIndexLoaded
     * rather than here.
     */
    public void onCorrector2Index(Corrector2IndexBean data) {
    }

    /**
     * onErrorMessage, onMessage, onTips, onTextResult, onContent, onUrlLoaded and onCodeResult all
     * take a String; each is a separate event.
     */
    public void onErrorMessage(String text) {
    }

    public void onTaskAward(CorrectorTaskAwardBean data) {
    }

    public void onMessage(String text) {
    }

    public void onWeeklyTask(CorrectorWeeklyTaskBean data) {
    }

    public void onWaitingErrQuestion(WaitingErrBean data) {
    }

    /**
     * Nothing here checks the data argument, so an override must handle whatever value, including
     * null, the caller passes.
     */
    public void onBook(Bean_Book data) {
    }

    /**
     * onGetDictationIndex forwards to onDictationIndexLoaded, not to this hook.
     */
    public void onIndex(Bean_Index data) {
    }

    public void onDictation(Bean_Dictation data) {
    }

    public void onStudentPointStatus(Bean_Dictation.StudentPointStatusBean data) {
    }

    public void onDictationDetail(Bean_Dictation data) {
    }

    public void onErrorTopic(Bean_MyErrorQuestion1 data) {
    }

    public void onFans(FansBean data) {
    }

    /**
     * onGetDubbingIndex passes its bean here unchanged.
     */
    public void onDubbingIndex(IndexBean data) {
    }

    public void onTips(String text) {
    }

    public void onCallbackData(CallbackData data) {
    }

    public void onDubbingRank(RankBean data) {
    }

    /**
     * onGetDubbingStudentInfo forwards its bean here.
     */
    public void onStudentInfo(StudentInfoBean data) {
    }

    public void onFollowReadSentence(EnglishFollowReadSentenceBean data) {
    }

    /**
     * This is the no-argument form; onGetDubbingFansList calls the FansBean overload further down,
     * never this one.
     */
    public void onSuccess() {
    }

    /**
     * onGetHomeworkAds forwards here, while onGetHelpAds sends the same bean type to onAdsLoaded.
     */
    public void onHomeworkAds(HomeworkAdsBean data) {
    }

    public void onHomeworkAdsUpdated(HomeworkAdsBean data) {
    }

    /**
     * onHomeworkFinished and onHomeworkFinish are different methods taking the same bean;
     * overriding the wrong name compiles but never fires.
     */
    public void onHomeworkFinished(HomeworkFinishBean data) {
    }

    public void onHomeworkChildrenList(HomeworkChildrenListBean data) {
    }

    public void onCancelled() {
    }

    /**
     * onGetHomeworkFinished forwards to onFinishBeanLoaded and onGetHomeworkCorrect forwards to
     * onLoadSuccess, so neither reply reaches this hook or onHomeworkFinished.
     */
    public void onHomeworkFinish(HomeworkFinishBean data) {
    }

    /**
     * Many hooks take HomeworkBean (onHomework, onDetail, onSubmitHomework, onHomeworkInfo,
     * onHomeworkReport, onHomeworkLoaded, onHomeworkUpdated, onHomeworkChecked,
     * onHomeworkCorrected); the method called, not the type, tells them apart.
     */
    public void onDetail(HomeworkBean data) {
    }

    public void onHomeworkRank(HomeworkRankBean data) {
    }

    public void onHomeworkUnfinished(HomeworkUnfinishBean data) {
    }

    public void onIntroduction(IntroductionBean data) {
    }

    /**
     * onGetMathOlympiadReward passes its StatusBean to onMathOlympiadReward, not here.
     */
    public void onStatus(StatusBean data) {
    }

    public void onMathOlympiadUnits(MathOlympiadUnitsBean data) {
    }

    public void onMathOlympiadLesson(MathOlympiadLessonBean data) {
    }

    /**
     * onGetMathOlympiadReport forwards its bean here unchanged.
     */
    public void onMathOlympiadReport(MathOlympiadReportBean data) {
    }

    public void onMathOlympiadScore(MathOlympiadScoreBean data) {
    }

    public void onMathOlympiadVideo(MathOlympiadVideoDetailBean data) {
    }

    public void onMemberPerson(MemberPersonBean data) {
    }

    public void onMemberPriviledgeList(MemberPriviledgeListBean data) {
    }

    public void onMathMentalCaculation(MentalQuestionsListBean data) {
    }

    public void onSubmitHomework(HomeworkBean data) {
    }

    public void onCouponsList(NVIPCouponsBean data) {
    }

    public void onMaxCouponsList(NVIPMaxCoupon data) {
    }

    /**
     * onPayRemind and onPayRemindUpdated share NVIPPayRemindBean but are dispatched separately.
     */
    public void onPayRemind(NVIPPayRemindBean data) {
    }

    public void onVipPriviledgeList(NVIPPrivilegesBean data) {
    }

    public void onVipSrvDetail(NVIPServiceDetailBean data) {
    }

    public void onVipSrvList(NVipServiceBean data) {
    }

    public void onOralCalcBook(OralCalcExerciseBookBean data) {
    }

    /**
     * onArticleDetailLoaded and onArticleDetailUpdated are separate; handling both needs two
     * overrides.
     */
    public void onArticleDetailLoaded(ArticleDetailListBean data) {
    }

    public void onParentSchoolBanner(ParentSchoolBannerBean data) {
    }

    public void onArticleDetailUpdated(ArticleDetailListBean data) {
    }

    /**
     * The same applies to onPictureBook and onPictureBookUpdated.
     */
    public void onPictureBook(PictureBookBean data) {
    }

    public void onPictureBookUpdated(PictureBookBean data) {
    }

    public void onHomeworkInfo(HomeworkBean data) {
    }

    /**
     * onGetPictureIndex calls this first and then the PictureBookIndexBean overload of
     * onIndexLoaded, so a screen that overrides both gets the bean twice.
     */
    public void onPictureBookIndex(PictureBookIndexBean data) {
    }

    /**
     * onGetPictureSeries calls this first, then onGetPictureBookSeries, with the same bean.
     */
    public void onPictureBookSeries(PictureBookSeriesBean data) {
    }

    public void onHomeworkReport(HomeworkBean data) {
    }

    /**
     * onGetReadHomeworkScore forwards its bean here.
     */
    public void onReadHomeworkScore(ReadHomeworkScorePageBean data) {
    }

    public void onReportIndex(ReportIndexBean data) {
    }

    public void onReportList(ReportListBean data) {
    }

    public void onReportDetail(ReportDetailBean data) {
    }

    public void onReportListTab(ReportListTabBean data) {
    }

    public void onSingleDetailUpdated(CharacterSingleDetailBean data) {
    }

    public void onPinyinDetail(CharacterPinyinDetailBean data) {
    }

    public void onPinyinDetailUpdated(CharacterPinyinDetailBean data) {
    }

    public void onPractice(StrengthenPracticeBean data) {
    }

    public void onStudiedCharacters(CharacterStudyedBean data) {
    }

    public void onTermReport(TermReportBean data) {
    }

    public void onTermReportHead(TermReportHeadBean data) {
    }

    public void onPayRemindUpdated(NVIPPayRemindBean data) {
    }

    public void onVipIntro(VipIntroBean data) {
    }

    public void onWrongQuestion(WrongQuestionBean data) {
    }

    public void onStudyStateContent(StudyStateContentBean data) {
    }

    /**
     * This is the no-argument form; onDubbingMarkAdd calls the separate onFailure(DubbingMark), so
     * an override of this one does not see that reply.
     */
    public void onFailure() {
    }

    public void onCalculatricReport(NVIPCalculationBean data) {
    }

    public void onCompleted() {
    }

    /**
     * The count is passed as a raw int with no range enforced here.
     */
    public void onCount(int count) {
    }

    public void onSaveResult(boolean result) {
    }

    /**
     * onNormal, onNormalUpdated and onNormalSubmitted all take NormalBean and are independent
     * hooks.
     */
    public void onNormal(NormalBean data) {
    }

    public void onChineseBookDetail(CharacterBookBean data) {
    }

    public void onSetResult(boolean result) {
    }

    public void onSignResult(boolean result) {
    }

    public void onSubmitResult(boolean result) {
    }

    public void onSwitchResult(boolean result) {
    }

    public void onSyncResult(boolean result) {
    }

    public void onRefresh() {
    }

    public void onNormalUpdated(NormalBean data) {
    }

    public void onUnbindResult(boolean result) {
    }

    /**
     * Unlike most hooks, this one forwards, calling onGetExperienceVip, onExperienceVipLoaded and
     * then onExperienceVipResult with the same bean. Overriding it without calling super silences
     * all three, including when onSubmitMemberShipVipCount calls it.
     */
    public void onExperienceVip(ExperienceVipBean data) {
        onGetExperienceVip(data);
        onExperienceVipLoaded(data);
        onExperienceVipResult(data);
    }

    /**
     * onGetVipExperienceCheck calls this first and onGetVipPayRemind does not, so this is the hook
     * that tells those two replies apart.
     */
    public void onPayRemindResult(NVIPPayRemindBean data) {
    }

    /**
     * The last of the three hooks that onExperienceVip calls.
     */
    public void onExperienceVipResult(ExperienceVipBean data) {
    }

    public void onExperienceVipLoaded(ExperienceVipBean data) {
    }

    /**
     * onEnglishAudio and onAudio both take AudioBean but are separate events.
     */
    public void onEnglishAudio(AudioBean data) {
    }

    public void onTimeout() {
    }

    public void onPicture(PictureBean data) {
    }

    public void onMemoriseEnglish(MemorizeWordBean data) {
    }

    public void onTextResult(String text) {
    }

    public void onContent(String text) {
    }

    public void onUploadResult(boolean result) {
    }

    public void onLoginExpired() {
    }

    public void onChineseReadScore(HomeworkChineseReadScoreBean data) {
    }

    public void onNoMoreData() {
    }

    public void onSubmitted() {
    }

    public void onNormalSubmitted(NormalBean data) {
    }

    public void onFinished() {
    }

    /**
     * onHomeworkList and onHomeworkListLoadMore share HomeworkListBean, so a list that appends
     * pages needs both overrides.
     */
    public void onHomeworkList(HomeworkListBean data) {
    }

    public void onHomeworkLoaded(HomeworkBean data) {
    }

    /**
     * An override here also receives the spoken homework detail, since onGetHomeworkSpokenDetail
     * calls this second of its four hooks.
     */
    public void onHomeworkUpdated(HomeworkBean data) {
    }

    public void onHomeworkListLoadMore(HomeworkListBean data) {
    }

    public void onHomeworkChecked(HomeworkBean data) {
    }

    public void onHomeworkCorrected(HomeworkBean data) {
    }

    /**
     * Receives the list as given; this default neither copies nor reads it.
     */
    public void onCompatibilityList(ArrayList<HomeworkBean> data) {
    }

    public void onPraxisScore(HomeworkPraxisScoreBeans data) {
    }

    public void onChineseAudio(HomeworkChineseAudioBean data) {
    }

    public void onUrlLoaded(String text) {
    }

    public void onCodeResult(String text) {
    }

    /**
     * Neither audio upload reply calls this: onUploadAudioFile and onUploadSpokenVoice forward to
     * the upload hooks below instead.
     */
    public void onAudio(AudioBean data) {
    }

    /*
     * The replies under the names HomeworkRequests calls; each hands the data on to the hooks the
     * screens override for it (their names differ screen by screen). The hooks below them are empty
     * defaults like those above.
     */
    public void onAddParentSchoolCollection(boolean data) {
    }

    /**
     * Reply methods with an empty body, like this one, have no hook behind them, so a screen that
     * wants the reply overrides the reply method itself.
     */
    public void onAddParentSchoolShare(boolean data) {
    }

    public void onBuyEventReport(boolean data) {
    }

    /**
     * The bean reaches onGetCalculation; overriding this method instead stops that hook from being
     * called.
     */
    public void onCalculateVipOrder(NVIPCalculationBean data) {
        onGetCalculation(data);
    }

    /**
     * Calls onCancelFavoriteResult first, then onFavoriteRemoved, with the same flag.
     */
    public void onCancelCollectCharacter(boolean data) {
        onCancelFavoriteResult(data);
        onFavoriteRemoved(data);
    }

    /**
     * Mirrors onCancelCollectCharacter: onAddFavoriteResult first, then onFavoriteAdded.
     */
    public void onCollectCharacter(boolean data) {
        onAddFavoriteResult(data);
        onFavoriteAdded(data);
    }

    public void onCommitHomeworkFail() {
    }

    public void onCommitHomeworkSuccess(NormalBean data) {
    }

    /**
     * Empty, unlike onCreateVipOrder, which forwards the same bean type to onCreateOrder.
     */
    public void onCreateMemberShipOrder(VipOrderBean data) {
    }

    public void onCreateVipOrder(VipOrderBean data) {
        onCreateOrder(data);
    }

    /**
     * Forwards to onDeleteResult, so that general hook receives collection deletions too.
     */
    public void onDeleteParentSchoolCollection(boolean data) {
        onDeleteResult(data);
    }

    /**
     * The flag reaches onDictationFinished.
     */
    public void onDictationLessonFinish(boolean data) {
        onDictationFinished(data);
    }

    /**
     * The argument's type selects onFailure(DubbingMark), not the no-argument onFailure.
     */
    public void onDubbingMarkAdd(DubbingMark data) {
        onFailure(data);
    }

    /**
     * onFollowReadResult runs before onSentenceUploaded.
     */
    public void onEnglishHomeworkSaveScore(EnglishFollowReadSentenceBean data) {
        onFollowReadResult(data);
        onSentenceUploaded(data);
    }

    public void onEnglishHomeworkSaveScoreFail() {
    }

    /**
     * Calls the no-argument onSubmitSuccess, as onSpokenCommitSuccess does, so an override of that
     * hook cannot tell the two replies apart; onSaveReadHomeworkScore uses the NormalBean overload
     * instead.
     */
    public void onEnglishHomeworkSubmit() {
        onSubmitSuccess();
    }

    public void onGetAllCharacters(CharacterAllBean data) {
        onDataLoaded(data);
    }

    public void onGetAllKnowledgeList(AllKnowledgeBean data) {
        onGetAllKnowledge(data);
    }

    public void onGetAutoAllPinyinCharacter(CharacterPinyinDetailBean data) {
        onAutoCharacterPinyinDetail(data);
    }

    /**
     * Java picks the CharacterIndexBean overload of onIndexLoaded from the argument's type; the
     * PictureBookIndexBean and Corrector2IndexBean overloads are separate methods.
     */
    public void onGetAutoCharacterIndex(CharacterIndexBean data) {
        onIndexLoaded(data);
    }

    public void onGetAutoCharacterLessonDetail(CharacterLessonDetailBean data) {
        onLessonDetail(data);
    }

    public void onGetAutoCharacterMaterial(CharacterMaterialBean data) {
        onMaterialLoaded(data);
    }

    /**
     * Calls two hooks in order, whereas onGetSingleCharacterDetail, the non-auto reply, calls only
     * onSingleDetailLoaded.
     */
    public void onGetAutoSingleCharacterDetail(CharacterSingleDetailBean data) {
        onAutoSingleDetailLoaded(data);
        onDetailLoaded(data);
    }

    public void onGetCalculationAnswerInfo(CalculationAnswerInfoBean data) {
    }

    public void onGetCharacterAllPinyinDetail(CharacterPinyinDetailBean data) {
        onCharacterPinyinDetail(data);
    }

    /**
     * onCharacterBookResult also receives onSearchCharacter's results, so only onFavoritesLoaded
     * is specific to this reply.
     */
    public void onGetCharacterBook(CharacterBookBean data) {
        onCharacterBookResult(data);
        onFavoritesLoaded(data);
    }

    /**
     * Calls three hooks in order; onHomeworkChanged, the last, is shared with the microlecture and
     * picture book detail replies.
     */
    public void onGetCharacterHomeworkDetail(HomeworkBean data) {
        onCharacterHomeworkDetail(data);
        onGetHomework(data);
        onHomeworkChanged(data);
    }

    public void onGetCorrectorBooks(CorrectorBookBean data) {
        onBooksLoaded(data);
    }

    public void onBooksLoaded(CorrectorBookBean data) {
    }

    /**
     * onCorrectorEntrance is called before onEntranceLoaded.
     */
    public void onGetCorrectorEntrance(CorrectorEntranceBean data) {
        onCorrectorEntrance(data);
        onEntranceLoaded(data);
    }

    /**
     * Empty; onCorrectorWrongQuestion, with the same bean type, is not called from here.
     */
    public void onGetCorrectorExplainIndex(CorrectorWrongQuestionBean data) {
    }

    public void onGetCorrectorIndex(CorrectorIndexBean data) {
    }

    public void onGetCorrectorIndex2(Corrector2IndexBean data) {
        onIndexLoaded(data);
    }

    public void onGetCorrectorInvite(String data) {
    }

    public void onGetCorrectorTaskAward(CorrectorTaskAwardBean data) {
    }

    /**
     * The String form of the task award goes to onPointsReceived, while the bean form,
     * onGetCorrectorTaskAward, is empty.
     */
    public void onGetCorrectorTaskAward2(String data) {
        onPointsReceived(data);
    }

    public void onGetCorrectorTasks(CorrectorWeeklyTaskBean data) {
    }

    public void onGetCorrectorWaitingErr(WaitingErrBean data) {
        onWaitingErrLoaded(data);
    }

    public void onGetDictationBooks(Bean_Book data) {
    }

    public void onGetDictationIndex(Bean_Index data) {
        onDictationIndexLoaded(data);
    }

    public void onGetDictationLesson(Bean_Dictation data) {
        onDictationLesson(data);
    }

    public void onGetDictationPoint(Bean_Dictation.StudentPointStatusBean data) {
        onDictationPoint(data);
    }

    /**
     * onDictationLoaded runs before onDictationRefreshed.
     */
    public void onGetDictationUnitWrong(Bean_Dictation data) {
        onDictationLoaded(data);
        onDictationRefreshed(data);
    }

    public void onGetDictationWrong(Bean_MyErrorQuestion1 data) {
    }

    /**
     * Calls onSuccess(FansBean), not the no-argument onSuccess.
     */
    public void onGetDubbingFansList(FansBean data) {
        onSuccess(data);
    }

    public void onGetDubbingIndex(IndexBean data) {
        onDubbingIndex(data);
    }

    public void onGetDubbingIndexAward(String data) {
        onDubbingIndexAward(data);
    }

    public void onGetDubbingRankList(RankBean data) {
        onRankLoaded(data);
    }

    public void onGetDubbingStudentInfo(StudentInfoBean data) {
        onStudentInfo(data);
    }

    public void onGetEnglishBarClickListenRead(EnglishBarClickListenReadBean data) {
    }

    public void onGetEnglishBarClickListenReadFail() {
    }

    public void onGetHelpAds(HomeworkAdsBean data) {
        onAdsLoaded(data);
    }

    public void onGetHomeworkAds(HomeworkAdsBean data) {
        onHomeworkAds(data);
    }

    /**
     * Its HomeworkFinishBean goes to onLoadSuccess, while onGetHomeworkFinished sends the same
     * type to onFinishBeanLoaded.
     */
    public void onGetHomeworkCorrect(HomeworkFinishBean data) {
        onLoadSuccess(data);
    }

    public void onGetHomeworkCount(HomeworkChildrenListBean data) {
    }

    public void onGetHomeworkDetailFail() {
    }

    /**
     * onHomeworkFinishDetail runs first, then onHomeworkSubmitted.
     */
    public void onGetHomeworkFinishDetail(HomeworkBean data) {
        onHomeworkFinishDetail(data);
        onHomeworkSubmitted(data);
    }

    public void onGetHomeworkFinished(HomeworkFinishBean data) {
        onFinishBeanLoaded(data);
    }

    public void onGetHomeworkListFinish(HomeworkListBean data) {
    }

    public void onGetHomeworkListOverdue(HomeworkListBean data) {
    }

    public void onGetHomeworkListUnfinish(ArrayList<HomeworkBean> data) {
    }

    /**
     * Calls onGetOfflineHomework, then onHomeworkDetail; onHomeworkDetail is a different hook from
     * onGetHomeworkDetail, which the microlecture and read replies use.
     */
    public void onGetHomeworkOfflineDetail(HomeworkBean data) {
        onGetOfflineHomework(data);
        onHomeworkDetail(data);
    }

    /**
     * onHomeworkSelected runs before onOralCalculationDetail.
     */
    public void onGetHomeworkOralCalculationDetail(HomeworkBean data) {
        onHomeworkSelected(data);
        onOralCalculationDetail(data);
    }

    public void onGetHomeworkRank(HomeworkRankBean data) {
    }

    /**
     * Calls four hooks in order; the last, onSubmitted(HomeworkBean), is an overload separate from
     * the no-argument onSubmitted.
     */
    public void onGetHomeworkSpokenDetail(HomeworkBean data) {
        onGetEnglishHomework(data);
        onHomeworkUpdated(data);
        onSpokenHomeworkDetail(data);
        onSubmitted(data);
    }

    public void onGetHomeworkSpokenPraxisScore(HomeworkPraxisScoreBeans data) {
        onScoreSaved(data);
    }

    public void onGetHomeworkTodo(HomeworkUnfinishBean data) {
        onUnfinishBeanLoaded(data);
    }

    public void onGetIntroduction(IntroductionBean data) {
    }

    public void onGetMathOlympiadLessonDetail(MathOlympiadLessonBean data) {
        onLessonLoaded(data);
    }

    public void onGetMathOlympiadLessonScore(MathOlympiadScoreBean data) {
        onMathOlympiadScoreLoaded(data);
    }

    public void onGetMathOlympiadLessons(MathOlympiadUnitsBean data) {
        onMathOlympiadUnitsLoaded(data);
    }

    public void onGetMathOlympiadReport(MathOlympiadReportBean data) {
        onMathOlympiadReport(data);
    }

    public void onGetMathOlympiadReward(StatusBean data) {
        onMathOlympiadReward(data);
    }

    public void onGetMathOlympiadVideoDetail(MathOlympiadVideoDetailBean data) {
        onVideoDetailLoaded(data);
    }

    public void onGetMemberShipPerson(MemberPersonBean data) {
    }

    public void onGetMemberShipPrivilegeList(MemberPriviledgeListBean data) {
    }

    public void onGetMemorizeWordDetail(MemorizeWordBean data) {
    }

    public void onGetMemorizeWordNext(String data) {
    }

    public void onGetMentalErrorList(MentalQuestionsListBean data) {
        onGetMentalQuestions(data);
    }

    /**
     * onGetHomeworkDetail is shared with onGetReadHomeworkDetail, so an override of that hook
     * receives both kinds of homework.
     */
    public void onGetMicrolectureHomeworkDetail(HomeworkBean data) {
        onGetHomeworkDetail(data);
        onHomeworkChanged(data);
        onMicrolectureHomeworkDetail(data);
    }

    public void onGetOralCalcExerciseBook(OralCalcExerciseBookBean data) {
    }

    /**
     * onArticlesLoaded also receives onGetParentSchoolCollections, so only onGetArticleList is
     * specific to articles.
     */
    public void onGetParentSchoolArticles(ArticleDetailListBean data) {
        onArticlesLoaded(data);
        onGetArticleList(data);
    }

    public void onGetParentSchoolBanner(ParentSchoolBannerBean data) {
    }

    public void onGetParentSchoolCollections(ArticleDetailListBean data) {
        onArticlesLoaded(data);
    }

    public void onGetPictureBookDetail4Homework(PictureBookBean data) {
        onBookLoaded(data);
    }

    public void onGetPictureBookHomeworkDetail(HomeworkBean data) {
        onGetPictureBookHomework(data);
        onHomeworkChanged(data);
        onPictureBookHomeworkDetail(data);
    }

    public void onGetPictureDetail4Auto(PictureBookBean data) {
        onBookRefreshed(data);
        onGetPictureDetail(data);
    }

    /**
     * onPictureBookIndex runs before the PictureBookIndexBean overload of onIndexLoaded, declared
     * just below.
     */
    public void onGetPictureIndex(PictureBookIndexBean data) {
        onPictureBookIndex(data);
        onIndexLoaded(data);
    }

    public void onIndexLoaded(PictureBookIndexBean data) {
    }

    /**
     * onPictureBookSeries runs first, then onGetPictureBookSeries, declared just below.
     */
    public void onGetPictureSeries(PictureBookSeriesBean data) {
        onPictureBookSeries(data);
        onGetPictureBookSeries(data);
    }

    public void onGetPictureBookSeries(PictureBookSeriesBean data) {
    }

    /**
     * Calls four hooks, with onGetHomeworkDetail first and onReadHomeworkDetail last.
     */
    public void onGetReadHomeworkDetail(HomeworkBean data) {
        onGetHomeworkDetail(data);
        onGetReadingHomework(data);
        onHomeworkReviewed(data);
        onReadHomeworkDetail(data);
    }

    public void onGetReadHomeworkScore(ReadHomeworkScorePageBean data) {
        onReadHomeworkScore(data);
    }

    public void onGetReportIndex(ReportIndexBean data) {
        onReportIndexLoaded(data);
    }

    /**
     * Both week replies call onReportLoaded, but with different argument types, so they reach
     * different overloads: the list type from here and the detail type from onGetReportWeekDetail.
     */
    public void onGetReportWeek(ReportListBean data) {
        onReportLoaded(data);
    }

    public void onGetReportWeekDetail(ReportDetailBean data) {
        onReportLoaded(data);
    }

    public void onGetReportWeekTab(ReportListTabBean data) {
        onReportTabLoaded(data);
    }

    public void onGetSingleCharacterDetail(CharacterSingleDetailBean data) {
        onSingleDetailLoaded(data);
    }

    public void onGetSpokenChineseDetail(HomeworkBean data) {
    }

    public void onGetSpokenChineseReadScore(HomeworkChineseReadScoreBean data) {
    }

    public void onGetStrengthenPractice(StrengthenPracticeBean data) {
    }

    public void onGetStudyReportByTerm(TermReportBean data) {
        onGetTermReport(data);
    }

    public void onGetStudyReportHead(TermReportHeadBean data) {
        onHeadLoaded(data);
    }

    public void onGetStudyedCharacter(CharacterStudyedBean data) {
        onStudyedWordsLoaded(data);
    }

    public void onGetVipCoupon(NVIPCouponsBean data) {
        onGetVipCoupons(data);
    }

    public void onGetVipDetail(NVIPServiceDetailBean data) {
        onGetServiceDetail(data);
    }

    /**
     * Calls five hooks: onPayRemindResult, then the three that onGetVipPayRemind calls in the same
     * order, then onPayRemindLoaded.
     */
    public void onGetVipExperienceCheck(NVIPPayRemindBean data) {
        onPayRemindResult(data);
        onGetPayRemind(data);
        onVipPayRemind(data);
        onPayRemind(data);
        onPayRemindLoaded(data);
    }

    public void onPayRemindLoaded(NVIPPayRemindBean data) {
    }

    public void onGetVipIntro(VipIntroBean data) {
        onVipIntroLoaded(data);
    }

    public void onGetVipMaxCoupon(NVIPMaxCoupon data) {
    }

    /**
     * These three hooks are also called by onGetVipExperienceCheck, so an override of any of them
     * fires for both replies.
     */
    public void onGetVipPayRemind(NVIPPayRemindBean data) {
        onGetPayRemind(data);
        onVipPayRemind(data);
        onPayRemind(data);
    }

    public void onGetVipPrivilege(NVIPPrivilegesBean data) {
        onPrivilegesLoaded(data);
    }

    public void onGetVipServiceList(NVipServiceBean data) {
    }

    public void onGetWrongQuestionList(WrongQuestionBean data) {
    }

    public void onGetWrongQuestionState(StudyStateContentBean data) {
    }

    public void onHomeworkListNoData(int data) {
    }

    public void onMemorizeWordSubmit(String data) {
        onSubmitMemorizeWords(data);
    }

    public void onReportEvent(boolean data) {
    }

    /**
     * Forwards only to onSubmitFailed; onFailure and the other failure hooks are not called.
     */
    public void onRequestFailed() {
        onSubmitFailed();
    }

    public void onRestartCalculation(boolean data) {
    }

    /**
     * Uses onSubmitSuccess(NormalBean), the overload that carries the data.
     */
    public void onSaveReadHomeworkScore(NormalBean data) {
        onSubmitSuccess(data);
    }

    /**
     * Shares onCharacterBookResult with onGetCharacterBook but does not call onFavoritesLoaded.
     */
    public void onSearchCharacter(CharacterBookBean data) {
        onCharacterBookResult(data);
    }

    public void onSpokenChineseCommitFail() {
    }

    public void onSpokenChineseCommitSuccess() {
    }

    public void onSpokenCommitSuccess() {
        onSubmitSuccess();
    }

    public void onSpokenEnglishSubmitScore() {
    }

    public void onSpokenRequestFail() {
    }

    public void onSubmitAutoSingleCharacterStudy(boolean data) {
        onSubmitCharacterStudyed4Auto(data);
    }

    public void onSubmitCalculationSingle(boolean data) {
    }

    /**
     * The flag reaches onDeleteSuccess.
     */
    public void onSubmitDictationError(boolean data) {
        onDeleteSuccess(data);
    }

    public void onSubmitDictationInspect(boolean data) {
    }

    /**
     * Calls onVipExperienceLoaded, then onExperienceVip, which calls three more hooks, so this one
     * reply reaches four hooks.
     */
    public void onSubmitMemberShipVipCount(ExperienceVipBean data) {
        onVipExperienceLoaded(data);
        onExperienceVip(data);
    }

    public void onSubmitOralCalcHomework() {
    }

    public void onSubmitPictureReadTime() {
    }

    public void onSubmitReadHomework(NormalBean data) {
        onScoreResultReceived(data);
    }

    public void onSubmitSingleCharacterStudy(boolean data) {
        onSubmitCharacterStudyed(data);
    }

    /**
     * Calls three hooks in order; onUploadSuccess is also called by onUploadSpokenVoice, so an
     * override there sees both uploads.
     */
    public void onUploadAudioFile(AudioBean data) {
        onAudioUploaded(data);
        onUploadAudio(data);
        onUploadSuccess(data);
    }

    /**
     * Calls onUploadAborted, then onUploadError; neither receives any data.
     */
    public void onUploadAudioFileFail() {
        onUploadAborted();
        onUploadError();
    }

    public void onUploadHomeworkPicture(String data) {
    }

    public void onUploadHomeworkSoundRecord(String data) {
    }

    /**
     * Calls onPictureResult, then onPictureUploaded; onPicture, which takes the same bean type, is
     * not among them.
     */
    public void onUploadImageFile(PictureBean data) {
        onPictureResult(data);
        onPictureUploaded(data);
    }

    public void onUploadSpokenChineseVoice(HomeworkChineseAudioBean data) {
    }

    public void onUploadSpokenChineseVoiceFail() {
    }

    /**
     * Calls only onUploadSuccess, the last of onUploadAudioFile's three hooks.
     */
    public void onUploadSpokenVoice(AudioBean data) {
        onUploadSuccess(data);
    }

    /**
     * Hooks from here down are the targets of the reply methods above. A hook reached from several
     * replies, such as onHomeworkChanged or onIndexLoaded, gets no sign of which reply called it.
     */
    public void onAddFavoriteResult(boolean isSuccess) {
    }

    public void onAdsLoaded(HomeworkAdsBean data) {
    }

    public void onArticlesLoaded(ArticleDetailListBean bean) {
    }

    public void onAudioUploaded(AudioBean audioBean) {
    }

    public void onAutoCharacterPinyinDetail(CharacterPinyinDetailBean characterPinyinDetailBean) {
    }

    public void onAutoSingleDetailLoaded(CharacterSingleDetailBean detail) {
    }

    public void onBookError() {
    }

    public void onBookLoaded(PictureBookBean book) {
    }

    public void onBookRefreshed(PictureBookBean book) {
    }

    public void onCancelFavoriteResult(boolean isSuccess) {
    }

    public void onCharacterBookResult(CharacterBookBean bean) {
    }

    public void onCharacterHomeworkDetail(HomeworkBean homeworkBean) {
    }

    public void onCharacterPinyinDetail(CharacterPinyinDetailBean characterPinyinDetailBean) {
    }

    public void onCorrectorEntrance(CorrectorEntranceBean correctorEntranceBean) {
    }

    public void onCreateOrder(VipOrderBean order) {
    }

    public void onDataLoaded(CharacterAllBean characterAllBean) {
    }

    public void onDeleteSuccess(boolean isSuccess) {
    }

    public void onDetailLoaded(CharacterSingleDetailBean characterSingleDetailBean) {
    }

    public void onDictationFinished(boolean result) {
    }

    public void onDictationIndexLoaded(Bean_Index bean_index) {
    }

    public void onDictationLesson(Bean_Dictation dictationBean) {
    }

    public void onDictationLoaded(Bean_Dictation dictation) {
    }

    public void onDictationPoint(Bean_Dictation.StudentPointStatusBean dictationPoint) {
    }

    public void onDictationRefreshed(Bean_Dictation dictation) {
    }

    public void onDubbingIndexAward(String json) {
    }

    public void onEntranceLoaded(CorrectorEntranceBean entrance) {
    }

    public void onFavoriteAdded(boolean isSuccess) {
    }

    public void onFavoriteRemoved(boolean isSuccess) {
    }

    public void onFavoritesLoaded(CharacterBookBean data) {
    }

    public void onFinishBeanLoaded(HomeworkFinishBean finishBean) {
    }

    public void onFollowReadResult(EnglishFollowReadSentenceBean bean) {
    }

    public void onGetAllKnowledge(AllKnowledgeBean data) {
    }

    public void onGetArticleList(ArticleDetailListBean bean) {
    }

    public void onGetCalculation(NVIPCalculationBean bean) {
    }

    public void onGetEnglishHomework(HomeworkBean bean2) {
    }

    public void onGetExperienceVip(ExperienceVipBean bean) {
    }

    public void onGetHomework(HomeworkBean homeworkBean) {
    }

    public void onGetHomeworkDetail(HomeworkBean bean) {
    }

    public void onGetMentalQuestions(MentalQuestionsListBean mentalQuestionsListBean) {
    }

    public void onGetOfflineHomework(HomeworkBean bean) {
    }

    public void onGetPayRemind(NVIPPayRemindBean bean) {
    }

    public void onGetPictureBookHomework(HomeworkBean bean) {
    }

    public void onGetPictureDetail(PictureBookBean bean) {
    }

    public void onGetReadingHomework(HomeworkBean bean) {
    }

    public void onGetServiceDetail(NVIPServiceDetailBean detail) {
    }

    public void onGetTermReport(TermReportBean bean) {
    }

    public void onGetVipCoupons(NVIPCouponsBean bean) {
    }

    public void onHeadLoaded(TermReportHeadBean head) {
    }

    /**
     * onGetCharacterHomeworkDetail calls this third of its hooks, and the microlecture and picture
     * book detail replies each call it second.
     */
    public void onHomeworkChanged(HomeworkBean homeworkBean) {
    }

    public void onHomeworkClick(HomeworkBean homework) {
    }

    public void onHomeworkDetail(HomeworkBean bean) {
    }

    public void onHomeworkDetailOpen(HomeworkBean homework) {
    }

    public void onHomeworkFinishDetail(HomeworkBean homeworkBean) {
    }

    public void onHomeworkReviewed(HomeworkBean homeworkBean) {
    }

    public void onHomeworkSelected(HomeworkBean homeworkBean) {
    }

    public void onHomeworkSubmitted(HomeworkBean homeworkBean) {
    }

    /**
     * One of three onIndexLoaded overloads; among this class's methods, only
     * onGetAutoCharacterIndex calls it.
     */
    public void onIndexLoaded(CharacterIndexBean indexBean) {
    }

    public void onLessonDetail(CharacterLessonDetailBean lessonDetailBean) {
    }

    public void onLessonLoaded(MathOlympiadLessonBean data) {
    }

    public void onLoadSuccess(HomeworkFinishBean result) {
    }

    public void onMaterialLoaded(CharacterMaterialBean characterMaterialBean) {
    }

    public void onMathOlympiadReward(StatusBean bean) {
    }

    public void onMathOlympiadScoreLoaded(MathOlympiadScoreBean scoreBean) {
    }

    public void onMathOlympiadUnitsLoaded(MathOlympiadUnitsBean unitsBean) {
    }

    public void onMicrolectureHomeworkDetail(HomeworkBean homeworkBean) {
    }

    public void onNetworkChanged(boolean isSuccess) {
    }

    public void onOralCalculationDetail(HomeworkBean homeworkBean) {
    }

    public void onPictureBookHomeworkDetail(HomeworkBean homeworkBean) {
    }

    public void onPictureResult(PictureBean bean) {
    }

    public void onPictureUploaded(PictureBean p) {
    }

    public void onPointsReceived(String msg) {
    }

    public void onPrivilegesLoaded(NVIPPrivilegesBean data) {
    }

    public void onRankLoaded(RankBean rankBean) {
    }

    public void onReadHomeworkClick(HomeworkBean homework) {
    }

    public void onReadHomeworkDetail(HomeworkBean homeworkBean) {
    }

    public void onReportIndexLoaded(ReportIndexBean reportIndexBean) {
    }

    /**
     * Receives onGetReportWeekDetail's bean; the ReportListBean overload further down receives
     * onGetReportWeek's.
     */
    public void onReportLoaded(ReportDetailBean reportBean) {
    }

    public void onReportTabLoaded(ReportListTabBean entity) {
    }

    public void onResult(boolean status) {
    }

    public void onScoreResultReceived(NormalBean bean) {
    }

    public void onScoreSaved(HomeworkPraxisScoreBeans result) {
    }

    public void onSentenceUploaded(EnglishFollowReadSentenceBean result) {
    }

    public void onSingleDetailLoaded(CharacterSingleDetailBean detail) {
    }

    public void onSpokenHomeworkDetail(HomeworkBean homeworkBean) {
    }

    public void onStudyedWordsLoaded(CharacterStudyedBean studyedBean) {
    }

    public void onSubmitCharacterStudyed(boolean z) {
    }

    public void onSubmitCharacterStudyed4Auto(boolean success) {
    }

    /**
     * Among this class's methods, only onRequestFailed calls it.
     */
    public void onSubmitFailed() {
    }

    public void onSubmitMemorizeWords(String s) {
    }

    /**
     * Called by both onEnglishHomeworkSubmit and onSpokenCommitSuccess.
     */
    public void onSubmitSuccess() {
    }

    public void onUnfinishBeanLoaded(HomeworkUnfinishBean unfinishBean) {
    }

    public void onUploadAborted() {
    }

    public void onUploadAudio(AudioBean bean) {
    }

    public void onUploadError() {
    }

    /**
     * Reached from both onUploadAudioFile and onUploadSpokenVoice.
     */
    public void onUploadSuccess(AudioBean audioBean) {
    }

    public void onVideoDetailLoaded(MathOlympiadVideoDetailBean bean) {
    }

    public void onVipExperienceLoaded(ExperienceVipBean bean) {
    }

    public void onVipIntroLoaded(VipIntroBean intro) {
    }

    public void onVipPayRemind(NVIPPayRemindBean bean) {
    }

    public void onWaitingErrLoaded(WaitingErrBean params) {
    }

    /**
     * The Corrector2IndexBean overload, reached from onGetCorrectorIndex2.
     */
    public void onIndexLoaded(Corrector2IndexBean indexBean) {
    }

    /**
     * The NormalBean overload, reached from onSaveReadHomeworkScore.
     */
    public void onSubmitSuccess(NormalBean bean) {
    }

    /**
     * The ReportListBean overload, reached from onGetReportWeek.
     */
    public void onReportLoaded(ReportListBean entity) {
    }

    /**
     * The overload that onDubbingMarkAdd calls; the no-argument onFailure is a separate method.
     */
    public void onFailure(DubbingMark errorInfo) {
    }

    /**
     * Reached from onGetDubbingFansList; the no-argument onSuccess is separate.
     */
    public void onSuccess(FansBean info) {
    }

    /**
     * Receives the spoken homework detail as the last hook of onGetHomeworkSpokenDetail; the
     * no-argument onSubmitted is a different method.
     */
    public void onSubmitted(HomeworkBean homeworkBean) {
    }
}
