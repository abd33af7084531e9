/*
 * A topic's id and name, held in public fields that can also be reached through accessors, with
 * nothing checked.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A picture-book topic: its id and its name.
 */
public class TopicBean implements Serializable {
    /**
     * Stays 0 until set; as a public field it can also be written directly.
     */
    public long topicId;
    public String topicName;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
