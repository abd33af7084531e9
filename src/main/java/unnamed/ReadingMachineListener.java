/*
 * Declares do-nothing callback hooks, one per kind of data bean, for a subclass to override
 * selectively; the class is abstract but has no abstract method. A second group receives replies
 * under other names and passes each argument unchanged to one or two hooks, so overriding a hook
 * also catches the forwarded reply. Same-named methods such as onDataLoaded and onUnitsLoaded are
 * separate overloads, picked by the argument's static type.
 */
package unnamed;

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

/***********************************************************
 * 类描述： 获取数据回调接口
 **********************************************************/
public abstract class ReadingMachineListener {
    /**
     * Of this first group, only onScoreLoaded, onUnitsLoaded, onWordListLoaded,
     * onTalentInfoLoaded, onStrengthenLoaded, onBarInfoLoaded and onBarBoxLoaded are also reached
     * through a forwarder below; no method in this class calls the others.
     */
    public void onSpokenUnitsLoaded(SpokenEnglishUnitsBean bean) {}
    public void onEmpty() {}
    public void onFailure() {}
    public void onUnitsLoaded(ArrayList<UnitBean> units) {}
    public void onReadingDataLoaded(ReadingMachineDataBean readingMachineDataBeanModel) {}
    public void onReadingBooksLoaded(ReadingMachineBooks readingMachineBooks) {}
    public void onReadingResourceLoaded(ReadingMachineResourceBean resourceBean) {
    }
    public void onReadingHomeLoaded(ReadingMachineHomeBean homeBean) {}
    public void onAudiosLoaded(ArrayList<AudioBean> arrayList) {}
    public void onFollowReadLoaded(EnglishFollowReadSentenceBean followReadSentenceBean) {}
    public void onFollowReadSubmitted(EnglishFollowReadSentenceBean followReadSentenceBean) {}
    public void onLessonsLoaded(ArrayList<LessonBean> arrayList) {}
    public void onOthersAudiosLoaded(ArrayList<OthersAudioBean> audioBeans) {}
    public void onOthersAudioLoaded(OthersAudioBean bean) {}
    public void onOthersAudioSubmitted(OthersAudioBean bean) {}
    public void onCorrectionsLoaded(CorrectionListBean bean) {
    }
    public void onWordsLoaded(ArrayList<WordBean>  words) {}
    public void onWordListLoaded(WordListBean bean) {}
    public void onScoreLoaded(RMScoreBean bean) {}
    /**
     * onLoadStart here and onLoadingStart further down are separate hooks, and no method in this
     * class calls either.
     */
    public void onLoadStart() {}
    public void onRetry() {}
    public void onTalentInfoLoaded(TalentInfoBean bean) {}
    public void onStrengthenLoaded(StrengthenBean bean) {}
    public void onBarInfoLoaded(EnglishBarInfo englishBarInfo){}
    public void onBarBoxLoaded(EnglishBarBoxBean englishBarBoxBean){}
    public void onBarBooksLoaded(ArrayList<EnglishBarBookBean> englishBarBookBeans){}
    public void onBarUnitsLoaded(ArrayList<EnglishBarUnitBean> englishBarUnitBeans){}
    public void onAccomplishmentsLoaded(AccomplishmentListBean accomplishmentListBean){}
    public void onCancelled(){}

    /*
     * The replies under the names ReadingMachinePresenter calls that the hooks above lack; each
     * hands the data on to the hooks the screens override for it (their names differ screen by
     * screen), which follow as empty defaults.
     */
    public void onAccomplishmentRank(AccomplishmentListBean data) {
        // Goes to onGetAccomplishmentList, not onAccomplishmentsLoaded above, so a subclass
        // overriding only the latter does not see this reply.
        onGetAccomplishmentList(data);
    }

    public void onBatchScoreSaved() {
        onBatchSaveSuccess();
    }

    public void onBookResource(ReadingMachineResourceBean data) {
        onResourceLoaded(data);
    }

    public void onClickCountSaved() {
        // A subclass reacts to this reply by overriding onDataCleared.
        onDataCleared();
    }

    public void onCorrectionList(CorrectionListBean data) {
        // Calls the CorrectionListBean overload of onDataLoaded; onPageBubbles reaches the
        // ReadingMachineDataBean overload, so each type lands in its own hook.
        onDataLoaded(data);
    }

    public void onDayAward(OthersAudioBean data) {
        onRewardResult(data);
    }

    /**
     * Empty, like onEnglishBarBooks, onEnglishHomeworkUpload, onLastLessonSubmitted and
     * onSpokenEnglishLessons; these replies go nowhere unless a subclass overrides them directly.
     */
    public void onEnglishBarBookUnits(ArrayList<UnitBean> data) {
    }

