/*
 * Logs a seeded parent in through the real login screen and hosts older tabs in the resulting main
 * screen, against a stub server. It covers the parents' school columns and articles, the
 * home-school notices with a pull-down refresh, the home-school prompt when browsing without a
 * login, and the home education articles. Every controller a test builds goes into started, so
 * tearDown can close them all. startedScreen drains the main screen's queued intents to find one
 * of a class, and find lays a tab out before searching its text. setUp gives each test fresh
 * statics and its own database, and tearDown deletes the read marks the article tests store.
 */
package com.up360.parents.android.activity.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.LoginActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.ModuleSession;
import com.up360.parents.android.activity.ui.WelcomeLoginTest;
import com.up360.parents.android.activity.ui.parentschool.ParentsSchoolDetailActivity;
import com.up360.parents.android.bean.ParentsSchoolBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.dbcache.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The earlier parents' school and home-school tabs, hosted in the main screen after a seeded parent's login. */
@RunWith(RobolectricTestRunner.class)
public class EarlierTabsTest {
    private StubServer server;
    /**
     * Every activity controller a test builds, in build order, for tearDown to close.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        // a new app, as MainTabsTest starts one
        unnamed.AppHelper.prefStore = null;
        unnamed.DbManager.instance = null;
        unnamed.NoticeManager.instance3 = null;
        // and a new app's database: no notice or read mark an earlier test left
        DBHelper.getInstance(RuntimeEnvironment.getApplication());
        // The nanoTime suffix gives each test its own database file.
        DBHelper.dbUtils = com.lidroid.xutils.DbUtils.create(RuntimeEnvironment.getApplication(), "pstabs-" + System.nanoTime(), 6, DBHelper.dbUpgradeListener);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{new Signature("30820001")};
    }

    @After
    public void tearDown() throws Exception {
        // Closes every screen a test built, including any it never finished using.
        for (ActivityController<?> screen : started) screen.pause().stop().destroy();
        server.stop();
        // the database outlives the test: leave no read marks behind for the next one
        if (DBHelper.dbUtils != null) DBHelper.dbUtils.deleteAll(ParentsSchoolBean.class);
    }

    private MainActivity loginToMain() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class);
        started.add(login);
        // WelcomeLoginTest.login fills in the login screen and returns the intent it started,
        // which opens the main screen.
        Intent next = WelcomeLoginTest.login(login.setup().get(), "13800000001", "123456");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next);
        started.add(main);
        return main.setup().get();
    }

    /** The screen of the class that the main screen started last of all it started, or null. */
    private static Intent startedScreen(MainActivity main, Class<?> cls) {
        Intent found = null;
        // Takes every queued intent and keeps the last one of the class. The queue is empty
        // afterwards, so a later call sees only screens started after this one.
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
            // Intents without a component are skipped.
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) found = next;
        }
        return found;
    }

    private static <T extends Fragment> T host(MainActivity main, T tab) {
        // commitNow makes the tab's view exist as soon as host returns.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, tab).commitNow();
        return tab;
    }

    /** The shown text under the tab's view, laid out first; or null. */
    private static View find(Fragment tab, String text) {
        View root = tab.getView();
        // Measured and laid out at a fixed 1080 by 1920, so the rows exist at real sizes before
        // the search.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return ModuleSession.find(root, text);
    }

    @Test
    public void parentsSchoolColumnsAndArticlesLoadAndAnArticleOpensItsDetail() throws Exception {
        MainActivity main = loginToMain();
        ParentsSchoolFragment tab = host(main, new ParentsSchoolFragment());
        // The wait ends on an article title, which shows only after both the columns and the first
        // column's articles have arrived.
        ModuleSession.waitUntil(() -> find(tab, "作业拖拉怎么办") != null);

        // the server's columns, in typeId order; the first column's articles, newest first
        assertEquals("习惯养成", ((android.widget.RadioButton) tab.getView().findViewById(0)).getText().toString());
        assertNotNull(find(tab, "亲子沟通"));
        androidx.viewpager.widget.ViewPager pager = tab.getView().findViewById(R.id.mViewPager);
        // The pager's first item is the first column's article list.
        ParentsSchoolItemFragment first = (ParentsSchoolItemFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < first.listView.getCount(); i++) {
            // The list can hold rows that are not articles, so only ParentsSchoolBean items count
            // as titles.
            Object item = first.listView.getItemAtPosition(i);
            if (item instanceof ParentsSchoolBean) titles.add(((ParentsSchoolBean) item).getTitle());
        }
        assertEquals(List.of("作业拖拉怎么办", "如何培养孩子的阅读习惯"), titles);

        ModuleSession.clickItem(tab.getView(), "作业拖拉怎么办");
        Intent detail = startedScreen(main, ParentsSchoolDetailActivity.class);
        // 70003 is the id the stub gives the clicked article.
        assertEquals(70003L, detail.getLongExtra("contentId", 0));
        // the read mark is kept for this parent
        ParentsSchoolBean read = DBHelper.getInstance(main).getFirstByQuery(ParentsSchoolBean.class,
                WhereBuilder.b("userId", "=", 10001L).and("contentId", "=", 70003L));
        assertTrue(read.isRead());
    }

    @Test
    public void homeToSchoolPullsTheServersNoticesAndAnEntryOpensItsList() throws Exception {
        MainActivity main = loginToMain();
        // the child's teacher sends a class notice after the parent's login
        com.alibaba.fastjson.JSONObject notice = new com.alibaba.fastjson.JSONObject();
        // Sent to class 30001 with noticeType 1, the type the class notices entry is expected to
        // open with below.
        notice.put("classId", 30001);
        notice.put("senderUserId", 40001);
        notice.put("senderRealName", "张老师");
        notice.put("title", "春游通知");
        notice.put("content", "下周三春游，请准备午餐。");
        notice.put("noticeType", 1);
        notice.put("type", "1");
        notice.put("status", "1");
        // Stamped with the current time, so it is newer than anything the parent had at login.
        notice.put("sendTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        notice.put("updateTime", notice.get("sendTime"));
        // Stored in the stub after login, so the main screen's earlier fetch could not include it.
        server.store.insert("notices", "noticeId", notice);
        HomeToSchoolFragment tab = host(main, new HomeToSchoolFragment());
        // The system notice entry shows once the tab has drawn its list.
        ModuleSession.waitUntil(() -> find(tab, "系统通知") != null);

        // the main screen fetched its notices a moment ago, so the tab shows what it keeps until the parent pulls down
        assertNull(find(tab, "下周三春游，请准备午餐。"));
        // Pulling the list down makes the tab ask the server again.
        pullDown(tab.getView().findViewById(R.id.home_to_school_listview));
        // the notices and the activities come in two replies, each rebuilding the list, in either order
        ModuleSession.waitUntil(() -> find(tab, "下周三春游，请准备午餐。") != null && find(tab, "寒假阅读打卡") != null);
        // the class notices' entry, with its one unread notice
        View row = find(tab, "班级通知");
        while (!(row.getParent() instanceof android.widget.AdapterView)) row = (View) row.getParent();
        // One unread, the notice added above.
        assertEquals("1", ((android.widget.TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());
        assertNotNull(find(tab, "寒假阅读打卡"));

        ModuleSession.clickItem(tab.getView(), "班级通知");
        Intent list = startedScreen(main, com.up360.parents.android.activity.ui.familytoshcool.HClassNoticesListActivity.class);
        // The list opens for type 1, the notice's type.
        assertEquals(1, list.getIntExtra("noticeType", 0));
    }

    @Test
    public void homeToSchoolWithoutLoginOffersTheLogin() throws Exception {
        // the welcome screen's browse button opens the main screen without a login
        ActivityController<com.up360.parents.android.activity.ui.WelcomeActivity> welcome = Robolectric.buildActivity(com.up360.parents.android.activity.ui.WelcomeActivity.class);
        started.add(welcome);
        welcome.setup().get().findViewById(R.id.welcome_regist_btn).performClick();
        // Built from the intent the welcome screen started, so the main screen opens without a
        // login.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome.get()).getNextStartedActivity());
        started.add(screen);
        MainActivity main = screen.setup().get();
        HomeToSchoolFragment tab = host(main, new HomeToSchoolFragment());

        // Without a login the tab shows only its login prompt and hides both its content and its
        // right title button.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.home_to_school_go_login_layout).getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.home_to_school_content_layout).getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.title_bar_right_btn).getVisibility());
        tab.getView().findViewById(R.id.go_login_btn).performClick();
        // The login button starts the login screen.
        assertNotNull(startedScreen(main, LoginActivity.class));
    }

    @Test
    public void homeEducationArticlesLoadAndAnArticleOpensItsPage() throws Exception {
        MainActivity main = loginToMain();
        HomeEducationArticleListFragment tab = host(main, new HomeEducationArticleListFragment());
        ModuleSession.waitUntil(() -> find(tab, "和孩子聊学校生活的五个问题") != null);
        assertNotNull(find(tab, "作业拖拉怎么办"));
        assertNotNull(find(tab, "如何培养孩子的阅读习惯"));

        ModuleSession.clickItem(tab.getView(), "作业拖拉怎么办");
        // The article opens in the web view activity whose class AppHelper returns.
        Intent page = startedScreen(main, unnamed.AppHelper.getWebViewActivityClass());
        assertEquals("home_education_article", page.getStringExtra("page_type"));
        // The address is the stub's article page for id 70003, followed by a version value the
        // test does not pin.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(server.url() + "/home/push/detail?id=70003&version="));
        // the read mark is kept on the device
        assertTrue(com.up360.parents.android.dbcache.HomeEducationArticleDbHelper.getInstance(main).isRead(70003L));
    }

    /** A finger's pull from the top of the list down the screen, and its release. */
    private static void pullDown(View list) {
        // Every event uses the same timestamp, t, for both its down time and its event time.
        long t = android.os.SystemClock.uptimeMillis();
        // The finger goes down at x 540, the middle of the 1080-wide layout, near the top.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 540, 100, 0));
        // Twenty moves of 50 pixels, from 150 to 1100, pull 1000 pixels beyond the down point.
        for (int y = 150; y <= 1100; y += 50) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 540, y, 0));
        }
        // Lifting the finger at the last position ends the pull.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 540, 1100, 0));
    }

}
