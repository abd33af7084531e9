/*
 * Drives the olympiad maths screens end to end in Robolectric against the stub server that each
 * test's ModuleSession holds. The screens covered are the grade home, a lesson's detail, the video
 * page for free and paid content, the score page, and a homework web page whose script bridge asks
 * for a video. A fresh session is built in setUp and stopped in tearDown, so no server data
 * carries from one test to the next. Screens load asynchronously, so each test waits on something
 * visible before it asserts. A started Intent is pulled from the starting activity's shadow and
 * handed to session.start to open the next screen.
 */
package com.up360.parents.android.activity.ui.olympics_math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

import com.up360.parents.android.activity.ui.ModuleSession;
import com.up360.parents.android.activity.ui.XWalkWebViewActivity;
import com.up360.parents.android.bean.HomeworkBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OlympicsMathTest {
    private ModuleSession session;

    @Before
    public void setUp() throws Exception {
        session = new ModuleSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void homeListsTheGradesLessonsAndOpensALessonsDetail() {
        // session.open builds the module's launch Intent for student 20001, the same id the detail
        // and homework tests put in their extras as studentUserId.
        HomePage home = session.start(HomePage.class, session.open("olympic_math", 20001));
        // the report comes first (nothing studied, 找规律 next), then the grade's units
        ModuleSession.waitUntil(() -> ModuleSession.find(home, "第一单元 数的规律") != null);

        assertNotNull(ModuleSession.find(home, "还未学习"));
        // The lessons sit in an ExpandableListView, so clickItem finds the row by its visible name
        // rather than by position; the Intent it starts must carry lesson 64101, the id the detail
        // tests start with.
        ExpandableListView lessons = home.findViewById(R.id.list);
        ModuleSession.clickItem(lessons, "找规律");
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailPage.class.getName(), detail.getComponent().getClassName());
        assertEquals(64101L, detail.getLongExtra("lessonId", 0));

        // back asks first, and the page stays until the user confirms
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both the down and the up event are dispatched so the page sees a complete back press.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog only asks, so the page stays open; the test never presses the confirm button.
        assertFalse(home.isFinishing());
    }

    @Test
    public void aHomeOpenedWithoutItsPrefaceListsTheGrades() {
        Intent intent = session.open("olympic_math", 20001);
        // With isShowPreface false the home takes its other start-up path, and the same unit title
        // and report must still appear.
        intent.putExtra("isShowPreface", false);
        HomePage home = session.start(HomePage.class, intent);
        ModuleSession.waitUntil(() -> ModuleSession.find(home, "第一单元 数的规律") != null);
        assertNotNull(ModuleSession.find(home, "还未学习"));
    }

    @Test
    public void aFreeVideoPlaysAndAPaidOneKeepsItsCoverAndAsksToBuy() {
        VideoPage.start(session.home, 20001, "64201", "1", 1);
        // Content 64201 is free, so its cover is GONE and its study count reads as zero.
        VideoPage free = session.start(VideoPage.class, shadowOf(session.home).getNextStartedActivity());
        ModuleSession.waitUntil(() -> "找规律 讲解".equals(ModuleSession.text(free, R.id.tv_title)));
        assertEquals(View.GONE, free.findViewById(R.id.vip_cover).getVisibility());
        assertEquals("0人已学", ModuleSession.text(free, R.id.tv_study_num));

        VideoPage.start(session.home, 20001, "64203", "1", 1);
        VideoPage paid = session.start(VideoPage.class, shadowOf(session.home).getNextStartedActivity());
        ModuleSession.waitUntil(() -> "数图形 讲解".equals(ModuleSession.text(paid, R.id.tv_title)));
        // Content 64203 is paid, so the cover stays VISIBLE over the player.
        assertEquals(View.VISIBLE, paid.findViewById(R.id.vip_cover).getVisibility());
        paid.findViewById(R.id.tv_buyvip).performClick();
        // The buy popup has no view id, so it is read from the private openVipPopWindow field;
        // renaming that field breaks this line with a reflection error.
        PopupWindow buy = ReflectionHelpers.getField(paid, "openVipPopWindow");
        ModuleSession.waitUntil(buy::isShowing);
        assertTrue(buy.isShowing());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.vip_cover).getVisibility());
    }

    @Test
    public void aLessonsDetailListsItsVideosAndPlaysOne() {
        // as a lesson row of the home opens it
        Intent intent = new Intent(session.home, DetailPage.class);
        intent.putExtra("lessonId", 64101L);
        intent.putExtra("studentUserId", 20001L);
        DetailPage detail = session.start(DetailPage.class, intent);
        ModuleSession.waitUntil(() -> "找规律".equals(ModuleSession.text(detail, R.id.lesson_name)));

        assertEquals("视频 1", ModuleSession.text(detail, R.id.video_type1));
        assertEquals("解析 1", ModuleSession.text(detail, R.id.video_type2));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.free).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.unfinished).getVisibility());
        // The "找规律 讲解" row starts VideoPage with contentId "64201" as a String, the same free
        // video the video test plays.
        ModuleSession.clickItem(detail.findViewById(R.id.list), "找规律 讲解");
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPage.class.getName(), video.getComponent().getClassName());
        assertEquals("64201", video.getStringExtra("contentId"));
    }

    @Test
    public void theScorePageCountsTheQuestionsItMarksWrong() {
        Intent intent = new Intent(session.home, DetailPage.class);
        intent.putExtra("lessonId", 64101L);
        intent.putExtra("studentUserId", 20001L);
        DetailPage detail = session.start(DetailPage.class, intent);
        ModuleSession.waitUntil(() -> "找规律".equals(ModuleSession.text(detail, R.id.lesson_name)));
        detail.findViewById(R.id.score).performClick();
        ScorePage score = session.start(ScorePage.class, shadowOf(detail).getNextStartedActivity());
        // no practice is kept yet: both questions are marked wrong, and counted so
        ModuleSession.waitUntil(() -> ModuleSession.find(score, "第2题") != null);
        assertNotNull(ModuleSession.find(score, "错误"));
        // scoreText is private and read by reflection; the expected text has four spaces between
        // the counts, and 0 right plus 2 wrong covers both listed questions.
        assertEquals("正确 0 题    错误 2 题", ReflectionHelpers.<TextView>getField(score, "scoreText").getText().toString());
    }

    @Test
    public void anOlympiadHomeworksVideoOpensItsWebPageWhichReportsTheVideoWatched() throws Exception {
        // the olympiad homework page asks for a video through its script bridge
        HomeworkBean homework = new HomeworkBean();
        homework.setHomeworkId(1L);
        Intent intent = new Intent(session.home, XWalkWebViewActivity.class);
        intent.putExtra("homework", homework);
        intent.putExtra("studentUserId", 20001L);
        // Homework id 1, student 20001 and module "math-olympiad" are the extras this homework
        // page is opened with.
        intent.putExtra("module", "math-olympiad");
        XWalkWebViewActivity homeworkPage = session.start(XWalkWebViewActivity.class, intent);
        // The page's WebView is the first child of the xwalkview container, so the cast fails if
        // another view is placed ahead of it.
        WebView pageView = (WebView) ((ViewGroup) homeworkPage.findViewById(R.id.xwalkview)).getChildAt(0);
        // The bridge is looked up by the name the page's script uses and called by reflection,
        // since the test holds it only as an Object; the JSON asks for content 64201 of type "1".
        Object bridge = shadowOf(pageView).getJavascriptInterface("NativeInterface");
        bridge.getClass().getMethod("loadMathOlympicVideo", String.class).invoke(bridge, "{\"id\":\"64201\",\"type\":\"1\"}");
        Intent video = shadowOf(homeworkPage).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), video.getComponent().getClassName());

        WebViewActivity page = session.start(WebViewActivity.class, video);
        // The player page's WebView type exposes the platform view through getView, and that
        // view's shadow records the last loaded URL.
        String url = shadowOf(((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webview)).getView()).getLastLoadedUrl();
        // Only the path and the trailing id parameter are checked, so other query parameters can
        // change without failing the test.
        assertTrue(url, url.contains("/cls/app/olympic/s/homework/analyze?") && url.endsWith("&id=64201"));
        assertEquals("解密奥数视频", page.getTitleText().getText().toString());
        // the page's player reports the end; going back hands RESULT_OK to the homework page
        page.new JsBridge().playend();
        // playend is called on a new inner JsBridge of the page, in place of the player's script
        // call, before backBtnOnclick gets null as its clicked View.
        page.backBtnOnclick(null);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
