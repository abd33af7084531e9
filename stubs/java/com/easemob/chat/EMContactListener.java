// Stand-in for the Easemob chat SDK's contact change listener.
package com.easemob.chat;

import java.util.List;

public interface EMContactListener {
    void onContactAdded(List<String> userNames);

    void onContactDeleted(List<String> userNames);

    void onContactInvited(String userName, String reason);

    void onContactAgreed(String userName);

    void onContactRefused(String userName);
}
