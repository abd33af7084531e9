/*
 * Sends the parent app's homework, self-study, parent-school and VIP requests to the server and
 * routes each reply back to an IHomeworkView. The request methods pack their fields into a map and
 * turn it into one "moJson" body parameter with JsonBuildUtils.getConsMapJson for their URL path.
 * Each then posts through an HttpNewUtils built with the shared handler, a resource id and a
 * TypeReference for the reply. handleMessage switches on msg.what, casts msg.obj to the
 * ResponseResult type matching that id, and calls the view. Result 1 hands over the data; other
 * codes toast the server message, call a failure method, pass null or do nothing. Three methods
 * share a 3-second repeat guard kept under fixed preference keys, and image uploads show a loading
 * dialog that reply handling dismisses.
 */
package com.up360.parents.android.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.bugtags.library.Bugtags;
import com.lidroid.xutils.http.RequestParams;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.bean.AnswerBean;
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
import com.up360.parents.android.bean.HomeworkObejctBean;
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
import com.up360.parents.android.bean.OralCalcAnswerBean;
import com.up360.parents.android.bean.OralCalcExerciseBookBean;
import com.up360.parents.android.bean.ParentSchoolBannerBean;
import com.up360.parents.android.bean.PictureBean;
import com.up360.parents.android.bean.PictureBookBean;
import com.up360.parents.android.bean.PictureBookIndexBean;
import com.up360.parents.android.bean.PictureBookSeriesBean;
import com.up360.parents.android.bean.ReadHomeworkScorePageBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.ScoreCacheBean;
import com.up360.parents.android.bean.StatusBean;
import com.up360.parents.android.bean.StudyStateContentBean;
import com.up360.parents.android.bean.VipOrderBean;
import com.up360.parents.android.utils.FileUtil;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.LogUtil;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.UPImageFactory;
import com.up360.parents.android.utils.UPUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Presenter that only sends requests from its public methods and only talks to the view from
 * handleMessage. None of the request methods call iHomeworkView directly, so every outcome the
 * view sees, success or failure, comes through the switch below under the id the request was built
 * with.
 */
public class HomeworkPresenterImpl extends BasePresenter {
    /**
     * Used to build every request, to show toasts and, for image uploads and their replies, cast
     * to Activity. For uploadImageFile and the uploadHomeworkPicture and uploadImageFile replies
     * it must be an Activity, or the cast throws ClassCastException.
     */
    private Context context;
    /**
     * Receives every callback from handleMessage. Depending on the case, a failure reaches it as
     * null data, as false, as a dedicated failure method or not at all, so each view method's null
     * handling has to match its case below.
     */
    private IHomeworkView iHomeworkView;
    //不做频发提交
    private int repeatTime;
    /**
     * One dialog builder per presenter. uploadImageFile creates its loading dialog from it, and
     * both image-upload reply cases call its dimiss, so every image upload made through this
     * presenter goes through the same builder.
     */
    private CustomDialog.Builder builder;

    /**
     * Passes the context to the superclass first; handler, sharedPreferencesUtils and mSPU, used
     * by the request methods, are not declared here and come from the superclass chain, so they
     * are only ready after this call.
     */
    public HomeworkPresenterImpl(Context context, IHomeworkView iHomeworkView) {
        super(context);
        this.context = context;
        this.iHomeworkView = iHomeworkView;
        // Three seconds. With a last accepted call stored at 10 000 ms, a call at 12 500 ms is
        // dropped (difference 2 500) and one at 13 000 ms is sent (difference 3 000, which meets
        // the >= test).
        repeatTime = 3000;
        builder = new CustomDialog.Builder(context);
    }

