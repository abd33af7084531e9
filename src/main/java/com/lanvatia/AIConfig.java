/*
 * Holds the process-wide engine settings: credentials, user id, resource and dictionary paths,
 * file paths for recording, synthesis and download, scoring switches, a timeout and the audio
 * format. One shared instance is created when the class loads and is handed out by getInstance, so
 * callers read and write the same fields unless the public static field is replaced. Setters store
 * values, except that the audio format setter ignores null and the relaxation factor is clamped.
 * The with-methods call those setters and return the same object, so calls can be chained, and
 * clone always throws.
 */
package com.lanvatia;

import com.lanvatia.media.AudioFormat;

import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 参数配置
 */
public final class AIConfig {
    public static final String TAG = "AIConfig";
    /**
     * Created eagerly at class load. It is public and not final, so code that assigns a new
     * AIConfig here changes what getInstance returns from then on.
     */
    public static AIConfig instance = new AIConfig();
    public String appKey;
    public String provisionFile;
    public String resDirectory;
    public String userId;
    public String recordFilePath;
    public String syntheFilePath;
    public String downloadFilePath;
    public boolean debugEnable;
    public boolean improveScore;
    public boolean reviseScore;
    public boolean androidDebug;
    /**
     * Kept within 0.5 to 2.0 when set through setRelaxationFactor; writing this public field
     * directly skips that clamp.
     */
    public float relaxationFactor;
    public int translateTimeout;//翻译超时
    public String vadRes;
    public String logPath;
    public String pinyinResourceDictPath;//开放评测拼音资源库
    public String mutilPinyinResourceDictPath; // 开放评测拼音资源库
    public String chineseResourceDictPath;
    /**
     * Null only if the field is assigned directly, since the constructor sets mp3 and
     * setAudioFormat ignores null; getAudioFormat covers that case.
     */
    public AudioFormat audioFormat;

    public String secretKey;

    /**
     * 构造函数
     */
    public AIConfig() {
        // Defaults are both score switches on, Android debug output off, relaxation factor 1.0,
        // translate timeout 5000 and mp3 audio; every other field starts as null, false or zero.
        setReviseScore(true);
        setImproveScore(true);
        setAndroidDebug(false);
        setRelaxationFactor(1.0f);
        setTranslateTimeout(5000);
        setAudioFormat(AudioFormat.mp3);
    }

    /**
     * 获取AIConfig存储实例对象
     */
    public static AIConfig getInstance() {
        // Returns whatever the static field holds at the moment of the call, so all callers share
        // one object.
        return instance;
    }


    /**
     * Throws on any call, so an instance cannot be rebuilt through this deserialization hook.
     */
    private void readObject(ObjectInputStream in) throws NotSerializableException {
        throw new NotSerializableException("This object cannot be deserialized");
    }

    /**
     * Throws on any call, so this serialization hook never writes the object's fields.
     */
    private void writeObject(ObjectOutputStream out) throws NotSerializableException {
        throw new NotSerializableException("This object cannot be serialized");
    }


