/*
 * Turns calls from its screens into requests to /sl/en/click server endpoints and routes each
 * parsed reply back to a ReadingMachineListener. Every request method packs its arguments into a
 * fresh map, wraps it with SessionParams.buildRequest under the moJson parameter, and starts an
 * ApiRequest tagged with an R.id value, the inherited handler and a fastjson TypeReference for the
 * reply type. handleMessage matches replies by that same R.id in msg.what and reads the
 * ResponseResult from msg.obj, so each case must cast to the type its request asked for. A result
 * of 1 hands the data to the view; other results may toast the server message and, for some
 * replies, also signal failure to the view.
 */
package unnamed;

import com.lidroid.xutils.http.RequestParams;
import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.AccomplishmentListBean;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.CorrectionListBean;
import com.up360.parents.android.bean.EnglishBarBoxBean;
import com.up360.parents.android.bean.EnglishBarInfo;
import com.up360.parents.android.bean.EnglishFollowReadSentenceBean;
import com.up360.parents.android.bean.OthersAudioBean;
import com.up360.parents.android.bean.RMScoreBean;
import com.up360.parents.android.bean.ReadingMachineBooks;
import com.up360.parents.android.bean.ReadingMachineDataBean;
import com.up360.parents.android.bean.ReadingMachineHomeBean;
import com.up360.parents.android.bean.ReadingMachineResourceBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.ScoreArrBean;
import com.up360.parents.android.bean.SpokenEnglishUnitsBean;
import com.up360.parents.android.bean.StrengthenBean;
import com.up360.parents.android.bean.TalentInfoBean;
import com.up360.parents.android.bean.UnitBean;
import com.up360.parents.android.bean.WordBean;
import com.up360.parents.android.bean.WordListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Each overridden method sends exactly one request. Its endpoint and R.id, not the method name,
 * decide which handleMessage case and which view callback receive the reply.
 */
public class ReadingMachinePresenter extends BasePresenter implements ReadingMachineEvent.sinker {

    /**
     * Used to build every request and to show toasts; the same context is also handed to the
     * superclass constructor.
     */
    public Context context;
    /**
     * Receives every successful reply and the failure signals; handleMessage calls it without a
     * null check, so it must be set whenever a reply can arrive.
     */
    public ReadingMachineListener view;

    /**
     * Both arguments are stored as given; nothing is requested until one of the request methods is
     * called.
     */
    public ReadingMachinePresenter(Context context, ReadingMachineListener view) {
        super(context);

        this.context = context;
        this.view = view;
    }

