/*
 * Returns the one IOnlineService for the whole app, created on first request as a
 * QiyuOnlineService.
 */
package com.up360.parents.android.activity.third_party.onlineservice;

/**
 * The app's customer-service chat: one service for the whole app, the Qiyu one.
 */
public class OnlineService {
    private static IOnlineService instance;

    /**
     * Being synchronized means two threads asking at the same time still get the same single
     * instance.
     */
    public static synchronized IOnlineService getInstance() {
        if (instance == null) {
            instance = new QiyuOnlineService();
        }
        return instance;
    }
}
