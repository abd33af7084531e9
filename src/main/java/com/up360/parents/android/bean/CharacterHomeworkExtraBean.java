/*
 * Holds a lessonWordId, a wordName, the learned text and wordRequired for one entry, with plain
 * accessors and Serializable support.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class CharacterHomeworkExtraBean implements Serializable {
    public String learned;
    public long lessonWordId;
    public String wordName;
    /**
     * wordRequired is a long here, while CharacterDetailBean declares the same-named field as an
     * int. Copying from this bean into that one therefore needs a narrowing cast, which drops any
     * bits above the int range.
     */
    public long wordRequired;

    public String getLearned() {
        return learned;
    }

    public long getLessonWordId() {
        return lessonWordId;
    }

    public String getWordName() {
        return wordName;
    }

    public long getWordRequired() {
        return wordRequired;
    }

    public void setLearned(String learned) {
        this.learned = learned;
    }

    public void setLessonWordId(long lessonWordId) {
        this.lessonWordId = lessonWordId;
    }

    public void setWordName(String wordName) {
        this.wordName = wordName;
    }

    public void setWordRequired(long wordRequired) {
        this.wordRequired = wordRequired;
    }
}