    /**
     * Runs once per reply. msg.what is the id given to HttpNewUtils and msg.obj is cast unchecked
     * to the ResponseResult type of that id's request. An id's case and its request's
     * TypeReference must therefore agree, or a ClassCastException appears when the data reaches
     * the typed view method. Ids not listed here fall through with no effect.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Cases written without braces share one scope for their locals, which is why they use
        // distinct names such as result1 to result51. A new unbraced case needs a fresh name,
        // while braced cases may reuse a name such as result10.
        switch (msg.what) {
            // Every reply reaches the view. Code 1 gives the list, 100 calls onResponseError with
            // this id, and any other code toasts the message unless it equals the empty string and
            // then calls setFaild.
            case R.id.getHomeworkListUnfinish: {
                ResponseResult<ArrayList<HomeworkBean>> result = (ResponseResult<ArrayList<HomeworkBean>>) msg
                        .obj;
                if (result.getResult() == 1) {
                    iHomeworkView.setHomeworkUnfinish(result.getData());
                } else if (result.getResult() == 100) {
                    iHomeworkView.onResponseError(R.id.getHomeworkListUnfinish);
                } else {
                    if (!"".equals(result.getMsg())) {
                        ToastUtil.show(context, result.getMsg());
                    }
                    iHomeworkView.setFaild();
                }
                break;
            }

            // Unlike the unfinished list, a failure other than 100 reaches the user only as a
            // toast, and only when the code is 0 and the message is not the empty string; any
            // other code leaves the view without a callback.
            case R.id.getHomeworkListOverdue: {
                ResponseResult<HomeworkListBean> result = (ResponseResult<HomeworkListBean>) msg
                        .obj;
                if (result.getResult() == 1) {
                    iHomeworkView.setHomeworkOverdue(result.getData());
                } else if (result.getResult() == 100) {
                    iHomeworkView.onResponseError(R.id.getHomeworkListOverdue);
                } else if (result.getResult() == 0 && !"".equals(result.getMsg())) {
                    ToastUtil.show(context, result.getMsg());
                }
                break;
            }

            // Handled the same way as the overdue page, with setHomeworkFinish on success and
            // onResponseError with this id on 100.
            case R.id.getHomeworkListFinish: {
                ResponseResult<HomeworkListBean> result = (ResponseResult<HomeworkListBean>) msg
                        .obj;
                if (result.getResult() == 1) {
                    iHomeworkView.setHomeworkFinish(result.getData());
                } else if (result.getResult() == 100) {
                    iHomeworkView.onResponseError(R.id.getHomeworkListFinish);
                } else if (result.getResult() == 0 && !"".equals(result.getMsg())) {
                    ToastUtil.show(context, result.getMsg());
                }
                break;
            }

            // The view always hears back: any code other than 1 passes null, so
            // setHomeworkFinishDetail must accept null. The toast follows only when the message is
            // not the empty string.
            case R.id.getHomeworkFinishDetail: {
                ResponseResult<HomeworkBean> result = (ResponseResult<HomeworkBean>) msg
                        .obj;
                if (result.getResult() == 1) {
                    iHomeworkView.setHomeworkFinishDetail(result.getData());
                } else {
                    iHomeworkView.setHomeworkFinishDetail(null);
                    if (!"".equals(result.getMsg())) {
                        ToastUtil.show(context, result.getMsg());
                    }
                }
                break;
            }
            // Only codes 1 and 0 are handled. Code 0 toasts a message that is not the empty string
            // and then calls setHomeworkCommitFail; any other code gets no callback.
            case R.id.commitHommework: {
                ResponseResult<NormalBean> result = (ResponseResult<NormalBean>) msg
                        .obj;
                if (result.getResult() == 1) {
                    iHomeworkView.setHomeworkCommit(result.getData());
                } else if (result.getResult() == 0) {
                    if (!result.getMsg().equals("")) {
                        ToastUtil.show(context, result.getMsg());
                    }
                    iHomeworkView.setHomeworkCommitFail();
                }
                break;
            }
            // Success passes only the URL taken from HomeworkAudioBean to setUploadSoundRecord,
            // not the whole bean. Code 0 toasts and calls setFaild.
            case R.id.uploadHomeworkSoundRecord: {
                ResponseResult<HomeworkAudioBean> result = (ResponseResult<HomeworkAudioBean>) msg
                        .obj;
                if (result.getResult() == 1) {
                    HomeworkAudioBean data = result.getData();
                    iHomeworkView.setUploadSoundRecord(data.getUrl());
                } else if (result.getResult() == 0) {
                    if (!result.getMsg().equals("")) {
                        ToastUtil.show(context, result.getMsg());
                    }
                    iHomeworkView.setFaild();
                }
                break;
            }

            // Handled like the recording upload but with PictureBean's URL. After any code the
            // builder's dialog is dismissed unless the Activity is finishing, which needs context
            // to be an Activity.
            case R.id.uploadHomeworkPicture: {
                ResponseResult<PictureBean> result = (ResponseResult<PictureBean>) msg
                        .obj;
                if (result.getResult() == 1) {
                    PictureBean pictureBean = result.getData();
                    iHomeworkView.setUploadPicture(pictureBean.getUrl());
                } else if (result.getResult() == 0) {
                    if (!result.getMsg().equals("")) {
                        ToastUtil.show(context, result.getMsg());
                    }
                    iHomeworkView.setFaild();
                }

                if (!((Activity) context).isFinishing()) {
                    builder.dimiss();
                }
                break;
            }


            // Code 0 calls setFaild before the toast, so the view is told of the failure even when
            // the message is empty; codes other than 1 and 0 get no callback.
            case R.id.getHomeworkSpokenDetail: {
                ResponseResult<HomeworkBean> result = (ResponseResult<HomeworkBean>) msg
                        .obj;
                if (result.getResult() == 1) {
                    iHomeworkView.setHomeworkSpokenDetail(result.getData());
                } else if (result.getResult() == 0) {
                    iHomeworkView.setFaild();
                    if (!result.getMsg().equals("")) {
                        ToastUtil.show(context, result.getMsg());
                    }
                }
                break;
            }
            // On code 0 a non-empty message is toasted. Only when the message is empty is a
            // non-empty test message logged under "homework_debug" and sent to Bugtags as a
            // Throwable. The view gets no callback on 0, while 100 calls onErrorResponse.
            case R.id.uploadHomeworkSpokenVoice: {
                ResponseResult<HomeworkAudioBean> result = (ResponseResult<HomeworkAudioBean>) msg
                        .obj;
                if (result.getResult() == 1) {
                    iHomeworkView.setUploadVoice(result.getData());
                } else if (result.getResult() == 0) {
                    if (!TextUtils.isEmpty(result.getMsg())) {
                        ToastUtil.show(context, result.getMsg());
                    } else if (!TextUtils.isEmpty(result.getTestMsg())) {
                        LogUtil.e("homework_debug","uploadHomeworkSpokenVoice exception " + result.getTestMsg());
                        Bugtags.sendException(new Throwable("uploadHomeworkSpokenVoice exception " + result.getTestMsg()));
                    }
                } else if (result.getResult() == 100) {
                    iHomeworkView.onErrorResponse();
                }
                break;
            }
            // Codes 0 and 100 both end in onErrorResponse, code 0 first toasting a message that is
            // not the empty string; other codes get no callback.
            case R.id.homeworkSpokenCommit: {
                ResponseResult<String> result = (ResponseResult<String>) msg
                        .obj;
                if (result.getResult() == 1) {
                    iHomeworkView.setHomeworkCommit();
                } else if (result.getResult() == 0) {
                    if (!result.getMsg().equals("")) {
                        ToastUtil.show(context, result.getMsg());
                    }
                    iHomeworkView.onErrorResponse();
                } else if (result.getResult() == 100) {
                    iHomeworkView.onErrorResponse();
                }
                break;
            }
            // Only success is reported. A failed save of the word and sentence score gets no
            // callback and no toast.
            case R.id.homeworkSpokenEnglishSubmitScore: {
                ResponseResult<String> result = (ResponseResult<String>) msg.obj;
                if (result.getResult() == 1) {
                    iHomeworkView.onHomeworkSubmitScoreSuccess();
                }
                break;
            }

            // The read homework detail, hand-in, score and audio upload cases below act only on
            // code 1; a failure gets no callback, so the view must not wait on one.
            case R.id.getReadHomeworkDetail: {
                ResponseResult<HomeworkBean> result = (ResponseResult<HomeworkBean>) msg.obj;
                if (result.getResult() == 1) {
                    iHomeworkView.onGetReadHomework(result.getData());
                }
                break;
            }
            case R.id.submitReadHomework: {
                ResponseResult<NormalBean> result = (ResponseResult<NormalBean>) msg.obj;
                if (result.getResult() == 1) {
                    iHomeworkView.onSubmitReadHomework(result.getData());
                }
                break;
            }
            // success hands PictureBean to onUploadImage. Whatever the code, builder.dimiss() runs
            // if the Activity is not finishing. uploadImageFile sends one request per file under
            // this id, so with three files this case runs three times.
            case R.id.uploadImageFile: {
                ResponseResult<PictureBean> result = (ResponseResult<PictureBean>) msg.obj;
                if (result.getResult() == 1) {
                    iHomeworkView.onUploadImage(result.getData());
                }
                if (!((Activity) context).isFinishing()) {
                    builder.dimiss();
                }
                break;
            }
            case R.id.uploadAudioFile: {
                ResponseResult<AudioBean> result = (ResponseResult<AudioBean>) msg.obj;
                if (result.getResult() == 1) {
                    iHomeworkView.onUploadAudio(result.getData());
                }
                break;
            }
            // The view always gets onSaveReadHomeworkScore: the bean on code 1 and null for any
            // other code.
            case R.id.saveReadHomeworkScore: {
                ResponseResult<NormalBean> result = (ResponseResult<NormalBean>) msg.obj;
                if (result.getResult() == 1) {
                    iHomeworkView.onSaveReadHomeworkScore(result.getData());
                } else {
                    iHomeworkView.onSaveReadHomeworkScore(null);
                }
                break;
            }
            case R.id.getReadHomeworkScore: {
                ResponseResult<ReadHomeworkScorePageBean> result = (ResponseResult<ReadHomeworkScorePageBean>) msg.obj;
                if (result.getResult() == 1) {
                    iHomeworkView.onGetReadHomeworkScore(result.getData());
                }
                break;
            }
            case R.id.rescoreSpokenEnglishAudio: {
                ResponseResult<String> result = (ResponseResult<String>) msg.obj;
                result.getResult();
                break;
            }

            // Only success reaches onGetEnglishHomeworkSubmitSuccess; failures are silent.
            case R.id.getEnglishHomeworkSubmit: {
                ResponseResult<String> result = (ResponseResult<String>) msg
                        .obj;
                if (result.getResult() == 1) {
                    iHomeworkView.onGetEnglishHomeworkSubmitSuccess();
                }
                break;
            }
            // Code 1 gives the scores to setPraixsScore, 0 toasts a message that is not the empty
            // string, and 100 calls onErrorResponse. This unbraced case's local is named result,
            // so later unbraced cases number theirs.
            case R.id.getHomeworkSpokenPraxisScore:
                ResponseResult<HomeworkPraxisScoreBeans> result = (ResponseResult<HomeworkPraxisScoreBeans>) msg
                        .obj;
                if (result.getResult() == 1) {
                    iHomeworkView
                            .setPraixsScore(result.getData());
                } else if (result.getResult() == 0) {
                    if (!result.getMsg().equals("")) {
                        ToastUtil.show(context, result.getMsg());
                    }
                } else if (result.getResult() == 100) {
                    iHomeworkView.onErrorResponse();
                }
                break;
            // Only codes 1 and 0 are handled, and code 0 only toasts; the view gets no failure
            // callback.
            case R.id.homeworkSpokenChineseDetail:
                ResponseResult<HomeworkBean> result1 = (ResponseResult<HomeworkBean>) msg
                        .obj;
                if (result1.getResult() == 1) {
                    iHomeworkView.setHomeworkSpokenChineseDetailSuccess(result1.getData());
                } else if (result1.getResult() == 0) {
                    if (!result1.getMsg().equals("")) {
                        ToastUtil.show(context, result1.getMsg());
                    }
                }
                break;
            // Every outcome other than success reaches onChineseSpokenCommitErrorResponse, except
            // code 0 with an empty message, which gets no callback. Code 0 does not toast here,
            // unlike the other spoken cases.
            case R.id.homeworkSpokenChineseCommit:
                ResponseResult<String> result2 = (ResponseResult<String>) msg
                        .obj;
                if (result2.getResult() == 1) {
                    iHomeworkView.setChineseHomeworkCommit();
                } else if (result2.getResult() == 0) {
                    if (!result2.getMsg().equals("")) {
                        iHomeworkView.onChineseSpokenCommitErrorResponse();
                    }
                } else if (result2.getResult() == 100) {
                    iHomeworkView.onChineseSpokenCommitErrorResponse();
                } else {
                    iHomeworkView.onChineseSpokenCommitErrorResponse();
                }
                break;
            // Code 0 toasts a message that is not the empty string, 100 calls
            // onChineseSpokenErrorResponse, and other codes get no callback.
            case R.id.uploadHomeworkSpokenChineseVoice:
                ResponseResult<HomeworkChineseAudioBean> result3 = (ResponseResult<HomeworkChineseAudioBean>) msg
                        .obj;
                if (result3.getResult() == 1) {
                    iHomeworkView.setUploadChineseVoice(result3.getData());
                } else if (result3.getResult() == 0) {
                    if (!result3.getMsg().equals("")) {
                        ToastUtil.show(context, result3.getMsg());
                    }
                } else if (result3.getResult() == 100) {
                    iHomeworkView.onChineseSpokenErrorResponse();
                }
                break;
            // Only codes 1 and 0 are handled, code 0 only by a toast.
            case R.id.homeworkSpokenChineseReadScore:
                ResponseResult<HomeworkChineseReadScoreBean> result4 = (ResponseResult<HomeworkChineseReadScoreBean>) msg
                        .obj;
                if (result4.getResult() == 1) {
                    iHomeworkView.setChineseReadScore(result4.getData());
                } else if (result4.getResult() == 0) {
                    if (!result4.getMsg().equals("")) {
                        ToastUtil.show(context, result4.getMsg());
                    }
                }
                break;
            // Any code other than 1 ends in onGetHomeworkDetailFailed, code 0 toasting first, so
            // the view always hears back; the same failure method serves the oral calculation and
            // picture book homework details.
            case R.id.getHomeworkOfflineDetail:
                ResponseResult<HomeworkBean> result5 = (ResponseResult<HomeworkBean>) msg.obj;
                if (result5.getResult() == 1) {
                    iHomeworkView.onGetHomeworkOfflineDetailSuccess(result5.getData());
                } else if (result5.getResult() == 0) {
                    if (!result5.getMsg().equals("")) {
                        ToastUtil.show(context, result5.getMsg());
                    }
                    iHomeworkView.onGetHomeworkDetailFailed();
                } else {
                    iHomeworkView.onGetHomeworkDetailFailed();
                }
                break;
            // Handled like the offline detail, with setHomeworkOralCalculationDetailSuccess on
            // success and onGetHomeworkDetailFailed for every other code.
            case R.id.getHomeworkOralCalculationDetail:
                ResponseResult<HomeworkBean> result6 = (ResponseResult<HomeworkBean>) msg.obj;
                if (result6.getResult() == 1) {
                    iHomeworkView.setHomeworkOralCalculationDetailSuccess(result6.getData());
                } else if (result6.getResult() == 0) {
                    if (!result6.getMsg().equals("")) {
                        ToastUtil.show(context, result6.getMsg());
                    }
                    iHomeworkView.onGetHomeworkDetailFailed();
                } else {
                    iHomeworkView.onGetHomeworkDetailFailed();
                }
                break;

            // Code 0 toasts a message that is not the empty string; the view gets no failure
            // callback for the exercise book.
            case R.id.getOralCalcExerciseBook:
                ResponseResult<OralCalcExerciseBookBean> result7 = (ResponseResult<OralCalcExerciseBookBean>) msg.obj;
                if (result7.getResult() == 1) {
                    iHomeworkView.onGetOralCalcExerciseBook(result7.getData());
                } else if (result7.getResult() == 0) {
                    if (!result7.getMsg().equals("")) {
                        ToastUtil.show(context, result7.getMsg());
                    }
                }
                break;
            // Success calls onOralCalcHomeworkCommitSuccess; code 0 only toasts, other codes are
            // silent.
            case R.id.submitOralCalcHomework:
                ResponseResult<String> result8 = (ResponseResult<String>) msg.obj;
                if (result8.getResult() == 1) {
                    iHomeworkView.onOralCalcHomeworkCommitSuccess();
                } else if (result8.getResult() == 0) {
                    if (!result8.getMsg().equals("")) {
                        ToastUtil.show(context, result8.getMsg());
                    }
                }
                break;
            // This and the math olympiad reward, lessons, lesson detail and lesson score cases act
            // only on code 1; a failure leaves the view without a callback.
            case R.id.getMathOlympiadReport:
                ResponseResult<MathOlympiadReportBean> result9 = (ResponseResult<MathOlympiadReportBean>) msg.obj;
                if (result9.getResult() == 1) {
                    iHomeworkView.onGetMathOlympiadReport(result9.getData());
                }
                break;
            case R.id.getMathOlympiadReward: {
                ResponseResult<StatusBean> result10 = (ResponseResult<StatusBean>) msg.obj;
                if (result10.getResult() == 1) {
                    iHomeworkView.onGetMathOlympiadAward(result10.getData());
                }
                break;
            }
            case R.id.getMathOlympiadLessons:
                ResponseResult<MathOlympiadUnitsBean> result11 = (ResponseResult<MathOlympiadUnitsBean>) msg.obj;
                if (result11.getResult() == 1) {
                    iHomeworkView.onGetMathOlympiadGradeLessons(result11.getData());
                }
                break;
            case R.id.getMathOlympiadLessonDetail:
                ResponseResult<MathOlympiadLessonBean> result12 = (ResponseResult<MathOlympiadLessonBean>) msg.obj;
                if (result12.getResult() == 1) {
                    iHomeworkView.onGetMathOlympiadLessonDetail(result12.getData());
                }
                break;
            case R.id.getMathOlympiadLessonScore:
                ResponseResult<MathOlympiadScoreBean> result13 = (ResponseResult<MathOlympiadScoreBean>) msg.obj;
                if (result13.getResult() == 1) {
                    iHomeworkView.onGetMathOlympiadScoreDetail(result13.getData());
                }
                break;
            // Every code other than 1, including 0 and 100, goes to onEnglishIflytekScoreError, so
            // the view always hears back about a saved score.
            case R.id.getEnglishHomeworkSaveScore:
                ResponseResult<EnglishFollowReadSentenceBean> result14 = (ResponseResult<EnglishFollowReadSentenceBean>) msg.obj;
                if (result14.getResult() == 1) {
                    iHomeworkView.onGetEnglishHomeworkSaveScore(result14.getData());
                } else {
                    iHomeworkView.onEnglishIflytekScoreError();
                }
                break;
            // The view gets true only for code 1 and false for every other code.
            case R.id.reportEvent: {
                ResponseResult<String> result16 = (ResponseResult<String>) msg.obj;
                if (result16.getResult() == 1) {
                    iHomeworkView.reportEvent(true);
                } else {
                    iHomeworkView.reportEvent(false);
                }
                break;
            }

            // Same as reportEvent: true only for code 1, false otherwise.
            case R.id.buyEventReport: {
                ResponseResult<String> result17 = (ResponseResult<String>) msg.obj;
                if (result17.getResult() == 1) {
                    iHomeworkView.onBuyEventReport(true);
                } else {
                    iHomeworkView.onBuyEventReport(false);
                }
                break;
            }

            // Only success reaches onGetHomeworkAds.
            case R.id.getHomeworkAds: {
                ResponseResult<HomeworkAdsBean> result18 = (ResponseResult<HomeworkAdsBean>) msg.obj;
                if (result18.getResult() == 1) {
                    iHomeworkView.onGetHomeworkAds(result18.getData());
                }
                break;
            }
            // The VIP cases down to the service list share one pattern: the data on code 1 and
            // null for any other code, so each of these view methods must handle null.
            case R.id.getVipDetailN: {
                ResponseResult<NVIPServiceDetailBean> result19 = (ResponseResult<NVIPServiceDetailBean>) msg.obj;
                if (result19.getResult() == 1) {
                    iHomeworkView.onGetNVipServiceDetail(result19.getData());
                } else {
                    iHomeworkView.onGetNVipServiceDetail(null);
                }
                break;
            }
            case R.id.createVipOrderN: {
                ResponseResult<VipOrderBean> result20 = (ResponseResult<VipOrderBean>) msg.obj;
                if (result20.getResult() == 1) {
                    iHomeworkView.onCreateNVipOrder(result20.getData());
                } else {
                    iHomeworkView.onCreateNVipOrder(null);
                }
                break;
            }
            case R.id.calculationOrderN: {
                ResponseResult<NVIPCalculationBean> result10 = (ResponseResult<NVIPCalculationBean>) msg.obj;
                if (result10.getResult() == 1) {
                    iHomeworkView.onNVipCalculationOrder(result10.getData());
                } else {
                    iHomeworkView.onNVipCalculationOrder(null);
                }
                break;
            }
            case R.id.getVipPayRemindN: {
                ResponseResult<NVIPPayRemindBean> result10 = (ResponseResult<NVIPPayRemindBean>) msg.obj;
                if (result10.getResult() == 1) {
                    iHomeworkView.onGetNVipPayRemind(result10.getData());
                } else {
                    iHomeworkView.onGetNVipPayRemind(null);
                }
                break;
            }
            case R.id.getVipCouponN: {
                ResponseResult<NVIPCouponsBean> result10 = (ResponseResult<NVIPCouponsBean>) msg.obj;
                if (result10.getResult() == 1) {
                    iHomeworkView.onGetNVipCouponList(result10.getData());
                } else {
                    iHomeworkView.onGetNVipCouponList(null);
                }
                break;
            }
            case R.id.getVipPrivilegeN: {
                ResponseResult<NVIPPrivilegesBean> result10 = (ResponseResult<NVIPPrivilegesBean>) msg.obj;
                if (result10.getResult() == 1) {
                    iHomeworkView.onGetNVipPrivilegeList(result10.getData());
                } else {
                    iHomeworkView.onGetNVipPrivilegeList(null);
                }
                break;
            }
            case R.id.getVipMaxCouponN: {
                ResponseResult<NVIPMaxCoupon> result10 = (ResponseResult<NVIPMaxCoupon>) msg.obj;
                if (result10.getResult() == 1) {
                    iHomeworkView.onGetNVipMaxCoupon(result10.getData());
                } else {
                    iHomeworkView.onGetNVipMaxCoupon(null);
                }
                break;
            }
            case R.id.getVipServiceListN: {
                ResponseResult<NVipServiceBean> result10 = (ResponseResult<NVipServiceBean>) msg.obj;
                if (result10.getResult() == 1) {
                    iHomeworkView.onGetNVipServiceList(result10.getData());
                } else {
                    iHomeworkView.onGetNVipServiceList(null);
                }
                break;
            }
            // The character and picture book cases below either pass the data or null, or pass
            // true or false for code 1 or not, so the view always gets a callback.
            case R.id.submitSingleCharacterStudy:
                ResponseResult<String> result23 = (ResponseResult<String>) msg.obj;
                if (result23.getResult() == 1) {
                    iHomeworkView.onSubmitCharacterStudyedOnHomework(true);
                } else {
                    iHomeworkView.onSubmitCharacterStudyedOnHomework(false);
                }
                break;
            case R.id.getMicrolectureHomeworkDetail:
                ResponseResult<HomeworkBean> result24 = (ResponseResult<HomeworkBean>) msg.obj;
                if (result24.getResult() == 1) {
                    iHomeworkView.onGetMicrolectureHomework(result24.getData());
                } else {
                    iHomeworkView.onGetMicrolectureHomework(null);
                }
                break;
            case R.id.getCharacterHomeworkDetail:
                ResponseResult<HomeworkBean> result25 = (ResponseResult<HomeworkBean>) msg.obj;
                if (result25.getResult() == 1) {
                    iHomeworkView.onGetCharacterHomework(result25.getData());
                } else {
                    iHomeworkView.onGetCharacterHomework(null);
                }
                break;
            case R.id.cancelCollectCharacter:
                ResponseResult<String> result26 = (ResponseResult<String>) msg.obj;
                if (result26.getResult() == 1) {
                    iHomeworkView.onCancelCollectCharacter(true);
                } else {
                    iHomeworkView.onCancelCollectCharacter(false);
                }
                break;
            case R.id.collectCharacter:
                ResponseResult<String> result27 = (ResponseResult<String>) msg.obj;
                if (result27.getResult() == 1) {
                    iHomeworkView.onCollectedCharacter(true);
                } else {
                    iHomeworkView.onCollectedCharacter(false);
                }
                break;
            case R.id.searchCharacter:
                ResponseResult<CharacterBookBean> result28 = (ResponseResult<CharacterBookBean>) msg.obj;
                if (result28.getResult() == 1) {
                    iHomeworkView.onSearchCharacter(result28.getData());
                } else {
                    iHomeworkView.onSearchCharacter(null);
                }
                break;
            case R.id.getCharacterBook:
                ResponseResult<CharacterBookBean> result29 = (ResponseResult<CharacterBookBean>) msg.obj;
                if (result29.getResult() == 1) {
                    iHomeworkView.onGetCharacterBook(result29.getData());
                } else {
                    iHomeworkView.onGetCharacterBook(null);
                }
                break;
            case R.id.getStudyedCharacter:
                ResponseResult<CharacterStudyedBean> result30 = (ResponseResult<CharacterStudyedBean>) msg.obj;
                if (result30.getResult() == 1) {
                    iHomeworkView.onGetStudyedCharacter(result30.getData());
                } else {
                    iHomeworkView.onGetStudyedCharacter(null);
                }
                break;
            case R.id.getAllCharacters:
                ResponseResult<CharacterAllBean> result31 = (ResponseResult<CharacterAllBean>) msg.obj;
                if (result31.getResult() == 1) {
                    iHomeworkView.onGetAllChracter(result31.getData());
                } else {
                    iHomeworkView.onGetAllChracter(null);
                }
                break;
            // Only code 0 calls onGetClickListenReadUnitFailed; code 100 or any other code gets no
            // callback.
            case R.id.getEnglishBarClickListenRead:
                ResponseResult<EnglishBarClickListenReadBean> result32 = (ResponseResult<EnglishBarClickListenReadBean>) msg.obj;
                if (result32.getResult() == 1) {
                    iHomeworkView.onGetClickListenReadUnitSuccess(result32.getData());
                } else {
                    if (result32.getResult() == 0) {
                        iHomeworkView.onGetClickListenReadUnitFailed();
                    }
                }
                break;
            // A failure reaches the user only as a toast, when the code is 0 and the message is
            // not the empty string.
            case R.id.getWrongQuestionState:
                ResponseResult<StudyStateContentBean> result34 = (ResponseResult<StudyStateContentBean>) msg.obj;
                if (result34.getResult() == 1) {
                    iHomeworkView.onGetWrongQuestionState(result34.getData());
                } else {
                    if (result34.getResult() == 0 && !result34.getMsg().equals("")) {
                        ToastUtil.show(context, result34.getMsg());

                    }
                }
                break;

            // The self-study character cases below pass the data on code 1 and null otherwise, and
            // the submit case passes true or false.
            case R.id.getAutoCharacterIndex: {
                ResponseResult<CharacterIndexBean> result35 = (ResponseResult<CharacterIndexBean>) msg.obj;
                if (result35.getResult() == 1) {
                    iHomeworkView.onGetCharacterIndex(result35.getData());
                } else {
                    iHomeworkView.onGetCharacterIndex(null);
                }
                break;
            }
            case R.id.getAutoCharacterMaterial: {
                ResponseResult<CharacterMaterialBean> result36 = (ResponseResult<CharacterMaterialBean>) msg.obj;
                if (result36.getResult() == 1) {
                    iHomeworkView.onGetCharcterMaterial(result36.getData());
                } else {
                    iHomeworkView.onGetCharcterMaterial(null);
                }
                break;
            }
            case R.id.getAutoCharacterLessonDetail: {
                ResponseResult<CharacterLessonDetailBean> result37 = (ResponseResult<CharacterLessonDetailBean>) msg.obj;
                if (result37.getResult() == 1) {
                    iHomeworkView.onGetCharacterLessonDetail(result37.getData());
                } else {
                    iHomeworkView.onGetCharacterLessonDetail(null);
                }
                break;
            }
            case R.id.getAutoSingleCharacterDetail: {
                ResponseResult<CharacterSingleDetailBean> result38 = (ResponseResult<CharacterSingleDetailBean>) msg.obj;
                if (result38.getResult() == 1) {
                    iHomeworkView.onGetCharacterDetail4Auto(result38.getData());
                } else {
                    iHomeworkView.onGetCharacterDetail4Auto(null);
                }
                break;
            }
            case R.id.getAutoAllPinyinCharacter: {
                ResponseResult<CharacterPinyinDetailBean> result38 = (ResponseResult<CharacterPinyinDetailBean>) msg.obj;
                if (result38.getResult() == 1) {
                    iHomeworkView.onGetSinglePinyiDetail4Auto(result38.getData());
                } else {
                    iHomeworkView.onGetSinglePinyiDetail4Auto(null);
                }
                break;
            }
            case R.id.submitAutoSingleCharacterStudy: {
                ResponseResult<String> result39 = (ResponseResult<String>) msg.obj;
                if (result39.getResult() == 1) {
                    iHomeworkView.onSubmitCharacterStudyed4Auto(true);
                } else {
                    iHomeworkView.onSubmitCharacterStudyed4Auto(false);
                }
                break;
            }
            // The braced cases above keep their result38 and result39 inside their own blocks, so
            // this unbraced case and the next can declare the same names.
            case R.id.getSingleCharacterDetail:
                ResponseResult<CharacterSingleDetailBean> result38 = (ResponseResult<CharacterSingleDetailBean>) msg.obj;
                if (result38.getResult() == 1) {
                    iHomeworkView.onGetSingleCharacterDetail(result38.getData());
                } else {
                    iHomeworkView.onGetSingleCharacterDetail(null);
                }
                break;
            case R.id.getCharacterAllPinyinDetail:
                ResponseResult<CharacterPinyinDetailBean> result39 = (ResponseResult<CharacterPinyinDetailBean>) msg.obj;
                if (result39.getResult() == 1) {
                    iHomeworkView.onGetSinglePinyinDetail(result39.getData());
                } else {
                    iHomeworkView.onGetSinglePinyinDetail(null);
                }
                break;
            case R.id.getPictureIndex:
                ResponseResult<PictureBookIndexBean> result40 = (ResponseResult<PictureBookIndexBean>) msg.obj;
                if (result40.getResult() == 1) {
                    iHomeworkView.onGetPictureBookIndex(result40.getData());
                } else {
                    iHomeworkView.onGetPictureBookIndex(null);
                }
                break;
            case R.id.getPictureSeries:
                ResponseResult<PictureBookSeriesBean> result41 = (ResponseResult<PictureBookSeriesBean>) msg.obj;
                if (result41.getResult() == 1) {
                    iHomeworkView.onGetPictureBookSeries(result41.getData());
                } else {
                    iHomeworkView.onGetPictureBookSeries(null);
                }
                break;
            case R.id.getPictureDetail4Auto:
                ResponseResult<PictureBookBean> result42 = (ResponseResult<PictureBookBean>) msg.obj;
                if (result42.getResult() == 1) {
                    iHomeworkView.onGetPictureBookDetail4Auto(result42.getData());
                } else {
                    iHomeworkView.onGetPictureBookDetail4Auto(null);
                }
                break;

            case R.id.getPictureBookDetail4Homework:
                ResponseResult<PictureBookBean> result43 = (ResponseResult<PictureBookBean>) msg.obj;
                if (result43.getResult() == 1) {
                    iHomeworkView.onGetPictureBookDetail4Homework(result43.getData());
                } else {
                    iHomeworkView.onGetPictureBookDetail4Homework(null);
                }
                break;
            // Unlike the other picture book cases, a failure does not pass null; it calls
            // onGetHomeworkDetailFailed, shared with the offline and oral calculation details.
            case R.id.getPictureBookHomeworkDetail:
                ResponseResult<HomeworkBean> result44 = (ResponseResult<HomeworkBean>) msg.obj;
                if (result44.getResult() == 1) {
                    iHomeworkView.onGetPictureBookHomeworkDetail(result44.getData());
                } else {
                    iHomeworkView.onGetHomeworkDetailFailed();
                }
                break;
            // Both submitPictureBookReadTime overloads answer under this id. Success calls
            // onSubmitPictureBookReadTime with no argument, so the view cannot tell from the reply
            // which one was sent.
            case R.id.submitPictureReadTime:
                ResponseResult<String> result45 = (ResponseResult<String>) msg.obj;
                if (result45.getResult() == 1) {
                    iHomeworkView.onSubmitPictureBookReadTime();
                }
                break;

            // The parent-school cases pass the data or null, and true or false for the share count
            // and favourites.
            case R.id.getParentSchoolBanner:
                ResponseResult<ParentSchoolBannerBean> result46 = (ResponseResult<ParentSchoolBannerBean>) msg.obj;
                if (result46.getResult() == 1) {
                    iHomeworkView.onGetParentSchoolBanner(result46.getData());
                } else {
                    iHomeworkView.onGetParentSchoolBanner(null);
                }
                break;
            case R.id.getParentSchoolArticles:
                ResponseResult<ArticleDetailListBean> result47 = (ResponseResult<ArticleDetailListBean>) msg.obj;
                if (result47.getResult() == 1) {
                    iHomeworkView.onGetParentSchoolArticles(result47.getData());
                } else {
                    iHomeworkView.onGetParentSchoolArticles(null);
                }
                break;
            case R.id.addParentSchoolShare:
                ResponseResult<String> result48 = (ResponseResult<String>) msg.obj;
                if (result48.getResult() == 1) {
                    iHomeworkView.onAddArticleShareCountSuccess(true);
                } else {
                    iHomeworkView.onAddArticleShareCountSuccess(false);
                }
                break;
            case R.id.getParentSchoolCollections:
                ResponseResult<ArticleDetailListBean> result49 = (ResponseResult<ArticleDetailListBean>) msg.obj;
                if (result49.getResult() == 1) {
                    iHomeworkView.onGetParentSchoolCollections(result49.getData());
                } else {
                    iHomeworkView.onGetParentSchoolCollections(null);
                }
                break;
            case R.id.addParentSchoolCollection:
                ResponseResult<String> result50 = (ResponseResult<String>) msg.obj;
                if (result50.getResult() == 1) {
                    iHomeworkView.onAddParentSchoolCollection(true);
                } else {
                    iHomeworkView.onAddParentSchoolCollection(false);
                }
                break;
            case R.id.deleteParentSchoolCollection:
                ResponseResult<String> result51 = (ResponseResult<String>) msg.obj;
                if (result51.getResult() == 1) {
                    iHomeworkView.onDeleteParentSchoolCollection(true);
                } else {
                    iHomeworkView.onDeleteParentSchoolCollection(false);
                }
                break;
        }
        // Returns false for every message, handled or not.
        return false;
    }

    //------未完成作业start--------------------
    public void getHomeworkListOfUnfinish(long studentUserId) {
        // Only studentUserId goes in the body, and no paging fields are sent. The reply is handled
        // under getHomeworkListUnfinish.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        String urlPath = "/hw/list/s/todo";
        // getConsMapJson takes the same urlPath that HttpNewUtils posts to, so both stay one
        // string and change together.
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        // The id ties this request to its case in handleMessage, and the TypeReference's type must
        // match the cast made there.
        HttpNewUtils<ArrayList<HomeworkBean>> httpUtils = new HttpNewUtils<ArrayList<HomeworkBean>>(context, params,
                urlPath, R.id.getHomeworkListUnfinish, handler,
                new TypeReference<ResponseResult<ArrayList<HomeworkBean>>>() {
                });
        httpUtils.httpPost();
    }
    //------未完成作业end--------------------

    //------逾期作业start--------------------
    public void getHomeworkListOfOverdue(long studentUserId, String lastTime/*date*/) {
        // lastTime is sent as given as the paging key, pageSize is fixed at 10, and userId is read
        // as a string from sharedPreferencesUtils under "userId".
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("lastTime", lastTime);
        body.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        body.put("pageSize", 10);
        String urlPath = "/hw/list/s/expired";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils<HomeworkListBean> httpUtils = new HttpNewUtils<HomeworkListBean>(context, params,
                urlPath, R.id.getHomeworkListOverdue, handler,
                new TypeReference<ResponseResult<HomeworkListBean>>() {
                });
        httpUtils.httpPost();
    }
    //------逾期作业end--------------------

    //------已完成作业start--------------------
    public void getHomeworkListOfFinish(long studentUserId, String lastTime/*date*/) {
        // Same body as the overdue page, posted to the on-time finished list path.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("lastTime", lastTime);
        body.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        body.put("pageSize", 10);
        String urlPath = "/hw/list/s/finish/ontime";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils<HomeworkListBean> httpUtils = new HttpNewUtils<HomeworkListBean>(context, params,
                urlPath, R.id.getHomeworkListFinish, handler,
                new TypeReference<ResponseResult<HomeworkListBean>>() {
                });
        httpUtils.httpPost();
    }
    //------已完成作业end--------------------


    //------已完成作业详情start--------------------
    public void getHomeworkFinishDetail(long studentUserId, long homeworkId) {
        // Also sends the stored "userId" string. Any failure reaches the view as null through
        // setHomeworkFinishDetail.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("homeworkId", homeworkId);
        body.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        String urlPath = "/hw/tb/001/10/5";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils<HomeworkBean> httpUtils = new HttpNewUtils<HomeworkBean>(context, params,
                urlPath, R.id.getHomeworkFinishDetail, handler,
                new TypeReference<ResponseResult<HomeworkBean>>() {
                });
        httpUtils.httpPost();
    }
    //------已完成作业详情end--------------------

    //------提交网络作业start--------------------
    public void finishHomeworkCommit(HomeworkBean homeworkBean) {
        // Guarded by repeatTime. The last accepted time is read from key
        // "finishHomeworkCommit_request", and if less than 3000 ms has passed the method returns
        // without a request or a callback.
        long lastClickTime = sharedPreferencesUtils
                .getLongValues("finishHomeworkCommit_request");
        if (System.currentTimeMillis() - lastClickTime >= repeatTime) {
            // The time is stored before the request is built, so a second tap inside the window is
            // dropped even if this request later fails.
            sharedPreferencesUtils.putLongValues(
                    "finishHomeworkCommit_request",
                    System.currentTimeMillis());
            Map<String, Object> body = new HashMap<>();
            // homeworkId, studentUserId and the attachments come from the bean as they are.
            body.put("homeworkId", homeworkBean.getHomeworkId());
            body.put("studentUserId", homeworkBean.getStudentUserId());
            body.put("addAttachments", homeworkBean.getAddAttachments());
            // versionFlag为1，标识新版本提交
            body.put("versionFlag", 1);
            String urlPath = "/hw/off/s/h/submit";
            String moJson = JsonBuildUtils.getConsMapJson(urlPath, body,
                    context);
            RequestParams params = new RequestParams();
            params.addBodyParameter("moJson", moJson);
            HttpNewUtils<NormalBean> httpUtils = new HttpNewUtils<NormalBean>(context,
                    params, urlPath, R.id.commitHommework,
                    handler, new TypeReference<ResponseResult<NormalBean>>() {
            });
            httpUtils.httpPost();
        }
    }
    //------提交网络作业end--------------------

    /**
     * 根据对象列表，返回“第三梯队、小小牛、.....”样式的格式
     */
    private String formatHomeworkObject(ArrayList<HomeworkObejctBean> objects) {
        // Each name gets a trailing "、", then everything from the last "、" on is cut. Names A and
        // B give "A、B、", trimmed to "A、B". An empty list returns the empty string, and a null list
        // throws NullPointerException at size().
        String value = "";
        for (int i = 0; i < objects.size(); i++) {
            value += objects.get(i).getObjectName()
                    + "、";
        }
        if (!value.equals("")) {
            value = value.substring(0,
                    value.lastIndexOf("、"));
        }
        return value;
    }

    //------获取口语作业详情start--------------------
    public void getHomeworkSpokenEnglishDetail(int appType, Long studentUserId, Long homeworkId,
                                               Long unitId, Long strengthenId, final int subType) {
        // All six arguments go into the body unchanged, and the reply arrives under
        // getHomeworkSpokenDetail. There, code 0 calls setFaild.
        Map<String, Object> body = new HashMap<>();
        body.put("appType", appType);
        body.put("homeworkId", homeworkId);
        body.put("unitId", unitId);
        body.put("strengthenId", strengthenId);
        body.put("studentUserId", studentUserId);
        body.put("subType", subType);
        String urlPath = "/hw/en/english/homework/info";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<HomeworkBean> httpUtils = new HttpNewUtils<HomeworkBean>(
                context, params, urlPath,
                R.id.getHomeworkSpokenDetail, handler,
                new TypeReference<ResponseResult<HomeworkBean>>() {
                });
        httpUtils.httpPost();
    }

    public void rescoreSpokenEnglishAudio(long studentUserId, String appType, String type, ArrayList<Long> ids) {
        // appType must not be null, since equals is called on it. When it is "3", type is replaced
        // by "5".
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("appType", appType);
        // For example, appType "3" with type "1" sends type "5", while appType "2" with type "1"
        // sends "1".
        if (appType.equals("3")) {
            body.put("type", "5");
        } else {
            body.put("type", type);
        }
        body.put("ids", ids);
        String urlPath = "/hw/en/001/14/2/rescore";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(
                context, params, urlPath,
                R.id.rescoreSpokenEnglishAudio, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        // The request is made with no loading UI and no cache write.
        httpUtils.setLoading(false);
        httpUtils.setWriteCache(false);
        httpUtils.httpPost();
    }


    //获取口语得分和练习
    public void getPraxisScore(long studentUserId, String appType, Long homeworkId, String type, ArrayList<Long> ids) {
        // Uses the same type rule as rescoreSpokenEnglishAudio: appType "3" sends type "5",
        // otherwise type as given. The request is sent without loading UI or cache write, and the
        // reply comes under getHomeworkSpokenPraxisScore.
        Map<String, Object> bodys = new HashMap<>();
        bodys.put("studentUserId", studentUserId);
        bodys.put("appType", appType);
        if (appType.equals("3")) {
            bodys.put("type", "5");
        } else {
            bodys.put("type", type);
        }
        bodys.put("homeworkId", homeworkId);
        bodys.put("ids", ids);
        String urlPath = "/hw/en/english/homework/getScore";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, bodys, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<HomeworkPraxisScoreBeans> httpUtils = new HttpNewUtils<HomeworkPraxisScoreBeans>(context, params,
                urlPath, R.id.getHomeworkSpokenPraxisScore, handler,
                new TypeReference<ResponseResult<HomeworkPraxisScoreBeans>>() {
                });
        httpUtils.setLoading(false);
        httpUtils.setWriteCache(false);
        httpUtils.httpPost();
    }

    /** The older word list's form: scores of a homework's (appType "2") items of one type. */
    public void getPraxisScore(long studentUserId, long homeworkId, String type, ArrayList<Long> ids) {
        // Delegates with appType "2", so the type override for "3" never applies through this
        // overload.
        getPraxisScore(studentUserId, "2", homeworkId, type, ids);
    }

    public void finishHomeworkSpokenEnglishCommit(long studentUserId, long homeworkId) {
        // Unlike the Chinese hand-in, this one has no repeat guard. Its reply is handled under
        // homeworkSpokenCommit, where 0 and 100 both call onErrorResponse.
        Map<String, Object> bodys = new HashMap<>();
        bodys.put("studentUserId", studentUserId);
        bodys.put("homeworkId", homeworkId);
        String urlPath = "/hw/en/001/14/4";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, bodys, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(context, params,
                urlPath, R.id.homeworkSpokenCommit, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        httpUtils.httpPost();
    }

    //------提交口语作业end--------------------

    //------提交语文口语作业start--------------------
    public void finishHomeworkSpokenChineseCommit(long homeworkId,
                                                  long studentUserId, int pageCount, int readType) {
        // The key "finishHomeworkSpokenChineseCommit_request" is separate from the network
        // homework commit's key, so the two 3-second windows run independently.
        long lastClickTime = sharedPreferencesUtils
                .getLongValues("finishHomeworkSpokenChineseCommit_request");
        if (System.currentTimeMillis() - lastClickTime >= repeatTime) {
            // Stored before sending, so a repeat inside 3000 ms is dropped without any view
            // callback.
            sharedPreferencesUtils.putLongValues(
                    "finishHomeworkSpokenChineseCommit_request",
                    System.currentTimeMillis());
            Map<String, Object> body = new HashMap<>();
            body.put("homeworkId", homeworkId);
            body.put("studentUserId", studentUserId);
            body.put("pageCount", pageCount);
            body.put("readType", readType);
            String urlPath = "/hw/ch/001/17/14";
            String moJson = JsonBuildUtils.getConsMapJson(urlPath, body,
                    context);
            RequestParams params = new RequestParams();
            params.addBodyParameter("moJson", moJson);
            HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(context,
                    params, urlPath, R.id.homeworkSpokenChineseCommit,
                    handler, new TypeReference<ResponseResult<String>>() {
            });
            httpUtils.httpPost();
            httpUtils.setLoading(false);
            httpUtils.setWriteCache(false);
        }
    }
    //------提交语文口语作业end--------------------

    /**
     * A spoken Chinese homework for the child, answered to setHomeworkSpokenChineseDetailSuccess.
     * The code names no server path for it: "/hw/ch/001/17/detail" beside the hand-in's.
     */
    public void getHomeworkSpokenChineseDetail(long userId, long homeworkId, long studentUserId) {
        // This read has no repeat guard. Its reply is handled under homeworkSpokenChineseDetail,
        // where a failure only toasts on code 0.
        Map<String, Object> body = new HashMap<>();
        body.put("userId", userId);
        body.put("homeworkId", homeworkId);
        body.put("studentUserId", studentUserId);
        String urlPath = "/hw/ch/001/17/detail";
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson(urlPath, body, context));
        HttpNewUtils<HomeworkBean> httpUtils = new HttpNewUtils<HomeworkBean>(context, params,
                urlPath, R.id.homeworkSpokenChineseDetail, handler,
                new TypeReference<ResponseResult<HomeworkBean>>() {
                });
        httpUtils.httpPost();
        httpUtils.setLoading(false);
        httpUtils.setWriteCache(false);
    }

    /**
     * The marking of a handed-in spoken Chinese homework, answered to setChineseReadScore. The
     * code names no server path for it: "/hw/ch/001/17/score" beside the hand-in's.
     */
    public void getChineseReadScore(long userId, long homeworkId, long studentUserId, int pageCount, int readType) {
        // pageCount and readType go as given. The reply is handled under
        // homeworkSpokenChineseReadScore.
        Map<String, Object> body = new HashMap<>();
        body.put("userId", userId);
        body.put("homeworkId", homeworkId);
        body.put("studentUserId", studentUserId);
        body.put("pageCount", pageCount);
        body.put("readType", readType);
        String urlPath = "/hw/ch/001/17/score";
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson(urlPath, body, context));
        HttpNewUtils<HomeworkChineseReadScoreBean> httpUtils = new HttpNewUtils<HomeworkChineseReadScoreBean>(context, params,
                urlPath, R.id.homeworkSpokenChineseReadScore, handler,
                new TypeReference<ResponseResult<HomeworkChineseReadScoreBean>>() {
                });
        httpUtils.httpPost();
        httpUtils.setLoading(false);
        httpUtils.setWriteCache(false);
    }

    public void getChineseReadScore(long userId, long homeworkId, long studentUserId, int pageCount, String readType) {
        // A null readType sends 0; otherwise Integer.parseInt is applied, so "2" sends 2. A
        // non-numeric string such as "" throws NumberFormatException before any request is made.
        getChineseReadScore(userId, homeworkId, studentUserId, pageCount, readType == null ? 0 : Integer.parseInt(readType));
    }

    /**
     * One page's recording of a spoken Chinese homework, answered to setUploadChineseVoice with
     * the page index and the address the server keeps it at. The parameters are those the
     * recording screen passes: the child, the screen's mode, the read type, the homework, the
     * page, the recording's length in ms, its file and the page's text. The code names no server
     * path for it: "/hw/ch/001/17/upload" beside the hand-in's.
     */
    public void uploadSpokenChineseVoice(long studentUserId, String appType,
                                         String readType, long homeworkId, int index,
                                         int duration, String filePath, String text) {
        // duration goes under "timeLength", and the index names the page. The reply under
        // uploadHomeworkSpokenChineseVoice gives setUploadChineseVoice the bean on success.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("homeworkId", homeworkId);
        body.put("readType", readType);
        body.put("index", index);
        body.put("timeLength", duration);
        String urlPath = "/hw/ch/001/17/upload";
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson(urlPath, body, context));
        // The recording at filePath is attached as body parameter "file" beside moJson.
        params.addBodyParameter("file", new File(filePath));
        HttpNewUtils<HomeworkChineseAudioBean> httpUtils = new HttpNewUtils<HomeworkChineseAudioBean>(context, params,
                urlPath, R.id.uploadHomeworkSpokenChineseVoice, handler,
                new TypeReference<ResponseResult<HomeworkChineseAudioBean>>() {
                });
        httpUtils.setLoading(false);
        httpUtils.httpPost();
    }

    /**
     * One recording of an English follow-read item (word, sentence, dialog sentence or extra
     * sentence: type), answered to setUploadVoice with the item's id and the address the server
     * keeps it at. The code names no server path for it: "/hw/en/001/14/2/upload" beside the
     * rescore's.
     */
    public void uploadSpokenEnglishVoice(long studentUserId, String appType, String type, long id,
                                         int duration, String filePath) {
        // The body mirrors the Chinese upload, with appType, type and item id in place of homework
        // and page. The reply under uploadHomeworkSpokenVoice only toasts or reports on code 0.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("appType", appType);
        body.put("type", type);
        body.put("id", id);
        body.put("timeLength", duration);
        String urlPath = "/hw/en/001/14/2/upload";
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson(urlPath, body, context));
        params.addBodyParameter("file", new File(filePath));
        HttpNewUtils<HomeworkAudioBean> httpUtils = new HttpNewUtils<HomeworkAudioBean>(context, params,
                urlPath, R.id.uploadHomeworkSpokenVoice, handler,
                new TypeReference<ResponseResult<HomeworkAudioBean>>() {
                });
        httpUtils.setLoading(false);
        httpUtils.httpPost();
    }

    /** The older word list's form: one recording of a homework's (appType "2") item of one type. */
    public void uploadSpokenEnglishVoice(long studentUserId, String type, long id, int duration, String filePath) {
        // Delegates with appType "2".
        uploadSpokenEnglishVoice(studentUserId, "2", type, id, duration, filePath);
    }

    //提交单词句子练习成绩
    public void submitWordAndSentenceScore(long objectId, long studentUserId, int appType,
                                           int type, int score, ArrayList<AnswerBean> wrongArrays) {
        // wrongArrays goes under "answers" as a list. The reply under
        // homeworkSpokenEnglishSubmitScore only reports success.
        Map<String, Object> bodys = new HashMap<>();
        bodys.put("objectId", objectId);
        bodys.put("studentUserId", studentUserId);
        bodys.put("appType", appType);
        bodys.put("type", type);
        bodys.put("score", score);
        bodys.put("answers", wrongArrays);
        String urlPath = "/hw/en/english/homework/saveDictation";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, bodys, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(context, params,
                urlPath, R.id.homeworkSpokenEnglishSubmitScore, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        httpUtils.httpPost();
        httpUtils.setWriteCache(false);
    }

    public void getClickListenAndReadUnit(long studentUserId, long unitId) {
        // The reply is handled under getEnglishBarClickListenRead, where only code 0 reaches the
        // failure callback.
        Map<String, Object> bodys = new HashMap<>();
        bodys.put("unitId", unitId);
        bodys.put("studentUserId", studentUserId);
        String urlPath = "/sl/bar/001/16/9";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, bodys, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<EnglishBarClickListenReadBean> httpUtils = new HttpNewUtils<EnglishBarClickListenReadBean>(context, params,
                urlPath, R.id.getEnglishBarClickListenRead, handler,
                new TypeReference<ResponseResult<EnglishBarClickListenReadBean>>() {
                });
        httpUtils.httpPost();
        httpUtils.setLoading(false);
        httpUtils.setWriteCache(false);
    }


    public void getWrongQuestionState(long studentUserId, long homeworkId, long questionId, long questionSubId, long teacherUserId) {
        // All five ids go into the body as given. The reply arrives under getWrongQuestionState.
        Map<String, Object> bodys = new HashMap<>();
        bodys.put("studentUserId", studentUserId);
        bodys.put("homeworkId", homeworkId);
        bodys.put("questionId", questionId);
        bodys.put("questionSubId", questionSubId);
        bodys.put("teacherUserId", teacherUserId);
        String urlPath = "/hw/tb/001/09/12";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, bodys, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<StudyStateContentBean> httpUtils = new HttpNewUtils<StudyStateContentBean>(context, params,
                urlPath, R.id.getWrongQuestionState, handler,
                new TypeReference<ResponseResult<StudyStateContentBean>>() {
                });
        httpUtils.httpPost();
        httpUtils.setLoading(false);
        httpUtils.setWriteCache(false);
    }

    public void getHomeworkOfflineDetail(long homeworkId, long studentUserId) {
        // homeworkType is always sent as the string "99", whatever the homework. Any failure of
        // this request reaches onGetHomeworkDetailFailed.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("homeworkId", homeworkId);
        body.put("homeworkType", "99");
        String urlPath = "/hw/off/s/h/detail";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);

        HttpNewUtils<HomeworkBean> httpUtils = new HttpNewUtils<HomeworkBean>(context, params,
                urlPath, R.id.getHomeworkOfflineDetail, handler,
                new TypeReference<ResponseResult<HomeworkBean>>() {
                });
        httpUtils.httpPost();
        httpUtils.setLoading(false);
        httpUtils.setWriteCache(false);
    }

    public void getHomeworkOralCalculationDetail(long homeworkId,
                                                 long studentUserId) {
        // The reply arrives under getHomeworkOralCalculationDetail, where every failure ends in
        // onGetHomeworkDetailFailed.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("homeworkId", homeworkId);
        String urlPath = "/hw/calc/001/19/11";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<HomeworkBean> httpUtils = new HttpNewUtils<HomeworkBean>(context, params,
                urlPath, R.id.getHomeworkOralCalculationDetail, handler,
                new TypeReference<ResponseResult<HomeworkBean>>() {
                });
        httpUtils.httpPost();

    }

    public void getOralCalcExerciseBook(String level, long finishTimes, long studentUserId) {
        // level is sent under "type". finishTimes is sent as homeworkId only when it is not zero,
        // so a call with 0 sends just type and studentUserId.
        Map<String, Object> body = new HashMap<>();
        body.put("type", level);
        body.put("studentUserId", studentUserId);
        if (finishTimes != 0) {
            body.put("homeworkId", finishTimes);
        }
        String urlPath = "/hw/calc/001/19/12";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<OralCalcExerciseBookBean> httpUtils = new HttpNewUtils<OralCalcExerciseBookBean>(context, params,
                urlPath, R.id.getOralCalcExerciseBook, handler,
                new TypeReference<ResponseResult<OralCalcExerciseBookBean>>() {
                });
        httpUtils.httpPost();
    }

    public void submitOralCalcHomework(String level, long finishTimes, long studentUserId,
                                       int useTime, int score, String rightRate, ArrayList<OralCalcAnswerBean> finalCommitList) {
        // Unlike getOralCalcExerciseBook, finishTimes always goes as homeworkId here, 0 included.
        // finalCommitList goes under "answers", and the reply is handled under
        // submitOralCalcHomework.
        Map<String, Object> body = new HashMap<>();
        body.put("type", level);
        body.put("homeworkId", finishTimes);
        body.put("studentUserId", studentUserId);
        body.put("score", useTime);
        body.put("usedTime", score);
        body.put("level", rightRate);
        body.put("answers", finalCommitList);
        String urlPath = "/hw/calc/001/19/13";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(context, params,
                urlPath, R.id.submitOralCalcHomework, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        httpUtils.httpPost();
    }

    //获取奥数完成报告
    public void getMathOlympiadReport(long studentUserId) {
        // Loading UI is off for the report. The reply only reaches the view on code 1.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        String urlPath = "/hw/mo/study/report";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<MathOlympiadReportBean> httpUtils = new HttpNewUtils<MathOlympiadReportBean>(
                context, params, urlPath, R.id.getMathOlympiadReport, handler,
                new TypeReference<ResponseResult<MathOlympiadReportBean>>() {
                });
        httpUtils.setLoading(false);
        httpUtils.httpPost();
    }

    //获取课程列表
    public void getMathOlympiadLessons(long studentUserId, String grade) {
        // grade is sent as given. The reply goes to onGetMathOlympiadGradeLessons on success.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("grade", grade);
        String urlPath = "/hw/mo/lessons";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<MathOlympiadUnitsBean> httpUtils = new HttpNewUtils<MathOlympiadUnitsBean>(context, params,
                urlPath, R.id.getMathOlympiadLessons, handler,
                new TypeReference<ResponseResult<MathOlympiadUnitsBean>>() {
                });
        httpUtils.httpPost();
    }

    //获取课程详情
    public void getMathOlympiadLessonDetail(long studentUserId, long lessonId) {
        // The lesson is picked by lessonId for the given child. The reply goes to
        // onGetMathOlympiadLessonDetail on success only.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("lessonId", lessonId);
        String urlPath = "/hw/mo/lesson";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<MathOlympiadLessonBean> httpUtils = new HttpNewUtils<MathOlympiadLessonBean>(context, params,
                urlPath, R.id.getMathOlympiadLessonDetail, handler,
                new TypeReference<ResponseResult<MathOlympiadLessonBean>>() {
                });
        httpUtils.httpPost();
    }


    //获取课程得分详情
    public void getMathOlympiadLessonScore(long studentUserId, long lessonId) {
        // The reply is handled under getMathOlympiadLessonScore, with success only.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("lessonId", lessonId);
        String urlPath = "/hw/mo/lesson/exercise";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<MathOlympiadScoreBean> httpUtils = new HttpNewUtils<MathOlympiadScoreBean>(context, params,
                urlPath, R.id.getMathOlympiadLessonScore, handler,
                new TypeReference<ResponseResult<MathOlympiadScoreBean>>() {
                });
        httpUtils.httpPost();
    }


    //领取奖励
    public void getMathOlympiadReward(long studentUserId) {
        // The reply is read as StatusBean and goes to onGetMathOlympiadAward on success.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        String urlPath = "/hw/mo/reward";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<StatusBean> httpUtils = new HttpNewUtils<StatusBean>(context, params,
                urlPath, R.id.getMathOlympiadReward, handler,
                new TypeReference<ResponseResult<StatusBean>>() {
                });
        httpUtils.httpPost();
    }

    //提交诗词，句子，考试分数
    public void submitIflytekScore(long studentUserId, String appType, String type, long id,
                                   int audioLength, String audioFile, int score, int origScore, String errorCode,
                                   String errorStatus, String scoreList, int usedTime, String channel) {
        // Each argument goes under its own key, with origScore under "originalScore". Loading UI
        // is off, and under getEnglishHomeworkSaveScore any failure calls
        // onEnglishIflytekScoreError.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("appType", appType);
        body.put("type", type);
        body.put("id", id);
        body.put("audioLength", audioLength);
        body.put("audioFile", audioFile);
        body.put("score", score);
        body.put("originalScore", origScore);
        body.put("errorCode", errorCode);
        body.put("errorStatus", errorStatus);
        body.put("scoreList", scoreList);
        body.put("usedTime", usedTime);
        body.put("channel", channel);
        String urlPath = "/hw/en/english/homework/saveScore";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<EnglishFollowReadSentenceBean> httpUtils = new HttpNewUtils<EnglishFollowReadSentenceBean>(context, params,
                urlPath, R.id.getEnglishHomeworkSaveScore, handler,
                new TypeReference<ResponseResult<EnglishFollowReadSentenceBean>>() {
                });
        httpUtils.setLoading(false);
        httpUtils.httpPost();
    }

    public void getSubmitEnglishHomework(long homeworkId, long studentUserId, String channel) {
        // The reply is handled under getEnglishHomeworkSubmit, with success only.
        Map<String, Object> body = new HashMap<>();
        body.put("homeworkId", homeworkId);
        body.put("studentUserId", studentUserId);
        body.put("channel", channel);
        String urlPath = "/hw/en/english/homework/submit";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(context, params,
                urlPath, R.id.getEnglishHomeworkSubmit, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        httpUtils.httpPost();
    }

    //获取朗读作业详情
    public void getReadHomeworkDetail(long homeworkId, long studentUserId) {
        // The reply goes to onGetReadHomework only on code 1.
        Map<String, Object> body = new HashMap<>();
        body.put("homeworkId", homeworkId);
        body.put("studentUserId", studentUserId);
        String urlPath = "/hw/ch/s/homeworkInfo";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<HomeworkBean> httpUtils = new HttpNewUtils<HomeworkBean>(context, params,
                urlPath, R.id.getReadHomeworkDetail, handler,
                new TypeReference<ResponseResult<HomeworkBean>>() {
                });
        httpUtils.httpPost();
    }

    public void saveReadHomeworkScore(long homeworkId, long studentUserId, int pagePosition,
                                      String filePath, int recordTime, int totalScore, int origScore, String channel,
                                      String isFinal, String itemsJSON, String repeatScoreJSON, String sentence) {
        // pagePosition goes under "splitIndex", filePath under "audioFile" and recordTime under
        // "audioLength". Loading UI is off, and the view always gets onSaveReadHomeworkScore, with
        // null on failure.
        Map<String, Object> body = new HashMap<>();
        body.put("homeworkId", homeworkId);
        body.put("studentUserId", studentUserId);
        body.put("splitIndex", pagePosition);
        body.put("audioFile", filePath);
        body.put("audioLength", recordTime);
        body.put("score", totalScore);
        body.put("originalScore", origScore);
        body.put("errorStatus", channel);
        body.put("errorCode", isFinal);
        body.put("scoreList", itemsJSON);
        body.put("repetFlag", repeatScoreJSON);
        body.put("channel", sentence);
        String urlPath = "/hw/ch/s/saveScore";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<NormalBean> httpUtils = new HttpNewUtils<NormalBean>(context, params,
                urlPath, R.id.saveReadHomeworkScore, handler,
                new TypeReference<ResponseResult<NormalBean>>() {
                });
        httpUtils.setLoading(false);
        httpUtils.httpPost();
    }

    public void submitReadHomework(long homeworkId, long studentUserId, ArrayList<ScoreCacheBean> totalScore, String percent) {
        // The ScoreCacheBean list goes under "scoreArr". The reply under submitReadHomework only
        // reports success.
        Map<String, Object> body = new HashMap<>();
        body.put("homeworkId", homeworkId);
        body.put("studentUserId", studentUserId);
        body.put("scoreArr", totalScore);
        body.put("channel", percent);
        String urlPath = "/hw/ch/s/submit";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<NormalBean> httpUtils = new HttpNewUtils<NormalBean>(context, params,
                urlPath, R.id.submitReadHomework, handler,
                new TypeReference<ResponseResult<NormalBean>>() {
                }
        );
        httpUtils.httpPost();
    }

    public void getReadHomeworkScore(long homeworkId, long studentUserId) {
        // The reply is read as ReadHomeworkScorePageBean and passed on only on code 1.
        Map<String, Object> body = new HashMap<>();
        body.put("homeworkId", homeworkId);
        body.put("studentUserId", studentUserId);
        String urlPath = "/hw/ch/s/getHomeworkScore";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<ReadHomeworkScorePageBean> httpUtils = new HttpNewUtils<ReadHomeworkScorePageBean>(context, params,
                urlPath, R.id.getReadHomeworkScore, handler,
                new TypeReference<ResponseResult<ReadHomeworkScorePageBean>>() {
                }
        );
        httpUtils.httpPost();
    }

    //上传录音作业音频
    public void uploadAudioFile(int appType, long studentUserId, String fileName, String extraInfo, String filePath, boolean loadingUI) {
        // appType goes under "module". Unlike image uploads there is no repeat guard and no
        // dialog, and loadingUI alone decides HttpNewUtils' loading state.
        Map<String, Object> body = new HashMap<>();
        body.put("module", appType);
        body.put("studentUserId", studentUserId);
        // fileName is added, and logged under "homework_debug", only when it is neither null nor
        // empty.
        if (!TextUtils.isEmpty(fileName)) {
            body.put("fileName", fileName);
            UPUtility.loge("homework_debug", "uploadAudioFile ^ " + fileName);
        }
        // Unlike uploadImageFile, extraInfo is always put, even when null or empty.
        body.put("extraInfo", extraInfo);
        String urlPath = "/bm/up/audio/fupload";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        params.addBodyParameter("file", new File(filePath));
        HttpNewUtils<AudioBean> httpNewUtils = new HttpNewUtils<AudioBean>(context, params, urlPath,
                R.id.uploadAudioFile, handler, new TypeReference<ResponseResult<AudioBean>>() {
        });
        // The reply under uploadAudioFile reaches onUploadAudio only on success.
        httpNewUtils.setLoading(loadingUI);
        httpNewUtils.httpPost();
    }

    //上传图片作业图片
    public void uploadImageFile(int appType, long studentUserId, String extraInfo, String fileName, String path, final ArrayList<String> filePaths, boolean loadingUI) {
        // A non-empty path wins, and filePaths is used only when path is empty. With both empty or
        // null, the list stays empty and the method does nothing.
        final ArrayList<String> fileList = new ArrayList<>();
        if (!TextUtils.isEmpty(path)) {
            fileList.add(path);
        } else if (filePaths != null && filePaths.size() > 0) {
            fileList.addAll(filePaths);
        }
        // fileList is never null here, so the size test alone decides.
        if (fileList != null && fileList.size() > 0) {
            // The whole batch shares one guard under key "uploadPicture_request", read through
            // mSPU. A call within 3000 ms of the last accepted one uploads none of its files.
            long lastClickTime = mSPU
                    .getLongValues("uploadPicture_request");
            if (System.currentTimeMillis() - lastClickTime >= repeatTime) {
                // Stored before the dialog and requests, so a repeat inside the window is dropped
                // even if these uploads fail.
                mSPU.putLongValues(
                        "uploadPicture_request",
                        System.currentTimeMillis());
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on the UI thread through runOnUiThread. The dialog is created
                        // from the shared builder before the checks, and is shown only if the
                        // Activity is neither finishing nor destroyed.
                        final CustomDialog infoDig = builder.createLoadingDialog("图片上传中...");
                        // 页面已关闭时不显示对话框
                        if (((Activity) context).isFinishing()) {
                            return;
                        }
                        // isDestroyed exists from API 17, so it is only checked when SDK_INT is
                        // above JELLY_BEAN (16). On 16 and below, only isFinishing guards the
                        // show.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && ((Activity) context).isDestroyed()) {
                            return;
                        }
                        infoDig.show();
                    }
                });
                // One UPImageFactory serves all files. getUpLoadImagePath is read right after
                // getImage for the same file, so the path belongs to that file.
                UPImageFactory upImageFactory = new UPImageFactory();
                // One request per file, all under R.id.uploadImageFile. Three paths make three
                // posts and three replies, each running the reply case and its dimiss.
                for (int i = 0; i < fileList.size(); ++i) {
                    Map<String, Object> body = new HashMap<>();
                    body.put("module", appType);
                    body.put("studentUserId", studentUserId);
                    // fileName is sent only for a single file, so with two or more files no
                    // request carries it.
                    if (fileList.size() == 1 && !TextUtils.isEmpty(fileName)) {
                        body.put("fileName", fileName);
                    }
                    // extraInfo is sent only when it is neither null nor empty.
                    if (!TextUtils.isEmpty(extraInfo)) {
                        body.put("extraInfo", extraInfo);
                    }
                    String urlPath = "/bm/up/img/fupload";
                    String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("moJson", moJson);
                    try {
                        // A file whose FileUtil.getFileSize result exceeds 0.2 is passed through
                        // upImageFactory and its output path uploaded; others are attached as they
                        // are.
                        if (FileUtil.getFileSize(new File(fileList.get(i))) > 0.2) {
                            upImageFactory.getImage(fileList.get(i));
                            String outputPath = upImageFactory.getUpLoadImagePath();
                            params.addBodyParameter("file", new File(outputPath));
                        } else {
                            params.addBodyParameter("file", new File(fileList.get(i)));
                        }
                    } catch (Exception e) {
                        // If sizing or converting throws, the stack trace is printed and the loop
                        // goes on to build and send this request.
                        e.printStackTrace();
                    }
                    // setLoading takes loadingUI, separately from the dialog shown above.
                    HttpNewUtils<PictureBean> httpNewUtils = new HttpNewUtils<PictureBean>(context, params, urlPath,
                            R.id.uploadImageFile, handler, new TypeReference<ResponseResult<PictureBean>>() {
                    });
                    httpNewUtils.setLoading(loadingUI);
                    httpNewUtils.httpPost();
                }
            }
        }
    }

    public void getPictureBookHomeworkDetail(long homeworkId, long studentUserId) {
        // A failure of this request calls onGetHomeworkDetailFailed rather than passing null.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("homeworkId", homeworkId);
        String urlPath = "/hw/pb/s/h/detail";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<HomeworkBean> httpUtils = new HttpNewUtils<HomeworkBean>(context, params,
                urlPath, R.id.getPictureBookHomeworkDetail, handler,
                new TypeReference<ResponseResult<HomeworkBean>>() {
                });
        httpUtils.httpPost();
    }

    public void getPictureBook4HomeworkDetail(long homeworkId, long studentUserId, long bookId) {
        // homeworkId is always sent, while bookId is added only when above 0.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("homeworkId", homeworkId);
        // With bookId 0 or negative, the key is left out of the body.
        if (bookId > 0) {
            body.put("bookId", bookId);
        }
        String urlPath = "/hw/pb/s/book";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<PictureBookBean> httpUtils = new HttpNewUtils<PictureBookBean>(context, params,
                urlPath, R.id.getPictureBookDetail4Homework, handler,
                new TypeReference<ResponseResult<PictureBookBean>>() {
                });
        httpUtils.httpPost();
    }

    public void getPictureBookIndex(long studentUserId, String grade, String filters) {
        // grade and filters are added only when neither null nor empty, with filters going under
        // "term".
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        if (!TextUtils.isEmpty(grade)) {
            body.put("grade", grade);
        }
        if (!TextUtils.isEmpty(filters)) {
            body.put("term", filters);
        }
        String urlPath = "/sl/pb/index";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<PictureBookIndexBean> httpUtils = new HttpNewUtils<PictureBookIndexBean>(context, params,
                urlPath, R.id.getPictureIndex, handler,
                new TypeReference<ResponseResult<PictureBookIndexBean>>() {
                });
        httpUtils.httpPost();
    }

    public void getPictureBookSeries(long studentUserId, long seriesid) {
        // seriesid is sent under "seriesId". The reply passes the series or null.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("seriesId", seriesid);
        String urlPath = "/sl/pb/serie/books";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<PictureBookSeriesBean> httpUtils = new HttpNewUtils<PictureBookSeriesBean>(context, params,
                urlPath, R.id.getPictureSeries, handler,
                new TypeReference<ResponseResult<PictureBookSeriesBean>>() {
                });
        httpUtils.httpPost();
    }

    public void getPictureBookDetail4Auto(long studentUserId, long bookId) {
        // This is the self-study book read, under getPictureDetail4Auto. The homework form is
        // getPictureBook4HomeworkDetail.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("bookId", bookId);
        String urlPath = "/sl/pb/book";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<PictureBookBean> httpUtils = new HttpNewUtils<PictureBookBean>(context, params,
                urlPath, R.id.getPictureDetail4Auto, handler,
                new TypeReference<ResponseResult<PictureBookBean>>() {
                });
        httpUtils.httpPost();
    }

    //提交绘本阅读时间
    public void submitPictureBookReadTime(long studentUserId, long bookId, int runTime) {
        // This self-study form posts to the "/sl" path with no homework id. Its reply shares
        // R.id.submitPictureReadTime with the homework overload.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("bookId", bookId);
        body.put("usedTime", runTime);
        String urlPath = "/sl/pb/submit/read";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(context, params,
                urlPath, R.id.submitPictureReadTime, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        httpUtils.httpPost();
    }

    public void submitPictureBookReadTime(long homeworkId, String hwType, long studentUserId, long bookId, int runTime) {
        // This homework form adds homeworkId and hwType under "type" and posts to the "/hw" path.
        // It uses the same reply id as the self-study overload.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("bookId", bookId);
        body.put("usedTime", runTime);
        body.put("homeworkId", homeworkId);
        body.put("type", hwType);
        String urlPath = "/hw/pb/s/submit/read";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(context, params,
                urlPath, R.id.submitPictureReadTime, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        httpUtils.httpPost();
    }

    public void getParentSchoolBanner() {
        // The body is empty, but it still goes through getConsMapJson, so the request carries the
        // same moJson wrapper as the others.
        Map<String, Object> body = new HashMap<>();
        String urlPath = "/pc/index";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<ParentSchoolBannerBean> httpUtils = new HttpNewUtils<ParentSchoolBannerBean>(context, params,
                urlPath, R.id.getParentSchoolBanner, handler,
                new TypeReference<ResponseResult<ParentSchoolBannerBean>>() {
                });
        httpUtils.httpPost();
    }

    public void getParentSchoolArticles(int pageSize, String startTime, long cagetoryId) {
        // pageSize and startTime, sent as "lastTime", page the list. categoryId is added only when
        // above 0.
        Map<String, Object> body = new HashMap<>();
        body.put("pageSize", pageSize);
        body.put("lastTime", startTime);
        if (cagetoryId > 0) {
            body.put("categoryId", cagetoryId);
        }
        String urlPath = "/pc/articles";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<ArticleDetailListBean> httpUtils = new HttpNewUtils<ArticleDetailListBean>(context, params,
                urlPath, R.id.getParentSchoolArticles, handler,
                new TypeReference<ResponseResult<ArticleDetailListBean>>() {
                });
        httpUtils.httpPost();
    }

    public void addArticleShareType(long articleId, int shareType) {
        // The reply reports true or false through onAddArticleShareCountSuccess.
        Map<String, Object> body = new HashMap<>();
        body.put("articleId", articleId);
        body.put("shareType", shareType);
        String urlPath = "/pc/article/share/count";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(context, params,
                urlPath, R.id.addParentSchoolShare, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        httpUtils.httpPost();
    }


    public void getParentSchoolCollections(int pageSize, String startTime) {
        // This pages the favourites with pageSize and startTime as "lastTime", like the article
        // list but with no category.
        Map<String, Object> body = new HashMap<>();
        body.put("pageSize", pageSize);
        body.put("lastTime", startTime);
        String urlPath = "/pc/favorites";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<ArticleDetailListBean> httpUtils = new HttpNewUtils<ArticleDetailListBean>(context, params,
                urlPath, R.id.getParentSchoolCollections, handler,
                new TypeReference<ResponseResult<ArticleDetailListBean>>() {
                });
        httpUtils.httpPost();
    }

    public void addParentSchoolCollection(long articledid) {
        // The reply reports true or false through onAddParentSchoolCollection.
        Map<String, Object> body = new HashMap<>();
        body.put("articleId", articledid);
        String urlPath = "/pc/favorites/add";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(context, params,
                urlPath, R.id.addParentSchoolCollection, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        httpUtils.httpPost();
    }

    public void deleteParentSchoolCollection(long articledid) {
        // The reply reports true or false through onDeleteParentSchoolCollection.
        Map<String, Object> body = new HashMap<>();
        body.put("articleId", articledid);
        String urlPath = "/pc/favorites/delete";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(context, params,
                urlPath, R.id.deleteParentSchoolCollection, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        httpUtils.httpPost();
    }

    public void getCharacterHomework(long homeworkId, long studentUserId) {
        // Any failure reaches onGetCharacterHomework as null.
        Map<String, Object> body = new HashMap<>();
        body.put("homeworkId", homeworkId);
        body.put("studentUserId", studentUserId);
        String urlPath = "/hw/cw/s/h/detail";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<HomeworkBean> httpUtils = new HttpNewUtils<HomeworkBean>(context, params,
                urlPath, R.id.getCharacterHomeworkDetail, handler,
                new TypeReference<ResponseResult<HomeworkBean>>() {
                });
        httpUtils.httpPost();
    }

    public void getSingleCharacterDetail(long lessonWordId) {
        // Only lessonWordId is sent, with no child id, unlike the self-study
        // getSingleCharacter4Auto.
        Map<String, Object> body = new HashMap<>();
        body.put("lessonWordId", lessonWordId);
        String urlPath = "/hw/cw/word/detail";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<CharacterSingleDetailBean> httpUtils = new HttpNewUtils<CharacterSingleDetailBean>(context, params,
                urlPath, R.id.getSingleCharacterDetail, handler,
                new TypeReference<ResponseResult<CharacterSingleDetailBean>>() {
                });
        httpUtils.httpPost();
    }

    public void getCharacterPinyinDetail(long lessonId) {
        // Only lessonId is sent, and the reply goes to onGetSinglePinyinDetail. The self-study
        // form also sends studentUserId and answers elsewhere.
        Map<String, Object> body = new HashMap<>();
        body.put("lessonId", lessonId);
        String urlPath = "/hw/cw/lesson/pinyin";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<CharacterPinyinDetailBean> httpUtils = new HttpNewUtils<CharacterPinyinDetailBean>(context, params,
                urlPath, R.id.getCharacterAllPinyinDetail, handler,
                new TypeReference<ResponseResult<CharacterPinyinDetailBean>>() {
                });
        httpUtils.httpPost();
    }


    public void submitCharacterStudyed(long homeworkId, long studentUserId, long wordId, int mode) {
        // wordId goes under "lessonWordId" and mode under "wordType". The reply passes true or
        // false to onSubmitCharacterStudyedOnHomework.
        Map<String, Object> body = new HashMap<>();
        body.put("homeworkId", homeworkId);
        body.put("studentUserId", studentUserId);
        body.put("lessonWordId", wordId);
        body.put("wordType", mode);
        String urlPath = "/hw/cw/s/finish/one/word";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(context, params,
                urlPath, R.id.submitSingleCharacterStudy, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        httpUtils.httpPost();
    }

    public void getCharacterIndex(long studentUserId, long bookId) {
        // bookId is added only when above 0; studentUserId is always sent.
        Map<String, Object> body = new HashMap<>();
        if (bookId > 0) {
            body.put("bookId", bookId);
        }
        body.put("studentUserId", studentUserId);
        String urlPath = "/sl/cw/index";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<CharacterIndexBean> httpUtils = new HttpNewUtils<CharacterIndexBean>(context, params,
                urlPath, R.id.getAutoCharacterIndex, handler,
                new TypeReference<ResponseResult<CharacterIndexBean>>() {
                });
        httpUtils.httpPost();
    }

    public void getCharacterMaterial() {
        // The body is empty. The reply passes the materials or null.
        Map<String, Object> body = new HashMap<>();
        String urlPath = "/sl/cw/books";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<CharacterMaterialBean> httpUtils = new HttpNewUtils<CharacterMaterialBean>(context, params,
                urlPath, R.id.getAutoCharacterMaterial, handler,
                new TypeReference<ResponseResult<CharacterMaterialBean>>() {
                });
        httpUtils.httpPost();
    }

    public void getCharacterLesson(long studentUserId, long bookId, long unitId, long lessonId) {
        // All four ids are always sent, 0 included, unlike getCharacterIndex.
        Map<String, Object> body = new HashMap<>();
        body.put("bookId", bookId);
        body.put("studentUserId", studentUserId);
        body.put("unitId", unitId);
        body.put("lessonId", lessonId);
        String urlPath = "/sl/cw/lesson";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<CharacterLessonDetailBean> httpUtils = new HttpNewUtils<CharacterLessonDetailBean>(context, params,
                urlPath, R.id.getAutoCharacterLessonDetail, handler,
                new TypeReference<ResponseResult<CharacterLessonDetailBean>>() {
                });
        httpUtils.httpPost();
    }

    public void getSingleCharacter4Auto(long studentUserId, long lessonWordId) {
        // The reply goes to onGetCharacterDetail4Auto, or null on failure.
        Map<String, Object> body = new HashMap<>();
        body.put("lessonWordId", lessonWordId);
        body.put("studentUserId", studentUserId);
        String urlPath = "/sl/cw/word/detail";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<CharacterSingleDetailBean> httpUtils = new HttpNewUtils<CharacterSingleDetailBean>(context, params,
                urlPath, R.id.getAutoSingleCharacterDetail, handler,
                new TypeReference<ResponseResult<CharacterSingleDetailBean>>() {
                });
        httpUtils.httpPost();
    }

    public void getAllCharacterPinyinDetail4Auto(long studentUserId, long lessonId) {
        // The reply goes to onGetSinglePinyiDetail4Auto, or null on failure.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("lessonId", lessonId);
        String urlPath = "/sl/cw/lesson/pinyin";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<CharacterPinyinDetailBean> httpUtils = new HttpNewUtils<CharacterPinyinDetailBean>(context, params,
                urlPath, R.id.getAutoAllPinyinCharacter, handler,
                new TypeReference<ResponseResult<CharacterPinyinDetailBean>>() {
                });
        httpUtils.httpPost();
    }

    public void submitCharacterStudyAuto(long studentUserId, long wordId, long mode) {
        // mode, a long here, goes under "wordType", with no homework id. The reply goes to
        // onSubmitCharacterStudyed4Auto as true or false.
        Map<String, Object> body = new HashMap<>();
        body.put("wordType", mode);
        body.put("studentUserId", studentUserId);
        body.put("lessonWordId", wordId);
        String urlPath = "/sl/cw/finish/one/word";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(context, params,
                urlPath, R.id.submitAutoSingleCharacterStudy, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        httpUtils.httpPost();
    }

    public void collectCharacter(long studentUserId, long lessonWordId) {
        // The reply reports true or false through onCollectedCharacter.
        Map<String, Object> body = new HashMap<>();
        body.put("lessonWordId", lessonWordId);
        body.put("studentUserId", studentUserId);
        String urlPath = "/sl/cw/word/addFav";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(context, params,
                urlPath, R.id.collectCharacter, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        httpUtils.httpPost();
    }


    public void cancelCollectedCharacter(long studentUserId, long lessonWordId) {
        // The reply reports true or false through onCancelCollectCharacter.
        Map<String, Object> body = new HashMap<>();
        body.put("lessonWordId", lessonWordId);
        body.put("studentUserId", studentUserId);
        String urlPath = "/sl/cw/word/cancelFav";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(context, params,
                urlPath, R.id.cancelCollectCharacter, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        httpUtils.httpPost();
    }

    public void searchCharacter(long seriseId, String title) {
        // seriseId goes under "seriesId" and title under "word". The reply passes the book or
        // null.
        Map<String, Object> body = new HashMap<>();
        body.put("seriesId", seriseId);
        body.put("word", title);
        String urlPath = "/sl/cw/word/search";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<CharacterBookBean> httpUtils = new HttpNewUtils<CharacterBookBean>(context, params,
                urlPath, R.id.searchCharacter, handler,
                new TypeReference<ResponseResult<CharacterBookBean>>() {
                });
        httpUtils.httpPost();
    }

    public void getCharacterBook(long studentUserId) {
        // Only studentUserId is sent. The reply passes the favourite list or null.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        String urlPath = "/sl/cw/word/favList";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<CharacterBookBean> httpUtils = new HttpNewUtils<CharacterBookBean>(context, params,
                urlPath, R.id.getCharacterBook, handler,
                new TypeReference<ResponseResult<CharacterBookBean>>() {
                });
        httpUtils.httpPost();
    }

    public void getStudyedCharacter(long studentUserId, long seriseId) {
        // seriseId goes under "bookId". The reply passes the learned list or null.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("bookId", seriseId);
        String urlPath = "/sl/cw/word/learnedList";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<CharacterStudyedBean> httpUtils = new HttpNewUtils<CharacterStudyedBean>(context, params,
                urlPath, R.id.getStudyedCharacter, handler,
                new TypeReference<ResponseResult<CharacterStudyedBean>>() {
                });
        httpUtils.httpPost();
    }
    public void getAllCharacter(long studentUserId, long seriseId) {
        // Same body as getStudyedCharacter, posted to the all-words path.
        Map<String, Object> body = new HashMap<>();
        body.put("bookId", seriseId);
        body.put("studentUserId", studentUserId);
        String urlPath = "/sl/cw/word/allWordList";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<CharacterAllBean> httpUtils = new HttpNewUtils<CharacterAllBean>(context, params,
                urlPath, R.id.getAllCharacters, handler,
                new TypeReference<ResponseResult<CharacterAllBean>>() {
                });
        httpUtils.httpPost();
    }


    public void getMicrolectureHomework(long homeworkId, long studentUserId) {
        // Any failure reaches onGetMicrolectureHomework as null.
        Map<String, Object> body = new HashMap<>();
        body.put("homeworkId", homeworkId);
        body.put("studentUserId", studentUserId);
        String urlPath = "/hw/ml/s/h/detail";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<HomeworkBean> httpUtils = new HttpNewUtils<HomeworkBean>(context, params,
                urlPath, R.id.getMicrolectureHomeworkDetail, handler,
                new TypeReference<ResponseResult<HomeworkBean>>() {
                });
        httpUtils.httpPost();
    }

    public void getNVIPServiceList() {
        // The body is empty. Like every VIP request here, the path ends in the same "/350"
        // segment, and a failure reaches the view as null.
        Map<String, Object> body = new HashMap<>();
        String urlPath = "/vip/services/350";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<NVipServiceBean> httpUtils = new HttpNewUtils<NVipServiceBean>(context, params,
                urlPath, R.id.getVipServiceListN, handler,
                new TypeReference<ResponseResult<NVipServiceBean>>() {
                });
        httpUtils.httpPost();
    }

    public void getNVIPMaxCoupon(long studentUserId) {
        // The reply goes to onGetNVipMaxCoupon, or null on failure.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        String urlPath = "/vip/maxCoupon/350";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<NVIPMaxCoupon> httpUtils = new HttpNewUtils<NVIPMaxCoupon>(context, params,
                urlPath, R.id.getVipMaxCouponN, handler,
                new TypeReference<ResponseResult<NVIPMaxCoupon>>() {
                });
        httpUtils.httpPost();
    }

    public void getNVIPPrivilegelist(long studentUserId) {
        // The reply goes to onGetNVipPrivilegeList, or null on failure.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        String urlPath = "/vip/user/privileges/350";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<NVIPPrivilegesBean> httpUtils = new HttpNewUtils<NVIPPrivilegesBean>(context, params,
                urlPath, R.id.getVipPrivilegeN, handler,
                new TypeReference<ResponseResult<NVIPPrivilegesBean>>() {
                });
        httpUtils.httpPost();
    }

    public void getNVIPCouponList(long studentUserId) {
        // The reply goes to onGetNVipCouponList, or null on failure.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        String urlPath = "/vip/user/coupons/350";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<NVIPCouponsBean> httpUtils = new HttpNewUtils<NVIPCouponsBean>(context, params,
                urlPath, R.id.getVipCouponN, handler,
                new TypeReference<ResponseResult<NVIPCouponsBean>>() {
                });
        httpUtils.httpPost();
    }

    public void getNVIPPayRemind(long studentUserId, String catagory) {
        // catagory is sent under "serviceCode". The reply passes the remind bean or null.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("serviceCode", catagory);
        String urlPath = "/vip/payRemind/350";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<NVIPPayRemindBean> httpUtils = new HttpNewUtils<NVIPPayRemindBean>(context, params,
                urlPath, R.id.getVipPayRemindN, handler,
                new TypeReference<ResponseResult<NVIPPayRemindBean>>() {
                });
        httpUtils.httpPost();
    }

    public void calculationOrder(long studentUserId, long serviceId, String serviceCode, ArrayList<Long> selectedIds, int isAutoUsedCoupon) {
        // serviceId is added only when above 0. The coupon ids are sent only when isAutoUsedCoupon
        // is 1 and the list is not empty.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        if (serviceId > 0) {
            body.put("serviceId", serviceId);
        }
        body.put("serviceType", serviceCode);
        if (isAutoUsedCoupon == 1 && selectedIds != null && selectedIds.size() > 0) {
            // Ids are joined with commas and no trailing one: [11, 22, 33] gives "11,22,33", and a
            // single id 11 gives "11".
            int size = selectedIds.size();
            String selectedList = "";
            for (int i = 0; i < size; ++i) {
                if (i == size - 1) {
                    selectedList += String.valueOf(selectedIds.get(i));
                } else {
                    selectedList += String.valueOf(selectedIds.get(i)) + ",";
                }
            }
            body.put("userSelectCouponIdList", selectedList);
        }
        // isAutoUsedCoupon is sent as "manualFlag" in every case.
        body.put("manualFlag", isAutoUsedCoupon);
        String urlPath = "/vip/checkamount/350";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<NVIPCalculationBean> httpUtils = new HttpNewUtils<NVIPCalculationBean>(context, params,
                urlPath, R.id.calculationOrderN, handler,
                new TypeReference<ResponseResult<NVIPCalculationBean>>() {
                });
        httpUtils.httpPost();
    }

    public void getNVIPServiceDetail(long studentUserId, long serviceId, String serviceCode, String name) {
        // serviceId is added only when above 0, and serviceCode always.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        if (serviceId > 0) {
            body.put("serviceId", serviceId);
        }
        body.put("serviceCode", serviceCode);
        body.put("parentUserId", name);
        String urlPath = "/vip/service/350";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<NVIPServiceDetailBean> httpUtils = new HttpNewUtils<NVIPServiceDetailBean>(context, params,
                urlPath, R.id.getVipDetailN, handler,
                new TypeReference<ResponseResult<NVIPServiceDetailBean>>() {
                });
        httpUtils.httpPost();
    }

    public void createNVIPOrder(long studentUserId, long serviceId, String serviceCode, String payType, ArrayList<Long> selectedIds) {
        // serviceId is always sent, 0 included, unlike calculationOrder. The reply passes the
        // order or null.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("serviceId", serviceId);
        body.put("serviceType", serviceCode);
        body.put("payType", payType);
        // Coupon ids are joined whenever the list is non-empty, with no flag condition here; [5,
        // 9] gives "5,9".
        if (selectedIds != null && selectedIds.size() > 0) {
            int size = selectedIds.size();
            String selectedList = "";
            for (int i = 0; i < size; ++i) {
                if (i == size - 1) {
                    selectedList += String.valueOf(selectedIds.get(i));
                } else {
                    selectedList += String.valueOf(selectedIds.get(i)) + ",";
                }
            }
            body.put("userSelectCouponIdList", selectedList);
        }
        String urlPath = "/vip/order/create/350";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<VipOrderBean> httpUtils = new HttpNewUtils<VipOrderBean>(context, params,
                urlPath, R.id.createVipOrderN, handler,
                new TypeReference<ResponseResult<VipOrderBean>>() {
                });
        httpUtils.httpPost();
    }

    public void eventReport(String name, String businessId, String remark,long startTime) {
        // startTime goes under "clientTime". The reply reports true or false through reportEvent.
        Map<String, Object> body = new HashMap<>();
        body.put("name", name);
        body.put("eventId", businessId);
        body.put("businessId", remark);
        body.put("clientTime", startTime);
        String urlPath = "/report/event";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(context, params,
                urlPath, R.id.reportEvent, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        httpUtils.httpPost();
    }

    public void buyEventReport(long studentUserId, String serviceCode) {
        // The reply reports true or false through onBuyEventReport.
        Map<String, Object> body = new HashMap<>();
        body.put("studentUserId", studentUserId);
        body.put("serviceCode", serviceCode);
        String urlPath = "/vip/service/click/gobuy";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(context, params,
                urlPath, R.id.buyEventReport, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        httpUtils.httpPost();
    }

    public void getHomeworkAds(long homeworkId, long studentUserId) {
        // The ads reach the view only on code 1.
        Map<String, Object> body = new HashMap<>();
        body.put("homeworkId", homeworkId);
        body.put("studentUserId", studentUserId);
        String urlPath = "/hw/common/ads";
        String moJson = JsonBuildUtils.getConsMapJson(urlPath, body, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        final HttpNewUtils<HomeworkAdsBean> httpUtils = new HttpNewUtils<HomeworkAdsBean>(context, params,
                urlPath, R.id.getHomeworkAds, handler,
                new TypeReference<ResponseResult<HomeworkAdsBean>>() {
                });
        httpUtils.httpPost();
    }
}
