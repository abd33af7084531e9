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
public abstract class ChildrenListCallback {

    /**
     * Every method here is an empty default, so a subclass overrides only the events it handles,
     * and calling super does nothing.
     */
    public void onAddResult(boolean result) {
    }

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

    public void onChineseAll(CharacterAllBean data) {
    }

    public void onAllKnowledge(AllKnowledgeBean data) {
    }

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

    public void onCharacterIndex(CharacterIndexBean data) {
    }

    public void onCharacterLessonDetail(CharacterLessonDetailBean data) {
    }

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

    public void onDubbingIndex(IndexBean data) {
    }

    public void onTips(String text) {
    }

    public void onCallbackData(CallbackData data) {
    }

    public void onDubbingRank(RankBean data) {
    }

    public void onStudentInfo(StudentInfoBean data) {
    }

    public void onFollowReadSentence(EnglishFollowReadSentenceBean data) {
    }

    public void onSuccess() {
    }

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

    public void onStatus(StatusBean data) {
    }

    public void onMathOlympiadUnits(MathOlympiadUnitsBean data) {
    }

    public void onMathOlympiadLesson(MathOlympiadLessonBean data) {
    }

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

    public void onPictureBookIndex(PictureBookIndexBean data) {
    }

    public void onPictureBookSeries(PictureBookSeriesBean data) {
    }

    public void onHomeworkReport(HomeworkBean data) {
    }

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

    public void onExperienceVip(ExperienceVipBean data) {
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

    public void onAudio(AudioBean data) {
    }
}
