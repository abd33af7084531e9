/*
 * Builds an online engine from the JSON configuration of a CoreCreateParam and reports the outcome
 * through the second callback of its four-argument load, which is the entry CoreImpl.load uses.
 * The work is synchronous: aiengineNew runs and the result callback fires before load returns.
 */
package com.lanvatia.core.mini;

import android.content.Context;

import com.lanvatia.AIEngineProxy;
import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.param.CoreParam;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.cube.util.logger.Logger;

public final class CoreClouds extends CoreImpl {

    public CoreClouds() {
        super.isOnline = true;
    }

    @Override
    public void load(Context context, CoreParam param, EngineCallback callback) {
        // The inherited three-argument form never creates an engine; it fails at once.
        throw new RuntimeException("Initialize a cloud engine in CoreService.");
    }

    public void load(Context context, CoreParam param, EngineCallback callback, EngineCallback callback2) {
        // Read once so every log line below uses the same frame depth.
        int theMedStackIndex = super.medStackIndex;
        Logger.verbose(null, Thread.currentThread().getStackTrace()[theMedStackIndex].getClassName()
            + "."
            + Thread.currentThread().getStackTrace()[theMedStackIndex].getMethodName()
            + "(" + Thread.currentThread().getStackTrace()[theMedStackIndex].getFileName()
            + ":" + Thread.currentThread().getStackTrace()[theMedStackIndex].getLineNumber() + ")"
            + " " + Thread.currentThread().getStackTrace()[theMedStackIndex].getMethodName() + " invokes.");

        // Create the engine.
        boolean vad = false;
        String cfgText = null;
        try {
            cfgText = param.getCoreCreateParams();
            // The cast fails for any CoreParam that is not a CoreCreateParam; the catch below
            // then drops cfgText, so such a param ends on the error callback.
            vad = ((CoreCreateParam) param).isVadEnable();
        } catch (Exception e) {
            // Dropping text that was read before a failed cast sends that param to the error
            // branch rather than on to engine creation.
            cfgText = null;
            Logger.error(e, Thread.currentThread().getStackTrace()[theMedStackIndex].getClassName()
                + "."
                + Thread.currentThread().getStackTrace()[theMedStackIndex].getMethodName()
                + "(" + Thread.currentThread().getStackTrace()[theMedStackIndex].getFileName()
                + ":" + Thread.currentThread().getStackTrace()[theMedStackIndex].getLineNumber() + ")"
                + " load cloud engine json cfg text error.");
        }

        if (null != cfgText && !"".equals(cfgText)) {
            // The cast holds here because cfgText is non-null only when the whole try block
            // completed; true picks the online mode, and the engine returned is forwarded
            // unchecked with SUCCESS (0).
            callback2.onResult(CoreImpl.SUCCESS, AIEngineProxy.aiengineNew(cfgText, context, true, vad, ((CoreCreateParam) param).getSupportCoreTypes()));
        } else {
            // Reached for a null or empty configuration string, or after any exception above.
            Logger.warn(null, Thread.currentThread().getStackTrace()[theMedStackIndex].getClassName()
                + "."
                + Thread.currentThread().getStackTrace()[theMedStackIndex].getMethodName()
                + "(" + Thread.currentThread().getStackTrace()[theMedStackIndex].getFileName()
                + ":" + Thread.currentThread().getStackTrace()[theMedStackIndex].getLineNumber() + ")"
                + " load cloud engine json cfg text null.");
            int error = 960010;
            callback2.onResult(error, ErrorCode.getErrorMsg(error, 2));
        }
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // super.clone() is CoreImpl.clone, which always throws CloneNotSupportedException.
        return super.clone();
    }
}
