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
     * Callbacks for reading-machine data requests. Every method is an empty default, so a subclass
     * overrides only the results it handles.
     */
    public void onSpokenUnitsLoaded(SpokenEnglishUnitsBean bean) {}
    /**
     * Status callbacks with no payload, separate from the data callbacks.
     */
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
}
