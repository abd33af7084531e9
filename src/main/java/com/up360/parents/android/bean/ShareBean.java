/*
 * Gathers what one share needs: two titles, a text, a long and a short link, a picture and a
 * module name. All of these are public strings that can also be reached through getters and
 * setters. Nothing is checked or derived, so any field left unset stays null.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class ShareBean implements Serializable {
    public String title;
    /**
     * A separate title for the WeChat Moments post, kept beside title so the two can differ.
     */
    public String titleWeixinCircle;
    public String content;
    public String url;
    /**
     * A second link kept beside url; nothing here chooses between the two.
     */
    public String urlShort;
    /**
     * The picture as a string, stored as given; nothing here loads it or checks it.
     */
    public String image;
    public String moduleName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleWeixinCircle() {
        return titleWeixinCircle;
    }

    public void setTitleWeixinCircle(String titleWeixinCircle) {
        this.titleWeixinCircle = titleWeixinCircle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlShort() {
        return urlShort;
    }

    public void setUrlShort(String urlShort) {
        this.urlShort = urlShort;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
