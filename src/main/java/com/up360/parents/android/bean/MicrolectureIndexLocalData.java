/*
 * Groups the data for one entry that has a left and a right slot: type chooses between a pair of
 * MicrolectureVideoBean experiments and a pair of Unit objects. The entry also carries a title,
 * two int background values and a showMore flag. Unlike the types it refers to, this class is not
 * Serializable.
 */
package com.up360.parents.android.bean;

public class MicrolectureIndexLocalData {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_UNIT = 2;
    /**
     * The TYPE_ constants above are the values defined for type, but nothing checks that type
     * holds one of them or that the matching left and right fields are the ones filled; a new
     * instance has type 0, which matches neither constant.
     */
    public int type;
    public String title;
    public MicrolectureVideoBean experimentLeft;
    public MicrolectureVideoBean experimentRight;
    public MicrolectureIndexData.Unit unitLeft;
    public MicrolectureIndexData.Unit unitRight;
    /**
     * Both background ints default to 0, and showMore defaults to false, when never set.
     */
    public int resBgLeft;
    public int resBgRight;
    public boolean showMore;

    public MicrolectureVideoBean getExperimentLeft() {
        return experimentLeft;
    }

    public MicrolectureVideoBean getExperimentRight() {
        return experimentRight;
    }

    public int getResBgLeft() {
        return resBgLeft;
    }

    public int getResBgRight() {
        return resBgRight;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public MicrolectureIndexData.Unit getUnitLeft() {
        return unitLeft;
    }

    public MicrolectureIndexData.Unit getUnitRight() {
        return unitRight;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setExperimentLeft(MicrolectureVideoBean experimentLeft) {
        this.experimentLeft = experimentLeft;
    }

    public void setExperimentRight(MicrolectureVideoBean experimentRight) {
        this.experimentRight = experimentRight;
    }

    public void setResBgLeft(int resBgLeft) {
        this.resBgLeft = resBgLeft;
    }

    public void setResBgRight(int resBgRight) {
        this.resBgRight = resBgRight;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitLeft(MicrolectureIndexData.Unit unitLeft) {
        this.unitLeft = unitLeft;
    }

    public void setUnitRight(MicrolectureIndexData.Unit unitRight) {
        this.unitRight = unitRight;
    }
}
