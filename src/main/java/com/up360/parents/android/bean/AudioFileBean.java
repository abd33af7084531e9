/*
 * Maps one xUtils database row in table "audioFile" that stores an MD5-based audio file name; any
 * other entity fields come from the EntityBase superclass.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 音频文件bean
 */
@Table(name = "audioFile")
public class AudioFileBean extends EntityBase implements Serializable {

    public static final long serialVersionUID = 1L;
    public String md5AudioFileName;

    public String getMd5AudioFileName() {
        return md5AudioFileName;
    }

    public void setMd5AudioFileName(String md5AudioFileName) {
        this.md5AudioFileName = md5AudioFileName;
    }

}
