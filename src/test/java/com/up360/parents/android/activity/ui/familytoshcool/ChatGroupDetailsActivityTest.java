/*
 * Drives the group details screen, its member list, the rename screen and a member's card against
 * a local stub server, building each activity under Robolectric with the Intent the app itself
 * would start. setUp starts the server, points SystemConstants.SERVER_ADDR at it and logs user
 * 10001 in, both in shared preferences and in SystemConstants.USER_ID. details() opens the screen
 * for a group id and waits until the member count is drawn. Writes to the server are checked by
 * opening a fresh details screen and reading what it loads. Started activities are taken from the
 * shadow in order and built in turn, so control passes from screen to screen as a user's taps
 * would.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.ModuleSession;
import com.up360.parents.android.activity.ui.mine.MMyInfomationActivity;
import com.up360.parents.android.bean.ChatMessageBean;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A group's details (with the Intent a group list builds): its members, its name, my nickname in it. */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupDetailsActivityTest {
    /**
     * Started anew before each test and stopped after it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The address must be set before any activity is built, because the screens send their
        // requests to SERVER_ADDR.
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        // The login is written both to preferences and to the static field, so a screen that reads
        // either one sees user 10001.
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.putStringValues("userId", "10001");
        prefs.putBooleanValues("isLogin", true);
        SystemConstants.USER_ID = 10001L;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() runs the activity through create, start and resume, which sends the details request.
     * The member count text only ends in 人 once the reply has been drawn. waitFor gives up
     * silently after about ten seconds, so a missing reply shows up as a failed assertion in the
     * caller.
     */
    private ChatGroupDetailsActivity details(String groupId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatGroupDetailsActivity.class);
        intent.putExtra("groupId", groupId);
        ChatGroupDetailsActivity details = Robolectric.buildActivity(ChatGroupDetailsActivity.class, intent).setup().get();
        GroupsListActivityTest.waitFor(() -> text(details, R.id.group_mum).endsWith("人"));
        return details;
    }

    /**
     * The cast also covers the nickname EditText, which is a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aMemberSeesTheMembersSetsANicknameMayNotRenameAndLeaves() throws Exception {
        // In the seeded group 31001 this user is an ordinary member, so the button offers to leave
        // rather than dissolve.
        ChatGroupDetailsActivity details = details("31001");
        assertEquals("3人", text(details, R.id.group_mum));
        assertEquals("王小明妈妈", text(details, R.id.group_card));
        assertEquals("退出该群", text(details, R.id.btn_quit));
        details.findViewById(R.id.group_name_layout).performClick();
        // For a non-master, tapping the name row starts nothing.
        assertNull(shadowOf(details).getNextStartedActivity());

        details.findViewById(R.id.group_member_layout).performClick();
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(GroupMemberListActivity.class.getName(), open.getComponent().getClassName());
        GroupMemberListActivity members = Robolectric.buildActivity(GroupMemberListActivity.class, open).setup().get();
        ListView list = members.findViewById(R.id.list);
        // The adapter count includes header and footer views, so this waits for at least three
        // items and the next line subtracts those views to get exactly three member rows.
        GroupsListActivityTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // the nickname is saved when the field loses focus, Chinese only
        EditText card = details.findViewById(R.id.group_card);
        // The save runs on focus loss, so focus has to be taken first for clearFocus to fire it. A
        // Latin-letter name is rejected with a toast.
        card.requestFocus();
        card.setText("Mingming");
        card.clearFocus();
        assertEquals("昵称只能包含中文", ShadowToast.getTextOfLatestToast());
        card.requestFocus();
        card.setText("小明妈妈");
        card.clearFocus();
        // Each poll opens a new details screen, which fetches again, until the server returns the
        // saved nickname. The assertion on the next line is what fails if the polling times out.
        GroupsListActivityTest.waitFor(() -> "小明妈妈".equals(text(details("31001"), R.id.group_card)));
        assertEquals("小明妈妈", text(details("31001"), R.id.group_card));

        // leaving the group, once confirmed, goes back to my groups
        details.findViewById(R.id.btn_quit).performClick();
        // Leaving takes effect only after the dialog's confirm layout is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confim_layout).performClick();
        GroupsListActivityTest.waitFor(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // Other started activities may come first, so they are skipped until GroupsListActivity.
        // If it never comes, back ends as null and the next assertion fails with a
        // NullPointerException.
        Intent back = shadowOf(details).getNextStartedActivity();
        while (back != null && !GroupsListActivity.class.getName().equals(back.getComponent().getClassName())) {
            back = shadowOf(details).getNextStartedActivity();
        }
        assertEquals(GroupsListActivity.class.getName(), back.getComponent().getClassName());
        // Leaving removed this user on the server, so the count drops from 3 to 2.
        assertEquals("2人", text(details("31001"), R.id.group_mum));
    }

    @Test
    public void aLongNicknameShowsWholeWhenTheDetailsOpenAgain() throws Exception {
        // A ten-character nickname, saved the same way as in the test above, must come back from
        // the server unshortened.
        EditText card = details("31001").findViewById(R.id.group_card);
        card.requestFocus();
        card.setText("王小明和王小红的妈妈");
        card.clearFocus();
        GroupsListActivityTest.waitFor(() -> "王小明和王小红的妈妈".equals(text(details("31001"), R.id.group_card)));
        assertEquals("王小明和王小红的妈妈", text(details("31001"), R.id.group_card));
    }

    @Test
    public void theMasterRenamesTheGroup() throws Exception {
        // The group is created through the create screen so that this user is its master. The
        // server assigns the id, so the id is then looked up in the list by name.
        MCreateGroupActivity create = Robolectric.buildActivity(MCreateGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MCreateGroupActivity.class)).setup().get();
        ((EditText) create.findViewById(R.id.create_group_name_edit)).setText("周末读书会");
        ((EditText) create.findViewById(R.id.create_group_nickname_edit)).setText("明明妈妈");
        create.findViewById(R.id.create_group_create_btn).performClick();
        GroupsListActivityTest.waitFor(create::isFinishing);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupsListActivity.class);
        intent.putExtras(new Bundle());
        GroupsListActivity groups = Robolectric.buildActivity(GroupsListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) groups.findViewById(R.id.list)).getRefreshableView();
        GroupsListActivityTest.waitFor(() -> list.getAdapter().getCount() > 1);
        String groupId = null;
        // Every item is checked and the last match wins. groupId stays null if no item has the
        // name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof GroupBean && "周末读书会".equals(((GroupBean) item).getGroupName())) {
                groupId = String.valueOf(((GroupBean) item).getGroupId());
            }
        }

        ChatGroupDetailsActivity details = details(groupId);
        // The master is offered to dissolve the group instead of leaving it.
        assertEquals("解散该群", text(details, R.id.btn_quit));
        details.findViewById(R.id.group_name_layout).performClick();
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(GroupNameChangeActivity.class.getName(), open.getComponent().getClassName());

        GroupNameChangeActivity rename = Robolectric.buildActivity(GroupNameChangeActivity.class, open).setup().get();
        EditText name = rename.findViewById(R.id.group_name_edit);
        assertEquals("周末读书会", name.getText().toString());
        // A single space counts as empty input, so the name is checked after trimming.
        name.setText(" ");
        rename.findViewById(R.id.title_bar_right_btn).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        // Sixteen characters: one over the fifteen-character limit in the toast.
        name.setText("一二三四五六七八九十一二三四五六");
        rename.findViewById(R.id.title_bar_right_btn).performClick();
        assertEquals("群名称长度不能超过15个字", ShadowToast.getTextOfLatestToast());
        name.setText("周末读书会二群");
        rename.findViewById(R.id.title_bar_right_btn).performClick();
        GroupsListActivityTest.waitFor(rename::isFinishing);
        // A valid name finishes the screen and hands the new name back under returnValue.
        Intent result = shadowOf(rename).getResultIntent();
        assertEquals("周末读书会二群", result.getStringExtra("returnValue"));

        // Passing the same Intent that started the rename screen makes Robolectric match the
        // result to that request, just as a real return would.
        shadowOf(details).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals("周末读书会二群", text(details, R.id.group_name));
        // A fresh screen shows the name too, so the server stored it and the result was not only
        // drawn locally.
        assertEquals("周末读书会二群", text(details(groupId), R.id.group_name));
    }

    @Test
    public void aMembersCardOpensAChatWithThemAndMyOwnRowMyInfo() throws Exception {
        // The member list is opened directly with the extras the details screen would pass: a
        // group chat type, the group id and its name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberListActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("groupId", "31001");
        intent.putExtra("groupName", "三年级(2)班家长群");
        GroupMemberListActivity members = Robolectric.buildActivity(GroupMemberListActivity.class, intent).setup().get();
        ListView list = members.findViewById(R.id.list);
        GroupsListActivityTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        // Tapping the user's own row opens their profile rather than a member card.
        ModuleSession.clickItem(list, "王小明妈妈");
        assertEquals(MMyInfomationActivity.class.getName(), shadowOf(members).getNextStartedActivity().getComponent().getClassName());

        ModuleSession.clickItem(list, "张老师");
        Intent open = shadowOf(members).getNextStartedActivity();
        assertEquals(GroupPersonCardActivity.class.getName(), open.getComponent().getClassName());
        GroupPersonCardActivity card = Robolectric.buildActivity(GroupPersonCardActivity.class, open).setup().get();
        GroupsListActivityTest.waitFor(() -> "张老师".equals(text(card, R.id.group_nick_tv)));
        // The bottom bar with the chat button shows on another member's card.
        assertEquals(View.VISIBLE, card.findViewById(R.id.bottom_layout).getVisibility());
        card.findViewById(R.id.btn_chat).performClick();
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with member 40001, and the conversation name is the member's display name
        // with 老师 appended once more.
        ChatMessageBean bean = (ChatMessageBean) chat.getSerializableExtra("chatMessageBean");
        assertEquals("40001", bean.getUserId());
        assertEquals("张老师老师", bean.getConversationName());
    }
}
