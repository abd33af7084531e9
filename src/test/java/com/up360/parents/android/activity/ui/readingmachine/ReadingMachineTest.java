/*
 * Robolectric tests cover the English click-read module, from its home page to the book picker,
 * the word list, the page reader and its settings popup, and the accomplishment ranks. Every test
 * opens the module for child 20001 from a Screens opener and then reads the screens' views and the
 * StubServer store. The Screens helpers open the next started activity, wait on conditions and
 * flatten list rows into bracketed text, so expected rows appear as strings like
 * "[name][class][points]\n". openReader holds the shared path of home page, mobile-data prompt,
 * download and reader, and ends once the reader has a current page.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import static com.up360.parents.android.activity.ui.english.Screens.open;
import static com.up360.parents.android.activity.ui.english.Screens.openerWithChildren;
import static com.up360.parents.android.activity.ui.english.Screens.rows;
import static com.up360.parents.android.activity.ui.english.Screens.texts;
import static com.up360.parents.android.activity.ui.english.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.english.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import unnamed.AppHelper;

@RunWith(RobolectricTestRunner.class)
public class ReadingMachineTest {
    /**
     * A new stub server for each test, created in setUp and stopped in tearDown, so rows inserted
     * by one test stay out of the others.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the module entry: the child's book, progress and today's task; the word list shows the first unit's words. */
    @Test
    public void homeThenWordList() throws Exception {
        Activity home = openerWithChildren();
        // openModuleForChild returns true when it opens the click-read module for child 20001.
        assertTrue(AppHelper.openModuleForChild(home, AppHelper.ENGLISH_CLICK_READ_KEY, "", 20001, null, "", null));
        final Homepage page = open(home, Homepage.class);
        final TextView book = page.findViewById(R.id.select_book);
        // The book label is empty until the home data arrives, so non-empty text is the signal
        // that loading is done.
        waitFor(() -> book.getText().length() > 0);

        assertEquals("PEP英语(三年级起点)-三年级(上)", book.getText().toString());
        assertEquals("进度：Unit 1 Hello!   Part A Let's talk", ((TextView) page.findViewById(R.id.reading_machine_progress)).getText().toString());
        assertEquals("4/10", ((TextView) page.findViewById(R.id.today_task)).getText().toString());
        assertEquals("1个发音待纠正", ((TextView) page.findViewById(R.id.spoken_english_note)).getText().toString());
        assertEquals("共有10个单词", ((TextView) page.findViewById(R.id.word_list_note)).getText().toString());

        page.findViewById(R.id.word_list).performClick();
        final WordListActivity words = open(page, WordListActivity.class);
        // The list holds 7 rows, those of Unit 1 only, while the home note counts 10 words for the
        // whole book.
        waitFor(() -> words.wordListView.getAdapter() != null && words.wordListView.getAdapter().getCount() == 7);
        assertEquals("Unit 1 Hello!", words.unitNameView.getText().toString());
        String seen = rows(words.wordListView);
        // The whole rendered list is the assertion message, so a failure shows every row.
        assertTrue(seen, seen.contains("[hello]") && seen.contains("[再见]") && seen.contains("[crayon]"));
    }

    /** Select book lists the current grade's books; the one picked becomes the home page's book, next time too. */
    @Test
    public void selectBook() throws Exception {
        Activity home = openerWithChildren();
        AppHelper.openModuleForChild(home, AppHelper.ENGLISH_CLICK_READ_KEY, "", 20001, null, "", null);
        final Homepage page = open(home, Homepage.class);
        final TextView book = page.findViewById(R.id.select_book);
        waitFor(() -> book.getText().length() > 0);

        book.performClick();
        // Peeked and kept before open so the picker's result can later be delivered against the
        // same request.
        Intent opened = shadowOf(page).peekNextStartedActivity();
        final SelectBookActivity select = open(page, SelectBookActivity.class);
        waitFor(() -> select.bookGrid.getAdapter().getCount() == 2);
        assertEquals("[PEP英语(三年级起点)-三年级(上)]\n[剑桥英语(Join in)-三年级(上)]\n", rows(select.bookGrid));
        // Position 1 is the second row, 剑桥英语, and picking it closes the picker at once.
        shadowOf(select.bookGrid).performItemClick(1);
        assertTrue(select.isFinishing());

        shadowOf(page).receiveResult(opened, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        waitFor(() -> book.getText().toString().startsWith("剑桥"));
        assertEquals("剑桥英语(Join in)-三年级(上)", book.getText().toString());
        // The choice is stored on the server, so the book stays chosen the next time the home page
        // opens.
        assertEquals(202L, server.store.get("chosenBooks", "studentUserId", 20001).getLongValue("bookId"));
    }

    /** A book the child has no progress in (none of its lessons read): the book card opens the reader at the book's start. */
    @Test
    public void bookWithoutProgressOpensTheReaderAtItsStart() throws Exception {
        JSONObject chosen = new JSONObject();
        chosen.put("studentUserId", 20001);
        chosen.put("module", "click");
        chosen.put("bookId", 202);
        // Seeds an earlier choice of book 202 in module "click" for the child before the home page
        // loads.
        server.store.insert("chosenBooks", null, chosen); // the child chose 剑桥英语 before
        Activity home = openerWithChildren();
        AppHelper.openModuleForChild(home, AppHelper.ENGLISH_CLICK_READ_KEY, "", 20001, null, "", null);
        final Homepage page = open(home, Homepage.class);
        final TextView book = page.findViewById(R.id.select_book);
        waitFor(() -> book.getText().length() > 0);
        assertEquals("剑桥英语(Join in)-三年级(上)", book.getText().toString());

        page.findViewById(R.id.reading_machine_layout).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent reader = shadowOf(page).getNextStartedActivity();
        assertEquals(ReadingMachineActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(202L, reader.getLongExtra("book_id", -1));
        // Unit and lesson ids of 0 are what open the reader at the book's start when the child has
        // no progress.
        assertEquals(0L, reader.getLongExtra("unit_id", -1));
        assertEquals(0L, reader.getLongExtra("lesson_id", -1));
    }

    /** Listen: the book's recordings are fetched first, then the reader opens on the book's pages with their tap areas. */
    @Test
    public void listenOpensTheReaderOnTheBooksPages() throws Exception {
        final ReadingMachineActivity reader = openReader();
        assertEquals(2, reader.pages.size());
        assertEquals("Hello! I'm Mike.", reader.currentPage.getPageContent().getBubbleList().get(0).getText());
        assertEquals("Part A Let's talk", reader.currentPage.getLessonName());
        // settle() is needed because the tap areas are only added once the pages' pictures have
        // loaded.
        Screens.settle(); // the pages' pictures arrive, then their tap areas are laid on them
        android.view.ViewGroup taps = reader.viewPager.findViewById(0).findViewById(R.id.click_layout);
        assertEquals(1, taps.getChildCount());
    }

    /** 设置 (on this narrow screen, its small layout) keeps its speed and switches: the reader's tap areas go clear, its line shows no translation, and the popup opens again on what was saved. */
    @Test
    public void settingsChangeTheReader() throws Exception {
        final ReadingMachineActivity reader = openReader();
        Screens.settle();
        android.view.ViewGroup taps = reader.viewPager.findViewById(0).findViewById(R.id.click_layout);
        reader.findViewById(R.id.settings).performClick();
        ReadingMachineSettingsPopup settings = reader.settingsPopup;
        Screens.settle(); // the popup and the reader are laid out
        assertTrue(settings.isShowing());
        // White marks the selected speed, so tvNormal is the starting choice.
        assertEquals(android.graphics.Color.WHITE, settings.tvNormal.getCurrentTextColor());
        settings.ivReadContent.performClick();
        settings.ivTranslate.performClick();
        // Read content and translate are toggled, slow speed is picked, and save then applies all
        // three and closes the popup.
        settings.tvSlow.performClick();
        settings.vSave.performClick();
        Screens.settle();
        assertTrue(!settings.isShowing());

        unnamed.PreferenceHelper prefs = new unnamed.PreferenceHelper(reader);
        // Slow speed is stored as -1 under "reading_machine_speed".
        assertEquals(-1L, prefs.getLong("reading_machine_speed"));
        // With read content off, the tap area's ColorDrawable alpha drops to 0, leaving it clear.
        assertEquals(0, ((android.graphics.drawable.ColorDrawable) taps.getChildAt(0).getBackground()).getAlpha());
        taps.getChildAt(0).performClick();
        Screens.settle();
        assertEquals("Hello! I'm Mike.", reader.machinePopup.tvEnglish.getText().toString());
        // With translation off, the line's Chinese view is GONE while the English text still
        // shows.
        assertEquals(android.view.View.GONE, reader.machinePopup.tvChinese.getVisibility());

        reader.machinePopup.dismiss();
        reader.findViewById(R.id.settings).performClick();
        Screens.settle();
        // Reopened, the popup shows the saved choice: slow is white and normal falls back to
        // 0xFFFF6200.
        assertEquals(android.graphics.Color.WHITE, settings.tvSlow.getCurrentTextColor());
        assertEquals(0xFFFF6200, settings.tvNormal.getCurrentTextColor());
    }

    /**
     * Shared by the reader tests. It returns only after the mobile-data prompt has been accepted
     * and the reader has a current page.
     */
    private ReadingMachineActivity openReader() throws Exception {
        Activity home = openerWithChildren();
        AppHelper.openModuleForChild(home, AppHelper.ENGLISH_CLICK_READ_KEY, "", 20001, null, "", null);
        final Homepage page = open(home, Homepage.class);
        final TextView book = page.findViewById(R.id.select_book);
        waitFor(() -> book.getText().length() > 0);
        page.findViewById(R.id.reading_machine_layout).performClick();
        // on mobile data the download is asked for first
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("你正在使用手机流量下载"));
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("你正在使用手机流量下载"));
        // Pressing 继续下载 lets the download run, and the reader opens once it completes.
        com.up360.parents.android.activity.ui.ModuleSession.find(ask.getWindow().getDecorView(), "继续下载").performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        final ReadingMachineActivity reader = open(page, ReadingMachineActivity.class);
        waitFor(() -> reader.currentPage != null);
        return reader;
    }

    /** The accomplishments tab shows the school's ranks by achievement points (10 a take of 85 or more): the child's own line above the list. */
    @Test
    public void accomplishmentsShowTheRanks() throws Exception {
        Activity home = openerWithChildren();
        AppHelper.openModuleForChild(home, AppHelper.ENGLISH_CLICK_READ_KEY, "", 20001, null, "", null);
        final Homepage page = open(home, Homepage.class);
        page.findViewById(R.id.title_center_right).performClick();
        // The fragment and its school list are both filled in asynchronously after the tab click.
        waitFor(() -> page.accomplishmentFragment != null && page.accomplishmentFragment.schoolRankList != null);
        AccomplishmentFragment ranks = page.accomplishmentFragment;

        // The tab title is built from the current month, so the expected text uses
        // LocalDate.now().
        assertEquals(java.time.LocalDate.now().getMonthValue() + "月同校榜", ranks.schoolTab.getText().toString());
        assertEquals("2", ranks.rankNumberText.getText().toString());
        assertEquals("王小明", ranks.nameText.getText().toString());
        // Ten points come from a single take of 85 or more, which puts the child second behind 20.
        assertEquals("成就点：10", ranks.scoreText.getText().toString());
        assertEquals("[李乐乐][302班][20]\n[王小明][302班][10]\n", rows(ranks.listView));
    }

    /** The other tab tapped while the school's ranks are still on their way: each tab keeps its own ranks. */
    @Test
    public void ranksAskedForOnBothTabsStayWithTheirTab() throws Exception {
        Activity home = openerWithChildren();
        AppHelper.openModuleForChild(home, AppHelper.ENGLISH_CLICK_READ_KEY, "", 20001, null, "", null);
        final Homepage page = open(home, Homepage.class);
        server.store.insert("students", null, JSON.parseObject(
                "{\"userId\": 20009, \"realName\": \"张小华\", \"userType\": \"S\", \"grade\": 3, \"schoolId\": \"502\", \"schoolName\": \"育才小学\"}"));
        // Three takes scored 95 give this child 3 × 10 = 30 points, enough to head the list that
        // covers all schools.
        for (int id : new int[]{201120, 201121, 201122}) { // a child of another school: 30 points
            server.store.insert("clickTakes", null, JSON.parseObject(
                    "{\"studentUserId\": 20009, \"lessonId\": 20112, \"id\": " + id + ", \"score\": 95}"));
        }
        AccomplishmentFragment ranks;
        // The tap is made while holding the store's monitor; per the comment, the school reply
        // stays held until this block exits.
        synchronized (server.store) { // the school's ranks asked for, the reply held back
            page.findViewById(R.id.title_center_right).performClick();
            // Idling creates the fragment and sends the school request before the lock is
            // released.
            shadowOf(Looper.getMainLooper()).idle();
            ranks = page.accomplishmentFragment;
        }
        // Real-time sleeps are used because the reply comes from the server's own thread, which
        // looper idling does not advance.
        Thread.sleep(1000); // the reply is back, not yet shown
        ranks.up360Tab.performClick();
        Thread.sleep(1000);
        waitFor(() -> ranks.schoolRankList != null && ranks.up360RankList != null);

        // The list for all schools shows each school's name and, where present, the class joined
        // to it.
        assertEquals("[张小华][育才小学][30]\n[李乐乐][实验小学302班][20]\n[王小明][实验小学302班][10]\n", rows(ranks.listView));
        ranks.schoolTab.performClick();
        // Back on the school tab, its own two rows show, not the other tab's reply.
        assertEquals("[李乐乐][302班][20]\n[王小明][302班][10]\n", rows(ranks.listView));
    }
}
