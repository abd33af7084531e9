/*
 * Connects screens to the server. Each public request method puts its arguments into a map and
 * turns it into a moJson string through SessionParams. It then starts an ApiRequest tagged with an
 * R.id message code and this object's handler. When the reply arrives, handleMessage switches on
 * the same code, casts msg.obj to the matching ResponseResult type, and on result 1 usually passes
 * the data on to the AnswerQuestionCallback view; a few cases also write to the helper store,
 * change AppConfig or show a toast. Image uploads keep state across calls: imageMd5List decides
 * which replies reach the view, and pendingUploadCount decides when the saving dialog closes.
 */
package unnamed;

import com.up360.parents.android.utils.JsonParseUtils;
import com.lidroid.xutils.http.RequestParams;
import com.up360.parents.android.utils.MiImageFactory;
import com.up360.parents.android.activity.view.CustomDialog;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.AllClassMembers;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.BaseInfoBean;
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
import com.up360.parents.android.bean.JSONKeyValueBean;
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
import com.up360.parents.android.bean.PictureBookAnswerBean;
import com.up360.parents.android.bean.PictureBookExercisesBean;
import com.up360.parents.android.bean.PictureBookStudentDetailBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.SubmitResutBean;
import com.up360.parents.android.bean.VipTicketBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pairs each request method with one case in handleMessage through a shared R.id code. The code
 * passed to ApiRequest must match the case that casts the reply, and the TypeReference given to
 * the request must produce the type that case casts msg.obj to. The context is cast to Activity in
 * the upload, dialog and reply paths, so the presenter must be built with an Activity and not an
 * application context.
 */
public class AnswerQuestionPresenter extends MessageMessageHandlerHolder {
    /**
     * Minimum gap in milliseconds between two accepted uploadImageFiles batches. It is compared
     * with the timestamp stored in helper under "uploadPicture_request", not with an in-memory
     * field, so the gap is measured against whatever value that key holds when the call is made.
     */
    public final int uploadIntervalMs = 3000;
    /**
     * Path MD5 of every image in the most recently accepted upload batch. It is cleared and
     * refilled each time a batch starts. An upload reply reaches onImageUploaded only if its
     * fileIndex equals one of these strings, so a reply whose fileIndex is not in the current list
     * is counted but not forwarded.
     */
    public ArrayList<String> imageMd5List = new ArrayList<>();
    /**
     * Number of uploads in the current batch that have not finished. It is set to the batch size,
     * then lowered by one for each upload reply and for each image whose preparation throws. The
     * saving dialog is dismissed when it reaches zero. Example: with three images, one throws
     * (3→2), then two replies arrive (2→1→0) and the dialog closes.
     */
    public int pendingUploadCount = 0;
    /**
     * Builds the saving dialog in showSavingDialog. The same instance is dismissed from the upload
     * reply case and the upload catch block, so it must not be replaced while a batch is
     * outstanding.
     */
    public CustomDialog.Builder dialogBuilder;

    /**
     * Passed to every ApiRequest and to SessionParams. It is also cast to Activity for
     * runOnUiThread, isFinishing and isDestroyed.
     */
    public Context context;
    /**
     * Receives the parsed results. No case in handleMessage calls more than one method on it per
     * message.
     */
    public AnswerQuestionCallback view;
    /**
     * Epoch milliseconds of the last getHomePage call that was actually sent. It starts at 0, so
     * the first call always passes the 2000 ms check. It lives only in this instance, unlike the
     * upload timestamp.
     */
    public long lastHomepageRequestTime = 0;

