/*
 * Gathers result hooks for homework, VIP purchases, articles, characters and picture books, each
 * an empty method, so a subclass overrides only the few it uses. Results arrive as a bean, a list,
 * a String URL, a boolean outcome or nothing at all. Failure is signalled several ways:
 * argument-free hooks, an int code in onResponseError, or a false boolean. A subclass must
 * therefore override the matching hook for each outcome it cares about. Overloaded names such as
 * setHomeworkCommit are separate methods, and no hook here calls another.
 */
package com.up360.parents.android.activity.interfaces;

import com.up360.parents.android.bean.ArticleDetailListBean;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.CharacterAllBean;
import com.up360.parents.android.bean.CharacterBookBean;
import com.up360.parents.android.bean.CharacterIndexBean;
import com.up360.parents.android.bean.CharacterLessonDetailBean;
import com.up360.parents.android.bean.CharacterMaterialBean;
import com.up360.parents.android.bean.CharacterPinyinDetailBean;
import com.up360.parents.android.bean.CharacterSingleDetailBean;
import com.up360.parents.android.bean.CharacterStudyedBean;
import com.up360.parents.android.bean.EnglishBarClickListenReadBean;
import com.up360.parents.android.bean.EnglishFollowReadSentenceBean;
import com.up360.parents.android.bean.HomeworkAdsBean;
import com.up360.parents.android.bean.HomeworkAudioBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.HomeworkChineseAudioBean;
import com.up360.parents.android.bean.HomeworkChineseReadScoreBean;
import com.up360.parents.android.bean.HomeworkListBean;
import com.up360.parents.android.bean.HomeworkPraxisScoreBeans;
import com.up360.parents.android.bean.MathOlympiadLessonBean;
import com.up360.parents.android.bean.MathOlympiadReportBean;
import com.up360.parents.android.bean.MathOlympiadScoreBean;
import com.up360.parents.android.bean.MathOlympiadUnitsBean;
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
import com.up360.parents.android.bean.StatusBean;
import com.up360.parents.android.bean.StudyStateContentBean;
import com.up360.parents.android.bean.VipOrderBean;

import java.util.ArrayList;

/**
 * Has no abstract methods, so an anonymous subclass with no overrides is legal and ignores every
 * result.
 */
public abstract class IHomeworkView {
    /**
     * Argument-free, so it cannot tell an override which request failed. The other failure hooks
     * below are not routed through it.
     */
    public void setFaild() {
    }

    /*获取未完成*/
    public void setHomeworkUnfinish(ArrayList<HomeworkBean> arrayList) {
    }

    /*获取已完成*/
    public void setHomeworkFinish(HomeworkListBean homeworkListBean) {
    }

    /*获取超期*/
    public void setHomeworkOverdue(HomeworkListBean homeworkListBean) {
    }

    /**
     * Receives a single HomeworkBean, while the unfinished, finished and overdue hooks above take
     * an ArrayList or a HomeworkListBean.
     */
    public void setHomeworkFinishDetail(HomeworkBean homeworkBean) {
    }

    //微课提交作业
    public void setHomeworkCommit() {
    }

    /** The attachments' upload screen: the homework was handed in. */
    public void setSubmitHomework() {
    }

    /** The attachments' upload screen: the names the uploaded attachments were kept under. */
    public void setHomeworkFeedBack(ArrayList<String> annexFileNames) {
    }

    //英语 语音评测 又叫口语训练册
    public void setHomeworkSpokenDetail(HomeworkBean homeworkBean) {
    }

    /**
     * Receives the same HomeworkBean type as the other detail hooks, so only which method is
     * called tells an override which kind of detail arrived.
     */
    public void setHomeworkSpokenChineseDetailSuccess(HomeworkBean homeworkBean) {
    }

    public void setHomeworkOralCalculationDetailSuccess(HomeworkBean homeworkBean) {
    }

    /**
     * This hook and setUploadChineseVoice take distinct bean types, so an override of one never
     * receives the other's result.
     */
    public void setUploadVoice(HomeworkAudioBean audioBean) {
    }

    public void setUploadChineseVoice(HomeworkChineseAudioBean chineseAudioBean) {
    }

    /**
     * Gets only a String, and nothing here checks it, so a null or empty value reaches an override
     * as is; setUploadSoundRecord below works the same way.
     */
    public void setUploadPicture(String url) {
    }