    /**
     * Dispatches a finished reply by msg.what; an id with no case falls through the switch and
     * nothing happens.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.getAccomplishmentRank:
                // The cast only checks ResponseResult itself, because generics are erased. If the
                // request used a different TypeReference, a ClassCastException shows up later,
                // where the view uses the data as the declared type.
                ResponseResult<AccomplishmentListBean> accomplishmentRank = (ResponseResult<AccomplishmentListBean>) msg.obj;
                // A result of 1 means success. On failure this case only toasts and tells the view
                // nothing, so a view waiting on the rank gets no callback.
                if (accomplishmentRank.getResult() == 1) {
                    view.onAccomplishmentRank(accomplishmentRank.getData());
                } else {
                    // Only the exact empty string suppresses the toast; any other message, however
                    // short, is shown.
                    if (!"".equals(accomplishmentRank.getMsg())){
                        ToastUtils.showToast(context, accomplishmentRank.getMsg());
                    }
                }
                break;
            case R.id.getEnglishHomeworkUpload:
                ResponseResult<EnglishFollowReadSentenceBean> englishHomeworkUpload = (ResponseResult<EnglishFollowReadSentenceBean>) msg.obj;
                // Unlike the rank case, failure also calls onRequestFailed after the toast, so the
                // view hears of the failure even when the message is empty and no toast appears.
                if (englishHomeworkUpload.getResult() == 1) {
                    view.onEnglishHomeworkUpload(englishHomeworkUpload.getData());
                } else {
                    if (!"".equals(englishHomeworkUpload.getMsg())){
                        ToastUtils.showToast(context, englishHomeworkUpload.getMsg());
                    }
                    view.onRequestFailed();
                }
                break;
            // The reply to reportDetails, which posts under this id. Failure is handled as in the
            // upload case: toast first, then onRequestFailed.
            case R.id.saveSpokenEnglishScore:
                ResponseResult<EnglishFollowReadSentenceBean> saveSpokenEnglishScore = (ResponseResult<EnglishFollowReadSentenceBean>) msg.obj;
                if (saveSpokenEnglishScore.getResult() == 1) {
                    view.onSpokenEnglishScoreSaved(saveSpokenEnglishScore.getData());
                } else {
                    if (!"".equals(saveSpokenEnglishScore.getMsg())){
                        ToastUtils.showToast(context, saveSpokenEnglishScore.getMsg());
                    }
                    view.onRequestFailed();
                }
                break;
            // The reply to onMeasure. Success carries no data to pass on, and failure is silent,
            // with neither a toast nor a view call.
            case R.id.submitReadingMachineLastLesson:
                ResponseResult<String> submitReadingMachineLastLesson = (ResponseResult<String>) msg.obj;
                if (submitReadingMachineLastLesson.getResult() == 1) {
                    view.onLastLessonSubmitted();
                }
                break;
            case R.id.getEnglishBarBookUnits:
                ResponseResult<ArrayList<UnitBean>> getEnglishBarBookUnits = (ResponseResult<ArrayList<UnitBean>>) msg.obj;
                if (getEnglishBarBookUnits.getResult() == 1) {
                    view.onEnglishBarBookUnits(getEnglishBarBookUnits.getData());
                } else {
                    // The English bar cases from here through the talent box toast only when the
                    // result is exactly 0. For example, result 0 with msg "no book" toasts it,
                    // while result 2 with the same msg does nothing at all.
                    if (getEnglishBarBookUnits.getResult() == 0 && !"".equals(getEnglishBarBookUnits.getMsg())){
                        ToastUtils.showToast(context, getEnglishBarBookUnits.getMsg());
                    }
                }
                break;
            case R.id.getEnglishBarBooks:
                ResponseResult<ArrayList<ReadingMachineBooks>> getEnglishBarBooks = (ResponseResult<ArrayList<ReadingMachineBooks>>) msg.obj;
                if (getEnglishBarBooks.getResult() == 1) {
                    view.onEnglishBarBooks(getEnglishBarBooks.getData());
                } else {
                    if (getEnglishBarBooks.getResult() == 0 && !"".equals(getEnglishBarBooks.getMsg())){
                        ToastUtils.showToast(context, getEnglishBarBooks.getMsg());
                    }
                }
                break;
            // The talent box case below also calls onEnglishBarBox, so the view cannot tell from
            // the callback which of the two requests produced the data.
            case R.id.getEnglishBarBox:
                ResponseResult<EnglishBarBoxBean> getEnglishBarBox = (ResponseResult<EnglishBarBoxBean>) msg.obj;
                if (getEnglishBarBox.getResult() == 1) {
                    view.onEnglishBarBox(getEnglishBarBox.getData());
                } else {
                    if (getEnglishBarBox.getResult() == 0 && !"".equals(getEnglishBarBox.getMsg())){
                        ToastUtils.showToast(context, getEnglishBarBox.getMsg());
                    }
                }
                break;
            case R.id.getEnglishBarInfo:
                ResponseResult<EnglishBarInfo> getEnglishBarInfo = (ResponseResult<EnglishBarInfo>) msg.obj;
                if (getEnglishBarInfo.getResult() == 1) {
                    view.onEnglishBarInfo(getEnglishBarInfo.getData());
                } else {
                    if (getEnglishBarInfo.getResult() == 0 && !"".equals(getEnglishBarInfo.getMsg())){
                        ToastUtils.showToast(context, getEnglishBarInfo.getMsg());
                    }
                }
                break;
            case R.id.getEnglishBarStrengthen:
                ResponseResult<StrengthenBean> getEnglishBarStrengthen = (ResponseResult<StrengthenBean>) msg.obj;
                if (getEnglishBarStrengthen.getResult() == 1) {
                    view.onEnglishBarStrengthen(getEnglishBarStrengthen.getData());
                } else {
                    if (getEnglishBarStrengthen.getResult() == 0 && !"".equals(getEnglishBarStrengthen.getMsg())){
                        ToastUtils.showToast(context, getEnglishBarStrengthen.getMsg());
                    }
                }
                break;
            case R.id.getEnglishBarTalent:
                ResponseResult<TalentInfoBean> getEnglishBarTalent = (ResponseResult<TalentInfoBean>) msg.obj;
                if (getEnglishBarTalent.getResult() == 1) {
                    view.onEnglishBarTalent(getEnglishBarTalent.getData());
                } else {
                    if (getEnglishBarTalent.getResult() == 0 && !"".equals(getEnglishBarTalent.getMsg())){
                        ToastUtils.showToast(context, getEnglishBarTalent.getMsg());
                    }
                }
                break;
            // Same callback as the plain box case above; both reply types are EnglishBarBoxBean.
            case R.id.getEnglishBarTalentBox:
                ResponseResult<EnglishBarBoxBean> getEnglishBarTalentBox = (ResponseResult<EnglishBarBoxBean>) msg.obj;
                if (getEnglishBarTalentBox.getResult() == 1) {
                    view.onEnglishBarBox(getEnglishBarTalentBox.getData());
                } else {
                    if (getEnglishBarTalentBox.getResult() == 0 && !"".equals(getEnglishBarTalentBox.getMsg())){
                        ToastUtils.showToast(context, getEnglishBarTalentBox.getMsg());
                    }
                }
                break;
            // The reply to batchSaveScore. Here and in most cases below, any non-1 result toasts a
            // non-empty message, unlike the English bar cases, which require 0.
            case R.id.getReadingMachineBatchSaveScore:
                ResponseResult<String> batchSaveScore = (ResponseResult<String>) msg.obj;
                if (batchSaveScore.getResult() == 1) {
                    view.onBatchScoreSaved();
                } else {
                    if (!"".equals(batchSaveScore.getMsg())){
                        ToastUtils.showToast(context, batchSaveScore.getMsg());
                    }
                }
                break;
            // The reply to onLeave; failure only toasts.
            case R.id.getReadingMachineBookResource:
                ResponseResult<ReadingMachineResourceBean> bookResource = (ResponseResult<ReadingMachineResourceBean>) msg.obj;
                if (bookResource.getResult() == 1) {
                    view.onBookResource(bookResource.getData());
                } else {
                    if (!"".equals(bookResource.getMsg())){
                        ToastUtils.showToast(context, bookResource.getMsg());
                    }
                }
                break;
            // The reply to onComplete. It expects a single ReadingMachineBooks, while the English
            // bar books and spoken lessons cases expect a list of them.
            case R.id.getReadingMachineBooks:
                ResponseResult<ReadingMachineBooks> machineBooks = (ResponseResult<ReadingMachineBooks>) msg.obj;
                if (machineBooks.getResult() == 1) {
                    view.onReadingMachineBooks(machineBooks.getData());
                } else {
                    if (!"".equals(machineBooks.getMsg())){
                        ToastUtils.showToast(context, machineBooks.getMsg());
                    }
                }
                break;
            // The reply to getDayAward; the data goes to onDayAward as one OthersAudioBean.
            case R.id.getReadingMachineDayAward:
                ResponseResult<OthersAudioBean> dayAward = (ResponseResult<OthersAudioBean>) msg.obj;
                if (dayAward.getResult() == 1) {
                    view.onDayAward(dayAward.getData());
                } else {
                    if (!"".equals(dayAward.getMsg())){
                        ToastUtils.showToast(context, dayAward.getMsg());
                    }
                }
                break;
            // The reply to onStop.
            case R.id.getReadingMachineHome:
                ResponseResult<ReadingMachineHomeBean> machineHome = (ResponseResult<ReadingMachineHomeBean>) msg.obj;
                if (machineHome.getResult() == 1) {
                    view.onReadingMachineHome(machineHome.getData());
                } else {
                    if (!"".equals(machineHome.getMsg())){
                        ToastUtils.showToast(context, machineHome.getMsg());
                    }
                }
                break;
            // The reply to onBuffer.
            case R.id.getReadingMachinePageBubbles:
                ResponseResult<ReadingMachineDataBean> machineDataBean = (ResponseResult<ReadingMachineDataBean>) msg.obj;
                if (machineDataBean.getResult() == 1) {
                    view.onPageBubbles(machineDataBean.getData());
                } else {
                    if (!"".equals(machineDataBean.getMsg())){
                        ToastUtils.showToast(context, machineDataBean.getMsg());
                    }
                }
                break;
            // The reply to saveClickCount. Success has no data, so the view only gets the bare
            // onClickCountSaved call.
            case R.id.getReadingMachineSaveClickCount:
                ResponseResult<String> saveClickCount = (ResponseResult<String>) msg.obj;
                if (saveClickCount.getResult() == 1) {
                    view.onClickCountSaved();
                } else {
                    if (!"".equals(saveClickCount.getMsg())){
                        ToastUtils.showToast(context, saveClickCount.getMsg());
                    }
                }
                break;
            // The reply to onPlayback.
            case R.id.getReadingMachineSaveFlowers:
                ResponseResult<OthersAudioBean> saveFlowers = (ResponseResult<OthersAudioBean>) msg.obj;
                if (saveFlowers.getResult() == 1) {
                    view.onFlowersSaved(saveFlowers.getData());
                } else {
                    if (!"".equals(saveFlowers.getMsg())){
                        ToastUtils.showToast(context, saveFlowers.getMsg());
                    }
                }
                break;
            // The reply to onStart.
            case R.id.getReadingMachineScore:
                ResponseResult<RMScoreBean> score = (ResponseResult<RMScoreBean>) msg.obj;
                if (score.getResult() == 1) {
                    view.onReadingMachineScore(score.getData());
                } else {
                    if (!"".equals(score.getMsg())){
                        ToastUtils.showToast(context, score.getMsg());
                    }
                }
                break;
            // The reply to onProgress. Here onRequestFailed runs before the toast, the reverse of
            // the upload and score-save cases; the view is told either way.
            case R.id.getReadingMachineWordList:
                ResponseResult<WordListBean> wordList = (ResponseResult<WordListBean>) msg.obj;
                if (wordList.getResult() == 1) {
                    view.onWordList(wordList.getData());
                } else {
                    view.onRequestFailed();
                    if (!"".equals(wordList.getMsg())){
                        ToastUtils.showToast(context, wordList.getMsg());
                    }
                }
                break;
            // The reply to onState; failure is handled in the same order as the word list case.
            case R.id.getSpokenEnglishCorrectionList:
                ResponseResult<CorrectionListBean> spokenEnglishCorrectionList = (ResponseResult<CorrectionListBean>) msg.obj;
                if (spokenEnglishCorrectionList.getResult() == 1) {
                    view.onCorrectionList(spokenEnglishCorrectionList.getData());
                } else {
                    view.onRequestFailed();
                    if (!"".equals(spokenEnglishCorrectionList.getMsg())){
                        ToastUtils.showToast(context, spokenEnglishCorrectionList.getMsg());
                    }
                }
                break;
            // The reply to onResume. Failure calls onLessonContentFailed instead of
            // onRequestFailed, so the view can treat missing lesson content apart from other
            // failures.
            case R.id.getSpokenEnglishLessonContent:
                ResponseResult<ArrayList<WordBean>> spokenEnglishLessonContent = (ResponseResult<ArrayList<WordBean>>) msg.obj;
                if (spokenEnglishLessonContent.getResult() == 1) {
                    view.onLessonContent(spokenEnglishLessonContent.getData());
                } else {
                    view.onLessonContentFailed();
                    if (!"".equals(spokenEnglishLessonContent.getMsg())) {
                        ToastUtils.showToast(context, spokenEnglishLessonContent.getMsg());
                    }
                }
                break;
            // Unlike the English bar books case, which takes the same list type, failure here
            // toasts on any non-1 result.
            case R.id.getSpokenEnglishLessons:
                ResponseResult<ArrayList<ReadingMachineBooks>> spokenEnglishLessons = (ResponseResult<ArrayList<ReadingMachineBooks>>) msg.obj;
                if (spokenEnglishLessons.getResult() == 1) {
                    view.onSpokenEnglishLessons(spokenEnglishLessons.getData());
                } else {
                    if (!"".equals(spokenEnglishLessons.getMsg())){
                        ToastUtils.showToast(context, spokenEnglishLessons.getMsg());
                    }
                }
                break;
            // The reply to onStats; failure only toasts.
            case R.id.getSpokenEnglishOtherAudioList:
                ResponseResult<ArrayList<AudioBean>> spokenEnglishAudioList = (ResponseResult<ArrayList<AudioBean>>) msg.obj;
                if (spokenEnglishAudioList.getResult() == 1) {
                    view.onOtherAudioList(spokenEnglishAudioList.getData());
                } else {
                    if (!"".equals(spokenEnglishAudioList.getMsg())){
                        ToastUtils.showToast(context, spokenEnglishAudioList.getMsg());
                    }
                }
                break;
            // The reply to onMessage. The data is a list of OthersAudioBean, unlike the single
            // bean of the day award and flowers replies.
            case R.id.getSpokenEnglishOthersAudio:
                ResponseResult<ArrayList<OthersAudioBean>> spokenEnglishOthersAudio = (ResponseResult<ArrayList<OthersAudioBean>>) msg.obj;
                if (spokenEnglishOthersAudio.getResult() == 1) {
                    view.onOthersAudio(spokenEnglishOthersAudio.getData());
                } else {
                    if (!"".equals(spokenEnglishOthersAudio.getMsg())){
                        ToastUtils.showToast(context, spokenEnglishOthersAudio.getMsg());
                    }
                }
                break;
            // The reply to onTick. It expects the same list type as the English bar units case,
            // but failure also calls onRequestFailed and then toasts on any non-1 result.
            case R.id.getSpokenEnglishUnitLessonInfo:
                ResponseResult<ArrayList<UnitBean>> getSpokenEnglishUnitLessonInfo = (ResponseResult<ArrayList<UnitBean>>) msg.obj;
                if (getSpokenEnglishUnitLessonInfo.getResult() == 1) {
                    view.onUnitLessonInfo(getSpokenEnglishUnitLessonInfo.getData());
                } else {
                    view.onRequestFailed();
                    if (!"".equals(getSpokenEnglishUnitLessonInfo.getMsg())){
                        ToastUtils.showToast(context, getSpokenEnglishUnitLessonInfo.getMsg());
                    }
                }
                break;
            // The reply to onSeek, whose request was sent with setShowLoading(false); failure
            // still calls onRequestFailed before any toast.
            case R.id.getSpokenEnglishUnits:
                ResponseResult<SpokenEnglishUnitsBean> spokenEnglishUnits = (ResponseResult<SpokenEnglishUnitsBean>) msg.obj;
                if (spokenEnglishUnits.getResult() == 1) {
                    view.onSpokenEnglishUnits(spokenEnglishUnits.getData());
                } else {
                    view.onRequestFailed();
                    if (!"".equals(spokenEnglishUnits.getMsg())){
                        ToastUtils.showToast(context, spokenEnglishUnits.getMsg());
                    }
                }
                break;
        }
        // false is returned for every id, matched or not, so the return value never shows whether
        // a case ran.
        return false;
    }

    /**
     * Saves several scores for one lesson in a single request. The reply is handled under
     * getReadingMachineBatchSaveScore and reaches onBatchScoreSaved on success.
     */
    public void batchSaveScore(long lessonId, long studentUserId, String correct,
                               ArrayList<ScoreArrBean> scoreArr, String channel) {
        // A new map is built on each call, so two requests in flight never share parameters.
        Map<String, Object> params = new HashMap<>();
        params.put("lessonId", lessonId);
        params.put("studentUserId", studentUserId);
        params.put("correct", correct);
        // scoreArr goes into the map as the caller's list object; turning it into request text is
        // left to SessionParams.buildRequest.
        params.put("scoreArr", scoreArr);
        params.put("channel", channel);
        RequestParams apiParams = new RequestParams();
        // The same path string is given both to buildRequest and to ApiRequest; keep the two in
        // step when changing an endpoint.
        apiParams.addParam("moJson", SessionParams.buildRequest("/sl/en/click/bar/batchSaveScore", params, context));
        // The anonymous TypeReference subclass keeps the full generic type ResponseResult<String>
        // at run time, which fastjson needs to parse a generic reply; a plain class literal would
        // lose the type argument.
        new ApiRequest<ResponseResult<String>>(context, apiParams, "/sl/en/click/bar/batchSaveScore",
                R.id.getReadingMachineBatchSaveScore, handler, new TypeReference<ResponseResult<String>>() {
        }).execute();
    }

