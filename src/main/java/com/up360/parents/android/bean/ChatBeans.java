/*
 * Groups a list of ChatBean messages with a string privateLetterId and a name. The list is held by
 * reference, returned without copying and null until set, so callers should check it before
 * iterating.
 */
package com.up360.parents.android.bean;

import java.util.ArrayList;

public class ChatBeans {

    public ArrayList<ChatBean> privateLetterBeanLists;
    public String privateLetterId;
    public String name;

    public String getName() {
        return name;
    }

    public ArrayList<ChatBean> getPrivateLetterBeanLists() {
        return privateLetterBeanLists;
    }

    public String getPrivateLetterId() {
        return privateLetterId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrivateLetterBeanLists(ArrayList<ChatBean> privateLetterBeanLists) {
        this.privateLetterBeanLists = privateLetterBeanLists;
    }

    public void setPrivateLetterId(String privateLetterId) {
        this.privateLetterId = privateLetterId;
    }
}
