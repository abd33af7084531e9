/*
 * Holds summary counts together with a list of ClassListBean items, each described by a name, flag
 * strings, an average score, a word count and an id. Everything is stored in public fields with
 * direct getters and setters, and no count is derived from the list or checked against another.
 * The outer class and ClassListBean are both Serializable with a fixed serialVersionUID.
 * ClassListBean is an inner, non-static class, so each item carries a hidden reference to a
 * StrengthenBean.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 我的强化基本信息
 */
public class StrengthenBean implements Serializable {

    /**
     * classList : [{"name":"顺口溜汉语拼音","openFlag":"3","avgScore":"0","wordCount":30,"strengthenId":54,"freeFlag":"0","serviceCode":"0"},{"name":"字词句篇 学期目标达成检测","openFlag":"0","avgScore":"0","wordCount":18,"strengthenId":76,"freeFlag":"0","serviceCode":"0"},{"name":"字词句篇 学期目标达成检测","openFlag":"0","avgScore":"0","wordCount":18,"strengthenId":78,"freeFlag":"0","serviceCode":"0"},{"name":"识字1","openFlag":"0","avgScore":"100","wordCount":18,"strengthenId":79,"freeFlag":"0","serviceCode":"0"},{"name":"识字1","openFlag":"0","avgScore":"0","wordCount":18,"strengthenId":82,"freeFlag":"0","serviceCode":"0"},{"name":"第18课  花钟","openFlag":"0","avgScore":"0","wordCount":12,"strengthenId":84,"freeFlag":"0","serviceCode":"0"},{"name":"18 花钟","openFlag":"0","avgScore":"100","wordCount":18,"strengthenId":85,"freeFlag":"0","serviceCode":"0"},{"name":"时分秒的认识","openFlag":"0","avgScore":"0","wordCount":0,"strengthenId":87,"freeFlag":"0","serviceCode":"0"},{"name":"7的认识和加减法","openFlag":"0","avgScore":"0","wordCount":0,"strengthenId":88,"freeFlag":"0","serviceCode":"0"},{"name":"7的认识和加减法","openFlag":"0","avgScore":"0","wordCount":24,"strengthenId":89,"freeFlag":"0","serviceCode":"0"},{"name":"期中试卷-18、第5单元","openFlag":"0","avgScore":"0","wordCount":0,"strengthenId":90,"freeFlag":"0","serviceCode":"0"},{"name":"期中试卷-18、第5单元","openFlag":"0","avgScore":"0","wordCount":0,"strengthenId":91,"freeFlag":"0","serviceCode":"0"},{"name":"强化测试","openFlag":"0","avgScore":"0","wordCount":23,"strengthenId":92,"freeFlag":"0","serviceCode":"0"},{"name":"18 1-5的认识","openFlag":"0","avgScore":"0","wordCount":0,"strengthenId":93,"freeFlag":"0","serviceCode":"0"},{"name":"课堂教学 ","openFlag":"0","avgScore":"100","wordCount":0,"strengthenId":94,"freeFlag":"0","serviceCode":"0"},{"name":"Unit1复习总结","openFlag":"0","avgScore":"100","wordCount":16,"strengthenId":95,"freeFlag":"0","serviceCode":"0"},{"name":"强化测试","openFlag":"0","avgScore":"0","wordCount":0,"strengthenId":1024,"freeFlag":"0","serviceCode":"0"},{"name":"11月15-16日寒假作业","openFlag":"0","avgScore":"0","wordCount":0,"strengthenId":3800023,"freeFlag":"0","serviceCode":"0"},{"name":"11月15-16日寒假作业","openFlag":"0","avgScore":"0","wordCount":0,"strengthenId":3800024,"freeFlag":"0","serviceCode":"0"}]
     * allWordCount : 231
     * learnedCount : 8
     * learnedWordCount : 168
     */

    public static final long serialVersionUID = 1L;
    /**
     * The three counts are independent ints. Nothing here ties learnedWordCount to allWordCount or
     * to the sum of wordCount over classList, so figures such as the sample's 168 and 231 are
     * taken as given.
     */
    public int allWordCount;
    public int learnedCount;
    public int learnedWordCount;
    /**
     * This list is null, not empty, until set, so callers must check it before iterating. The
     * setter keeps the caller's reference.
     */
    public ArrayList<ClassListBean> classList;

    public int getAllWordCount() {
        return allWordCount;
    }

    public ArrayList<ClassListBean> getClassList() {
        return classList;
    }

    public int getLearnedCount() {
        return learnedCount;
    }

    public int getLearnedWordCount() {
        return learnedWordCount;
    }

    public void setAllWordCount(int allWordCount) {
        this.allWordCount = allWordCount;
    }

    public void setClassList(ArrayList<ClassListBean> classList) {
        this.classList = classList;
    }

    public void setLearnedCount(int learnedCount) {
        this.learnedCount = learnedCount;
    }

    public void setLearnedWordCount(int learnedWordCount) {
        this.learnedWordCount = learnedWordCount;
    }


    /**
     * Because this is a non-static inner class, creating one needs an enclosing StrengthenBean
     * (outer.new ClassListBean()). Serializing an item also writes that enclosing bean, which
     * succeeds because the outer class is Serializable too.
     */
    public class ClassListBean implements Serializable {
        /**
         * name : 顺口溜汉语拼音
         * openFlag : 3
         * avgScore : 0
         * wordCount : 30
         * strengthenId : 54
         * freeFlag : 0
         * serviceCode : 0
         */

        public static final long serialVersionUID = 1L;
        /**
         * openFlag, avgScore, serviceCode and freeFlag are Strings, matching the quoted values in
         * the sample such as "3" and "100". Tests on them must therefore be string comparisons or
         * explicit parses, not numeric comparisons.
         */
        public String name;
        public String openFlag;
        public String avgScore;
        public String serviceCode;
        public String freeFlag;
        /**
         * wordCount can be 0, as several sample items show, so any ratio built on it needs a zero
         * guard.
         */
        public int wordCount;
        /**
         * strengthenId is a long primitive, so a missing id reads 0.
         */
        public long strengthenId;

        public String getAvgScore() {
            return avgScore;
        }

        public String getFreeFlag() {
            return freeFlag;
        }

        public String getName() {
            return name;
        }

        public String getOpenFlag() {
            return openFlag;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public long getStrengthenId() {
            return strengthenId;
        }

        public int getWordCount() {
            return wordCount;
        }

        public void setAvgScore(String avgScore) {
            this.avgScore = avgScore;
        }

        public void setFreeFlag(String freeFlag) {
            this.freeFlag = freeFlag;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpenFlag(String openFlag) {
            this.openFlag = openFlag;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        public void setStrengthenId(long strengthenId) {
            this.strengthenId = strengthenId;
        }

        public void setWordCount(int wordCount) {
            this.wordCount = wordCount;
        }
    }
}
