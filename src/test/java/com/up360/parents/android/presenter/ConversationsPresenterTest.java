/*
 * Exercises the chat conversation list through ConversationsPresenterImpl and EMChatManager. setUp
 * starts a StubServer, points SERVER_ADDR at it, records the parent as 10001 in preferences and in
 * SystemConstants.USER_ID, and runs the chat login. The test then sends a text to 10002, saves a
 * reply from 10002, reads that reply, and logs out and back in. After each step it calls
 * getAllLocalConversations and inspects the list the view last received. tearDown logs out of chat
 * before stopping the server.
 */
package com.up360.parents.android.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.up360.parents.android.activity.interfaces.IConversationsView;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.runnable.HuanXinLoginRunnable;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Chat in the conversation list: a sent message lands in its conversation, a received one counts
 * as unread until it is read, and both survive a new chat login.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationsPresenterTest {
    private StubServer server;
    private Activity activity;
    /**
     * Holds only the latest list, since each refresh clears it before adding.
     */
    private final List<Object> shown = new ArrayList<Object>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new SharedPreferencesUtils(activity).putStringValues("userId", "10001");
        // run() is called directly, so the chat login below finishes on the test thread before
        // setUp returns, with both ids already set.
        SystemConstants.USER_ID = 10001L;
        // the chat login that a parent's login starts
        new HuanXinLoginRunnable(activity).run();
    }

    @After
    public void tearDown() {
        // EMChatManager is reached through a static getInstance, so without this logout its
        // session would carry into the next test.
        EMChatManager.getInstance().logout();
        server.stop();
    }

    @Test
    public void sentAndReceivedMessagesShowInTheirConversation() {
        ConversationsPresenterImpl presenter = new ConversationsPresenterImpl(activity, new IConversationsView() {
            @Override
            public void refreshConversationsList(List<Object> list) {
                shown.clear();
                shown.addAll(list);
            }
        });

        EMMessage sent = EMMessage.createSendMessage(EMMessage.Type.TXT);
        sent.setReceipt("10002");
        sent.addBody(new TextMessageBody("明天见"));
        final List<String> results = new ArrayList<String>();
        EMChatManager.getInstance().sendMessage(sent, new EMCallBack() {
            public void onSuccess() {
                results.add("ok");
            }

            public void onError(int code, String message) {
                results.add(message);
            }

            public void onProgress(int progress, String status) {
            }
        });
        // The result is checked right after sendMessage, so the send must have finished its
        // callback before returning. A failure records its error message instead of "ok" and shows
        // it in the assertion text.
        assertEquals("[ok]", results.toString());

        // The presenter reports only through refreshConversationsList; chatWith then looks in that
        // reported list, not in EMChatManager.
        presenter.getAllLocalConversations();
        EMConversation conversation = chatWith("10002");
        assertEquals(1, conversation.getMsgCount());
        assertEquals("明天见", ((TextMessageBody) conversation.getLastMessage().getBody()).getMessage());
        // The message this user sent does not count as unread.
        assertEquals(0, conversation.getUnreadMsgCount());

        // a reply, stored as the app stores messages that reach it
        EMMessage reply = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        // Sent from 10002 to 10001, so the reply joins the same conversation as the sent message.
        reply.setFrom("10002");
        reply.setTo("10001");
        reply.addBody(new TextMessageBody("好的"));
        EMChatManager.getInstance().saveMessage(reply);
        presenter.getAllLocalConversations();
        // Two messages are the sent one plus the reply. The unread count of 1 is the reply alone,
        // and the manager-wide total agrees.
        assertEquals(2, chatWith("10002").getMsgCount());
        assertEquals(1, chatWith("10002").getUnreadMsgCount());
        assertEquals(1, EMChatManager.getInstance().getUnreadMsgsCount());

        // reading it, as the main screen does for a message's receipt
        EMChatManager.getInstance().getConversation("10002").getMessage(reply.getMsgId());
        // Fetching the message by its id is the only step taken before the unread total drops to
        // 0; no mark-as-read call is made.
        assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());

        // a new chat login reads the conversation back from the device
        EMChatManager.getInstance().logout();
        // The counts after the second login still show 2 messages and 0 unread, so the read state
        // set before logout is kept across it.
        new HuanXinLoginRunnable(activity).run();
        presenter.getAllLocalConversations();
        assertEquals(2, chatWith("10002").getMsgCount());
        assertEquals(0, chatWith("10002").getUnreadMsgCount());
        assertEquals("好的", ((TextMessageBody) chatWith("10002").getLastMessage().getBody()).getMessage());
    }

    /**
     * Finds the conversation with userName in the last reported list, keeping the last match if
     * there are several. It fails the test instead of returning null when none was shown.
     */
    private EMConversation chatWith(String userName) {
        EMConversation found = null;
        for (Object item : shown) {
            if (item instanceof EMConversation && ((EMConversation) item).getUserName().equals(userName)) {
                found = (EMConversation) item;
            }
        }
        assertNotNull(found);
        return found;
    }
}
