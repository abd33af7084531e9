/*
 * Holds one activity notice as a plain serializable bean that is also mapped to a table row. The
 * getters and setters do no checking or conversion.
 */
package com.up360.parents.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * An activity notice from the server, kept in the activityNotice table for the user it was
 * fetched for. Type "1" notices make the activity list, type "2" is the competition banner;
 * display orders them. isRead is 1 once the user has seen the list.
 */
@Table(name = "activityNotice")
public class ActivityNoticeBean extends EntityBase implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String activityId;
    /**
     * Tying each row to a user lets notices for several logins share one table.
     */
    private String userId;
    private String name;
    private String keyword;
    private String image;
    private String url;
    /**
     * Start and end times stay as the text received; nothing here parses them.
     */
    private String startTime;
    private String endTime;
    /**
     * count, type and isShare are text even where they hold numbers. Comparisons must be made on
     * strings, as with the type values "1" and "2".
     */
    private String count;
    private String type;
    private String isShare;
    /**
     * display and isRead are ints that read 0 until set, so a notice that has not been set counts
     * as unread.
     */
    private int display;
    private int isRead;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
