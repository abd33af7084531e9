package com.up360.parents.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Stored through the EntityBase base in the table named here; renaming fields or the table changes
 * what earlier saved rows map to.
 */
@Table(name = "person_bean")
public class PersonBean extends EntityBase {

    public String conversationName;//会话列表或者会话界面名称
    public String pic;//单聊头像
    public String pics;//群聊头像
    /**
     * A boxed Boolean, so it can be null when never set; unboxing it into a boolean throws.
     */
    public Boolean isGroup;//是否是群聊
    public String hxId;//环信id

    public String getConversationName() {
        return conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public Boolean getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(Boolean group) {
        isGroup = group;
    }

    public String getHxId() {
        return hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }
}
