/*
 * Wraps one CharacterSingleBean with its word rules, a domain string and membership strings, all
 * Serializable so the whole detail can be written out at once. WordRulesBean is defined here and
 * reused by CharacterPinyinDetailBean.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * One Chinese character in detail.
 */
public class CharacterSingleDetailBean implements Serializable {
    public CharacterSingleBean word;
    public WordRulesBean wordRules;
    public String domain;
    public String isVip;
    public String serviceCode;

    public CharacterSingleBean getWord() {
        return word;
    }

    public void setWord(CharacterSingleBean word) {
        this.word = word;
    }

    public WordRulesBean getWordRules() {
        return wordRules;
    }

    public void setWordRules(WordRulesBean wordRules) {
        this.wordRules = wordRules;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    /**
     * Two numbers, an int difficultyLevel and a float strokeSpeed, both 0 when never set; a
     * strokeSpeed left at 0.0f used as a float divisor gives Infinity rather than an exception.
     */
    public static class WordRulesBean implements Serializable {
        public int difficultyLevel;
        public float strokeSpeed;

        public int getDifficultyLevel() {
            return difficultyLevel;
        }

        public void setDifficultyLevel(int difficultyLevel) {
            this.difficultyLevel = difficultyLevel;
        }

        public float getStrokeSpeed() {
            return strokeSpeed;
        }

        public void setStrokeSpeed(float strokeSpeed) {
            this.strokeSpeed = strokeSpeed;
        }
    }
}