    /**
     * Requests the day award for one student; the reply goes to onDayAward.
     */
    public void getDayAward(long studentUserId) {
        Map<String, Object> params = new HashMap<>();
        params.put("studentUserId", studentUserId);
        RequestParams apiParams = new RequestParams();
        apiParams.addParam("moJson", SessionParams.buildRequest("/sl/en/click/get/day/award", params, context));
        new ApiRequest<ResponseResult<OthersAudioBean>>(context, apiParams, "/sl/en/click/get/day/award",
                R.id.getReadingMachineDayAward, handler, new TypeReference<ResponseResult<OthersAudioBean>>() {
        }).execute();
    }

    /**
     * Sends the count of today's clicks as the caller gives it; the presenter keeps no count of
     * its own.
     */
    public void saveClickCount(long studentUserId, int todayClickCount) {
        Map<String, Object> params = new HashMap<>();
        params.put("studentUserId", studentUserId);
        params.put("todayClickCount", todayClickCount);
        RequestParams apiParams = new RequestParams();
        apiParams.addParam("moJson", SessionParams.buildRequest("/sl/en/click/save/click/count", params, context));
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, apiParams,
                "/sl/en/click/save/click/count", R.id.getReadingMachineSaveClickCount, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        // Only this method, reportDetails and onSeek call setShowLoading(false), each before
        // execute(); the other requests keep ApiRequest's default.
        apiRequest.setShowLoading(false);
        apiRequest.execute();
    }

