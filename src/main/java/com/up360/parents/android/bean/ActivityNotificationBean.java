package com.up360.parents.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A pop-up activity notification from the server. The device keeps one row per popId and user in
 * the activityNotification table, with the date it was last shown (systemTime, yyyy-MM-dd); it is
 * shown again once days have passed since then.
 */
@Table(name = "activityNotification")
public class ActivityNotificationBean extends EntityBase implements Serializable {
    private static final long serialVersionUID = 1L;
    private long popId;
    private String userId;
    private String systemTime;
    private int days;

    public long getPopId() {
        return popId;
    }

    public void setPopId(long popId) {
        this.popId = popId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
