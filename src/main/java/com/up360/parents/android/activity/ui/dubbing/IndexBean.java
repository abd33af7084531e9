/*
 * Carries one index entry: a few String settings plus a list of UnitBean2 entries, each holding
 * one unit's counts, image size and name. Every field is a String with a plain getter and setter,
 * and nothing is converted or checked. The outer class does not implement Serializable while the
 * nested UnitBean2 does, so the Serializable import serves only the nested class.
 */
package com.up360.parents.android.activity.ui.dubbing;

import java.io.Serializable;
import java.util.List;

public class IndexBean {

    public String gradeId;
    public String term;
    /**
     * isVip and awardType are text, so checks against them must use string comparison rather than
     * booleans or numbers.
     */
    public String isVip;
    public String awardType;
    public String dubbingShowImage;
    public String serviceCode;
    /**
     * Stays null until set, and keeps its UnitBean2 entries in the order they were assigned.
     */
    public List<UnitBean2> units;

    public String getAwardType() {
        return awardType;
    }

    public String getDubbingShowImage() {
        return dubbingShowImage;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getTerm() {
        return term;
    }

    public List<UnitBean2> getUnits() {
        return units;
    }

    public void setAwardType(String awardType) {
        this.awardType = awardType;
    }

    public void setDubbingShowImage(String dubbingShowImage) {
        this.dubbingShowImage = dubbingShowImage;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setUnits(List<UnitBean2> units) {
        this.units = units;
    }

    public static class UnitBean2 implements Serializable {

        /**
         * count and finishCount are Strings, so comparing progress such as "3" of "10" needs
         * parsing first. Compared as text, "10" sorts before "9".
         */
        public String count;
        public String finishCount;
        public String image;
        /**
         * Image height and width are text here too, unlike the int sizes in FabricationBean.
         */
        public String imageHeight;
        public String imageWidth;
        public String unitId;
        public String unitName;

        public String getCount() {
            return count;
        }

        public String getFinishCount() {
            return finishCount;
        }

        public String getImage() {
            return image;
        }

        public String getImageHeight() {
            return imageHeight;
        }

        public String getImageWidth() {
            return imageWidth;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setFinishCount(String finishCount) {
            this.finishCount = finishCount;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImageHeight(String imageHeight) {
            this.imageHeight = imageHeight;
        }

        public void setImageWidth(String imageWidth) {
            this.imageWidth = imageWidth;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }
    }
}