    public void setUploadSoundRecord(String url) {
    }

    /**
     * Overload of the argument-free setHomeworkCommit. The two are separate methods, so overriding
     * one leaves the other a no-op.
     */
    public void setHomeworkCommit(NormalBean normalBean) {
    }

    public void setPraixsScore(HomeworkPraxisScoreBeans beans) {
    }

    //语音评测
    public void setHomeworkCommitFail() {
    }

    //中文提交作业
    public void setChineseHomeworkCommit() {
    }

    public void setChineseReadScore(HomeworkChineseReadScoreBean chineseScoreBean) {
    }

    //口算 练习册
    public void onGetOralCalcExerciseBook(OralCalcExerciseBookBean bean) {

    }

    //口算练习册提交作业
    public void onOralCalcHomeworkCommitSuccess() {

    }

    /**
     * The int code is passed through untouched. The default ignores it, and it is not forwarded to
     * onErrorResponse or setFaild.
     */
    public void onResponseError(int t) {

    }

    //中文点读提交作业
    public void onChineseSpokenErrorResponse() {

    }

    //中文点读提交作业
    public void onChineseSpokenCommitErrorResponse() {

    }

    /**
     * 奥数获取作业详情接口
     */
    public void onGetMathOlympiadLessonDetail(MathOlympiadLessonBean olympiadBeen) {

    }

    /**
     * 奥数获取单元分数接口
     */
    public void onGetMathOlympiadScoreDetail(MathOlympiadScoreBean olympiadScoreBeen) {

    }

    /**
     * 提交奥数作业
     */
    public void onHomeworkSubmitScoreSuccess() {

    }

    /**
     * 获取奥数作业报告
     */
    public void onGetMathOlympiadReport(MathOlympiadReportBean reportBeen) {

    }

    /**
     * 获取奥数教材单元
     */
    public void onGetMathOlympiadGradeLessons(MathOlympiadUnitsBean unitsBeen) {

    }

    /**
     * 领取时间奖励
     */
    public void onGetMathOlympiadAward(StatusBean statusBeen) {

    }

    /**
     * One of several argument-free English failure hooks. Each must be overridden on its own for a
     * view to react to it.
     */
    public void onEnglishFileUploadError() {

    }

    //    语音评测科大讯飞失败回调
    public void onEnglishIflytekScoreError() {

    }

    //    获取口语训练册作业
    public void onGetHomeworkOfflineDetailSuccess(HomeworkBean homeworkBean) {

    }

    //    获取口语训练册作业失败
    public void onGetHomeworkDetailFailed() {

    }

    public void onErrorResponse() {

    }

    public void onGetHomeworkAds(HomeworkAdsBean homeworkAds) {

    }

    public void onGetNVipPayRemind(NVIPPayRemindBean nviPayRemindBean) {

    }

    public void onUploadAudio(AudioBean audioBean) {

    }

    public void onUploadImage(PictureBean pictureBean) {

    }

    /**
     * Receives an NVIPMaxCoupon; its parameter name matches the pay-remind hook above, but the
     * type differs.
     */
    public void onGetNVipMaxCoupon(NVIPMaxCoupon nviPayRemindBean) {

    }

    /**
     * Each NVIP hook from here down takes its own bean type, so one override cannot stand in for
     * another.
     */
    public void onGetNVipCouponList(NVIPCouponsBean couponsBean) {
    }

    public void onGetNVipPrivilegeList(NVIPPrivilegesBean privilegesBean) {
    }

    public void onGetNVipServiceList(NVipServiceBean serviceBean) {
    }

    public void onGetNVipServiceDetail(NVIPServiceDetailBean serviceDetailBean) {
    }

    public void onGetEnglishHomeworkSubmitSuccess() {
    }

    // 语音朗读作业保存成绩
    public void onGetEnglishHomeworkSaveScore(EnglishFollowReadSentenceBean englishFollowReadSentenceBean) {

    }

    /**
     * Reports both outcomes through one boolean, unlike the separate failed/success pairs such as
     * the click-listen-read unit hooks, so an override must branch on isOk. The same holds for the
     * other boolean hooks below.
     */
    public void reportEvent(boolean isOk) {
    }

    public void onBuyEventReport(boolean isOk) {
    }

    // 获取点读单元失败
    public void onGetClickListenReadUnitFailed() {
    }