    /**
     * 不允许克隆实例
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    public String getAppKey() {
        return appKey;
    }

    public AudioFormat getAudioFormat() {
        // Falls back to mp3 when the field was set to null directly, so callers never get null
        // from here.
        if (audioFormat == null) {
            return AudioFormat.mp3;
        }
        return audioFormat;
    }
    public String getAudioSuffix() {
        // Maps the format to a file extension: mp3 gives .mp3, wav gives .wav, and any other
        // format gives .pcm.
        if (getAudioFormat() == AudioFormat.mp3) {
            return ".mp3";
        } else if (getAudioFormat() == AudioFormat.wav) {
            return ".wav";
        }
        return ".pcm";
    }

    public String getChineseResourceDictPath() {
        return chineseResourceDictPath;
    }

    public String getDownloadFilePath() {
        return downloadFilePath;
    }

    public boolean getImproveScroe() {
        return improveScore;
    }

    public String getLogPath() {
        return logPath;
    }

    public String getMutilPinyinResourceDictPath() {
        return mutilPinyinResourceDictPath;
    }

    public String getPinyinResourceDictPath() {
        return pinyinResourceDictPath;
    }

    public String getProvisionFile() {
        return provisionFile;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }

    public float getRelaxationFactor() {
        return relaxationFactor;
    }

    public String getResDirectory() {
        return resDirectory;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSyntheFilePath() {
        return syntheFilePath;
    }

    public int getTranslateTimeout() {
        return translateTimeout;
    }

    public String getUserId() {
        return userId;
    }

    public String getVadRes() {
        return vadRes;
    }

    public boolean isAndroidDebug() {
        return androidDebug;
    }

    public boolean isAudioFormatMp3() {
        return AudioFormat.mp3 == getAudioFormat();
    }

    public boolean isAudioFormatWav() {
        return AudioFormat.wav == getAudioFormat();
    }

    public boolean isDebugEnable() {
        return debugEnable;
    }

    public boolean isReviseScore() {
        return reviseScore;
    }

    public void setAndroidDebug(boolean androidDebug) {
        this.androidDebug = androidDebug;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAudioFormat(AudioFormat audioFormat) {
        // A null argument leaves the current format unchanged rather than clearing it; for
        // example, after withAudioFormat(wav) and then setAudioFormat(null), the format stays wav.
        if (audioFormat == null) {
            return;
        }
        this.audioFormat = audioFormat;
    }

    public void setChineseResourceDictPath(String chineseResourceDictPath) {
        this.chineseResourceDictPath = chineseResourceDictPath;
    }

    public void setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
    }

    public void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }

    public void setImproveScore(boolean improveScore) {
        this.improveScore = improveScore;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setMutilPinyinResourceDictPath(String mutilPinyinResourceDictPath) {
        this.mutilPinyinResourceDictPath = mutilPinyinResourceDictPath;
    }

    public void setPinyinResourceDictPath(String pinyinResourceDictPath) {
        this.pinyinResourceDictPath = pinyinResourceDictPath;
    }

    public void setProvisionFile(String provisionFile) {
        this.provisionFile = provisionFile;
    }

    public void setRecordFilePath(String recordFilePath) {
        this.recordFilePath = recordFilePath;
    }

    public void setRelaxationFactor(float relaxationFactor) {
        // Clamps the value into 0.5..2.0: 0.3 becomes 0.5, 3.0 becomes 2.0 and 1.2 is kept. NaN
        // fails both comparisons and is stored as is.
        if (relaxationFactor < 0.5f) {
            relaxationFactor = 0.5f;
        }

        this.relaxationFactor = relaxationFactor > 2.0f ? 2.0f : relaxationFactor;
    }

    public void setResdirectory(String resDirectory) {
        this.resDirectory = resDirectory;
    }

    public void setReviseScore(boolean reviseScore) {
        this.reviseScore = reviseScore;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setSyntheFilePath(String syntheFilePath) {
        this.syntheFilePath = syntheFilePath;
    }

    public void setTranslateTimeout(int translateTimeout) {
        // Stored without a range check, so zero or negative values pass through unchanged.
        this.translateTimeout = translateTimeout;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVadRes(String vadRes) {
        this.vadRes = vadRes;
    }

    @Override
    public String toString() {
        // Only when androidDebug is on does this build a brace-wrapped list of quoted name:value
        // lines for the key, secret, user id, debug flag and four paths, with null fields printed
        // as null. Otherwise it falls back to Object's class name and hash.
        if (isAndroidDebug()) {
            StringBuilder builder = new StringBuilder();
            builder.append('{').append('\n')
                .append('\"').append("appKey").append('\"').append(':').append('\"').append(appKey).append('\"').append('\n')
                .append('\"').append("secretKey").append('\"').append(':').append('\"').append(secretKey).append('\"').append('\n')
                .append('\"').append("userId").append('\"').append(':').append('\"').append(userId).append('\"').append('\n')
                .append('\"').append("isDebugEnable").append('\"').append(':').append('\"').append(debugEnable).append('\"').append('\n')
                .append('\"').append("logPath").append('\"').append(':').append('\"').append(logPath).append('\"').append('\n')
                .append('\"').append("provisionFile").append('\"').append(':').append('\"').append(provisionFile).append('\"').append('\n')
                .append('\"').append("downloadFilePath").append('\"').append(':').append('\"').append(downloadFilePath).append('\"').append('\n')
                .append('\"').append("recordFilePath").append('\"').append(':').append('\"').append(recordFilePath).append('\"').append('\n')
                .append('}');

            return builder.toString();
        }

        return super.toString();
    }

    /**
     * Each with-method delegates to the matching setter, so that setter's checks still apply, and
     * returns this for chaining.
     */
    public AIConfig withAppKey(String appKey) {
        setAppKey(appKey);
        return this;
    }

    public AIConfig withAudioFormat(AudioFormat audioFormat) {
        setAudioFormat(audioFormat);
        return this;
    }

    public AIConfig withDebugEnable(boolean debugEnable) {
        setDebugEnable(debugEnable);
        return this;
    }

    public AIConfig withDownloadFilePath(String downloadFilePath) {
        setDownloadFilePath(downloadFilePath);
        return this;
    }

    public AIConfig withImproveScroe(boolean improveScore) {
        setImproveScore(improveScore);
        return this;
    }

    public AIConfig withLogPath(String logPath) {
        setLogPath(logPath);
        return this;
    }

    public AIConfig withProvisionFile(String provisionFile) {
        setProvisionFile(provisionFile);
        return this;
    }

    public AIConfig withRecordFilePath(String recordFilePath) {
        setRecordFilePath(recordFilePath);
        return this;
    }

    public AIConfig withResDirectory() {
        setResdirectory(resDirectory);
        return this;
    }

    public AIConfig withSecretKey(String secretKey) {
        setSecretKey(secretKey);
        return this;
    }

    public AIConfig withSyntheFilePath(String syntheFilePath) {
        setSyntheFilePath(syntheFilePath);
        return this;
    }

    public AIConfig withUserId(String userId) {
        setUserId(userId);
        return this;
    }
}
