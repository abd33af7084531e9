/*
 * Describes a picture that is either on the device or uploaded, through public fields and a few
 * accessors. getImagePathMd5 is the only method that derives a value: it hashes imagePath with
 * xUtils' MD5Util, so the same path always gives the same string. id, abbrImgPath, url, urlThumb
 * and fullUrl have getters but no setters, so they are written only through their public fields.
 * The flags localAddIcon and isSelected start false.
 */
package com.up360.parents.android.bean;

import com.lidroid.xutils.util.MD5Util;

import java.io.Serializable;

/**
 * A picture: on the device (id, imagePath, abbrImgPath) or uploaded (url, urlThumb, fullUrl and
 * the fileIndex the upload was sent with). localAddIcon marks the "add picture" tile of a grid.
 */
public class PictureBean implements Serializable {
    public long id;
    public String imagePath;
    public String abbrImgPath;
    public String url;
    public String urlThumb;
    public String fullUrl;
    /**
     * Stored on its own: nothing here ties it to getImagePathMd5, so it matches that hash only if
     * setFileIndex was called with it.
     */
    public String fileIndex;
    public boolean localAddIcon;
    /** Ticked in the photo picker. */
    public boolean isSelected;

    public long getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /** The upload's index: the MD5 of the picture's path on the device. */
    public String getImagePathMd5() {
        // A null imagePath returns null without calling stringToMD5, so a picture with no path on
        // the device has no hash.
        return imagePath == null ? null : MD5Util.stringToMD5(imagePath);
    }

    public String getAbbrImgPath() {
        return abbrImgPath;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlThumb() {
        return urlThumb;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public String getFileIndex() {
        return fileIndex;
    }

    public void setFileIndex(String fileIndex) {
        this.fileIndex = fileIndex;
    }

    public boolean isLocalAddIcon() {
        return localAddIcon;
    }

    public void setLocalAddIcon(boolean localAddIcon) {
        this.localAddIcon = localAddIcon;
    }

    /** The attachment's id on the server; 0 for a picture picked on the device and not sent yet. */
    public long attachId;

    public long getAttachId() {
        return attachId;
    }

    public void setAttachId(long attachId) {
        this.attachId = attachId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
