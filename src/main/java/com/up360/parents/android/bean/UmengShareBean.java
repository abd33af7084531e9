/*
 * Three public strings with accessors; nothing is checked, so the getter returns null for any
 * field left unset.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * What the share panel posts: a title, a text and a link.
 */
public class UmengShareBean implements Serializable {
    /**
     * Public, so it can be set directly as well as through setTitle.
     */
    public String title;
    public String content;
    public String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
}
