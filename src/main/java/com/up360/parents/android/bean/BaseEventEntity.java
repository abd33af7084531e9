/*
 * Pairs an event name with its value; the only constructor requires both.
 */
package com.up360.parents.android.bean;

/**
 * 事件统计类
 */
public class BaseEventEntity {

    public String eventName;
    public String eventValue;

    public BaseEventEntity(String eventName, String eventValue) {
        this.eventName = eventName;
        this.eventValue = eventValue;
    }

}
