/*
 * Holds point and rank numbers at two scopes, site and class, as Serializable data with plain
 * accessors and no logic.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class EnglishBarInfo implements Serializable {
    public static final long serialVersionUID = 1L;
    public int sitePoint;
    public int classPoint;
    /**
     * Ranks are stored separately from points; this class does not derive one from the other.
     */
    public int siteRank;
    public int classRank;
    /**
     * hasSitePoint and hasClassPoint are ints, not booleans, and nothing here ties them to
     * sitePoint or classPoint; all six fields read 0 until set.
     */
    public int hasSitePoint;
    public int hasClassPoint;

    public int getSitePoint() {
        return sitePoint;
    }

    public void setSitePoint(int sitePoint) {
        this.sitePoint = sitePoint;
    }

    public int getClassPoint() {
        return classPoint;
    }

    public void setClassPoint(int classPoint) {
        this.classPoint = classPoint;
    }

    public int getSiteRank() {
        return siteRank;
    }

    public void setSiteRank(int siteRank) {
        this.siteRank = siteRank;
    }

    public int getClassRank() {
        return classRank;
    }

    public void setClassRank(int classRank) {
        this.classRank = classRank;
    }

    public int getHasSitePoint() {
        return hasSitePoint;
    }

    public void setHasSitePoint(int hasSitePoint) {
        this.hasSitePoint = hasSitePoint;
    }

    public int getHasClassPoint() {
        return hasClassPoint;
    }

    public void setHasClassPoint(int hasClassPoint) {
        this.hasClassPoint = hasClassPoint;
    }
}
