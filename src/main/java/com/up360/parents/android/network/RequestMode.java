/*
 * Sends the app's POST requests and routes their replies to a ResponseMode callback object. Each
 * request method fills a parameter map, wraps it with JsonBuildUtils into one "moJson" body field
 * for its path, and gives HttpNewUtils the inherited handler plus an R.id value; handleMessage
 * switches on those same ids and acts only when getResult() is 1. The getBaseInfo reply rewrites
 * the global SystemConstants.SERVER_ADDR instead of calling back. Image uploads span both sides:
 * uploadImageFile fills mTimeStamps and mWaitUploadImageCount and shows a dialog, and each upload
 * reply checks the list, lowers the count and closes the dialog at zero.
 */
package com.up360.parents.android.network;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.picturebook.AnswerBean;
import com.up360.parents.android.activity.ui.picturebook.PictureBookExercisesBean;
import com.up360.parents.android.bean.SubmitResutBean;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.bean.AllClassMembers;
import com.up360.parents.android.bean.BaseInfoBean;
import com.up360.parents.android.bean.IndexPageBean;
import com.up360.parents.android.bean.JSONKeyValueBean;
import com.up360.parents.android.bean.PictureBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.VipTicketBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.FileUtil;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.JsonParseUtils;
import com.up360.parents.android.utils.MiImageFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestMode extends BaseRequestMode {

    /**
     * Cast to Activity on the upload dialog paths, so any caller that uploads images must pass an
     * Activity rather than another Context.
     */
    private Context context;
    //3秒限制请求时间
    private final int repeatTime = 3000;

    //发起网络请求时设置一次,当收到接口返回信息时，从列表中匹配到信息再做处理
    private ArrayList<String> mTimeStamps = new ArrayList<>();
    /**
     * Builds the upload loading dialog in showUploadDialog and dismisses it once every upload of a
     * batch has replied or failed.
     */
    private CustomDialog.Builder builder;
    /**
     * Receives each successful reply; it is used without a null check, so the constructor must be
     * given a non-null instance.
     */
    private ResponseMode mResponseMode;
    /**
     * Uploads of the current batch still pending: set to the list size when a batch starts,
     * lowered once per reply and once per local exception, and the dialog closes at 0. Example: a
     * batch of 3 with one exception and two replies goes 3, 2, 1, 0.
     */
    private int mWaitUploadImageCount = 0;

    public RequestMode(Context context, ResponseMode mResponseMode) {
        // The superclass creates the handler, bound to the calling thread's Looper, so this object
        // must be constructed on a thread that has one.
        super(context);
        this.context = context;
        this.mResponseMode = mResponseMode;
        builder = new CustomDialog.Builder(context);
    }

    /**
     * Each cast assumes msg.obj is the ResponseResult whose data type matches the TypeReference
     * given for that id when the request was built. A result other than 1 is dropped without a
     * callback, and ids with no case, such as R.id.submitFinishMicrolectureVideo, fall through to
     * default.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        BaseInfoBean baseInfo = null;
        PictureBookExercisesBean pictureBookExercises = null;

        switch (msg.what) {
            case R.id.getBaseInfo:
                ResponseResult<BaseInfoBean> baseInfoResult = (ResponseResult<BaseInfoBean>) msg.obj;
                // Only a successful result changes the address; otherwise SERVER_ADDR keeps its
                // current value.
                if (baseInfoResult.getResult() == 1) {
                    baseInfo = baseInfoResult.getData();
                    // Writes a global static, so every reader of SystemConstants.SERVER_ADDR sees
                    // the server-supplied domain from here on; a null domain would throw at
                    // startsWith below.
                    SystemConstants.SERVER_ADDR = baseInfo.getDomain();
                    if (SystemConstants.SERVER_ADDR.startsWith("http://")) {
                        SystemConstants.SERVER_ADDR = "https://" + SystemConstants.SERVER_ADDR.substring(7);
                    }
                }
                break;
            case R.id.adsClickStat:
                ResponseResult<String> adsClickResult = (ResponseResult<String>) msg.obj;
                // Success is only logged; ResponseMode has no callback for the click statistic.
                if (adsClickResult.getResult() == 1) {
                   Log.e("jimwind","ads click stat success");
                }
                break;
            case R.id.getClassContactsNew:
                ResponseResult<AllClassMembers> allclassMembersResult = (ResponseResult<AllClassMembers>) msg.obj;
                if (allclassMembersResult.getResult() == 1) {
                    AllClassMembers allClassMembers = allclassMembersResult.getData();

                    // Teachers may be absent; otherwise each teacher's raw subjects string becomes
                    // a label via formatSubjectInfo before the callback, e.g. subjects "2,1" sets
                    // subject "语/数".
                    if (allClassMembers.getTeachers() != null) {
                        for (int i = 0; i < allClassMembers.getTeachers().size(); i++) {
                            allClassMembers.getTeachers().get(i).setSubject(formatSubjectInfo(allClassMembers.getTeachers().get(i).getSubjects()));
                        }
                    }
                    mResponseMode.onGetClassContactsNew(allClassMembers);
                }
                break;

            case R.id.getIndexPage:
                ResponseResult<IndexPageBean> middlePageResult = (ResponseResult<IndexPageBean>) msg.obj;
                if (middlePageResult.getResult() == 1) {
                    mResponseMode.onGetIndexPage(middlePageResult.getData());
                }
                break;
            case R.id.getStartImage:
                ResponseResult<String> getStartImageResult = (ResponseResult<String>) msg.obj;
                if (getStartImageResult.getResult() == 1) {
                    JSONObject jsonObject = null;
                    try {
                        // The data field is itself a JSON string; get throws JSONException when
                        // "startPageImg" is missing, which is printed and gives no callback, while
                        // a non-string value would throw ClassCastException at the cast, which
                        // this catch does not cover.
                        jsonObject = new JSONObject(getStartImageResult.getData());
                        String url = (String) jsonObject.get("startPageImg");
                        mResponseMode.onGetStartImage(url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.getPictureBookQuestions:  //绘本-课中-答题
                ResponseResult<PictureBookExercisesBean> pictuerBookExercisesResult = (ResponseResult<PictureBookExercisesBean>) msg.obj;
                if (pictuerBookExercisesResult.getResult() == 1) {
                    pictureBookExercises = pictuerBookExercisesResult.getData();
                    mResponseMode.onGetPictureBookExercises(pictureBookExercises);
                }
                break;
            case R.id.getPictureBookSelfStudyQuestions: //绘本-自助练习
                ResponseResult<PictureBookExercisesBean> pictureBookSelfStudyExercisesRes = (ResponseResult<PictureBookExercisesBean>) msg.obj;
                if (pictureBookSelfStudyExercisesRes.getResult() == 1) {
                    mResponseMode.onGetPictureBookSelfStudyExercises(pictureBookSelfStudyExercisesRes.getData());
                }
                break;
            case R.id.submitPictureBookHomework:
                ResponseResult<SubmitResutBean> submitResutBeanResult = (ResponseResult<SubmitResutBean>) msg.obj;
                if (submitResutBeanResult.getResult() == 1) {
                    mResponseMode.onSubmitPictureBookHomework(submitResutBeanResult.getData());
                }
                break;
            case R.id.submitPictureBookExercises:
                ResponseResult<SubmitResutBean> submitpbResutRes = (ResponseResult<SubmitResutBean>) msg.obj;
                if (submitpbResutRes.getResult() == 1) {
                    mResponseMode.onSubmitPictureBookExercise(submitpbResutRes.getData());
                }
                break;
            case R.id.getSingSoundLoginToken:
                ResponseResult<String> result = (ResponseResult<String>) msg.obj;
                // Both values start empty and are filled only from the keys "loginToken" and
                // "serviceCode"; other keys are ignored.
                String loginToken = "";
                String serviceCode = "";
                if (result.getResult() == 1) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result.getData());
                        Iterator<String> it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = String.valueOf(it.next());
                            if ("loginToken".equals(key)) {
                                loginToken = String.valueOf(jsonObject.getString(key));
                            } else if ("serviceCode".equals(key)) {
                                serviceCode = String.valueOf(jsonObject.getString(key));
                            }
                        }
                    } catch (JSONException e) {
                        // A parse error is printed and keeps whatever was read before it, so the
                        // check below decides whether anything is sent.
                        e.printStackTrace();
                    }

                    // The callback fires only when both values are non-empty; a reply missing
                    // either one, or failing to parse at once, gives no callback.
                    if (!TextUtils.isEmpty(loginToken) && !TextUtils.isEmpty(serviceCode)) {
                        mResponseMode.onGetSingsoundLoginToken(loginToken, serviceCode);
                    }
                }
                break;
            case R.id.uploadImageFile:
                ResponseResult<PictureBean> uploadImageRes = (ResponseResult<PictureBean>) msg.obj;
                if (uploadImageRes.getResult() == 1) {
                    // Forwards the reply only if its fileIndex is one of the current batch's MD5
                    // ids; an index cleared by a newer batch is not forwarded, and the break
                    // allows at most one callback per reply.
                    for (int i = 0; i < mTimeStamps.size(); i++) {
                        if (mTimeStamps.get(i).equals(uploadImageRes.getData().getFileIndex())) {
                            mResponseMode.onUploadImage(uploadImageRes.getData());
                            break;
                        }
                    }
                }
                // Lowered for every reply, failed or not, so a failed upload still counts toward
                // closing the dialog.
                mWaitUploadImageCount--;
                //全部接口请求回来，在dismiss,未全部返回之前执行Finish操作时，导致崩溃
                if (mWaitUploadImageCount == 0) {
                    // Requires context to be an Activity; a finishing Activity skips the dismiss.
                    if (!((Activity) context).isFinishing()) {
                        builder.dimiss();
                    }
                }
                break;

            //激活试用课券返回
            case R.id.vipExperienceService:
                ResponseResult<VipTicketBean> activationVipTicketResult = (ResponseResult<VipTicketBean>) msg.obj;
                if (activationVipTicketResult.getResult() == 1) {
                    mResponseMode.onVipExperienceService(activationVipTicketResult.getData());
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // the plain Handler created in the base class.
        return false;
    }

    /**
     * Sends sysType "3" to "/bm/base/info"; the reply is applied in handleMessage instead of being
     * passed to ResponseMode.
     */
    public void getBaseInfo() {
        // 获取服务器地址
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("sysType", "3");
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/base/info", mapData, context));
        HttpNewUtils<ResponseResult<BaseInfoBean>> mHttpUtils = new HttpNewUtils<ResponseResult<BaseInfoBean>>(context, params, "/bm/base/info", R.id.getBaseInfo,
                handler, new TypeReference<ResponseResult<BaseInfoBean>>() {
        });
        // Loading display is switched off here, as in getStartImage and getIndexPage; the other
        // requests keep HttpNewUtils' default.
        mHttpUtils.setLoading(false);
        mHttpUtils.httpPost();
    }

    /**
     * Sends the given width and height with sysType "3"; the "startPageImg" value of the reply
     * reaches onGetStartImage.
     */
    public void getStartImage(int width, int height) {
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("sysType", "3");
        mapParam.put("screenWidth", width);
        mapParam.put("screenHeight", height);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/startup/image", mapParam, context));
        HttpNewUtils<ResponseResult<String>> mHttpUtils = new HttpNewUtils<ResponseResult<String>>(context, params, "/bm/startup/image", R.id.getStartImage,
                handler, new TypeReference<ResponseResult<String>>() {
        });
        mHttpUtils.setLoading(false);
        mHttpUtils.httpPost();
    }

    /**
     * Posts each picture as its own request to "/bm/up/img/fupload", tagged with its image-path
     * MD5 as fileIndex so handleMessage can match the replies; moudle is sent under the key
     * "module", and loadingEnable goes to each request's setLoading.
     */
    public void uploadImageFile(int moudle, ArrayList<PictureBean> list, final boolean loadingEnable) {
        // A null or empty list returns before any state changes, so no dialog appears and no
        // callback follows.
        if (list == null || list.size() <= 0) {
            return;
        }

        // Throttle kept in SharedPreferences under "uploadPicture_request", so it spans
        // RequestMode instances: a call less than repeatTime after the last accepted batch does
        // nothing at all. Example: last batch at 10,000 ms, call at 12,500 ms gives 2,500 and is
        // dropped; a call at 13,000 ms gives exactly 3,000 and is accepted.
        long lastRequestTime = mSPU.getLongValues("uploadPicture_request");
        long currentTime = System.currentTimeMillis();

        if ((currentTime - lastRequestTime) >= repeatTime) {
            // Replaces the previous batch's ids, so late replies from that batch no longer match
            // and get no callback.
            mTimeStamps.clear();
            for (int i = 0; i < list.size(); i++) {
                mTimeStamps.add(list.get(i).getImagePathMd5());
            }
            // Stored before any request goes out, so a second call while this batch is still
            // pending is throttled.
            mSPU.putLongValues("uploadPicture_request", currentTime);
            showUploadDialog("图片保存中...");
            // Set before sending, so replies count down from the full batch size.
            mWaitUploadImageCount = list.size();

            for (int i = 0; i < list.size(); i++) {
                Map<String, Object> mapParam = new HashMap<>();
                mapParam.put("module", moudle);
                // The same MD5 goes into the request here and into mTimeStamps above, and the
                // reply's getFileIndex is compared against it.
                mapParam.put("fileIndex", list.get(i).getImagePathMd5());

                String jsonStr = JsonBuildUtils.getConsMapJson("/bm/up/img/fupload", mapParam, context);
                // Final so the compression callback can attach the file to these exact parameters
                // once compression finishes.
                final RequestParams params = new RequestParams();
                params.addBodyParameter("moJson", jsonStr);
                try {
                    Log.e("jimwind", "uploadImageFile index:" + i + ":" + list.get(i).getImagePath());
                    // Files whose FileUtil.getFileSize value is above 0.2 are compressed through
                    // MiImageFactory before sending; the rest are sent as they are.
                    double length = FileUtil.getFileSize(new File(list.get(i).getImagePath()));
                   if (length > 0.2) {
                    MiImageFactory factory = new MiImageFactory(context, 200, false);
                    final int finalI = i;
                    factory.setListener(new MiImageFactory.Callback() {
                        @Override
                        public void onCompressFinish(String imagePath) {
                            params.addBodyParameter("file", new File(imagePath));
                            HttpNewUtils<ResponseResult<PictureBean>> mHttpUtils = new HttpNewUtils<>(context, params, "/bm/up/img/fupload", R.id.uploadImageFile,
                                    handler, new TypeReference<ResponseResult<PictureBean>>() {
                            });
                            mHttpUtils.setLoading(loadingEnable);
                            mHttpUtils.httpPost();
                        }
                    });

                    // Starts compression for this index; the upload for this image is sent from
                    // onCompressFinish, not here.
                    factory.compress(list.get(i).getImagePath(), finalI);
                   } else {
                    // Smaller files attach the original path and are posted at once.
                    params.addBodyParameter("file", new File(list.get(i).getImagePath()));
                    HttpNewUtils<ResponseResult<PictureBean>> mHttpUtils = new HttpNewUtils<>(context, params, "/bm/up/img/fupload", R.id.uploadImageFile,
                            handler, new TypeReference<ResponseResult<PictureBean>>() {
                    });
                    mHttpUtils.setLoading(loadingEnable);
                       mHttpUtils.httpPost();
                   }
                } catch (Exception e) {
                    // An exception for one image, while sizing, compressing or posting it, counts
                    // that image as done so the dialog can still close when the others reply; the
                    // loop continues with the next image.
                    e.printStackTrace();
                    mWaitUploadImageCount--;
                    if (mWaitUploadImageCount == 0 && !((Activity) context).isFinishing()) {
                        builder.dimiss();
                    }
                }
            }
        }
    }

    /**
     * Records an advertisement click; handleMessage only logs the reply.
     */
    public void onAdvClick(long studentUserId, long advertiseId) {
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("studentUserId", studentUserId);
        mapParam.put("advertiseId", advertiseId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/ads/click/stat", mapParam, context));
        HttpNewUtils<ResponseResult<String>> mHttpUtils = new HttpNewUtils<ResponseResult<String>>(context, params, "/bm/ads/click/stat", R.id.adsClickStat,
                handler, new TypeReference<ResponseResult<String>>() {
        });
        mHttpUtils.httpPost();
    }


    /**
     * Fetches a class's contacts; handleMessage turns the teachers' subject codes into labels
     * before onGetClassContactsNew.
     */
    public void getClassContactsNew(long classId) {
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("classId", classId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/class/contacts/new", mapParam, context));
        HttpNewUtils<ResponseResult<AllClassMembers>> mHttpUtils = new HttpNewUtils<ResponseResult<AllClassMembers>>(context, params, "/um/class/contacts/new", R.id.getClassContactsNew,
                handler, new TypeReference<ResponseResult<AllClassMembers>>() {
        });
        mHttpUtils.httpPost();
    }

    public void getPictureBookHomeworkExercises(long homeworkId, long studentUserId, long bookId) {
        Map<String, Object> mapParam = new HashMap<>();
        // A zero homeworkId is left out of the map rather than sent: homeworkId 0, studentUserId
        // 5, bookId 9 sends only studentUserId and bookId.
        if (homeworkId != 0) {
            mapParam.put("homeworkId", homeworkId);
        }
        mapParam.put("studentUserId", studentUserId);
        mapParam.put("bookId", bookId);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/pb/s/book/questions", mapParam, context));
        HttpNewUtils<ResponseResult<PictureBookExercisesBean>> mHttpUtils = new HttpNewUtils<ResponseResult<PictureBookExercisesBean>>(context, params, "/hw/pb/s/book/questions",
                R.id.getPictureBookQuestions, handler, new TypeReference<ResponseResult<PictureBookExercisesBean>>() {
        });
        mHttpUtils.httpPost();
    }

    /**
     * Self-study variant: no homeworkId, and its own path and reply id.
     */
    public void getPictureBookSelfStudyExercises(long studentUserId, long bookId) {
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("studentUserId", studentUserId);
        mapParam.put("bookId", bookId);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/sl/pb/book/questions", mapParam, context));
        HttpNewUtils<ResponseResult<PictureBookExercisesBean>> mHttpUtils = new HttpNewUtils<ResponseResult<PictureBookExercisesBean>>(context, params, "/sl/pb/book/questions",
                R.id.getPictureBookSelfStudyQuestions, handler, new TypeReference<ResponseResult<PictureBookExercisesBean>>() {
        });
        mHttpUtils.httpPost();
    }

    public void submitPictureBookHomework(String type, long homeworkId, long studentUserId, int score, int usedTime, ArrayList<AnswerBean> answerBeans) {
        Map<String, Object> mapParam = new HashMap<>();
        // As above, a zero homeworkId is omitted.
        if (homeworkId != 0) {
            mapParam.put("homeworkId", homeworkId);
        }
        // userId comes from the global SystemConstants.USER_ID, not from a parameter, so it must
        // be set before this call.
        mapParam.put("userId", SystemConstants.USER_ID);
        mapParam.put("type", type);
        mapParam.put("studentUserId", studentUserId);
        mapParam.put("score", score);
        mapParam.put("usedTime", usedTime);
        // fastjson turns the answers into one JSON string, which is placed in the map as a string
        // value.
        mapParam.put("answers", JSON.toJSONString(answerBeans));

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/pb/s/submit", mapParam, context));
        HttpNewUtils<ResponseResult<SubmitResutBean>> mHttpUtils = new HttpNewUtils<ResponseResult<SubmitResutBean>>(context, params, "/hw/pb/s/submit",
                R.id.submitPictureBookHomework, handler, new TypeReference<ResponseResult<SubmitResutBean>>() {
        });
        mHttpUtils.httpPost();
    }

    public void submitPictureBookExercises(long studentUserId, long bookId, int score, int usedTime, ArrayList<AnswerBean> answerBeans) {
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("studentUserId", studentUserId);
        mapParam.put("bookId", bookId);
        mapParam.put("score", score);
        mapParam.put("usedTime", usedTime);
        mapParam.put("answers", JSON.toJSONString(answerBeans));

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/sl/pb/submit", mapParam, context));
        HttpNewUtils<ResponseResult<SubmitResutBean>> mHttpUtils = new HttpNewUtils<ResponseResult<SubmitResutBean>>(context, params, "/sl/pb/submit",
                R.id.submitPictureBookExercises, handler, new TypeReference<ResponseResult<SubmitResutBean>>() {
        });
        mHttpUtils.httpPost();
    }

    //获取听力测试plugin
    public void getSingSoundLoginToken(long studentUserId) {
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("studentUserId", studentUserId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/sl/va/singsound/login/token", mapParam, context));
        HttpNewUtils<ResponseResult<String>> mHttpUtils = new HttpNewUtils<ResponseResult<String>>(context, params, "/sl/va/singsound/login/token", R.id.getSingSoundLoginToken,
                handler, new TypeReference<ResponseResult<String>>() {
        });
        mHttpUtils.httpPost();
    }

    //激活试用课券
    public void vipExerciseService(long childId, long userTicketId) {
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("studentUserId", childId);  //学生id
        mapParam.put("userTicketId", userTicketId);  //课券id
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/vip/experienceService/350", mapParam, context));
        HttpNewUtils<ResponseResult<VipTicketBean>> mHttpUtils = new HttpNewUtils<ResponseResult<VipTicketBean>>(context, params, "/vip/experienceService/350", R.id.vipExperienceService,
                handler, new TypeReference<ResponseResult<VipTicketBean>>() {
        });
        mHttpUtils.httpPost();
    }

    //微课结束时候提交
    public void submitFinishMicrolectureVideo(long homeworkId, long studentUserId, long microlectureId) {
        Map<String, Object> mapParam = new HashMap<>();
        // Unlike the picture-book calls, homeworkId is sent even when it is 0.
        mapParam.put("homeworkId", homeworkId);
        mapParam.put("studentUserId", studentUserId);
        mapParam.put("microlectureId", microlectureId);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/ml/s/finish/micro", mapParam, context));
        HttpNewUtils<ResponseResult<String>> mHttpUtils = new HttpNewUtils<ResponseResult<String>>(context, params, "/hw/ml/s/finish/micro",
                R.id.submitFinishMicrolectureVideo, handler, new TypeReference<ResponseResult<String>>() {
        });
        mHttpUtils.httpPost();
    }

    public void getIndexPage() {
        // An empty map: only the path identifies this request.
        Map<String, Object> maps = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/index/page", maps, context));
        HttpNewUtils<ResponseResult<IndexPageBean>> mHttpUtils = new HttpNewUtils<ResponseResult<IndexPageBean>>(context, params, "/bm/index/page", R.id.getIndexPage,
                handler, new TypeReference<ResponseResult<IndexPageBean>>() {
        });
        mHttpUtils.setLoading(false);
        mHttpUtils.httpPost();
    }

    /**
     * Runs the dialog work through runOnUiThread, which runs it at once when already on the UI
     * thread and posts it otherwise.
     */
    private void showUploadDialog(final String message) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!((Activity) context).isFinishing()) {
                    CustomDialog dialog = builder.createLoadingDialog(message);
                    // isDestroyed exists only from API 17, so the destroyed check is skipped on
                    // API 16 and lower.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        if (((Activity) context).isDestroyed()) return;
                    }
                    // Checked again right before show, since showing a dialog on a finishing
                    // Activity fails.
                    if (((Activity) context).isFinishing()) return;
                    dialog.show();
                }
            }
        });
    }

    /**
     * 接口返回的date中subject字段可能是 ：{"291": "2", "492": "1"} 这种，也可能是：1,2 这种类型
     *
     * @param subject
     * @return
     */
    private String formatSubjectInfo(String subject) {
        // Codes are taken either as the keys of a JSON object or as comma-separated items, sorted,
        // mapped one by one with getSubject and joined; null or empty input returns "".
        if (TextUtils.isEmpty(subject)) {
            return "";
        }
        String type = "";
        String[] types;
        if (subject.startsWith("{")) {
            // Only the keys count and the values are ignored: {"3":"x","1":"y"} gives keys 3 and
            // 1, and after sorting the result "语/英".
            ArrayList<JSONKeyValueBean> keyValueBeans = JsonParseUtils.parseKeyValueJson(subject);
            types = new String[keyValueBeans.size()];
            for (int i = 0; i < keyValueBeans.size(); i++) {
                types[i] = keyValueBeans.get(i).getKey();
            }
            if (types.length > 0) {
                // Sorting compares strings, so "10" would come before "2"; only codes 1 to 4 yield
                // a label anyway.
                Arrays.sort(types);//给数组排序
            }
        } else {
            // Items are not trimmed, so " 2" matches no code and adds nothing.
            types = subject.split(",");
            Arrays.sort(types);//给数组排序
        }
        for (int i = 0; i < types.length; i++) {
            // Unknown codes add an empty string, so they drop out of the result.
            type += getSubject(types[i]);
        }
        // Each non-empty label ends with "/", so cutting at the last slash removes only the
        // trailing one: "语/英/" becomes "语/英".
        if (!TextUtils.isEmpty(type)) {
            return type.substring(0, type.lastIndexOf("/"));
        }
        return type;
    }

    /**
     * Maps "1" to "4" to one-character labels, each followed by "/"; any other string, null
     * included, gives "".
     */
    private String getSubject(String s) {
        if ("1".equals(s)) {
            return "语/";
        } else if ("2".equals(s)) {
            return "数/";
        } else if ("3".equals(s)) {
            return "英/";
        } else if ("4".equals(s)) {
            return "科/";
        } else
            return "";
    }
}
