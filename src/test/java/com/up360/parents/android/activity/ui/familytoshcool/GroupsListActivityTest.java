/*
 * Tests the list of the user's groups and a group's chat against the stub server and the Easemob
 * chat SDK. setUp starts the server, logs user 10001 in as the other tests do, and runs
 * HuanXinLoginRunnable on a throwaway activity so the chat client is logged in. tearDown logs the
 * client out before stopping the server. Incoming messages are saved straight into the chat
 * client's local store, and ChatActivity reads them back from there. waitFor, the polling helper
 * the other tests in this package also call, lives here.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.up360.parents.android.LeftoverRequests;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.runnable.HuanXinLoginRunnable;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** My groups, as binding a child opens them, and a group's chat. */
@RunWith(RobolectricTestRunner.class)
public class GroupsListActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.putStringValues("userId", "10001");
        prefs.putBooleanValues("isLogin", true);
        SystemConstants.USER_ID = 10001L;
        new HuanXinLoginRunnable(Robolectric.buildActivity(Activity.class).setup().get()).run();
    }

    @After
    public void tearDown() {
        EMChatManager.getInstance().logout();
        server.stop();
    }

    /**
     * The condition is checked before any sleep, so this returns at once if it already holds.
     * Otherwise it polls up to 200 times at 50 ms, about ten seconds. Each round idles the main
     * looper so that work the replies posted to the main thread gets to run. On timeout it returns
     * without failing, so callers assert afterwards.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aGroupsChatSendsAndKeepsItsHistory() throws Exception {
        // a message from the teacher came in before the parent opens the chat
        EMMessage fromTeacher = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        // A received group message from 40001 to conversation g30001, saved before the chat is
        // opened, leaves one unread message.
        fromTeacher.setFrom("40001");
        fromTeacher.setTo("g30001");
        fromTeacher.setChatType(EMMessage.ChatType.GroupChat);
        fromTeacher.addBody(new TextMessageBody("明天春游"));
        EMChatManager.getInstance().saveMessage(fromTeacher);
        assertEquals(1, EMChatManager.getInstance().getUnreadMsgsCount());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupsListActivity.class);
        intent.putExtras(new Bundle());
        GroupsListActivity groups = Robolectric.buildActivity(GroupsListActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) groups.findViewById(R.id.list)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() > 0);
        // only the class group the parent is in
        assertEquals(1, list.getAdapter().getCount());
        // A null view is enough, because the click is handled by position.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(groups).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertEquals("三年级(2)班家长群", ((TextView) chat.findViewById(R.id.chat_sub_title)).getText().toString());
        // Opening the chat loads the saved message and marks it read, so the unread count drops to
        // 0.
        assertEquals(1, chat.messageList.getAdapter().getCount());
        assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());

        // an empty message is not sent
        chat.input.setText("  ");
        chat.findViewById(R.id.chat_send_btn).performClick();
        // Input of only spaces is not sent, and the list stays at one message.
        assertEquals(1, chat.messageList.getAdapter().getCount());

        chat.input.setText("收到，谢谢老师");
        chat.findViewById(R.id.chat_send_btn).performClick();
        assertEquals(2, chat.messageList.getAdapter().getCount());
        // A sent message is appended, the input is cleared, and the conversation stores it as a
        // group message.
        assertEquals("", chat.input.getText().toString());
        EMConversation conversation = EMChatManager.getInstance().getConversation("g30001");
        assertEquals("收到，谢谢老师", ((TextMessageBody) conversation.getLastMessage().getBody()).getMessage());
        assertEquals(EMMessage.ChatType.GroupChat, conversation.getLastMessage().getChatType());

        // the history is read back from the device after a new chat login
        EMChatManager.getInstance().logout();
        new HuanXinLoginRunnable(Robolectric.buildActivity(Activity.class).setup().get()).run();
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertEquals(2, again.messageList.getAdapter().getCount());
    }

    @Test
    public void aListWithNoGroupLeftIsEmptied() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupsListActivity.class);
        intent.putExtras(new Bundle());
        ActivityController<GroupsListActivity> groups = Robolectric.buildActivity(GroupsListActivity.class, intent).setup();
        final ListView list = ((PullToRefreshListView) groups.get().findViewById(R.id.list)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() > 0);
        // the screen asks twice as it opens (create and resume); both replies are in before the server changes
        waitFor(() -> !LeftoverRequests.running());
        shadowOf(Looper.getMainLooper()).idle();

        // the parent's one group is gone (its class group, which they cannot leave, is dissolved), then they come back to
        // the list
        server.store.table("groups").clear();
        // Pausing and resuming makes the screen fetch again, and the empty reply must clear the
        // rows it already shows.
        groups.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
    }
}
