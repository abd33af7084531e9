/*
 * Keeps one md5FileName per row of the pictureBookFile table through the EntityBase base, and also
 * implements Serializable with a fixed serialVersionUID of 1L.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "pictureBookFile")
public class PictureBookFileBean extends EntityBase implements Serializable {
    public static final long serialVersionUID = 1L;
    public String md5FileName;

    public String getMd5FileName() {
        return md5FileName;
    }

    public void setMd5FileName(String md5FileName) {
        this.md5FileName = md5FileName;
    }

}
