/*
 * Wraps a native engine handle together with its online and VAD flags and the core types it was
 * created for. destory hands the object to AIEngineProxy.aiengineDelete and, on a zero result,
 * clears the handle, after which isValid reports false. The running flag changes only through
 * setRunning or withRunning and starts false.
 */
package com.lanvatia.core;

import com.lanvatia.AIEngineProxy;
import com.lanvatia.cube.util.logger.Logger;

/**
 * Engine<br>
 *
 */
public final class Engine {
    public long pointer;
    public boolean isOnline;
    public boolean isVadLoaded;
    public CoreType[] coreTypes;

    public int medStackIndex;
    public boolean isRunning;

    public Engine(long pointer, boolean isOnline, boolean isVadLoaded, CoreType[] coreTypes) {
        medStackIndex = 2;
        setPointer(pointer);
        setOnline(isOnline);
        setVadLoaded(isVadLoaded);
        setCoreTypes(coreTypes);
    }

    private void setCoreTypes(CoreType[] coreTypes) {
        this.coreTypes = coreTypes;
    }

    private void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    private void setPointer(long pointer) {
        this.pointer = pointer;
    }

    private void setVadLoaded(boolean isVadLoaded) {
        this.isVadLoaded = isVadLoaded;
    }

    /**
     * 不允许克隆实例
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    public int destory() {
        // Index 2 skips the getStackTrace and destory frames on common JVMs, so the log line names
        // the method that called destory.
        int lineNum = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String className = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String methodName = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.log(null, className + "." + methodName + "(" + fileName + ":" + lineNum + ")" + " " + methodName + " invokes, engine is " + this);
        int result = AIEngineProxy.aiengineDelete(this);

        // A nonzero result leaves the handle in place, so isValid stays true and the delete can be
        // tried again; zero marks the object as released.
        if (result == 0) {
            this.pointer = 0;
        }
        return result;
    }

    public CoreType[] getCoreTypes() {
        return coreTypes;
    }

    /**
     * 获取句柄<br>
     */
    public long getPointer() {
        return this.pointer;
    }

    /**
     * 引擎是否在线<br>
     */
    public boolean isOnline() {
        return this.isOnline;
    }

    public boolean isRunning() {
        return this.isRunning;
    }

    public boolean isVadLoaded() {
        return this.isVadLoaded;
    }

    public boolean isValid() {
        return pointer != 0;
    }

    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    /**
     * 使该对象为字符串<br>
     */
    @Override
    public String toString() {
        // Prints the raw handle, so the destory log line identifies the engine by its handle
        // number.
        return String.valueOf(getPointer());
    }

    public Engine withRunning(boolean isRunning) {
        setRunning(isRunning);
        return this;
    }
}
