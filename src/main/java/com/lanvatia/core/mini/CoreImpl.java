/*
 * Routes engine loading by param.isOnline() to one of two workers, CoreClouds for online and
 * CoreNative for offline, each created on first use and reused by later loads. The online route
 * hands its worker an EngineLoadListener built from this object, the caller's callback and the
 * class, method and file names of the logged stack frame; the offline route hands a
 * NativeLoadListener built from this object and the callback. Workers must be reached through
 * their four-argument load, since their three-argument override throws.
 */
package com.lanvatia.core.mini;

import android.content.Context;

import com.lanvatia.core.Engine;
import com.lanvatia.cube.param.CoreParam;
import com.lanvatia.cube.util.logger.Logger;

import unnamed.EngineLoadListener;
import unnamed.NativeLoadListener;

/**
 * TAG takes the runtime class name, so a CoreNative instance logs under "CoreNative"; engine is
 * volatile, so a write to it from one thread is seen by reads on any other.
 */
public class CoreImpl implements Core {

    // Success.
    public static final int SUCCESS = 0;
    // Engine.
    public volatile Engine engine = null;
    // Online.
    public Boolean isOnline = null;

    /**
     * Assigned only by the getters below, on their first call for this object.
     */
    public CoreClouds mCoreClouds = null;
    public CoreNative mCoreNative = null;

    // Log.
    public String TAG = this.getClass().getSimpleName();
    // Stack
    public int medStackIndex = 2;

    @Override
    public void load(Context context, CoreParam param, EngineCallback callback) {

        int theMedStackIndex = medStackIndex;
        Logger.verbose(null, Thread.currentThread().getStackTrace()[theMedStackIndex].getClassName()
            + "."
            + Thread.currentThread().getStackTrace()[theMedStackIndex].getMethodName()
            + "(" + Thread.currentThread().getStackTrace()[theMedStackIndex].getFileName()
            + ":" + Thread.currentThread().getStackTrace()[theMedStackIndex].getLineNumber() + ")"
            + " " + Thread.currentThread().getStackTrace()[theMedStackIndex].getMethodName() + " invokes.");

        // The decision uses the param's flag, not this object's isOnline field.
        if (param.isOnline()) {
            // The frame at medStackIndex is read again here so the listener carries the same
            // class, method and file names as the verbose log above.
            getCoreClouds().load(context, param, callback, new EngineLoadListener(this, callback, Thread.currentThread().getStackTrace()[theMedStackIndex].getClassName(), Thread.currentThread().getStackTrace()[theMedStackIndex].getMethodName(), Thread.currentThread().getStackTrace()[theMedStackIndex].getFileName()));
            // Both workers call the listener before returning, so this log line follows the
            // delivered result.
            Logger.info(null, Thread.currentThread().getStackTrace()[theMedStackIndex].getClassName()
                + "."
                + Thread.currentThread().getStackTrace()[theMedStackIndex].getMethodName()
                + "(" + Thread.currentThread().getStackTrace()[theMedStackIndex].getFileName()
                + ":" + Thread.currentThread().getStackTrace()[theMedStackIndex].getLineNumber() + ")"
                + " cloud engine loading.");
        } else {
            getCoreNative().load(context, param, callback, new NativeLoadListener(this, callback));
            Logger.info(null, Thread.currentThread().getStackTrace()[theMedStackIndex].getClassName()
                + "."
                + Thread.currentThread().getStackTrace()[theMedStackIndex].getMethodName()
                + "(" + Thread.currentThread().getStackTrace()[theMedStackIndex].getFileName()
                + ":" + Thread.currentThread().getStackTrace()[theMedStackIndex].getLineNumber() + ")"
                + " native engine loading.");
        }
    }

    public CoreClouds getCoreClouds() {
        if (null == mCoreClouds) {
            mCoreClouds = new CoreClouds();
        }
        return mCoreClouds;
    }

    public CoreNative getCoreNative() {
        if (null == mCoreNative) {
            mCoreNative = new CoreNative();
        }
        return mCoreNative;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Also reached by both subclasses through super.clone().
        throw new CloneNotSupportedException();
    }
}
