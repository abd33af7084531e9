package com.up360.parents.android.bean;

import java.io.Serializable;

import unnamed.DbModel;
import unnamed.DbTable;

/**
 * Saved in the pictureBookFile table and also Serializable; md5FileName is the only field of its
 * own.
 */
@DbTable(name = "pictureBookFile")
public class PictureBookFileBean extends DbModel implements Serializable {
    public static final long serialVersionUID = 1L;
    public String md5FileName;

    public String getMd5FileName() {
        return md5FileName;
    }

    public void setMd5FileName(String md5FileName) {
        this.md5FileName = md5FileName;
    }

}
