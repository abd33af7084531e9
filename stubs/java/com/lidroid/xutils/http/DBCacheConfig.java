// Stand-in for the reply-cache settings HttpDbCache reads: how long a group's entries stay fresh
// and whether a group is cached at all; the app's subclass overrides both.
package com.lidroid.xutils.http;

public class DBCacheConfig {
    /** Milliseconds an entry of this group stays fresh. */
    protected Long getFrequency(String groupName) {
        return 60 * 60 * 1000L;
    }

    protected boolean isCache(String groupName) {
        return true;
    }
}
