/*
 * Drives the home-school notices flow against a local StubServer. setUp clears the static stores
 * and request times and logs in user 10001. Each test then calls loadNotices before opening a
 * notices screen, because that call fetches the children into preferences and fills the notice
 * store that the screens and unread counts read. waitFor idles the main looper while it polls, so
 * callbacks posted by the background requests get to run.
 */
package com.up360.parents.android.activity.ui.hometoschool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import unnamed.ActionCallback;
import unnamed.NoticeListener;
import unnamed.NoticeLoader;
import unnamed.NoticeManager;
import unnamed.ParentApiClient;

/**
 * The home-school tab's rows as its loader builds them from the server's notices (unread counts
 * and summaries), and the practice notices screen its "练习通知" row opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkNoticesActivityTest {
    /**
     * Started fresh in setUp and stopped in tearDown. Its url becomes SystemConstants.SERVER_ADDR,
     * so the app's requests in these tests go to it.
     */
    private StubServer server;
    /**
     * Application preferences: the login values written in setUp and the children info that
     * getChildren2 stores are read back through this one object.
     */
    private SharedPreferencesUtils prefs;

    @Before
    public void setUp() throws Exception {
        // each test's device starts with an empty notice store, and the one-a-second request guard
        // (on the test clock) open
        unnamed.DbManager.instance = null;
        unnamed.NoticeManager.instance3 = null;
        unnamed.HomeSchoolNoticePresenter.lastRequestTime = 0;
        unnamed.ParentApiClient.lastChildrenFetchTime = 0;
        server = StubServer.start(0);
        // Set before any activity is built, so every request made during the test uses this
        // server's address.
        SystemConstants.SERVER_ADDR = server.url();
        prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        // userId, isLogin and USER_ID together present the app as logged in as user 10001.
        prefs.putStringValues("userId", "10001");
        prefs.putBooleanValues("isLogin", true);
        SystemConstants.USER_ID = 10001L;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 s in all, idling the main looper each
     * round so posted callbacks run. On timeout it returns silently and leaves the following
     * assertions to fail.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The children and the notices as the home-school tab fetches them; the rows it shows. */
    private List<HomeToSchoolBean> loadNotices(Activity main) throws Exception {
        // The children are fetched first and stored under my_children_info; the wait below holds
        // the notice load back until that value is non-empty.
        new ParentApiClient(main, new ActionCallback() {
        }).getChildren2(true);
        waitFor(() -> !prefs.getStringValues("my_children_info").isEmpty());
        final List<HomeToSchoolBean> rows = new ArrayList<>();
        // The listener replaces the rows with each list it is given, so a later delivery
        // overwrites an earlier one instead of appending to it.
        NoticeLoader loader = new NoticeLoader(main, new NoticeListener() {
            @Override
            public void onNoticesLoaded(ArrayList<HomeToSchoolBean> list) {
                rows.clear();
                rows.addAll(list);
            }
        });
        loader.setLastRecvTime("");
        loader.refresh();
        // Returns as soon as the first non-empty list has been delivered.
        waitFor(() -> !rows.isEmpty());
        return rows;
    }

    @Test
    public void practiceNoticesOfEachChild() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        List<HomeToSchoolBean> rows = loadNotices(main);
        assertEquals(5, rows.size());
        assertEquals("班通讯录", rows.get(0).getTitle());
        assertEquals("学校通知", rows.get(2).getTitle());
        assertEquals("元旦放假一天，1月2日正常上课。", rows.get(2).getSummary());
        assertEquals(2, rows.get(2).getNewMsgCount());
        assertEquals("练习通知", rows.get(3).getTitle());
        assertEquals(1, rows.get(3).getNewMsgCount());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeworkNoticesActivity.class);
        // Built only after loadNotices has run, so the screen finds the children and the notices
        // that call stored.
        HomeworkNoticesActivity screen = Robolectric.buildActivity(HomeworkNoticesActivity.class, intent).setup().get();
        // "all", then a tab a child, the children sorted by class (101班 before 302班)
        assertEquals(3, screen.radioGroup.getChildCount());
        assertEquals("全部", ((TextView) screen.radioGroup.getChildAt(0)).getText().toString());
        assertEquals("王小红", ((TextView) screen.radioGroup.getChildAt(1)).getText().toString());
        HomeworkNoticesItemFragment first = (HomeworkNoticesItemFragment) screen.fragments.get(0);
        ListView list = first.pullListView.getRefreshableView();
        assertEquals(1, first.adapter.getCount());
        // getView builds the row directly, so the check does not depend on the ListView having
        // been laid out.
        View row = first.adapter.getView(0, null, list);
        assertEquals("王小明有新练习：数学练习册第12页",
                ((TextView) row.findViewById(R.id.homework_notice_text_content)).getText().toString());
        assertEquals("做任务", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // opening the list reads its notices
        assertEquals(0, NoticeManager.getInstance(main).getUnreadNoticeObjectCountByType(3));
    }

    @Test
    public void studyCommentsWithTheTeachersWords() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // Row 1 reports one unread study comment; the same call also fills the store that the
        // comments screen reads.
        assertEquals(1, loadNotices(main).get(1).getNewMsgCount());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyStatusNoticesActivity.class);
        StudyStatusNoticesActivity screen = Robolectric.buildActivity(StudyStatusNoticesActivity.class, intent).setup().get();
        assertEquals(3, screen.radioGroup.getChildCount());
        // The first fragment's list is reached through its view and the refresh_listview id,
        // because that fragment is not cast to a concrete type here.
        ListView list = ((PullToRefreshListView) screen.fragments.get(0).getView().findViewById(R.id.refresh_listview)).getRefreshableView();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("学习评价", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("王小明本周完成了全部练习", ((TextView) row.findViewById(R.id.note)).getText().toString());
        assertEquals("口算又快又准，继续保持", ((TextView) row.findViewById(R.id.text_comment)).getText().toString());
    }
}
