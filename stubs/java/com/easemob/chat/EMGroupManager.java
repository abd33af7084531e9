// Stand-in for the Easemob chat SDK's group manager: with no server the user has joined no chat-server groups.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    public List<EMGroup> getAllGroups() {
        return new ArrayList<EMGroup>();
    }
}