    // 获取点读单元成功
    public void onGetClickListenReadUnitSuccess(EnglishBarClickListenReadBean englishBarClickListenReadBean) {
    }

    /**
     * The parameter is a StudyStateContentBean, whatever its name suggests.
     */
    public void onGetWrongQuestionState(StudyStateContentBean problemStateContentBean){

    }

    public void onAddParentSchoolCollection(boolean isOk) {

    }

    public void onAddArticleShareCountSuccess(boolean isOk) {

    }

    public void onDeleteParentSchoolCollection(boolean isOk) {

    }

    /**
     * This hook and onGetParentSchoolArticles both take ArticleDetailListBean; only the method
     * called tells the two results apart.
     */
    public void onGetParentSchoolCollections(ArticleDetailListBean articleDetailListBean) {

    }

    public void onGetParentSchoolBanner(ParentSchoolBannerBean parentSchoolBannerBean) {

    }

    public void onGetParentSchoolArticles(ArticleDetailListBean articleDetailListBean) {

    }

    public void onGetCharacterIndex(CharacterIndexBean indexBean) {
    }

    public void onGetCharcterMaterial(CharacterMaterialBean materialBean) {
    }

    public void onGetSingleCharacterDetail(CharacterSingleDetailBean detailBean) {
    }

    public void onGetSinglePinyinDetail(CharacterPinyinDetailBean detailBean) {
    }

    public void onGetStudyedCharacter(CharacterStudyedBean studyedBean) {
    }

    /**
     * This hook and onGetCharacterBook both receive CharacterBookBean, so only which hook fires
     * tells a search result from a book load.
     */
    public void onSearchCharacter(CharacterBookBean bookBean) {
    }

    public void onGetAllChracter(CharacterAllBean allBean) {
    }

    public void onGetCharacterBook(CharacterBookBean bookBean) {
    }

    public void onGetCharacterLessonDetail(CharacterLessonDetailBean detailBean) {
    }

    /**
     * Collecting and cancelling each report a boolean, so a false value reaches this override
     * instead of a separate failure hook.
     */
    public void onCollectedCharacter(boolean isSuccess) {
    }

    public void onCancelCollectCharacter(boolean isSuccess) {
    }

    /**
     * Several hooks here deliver a plain HomeworkBean. The method name, not the bean, tells an
     * override which kind of homework loaded.
     */
    public void onGetCharacterHomework(HomeworkBean homeworkBean) {
    }

    public void onGetMicrolectureHomework(HomeworkBean homeworkBean) {
    }

    //自主学习报告
    public void onGetCharacterDetail4Auto(CharacterSingleDetailBean detailBean) {
    }

    //自主学习报告
    public void onGetSinglePinyiDetail4Auto(CharacterPinyinDetailBean detailBean) {
    }

    //自主学习报告
    public void onSubmitCharacterStudyed4Auto(boolean isSuccess) {
    }

    //绘本接口
    public void onGetPictureBookIndex(PictureBookIndexBean indexBean) {
    }

    public void onGetPictureBookHomeworkDetail(HomeworkBean homeworkBean) {
    }

    public void onSubmitPictureBookReadTime() {
    }

    //绘本接口
    public void onGetPictureBookDetail4Homework(PictureBookBean bookBean) {
    }

    public void onSubmitCharacterStudyedOnHomework(boolean isSuccess) {
    }

    //绘本接口
    public void onGetPictureBookDetail4Auto(PictureBookBean bookBean) {
    }

    //绘本接口
    public void onGetPictureBookSeries(PictureBookSeriesBean seriesBean) {
    }

    /**
     * Takes the same VipOrderBean type as IUserInfoView.onCreateVipOrder, but the two classes are
     * unrelated, so each needs its own override.
     */
    public void onCreateNVipOrder(VipOrderBean nviPayRemindBean) {
    }

    public void onNVipCalculationOrder(NVIPCalculationBean nviCalculationBean) {
    }

    /**
     * This hook and onSubmitReadHomework both take NormalBean; separate methods are all that tell
     * saving a score from submitting.
     */
    public void onSaveReadHomeworkScore(NormalBean normalBean) {
    }

    public void onSubmitReadHomework(NormalBean normalBean) {
    }

    public void onGetReadHomework(HomeworkBean homeworkBean) {
    }

    public void onGetReadHomeworkScore(ReadHomeworkScorePageBean scorePageBean) {
    }
}