    /**
     * Fetches the score for a lesson. Unlike batchSaveScore and reportDetails, the channel comes
     * from AppHelper.getEnChannel() rather than from the caller.
     */
    @Override
    public void onStart(long studentUserId, long lessonId) {
        Map<String, Object> params = new HashMap<>();
        params.put("studentUserId", studentUserId);
        params.put("lessonId", lessonId);
        params.put("channel", AppHelper.getEnChannel());
        RequestParams apiParams = new RequestParams();
        apiParams.addParam("moJson", SessionParams.buildRequest("/sl/en/click/bar/getScore", params, context));
        new ApiRequest<ResponseResult<RMScoreBean>>(context, apiParams, "/sl/en/click/bar/getScore",
                R.id.getReadingMachineScore, handler, new TypeReference<ResponseResult<RMScoreBean>>() {
        }).execute();
    }

    /**
     * Saves one scored item with its audio and scoring details. Each argument goes into the map
     * under a key of the same name, and the reply is handled as saveSpokenEnglishScore, so it
     * reaches onSpokenEnglishScoreSaved or onRequestFailed.
     */
    @Override
    public void reportDetails(long studentUserId, long lessonId, String module, String type, long id, String correct, int audioLength,
                              String audioFile, int score, int originalScore, String errorCode, String errorStatus, String scoreList, int usedTime,String channel) {
        Map<String, Object> params = new HashMap<>();
        params.put("studentUserId", studentUserId);
        params.put("lessonId", lessonId);
        params.put("module", module);
        params.put("type", type);
        params.put("id", id);
        params.put("correct", correct);
        params.put("audioLength", audioLength);
        params.put("audioFile", audioFile);
        params.put("score", score);
        params.put("originalScore", originalScore);
        params.put("errorCode", errorCode);
        params.put("errorStatus", errorStatus);
        // scoreList is sent as the caller's string, while batchSaveScore sends its scores as a
        // list of ScoreArrBean.
        params.put("scoreList", scoreList);
        params.put("usedTime", usedTime);
        params.put("channel",channel);
        RequestParams apiParams = new RequestParams();
        apiParams.addParam("moJson", SessionParams.buildRequest("/sl/en/click/bar/saveScore", params, context));
        ApiRequest<ResponseResult<EnglishFollowReadSentenceBean>> apiRequest = new ApiRequest<ResponseResult<EnglishFollowReadSentenceBean>>(context, apiParams,
                "/sl/en/click/bar/saveScore", R.id.saveSpokenEnglishScore, handler, new TypeReference<ResponseResult<EnglishFollowReadSentenceBean>>() {
        });
        apiRequest.setShowLoading(false);
        apiRequest.execute();
    }

