/*
 * Builds an offline engine from the JSON configuration of a CoreCreateParam, passing false for the
 * online flag of aiengineNew, and reports the outcome through the second callback of its
 * four-argument load, which CoreImpl.load calls for offline params. Everything runs synchronously,
 * so that callback fires before load returns.
 */
package com.lanvatia.core.mini;

import android.content.Context;

import com.lanvatia.AIEngineProxy;
import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.param.CoreParam;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.cube.util.logger.Logger;

public final class CoreNative extends CoreImpl {

    public CoreNative() {
        // Fixes the online flag to false for every instance, unlike CoreImpl's own instances where
        // it stays null.
        super.isOnline = false;
    }

    @Override
    public void load(Context context, CoreParam param, EngineCallback callback) {
        // Only the four-argument overload creates an engine; this one always throws.
        throw new RuntimeException("Initialize a native engine in CoreService.");
    }

    public void load(Context context, CoreParam param, EngineCallback callback, EngineCallback callback2) {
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
            // The cast fails for any CoreParam that is not a CoreCreateParam; the catch then drops
            // cfgText, so such a param ends on the error callback.
            vad = ((CoreCreateParam) param).isVadEnable();
        } catch (Exception e) {
            // Clearing here makes a failed cast or a failed read end on the error path even if
            // some text had been read.
            cfgText = null;
            Logger.error(e, Thread.currentThread().getStackTrace()[theMedStackIndex].getClassName()
                + "."
                + Thread.currentThread().getStackTrace()[theMedStackIndex].getMethodName()
                + "(" + Thread.currentThread().getStackTrace()[theMedStackIndex].getFileName()
                + ":" + Thread.currentThread().getStackTrace()[theMedStackIndex].getLineNumber() + ")"
                + " load native engine json cfg text error.");
        }

        if (null != cfgText && !"".equals(cfgText)) {
            String info = "cfgText->" + cfgText;
            // The second cast cannot fail, because cfgText survives as non-null only when the try
            // block ran through; the created engine is passed on with SUCCESS (0) whatever it is.
            callback2.onResult(CoreImpl.SUCCESS, AIEngineProxy.aiengineNew(cfgText, context, false, vad, ((CoreCreateParam) param).getSupportCoreTypes()));
        } else {
            Logger.warn(null, Thread.currentThread().getStackTrace()[theMedStackIndex].getClassName()
                + "."
                + Thread.currentThread().getStackTrace()[theMedStackIndex].getMethodName()
                + "(" + Thread.currentThread().getStackTrace()[theMedStackIndex].getFileName()
                + ":" + Thread.currentThread().getStackTrace()[theMedStackIndex].getLineNumber() + ")"
                + " load native engine json cfg text null.");
            // Differs from the code CoreClouds reports for the same failure.
            int error = 961010;
            callback2.onResult(error, ErrorCode.getErrorMsg(error, 2));
        }
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Delegates to CoreImpl.clone, which throws for every instance, so this class cannot be
        // cloned.
        return super.clone();
    }
}
