/*
 * Tests the system notice list, its detail page and the activity notice list, all fed from notices
 * the conversation loader stores on the device. setUp points the app at the stub server and gives
 * it a new database. It logs the chat client in, then calls getAllConversations so the loader
 * fetches the seeded notices and stores them. It waits until both system notices are stored, so
 * each test opens lists that read only local data. tearDown relaxes StrictMode again, logs out and
 * stops the server.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.StrictMode;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IConversationsView;
import com.up360.parents.android.activity.ui.ModuleSession;
import com.up360.parents.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.bean.NoticeBean;
import com.up360.parents.android.config.SharedConstant;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.dbcache.DBHelper;
import com.up360.parents.android.dbcache.NoticeDBHelper;
import com.up360.parents.android.presenter.ConversationsPresenterImpl;
import com.up360.parents.android.runnable.HuanXinLoginRunnable;
import com.up360.parents.android.utils.SharedPreferencesUtils;
import com.lidroid.xutils.DbUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/** System and activity notices, as the home-school loader stored them, in their lists and detail pages. */
@RunWith(RobolectricTestRunner.class)
public class HUp360NoticeListActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(activity);
        // The first-login time is written before the loader runs, so that every seeded notice
        // counts as sent after it.
        prefs.putStringValues("userId", "10001");
        // a first login long ago, so every seeded notice counts as sent since
        prefs.putStringValues(SharedConstant.SHARED_USER_FRIST_LOGIN_TIME, "2000-01-01 00:00:00");
        SystemConstants.USER_ID = 10001L;
        // a new app's database: no notice stored yet, not one an earlier test left
        DBHelper.dbUtils = DbUtils.create(activity, "notices-" + System.nanoTime(), 6, DBHelper.dbUpgradeListener);
        new HuanXinLoginRunnable(activity).run();
        // The view callback ignores the list. The call is made only so the loader stores the
        // notices.
        new ConversationsPresenterImpl(activity, new IConversationsView() {
            @Override
            public void refreshConversationsList(List<Object> list) {
            }
        }).getAllConversations();
        // the loader has stored the seeded system notices
        NoticeDBHelper notices = NoticeDBHelper.install(activity);
        ModuleSession.waitUntil(() -> notices.queryUp360NoticeCount() == 2);
    }

    @After
    public void tearDown() {
        // the detail page installs strict policies that end the process on a leak; later tests run without them
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
        EMChatManager.getInstance().logout();
        server.stop();
    }

    /**
     * Finds the NoticeBean item with the given title and builds its row with getView and no view
     * to reuse, so the row is newly bound. An AssertionError names the title when no item has it.
     */
    private static View row(ListView rows, String title) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof NoticeBean && title.equals(((NoticeBean) item).getTitle())) {
                return rows.getAdapter().getView(i, null, rows);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aNoticeWithAPictureOpensItsDetailWhichPagesToTheOther() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HUp360NoticeListActivity.class);
        HUp360NoticeListActivity list = Robolectric.buildActivity(HUp360NoticeListActivity.class, intent).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.hts_class_notice_list_listivew)).getRefreshableView();
        // Header and footer views are subtracted, leaving the two stored notices.
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        View row = row(rows, "元旦放假安排");
        View more = row.findViewById(R.id.item_notice_more);
        // The notice with a picture shows the link to its detail page.
        assertEquals(View.VISIBLE, more.getVisibility());
        // the notice with no picture shows all its text, with no link to a detail page
        assertEquals(View.GONE, row(rows, "家长会通知").findViewById(R.id.item_notice_more).getVisibility());

        more.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(HNoticeDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail page gets the whole notice, serialized under noticeInbox.
        assertEquals("元旦放假安排", ((NoticeBean) open.getSerializableExtra("noticeInbox")).getTitle());

        HNoticeDetailActivity detail = Robolectric.buildActivity(HNoticeDetailActivity.class, open).setup().get();
        assertEquals("元旦放假安排", ModuleSession.text(detail, R.id.hts_notice_detail_title_text));
        assertEquals("张老师", ModuleSession.text(detail, R.id.hts_notice_detail_sendname_text));
        assertEquals("元旦放假一天，1月2日正常上课。", ModuleSession.text(detail, R.id.hts_notice_detail_content_text).trim());
        // a system notice shows no recipients and can't be deleted
        assertEquals(View.GONE, detail.findViewById(R.id.hts_notice_detail_object_text).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.hts_notice_detail_delete_layout).getVisibility());

        // two notices: one end of the list is reached, the other way goes to the second notice
        View last = detail.findViewById(R.id.title_bar_noitce_last_btn);
        View next = detail.findViewById(R.id.title_bar_noitce_next_btn);
        // With two notices the open one is at one end, so exactly one of the two paging buttons is
        // enabled. Clicking the enabled one must show the other notice.
        assertTrue(last.isEnabled() != next.isEnabled());
        String before = ModuleSession.text(detail, R.id.hts_notice_detail_title_text);
        (last.isEnabled() ? last : next).performClick();
        assertEquals("家长会通知", ModuleSession.text(detail, R.id.hts_notice_detail_title_text));
        assertFalse(before.equals(ModuleSession.text(detail, R.id.hts_notice_detail_title_text)));
    }

    @Test
    public void theOneRunningActivityOpensStraightOnItsPage() {
        // the loader stores the activity notices after the system ones
        ModuleSession.waitUntil(() -> !com.up360.parents.android.dbcache.MsgDbHelper.getInstance(RuntimeEnvironment.getApplication()).getActivityNoticeListAll().isEmpty());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HActivityNoticeListActivity.class);
        HActivityNoticeListActivity list = Robolectric.buildActivity(HActivityNoticeListActivity.class, intent).setup().get();
        // With one running activity, the list starts its web page at once while being set up, with
        // no tap needed.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("activity_notice_detail", open.getStringExtra("intentType"));
        // back from that page, the list closes too
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        assertTrue(list.isFinishing());
    }
}