    /**
     * Requests the /sl/en/click/index data for one student and book; the reply goes to
     * onReadingMachineHome.
     */
    @Override
    public void onStop(long studentUserId, long bookId) {
        Map<String, Object> params = new HashMap<>();
        params.put("studentUserId", studentUserId);
        params.put("bookId", bookId);
        RequestParams apiParams = new RequestParams();
        apiParams.addParam("moJson", SessionParams.buildRequest("/sl/en/click/index", params, context));
        new ApiRequest<ResponseResult<ReadingMachineHomeBean>>(context, apiParams, "/sl/en/click/index",
                R.id.getReadingMachineHome, handler, new TypeReference<ResponseResult<ReadingMachineHomeBean>>() {
        }).execute();
    }

    /**
     * Requests a lesson's contents. The argument order is lessonId then studentUserId, the reverse
     * of onStart, so callers must not swap the two longs.
     */
    @Override
    public void onResume(long lessonId, long studentUserId) {
        Map<String, Object> params = new HashMap<>();
        params.put("lessonId", lessonId);
        params.put("studentUserId", studentUserId);
        RequestParams apiParams = new RequestParams();
        apiParams.addParam("moJson", SessionParams.buildRequest("/sl/en/click/bar/contents/info", params, context));
        new ApiRequest<ResponseResult<ArrayList<WordBean>>>(context, apiParams, "/sl/en/click/bar/contents/info",
                R.id.getSpokenEnglishLessonContent, handler, new TypeReference<ResponseResult<ArrayList<WordBean>>>() {
        }).execute();
    }

