/*
 * Logs a seeded parent in through the login screen, opens MainActivity with the intent it
 * produced, and checks what each tab shows after pumping the main looper for server replies. Every
 * controller built through start is recorded so that tearDown can pause, stop and destroy it.
 * setUp clears static stores and installs a signing certificate so each test begins as a newly
 * installed app. Visibility is judged by fragment state and texts come from shown TextViews only;
 * images are found by hit-testing a point on the laid-out window.
 */
package com.up360.parents.android.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.config.SystemConstants;
import unnamed.PermissionGroups;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The main screen after a seeded parent's login: each tab shows what it loads from the server. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private StubServer server;
    /**
     * Holds every controller started in the test, in order, for tearDown.
     */
    private final List<org.robolectric.android.controller.ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        // the app keeps its settings and notice stores in statics, made once a process; each test is a new app
        unnamed.AppHelper.prefStore = null;
        unnamed.DbManager.instance = null;
        unnamed.NoticeManager.instance3 = null;
        // The fetch time is zeroed so that no earlier test's value carries over.
        unnamed.ParentApiClient.lastChildrenFetchTime = 0;
        // an installed app has a signing certificate; this one is not the app's own
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{new Signature("30820001")};
    }

    @After
    public void tearDown() {
        // the screens leave the app's process (and EventBus) as the user leaves them
        for (org.robolectric.android.controller.ActivityController<?> screen : started) screen.pause().stop().destroy();
        server.stop();
    }

    /** The main screen as the login screen opens it for the account. */
    private MainActivity loginToMain(String account, String password) throws Exception {
        LoginActivity login = start(Robolectric.buildActivity(LoginActivity.class));
        // The login helper must return the intent the login opened, and for these seeded accounts
        // that intent must be the main screen.
        Intent next = WelcomeLoginTest.login(login, account, password);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class, next));
        // 1500 ms of idling lets the main screen's first requests come back before any checks.
        idle(1500);
        return main;
    }

    @Test
    public void homeTabShowsTheChildAndStudyModulesBehindThePiracyPrompt() throws Exception {
        MainActivity main = loginToMain("13800000001", "123456");
        // The prompt is expected to show with the foreign signature set in setUp.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_piracy_prompt).getVisibility());
        assertTrue(visible(main.homepageFragment));
        // The child's name arrives with a server reply, so the test waits for it before reading
        // all texts.
        ModuleSession.waitUntil(() -> texts(main.homepageFragment.getView()).contains("王小红"));
        List<String> home = texts(main.homepageFragment.getView());
        assertTrue(home.toString(), home.containsAll(List.of("王小红", "实验小学", "学习指导", "口语训练", "汉字学习", "口算练习")));

        // a study module opens its screen for the child shown
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE);
        // The list is measured and laid out by hand at 1080×600 so it creates child views; without
        // this, getChildAt(0) would be null.
        RecyclerView modules = main.homepageFragment.homeInstructionList;
        modules.measure(0, 0);
        modules.layout(0, 0, 1080, 600);
        modules.getChildAt(0).performClick();
        assertEquals(com.up360.parents.android.activity.ui.readingmachine.Homepage.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homePageOffersEachServedModuleAndOneOpens() throws Exception {
        MainActivity main = loginToMain("13800000001", "123456");
        ModuleSession.waitUntil(() -> texts(main.homepageFragment.getView()).contains("星河商城"));
        List<String> home = texts(main.homepageFragment.getView());
        assertTrue(home.toString(), home.containsAll(List.of("趣味配音", "单词记忆", "绘本阅读", "语文听写", "数学思维课", "星河商城")));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE);
        ModuleSession.click(ModuleSession.find(main.homepageFragment.getView(), "趣味配音"));
        assertEquals(com.up360.parents.android.activity.ui.dubbing.DubbingIndexActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded as the program's start (AppStart) decodes them
    public void theHomePagesBannerShowsItsPictureAndOpensThePictureBooks() throws Exception {
        MainActivity main = loginToMain("13800000001", "123456");
        View root = main.getWindow().getDecorView();
        ImageView[] shown = new ImageView[1];
        // the picture where the banner shows on the screen, once the stand-in's picture has come
        ModuleSession.waitUntil(() -> {
            // The whole window is laid out at 1080×1920 on every try, because the banner's place
            // changes as content loads. getGlobalVisibleRect fails while the banner is off screen,
            // and otherwise imageAt picks the topmost ImageView at the banner's centre.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Rect banner = new Rect();
            shown[0] = main.homepageFragment.topBanner.getGlobalVisibleRect(banner) ? imageAt(root, banner.centerX(), banner.centerY()) : null;
            // Only a BitmapDrawable counts, so any other drawable keeps the wait going.
            return shown[0] != null && shown[0].getDrawable() instanceof BitmapDrawable;
        });
        Bitmap picture = ((BitmapDrawable) shown[0].getDrawable()).getBitmap();
        // The centre pixel must equal 0xfff5a623, which shows that the served picture was decoded
        // and displayed.
        assertEquals(0xfff5a623, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE);
        shown[0].performClick();
        ModuleSession.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(com.up360.parents.android.activity.ui.picturebook.PictureIndexActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerForcedReleaseIsOfferedAsTheMainScreenOpens() throws Exception {
        // The first settings row gets version 99.0, marked as forced and with empty urls, so the
        // check made as the main screen opens sees a newer forced release.
        server.store.table("settings").getJSONObject(0).put("appVersion", com.alibaba.fastjson.JSON.parseObject("{\"version\": \"99.0\","
                + " \"appUrl\": \"\", \"isForcedUpdate\": \"1\", \"content\": \"修复问题\", \"normalDevice\": {\"action\": \"1\"},"
                + " \"specialDevice\": {\"action\": \"1\", \"appStoreDownloadUrl\": \"\"}}"));
        MainActivity main = loginToMain("13800000001", "123456");
        // the forced form, laid out with the picture's height that the code gives it
        assertTrue(main.updateDialog.isShowing());
        assertEquals(View.VISIBLE, main.updateDialog.compelLayout.getVisibility());
        // The version text is the served version with V in front.
        assertEquals("V99.0", main.updateDialog.compelVersionText.getText().toString());
    }

    @Test
    public void eachTabShowsTheParentsData() throws Exception {
        MainActivity main = loginToMain("13800000001", "123456");

        // Each tab click is followed by 1 s of idling so the tab can load; the previous tab's
        // fragment must then be hidden.
        main.findViewById(R.id.tab_bar_homework_layout).performClick();
        idle(1000);
        assertFalse(visible(main.homepageFragment));
        assertTrue(visible(main.mHomeworkChildrenListFragment));
        List<String> homework = texts(main.mHomeworkChildrenListFragment.getView());
        assertTrue(homework.toString(), homework.containsAll(List.of("王小明", "（302班）", "王小红", "（101班）")));

        main.findViewById(R.id.tab_bar_home_to_school_layout).performClick();
        idle(1000);
        assertFalse(visible(main.mHomeworkChildrenListFragment));
        List<String> homeSchool = texts(main.home2SchoolFragment.getView());
        assertTrue(homeSchool.toString(), homeSchool.contains("家长课堂"));
        assertTrue(homeSchool.toString(), homeSchool.contains("元旦放假一天，1月2日正常上课。"));

        main.findViewById(R.id.tab_bar_discovery_layout).performClick();
        idle(1000);
        assertTrue(visible(main.parentSchoolNFragment));
        View articles = main.parentSchoolNFragment.getView().findViewById(R.id.rv_parent_school_article);
        // Exactly three articles are expected in the discovery list.
        assertEquals(3, ((RecyclerView) articles).getAdapter().getItemCount());
        assertTrue(texts(main.parentSchoolNFragment.getView()).containsAll(List.of("习惯养成", "亲子沟通", "作业拖拉怎么办")));

        main.findViewById(R.id.tab_bar_mine_layout).performClick();
        idle(1000);
        assertTrue(visible(main.mineFragment));
        assertFalse(visible(main.parentSchoolNFragment));
        List<String> mine = texts(main.mineFragment.getView());
        // The mobile number shows masked, with four stars between its first three and last four
        // digits.
        assertTrue(mine.toString(), mine.containsAll(List.of("138****0001", "我的孩子(2)", "王小明", "302班")));
    }

    @Test
    public void aClassNamedInFewerThanThreeCharactersStillListsTheChildren() throws Exception {
        // 王小明's class goes by a short name
        server.store.get("classes", "classId", 30001).put("className", "3班");
        MainActivity main = loginToMain("13800000001", "123456");
        main.findViewById(R.id.tab_bar_homework_layout).performClick();
        idle(1000);
        List<String> homework = texts(main.mHomeworkChildrenListFragment.getView());
        assertTrue(homework.toString(), homework.containsAll(List.of("王小明", "（3班）", "王小红", "（101班）")));
    }

    @Test
    public void mineTabShowsTheChildsCoupons() throws Exception {
        // 王刚's one child, 王小明, holds a 10 yuan coupon in date
        MainActivity main = loginToMain("13800000003", "123456");
        main.findViewById(R.id.tab_bar_mine_layout).performClick();
        // The coupon total loads only after the tab opens, so the test waits for it.
        ModuleSession.waitUntil(() -> texts(main.mineFragment.getView()).contains("合计10元"));
        assertTrue(texts(main.mineFragment.getView()).toString(), texts(main.mineFragment.getView()).contains("合计10元"));
    }

    @Test
    public void aParentWithOneChildSeesThatChildsHomework() throws Exception {
        MainActivity main = loginToMain("13800000006", "112233");
        main.findViewById(R.id.tab_bar_homework_layout).performClick();
        idle(1500);
        // With one child, the homework tab shows homework3Fragment directly and never creates the
        // children list fragment, hence the null.
        assertTrue(visible(main.homework3Fragment));
        assertEquals(null, main.mHomeworkChildrenListFragment);
        List<String> homework = texts(main.homework3Fragment.getView());
        assertTrue(homework.toString(), homework.containsAll(List.of("张老师老师布置", "做任务")));
        // This line is matched against the joined list text rather than an exact entry, so a
        // TextView holding more around it still passes.
        assertTrue(homework.toString(), homework.toString().contains("认读第5课生字。"));
    }

    @Test
    public void withoutLoginTheMineTabOpensLogin() throws Exception {
        // the welcome screen's browse button opens the main screen on the parents' school tab
        WelcomeActivity welcome = start(Robolectric.buildActivity(WelcomeActivity.class));
        welcome.findViewById(R.id.welcome_regist_btn).performClick();
        // The browse button's started intent builds the main screen with no one logged in.
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()));
        idle(1000);
        assertTrue(visible(main.parentSchoolNFragment));
        main.findViewById(R.id.tab_bar_mine_layout).performClick();
        // Without a login, the mine tab starts LoginActivity instead of creating mineFragment.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, main.mineFragment);
    }

    private <T extends android.app.Activity> T start(org.robolectric.android.controller.ActivityController<T> screen) {
        // Every screen goes on the started list so tearDown takes it down.
        started.add(screen);
        return screen.setup().get();
    }

    private static boolean visible(Fragment fragment) {
        // A fragment counts as visible only when it is added and not hidden. Tab switches hide the
        // previous fragment, so isAdded alone would not tell tabs apart.
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    /** Runs the main looper, where the server's replies arrive, for the given time. */
    private static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // Unlike waitUntil, this always runs for the full time, for states that have no single
        // condition to wait on.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The topmost shown ImageView under the view whose visible part holds the point of the window, or null. */
    private static ImageView imageAt(View v, int x, int y) {
        Rect at = new Rect();
        // A view that is not shown, is off screen, or does not hold the point is pruned together
        // with its whole subtree.
        if (!v.isShown() || !v.getGlobalVisibleRect(at) || !at.contains(x, y)) return null;
        // Children are walked from last to first because later children draw on top. For a view
        // that is not a group the index starts at -1, so the loop is skipped.
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            ImageView found = imageAt(((ViewGroup) v).getChildAt(i), x, y);
            if (found != null) return found;
        }
        // When no child holds an ImageView at the point, the view itself is returned only if it is
        // an ImageView.
        return v instanceof ImageView ? (ImageView) v : null;
    }

    /** The texts shown under the view. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Only shown TextViews count, so hidden tab content stays out of a tab's list; a hidden
        // parent also makes isShown false for everything below it.
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
