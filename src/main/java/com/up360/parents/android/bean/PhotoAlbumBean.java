/*
 * Holds one photo album: its id, name, cover picture fields, a picture count and its list of
 * PictureBean entries, all behind plain accessors over public fields. Because it is Serializable
 * with a fixed serialVersionUID of 1L, streams written before a compatible field change still read
 * back, and any newly added fields come back at their defaults.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.List;

public class PhotoAlbumBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public long id;
    public String photoAldumName;
    public long coverPhotoId;
    public String coverPhotoName;
    public String coverPhoto;
    /**
     * count is stored as given and is never kept in step with imageList's size, so the two can
     * differ.
     */
    public int count;
    public List<PictureBean> imageList;

    public int getCount() {
        return count;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public long getCoverPhotoId() {
        return coverPhotoId;
    }

    public String getCoverPhotoName() {
        return coverPhotoName;
    }

    public long getId() {
        return id;
    }

    public List<PictureBean> getImageList() {
        return imageList;
    }

    public String getPhotoAldumName() {
        return photoAldumName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public void setCoverPhotoId(long coverPhotoId) {
        this.coverPhotoId = coverPhotoId;
    }

    public void setCoverPhotoName(String coverPhotoName) {
        this.coverPhotoName = coverPhotoName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageList(List<PictureBean> imageList) {
        this.imageList = imageList;
    }

    public void setPhotoAldumName(String photoAldumName) {
        this.photoAldumName = photoAldumName;
    }


}
