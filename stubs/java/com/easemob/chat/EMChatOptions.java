// Stand-in for the Easemob chat SDK's options: the notification switches and the muted groups, held for the session.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing in this stub reads these switches or the muted groups, so they change no notification,
 * as they would in the real SDK.
 */
public class EMChatOptions {
    private boolean notificationEnable = true;
    private boolean noticeBySound = true;
    private boolean noticedByVibrate = true;
    private List<String> notNotifyGroups = new ArrayList<String>();

    public void setNotificationEnable(boolean enable) {
        notificationEnable = enable;
    }

    public void setNoticeBySound(boolean enable) {
        noticeBySound = enable;
    }

    public void setNoticedByVibrate(boolean enable) {
        noticedByVibrate = enable;
    }

    public void setReceiveNotNoifyGroup(List<String> groupIds) {
        notNotifyGroups = groupIds;
    }
}