    /**
     * Requests the resources of one book. It sends no student id; onComplete is the only other
     * request without one, and it sends no parameters at all.
     */
    @Override
    public void onLeave(long bookId) {
        Map<String, Object> params = new HashMap<>();
        params.put("bookId", bookId);
        RequestParams apiParams = new RequestParams();
        apiParams.addParam("moJson", SessionParams.buildRequest("/sl/en/click/book/resource", params, context));
        new ApiRequest<ResponseResult<ReadingMachineResourceBean>>(context, apiParams, "/sl/en/click/book/resource",
                R.id.getReadingMachineBookResource, handler, new TypeReference<ResponseResult<ReadingMachineResourceBean>>() {
        }).execute();
    }

    /**
     * Records the given book, unit and lesson as the student's last lesson; only success produces
     * a view call, onLastLessonSubmitted.
     */
    @Override
    public void onMeasure(long studentUserId, long bookId, long unitId, long lessonId) {
        Map<String, Object> params = new HashMap<>();
        params.put("studentUserId", studentUserId);
        params.put("bookId", bookId);
        params.put("unitId", unitId);
        params.put("lessonId", lessonId);
        RequestParams apiParams = new RequestParams();
        apiParams.addParam("moJson", SessionParams.buildRequest("/sl/en/click/save/last/lesson", params, context));
        new ApiRequest<ResponseResult<String>>(context, apiParams, "/sl/en/click/save/last/lesson",
                R.id.submitReadingMachineLastLesson, handler, new TypeReference<ResponseResult<String>>() {
        }).execute();
    }

