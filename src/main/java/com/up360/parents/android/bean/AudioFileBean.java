package com.up360.parents.android.bean;

import java.io.Serializable;

import unnamed.BaseDbEntity;
import unnamed.DbTable;

/**
 * 音频文件bean
 */
@DbTable(name = "audioFile")
public class AudioFileBean extends BaseDbEntity implements Serializable {

    public static final long serialVersionUID = 1L;
    /**
     * Name of the cached audio file, as an MD5-based name.
     */
    public String md5AudioFileName;

    public String getMd5AudioFileName() {
        return md5AudioFileName;
    }

    public void setMd5AudioFileName(String md5AudioFileName) {
        this.md5AudioFileName = md5AudioFileName;
    }

}
