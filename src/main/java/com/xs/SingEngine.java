/*
 * Receives engine result strings, parses each as JSON and routes it by its keys: errors,
 * voice-activity and volume updates, partial results and final results each go to a matching
 * notify or end-result method inherited from BaseSingEngine. Text that is not valid JSON ends the
 * evaluation with code 70001.
 */
package com.xs;

import android.content.Context;

import com.constraint.CoreProvideTypeEnum;
import com.tt.SSound;
import com.xs.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SingEngine extends BaseSingEngine{


    public SingEngine(Context context) {
        super(context);
    }

    public static SingEngine newInstance(Context context){
        return new SingEngine(context);
    }

    private void ssound_log(JSONObject res) {
        // Native logging only runs when mResultTag equals the NATIVE provider value; any other
        // tag, or null, skips it.
        if (mResultTag == null || !mResultTag.equals(CoreProvideTypeEnum.NATIVE.value())) {
            return;
        }
        SSound.ssound_log(mEngineState, res.toString());
    }

    /**
     * 标准识别结果回调,识别结束回调为同步的回调
     *
     * @param result 识别结果
     */
    @Override
    public void ssoundCallBack(final String result) {
        long startTime = System.currentTimeMillis();
        LogUtil.w("BaseSingEngine", "standard ssoundCallBack: start " + result + "  thread:"+ Thread.currentThread().getId());
        try {
            JSONObject res = new JSONObject(result);
            // Keys are tested in this order, so a message carrying both errId and vad_status is
            // handled only as an error.
            if (res.has("errId")) {
                // 收到错误结果才停止录音
                updateWssUrl(result);
                if (mIsRecordStop) {
                    stop();
                }
                buildEndResult(result);
            } else if (res.has("vad_status") || res.has("sound_intensity")) {
                // optInt gives 0 for a missing key, so a message with only sound_intensity updates
                // the volume and fires no timeout.
                int vad_status = res.optInt("vad_status");
                LogUtil.e("vad_status","" + vad_status);
                notifyUpdateVolume(res.optInt("sound_intensity"));
                // Status 2 stops and reports a back timeout; status 3 reports a front timeout
                // without calling stop; both need mIsRecordStop set.
                if (vad_status == 2) {
                    if (mIsRecordStop) {
                        stop();
                        notifyBackVadTimeOut();
                    }
                }
                if (vad_status == 3) {
                    if (mIsRecordStop) {
                        notifyFrontVadTimeOut();
                    }
                }
                LogUtil.w("MainActivity_Log", "vad_status: " + res.optInt("vad_status"));
            } else if (res.has("eof")) {
                // eof 1 marks the final frame; any other value, such as 0, is a partial result.
                if (res.optInt("eof") == 1) {//结束帧
                    notifyResult(res);
                    buildEndResult(0, "success");
                    ssound_log(res);
                } else {
                    notifyRealTimeEval(res);
                }


            } else {
                // JSON with none of the tested keys is treated as a final result.
                notifyResult(res);
                buildEndResult(0, "success");
                ssound_log(res);
            }
        } catch (JSONException e) {
            buildEndResult(70001,"server result string error");
            LogUtil.w("MainActivity_Log", "result: " + result);
            SSound.ssound_log(mEngineState, "Error resault can't covert to json: " + result);
            e.printStackTrace();
        }
        LogUtil.w("BaseSingEngine", "standard ssoundCallBack: end   thread:"+Thread.currentThread().getId()+"  time:  "+(System.currentTimeMillis()-startTime));
    }
}
