/*
 * Pairs one PageBean with a list of PhotoAlbumBean objects, so one page of albums travels together
 * with its paging data; unlike PhotoAlbumBean, this wrapper is not Serializable.
 */
package com.up360.parents.android.bean;

import java.util.ArrayList;

public class PhotoAlbumBeans {
    public PageBean pageBean;
    public ArrayList<PhotoAlbumBean> photoAlbumBeans;

    public PageBean getPageBean() {
        return pageBean;
    }

    public void setPageBean(PageBean pageBean) {
        this.pageBean = pageBean;
    }

    public ArrayList<PhotoAlbumBean> getPhotoAlbumBeans() {
        return photoAlbumBeans;
    }

    public void setPhotoAlbumBeans(ArrayList<PhotoAlbumBean> photoAlbumBeans) {
        this.photoAlbumBeans = photoAlbumBeans;
    }
}
