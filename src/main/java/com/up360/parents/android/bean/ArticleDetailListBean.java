/*
 * Carries a list of articles, each a flat record of identifiers, display text, counters and flags;
 * the outer bean only wraps that list. Both classes are Serializable, so the list and all its
 * articles can be written out as one object graph. Fields are public as well as exposed through
 * accessors, so code may bypass the setters, which do nothing beyond assignment anyway.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The articles of a reading.
 */
public class ArticleDetailListBean implements Serializable {
    /**
     * Null until set; the getter hands back this same list, not a copy, so changes made through it
     * show in the bean.
     */
    public ArrayList<ArticleDetailBean> articles;

    public ArrayList<ArticleDetailBean> getArticles() { return articles; }
    public void setArticles(ArrayList<ArticleDetailBean> articles) { this.articles = articles; }

    /**
     * One article: hits and dig are its reads and likes, tagNames its comma-separated tags,
     * readStatus 0 until the parent opens it, sticky not 0 when pinned on top.
     */
    public static class ArticleDetailBean implements Serializable {
        /**
         * articleId is a long, so ids beyond the int range are kept; it reads 0 when never set.
         */
        public long articleId;
        public String title;
        public String image;
        public String tagNames;
        public String publishTime;
        /**
         * The counters and flags are primitive ints, so a missing value reads as 0, which cannot
         * be told apart from a real zero.
         */
        public int hits;
        public int dig;
        public int readStatus;
        public int sticky;
        /** The list row kind: 1 a small picture beside the text, 2 a big picture. */
        public int imageType;

        public long getArticleId() { return articleId; }
        public void setArticleId(long articleId) { this.articleId = articleId; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
        public String getTagNames() { return tagNames; }
        public void setTagNames(String tagNames) { this.tagNames = tagNames; }
        public String getPublishTime() { return publishTime; }
        public void setPublishTime(String publishTime) { this.publishTime = publishTime; }
        public int getHits() { return hits; }
        public void setHits(int hits) { this.hits = hits; }
        public int getDig() { return dig; }
        public void setDig(int dig) { this.dig = dig; }
        public int getReadStatus() { return readStatus; }
        public void setReadStatus(int readStatus) { this.readStatus = readStatus; }
        public int getSticky() { return sticky; }
        public void setSticky(int sticky) { this.sticky = sticky; }
        public int getImageType() { return imageType; }
        public void setImageType(int imageType) { this.imageType = imageType; }
    }
}
