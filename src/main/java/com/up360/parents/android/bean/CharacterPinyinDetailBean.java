/*
 * Holds what a pinyin page needs: a domain string, the word rules, the list of characters with
 * their sounds and stroke data, and a list of pages. Each page carries its raw content string and
 * a parsed ContentBean with a background and bubbles, each BubbleBean holding a position, size and
 * sound. Every level is Serializable, so the bean with its pages and bubbles can be written out as
 * one graph.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A Chinese character's pinyin in detail.
 */
public class CharacterPinyinDetailBean implements Serializable {
    public String domain;
    /**
     * Typed as CharacterSingleDetailBean.WordRulesBean, so both beans share one rules class and a
     * change to that class affects both.
     */
    public CharacterSingleDetailBean.WordRulesBean wordRules;
    public ArrayList<PinYinsBean> pinYins;
    public ArrayList<PinYinPagesBean> pinYinPages;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public CharacterSingleDetailBean.WordRulesBean getWordRules() {
        return wordRules;
    }

    public void setWordRules(CharacterSingleDetailBean.WordRulesBean wordRules) {
        this.wordRules = wordRules;
    }

    public ArrayList<PinYinsBean> getPinYins() {
        return pinYins;
    }

    public void setPinYins(ArrayList<PinYinsBean> pinYins) {
        this.pinYins = pinYins;
    }

    public ArrayList<PinYinPagesBean> getPinYinPages() {
        return pinYinPages;
    }

    public void setPinYinPages(ArrayList<PinYinPagesBean> pinYinPages) {
        this.pinYinPages = pinYinPages;
    }

    public static class PinYinsBean implements Serializable {
        /**
         * lessonWordId is a long that reads 0 when never set; learned beside it is a string, not a
         * boolean.
         */
        public long lessonWordId;
        public String wordName;
        public String learned;
        public String sound1;
        public String strokeData;
        public String medianData;

        public long getLessonWordId() {
            return lessonWordId;
        }

        public void setLessonWordId(long lessonWordId) {
            this.lessonWordId = lessonWordId;
        }

        public String getWordName() {
            return wordName;
        }

        public void setWordName(String wordName) {
            this.wordName = wordName;
        }

        public String getLearned() {
            return learned;
        }

        public void setLearned(String learned) {
            this.learned = learned;
        }

        public String getSound1() {
            return sound1;
        }

        public void setSound1(String sound1) {
            this.sound1 = sound1;
        }

        public String getStrokeData() {
            return strokeData;
        }

        public void setStrokeData(String strokeData) {
            this.strokeData = strokeData;
        }

        public String getMedianData() {
            return medianData;
        }

        public void setMedianData(String medianData) {
            this.medianData = medianData;
        }
    }

    public static class PinYinPagesBean implements Serializable {
        /**
         * content and contentBean are set separately; nothing here derives one from the other, so
         * after setContent the contentBean stays as it was until setContentBean is called.
         */
        public String content;
        /**
         * contentBean is serialized with the page, so the raw and parsed forms travel together.
         */
        public ContentBean contentBean;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public ContentBean getContentBean() {
            return contentBean;
        }

        public void setContentBean(ContentBean contentBean) {
            this.contentBean = contentBean;
        }

        /**
         * The page's parsed content: the bubbles over the picture, each with its own sound.
         */
        public static class ContentBean implements Serializable {
            public String bgUrl;
            /**
             * Null until set; each bubble's x, y, w and h are strings, so placing them over bgUrl
             * needs parsing first.
             */
            public ArrayList<BubbleBean> bubbleList;

            public String getBgUrl() {
                return bgUrl;
            }

            public void setBgUrl(String bgUrl) {
                this.bgUrl = bgUrl;
            }

            public ArrayList<BubbleBean> getBubbleList() {
                return bubbleList;
            }

            public void setBubbleList(ArrayList<BubbleBean> bubbleList) {
                this.bubbleList = bubbleList;
            }
        }
    }
}
