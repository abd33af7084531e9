/*
 * Builds and sends the parent app's homework requests and routes their replies back to the UI.
 * Each request method puts its arguments in a map, turns it into a "moJson" body parameter with
 * JsonBuildUtils and a path string such as "/001/12/1", then posts it through HttpNewUtils with an
 * R.id tag and the inherited handler. The reply comes back as a Message to handleMessage, which
 * picks the branch by that same R.id tag and passes the parsed data to OnHomeworkListener, or
 * shows the server message as a toast. The context is cast to Activity in two places, so it must
 * be an Activity.
 */
package com.up360.parents.android.model.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.bean.HomeworkAudioBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.HomeworkListBean;
import com.up360.parents.android.bean.HomeworkObejctBean;
import com.up360.parents.android.bean.HomeworkPraxisScoreBeans;
import com.up360.parents.android.bean.HomeworkSpokenEnglishBean;
import com.up360.parents.android.bean.PictureBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.model.interfaces.HomeworkModel;
import com.up360.parents.android.presenter.interfaces.OnHomeworkListener;
import com.up360.parents.android.utils.FileUtil;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.UPImageFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Model for homework lists, details, attachment uploads, spoken-English practice and submission.
 * It holds no request state between calls beyond the shared loading dialog.
 */
public class HomeworkModelImpl extends BaseModelImpl implements HomeworkModel {
    /**
     * Used to build request JSON, show toasts and, once cast to Activity, to run on the UI thread
     * and check whether the screen is finishing.
     */
    private Context context;
    /**
     * Receives every success and failure callback that handleMessage sends.
     */
    private OnHomeworkListener homeworkListener;
    /**
     * Holds the single loading dialog that uploadPicture opens and the uploadPicture branch of
     * handleMessage dismisses.
     */
    private CustomDialog.Builder builder;


    public HomeworkModelImpl(Context context, OnHomeworkListener homeworkListener) {
        super(context);
        this.context = context;
        this.homeworkListener = homeworkListener;


        // Created once here so that the dialog shown in uploadPicture is the same object that
        // handleMessage later dismisses.
        builder = new CustomDialog.Builder(context);

    }

