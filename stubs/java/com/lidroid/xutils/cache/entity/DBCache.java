// Stands in for xUtils's DBCache: one cached HTTP response, keyed by URL, with the time it was stored.
package com.lidroid.xutils.cache.entity;

public class DBCache extends EntityBase {
    private String urlKey;
    private String value;
    private long inTime;

    public String getUrlKey() {
        return urlKey;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getInTime() {
        return inTime;
    }

    public void setInTime(long inTime) {
        this.inTime = inTime;
    }
}