    /**
     * Takes a list of ReadingMachineBooks, not the EnglishBarBookBean list that onBarBooksLoaded
     * accepts.
     */
    public void onEnglishBarBooks(ArrayList<ReadingMachineBooks> data) {
    }

    public void onEnglishBarBox(EnglishBarBoxBean data) {
        onBarBoxLoaded(data);
    }

    public void onEnglishBarInfo(EnglishBarInfo data) {
        onBarInfoLoaded(data);
    }

    public void onEnglishBarStrengthen(StrengthenBean data) {
        onStrengthenLoaded(data);
    }

    public void onEnglishBarTalent(TalentInfoBean data) {
        onTalentInfoLoaded(data);
    }

    public void onEnglishHomeworkUpload(EnglishFollowReadSentenceBean data) {
    }

    public void onFlowersSaved(OthersAudioBean data) {
        onFlowerSent(data);
    }

    public void onLastLessonSubmitted() {
    }

    public void onLessonContent(ArrayList<WordBean> data) {
        onSentencesLoaded(data);
    }

    public void onLessonContentFailed() {
        onLoadFailed();
    }

    public void onOtherAudioList(ArrayList<AudioBean> data) {
        onAudioListLoaded(data);
    }

    public void onOthersAudio(ArrayList<OthersAudioBean> data) {
        onClassmateListLoaded(data);
    }

    public void onPageBubbles(ReadingMachineDataBean data) {
        onDataLoaded(data);
    }

    public void onReadingMachineBooks(ReadingMachineBooks data) {
        onBooksLoaded(data);
    }

    public void onReadingMachineHome(ReadingMachineHomeBean data) {
        onHomeLoaded(data);
    }

    public void onReadingMachineScore(RMScoreBean data) {
        // Lands in onScoreLoaded from the first group, so that hook fires both when called
        // directly and for this reply.
        onScoreLoaded(data);
    }

    public void onRequestFailed() {
        // Maps to onReportFailed, while onLessonContentFailed goes to onLoadFailed and onFailure
        // receives neither, so which failures a screen sees depends on the hook it overrides.
        onReportFailed();
    }

    public void onSpokenEnglishLessons(ArrayList<ReadingMachineBooks> data) {
    }

    public void onSpokenEnglishScoreSaved(EnglishFollowReadSentenceBean data) {
        // Calls two hooks with the same bean, onReportSuccess before onSentenceHint.
        onReportSuccess(data);
        onSentenceHint(data);
    }

    public void onSpokenEnglishUnits(SpokenEnglishUnitsBean data) {
        // Calls onUnitsBeanLoaded first, then the SpokenEnglishUnitsBean overload of onUnitsLoaded
        // at the end of the class, not the list overload that onUnitLessonInfo uses.
        onUnitsBeanLoaded(data);
        onUnitsLoaded(data);
    }

    public void onUnitLessonInfo(ArrayList<UnitBean> data) {
        onUnitsLoaded(data);
    }

    public void onWordList(WordListBean data) {
        onWordListLoaded(data);
    }

    /**
     * Default targets of the forwarders above; each does nothing until overridden.
     */
    public void onAudioListLoaded(ArrayList<AudioBean> list) {
    }

    public void onBatchSaveSuccess() {
    }

    public void onClassmateListLoaded(ArrayList<OthersAudioBean> list) {
    }

    public void onDataLoaded(CorrectionListBean correctionListBean) {
    }

    public void onFlowerSent(OthersAudioBean bean) {
    }

    public void onLoadFailed() {
    }

    public void onLoadingStart() {
    }

    public void onReportFailed() {
    }

    public void onReportSuccess(EnglishFollowReadSentenceBean bean) {
    }

    public void onSentenceHint(EnglishFollowReadSentenceBean wordBean) {
    }

    public void onSentencesLoaded(ArrayList<WordBean> wordBeen) {
    }

    public void onUnitsBeanLoaded(SpokenEnglishUnitsBean data) {
    }

    public void onGetAccomplishmentList(AccomplishmentListBean bean) {
    }

    public void onResourceLoaded(ReadingMachineResourceBean bean) {
    }

    public void onDataCleared() {
    }

    public void onRewardResult(OthersAudioBean bean) {
    }

    public void onDataLoaded(ReadingMachineDataBean data) {
    }

    public void onBooksLoaded(ReadingMachineBooks bookList) {
    }

    public void onHomeLoaded(ReadingMachineHomeBean bean) {
    }

    /**
     * Chosen by the SpokenEnglishUnitsBean argument type. It is distinct from onSpokenUnitsLoaded
     * at the top, which no forwarder calls.
     */
    public void onUnitsLoaded(SpokenEnglishUnitsBean bean) {
    }
}