    /**
     * The dialog builder is created once here so that showSavingDialog and the upload reply
     * handling share the same builder instance.
     */
    public AnswerQuestionPresenter(Context context, AnswerQuestionCallback callback) {
        super(context);
        this.context = context;
        this.view = callback;
        dialogBuilder = new CustomDialog.Builder(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Stores the base configuration on success. On a 5xx result it rotates to the next
            // server address instead.
            case R.id.getBaseInfo: {
                ResponseResult<BaseInfoBean> responseResult = (ResponseResult<BaseInfoBean>) msg.obj;
                // Only result 1 persists anything. A result outside 1 and the 500–599 range leaves
                // both the stored values and AppConfig unchanged.
                if (responseResult.getResult() == 1) {
                    AppHelper.noOpLog("devtag", "deviceinfo " + JSON.toJSONString(responseResult.getData()));
                    // The data is stored as a JSON string, so readers must parse it back with
                    // fastjson. server_addr records the address in AppConfig at the moment this
                    // reply is handled.
                    helper.putString("base_info", JSON.toJSONString(responseResult.getData()));
                    helper.putString("server_addr", AppConfig.serverAddress);

                    BaseInfoBean.PrefaceInfoBean prefaceInfoBean = responseResult.getData().getPrefaceInfo();
                    // The six preface keys are written only when the block is present. A reply
                    // without it leaves the previously stored preface values in place.
                    if (prefaceInfoBean != null) {
                        helper.putString("prefaceInfo_calc_hero", prefaceInfoBean.getCalc_hero());
                        helper.putString("prefaceInfo_chinese_dictation", prefaceInfoBean.getChinese_dictation());
                        helper.putString("prefaceInfo_chinese_word", prefaceInfoBean.getChinese_word());
                        helper.putString("prefaceInfo_english_click_read", prefaceInfoBean.getEnglish_click_read());
                        helper.putString("prefaceInfo_olympic_math", prefaceInfoBean.getOlympic_math());
                        helper.putString("prefaceInfo_picture_book", prefaceInfoBean.getPicture_book());
                    }

                    // The domain is replaced only by a non-empty value, so an empty or missing
                    // domain keeps the one already in AppConfig. The data domain below follows the
                    // same rule.
                    if (!TextUtils.isEmpty(responseResult.getData().getDomain())) {
                        AppConfig.getInstance().setDomain(responseResult.getData().getDomain());
                    }
                    if (!TextUtils.isEmpty(responseResult.getData().getDataDomain())) {
                        AppConfig.dataDomain = responseResult.getData().getDataDomain();
                    }
                } else if (responseResult.getResult()/100 == 5) {
                    // server error: switch to the next server address, wrapping around
                    if (AppConfig.serverIndex >= 0
                            && AppConfig.serverIndex < (AppConfig.serverAddresses.length - 1)) {
                        // Advances only while the index is valid and not on the last address. With
                        // three addresses, index 1 becomes 2 and the third address is used.
                        AppConfig.serverAddress = AppConfig.serverAddresses[++AppConfig.serverIndex];
                    } else {
                        // Reached when the index is on the last address or outside the array, for
                        // example index 2 of 3 or a negative index. Resetting to 0 makes repeated
                        // 5xx replies cycle through all addresses.
                        AppConfig.serverIndex = 0;
                        AppConfig.serverAddress = AppConfig.serverAddresses[AppConfig.serverIndex];
                    }
                    // Integer division puts 503 here (503/100 == 5), while 404 gives 4 and does
                    // nothing. The view is notified only after AppConfig already holds the new
                    // address.
                    view.onServerSwitched();
                }
                break;
            }
            // Only success reaches the view. A failed save produces no callback, so the view
            // cannot tell a failure from a reply that never came.
            case R.id.saveDubbingVideoDubbing: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onDubbingVideoSaved(true);
                }
                break;
            }
            case R.id.markDubbing: {
                ResponseResult<NormalDubbingBean> responseResult = (ResponseResult<NormalDubbingBean>) msg.obj;
                if (responseResult.getResult() == 1) {
                    // Two fields of the returned bean are passed on separately. The bean itself is
                    // not forwarded.
                    view.onMarkDubbing(responseResult.getData().getIsMark(), responseResult.getData().getMarkStudentUserId());
                }
                break;
            }
            case R.id.getSingSoundLoginToken: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                // The payload here is a raw JSON string rather than a bean, so it is parsed with
                // org.json.
                if (responseResult.getResult() == 1) {
                    String token = "";
                    String serviceCode = "";
                    try {
                        JSONObject jobj = new JSONObject(responseResult.getData());
                        Iterator<String> nameItr = jobj.keys();
                        // Walking the keys instead of calling getString directly means a missing
                        // key just leaves the variable as "" instead of throwing.
                        while (nameItr.hasNext()) {
                            String outerKey = nameItr.next();
                            if ("loginToken".equals(outerKey)) {
                                token = jobj.getString(outerKey);
                            } else if ("serviceCode".equals(outerKey)) {
                                serviceCode = jobj.getString(outerKey);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The view is called only when both values are non-empty. Malformed JSON or a
                    // missing key therefore ends with no callback at all.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(serviceCode)) {
                        view.onSingSoundLoginToken(token, serviceCode);
                    }
                }
                break;
            }
            // This case and the plain cases like it forward the bean unchanged on result 1. Every
            // other result code is dropped without any view call.
            case R.id.getCorrectorAnswerQuestions: {
                ResponseResult<CorrectorAnswerQuestionData> responseResult = (ResponseResult<CorrectorAnswerQuestionData>) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onCorrectorAnswerQuestions(responseResult.getData());
                }
                break;
            }
            case R.id.getCorrectorMyErrorIndex: {
                ResponseResult<CorrectorMyErrorData> responseResult = (ResponseResult<CorrectorMyErrorData>) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onCorrectorMyErrorIndex(responseResult.getData());
                }
                break;
            }
            case R.id.getCorrectorMyErrorIndexTerm: {
                ResponseResult<CorrectorTermData> responseResult = (ResponseResult<CorrectorTermData>) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onCorrectorMyErrorIndexTerm(responseResult.getData());
                }
                break;
            }
            case R.id.getCorrectorMyErrorList: {
                ResponseResult<CorrectorMyErrorListData> responseResult = (ResponseResult<CorrectorMyErrorListData>) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onCorrectorMyErrorList(responseResult.getData());
                }
                break;
            }
            case R.id.getDubbingShowList: {
                ResponseResult<DubbingShowData> responseResult = (ResponseResult<DubbingShowData>) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onDubbingShowList(responseResult.getData());
                }
                break;
            }
            // Handles one reply from the image batch started in uploadImageFiles.
            case R.id.uploadImageFile: {
                ResponseResult<PictureBean> request = (ResponseResult<PictureBean>) msg.obj;
                if (request.getResult() == 1) {
                    // Stops at the first MD5 that matches, so one reply produces at most one
                    // onImageUploaded call even if the batch held the same image twice.
                    for (int i = 0; i < imageMd5List.size(); i++) {
                        if (imageMd5List.get(i).equals(request.getData().getFileIndex())) {
                            view.onImageUploaded(request.getData());
                            break;
                        }
                    }
                }

                // The count drops for every reply, successful or not, so a failed upload still
                // lets the dialog close once the rest have answered.
                pendingUploadCount -= 1;
                if (pendingUploadCount == 0) {
                    // The dismiss is skipped while the Activity is finishing, so a batch that ends
                    // during shutdown leaves the dialog alone.
                    if (!((Activity) context).isFinishing()) {
                        dialogBuilder.dismiss();
                    }
                }
                break;
            }
            case R.id.getWrongQuestionExplains: {
                ResponseResult<ExercisesBean> responseResult = (ResponseResult<ExercisesBean>) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onWrongQuestionExplains(responseResult.getData());
                }
                break;
            }
            case R.id.getPictureBookSelfStudyQuestions: {
                ResponseResult<PictureBookExercisesBean> responseResult = (ResponseResult<PictureBookExercisesBean>) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onBookExercisesLoaded(responseResult.getData());
                }
                break;
            }
            case R.id.getHomePageFlb: {
                ResponseResult<HomePageFlbBean> responseResult = (ResponseResult<HomePageFlbBean>) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onHomePageFlb(responseResult.getData());
                }
                break;
            }
            case R.id.getHomePage: {
                ResponseResult<HomePageBean> responseResult = (ResponseResult<HomePageBean>) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onHomePage(responseResult.getData());
                }
                break;
            }
            case R.id.getPictureBookQuestions: {
                ResponseResult<PictureBookExercisesBean> responseResult = (ResponseResult<PictureBookExercisesBean>) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onPictureBookExercisesLoaded(responseResult.getData());
                }
                break;
            }
            case R.id.getPictureBookStudentDetail: {
                ResponseResult<PictureBookStudentDetailBean> responseResult = (ResponseResult<PictureBookStudentDetailBean>) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onPictureBookStudentDetailLoaded(responseResult.getData());
                }
                break;
            }
            case R.id.getMine: {
                ResponseResult<BeanMine> responseResult = (ResponseResult<BeanMine>) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onMine(responseResult.getData());
                }
                break;
            }
            // Shows a toast and calls the view only for result 1 (success) or 0 (failure). Any
            // other code gets neither toast nor callback.
            case R.id.unBindChild: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                if (responseResult.getResult() == 1) {
                    ToastUtils.showToast(context, "解除绑定成功");
                    view.onUnBindChild(true);
                } else if (responseResult.getResult() == 0) {
                    ToastUtils.showToast(context, "解除绑定失败，请重试");
                    view.onUnBindChild(false);
                }
                break;
            }
            case R.id.getClassContactsNew: {
                ResponseResult<AllClassMembers> responseResult = (ResponseResult<AllClassMembers>) msg.obj;
                if (responseResult.getResult() == 1) {
                    AllClassMembers allClassMembers = responseResult.getData();
                    // Rewrites each teacher's subject field from the raw subjects value before the
                    // view sees the data. A null teacher list is passed through untouched.
                    if (allClassMembers.getTeachers() != null) {
                        for (int i = 0; i < allClassMembers.getTeachers().size(); i++) {
                            // For example, subjects "2,1" becomes the two labels for "1" and "2"
                            // joined by one slash (see formatSubjects).
                            allClassMembers.getTeachers().get(i).setSubject(formatSubjects(allClassMembers.getTeachers().get(i).getSubjects()));
                        }
                    }
                    view.onClassContacts(allClassMembers);
                }
                break;
            }
            case R.id.getExitLogin: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                // The stored channel and user ids are cleared only after the server confirms.
                // exitLogin has already read them into its request body by then.
                if (responseResult.getResult() == 1) {
                    helper.putString("channel_id", "");
                    helper.putString("user_id", "");
                }
                break;
            }
            case R.id.submitPictureBookHomework: {
                ResponseResult<SubmitResutBean> responseResult = (ResponseResult<SubmitResutBean>) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onHomeworkAnswersSubmitted(responseResult.getData());
                }
                break;
            }
            case R.id.submitPictureBookExercises: {
                ResponseResult<SubmitResutBean> responseResult = (ResponseResult<SubmitResutBean>) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onBookAnswersSubmitted(responseResult.getData());
                }
                break;
            }
            case R.id.getStartImage: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                if (responseResult.getResult() == 1) {
                    try {
                        // Missing keys make get throw JSONException, which is caught, so the view
                        // is not called.
                        JSONObject jobj = new JSONObject(responseResult.getData());
                        String startPageImg = (String) jobj.get("startPageImg");
                        // The (int) cast first casts the Object to Integer. A non-integer
                        // isHidden, such as a string, throws ClassCastException, which is caught
                        // and also skips the view call.
                        int isHidden = (int) (new JSONObject(responseResult.getData()).get("isHidden"));
                        view.onStartImage(startPageImg, isHidden);
                    } catch (JSONException | ClassCastException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case R.id.getNoticeItem: {
                ResponseResult<NoticeObjectBean> request = (ResponseResult<NoticeObjectBean>) msg.obj;
                if (request.getResult() == 1) {
                    view.onNoticeItem(request.getData());
                }
                break;
            }

            // Unlike most cases, the view is called for every result code. A null argument marks a
            // failed request.
            case R.id.getIndexPage: {
                ResponseResult<IndexPageBean> responseResult = (ResponseResult<IndexPageBean>) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onIndexPage(responseResult.getData());
                } else {
                    view.onIndexPage(null);
                }
                break;
            }

            case R.id.requestProtocol: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onProtocolResult(true);
                }
                break;
            }

            case R.id.save_microlecture_no_exercise: {
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onMicrolectureNoExerciseSaved();
                }
                break;
            }
            case R.id.onlineHomeworkImageGenerate: {
                ResponseResult<String> request = (ResponseResult<String>) msg.obj;
                // Defaults to 0. The view is still called with 0 on result 1 when the key is
                // missing or parsing fails.
                int waitSeconds = 0;
                if (request.getResult() == 1) {
                    try {
                        JSONObject jobj = new JSONObject(request.getData());
                        Iterator<String> iterator = jobj.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if ("waitSeconds".equals(key)) {
                                waitSeconds = jobj.getInt(key);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    view.onHomeworkImageGenerate(waitSeconds);
                }
                break;
            }
            case R.id.dubbingAddFlower: {
                ResponseResult<FlowerResult> request = (ResponseResult<FlowerResult>) msg.obj;
                if (request.getResult() == 1) {
                    view.onDubbingAddFlower(request.getData());
                }
                break;
            }
            case R.id.getFullMarksShareData: {
                ResponseResult<String> request = (ResponseResult<String>) msg.obj;
                if (request.getResult() == 1) {
                    // Each count defaults to 0. If getInt throws on a non-numeric value, the loop
                    // stops: counts read before that key keep their values, later ones stay 0, and
                    // the view is still called.
                    int fullScoreTimes = 0;
                    int studyDays = 0;
                    int allQuestinCount = 0;
                    int thisHwQuestionCount = 0;
                    try {
                        JSONObject jobj = new JSONObject(request.getData());
                        Iterator<String> iterator = jobj.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if ("fullScoreTimes".equals(key)) {
                                fullScoreTimes = jobj.getInt(key);
                            } else if ("studyDays".equals(key)) {
                                studyDays = jobj.getInt(key);
                            } else if ("allQuestinCount".equals(key)) {
                                allQuestinCount = jobj.getInt(key);
                            } else if ("thisHwQuestionCount".equals(key)) {
                                thisHwQuestionCount = jobj.getInt(key);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    view.onFullMarksShareData(fullScoreTimes, studyDays, allQuestinCount, thisHwQuestionCount);
                }
                break;
            }
            case R.id.vipExperienceService: {
                ResponseResult<VipTicketBean> request = (ResponseResult<VipTicketBean>) msg.obj;
                if (request.getResult() == 1) {
                    view.onVipExperienceService(request.getData());
                }
                break;
            }
            case R.id.getMemorizeWordBooks: {
                ResponseResult<MicrolectureSelectBookData> request = (ResponseResult<MicrolectureSelectBookData>) msg.obj;
                if (request.getResult() == 1) {
                    view.onMemorizeWordBooks(request.getData());
                }
                break;
            }
            case R.id.getMemorizeWordMy: {
                ResponseResult<MemorizeWordAchievementBean> request = (ResponseResult<MemorizeWordAchievementBean>) msg.obj;
                if (request.getResult() == 1) {
                    view.onMemorizeWordMy(request.getData());
                }
                break;
            }
            case R.id.getMemorizeWordIndex: {
                ResponseResult<MemorizeWordIndexBean> request = (ResponseResult<MemorizeWordIndexBean>) msg.obj;
                if (request.getResult() == 1) {
                    view.onMemorizeWordIndex(request.getData());
                }
                break;
            }
            case R.id.getMemorizeWordUnits: {
                ResponseResult<MemorizeWordSelectUnitBean> request = (ResponseResult<MemorizeWordSelectUnitBean>) msg.obj;
                if (request.getResult() == 1) {
                    view.onMemorizeWordUnits(request.getData());
                }
                break;
            }
            case R.id.getMemorizeWordUnit: {
                ResponseResult<MemorizeWordUnitBean> request = (ResponseResult<MemorizeWordUnitBean>) msg.obj;
                if (request.getResult() == 1) {
                    view.onMemorizeWordUnit(request.getData());
                }
                break;
            }
            case R.id.getMemorizeWordWordList: {
                ResponseResult<MemorizeWordWordListBean> request = (ResponseResult<MemorizeWordWordListBean>) msg.obj;
                if (request.getResult() == 1) {
                    view.onMemorizeWordWordList(request.getData());
                }
                break;
            }
            case R.id.getMicrolectureVideos: {
                ResponseResult<MicrolectureExVideosData> request = (ResponseResult<MicrolectureExVideosData>) msg.obj;
                if (request.getResult() == 1) {
                    view.onMicrolectureVideos(request.getData());
                }
                break;
            }
            case R.id.getMicrolectureVideosPage: {
                ResponseResult<MicrolectureExVideosData> request = (ResponseResult<MicrolectureExVideosData>) msg.obj;
                if (request.getResult() == 1) {
                    view.onMicrolectureVideosPage(request.getData());
                }
                break;
            }
            case R.id.getMicrolectureIndex: {
                ResponseResult<MicrolectureIndexData> request = (ResponseResult<MicrolectureIndexData>) msg.obj;
                if (request.getResult() == 1) {
                    view.onMicrolectureIndex(request.getData());
                }
                break;
            }
            case R.id.getMicrolectureVideosByUnit: {
                ResponseResult<MicrolectureVideosData> request = (ResponseResult<MicrolectureVideosData>) msg.obj;
                if (request.getResult() == 1) {
                    view.onMicrolectureVideosByUnit(request.getData());
                }
                break;
            }case R.id.adsClickStat: {
                ResponseResult<String> request = (ResponseResult<String>) msg.obj;
                request.getResult();
                break;
            }case R.id.getReportTermKnowledgeQuestions: {
                ResponseResult<ExercisesBean> request = (ResponseResult<ExercisesBean>) msg.obj;
                if (request.getResult() == 1) {
                    view.onReportTermKnowledgeQuestions(request.getData());
                }
                break;
            }case R.id.uploadAudioFile: {
                ResponseResult<AudioBean> request = (ResponseResult<AudioBean>) msg.obj;
                if (request.getResult() == 1) {
                    view.onAudioUploaded(request.getData());
                }
                break;
            }case R.id.getDubbingVideoInfo: {
                ResponseResult<DubbingVideoInfo> request = (ResponseResult<DubbingVideoInfo>) msg.obj;
                if (request.getResult() == 1) {
                    view.onDubbingVideoInfo(request.getData());
                }
                break;
            }case R.id.getDubbingWordsRead: {
                ResponseResult<DubbingWordsData> request = (ResponseResult<DubbingWordsData>) msg.obj;
                if (request.getResult() == 1) {
                    view.onDubbingWordsRead(request.getData());
                }
                break;
            }
            case R.id.saveDubbingWordScore: {
                ResponseResult<WordScoreBean> request = (ResponseResult<WordScoreBean>) msg.obj;
                if (request.getResult() == 1) {
                    view.onDubbingWordScoreSaved(request.getData());
                }
                break;
            }
            case R.id.submitDubbingWordScore: {
                ResponseResult<NormalDubbingBean> request = (ResponseResult<NormalDubbingBean>) msg.obj;
                if (request.getResult() == 1) {
                    // Only the exact string "1" counts as success. null or any other value passes
                    // false.
                    view.onDubbingWordScoreSubmitted("1".equals(request.getData().getSucceed()));
                }
                break;
            }
            case R.id.saveDubbingVideoSentenceScore: {
                ResponseResult<NormalDubbingBean> request = (ResponseResult<NormalDubbingBean>) msg.obj;
                if (request.getResult() == 1) {
                    view.onDubbingVideoSentenceScoreSaved(request.getData());
                }
                break;
            }
            case R.id.getDubbingVideoShowResource: {
                ResponseResult<DubbingVideoShowResourceInfo> request = (ResponseResult<DubbingVideoShowResourceInfo>) msg.obj;
                if (request.getResult() == 1) {
                    view.onDubbingVideoShowResource(request.getData());
                }
                break;
            }
            case R.id.getDubbingUnitLevelList: {
                ResponseResult<DubbingUnitLevelData> request = (ResponseResult<DubbingUnitLevelData>) msg.obj;
                if (request.getResult() == 1) {
                    view.onDubbingUnitLevelList(request.getData());
                }
                break;
            }
            case R.id.getDubbingUnitLevelAward: {
                ResponseResult<DubbingUnitLevelAward> request = (ResponseResult<DubbingUnitLevelAward>) msg.obj;
                if (request.getResult() == 1) {
                    view.onDubbingUnitLevelAward(request.getData());
                }
                break;
            }
            case R.id.getDubbingUnitLevelInfo: {
                ResponseResult<DubbingUnitLevelInfo> request = (ResponseResult<DubbingUnitLevelInfo>) msg.obj;
                if (request.getResult() == 1) {
                    view.onDubbingUnitLevelInfo(request.getData());
                }
                break;
            }
            // Result 0 shows a toast and passes null to the view. Codes other than 0 and 1 produce
            // nothing.
            case R.id.getDubbingUnitAward: {
                ResponseResult<String> request = (ResponseResult<String>) msg.obj;
                if (request.getResult() == 1) {
                    view.onDubbingUnitAward(request.getData());
                } else if (request.getResult() == 0) {
                    ToastUtils.showToast(context, "获取奖励失败，请重试");
                    view.onDubbingUnitAward(null);
                }
                break;
            }
        }

        // Every handled message returns false.
        return false;
    }

    /**
     * fromType goes out under the key "btnType". period, nowTerm, topicId and topicNum are sent
     * only when non-empty, and unitId only when above 0, so 0 means "no unit filter".
     */
    public void getCorrectorAnswerQuestions(long studentUserId, String nowTerm, String subject, String period, long unitId, String topicId, String topicNum, String pageType, String fromType) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("pageType", pageType);
        bodyComm.put("studentUserId", studentUserId);
        bodyComm.put("subject", subject);
        if (!TextUtils.isEmpty(period)) {
            bodyComm.put("period", period);
        }
        if (unitId > 0) {
            bodyComm.put("unitId", unitId);
        }
        if (!TextUtils.isEmpty(nowTerm)) {
            bodyComm.put("nowTerm", nowTerm);
        }
        bodyComm.put("btnType", fromType);
        if (!TextUtils.isEmpty(topicId)) {
            bodyComm.put("topicId", topicId);
        }
        if (!TextUtils.isEmpty(topicNum)) {
            bodyComm.put("topicNum", topicNum);
        }

        // The same path string is passed to buildRequest and to ApiRequest. Changing one without
        // the other builds a body for one endpoint and sends it to another.
        String moJson = SessionParams.buildRequest("/sl/corrector420/answer/questions", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        // The anonymous TypeReference subclass keeps the full generic type at runtime, so fastjson
        // can build the nested CorrectorAnswerQuestionData. R.id.getCorrectorAnswerQuestions
        // routes the reply to its case in handleMessage.
        ApiRequest<ResponseResult<CorrectorAnswerQuestionData>> task = new ApiRequest<ResponseResult<CorrectorAnswerQuestionData>>(context, params, "/sl/corrector420/answer/questions", R.id.getCorrectorAnswerQuestions, handler, new TypeReference<ResponseResult<CorrectorAnswerQuestionData>>() {
        });
        task.execute();
    }

    /**
     * Uploads a batch of images one request per image. secondAttempt only controls each request's
     * loading indicator.
     */
    public void uploadImageFiles(int module, ArrayList<PictureBean> imageList, boolean secondAttempt) {
        // A null or empty list returns at once, with no dialog and no change to the MD5 list or
        // the count.
        if (imageList != null && imageList.size() > 0) {
            long requestTime = helper.getLong("uploadPicture_request");
            long currentTime = System.currentTimeMillis();
            // A batch less than 3000 ms after the last accepted one is dropped silently. If the
            // last batch was at 5000 ms, a call at 7999 ms returns, while one at 8000 ms proceeds.
            if (currentTime - requestTime < uploadIntervalMs) {
                return;
            } else {
                // Clearing first ensures only this batch's MD5s can match incoming replies.
                imageMd5List.clear();
                for (int i = 0; i < imageList.size(); i++) {
                    imageMd5List.add(imageList.get(i).getImagePathMd5());
                }

                // The timestamp is saved before anything is sent, so a second call within the
                // interval is rejected even if this batch fails.
                helper.putLong("uploadPicture_request", currentTime);

                showSavingDialog("图片保存中...");
                // The count is set once, before the loop, so every later decrement, from a reply
                // or from the catch block, counts against this batch.
                pendingUploadCount = imageList.size();
                for (int i = 0; i < imageList.size(); i++) {
                    Map<String, Object> body = new HashMap<String, Object>();
                    body.put("module", module);
                    // fileIndex is the same MD5 stored in imageMd5List. The reply case compares
                    // the reply's fileIndex against that list.
                    body.put("fileIndex", imageList.get(i).getImagePathMd5());
                    final String moJson = SessionParams.buildRequest("/bm/up/img/fupload", body, context);
                    // A fresh final params object per image lets the compression callback attach
                    // the file to this image's own request, not to a later one's.
                    final RequestParams params = new RequestParams();
                    params.addString("moJson", moJson);

                    try {
                        String logFileSize = "uploadImageFile index:" + i + ":" + imageList.get(i).getImagePath();
                        // larger images are compressed before upload
                        if (MediaUtils.getFileSizeMb(new File(imageList.get(i).getImagePath())) > 0.2) {
                            // Files above 0.2 by MediaUtils.getFileSizeMb are compressed first:
                            // 0.5 goes through here, 0.15 takes the else branch. The request is
                            // started only in onCompressFinish, with the path the compressor
                            // reports, so it is sent after compression and not in loop order.
                            MiImageFactory imageCompressor = new MiImageFactory(context, 200, false);
                            final int finalIndex = i;
                            imageCompressor.setListener(new MiImageFactory.Callback() {
                                @Override
                                public void onCompressFinish(String pathName) {
                                    params.addFile("file", new File(pathName));
                                    ApiRequest<ResponseResult<PictureBean>> task = new ApiRequest<ResponseResult<PictureBean>>(context, params, "/bm/up/img/fupload", R.id.uploadImageFile, handler, new TypeReference<ResponseResult<PictureBean>>() {
                                    });
                                    task.setShowLoading(secondAttempt);
                                    task.execute();
                                }
                            });
                            // finalIndex is passed along with the source path. The callback itself
                            // relies on the captured params, not on the index.
                            imageCompressor.compress(imageList.get(i).getImagePath(), finalIndex);
                        } else {
                            // Small files are attached as they are and sent right away.
                            params.addFile("file", new File(imageList.get(i).getImagePath()));
                            ApiRequest<ResponseResult<PictureBean>> task = new ApiRequest<ResponseResult<PictureBean>>(context, params, "/bm/up/img/fupload", R.id.uploadImageFile, handler, new TypeReference<ResponseResult<PictureBean>>() {
                            });
                            task.setShowLoading(secondAttempt);
                            task.execute();
                        }
                    } catch (Exception e) {
                        // A failure while preparing one image counts that image as finished, so
                        // the dialog can still close. The loop then goes on with the remaining
                        // images.
                        e.printStackTrace();
                        pendingUploadCount -= 1;
                        if (pendingUploadCount == 0 && !((Activity) context).isFinishing()) {
                            dialogBuilder.dismiss();
                        }
                    }
                }
            }
        }
    }

    /**
     * nowTerm is always sent here, even when empty, unlike getCorrectorAnswerQuestions. The
     * loading indicator is turned off.
     */
    public void getCorrectorMyErrorIndex(long studentUserId, String nowTerm, String subject) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("studentUserId", studentUserId);
        p.put("nowTerm", nowTerm);
        p.put("subject", subject);
        String body = SessionParams.buildRequest("/sl/corrector420/myerror/index", p, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", body);
        ApiRequest<ResponseResult<CorrectorMyErrorData>> task = new ApiRequest<ResponseResult<CorrectorMyErrorData>>(context, params, "/sl/corrector420/myerror/index", R.id.getCorrectorMyErrorIndex, handler, new TypeReference<ResponseResult<CorrectorMyErrorData>>() {
        });
        task.setShowLoading(false);
        task.execute();
    }

    /**
     * The reply is forwarded by the vipExperienceService case. loadVipTicket calls this method as
     * well.
     */
    public void vipExperienceService(long studentUserId, long userTicketId) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("studentUserId", studentUserId);
        bodyComm.put("userTicketId", userTicketId);
        String moJson = SessionParams.buildRequest("/vip/experienceService/350", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<VipTicketBean>> task = new ApiRequest<ResponseResult<VipTicketBean>>(context, params, "/vip/experienceService/350", R.id.vipExperienceService, handler, new TypeReference<ResponseResult<VipTicketBean>>() {
        });
        task.execute();
    }

    /**
     * Only the student id is sent. The term list comes back as CorrectorTermData.
     */
    public void getCorrectorMyErrorIndexTerm(long studentUserId) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("studentUserId", studentUserId);
        String body = SessionParams.buildRequest("/sl/corrector420/myerror/index/term", p, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", body);
        ApiRequest<ResponseResult<CorrectorTermData>> task = new ApiRequest<ResponseResult<CorrectorTermData>>(context, params, "/sl/corrector420/myerror/index/term", R.id.getCorrectorMyErrorIndexTerm, handler, new TypeReference<ResponseResult<CorrectorTermData>>() {
        });
        task.execute();
    }

    /**
     * unitId is always sent here, even when 0, while period, nowTerm, topicId and topicNum are
     * left out when empty. begin and end are sent as given to bound the returned list.
     */
    public void getCorrectorMyErrorList(String pageType, long studentUserId, String subject, String period, long unitId,
                                        String nowTerm, int begin, int end, String topicId, String topicNum) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("pageType", pageType);
        p.put("studentUserId", studentUserId);
        p.put("subject", subject);
        if (!TextUtils.isEmpty(period)) {
            p.put("period", period);
        }
        p.put("unitId", unitId);
        if (!TextUtils.isEmpty(nowTerm)) {
            p.put("nowTerm", nowTerm);
        }
        p.put("begin", begin);
        p.put("end", end);
        if (!TextUtils.isEmpty(topicId)) {
            p.put("topicId", topicId);
        }
        if (!TextUtils.isEmpty(topicNum)) {
            p.put("topicNum", topicNum);
        }
        String body = SessionParams.buildRequest("/sl/corrector420/myerror/list", p, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", body);
        ApiRequest<ResponseResult<CorrectorMyErrorListData>> task = new ApiRequest<ResponseResult<CorrectorMyErrorListData>>(context, params, "/sl/corrector420/myerror/list", R.id.getCorrectorMyErrorList, handler, new TypeReference<ResponseResult<CorrectorMyErrorListData>>() {
        });
        task.execute();
    }

    /**
     * pageBegin and pageEnd are sent unchanged to select the page of the show list.
     */
    public void getDubbingShowList(long studentUserId, String type, int pageBegin, int pageEnd) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("type", type);
        bodyComm.put("studentUserId", studentUserId);
        bodyComm.put("pageBegin", pageBegin);
        bodyComm.put("pageEnd", pageEnd);
        String moJson = SessionParams.buildRequest("/du/video/excellent/list", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<DubbingShowData>> task = new ApiRequest<ResponseResult<DubbingShowData>>(context, params, "/du/video/excellent/list", R.id.getDubbingShowList, handler, new TypeReference<ResponseResult<DubbingShowData>>() {
        });
        task.execute();
    }

    /**
     * The videoId argument is sent under the key "dubbingId".
     */
    public void getDubbingVideoShowResource(String videoId, long studentUserId) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("dubbingId", videoId);
        bodyComm.put("studentUserId", studentUserId);
        String moJson = SessionParams.buildRequest("/du/video/show/resource", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<DubbingVideoShowResourceInfo>> task = new ApiRequest<ResponseResult<DubbingVideoShowResourceInfo>>(context, params, "/du/video/show/resource", R.id.getDubbingVideoShowResource, handler, new TypeReference<ResponseResult<DubbingVideoShowResourceInfo>>() {
        });
        task.execute();
    }

    /**
     * unitId is a String here, unlike the long unit ids used by the corrector and microlecture
     * requests. The reply handling treats result 0 separately from other failures.
     */
    public void getDubbingUnitAward(String unitId, long studentUserId) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("unitId", unitId);
        bodyComm.put("studentUserId", studentUserId);
        String moJson = SessionParams.buildRequest("/du/unit/award", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<String>> task = new ApiRequest<ResponseResult<String>>(context, params, "/du/unit/award", R.id.getDubbingUnitAward, handler, new TypeReference<ResponseResult<String>>() {
        });
        task.execute();
    }

    /**
     * The single levelId is sent under the plural key "levelIds".
     */
    public void getDubbingUnitLevelAward(long studentUserId, int levelId, String unitId) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("studentUserId", studentUserId);
        bodyComm.put("levelIds", levelId);
        bodyComm.put("unitId", unitId);
        String moJson = SessionParams.buildRequest("/du/unit/level/award", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<DubbingUnitLevelAward>> task = new ApiRequest<ResponseResult<DubbingUnitLevelAward>>(context, params, "/du/unit/level/award", R.id.getDubbingUnitLevelAward, handler, new TypeReference<ResponseResult<DubbingUnitLevelAward>>() {
        });
        task.execute();
    }

    /**
     * Looks up level info by video rather than by unit.
     */
    public void getDubbingUnitLevelInfo(long studentUserId, String videoId) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("studentUserId", studentUserId);
        bodyComm.put("videoId", videoId);
        String moJson = SessionParams.buildRequest("/du/unit/level/info", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<DubbingUnitLevelInfo>> task = new ApiRequest<ResponseResult<DubbingUnitLevelInfo>>(context, params, "/du/unit/level/info", R.id.getDubbingUnitLevelInfo, handler, new TypeReference<ResponseResult<DubbingUnitLevelInfo>>() {
        });
        task.execute();
    }

    public void getDubbingUnitLevelList(String unitId, long studentUserId) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("unitId", unitId);
        bodyComm.put("studentUserId", studentUserId);
        String moJson = SessionParams.buildRequest("/du/unit/level/list", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<DubbingUnitLevelData>> task = new ApiRequest<ResponseResult<DubbingUnitLevelData>>(context, params, "/du/unit/level/list", R.id.getDubbingUnitLevelList, handler, new TypeReference<ResponseResult<DubbingUnitLevelData>>() {
        });
        task.execute();
    }

    /**
     * The reply arrives as DubbingVideoInfo through the getDubbingVideoInfo case.
     */
    public void getDubbingVideoInfo(String videoId, long studentUserId) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("videoId", videoId);
        bodyComm.put("studentUserId", studentUserId);
        String moJson = SessionParams.buildRequest("/du/video/dub/info", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<DubbingVideoInfo>> task = new ApiRequest<ResponseResult<DubbingVideoInfo>>(context, params, "/du/video/dub/info", R.id.getDubbingVideoInfo, handler, new TypeReference<ResponseResult<DubbingVideoInfo>>() {
        });
        task.execute();
    }

    /**
     * Shares its body shape (videoId, studentUserId) with getDubbingVideoInfo; only the path and
     * the reply type differ.
     */
    public void getDubbingWordsRead(String videoId, long studentUserId) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("videoId", videoId);
        bodyComm.put("studentUserId", studentUserId);
        String moJson = SessionParams.buildRequest("/du/words/read", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<DubbingWordsData>> task = new ApiRequest<ResponseResult<DubbingWordsData>>(context, params, "/du/words/read", R.id.getDubbingWordsRead, handler, new TypeReference<ResponseResult<DubbingWordsData>>() {
        });
        task.execute();
    }

    /**
     * The reply is a JSON string whose four counters are read out one by one in handleMessage.
     */
    public void getFullMarksShareData(long homeworkId, long studentUserId) {
        HashMap<String, Object> bodyComm = new HashMap<>();
        bodyComm.put("homeworkId", homeworkId);
        bodyComm.put("studentUserId", studentUserId);
        String moJson = SessionParams.buildRequest("/hw/common/score/pop/share", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<String>> task = new ApiRequest<ResponseResult<String>>(context, params, "/hw/common/score/pop/share", R.id.getFullMarksShareData, handler, new TypeReference<ResponseResult<String>>() {
        });
        task.execute();
    }

    /**
     * Calls within 2000 ms of the last sent one are ignored. The check uses <=, so a call at
     * exactly 2000 ms is also dropped. Example: sent at 10000, a call at 11500 returns, one at
     * 12001 goes out.
     */
    public void getHomePage() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastHomepageRequestTime <= 2000) {
            return;
        }

        // The time is recorded before sending, so a failed request still blocks calls for the next
        // two seconds.
        lastHomepageRequestTime = currentTime;

        Map<String, Object> bodyComm = new HashMap<String, Object>();
        // The student id comes from helper under "homepage_current_student_user_id" and not from
        // an argument, so that key must be written before calling. An unset key sends whatever
        // default helper.getLong gives.
        bodyComm.put("studentUserId", helper.getLong("homepage_current_student_user_id"));
        // buildLoginRequest is used here, not buildRequest. getHomePageFlb below does the same.
        String moJson = SessionParams.buildLoginRequest("/bm/index/page/461", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<HomePageBean>> task = new ApiRequest<ResponseResult<HomePageBean>>(context, params, "/bm/index/page/461", R.id.getHomePage, handler, new TypeReference<ResponseResult<HomePageBean>>() {
        });
        task.setShowLoading(false);
        task.execute();
    }

    /**
     * Reads the same stored student id as getHomePage but has no throttle, so repeated calls each
     * send a request.
     */
    public void getHomePageFlb() {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("studentUserId", helper.getLong("homepage_current_student_user_id"));
        String moJson = SessionParams.buildLoginRequest("/bm/index/page/abroad", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<HomePageFlbBean>> task = new ApiRequest<ResponseResult<HomePageFlbBean>>(context, params, "/bm/index/page/abroad", R.id.getHomePageFlb, handler, new TypeReference<ResponseResult<HomePageFlbBean>>() {
        });
        task.setShowLoading(false);
        task.execute();
    }


    /**
     * bookId is sent only when above 0. Passing 0 leaves the book out of the request.
     */
    public void getMemorizeWordIndex(long studentUserId, long bookId) {
        HashMap<String, Object> bodyComm = new HashMap<>();
        bodyComm.put("studentUserId", studentUserId);
        if (bookId>0) {
        bodyComm.put("bookId", bookId);
        }

        String moJson = SessionParams.buildRequest("/sl/memorize/word/index", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<MemorizeWordIndexBean>> task = new ApiRequest<ResponseResult<MemorizeWordIndexBean>>(context, params, "/sl/memorize/word/index", R.id.getMemorizeWordIndex, handler, new TypeReference<ResponseResult<MemorizeWordIndexBean>>() {
        });
        task.execute();
    }
    /**
     * Sends an empty body; the request carries only what buildRequest adds. The reply uses the
     * microlecture book type MicrolectureSelectBookData.
     */
    public void getMemorizeWordBooks() {
        HashMap<String, Object> bodyComm = new HashMap<>();

        String moJson = SessionParams.buildRequest("/sl/memorize/word/books", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<MicrolectureSelectBookData>> task = new ApiRequest<ResponseResult<MicrolectureSelectBookData>>(context, params, "/sl/memorize/word/books", R.id.getMemorizeWordBooks, handler, new TypeReference<ResponseResult<MicrolectureSelectBookData>>() {
        });
        task.execute();
    }
    public void getMemorizeWordMy(long studentUserId) {
        HashMap<String, Object> bodyComm = new HashMap<>();
        bodyComm.put("studentUserId", studentUserId);
        String moJson = SessionParams.buildRequest("/sl/memorize/word/my", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<MemorizeWordAchievementBean>> task = new ApiRequest<ResponseResult<MemorizeWordAchievementBean>>(context, params, "/sl/memorize/word/my", R.id.getMemorizeWordMy, handler, new TypeReference<ResponseResult<MemorizeWordAchievementBean>>() {
        });
        task.execute();
    }

    /**
     * The unitNum argument is sent under "unitId" and only when above 0. bookId, type and
     * studentUserId are always sent.
     */
    public void getMemorizeWordUnit(long bookId, long unitNum, String type, long studentUserId) {
        HashMap<String, Object> bodyComm = new HashMap<>();
        bodyComm.put("bookId", bookId);
        if (unitNum>0) {
        bodyComm.put("unitId", unitNum);
        }
        bodyComm.put("type", type);
        bodyComm.put("studentUserId", studentUserId);
        String moJson = SessionParams.buildRequest("/sl/memorize/word/unit", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<MemorizeWordUnitBean>> task = new ApiRequest<ResponseResult<MemorizeWordUnitBean>>(context, params, "/sl/memorize/word/unit", R.id.getMemorizeWordUnit, handler, new TypeReference<ResponseResult<MemorizeWordUnitBean>>() {
        });
        task.execute();
    }

    /**
     * As in getMemorizeWordIndex, a bookId of 0 or less is left out.
     */
    public void getMemorizeWordUnits(long bookId, long studentUserId) {
        HashMap<String, Object> bodyComm = new HashMap<>();
        bodyComm.put("studentUserId", studentUserId);
        if (bookId>0) {
        bodyComm.put("bookId", bookId);
        }
        String moJson = SessionParams.buildRequest("/sl/memorize/word/unit/list", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<MemorizeWordSelectUnitBean>> task = new ApiRequest<ResponseResult<MemorizeWordSelectUnitBean>>(context, params, "/sl/memorize/word/unit/list", R.id.getMemorizeWordUnits, handler, new TypeReference<ResponseResult<MemorizeWordSelectUnitBean>>() {
        });
        task.execute();
    }

    /**
     * unitNum goes out as "unitId" only when above 0. The loading indicator is off.
     */
    public void getMemorizeWordWordList(long bookId, long unitNum, int btnType, long studentUserId) {
        HashMap<String, Object> bodyComm = new HashMap<>();
        bodyComm.put("bookId", bookId);
        if (unitNum>0) {
        bodyComm.put("unitId", unitNum);
        }
        bodyComm.put("btnType", btnType);
        bodyComm.put("studentUserId", studentUserId);

        String moJson = SessionParams.buildRequest("/sl/memorize/word/list", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<MemorizeWordWordListBean>> task = new ApiRequest<ResponseResult<MemorizeWordWordListBean>>(context, params, "/sl/memorize/word/list", R.id.getMemorizeWordWordList, handler, new TypeReference<ResponseResult<MemorizeWordWordListBean>>() {
        });
        task.setShowLoading(false);
        task.execute();
    }

    /**
     * Sends the same body as getMemorizeWordWordList to a different path but reuses
     * R.id.getMemorizeWordWordList. Its reply therefore reaches onMemorizeWordWordList and the
     * view cannot tell the two apart.
     */
    public void getMemorizeWordWordListNext(long bookId, long unitNum, int btnType, long studentUserId) {
        HashMap<String, Object> bodyComm = new HashMap<>();
        bodyComm.put("bookId", bookId);
        if (unitNum>0) {
        bodyComm.put("unitId", unitNum);
        }
        bodyComm.put("btnType", btnType);
        bodyComm.put("studentUserId", studentUserId);

        String moJson = SessionParams.buildRequest("/sl/memorize/word/next", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<MemorizeWordWordListBean>> task = new ApiRequest<ResponseResult<MemorizeWordWordListBean>>(context, params, "/sl/memorize/word/next", R.id.getMemorizeWordWordList, handler, new TypeReference<ResponseResult<MemorizeWordWordListBean>>() {
        });
        task.setShowLoading(false);
        task.execute();
    }

    /**
     * bookId is always sent here, even 0, unlike getMicrolectureIndex.
     */
    public void getMicrolectureVideos(long studentUserId, long bookId) {
        HashMap<String, Object> bodyComm = new HashMap<>();
        bodyComm.put("studentUserId", studentUserId);
        bodyComm.put("bookId", bookId);
        String moJson = SessionParams.buildRequest("/hw/ml/ex/experiment/list", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<MicrolectureExVideosData>> task = new ApiRequest<ResponseResult<MicrolectureExVideosData>>(context, params, "/hw/ml/ex/experiment/list", R.id.getMicrolectureVideos, handler, new TypeReference<ResponseResult<MicrolectureExVideosData>>() {
        });
        task.execute();
    }

    /**
     * unitIds is sent under the key "ids", next to the page number.
     */
    public void getMicrolectureVideosPage(long studentUserId, long bookId,String unitIds,int page) {
        HashMap<String, Object> bodyComm = new HashMap<>();
        bodyComm.put("studentUserId", studentUserId);
        bodyComm.put("bookId", bookId);
        bodyComm.put("ids", unitIds);
        bodyComm.put("page", page);
        String moJson = SessionParams.buildRequest("/hw/ml/ex/experiment/page", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<MicrolectureExVideosData>> task = new ApiRequest<ResponseResult<MicrolectureExVideosData>>(context, params, "/hw/ml/ex/experiment/page", R.id.getMicrolectureVideosPage, handler, new TypeReference<ResponseResult<MicrolectureExVideosData>>() {
        });
        task.execute();
    }

    /**
     * bookId is sent only when above 0.
     */
    public void getMicrolectureIndex(long studentUserId, long bookId) {
        HashMap<String, Object> bodyComm = new HashMap<>();
        bodyComm.put("studentUserId", studentUserId);
        if (bookId>0) {
        bodyComm.put("bookId", bookId);
        }
        String moJson = SessionParams.buildRequest("/hw/ml/ex/index", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<MicrolectureIndexData>> task = new ApiRequest<ResponseResult<MicrolectureIndexData>>(context, params, "/hw/ml/ex/index", R.id.getMicrolectureIndex, handler, new TypeReference<ResponseResult<MicrolectureIndexData>>() {
        });
        task.execute();
    }

    public void getMicrolectureVideosByUnit(long studentUserId, long unitId) {
        HashMap<String, Object> bodyComm = new HashMap<>();
        bodyComm.put("studentUserId", studentUserId);
        bodyComm.put("unitId", unitId);
        String moJson = SessionParams.buildRequest("/hw/ml/ex/micros/list", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<MicrolectureVideosData>> task = new ApiRequest<ResponseResult<MicrolectureVideosData>>(context, params, "/hw/ml/ex/micros/list", R.id.getMicrolectureVideosByUnit, handler, new TypeReference<ResponseResult<MicrolectureVideosData>>() {
        });
        task.execute();
    }

    /**
     * The reply's waitSeconds is read in handleMessage and defaults to 0. The loading indicator is
     * off.
     */
    public void generateOnlineHomeworkImage(long questionId) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("questionId", questionId);
        String body = SessionParams.buildRequest("/hw/tb/h/q/image/generate", p, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", body);
        ApiRequest<ResponseResult<String>> task = new ApiRequest<ResponseResult<String>>(context, params, "/hw/tb/h/q/image/generate", R.id.onlineHomeworkImageGenerate, handler, new TypeReference<ResponseResult<String>>(){});
        task.setShowLoading(false);
        task.execute();
    }

    /**
     * The reply is forwarded by the getMine case as BeanMine.
     */
    public void getMine(long studentUserId) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("studentUserId", studentUserId);
        String moJson = SessionParams.buildRequest("/um/s/mine", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<BeanMine>> task = new ApiRequest<ResponseResult<BeanMine>>(context, params, "/um/s/mine", R.id.getMine, handler, new TypeReference<ResponseResult<BeanMine>>() {
        });
        task.execute();
    }

    public void getNoticeItem(long noticeId) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("noticeId", noticeId);
        String moJson = SessionParams.buildRequest("/mg/notice/item", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<NoticeObjectBean>> task = new ApiRequest<ResponseResult<NoticeObjectBean>>(context, params, "/mg/notice/item", R.id.getNoticeItem, handler, new TypeReference<ResponseResult<NoticeObjectBean>>() {
        });
        task.execute();
    }

    /**
     * A homeworkId of 0 is left out of the body; any other value, negative included, is sent.
     */
    public void getPictureBookQuestions(long homeworkId, long studentUserId, long bookId) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        if (homeworkId != 0) {
            bodyComm.put("homeworkId", homeworkId);
        }
        bodyComm.put("studentUserId", studentUserId);
        bodyComm.put("bookId", bookId);
        String moJson = SessionParams.buildRequest("/hw/pb/s/book/questions", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<PictureBookExercisesBean>> task = new ApiRequest<ResponseResult<PictureBookExercisesBean>>(context, params, "/hw/pb/s/book/questions", R.id.getPictureBookQuestions, handler, new TypeReference<ResponseResult<PictureBookExercisesBean>>() {
        });
        task.execute();
    }

    /**
     * Same reply type as getPictureBookQuestions but a separate id, so the result goes to
     * onBookExercisesLoaded instead.
     */
    public void getPictureBookSelfStudyQuestions(long studentUserId, long bookId) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("studentUserId", studentUserId);
        bodyComm.put("bookId", bookId);
        String moJson = SessionParams.buildRequest("/sl/pb/book/questions", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<PictureBookExercisesBean>> task = new ApiRequest<ResponseResult<PictureBookExercisesBean>>(context, params, "/sl/pb/book/questions", R.id.getPictureBookSelfStudyQuestions, handler, new TypeReference<ResponseResult<PictureBookExercisesBean>>() {
        });
        task.execute();
    }

    /**
     * Both ids are always sent; the result reaches onPictureBookStudentDetailLoaded.
     */
    public void getPictureBookStudentDetail(long homeworkId, long studentUserId) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("homeworkId", homeworkId);
        bodyComm.put("studentUserId", studentUserId);
        String moJson = SessionParams.buildRequest("/hw/pb/t/stu/wrong/questions", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<PictureBookStudentDetailBean>> task = new ApiRequest<ResponseResult<PictureBookStudentDetailBean>>(context, params, "/hw/pb/t/stu/wrong/questions", R.id.getPictureBookStudentDetail, handler, new TypeReference<ResponseResult<PictureBookStudentDetailBean>>() {
        });
        task.execute();
    }

    public void getWrongQuestionExplains(long homeworkId) {
        HashMap<String, Object> bodyComm = new HashMap<>();
        bodyComm.put("homeworkId", homeworkId);
        String moJson = SessionParams.buildRequest("/hw/common/wrong/question/explains", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<ExercisesBean>> task = new ApiRequest<ResponseResult<ExercisesBean>>(context, params, "/hw/common/wrong/question/explains", R.id.getWrongQuestionExplains, handler, new TypeReference<ResponseResult<ExercisesBean>>() {
        });
        task.execute();
    }

    /**
     * The teachers' subject strings in the reply are reformatted by formatSubjects before the view
     * receives them.
     */
    public void getClassContactsNew(long classId) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("classId", classId);
        String moJson = SessionParams.buildRequest("/um/class/contacts/new", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<AllClassMembers>> task = new ApiRequest<ResponseResult<AllClassMembers>>(context, params, "/um/class/contacts/new", R.id.getClassContactsNew, handler, new TypeReference<ResponseResult<AllClassMembers>>() {
        });
        task.execute();
    }

    /**
     * The reply case shows its own toasts, so callers need not show one for results 0 and 1.
     */
    public void unBindChild(String relation, long childUserId) {
        HashMap<String, Object> bodyComm = new HashMap<>();
        bodyComm.put("relation", relation);
        bodyComm.put("childUserId", childUserId);
        String moJson = SessionParams.buildRequest("/um/03/10", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<String>> task = new ApiRequest<ResponseResult<String>>(context, params, "/um/03/10", R.id.unBindChild, handler, new TypeReference<ResponseResult<String>>() {
        });
        task.execute();
    }

    /**
     * Runs without a loading indicator. The reply reaches onProtocolResult only on success, always
     * with true.
     */
    public void requestProtocol() {
        final Map<String, Object> body = new HashMap<String, Object>();
        body.put("userId", AppConfig.lastSyncTime);
        String moJson = SessionParams.buildRequest("/um/u/protocol", body, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<String>> task = new ApiRequest<ResponseResult<String>>(context, params, "/um/u/protocol", R.id.requestProtocol, handler, new TypeReference<ResponseResult<String>>() {
        });
        task.setShowLoading(false);
        task.execute();
    }

    /**
     * The body reads the stored channel_id and user_id. The getExitLogin case clears both only
     * after a successful reply, so a failed request leaves them in place.
     */
    public void exitLogin() {
        final Map<String, Object> body = new HashMap<String, Object>();
        body.put("channelId", helper.getString("channel_id"));
        body.put("appUserId", helper.getString("user_id"));
        body.put("appId", "YOUR_APP_ID");

        String moJson = SessionParams.buildRequest("/um/001/01/2", body, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<String>> task = new ApiRequest<ResponseResult<String>>(context, params, "/um/001/01/2", R.id.getExitLogin, handler, new TypeReference<ResponseResult<String>>() {
        });
        task.setShowLoading(false);
        task.execute();
    }

    /**
     * The audio location is sent under "userAudioUrl". Success is reported to
     * onDubbingVideoSaved(true).
     */
    public void saveDubbingVideoDubbing(String videoId, String score, String audioFile, long studentUserId) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("videoId", videoId);
        bodyComm.put("score", score);
        bodyComm.put("userAudioUrl", audioFile);
        bodyComm.put("studentUserId", studentUserId);
        String moJson = SessionParams.buildRequest("/du/video/dub/save", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<NormalDubbingBean>> task = new ApiRequest<ResponseResult<NormalDubbingBean>>(context, params, "/du/video/dub/save", R.id.saveDubbingVideoDubbing, handler, new TypeReference<ResponseResult<NormalDubbingBean>>() {
        });
        task.execute();
    }

    /**
     * Each argument is sent as given; wordScores goes out as "scoreList" and audioSeconds as
     * "audioLength". The reply bean is forwarded unchanged.
     */
    public void saveDubbingVideoSentenceScore(String videoId, String sentenceId, String score, String wordScores, String errorCode, String originalScore,
                                              String errorStatus, String iseXmlStr, String channel, String audioSeconds, String audioFile, long studentUserId) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("videoId", videoId);
        bodyComm.put("sentenceId", sentenceId);
        bodyComm.put("score", score);
        bodyComm.put("scoreList", wordScores);
        bodyComm.put("errorCode", errorCode);
        bodyComm.put("originalScore", originalScore);
        bodyComm.put("errorStatus", errorStatus);
        bodyComm.put("iseXmlStr", iseXmlStr);
        bodyComm.put("channel", channel);
        bodyComm.put("audioLength", audioSeconds);
        bodyComm.put("audioFile", audioFile);
        bodyComm.put("studentUserId", studentUserId);
        String moJson = SessionParams.buildRequest("/du/video/sentence/saveScore", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<NormalDubbingBean>> task = new ApiRequest<ResponseResult<NormalDubbingBean>>(context, params, "/du/video/sentence/saveScore", R.id.saveDubbingVideoSentenceScore, handler, new TypeReference<ResponseResult<NormalDubbingBean>>() {
        });
        task.execute();
    }

    /**
     * studentUserId is a String here, while most other methods take a long. wordScores and
     * audioSeconds are renamed as in the sentence variant.
     */
    public void saveDubbingWordScore(String videoId, String levelId, String wordId, String score, String wordScores, String errorCode, String errorStatus,
                                     String originalScore, String iseXmlStr, String channel, String audioSeconds, String audioFile, String studentUserId, String usedTime) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("videoId", videoId);
        bodyComm.put("levelId", levelId);
        bodyComm.put("wordId", wordId);
        bodyComm.put("score", score);
        bodyComm.put("scoreList", wordScores);
        bodyComm.put("errorCode", errorCode);
        bodyComm.put("errorStatus", errorStatus);
        bodyComm.put("originalScore", originalScore);
        bodyComm.put("iseXmlStr", iseXmlStr);
        bodyComm.put("channel", channel);
        bodyComm.put("audioLength", audioSeconds);
        bodyComm.put("audioFile", audioFile);
        bodyComm.put("studentUserId", studentUserId);
        bodyComm.put("usedTime", usedTime);
        String moJson = SessionParams.buildRequest("/du/words/score/save", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<WordScoreBean>> task = new ApiRequest<ResponseResult<WordScoreBean>>(context, params, "/du/words/score/save", R.id.saveDubbingWordScore, handler, new TypeReference<ResponseResult<WordScoreBean>>() {
        });
        task.execute();
    }

    /**
     * The reply's succeed field becomes a boolean in handleMessage; only "1" counts as true.
     */
    public void submitDubbingWordScore(String videoId, String studentUserId, String score) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("videoId", videoId);
        bodyComm.put("studentUserId", studentUserId);
        bodyComm.put("score", score);
        String moJson = SessionParams.buildRequest("/du/words/read/complete", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<NormalDubbingBean>> task = new ApiRequest<ResponseResult<NormalDubbingBean>>(context, params, "/du/words/read/complete", R.id.submitDubbingWordScore, handler, new TypeReference<ResponseResult<NormalDubbingBean>>() {
        });
        task.execute();
    }

    /**
     * The reply is a JSON string carrying loginToken and serviceCode. loadData calls this method
     * too.
     */
    public void getSingSoundLoginToken(long studentUserId) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("studentUserId", studentUserId);
        String moJson = SessionParams.buildRequest("/sl/va/singsound/login/token", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<String>> task = new ApiRequest<ResponseResult<String>>(context, params, "/sl/va/singsound/login/token", R.id.getSingSoundLoginToken, handler, new TypeReference<ResponseResult<String>>() {
        });
        task.execute();
    }

    /**
     * lookStudentId goes out as "readStudentId" and videoId as "dubbingId".
     */
    public void dubbingAddFlower(long studentUserId, long lookStudentId, String videoId) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("studentUserId", studentUserId);
        bodyComm.put("readStudentId", lookStudentId);
        bodyComm.put("dubbingId", videoId);
        String moJson = SessionParams.buildRequest("/du/flower/add", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<FlowerResult>> task = new ApiRequest<ResponseResult<FlowerResult>>(context, params, "/du/flower/add", R.id.dubbingAddFlower, handler, new TypeReference<ResponseResult<FlowerResult>>() {
        });
        task.execute();
    }

    /**
     * handleMessage has no case for R.id.submitFinishMicrolectureVideo, so the reply reaches no
     * view method.
     */
    public void submitFinishMicrolectureVideo(long homeworkId, long studentUserId, long microlectureId) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("homeworkId", homeworkId);
        bodyComm.put("studentUserId", studentUserId);
        bodyComm.put("microlectureId", microlectureId);
        String moJson = SessionParams.buildRequest("/hw/ml/s/finish/micro", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<String>> task = new ApiRequest<ResponseResult<String>>(context, params, "/hw/ml/s/finish/micro", R.id.submitFinishMicrolectureVideo, handler, new TypeReference<ResponseResult<String>>() {
        });
        task.execute();
    }

    /**
     * handleMessage has no case for this code either, and the loading indicator is off, so the
     * call gives no visible feedback.
     */
    public void submitMicrolectureVideoWatchFinished(String type, String objectId, long studentUserId) {
        HashMap<String, Object> bodyComm = new HashMap<>();
        bodyComm.put("studentUserId", studentUserId);
        bodyComm.put("type", type);
        bodyComm.put("objectId", objectId);
        String moJson = SessionParams.buildRequest("/hw/ml/ex/micros/save", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<String>> task = new ApiRequest<ResponseResult<String>>(context, params, "/hw/ml/ex/micros/save", R.id.submitMicrolectureVideoWatchFinished, handler, new TypeReference<ResponseResult<String>>() {
        });
        task.setShowLoading(false);
        task.execute();
    }

    /**
     * The reply's isMark and markStudentUserId are passed separately to onMarkDubbing.
     */
    public void markDubbing(long studentUserId, long markUserId) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("studentUserId", studentUserId);
        bodyComm.put("markStudentUserId", markUserId);
        String moJson = SessionParams.buildRequest("/du/mark/add", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<NormalDubbingBean>> task = new ApiRequest<ResponseResult<NormalDubbingBean>>(context, params, "/du/mark/add", R.id.markDubbing, handler, new TypeReference<ResponseResult<NormalDubbingBean>>() {
        });
        task.execute();
    }

    /**
     * time is sent as given, with no unit conversion here.
     */
    public void saveMicrolectureNoExercise(long homeworkId, long studentUserId, int homeworkType, long time) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("homeworkId", homeworkId);
        bodyComm.put("studentUserId", studentUserId);
        bodyComm.put("homeworkType", homeworkType);
        bodyComm.put("time", time);

        String moJson = SessionParams.buildRequest("/hw/ml/s/micros/save", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<String>> task = new ApiRequest<ResponseResult<String>>(context, params, "/hw/ml/s/micros/save", R.id.save_microlecture_no_exercise, handler, new TypeReference<ResponseResult<String>>() {
        });
        task.execute();
    }

    /**
     * Runs without a loading indicator. The reply case may change AppConfig's server address,
     * domain and data domain.
     */
    public void getBaseInfo() {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("sysType", "3");
        String moJson = SessionParams.buildRequest("/bm/base/info", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<BaseInfoBean>> task = new ApiRequest<ResponseResult<BaseInfoBean>>(context, params, "/bm/base/info", R.id.getBaseInfo, handler, new TypeReference<ResponseResult<BaseInfoBean>>() {
        });
        task.setShowLoading(false);
        task.execute();
    }

    /**
     * Screen width and height are sent as given. The reply gives the start image and a hidden
     * flag.
     */
    public void getStartImage(int screenWidth, int screenHeight) {
        final Map<String, Object> body = new HashMap<String, Object>();
        body.put("sysType", "3");
        body.put("screenWidth", screenWidth);
        body.put("screenHeight", screenHeight);
        String moJson = SessionParams.buildRequest("/bm/startup/image", body, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<String>> task = new ApiRequest<ResponseResult<String>>(context, params, "/bm/startup/image", R.id.getStartImage, handler, new TypeReference<ResponseResult<String>>() {
        });
        task.setShowLoading(false);
        task.execute();
    }

    /**
     * A homeworkId of 0 is left out. homeworkNo goes out as "type". The answer list is serialized
     * with fastjson into a JSON string nested inside the body rather than sent as a nested object.
     */
    public void submitPictureBookHomework(String homeworkNo, long homeworkId, long studentUserId, int score, int time, ArrayList<PictureBookAnswerBean> data) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        if (homeworkId != 0) {
            bodyComm.put("homeworkId", homeworkId);
        }
        bodyComm.put("userId", AppConfig.lastSyncTime);
        bodyComm.put("type", homeworkNo);
        bodyComm.put("studentUserId", studentUserId);

        bodyComm.put("score", score);
        bodyComm.put("usedTime", time);
        bodyComm.put("answers", JSON.toJSONString(data));
        String moJson = SessionParams.buildRequest("/hw/pb/s/submit", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<SubmitResutBean>> task = new ApiRequest<ResponseResult<SubmitResutBean>>(context, params, "/hw/pb/s/submit", R.id.submitPictureBookHomework, handler, new TypeReference<ResponseResult<SubmitResutBean>>() {
        });
        task.execute();
    }

    /**
     * The answers are serialized the same way as in submitPictureBookHomework, but there is no
     * homework id, and the reply goes to onBookAnswersSubmitted.
     */
    public void submitPictureBookExercises(long studentUserId, long bookId, int score, int time, ArrayList<PictureBookAnswerBean> data) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("studentUserId", studentUserId);
        bodyComm.put("bookId", bookId);

        bodyComm.put("score", score);
        bodyComm.put("usedTime", time);
        bodyComm.put("answers", JSON.toJSONString(data));
        String moJson = SessionParams.buildRequest("/sl/pb/submit", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<SubmitResutBean>> task = new ApiRequest<ResponseResult<SubmitResutBean>>(context, params, "/sl/pb/submit", R.id.submitPictureBookExercises, handler, new TypeReference<ResponseResult<SubmitResutBean>>() {
        });
        task.execute();
    }

    /**
     * adId is sent under "adSource". handleMessage has no case for R.id.reportAdClick, so nothing
     * is reported back.
     */
    public void reportAdClick(int adId, String pId, String key) {
        HashMap<String, Object> bodyComm = new HashMap<>();
        bodyComm.put("adSource", adId);
        bodyComm.put("pid", pId);
        bodyComm.put("key", key);
        String moJson = SessionParams.buildRequest("/pc/ad/click", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<String>> task = new ApiRequest<ResponseResult<String>>(context, params, "/pc/ad/click", R.id.reportAdClick, handler, new TypeReference<ResponseResult<String>>() {
        });
        task.execute();
    }

    /**
     * userId is sent as "studentUserId" and adId as "advertiseId". The reply case does not call
     * the view.
     */
    public void clickAdsStat(long userId,long adId) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("studentUserId", userId);
        bodyComm.put("advertiseId", adId);

        String moJson = SessionParams.buildRequest("/bm/ads/click/stat", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<String>> task = new ApiRequest<ResponseResult<String>>(context, params, "/bm/ads/click/stat", R.id.adsClickStat, handler, new TypeReference<ResponseResult<String>>() {
        });
        task.execute();
    }

    /**
     * subjectId is sent under the key "subject".
     */
    public void getReportTermKnowledgeQuestions(long studentUserId, long reportIdTerm, long knowledgeId, String subjectId) {
        HashMap<String, Object> bodyComm = new HashMap<>();
        bodyComm.put("studentUserId", studentUserId);
        bodyComm.put("reportIdTerm", reportIdTerm);
        bodyComm.put("knowledgeId", knowledgeId);
        bodyComm.put("subject", subjectId);
        String moJson = SessionParams.buildRequest("/report/s/term/knowledge/questions", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        ApiRequest<ResponseResult<ExercisesBean>> task = new ApiRequest<ResponseResult<ExercisesBean>>(context, params, "/report/s/term/knowledge/questions", R.id.getReportTermKnowledgeQuestions, handler, new TypeReference<ResponseResult<ExercisesBean>>() {
        });
        task.execute();
    }
    /**
     * Unlike image uploads, the file is attached directly with no size check, no throttle, no
     * saving dialog and no pending count. fileName is sent only when non-empty, and audioTime goes
     * out as "extraInfo".
     */
    public void uploadAudioFile(int module,long studentUserId, String fileName,String audioTime,String pathName,boolean secondAttempt) {
        Map<String, Object> bodyComm = new HashMap<String, Object>();
        bodyComm.put("module", module);
        bodyComm.put("studentUserId", studentUserId);
        if (!TextUtils.isEmpty(fileName)) {
            bodyComm.put("fileName", fileName);
            AppHelper.noOpLog("devtag", "uploadAudioFile ^ " + fileName);
        }
        bodyComm.put("extraInfo", audioTime);

        String moJson = SessionParams.buildRequest("/bm/up/audio/fupload", bodyComm, context);
        RequestParams params = new RequestParams();
        params.addString("moJson", moJson);
        params.addFile("file", new File(pathName));
        ApiRequest<ResponseResult<AudioBean>> task = new ApiRequest<ResponseResult<AudioBean>>(context, params, "/bm/up/audio/fupload", R.id.uploadAudioFile, handler, new TypeReference<ResponseResult<AudioBean>>() {
        });
        task.setShowLoading(secondAttempt);
        task.execute();
    }

    /**
     * Posts to the UI thread, so it can be called from any thread, and the dialog appears only
     * after the posted Runnable runs.
     */
    private void showSavingDialog(final String loadingMsg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Activity is checked before the dialog is created and again just before show,
                // since it may start finishing in between.
                if (!((Activity) context).isFinishing()) {
                    Dialog dialog = dialogBuilder.createLoading(loadingMsg);
                    // isDestroyed exists only from API 17, which is why the check requires a level
                    // above JELLY_BEAN (16). Older devices rely on the isFinishing checks alone.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN
                            && ((Activity) context).isDestroyed()) {
                        return;
                    }
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                    // Shown only when the Activity is neither finishing nor, where checkable,
                    // destroyed.
                    dialog.show();
                }
            }
        });
    }

    /**
     * Turns a subject id list into slash-joined labels. It accepts either a JSON object, whose
     * keys are the ids, or a comma-separated string. Empty or null input returns "".
     */
    private String formatSubjects(String subjects) {
        if (TextUtils.isEmpty(subjects)) {
            return "";
        }
        String[] subjectArr;
        if (subjects.startsWith("{")) {
            // Only the keys of the parsed pairs are used; their values are ignored.
            ArrayList<JSONKeyValueBean> keyValueBeans = JsonParseUtils.parseKeyValueJson(subjects);
            subjectArr = new String[keyValueBeans.size()];
            for (int i = 0; i < keyValueBeans.size(); i++) {
                subjectArr[i] = keyValueBeans.get(i).getKey();
            }
            // An empty key list skips sorting and ends as "".
            if (subjectArr.length > 0) {
                Arrays.sort(subjectArr);
            }
        } else {
            subjectArr = subjects.split(",");
            // Sorting compares strings, so "10" would sort before "2". This does not matter for
            // the single-digit ids subjectPrefix recognises.
            Arrays.sort(subjectArr);
        }
        String subjectFormat = "";
        for (int i = 0; i < subjectArr.length; i++) {
            // Unknown ids add nothing. For example, "1,5" gives only the label for "1" followed by
            // its slash.
            subjectFormat += subjectPrefix(subjectArr[i]);
        }
        if (!TextUtils.isEmpty(subjectFormat)) {
            // Every non-empty result ends in "/", so cutting at the last slash removes just the
            // trailing one. "2,1" gives the label for "1", a slash, then the label for "2".
            subjectFormat = subjectFormat.substring(0, subjectFormat.lastIndexOf("/"));
        }
        return subjectFormat;
    }

    /**
     * Maps ids "1" to "4" to a one-character subject label followed by "/". Any other id, null
     * included, gives "", so it drops out of the joined text.
     */
    private String subjectPrefix(String subjectId) {
        if ("1".equals(subjectId)) {
            return "语/";
        }
        if ("2".equals(subjectId)) {
            return "数/";
        }
        if ("3".equals(subjectId)) {
            return "英/";
        }
        if ("4".equals(subjectId)) {
            return "科/";
        }
        return "";
    }

    /*
     * The requests above under the names some screens call them by.
     */
    public void unbindChild(String relation, long childUserId) {
        // Delegates with the same arguments, so the unBindChild reply case, with its toasts,
        // handles the result.
        unBindChild(relation, childUserId);
    }

    public void loadClassMembers(long classId) {
        // The teachers' subjects are reformatted before the view gets them, as in
        // getClassContactsNew.
        getClassContactsNew(classId);
    }

    public void loadData(long studentUserId) {
        // Only the SingSound login token is requested. The view hears back only when both token
        // and service code are non-empty.
        getSingSoundLoginToken(studentUserId);
    }

    public void loadVipTicket(long studentUserId, long userTicketId) {
        // Same arguments in the same order, so the reply arrives through onVipExperienceService.
        vipExperienceService(studentUserId, userTicketId);
    }
}
