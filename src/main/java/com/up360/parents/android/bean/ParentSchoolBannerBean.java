/*
 * Groups two lists from one reply, the adverts and the article categories, and nests the category
 * type that carries an id, a name and a status. Fields are public and also reachable through
 * getters and setters, so both routes read and write the same state.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The parents' school banner: its adverts and the article categories.
 */
public class ParentSchoolBannerBean implements Serializable {
    /**
     * Both lists are null until set, and the setters keep the reference they are given rather than
     * a copy, so later changes to that list show here.
     */
    public ArrayList<AdvertiseBean> advertises;
    public ArrayList<parentSchoolTypeBean> categories;

    public ArrayList<AdvertiseBean> getAdvertises() { return advertises; }
    public void setAdvertises(ArrayList<AdvertiseBean> advertises) { this.advertises = advertises; }
    public ArrayList<parentSchoolTypeBean> getCategories() { return categories; }
    public void setCategories(ArrayList<parentSchoolTypeBean> categories) { this.categories = categories; }

    /** An article category; categoryStatus 0 hides it. */
    public static class parentSchoolTypeBean implements Serializable {
        /**
         * An int, so a category sent without an id reads 0.
         */
        public int categoryId;
        public String categoryName;
        public int categoryStatus;

        public int getCategoryId() { return categoryId; }
        public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
        public String getCategoryName() { return categoryName; }
        public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
        public int getCategoryStatus() { return categoryStatus; }
        public void setCategoryStatus(int categoryStatus) { this.categoryStatus = categoryStatus; }
    }
}
