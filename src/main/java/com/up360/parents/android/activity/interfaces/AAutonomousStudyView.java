/*
 * Bundles dozens of callback methods with empty bodies, each taking a result bean, a list of
 * beans, or nothing at all. A subclass overrides only the hooks it needs, and every other hook
 * stays a no-op. The hooks share no state and this class enforces no call order, so a subclass
 * must not assume one hook arrives before another.
 */
package com.up360.parents.android.activity.interfaces;

import com.up360.parents.android.bean.AccomplishmentListBean;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.CorrectionListBean;
import com.up360.parents.android.bean.EnglishBarBookBean;
import com.up360.parents.android.bean.EnglishBarBoxBean;
import com.up360.parents.android.bean.EnglishBarInfo;
import com.up360.parents.android.bean.EnglishBarUnitBean;
import com.up360.parents.android.bean.EnglishFollowReadSentenceBean;
import com.up360.parents.android.bean.LessonBean;
import com.up360.parents.android.bean.OthersAudioBean;
import com.up360.parents.android.bean.RMScoreBean;
import com.up360.parents.android.bean.ReadingMachineBooks;
import com.up360.parents.android.bean.ReadingMachineDataBean;
import com.up360.parents.android.bean.ReadingMachineHomeBean;
import com.up360.parents.android.bean.ReadingMachineResourceBean;
import com.up360.parents.android.bean.SpokenEnglishUnitsBean;
import com.up360.parents.android.bean.StrengthenBean;
import com.up360.parents.android.bean.TalentInfoBean;
import com.up360.parents.android.bean.UnitBean;
import com.up360.parents.android.bean.WordBean;
import com.up360.parents.android.bean.WordListBean;

import java.util.ArrayList;

/**
 * Abstract only to stop direct construction: every method has a body, so a subclass compiles with
 * zero overrides and any hook it skips does nothing when called.
 */
public abstract class AAutonomousStudyView {

    /**
     * Takes no argument, so an override learns only that something failed, not which request. A
     * subclass that never overrides it drops the failure.
     */
    public void onFail() {
    }

    /**
     * Receives the whole ReadingMachineDataBean in one call. The narrower reading-machine hooks
     * further down are separate methods, so overriding this one does not cover them.
     */
    public void onGetReadingMachineData(ReadingMachineDataBean readingMachineDataBean) {
    }

    //自主学习list
    public void onGetEnglishBarInfo(EnglishBarInfo englishBarInfo) {
    }

    /**
     * Delivers one AccomplishmentListBean untouched; nothing here sorts or checks it, so any
     * ranking order is whatever the caller passed in.
     */
    public void onGetAccomplishmentRank(AccomplishmentListBean accomplishmentListBean) {
    }

    //英语吧获取口语训练册
    //获取口语训练册年级单元
    public void onGetSpokenEnglishUnits(SpokenEnglishUnitsBean bean) {
    }

    //口语训练册获取别人录音列表
    public void onGetSpokenEnglishOthersAudio(ArrayList<OthersAudioBean> othersAudioBeen) {
    }

    //口语训练册获取教材单元
    public void onGetSpokenEnglishUnitLessonInfo(ArrayList<UnitBean> unitBeens) {
    }

    //口语训练册获取作业列表
    public void onGetSpokenEnglishLessons(ArrayList<LessonBean> lessonBeens) {
    }

    //口语训练册获取作业内容
    public void onGetSpokenEnglishLessonContent(ArrayList<WordBean> lessonBeens) {
    }

    /**
     * A failure hook separate from onFail. Overriding one does not route failures to the other, so
     * a view that must react to both overrides both.
     */
    public void onSpokenEnglishLessonContentFail() {
    }

    //口语训练册上传录音文件
    public void onUploadEnglishRecordFile(EnglishFollowReadSentenceBean audioBean) {
    }

    //口语训练册保存成绩
    public void onSaveSpokenEnglishScore(EnglishFollowReadSentenceBean audioBean) {
    }

    //口语训练册获取作业提交情况
    public void onGetSpokenEnglishCorrectionList(CorrectionListBean correctionListBean) {
    }

    //获取老师赠送语音列表
    public void onGetSpokenEnglishOtherAudioList(ArrayList<AudioBean> personAudioBeen) {
    }

    //每天第一次阅读完成赠送录音
    public void onGetReadingMachineDayAward(OthersAudioBean othersAudioBean) {

    }

    /*获取声音接口*/
    public void onGetReadingMachineResource(ReadingMachineResourceBean bean) {

    }

    /*阅读机器首页获取上次单元的分数*/
    public void onGetReadingMachineScore(RMScoreBean scoreBean) {

    }

    /*阅读机器获取最近阅读的课本*/
    public void onGetReadingMachineHome(ReadingMachineHomeBean bean) {

    }

    /**
     * Receives a single ReadingMachineBooks value rather than an ArrayList, unlike the
     * picture-book list hooks further down.
     */
    public void onGetReadingMachineBooks(ReadingMachineBooks bean) {

    }

    /*根据绘本单元Id获取绘本单元分数及前抽取的五本绘本信息接口*/
    public void onGetReadingMachineWordList(WordListBean bean) {

    }

    /*提交上次阅读的课程*/
    public void onSubmitReadingMachineLastLesson() {

    }

    //点击放声音和点赞接口
    public void onGetReadingMachineSaveClickCount() {

    }

    /*一鼓作气语音朗读赠送鲜花接口*/
    public void onGetReadingMachineSaveFlowers(OthersAudioBean bean) {

    }

    //本次一鼓作气得分提交接口
    public void onGetReadingMachineBatchSaveScore() {

    }

    //明师提分 -- 天赋等级获取接口
    public void onGetEnglishBarTalentInfo(TalentInfoBean bean) {

    }
    //明师提分 -- 附加天赋等级接口
    public void onGetEnglishBarBoxInfo(EnglishBarBoxBean bean) {

    }

    /**获取所有的绘本接口*/
    public void onGetEnglishBarBooksSuccess(ArrayList<EnglishBarBookBean> books) {

    }

    /**获取绘本单元接口*/
    public void onGetEnglishBarBookUnitsSuccess(ArrayList<EnglishBarUnitBean> units){

    }

    /**
     * Receives one StrengthenBean. The default does nothing with it, so a null or empty value
     * reaches an override unchanged.
     */
    public void onGetEnglishBarStrengthenList(StrengthenBean strengthenBeen) {

    }
}
