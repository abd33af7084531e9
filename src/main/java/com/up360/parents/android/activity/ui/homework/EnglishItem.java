/*
 * Serializable row model for one English homework practice type, holding the type, an average
 * score, an item count and whether to show a group title. Three methods turn the type into Chinese
 * display text: a long label, a short label and a count suffix whose unit depends on the type. A
 * null type is not an error, because each of them falls through to its last branch.
 */
package com.up360.parents.android.activity.ui.homework;

import java.io.Serializable;

public class EnglishItem implements Serializable {

    /**
     * A fixed UID keeps the serialized class identity stable instead of relying on the
     * compiler-computed hash.
     */
    private static final long serialVersionUID = 1L;

    /**
     * May be null, in which case the text methods return their fallback strings.
     */
    private Type type;

    private int avgScore;

    private int count;

    /**
     *  当选项为其中一种类型的第一种测验类型时 显示标题
     */
    private boolean isShowTitle;
    /**
     * 标题名称，红框
     */
    private String titleName;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public boolean getIsShowTitle() {
        return isShowTitle;
    }

    public void setIsShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }




    /**
     * Java serializes enum constants by name, so renaming a constant breaks deserialization of
     * stored items while reordering does not.
     */
    public static enum Type{
        WORD,
        SENTENCE,
        DIALOG,
        EXTRA_SENTENCE,
        WORDFILL,
        WORDDICTATE,
        SENTENCEDICTATE
    }


    /**
     * == is the right comparison for enum constants and cannot throw on a null type, which yields
     * the unknown label.
     */
    public String getTypeName() {
        if(type == Type.WORD){
            return "读单词";
        }else if(type==Type.SENTENCE){
            return "读句子";
        }else if(type==Type.DIALOG){
            return "读对话";
        }else if(type == Type.EXTRA_SENTENCE){
            return "课外扩展句子";
        }else if(type==Type.WORDFILL){
            return "单词补全";
        }else if(type==Type.WORDDICTATE){
            return "听音拼词";
        }else if(type==Type.SENTENCEDICTATE){
            return "连词成句";
        }else{
            return "未知类型";
        }
    }
    /**
     * Differs from getTypeName only for WORD, SENTENCE and DIALOG; the other types give identical
     * text in both.
     */
    public String getTypeName2(){
        if(type == Type.WORD){
            return "单词";
        }else if(type==Type.SENTENCE){
            return "句子";
        }else if(type==Type.DIALOG){
            return "对话";
        }else if(type == Type.EXTRA_SENTENCE){
            return "课外扩展句子";
        }else if(type==Type.WORDFILL){
            return "单词补全";
        }else if(type==Type.WORDDICTATE){
            return "听音拼词";
        }else if(type==Type.SENTENCEDICTATE){
            return "连词成句";
        }else{
            return "未知类型";
        }
    }
    /**
     * Only SENTENCE and EXTRA_SENTENCE use the sentence unit; every other type, including null,
     * uses the generic one, e.g. SENTENCE with count 5 gives （共5句）.
     */
    public String getCountText() {
        if(type == Type.WORD){
            return "（共"+count+"个）";
        }else if(type==Type.SENTENCE){
            return "（共"+count+"句）";
        }else if(type==Type.DIALOG){
            return "（共"+count+"个）";
        }else if(type == Type.EXTRA_SENTENCE){
            return "（共"+count+"句）";
        }else if(type==Type.WORDFILL){
            return "（共"+count+"个）";
        }else if(type==Type.WORDDICTATE){
            return "（共"+count+"个）";
        }else if(type==Type.SENTENCEDICTATE){
            return "（共"+count+"个）";
        }else{
            return "（共"+count+"个）";
        }
    }

}