    /**
     * Handles replies for every request sent by this class, matching msg.what to the R.id tag
     * given to HttpNewUtils. Result 1 means success and the typed data goes to the listener. Other
     * codes are handled per branch, and any code a branch does not test is ignored. It returns
     * false for every message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // This list branch treats 100 as the failure code, showing the message and calling
            // onFaild. A result of 0 falls through silently here, unlike the other branches.
            case R.id.getHomeworkListUnfinish:
                ResponseResult<ArrayList<HomeworkBean>> unfinishResult = (ResponseResult) msg.obj;
                if (unfinishResult.getResult() == 1) {
                    homeworkListener.onGetHomeworkUnfinishSuccess(unfinishResult.getData());
                } else if (unfinishResult.getResult() == 100) {
                    ToastUtil.show(context, unfinishResult.getMsg());
                    homeworkListener.onFaild();
                }


                break;
            // Only 1 and 0 are handled here; a result of 100 produces no callback and no toast.
            case R.id.getHomeworkListOverdue:
                ResponseResult<HomeworkListBean> overdueResult = (ResponseResult) msg.obj;
                if (overdueResult.getResult() == 1) {
                    homeworkListener.onGetHomeworkOverbueSuccess(overdueResult.getData());
                } else if (overdueResult.getResult() == 0) {
                    ToastUtil.show(context, overdueResult.getMsg());
                }
                break;
            case R.id.getHomeworkListFinish:
                ResponseResult<HomeworkListBean> finishResult = (ResponseResult) msg.obj;
                if (finishResult.getResult() == 1) {
                    homeworkListener.onGetHomeworkFinishSuccess(finishResult.getData());
                } else if (finishResult.getResult() == 0) {
                    ToastUtil.show(context, finishResult.getMsg());
                }
                break;
            // Carries the single HomeworkBean requested by getHomeworkFinishDetail.
            case R.id.getHomeworkFinishDetail:
                ResponseResult<HomeworkBean> detailResult = (ResponseResult) msg.obj;
                if (detailResult.getResult() == 1) {
                    homeworkListener.onGetHomeworkFinishDetailSuccess(detailResult.getData());
                } else if (detailResult.getResult() == 0) {
                    ToastUtil.show(context, detailResult.getMsg());
                }
                break;
            // Each file sent by uploadPicture produces its own reply. For example, three files
            // lead to three onUploadPictureSuccess calls, each with one URL.
            case R.id.uploadHomeworkPicture:
                ResponseResult<PictureBean> result = (ResponseResult) msg.obj;
                if (result.getResult() == 1) {
                    PictureBean data = result.getData();

                    homeworkListener.onUploadPictureSuccess(data.getUrl());
                } else if (result.getResult() == 0) {
                    // An empty server message is not shown, so a failed upload with no message
                    // gives no visible feedback and no listener call.
                    if (!result.getMsg().equals("")) {
                        ToastUtil.show(context, result.getMsg());
                    }
                }

                // Runs for every reply, whatever its result code, so the loading dialog closes as
                // soon as any upload reply arrives. The isFinishing check avoids touching the
                // dialog of an Activity that is going away.
                if (!((Activity) context).isFinishing()) {
                    builder.dimiss();
                }
                break;

            // Only the uploaded file's URL is passed on, not the rest of the HomeworkAudioBean.
            case R.id.uploadHomeworkSoundRecord:
                ResponseResult<HomeworkAudioBean> uploadSoundRecordResult = (ResponseResult) msg.obj;
                if (uploadSoundRecordResult.getResult() == 1) {
                    HomeworkAudioBean data = uploadSoundRecordResult.getData();
                    homeworkListener.onUploadSoundRecordSuccess(data.getUrl());
                } else if (uploadSoundRecordResult.getResult() == 0) {
                    if (!uploadSoundRecordResult.getMsg().equals("")) {
                        ToastUtil.show(context, uploadSoundRecordResult.getMsg());
                    }
                }
                break;
            // Failure with code 0 both toasts (if there is a message) and calls
            // onHomeworkCommitFaild, so the screen can restore its state. Code 100 is not handled
            // in this branch.
            case R.id.commitHommework:
                ResponseResult<String> commitResult = (ResponseResult) msg.obj;
                if (commitResult.getResult() == 1) {
                    homeworkListener.onHomeworkCommitSuccess();
                } else if (commitResult.getResult() == 0) {
                    if (!commitResult.getMsg().equals("")) {
                        ToastUtil.show(context, commitResult.getMsg());
                    }
                    homeworkListener.onHomeworkCommitFaild();
                }
                break;
            case R.id.getHomeworkSpokenDetail:
                ResponseResult<HomeworkSpokenEnglishBean> homeworkSpokenResult = (ResponseResult) msg.obj;
                if (homeworkSpokenResult.getResult() == 1) {
                    homeworkListener.onGetHomeworkSpokenDetailSuccess(homeworkSpokenResult.getData());
                } else if (homeworkSpokenResult.getResult() == 0) {
                    if (!homeworkSpokenResult.getMsg().equals("")) {
                        ToastUtil.show(context, homeworkSpokenResult.getMsg());
                    }
                }
                break;
            // Unlike the upload branches above, the whole HomeworkAudioBean goes to the listener.
            // Result 100 is reported through onErrorResponse instead of a toast.
            case R.id.uploadHomeworkSpokenVoice:
                ResponseResult<HomeworkAudioBean> uploadVoiceResult = (ResponseResult) msg.obj;
                if (uploadVoiceResult.getResult() == 1) {
                    homeworkListener.onUploadVoiceSuccess(uploadVoiceResult.getData());
                } else if (uploadVoiceResult.getResult() == 0) {
                    if (!uploadVoiceResult.getMsg().equals("")) {
                        ToastUtil.show(context, uploadVoiceResult.getMsg());
                    }
                } else if (uploadVoiceResult.getResult() == 100) {
                    homeworkListener.onErrorResponse();
                }
                break;
            // Uses the same three-way handling as the voice upload: 1 returns the scores, 0
            // toasts, and 100 calls onErrorResponse.
            case R.id.getHomeworkSpokenPraxisScore:
                ResponseResult<HomeworkPraxisScoreBeans> praxisScoreResult = (ResponseResult) msg.obj;
                if (praxisScoreResult.getResult() == 1) {
                    homeworkListener.onGetPraxisScoreSuccess(praxisScoreResult.getData());
                } else if (praxisScoreResult.getResult() == 0) {
                    if (!praxisScoreResult.getMsg().equals("")) {
                        ToastUtil.show(context, praxisScoreResult.getMsg());
                    }
                } else if (praxisScoreResult.getResult() == 100) {
                    homeworkListener.onErrorResponse();
                }
                break;
            // Success reuses onHomeworkCommitSuccess, so the listener gets the same callback for a
            // spoken-English commit and a regular commit. Failure with 0 only toasts; there is no
            // failure callback here.
            case R.id.homeworkSpokenCommit:
                ResponseResult<String> spokenCommitResult = (ResponseResult) msg.obj;
                if (spokenCommitResult.getResult() == 1) {
                    homeworkListener.onHomeworkCommitSuccess();
                } else if (spokenCommitResult.getResult() == 0) {
                    if (!spokenCommitResult.getMsg().equals("")) {
                        ToastUtil.show(context, spokenCommitResult.getMsg());
                    }
                } else if (spokenCommitResult.getResult() == 100) {
                    homeworkListener.onErrorResponse();
                }
                break;
        }
        return false;
    }

    /**
     * method desc: get homework List of unfinish
     */
    @Override
    public void getHomeworkListOfUnfinish(long studentUserId) {
        // The unfinished list is requested by student only, with no paging cursor or page size, so
        // the whole list arrives in one reply as an ArrayList.
        HashMap<String, Object> map = new HashMap<>();
        map.put("studentUserId", studentUserId);
        String json = JsonBuildUtils.getConsMapJson("/001/12/1", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        HttpNewUtils httpUtils = new HttpNewUtils<>(context, params, "/001/12/1", R.id
                .getHomeworkListUnfinish, handler, new
                TypeReference<ResponseResult<ArrayList<HomeworkBean>>>() {
        });
        httpUtils.httpPost();
    }

    /**
     * method desc: get homework List of Overdue
     */
    @Override
    public void getHomeworkListOfOverdue(long studentUserId, String lastId) {
        // Paged request: lastId is sent under the key "lastTime" as the cursor, and pageSize is
        // fixed at 10. The userId is read from the stored preferences, not passed in by the
        // caller.
        HashMap<String, Object> map = new HashMap<>();
        map.put("studentUserId", studentUserId);
        map.put("lastTime", lastId);
        map.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        map.put("pageSize", 10);
        String json = JsonBuildUtils.getConsMapJson("/001/12/2", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        HttpNewUtils httpUtils = new HttpNewUtils<>(context, params, "/001/12/2", R.id
                .getHomeworkListOverdue, handler, new
                TypeReference<ResponseResult<HomeworkListBean>>() {
        });
        httpUtils.httpPost();
    }

    /**
     * method desc: get homework List of Finished
     */
    @Override
    public void getHomeworkListOfFinish(long studentUserId, String lastId) {
        // Same shape and paging as the overdue list (lastId sent as "lastTime", 10 per page), but
        // sent to "/001/12/3" and answered under the getHomeworkListFinish tag.
        HashMap<String, Object> map = new HashMap<>();
        map.put("studentUserId", studentUserId);
        map.put("lastTime", lastId);
        map.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        map.put("pageSize", 10);
        String json = JsonBuildUtils.getConsMapJson("/001/12/3", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        HttpNewUtils httpUtils = new HttpNewUtils<>(context, params, "/001/12/3", R.id
                .getHomeworkListFinish, handler, new
                TypeReference<ResponseResult<HomeworkListBean>>() {
        });
        httpUtils.httpPost();
    }

    /**
     * Fetches one homework for one student and answers under the getHomeworkFinishDetail tag with
     * a HomeworkBean.
     */
    @Override
    public void getHomeworkFinishDetail(long studentUserId, long homeworkId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("studentUserId", studentUserId);
        map.put("homeworkId", homeworkId);
        map.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        String json = JsonBuildUtils.getConsMapJson("/001/10/4", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        HttpNewUtils httpUtils = new HttpNewUtils<>(context, params, "/001/10/4", R.id
                .getHomeworkFinishDetail, handler, new TypeReference<ResponseResult<HomeworkBean>>() {
        });
        httpUtils.httpPost();
    }

    /**
     * Sends one POST per path, each tagged uploadHomeworkPicture, so the listener receives one URL
     * per file in reply order. With an empty list the dialog is still shown and no request is
     * sent.
     */
    @Override
    public void uploadPicture(ArrayList<String> filepaths, long studentUserId) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!((Activity) context).isFinishing()) {
                    builder.createLoadingDialog("图片上传中...").show();
                }
            }
        });
        // A single factory is reused for all files. Its output path is read right after each
        // getImage call, before the next file overwrites it.
        UPImageFactory upImageFactory = new UPImageFactory();
        for (int i = 0; i < filepaths.size(); i++) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("studentUserId", studentUserId);
            String json = JsonBuildUtils.getConsMapJson("/001/13/1", paramsMap, context);
            RequestParams params = new RequestParams();
            params.addBodyParameter("moJson", json);
            try {
                // larger images are compressed before upload
                if (FileUtil.getFileSize(new File(filepaths.get(i))) > 1.0) {
                    upImageFactory.getImage(filepaths.get(i));
                    params.addBodyParameter("file", new File(upImageFactory.getUpLoadImagePath()));
                } else {
                    params.addBodyParameter("file", new File(filepaths.get(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpNewUtils httpUtils = new HttpNewUtils<>(context, params, "/001/13/1", R.id
                    .uploadHomeworkPicture, handler, new TypeReference<ResponseResult<PictureBean>>() {
            });
            // The built-in loading indicator is turned off because the shared dialog opened above
            // covers all uploads.
            httpUtils.setLoading(false);
            httpUtils.httpPost();
        }

    }

    @Override
    public void uploadSoundRecord(String filepath, long studentUserId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("studentUserId", studentUserId);
        String json = JsonBuildUtils.getConsMapJson("/001/13/2", paramsMap, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        params.addBodyParameter("file", new File(filepath));
        HttpNewUtils httpUtils = new HttpNewUtils<>(context, params, "/001/13/2", R.id
                .uploadHomeworkSoundRecord, handler, new TypeReference<ResponseResult<HomeworkAudioBean>>() {
        });
        httpUtils.httpPost();
    }

    @Override
    public void finishHomeworkCommit(HomeworkBean homeworkBean) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("homeworkId", homeworkBean.getHomeworkId());
        paramsMap.put("studentUserId", homeworkBean.getStudentUserId());
        paramsMap.put("addAttachments", homeworkBean.getAddAttachments());
        paramsMap.put("delAttachIds", homeworkBean.getDelAttachIds());
        String json = JsonBuildUtils.getConsMapJson("/001/13/4", paramsMap, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        HttpNewUtils httpUtils = new HttpNewUtils<>(context, params, "/001/13/4", R.id.commitHommework,
                handler, new TypeReference<ResponseResult<String>>() {
        });
        httpUtils.httpPost();
    }

    /**
     * Joins the object names with the "、" separator. For example, names A and B first build
     * "A、B、", and cutting at the last separator leaves "A、B". An empty list returns "" because the
     * trim step is skipped.
     */
    private String formatHomeworkObject(ArrayList<HomeworkObejctBean> obejctList) {
        String object = "";

        for (int i = 0; i < obejctList.size(); i++) {
            object = (object + obejctList.get(i).getObjectName()) + "、";
        }
        if (!object.equals("")) {
            object = object.substring(0, object.lastIndexOf("、"));
        }
        return object;
    }

    @Override
    public void getHomeworkSpokenEnglishDetail(long studentUserId, long homeworkId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("homeworkId", homeworkId);
        paramsMap.put("studentUserId", studentUserId);
        String json = JsonBuildUtils.getConsMapJson("/001/14/1", paramsMap, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        HttpNewUtils httpUtils = new HttpNewUtils<>(context, params, "/001/14/1", R.id
                .getHomeworkSpokenDetail, handler, new TypeReference<ResponseResult<HomeworkSpokenEnglishBean>>() {
        });
        httpUtils.httpPost();
    }

    @Override
    public void uploadSpokenEnglishVoice(long studentUserId, String type, long id, int audioLength, String file) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("studentUserId", studentUserId);
        // appType is always the string "2" here and in getPraxisScore.
        paramsMap.put("appType", "2");
        paramsMap.put("type", type);
        paramsMap.put("id", id);
        paramsMap.put("audioLength", audioLength);
        String json = JsonBuildUtils.getConsMapJson("/001/14/2", paramsMap, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        params.addBodyParameter("file", new File(file));
        HttpNewUtils httpUtils = new HttpNewUtils<>(context, params, "/001/14/2", R.id
                .uploadHomeworkSpokenVoice, handler, new TypeReference<ResponseResult<HomeworkAudioBean>>() {
        });


        // The loading indicator and the response cache are both turned off for this call, so each
        // upload runs quietly and its reply is not stored.
        httpUtils.setLoading(false);
        httpUtils.setWriteCache(false);
        httpUtils.httpPost();
    }

    @Override
    public void getPraxisScore(long studentUserId, long homeworkId, String type, ArrayList<Long> ids) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("studentUserId", studentUserId);
        paramsMap.put("appType", "2");
        paramsMap.put("type", type);
        paramsMap.put("homeworkId", homeworkId);
        paramsMap.put("ids", ids);

        String json = JsonBuildUtils.getConsMapJson("/001/14/3", paramsMap, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        HttpNewUtils httpUtils = new HttpNewUtils<>(context, params, "/001/14/3", R.id
                .getHomeworkSpokenPraxisScore, handler, new TypeReference<ResponseResult<HomeworkPraxisScoreBeans>>() {
        });
        // As with the voice upload, there is no loading indicator and no cache write, so every
        // score request reaches the server again.
        httpUtils.setLoading(false);
        httpUtils.setWriteCache(false);
        httpUtils.httpPost();
    }


    @Override
    public void finishHomeworkSpokenEnglishCommit(long studentUserId, long homeworkId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("studentUserId", studentUserId);
        paramsMap.put("homeworkId", homeworkId);
        String json = JsonBuildUtils.getConsMapJson("/001/14/4", paramsMap, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        HttpNewUtils httpUtils = new HttpNewUtils<>(context, params, "/001/14/4", R.id.homeworkSpokenCommit,
                handler, new TypeReference<ResponseResult<String>>() {
        });
        httpUtils.httpPost();
    }
}
