/*
 * Maps an article to the "parents_school" table through xUtils' @Table annotation on top of
 * EntityBase, so the same object is filled from a server reply and also stored on the device.
 * Every member is a plain getter or setter, and nothing computes or checks a value. The
 * device-side fields userid, isRead and isFavs sit in the same object as the server's fields. A
 * bean built only from server data therefore reads 0, false and false for them.
 */
package com.up360.parents.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A parents' school article: as the server sends it (title, summary, picture, tags, type, views,
 * content, date, source, pinned to the top, push date) and as the device remembers it (whose list
 * it is in, read, favourite).
 */
@Table(name = "parents_school")
public class ParentsSchoolBean extends EntityBase implements Serializable {
    /**
     * Fixed explicitly, so Java serialization does not derive a UID from the class's members.
     * Adding or removing fields then keeps older serialized forms readable, and fields missing
     * from them take their defaults.
     */
    private static final long serialVersionUID = 1L;
    private long userid;
    private long contentId;
    /**
     * Primitive booleans, so a stored or parsed row without them reads false.
     */
    private boolean isRead;
    private boolean isFavs;
    private String title;
    private String summary;
    private String image;
    private String tag;
    /**
     * A boxed Long, unlike contentId, so it can be null. A caller that unboxes getTypeId() into a
     * long throws NullPointerException when it was never set.
     */
    private Long typeId;
    /**
     * An int, so an article sent without a count reads 0.
     */
    private int viewCount;
    private String content;
    private String contentDate;
    private String source;
    /**
     * A primitive boolean, so an article sent without it counts as not pinned.
     */
    private boolean top;
    private String pushDate;

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getPushDate() {
        return pushDate;
    }

    public void setPushDate(String pushDate) {
        this.pushDate = pushDate;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean isFavs() {
        return isFavs;
    }

    public void setFavs(boolean favs) {
        this.isFavs = favs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentDate() {
        return contentDate;
    }

    public void setContentDate(String contentDate) {
        this.contentDate = contentDate;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
