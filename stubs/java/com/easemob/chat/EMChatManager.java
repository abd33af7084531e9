// Stand-in for the Easemob chat SDK's manager: chat stays on the device. Login opens the user's local session and hands over
// the friend requests waiting for the user (EMContactManager); a sent message has no remote peer and is delivered to the
// user's local store only, but a command message waits in the device's store for its addressee, and is broadcast once the
// addressee is signed in here and the app is ready (EMChat.setAppInited); conversations, unread counts and reads come from
// that store.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    private String currentUser;
    private ChatStore store;
    private Map<String, EMConversation> conversations;
    private EMChatOptions chatOptions = new EMChatOptions();
    private final List<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * The password is never checked in this stub: any non-empty user name signs in, while the real
     * SDK signs in against the Easemob server and reports a wrong password through onError.
     */
    public void login(String userName, String password, EMCallBack callBack) {
        if (signIn(userName, callBack)) {
            EMContactManager.getInstance().deliverInvitations();
            deliverCommands();
        }
    }

    /** Broadcasts the signed-in user's waiting command messages, once the app is ready for them. */
    void deliverCommands() {
        java.util.List<EMMessage> commands;
        synchronized (this) {
            if (currentUser == null || !EMChat.getInstance().isAppInited()) {
                return;
            }
            commands = store().takeCommands(currentUser);
        }
        for (EMMessage command : commands) {
            EMChat.getInstance().appContext().sendBroadcast(new android.content.Intent(getCmdMessageBroadcastAction())
                    .putExtra("msgid", command.msgId).putExtra("message", command));
        }
    }

    private synchronized boolean signIn(String userName, EMCallBack callBack) {
        if (userName == null || userName.isEmpty()) {
            callBack.onError(-1, "empty user name");
            return false;
        }
        currentUser = userName;
        conversations = null;
        callBack.onSuccess();
        for (ConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        return true;
    }

    public synchronized void logout() {
        currentUser = null;
        conversations = null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void activityResumed() {
    }

    public synchronized EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public synchronized void setChatOptions(EMChatOptions options) {
        chatOptions = options;
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg";
    }

    public String getAckMessageBroadcastAction() {
        return "easemob.ackmsg";
    }

    public String getOfflineMessageBroadcastAction() {
        return "easemob.offlinemsg";
    }

    public String getCmdMessageBroadcastAction() {
        return "easemob.cmdmsg";
    }

    /**
     * Sends as the logged-in user. A command message waits for its addressee; any other message lands in its conversation
     * on the device.
     */
    public void sendMessage(EMMessage message, EMCallBack callBack) {
        synchronized (this) {
            if (currentUser == null) {
                message.status = EMMessage.Status.FAIL;
                callBack.onError(-1, "not logged in");
                return;
            }
            message.from = currentUser;
            message.msgTime = System.currentTimeMillis();
            message.status = EMMessage.Status.SUCCESS;
            if (message.type != EMMessage.Type.CMD) {
                saveMessage(message);
            } else {
                store().saveCommand(message);
            }
        }
        callBack.onSuccess();
    }

    /** Stores a message in its conversation; a received one counts as unread until it is read. */
    public synchronized void saveMessage(EMMessage message) {
        if (currentUser == null) {
            return;
        }
        String id = message.conversationId();
        EMConversation conversation = conversations().get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, message.chatType == EMMessage.ChatType.GroupChat);
            conversations.put(id, conversation);
        }
        store().save(currentUser, message);
        conversation.add(message);
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations().values()) {
            for (EMMessage message : conversation.getAllMessages()) {
                if (message.msgId.equals(msgId)) {
                    return message;
                }
            }
        }
        return null;
    }

    synchronized void markRead(String msgId) {
        store().markRead(msgId);
    }

    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<String, EMConversation>(conversations());
    }

    public synchronized EMConversation getConversation(String userName) {
        EMConversation conversation = conversations().get(userName);
        if (conversation == null) {
            conversation = new EMConversation(userName, false);
            conversations.put(userName, conversation);
        }
        return conversation;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized boolean deleteConversation(String userName, boolean isGroup) {
        boolean found = conversations().remove(userName) != null;
        if (currentUser != null) {
            store().deleteConversation(currentUser, userName);
        }
        return found;
    }

    /** Empties a conversation of its messages. */
    public synchronized boolean clearConversation(String userName) {
        EMConversation conversation = conversations().get(userName);
        if (conversation == null) {
            return false;
        }
        synchronized (conversation) {
            conversation.messages.clear();
        }
        store().deleteConversation(currentUser, userName);
        return true;
    }

    /** With no server, answering a friend request only needs a session. */
    public synchronized void acceptInvitation(String userName) throws EaseMobException {
        checkLoggedIn();
    }

    public synchronized void refuseInvitation(String userName) throws EaseMobException {
        checkLoggedIn();
    }

    synchronized void checkLoggedIn() throws EaseMobException {
        if (currentUser == null) {
            throw new EaseMobException("not logged in");
        }
    }

    /** The store of the running app; a new app (another process or test) opens its own. */
    synchronized ChatStore store() {
        android.content.Context app = EMChat.getInstance().appContext();
        if (store == null || store.context != app) {
            if (store != null) {
                store.close();
            }
            store = new ChatStore(app);
            conversations = null;
        }
        return store;
    }

    private Map<String, EMConversation> conversations() {
        ChatStore s = store();
        if (conversations == null) {
            conversations = currentUser == null ? new Hashtable<String, EMConversation>() : s.load(currentUser);
        }
        return conversations;
    }
}
