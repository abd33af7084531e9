/*
 * Describes one English practice item within a unit and lesson as Serializable data: its Type,
 * count, average score and finished flag. getTypeName and getTypeName2 turn the Type into a
 * display label through chained checks, and both fall back to the same unknown-type label when
 * type is null.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class EnglishItem implements Serializable {
    public static final long serialVersionUID = 1L;

    /**
     * Seven kinds; a new constant needs a branch in both label methods, or it gets the
     * unknown-type label.
     */
    public enum Type {
        WORD, SENTENCE, DIALOG, EXTRA_SENTENCE, WORDFILL, WORDDICTATE, SENTENCEDICTATE;
    }

    public long unitId;
    public String unitName;
    public String titleName;
    public long lessonId;
    public String lessonName;
    public int count;
    public Type type;
    public int avgScore;
    public boolean isFinished;

    public int getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Compares type with == against each constant in turn; a null type matches none and lands in
     * the final else. Example: Type.WORDFILL returns "单词补全".
     */
    public String getTypeName() {
        if (type == Type.WORD) {
            return "读单词";
        } else if (type == Type.SENTENCE) {
            return "读句子";
        } else if (type == Type.DIALOG) {
            return "读对话";
        }else if (type == Type.EXTRA_SENTENCE) {
            return "课外扩展句子";
        }else if (type == Type.WORDFILL) {
            return "单词补全";
        }else if (type == Type.WORDDICTATE) {
            return "听音拼词";
        }else if (type == Type.SENTENCEDICTATE) {
            return "连词成句";
        }else {
            return "未知类型";
        }
    }
    /**
     * Differs from getTypeName only for WORD, SENTENCE and DIALOG, whose labels lack the leading
     * 读; the other four labels and the fallback are the same.
     */
    public String getTypeName2() {
        if (type == Type.WORD) {
            return "单词";
        } else if (type == Type.SENTENCE) {
            return "句子";
        } else if (type == Type.DIALOG) {
            return "对话";
        }else if (type == Type.EXTRA_SENTENCE) {
            return "课外扩展句子";
        }else if (type == Type.WORDFILL) {
            return "单词补全";
        }else if (type == Type.WORDDICTATE) {
            return "听音拼词";
        }else if (type == Type.SENTENCEDICTATE) {
            return "连词成句";
        } else {
            return "未知类型";
        }
    }

    /**
     * The field and this getter share the name isFinished, which Java allows because fields and
     * methods live in separate namespaces.
     */
    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }
}