    /**
     * Requests unit and lesson info for a book; the reply goes to onUnitLessonInfo, or to
     * onRequestFailed on failure.
     */
    @Override
    public void onTick(long studentUserId, long bookId) {
        Map<String, Object> params = new HashMap<>();
        params.put("studentUserId", studentUserId);
        params.put("bookId", bookId);
        RequestParams apiParams = new RequestParams();
        apiParams.addParam("moJson", SessionParams.buildRequest("/sl/en/click/bar/units/info", params, context));
        new ApiRequest<ResponseResult<ArrayList<UnitBean>>>(context, apiParams, "/sl/en/click/bar/units/info",
                R.id.getSpokenEnglishUnitLessonInfo, handler, new TypeReference<ResponseResult<ArrayList<UnitBean>>>() {
        }).execute();
    }

    /**
     * Sends id and completeId to the saveFlowers endpoint; the reply goes to onFlowersSaved.
     */
    @Override
    public void onPlayback(long id, long studentUserId, long completeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("studentUserId", studentUserId);
        params.put("completeId", completeId);
        RequestParams apiParams = new RequestParams();
        apiParams.addParam("moJson", SessionParams.buildRequest("/sl/en/click/bar/saveFlowers", params, context));
        new ApiRequest<ResponseResult<OthersAudioBean>>(context, apiParams, "/sl/en/click/bar/saveFlowers",
                R.id.getReadingMachineSaveFlowers, handler, new TypeReference<ResponseResult<OthersAudioBean>>() {
        }).execute();
    }

    /**
     * Requests the units of a book. The order is bookId first, then studentUserId, the reverse of
     * onTick's arguments.
     */
    @Override
    public void onSeek(long bookId, long studentUserId) {
        Map<String, Object> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("studentUserId", studentUserId);
        RequestParams apiParams = new RequestParams();
        apiParams.addParam("moJson", SessionParams.buildRequest("/sl/en/click/book/units", params, context));
        ApiRequest<ResponseResult<SpokenEnglishUnitsBean>> apiRequest = new ApiRequest<ResponseResult<SpokenEnglishUnitsBean>>(context, apiParams,
                "/sl/en/click/book/units", R.id.getSpokenEnglishUnits, handler, new TypeReference<ResponseResult<SpokenEnglishUnitsBean>>() {
        });
        apiRequest.setShowLoading(false);
        apiRequest.execute();
    }

    /**
     * Requests the page bubbles for a book; the reply goes to onPageBubbles.
     */
    @Override
    public void onBuffer(long studentUserId, long bookId) {
        Map<String, Object> params = new HashMap<>();
        params.put("studentUserId", studentUserId);
        params.put("bookId", bookId);
        RequestParams apiParams = new RequestParams();
        apiParams.addParam("moJson", SessionParams.buildRequest("/sl/en/click/page/bubbles", params, context));
        new ApiRequest<ResponseResult<ReadingMachineDataBean>>(context, apiParams, "/sl/en/click/page/bubbles",
                R.id.getReadingMachinePageBubbles, handler, new TypeReference<ResponseResult<ReadingMachineDataBean>>() {
        }).execute();
    }

