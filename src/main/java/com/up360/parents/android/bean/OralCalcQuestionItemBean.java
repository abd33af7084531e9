/*
 * Describes one display item of an oral calculation question: an item object, a text and three
 * display flags, all set and read by other code.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * Description:每个item对象
 */

public class OralCalcQuestionItemBean implements Serializable {
    public static final long serialVersionUID = 1L;

    public OralCalcQuestionItemObjectBean itemObject;
    public String itemText;

    /**
     * All three flags start false, so a new item shows no spaces and no text until a setter turns
     * them on.
     */
    public boolean isShowLeftSpace = false;  //控制前头是否空格
    public boolean isShowRightSpace = false; //控制最后是否空格
    public boolean isShowText = false;//控制文字是否显示

    public OralCalcQuestionItemObjectBean getItemObject() {
        return itemObject;
    }

    public String getItemText() {
        return itemText;
    }

    public boolean isShowLeftSpace() {
        return isShowLeftSpace;
    }

    public boolean isShowRightSpace() {
        return isShowRightSpace;
    }

    public boolean isShowText() {
        return isShowText;
    }

    public void setItemObject(OralCalcQuestionItemObjectBean itemObject) {
        this.itemObject = itemObject;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    /**
     * The boolean fields carry an is-prefix but these setters drop it, pairing setShowLeftSpace
     * with isShowLeftSpace, and likewise for the other two flags.
     */
    public void setShowLeftSpace(boolean showLeftSpace) {
        isShowLeftSpace = showLeftSpace;
    }

    public void setShowRightSpace(boolean showRightSpace) {
        isShowRightSpace = showRightSpace;
    }

    public void setShowText(boolean showText) {
        isShowText = showText;
    }
}
