/*
 * Groups a list of ChatBean messages with a String id and a name, each exposed through a plain
 * getter and setter.
 */
package com.up360.newschool.android.bean;

import java.util.ArrayList;

/**
 * 聊天Bean
 */

public class ChatBeans {
    private ArrayList<ChatBean> privateLetterBeanLists;
    private String privateLetterId;
    private String name;

    public String getPrivateLetterId() {
        return privateLetterId;
    }

    public void setPrivateLetterId(String privateLetterId) {
        this.privateLetterId = privateLetterId;
    }

    public ArrayList<ChatBean> getPrivateLetterBeanLists() {
        return privateLetterBeanLists;
    }

    /**
     * Stores the caller's list reference, not a copy, so later edits to that list show through the
     * getter.
     */
    public void setPrivateLetterBeanLists(ArrayList<ChatBean> privateLetterBeanLists) {
        this.privateLetterBeanLists = privateLetterBeanLists;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