    /**
     * Requests a rank list for the given rankType, which is passed through unchecked; the reply
     * goes to onAccomplishmentRank.
     */
    @Override
    public void onError(long studentUserId, int rankType) {
        Map<String, Object> params = new HashMap<>();
        params.put("studentUserId", studentUserId);
        params.put("rankType", rankType);
        RequestParams apiParams = new RequestParams();
        apiParams.addParam("moJson", SessionParams.buildRequest("/sl/en/click/bar/rank", params, context));
        new ApiRequest<ResponseResult<AccomplishmentListBean>>(context, apiParams, "/sl/en/click/bar/rank",
                R.id.getAccomplishmentRank, handler, new TypeReference<ResponseResult<AccomplishmentListBean>>() {
        }).execute();
    }

    /**
     * Requests the book list. An empty map is still given to buildRequest, so this request is
     * built the same way as every other.
     */
    @Override
    public void onComplete() {
        Map<String, Object> params = new HashMap<>();
        RequestParams apiParams = new RequestParams();
        apiParams.addParam("moJson", SessionParams.buildRequest("/sl/en/click/books", params, context));
        new ApiRequest<ResponseResult<ReadingMachineBooks>>(context, apiParams, "/sl/en/click/books",
                R.id.getReadingMachineBooks, handler, new TypeReference<ResponseResult<ReadingMachineBooks>>() {
        }).execute();
    }

    /**
     * Requests other users' audio for a lesson within the given scope string; the reply goes to
     * onOthersAudio.
     */
    @Override
    public void onMessage(String scope, long studentUserId, long lessonId) {
        Map<String, Object> params = new HashMap<>();
        params.put("scope", scope);
        params.put("studentUserId", studentUserId);
        params.put("lessonId", lessonId);
        RequestParams apiParams = new RequestParams();
        apiParams.addParam("moJson", SessionParams.buildRequest("/sl/en/click/bar/othersAudio", params, context));
        new ApiRequest<ResponseResult<ArrayList<OthersAudioBean>>>(context, apiParams, "/sl/en/click/bar/othersAudio",
                R.id.getSpokenEnglishOthersAudio, handler, new TypeReference<ResponseResult<ArrayList<OthersAudioBean>>>() {
        }).execute();
    }

    @Override
    public void onProgress(long studentUserId, long bookId, long unitId) {
        Map<String, Object> params = new HashMap<>();
        params.put("studentUserId", studentUserId);
        params.put("bookId", bookId);
        params.put("unitId", unitId);
        RequestParams apiParams = new RequestParams();
        apiParams.addParam("moJson", SessionParams.buildRequest("/sl/en/click/words", params, context));
        new ApiRequest<ResponseResult<WordListBean>>(context, apiParams, "/sl/en/click/words",
                R.id.getReadingMachineWordList, handler, new TypeReference<ResponseResult<WordListBean>>() {
        }).execute();
    }

    /**
     * Requests a correction list filtered by the given state; the reply goes to onCorrectionList,
     * or to onRequestFailed on failure.
     */
    @Override
    public void onState(String state, long studentUserId, long completeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("state", state);
        params.put("studentUserId", studentUserId);
        // The completeId argument is sent under the key pageNum, so callers must pass the value
        // meant for that key.
        params.put("pageNum", completeId);
        RequestParams apiParams = new RequestParams();
        apiParams.addParam("moJson", SessionParams.buildRequest("/sl/en/click/bar/correctionList", params, context));
        new ApiRequest<ResponseResult<CorrectionListBean>>(context, apiParams, "/sl/en/click/bar/correctionList",
                R.id.getSpokenEnglishCorrectionList, handler, new TypeReference<ResponseResult<CorrectionListBean>>() {
        }).execute();
    }

    /**
     * Requests the audio list for one item in a lesson; the reply goes to onOtherAudioList.
     */
    @Override
    public void onStats(long id, long studentUserId, long lessonId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("studentUserId", studentUserId);
        params.put("lessonId", lessonId);
        RequestParams apiParams = new RequestParams();
        apiParams.addParam("moJson", SessionParams.buildRequest("/sl/en/click/bar/audioList", params, context));
        new ApiRequest<ResponseResult<ArrayList<AudioBean>>>(context, apiParams, "/sl/en/click/bar/audioList",
                R.id.getSpokenEnglishOtherAudioList, handler, new TypeReference<ResponseResult<ArrayList<AudioBean>>>() {
        }).execute();
    }
}
