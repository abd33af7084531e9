/*
 * Runs the study-state list screen end to end against a local stub server and a fresh database.
 * setUp clears cached static state, points the app at the stub server and logs user 10001 in. Two
 * tests first fetch the inbox through ConversationsModelImpl and wait for its success callback, so
 * the states are stored before the list activity starts with noticeType 9. They then read rows
 * through onScreen, which scrolls each row into view before it is inspected. The last test
 * switches to user 10002, who has no child, and expects the prompt to bind one.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.autonomousstudy.EnglishBarActivity;
import com.up360.parents.android.activity.ui.mine.MBindingChildActivity;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.bean.StudyStateContentBean;
import com.up360.parents.android.config.SharedConstant;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.dbcache.StudyStateDbHelper;
import com.up360.parents.android.model.impl.ConversationsModelImpl;
import com.up360.parents.android.presenter.interfaces.OnConversationsListener;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/** The study states the inbox brought for a parent's child, in the list the home-school tab's row opens. */
@RunWith(RobolectricTestRunner.class)
public class StudyStateListActivityTest {
    /**
     * Started fresh in each setUp and stopped in tearDown; its store holds the notices the tests
     * read, and one test adds to them.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Static fields outlive a single test, so the cached children fetch time and the
        // study-state helper are reset before each run.
        unnamed.ParentApiClient.lastChildrenFetchTime = 0;
        StudyStateDbHelper.mHelper = null;
        com.up360.parents.android.dbcache.DBHelper.getInstance(RuntimeEnvironment.getApplication());
        // getInstance runs first so the helper exists, then its dbUtils is swapped for a database
        // named with System.nanoTime(), which gives each test an empty store at schema version 6.
        com.up360.parents.android.dbcache.DBHelper.dbUtils = com.lidroid.xutils.DbUtils.create(RuntimeEnvironment.getApplication(),
                "study-" + System.nanoTime(), 6, com.up360.parents.android.dbcache.DBHelper.dbUpgradeListener);
        server = StubServer.start(0);
        // The explanation test later checks that this same address is passed on to the next screen
        // as dataServerDomain.
        SystemConstants.SERVER_ADDR = server.url();
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        // The user id is kept both in preferences and in SystemConstants.USER_ID; the no-child
        // test changes both to 10002, so the two must stay in step.
        prefs.putStringValues("userId", "10001");
        prefs.putBooleanValues("isLogin", true);
        prefs.putStringValues(SharedConstant.SHARED_USER_FRIST_LOGIN_TIME, "2026-01-01 00:00:00");
        SystemConstants.USER_ID = 10001L;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theChildsStudyStatesShowAndARowOpensItsScreen() throws Exception {
        // A one-element array lets the anonymous listener set a flag that the waitFor lambda can
        // read, since captured locals must be effectively final.
        final boolean[] fetched = {false};
        // Only the success callback is overridden; waiting on it means the inbox reply has been
        // handled before the list activity opens.
        new ConversationsModelImpl(Robolectric.setupActivity(android.app.Activity.class), new OnConversationsListener() {
            @Override
            public void onGetAllConversationsSuccess(List<Object> list) {
                fetched[0] = true;
            }
        }).getNotice();
        GroupsListActivityTest.waitFor(() -> fetched[0]);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyStateListActivity.class);
        intent.putExtra("noticeType", 9);
        StudyStateListActivity list = Robolectric.buildActivity(StudyStateListActivity.class, intent).setup().get();
        ListView listView = ((PullToRefreshListView)
                list.findViewById(R.id.study_state_list)).getRefreshableView();
        // The adapter is only present once the list has loaded, so its absence means the rows are
        // not ready yet.
        GroupsListActivityTest.waitFor(() -> listView.getAdapter() != null);
        // The list view wraps its adapter to add header views, so the wrapped adapter is read to
        // count data rows only.
        Adapter rows = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        assertEquals(2, rows.getCount());
        assertEquals(View.GONE, list.findViewById(R.id.no_child_layout).getVisibility());

        // oldest first: the weekly report, then the teacher's explanation
        View report = onScreen(listView, 0);
        assertEquals("王小明 本周自主学习情况", ((TextView) report.findViewById(R.id.content_title)).getText().toString());
        assertTrue(((TextView) report.findViewById(R.id.wsyb_content)).getText().toString().contains("读了3本英语绘本"));
        // The report's detail link passes both of the parent's children on to EnglishBarActivity.
        report.findViewById(R.id.wsyb_detail).performClick();
        Intent english = shadowOf(list).getNextStartedActivity();
        assertEquals(EnglishBarActivity.class.getName(), english.getComponent().getClassName());
        assertEquals(2, ((List<?>) english.getSerializableExtra("children")).size());

        View explain = onScreen(listView, 1);
        assertEquals("刘老师 老师为 王小明 讲解了错题", ((TextView) explain.findViewById(R.id.content_title)).getText().toString());
        explain.findViewById(R.id.bottom_button).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ListenToTeacherExplainActivity.class.getName(), next.getComponent().getClassName());
        // The explanation row hands its content bean on, so the next screen gets the question id 7
        // from the stored notice.
        assertEquals("7", ((StudyStateContentBean) next.getSerializableExtra("content")).getQuestionId());
        assertEquals(server.url(), next.getStringExtra("dataServerDomain"));
    }

    @Test
    public void aStudyStateOfAHomeworkKindTheListDoesNotKnowLeavesTheOthersShown() throws Exception {
        // after the explanation the teacher set a homework of a kind the list has no row for (type 5)
        JSONObject state = new JSONObject();
        // Notice 60901 is copied as a template; its type, content, id and send times are then
        // replaced to make a distinct, later state.
        state.putAll(server.store.get("notices", "noticeId", 60901));
        state.put("learningDynaType", "1");
        state.put("learningDynaContent", "{\"studentUserId\": \"20001\", \"studentRealName\": \"王小明\", \"homeworkId\": \"50003\", \"homeworkType\": \"5\", \"subject\": \"2\"}");
        state.put("noticeId", 60903);
        state.put("sendTime", "2026-12-13 08:00:00");
        state.put("updateTime", "2026-12-13 08:00:00");
        server.store.insert("notices", "noticeId", state);
        final boolean[] fetched = {false};
        new ConversationsModelImpl(Robolectric.setupActivity(android.app.Activity.class), new OnConversationsListener() {
            @Override
            public void onGetAllConversationsSuccess(List<Object> list) {
                fetched[0] = true;
            }
        }).getNotice();
        GroupsListActivityTest.waitFor(() -> fetched[0]);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyStateListActivity.class);
        intent.putExtra("noticeType", 9);
        StudyStateListActivity list = Robolectric.buildActivity(StudyStateListActivity.class, intent).setup().get();
        ListView listView = ((PullToRefreshListView)
                list.findViewById(R.id.study_state_list)).getRefreshableView();
        GroupsListActivityTest.waitFor(() -> listView.getAdapter() != null);
        // The new state still counts as a row, yet the two earlier rows keep their order and
        // titles.
        assertEquals(3, ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter().getCount());
        assertEquals("王小明 本周自主学习情况", ((TextView) onScreen(listView, 0).findViewById(R.id.content_title)).getText().toString());
        assertEquals("刘老师 老师为 王小明 讲解了错题", ((TextView) onScreen(listView, 1).findViewById(R.id.content_title)).getText().toString());
    }

    /** The row at this position as it shows on the screen, scrolled to as the user scrolls. */
    private static View onScreen(ListView listView, int position) throws Exception {
        // Header rows come first in the list view, so the data position is offset by their count;
        // with one header, position 1 becomes 2.
        int at = position + listView.getHeaderViewsCount();
        listView.setSelection(at);
        // setSelection only asks for a scroll; this waits until layout has placed the row among
        // the visible children.
        GroupsListActivityTest.waitFor(() -> listView.getFirstVisiblePosition() <= at
                && at - listView.getFirstVisiblePosition() < listView.getChildCount());
        // Children are indexed from the first visible position: if that is 1 and the row is at 2,
        // it is child 1.
        View row = listView.getChildAt(at - listView.getFirstVisiblePosition());
        assertTrue(row.isShown());
        return row;
    }

    @Test
    public void aParentWithNoChildIsOfferedToBindOne() throws Exception {
        // Both the stored user id and SystemConstants.USER_ID are switched, matching how setUp set
        // them.
        new SharedPreferencesUtils(RuntimeEnvironment.getApplication()).putStringValues("userId", "10002");
        SystemConstants.USER_ID = 10002L;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyStateListActivity.class);
        intent.putExtra("noticeType", 9);
        StudyStateListActivity list = Robolectric.buildActivity(StudyStateListActivity.class, intent).setup().get();
        View noChild = list.findViewById(R.id.no_child_layout);
        GroupsListActivityTest.waitFor(() -> noChild.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noChild.getVisibility());
        // The bind button opens MBindingChildActivity in its add_child mode.
        list.findViewById(R.id.bind_child).performClick();
        Intent bind = shadowOf(list).getNextStartedActivity();
        assertEquals(MBindingChildActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("add_child", bind.getStringExtra("operationType"));
    }
}
