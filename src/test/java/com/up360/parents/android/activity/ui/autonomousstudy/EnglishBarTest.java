/*
 * Robolectric tests drive the English bar screens against a StubServer made fresh for each test,
 * and check what its seeded data makes each screen show or store. Most tests start from bar(),
 * which builds EnglishBarActivity from an Intent and waits until the unit rows are on screen.
 * Later screens are reached by clicks and Screens.open. A result travels back to the bar only
 * through receiveResult, matched against the Intent peeked when the child was asked for. Checks
 * read view text through Screens.texts or Screens.rows, or rows the screens wrote into the stub's
 * store, such as barScores and vipOrders.
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import static com.up360.parents.android.activity.ui.english.Screens.open;
import static com.up360.parents.android.activity.ui.english.Screens.texts;
import static com.up360.parents.android.activity.ui.english.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.bean.UserInfoBean;
import java.util.ArrayList;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.english.ListeningScorePage;
import com.up360.parents.android.activity.ui.english.ReadingScorePage;
import com.up360.parents.android.activity.ui.english.Screens;
import com.up360.parents.android.activity.ui.english.SentenceDictateActivity;
import com.up360.parents.android.activity.ui.english.WordFillActivity;
import com.up360.parents.android.activity.ui.vip.BuyServiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The English bar as the study-state list opens it: the child's book, its units, and their pages. */
@RunWith(RobolectricTestRunner.class)
public class EnglishBarTest {
    /**
     * Replaced before every test. Tests insert seed rows into its store and read back what the
     * screens saved.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
    }

    @After
    public void tearDown() {
        // Stopped after each test so no stub outlives the test that made it.
        server.stop();
    }

    /** EnglishBarActivity with the Intent StudyStateListAdapter builds, its lesson tab loaded. */
    static EnglishBarActivity bar(int children) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnglishBarActivity.class);
        // Student 20001 is the one the stored rows are checked against, in chosenBooks and
        // vipOrders.
        intent.putExtra("studentId", 20001L);
        intent.putExtra("children", Screens.children(children));
        EnglishBarActivity bar = Robolectric.buildActivity(EnglishBarActivity.class, intent).setup().get();
        // setup() runs the activity through create, start and resume, but the units come later, so
        // the helper polls until the list has at least one row.
        waitFor(() -> units(bar).getChildCount() > 0);
        return bar;
    }

    static ViewGroup units(Activity bar) {
        ViewGroup units = bar.findViewById(R.id.units);
        // With no units view yet, an empty FrameLayout is returned, so waitFor polls a count of 0
        // instead of hitting a NullPointerException.
        return units == null ? new android.widget.FrameLayout(bar) : units;
    }

    @Test
    public void lessonTabShowsTheChildsBookAndItsUnits() throws Exception {
        EnglishBarActivity bar = bar(1);
        assertEquals("人教PEP 三年级（上）", ((TextView) bar.findViewById(R.id.teaching_book)).getText().toString());
        String units = texts(units(bar));
        assertTrue(units, units.contains("Unit 1") && units.contains("Unit 2"));
    }

    @Test
    public void anotherTeachingMaterialReloadsTheUnits() throws Exception {
        EnglishBarActivity bar = bar(1);
        bar.findViewById(R.id.teaching_book).performClick();
        // peek rather than get leaves the Intent queued for open, and keeps it for receiveResult
        // to match later.
        Intent asked = shadowOf(bar).peekNextStartedActivity();
        EnglishBarSelectTeachingMaterialsActivity select = open(bar, EnglishBarSelectTeachingMaterialsActivity.class);
        ListView list = select.findViewById(R.id.select_teacher_listview);
        // the grade's two books, an empty row after them
        waitFor(() -> list.getAdapter() != null && Screens.rows(list).contains("下册"));
        String books = Screens.rows(list);
        assertTrue(books, books.contains("[三年级 ][上册]") && books.contains("[三年级 ][下册]"));
        // Position 1 is the second book, 下册. That is why the bar's title later turns from 三年级（上）
        // to 三年级（下）.
        list.performItemClick(null, 1, 1);
        assertTrue(select.isFinishing());
        // Robolectric does not carry a finished activity's result to its caller, so the select
        // screen's result Intent is played into the bar by hand.
        shadowOf(bar).receiveResult(asked, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        waitFor(() -> texts(units(bar)).contains("Welcome back"));
        assertEquals("人教PEP 三年级（下）", ((TextView) bar.findViewById(R.id.teaching_book)).getText().toString());
        String units = texts(units(bar)); // the book's one unit, in place of the other book's two
        assertTrue(units, units.contains("[Unit 1][Welcome back") && !units.contains("Colours"));
    }

    @Test
    public void aBookPickedWhenNoneCameFlaggedLoadsItsUnits() throws Exception {
        // the child's chosen book is of another grade, so none of grade 3's books comes flagged
        server.store.insert("chosenBooks", null, new JSONObject().fluentPut("studentUserId", 20001L).fluentPut("module", "bar").fluentPut("bookId", 603L));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnglishBarActivity.class);
        intent.putExtra("studentId", 20001L);
        intent.putExtra("children", Screens.children(1));
        // Built by hand rather than through bar(), because bar() waits for units that this seed
        // may not give; settle lets the start-up work run without that condition.
        EnglishBarActivity bar = Robolectric.buildActivity(EnglishBarActivity.class, intent).setup().get();
        Screens.settle();
        bar.findViewById(R.id.teaching_book).performClick();
        Intent asked = shadowOf(bar).peekNextStartedActivity();
        EnglishBarSelectTeachingMaterialsActivity select = open(bar, EnglishBarSelectTeachingMaterialsActivity.class);
        select.findViewById(R.id.select_teacher_grade3).performClick(); // no book of the bar's to start from
        ListView list = select.findViewById(R.id.select_teacher_listview);
        waitFor(() -> list.getAdapter() != null && Screens.rows(list).contains("下册"));
        // As in the test above, position 1 picks the grade's 下册 book.
        list.performItemClick(null, 1, 1);
        shadowOf(bar).receiveResult(asked, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        waitFor(() -> texts(units(bar)).contains("Welcome back"));
        assertTrue(texts(units(bar)), texts(units(bar)).contains("[Unit 1][Welcome back"));
    }

    @Test
    public void switchingModeBeforeAStrengthenLessonComesBackOpensNothing() throws Exception {
        EnglishBarActivity bar = bar(1);
        bar.findViewById(R.id.strengthen_layout).performClick();
        waitFor(() -> bar.findViewById(R.id.english_bar_strengthen_listview) != null
                && ((ViewGroup) bar.findViewById(R.id.english_bar_strengthen_listview)).getChildCount() > 0);
        ListView lessons = bar.findViewById(R.id.english_bar_strengthen_listview);
        // Tapping the first strengthen lesson sends work whose reply is still pending when the
        // mode button is pressed.
        lessons.performItemClick(lessons.getChildAt(0), 0, 0);
        // the other mode is chosen before the tapped lesson has come back
        bar.findViewById(R.id.english_bar_strengthen_up).performClick();
        Screens.settle();
        assertFalse(bar.isFinishing());
        // A null peek means no screen was started at all, not even late, once settle has let the
        // pending reply arrive.
        assertEquals(null, shadowOf(bar).peekNextStartedActivity());
    }

    @Test
    public void theEmptyRowBelowTheBooksChoosesNone() throws Exception {
        EnglishBarActivity bar = bar(1);
        bar.findViewById(R.id.teaching_book).performClick();
        EnglishBarSelectTeachingMaterialsActivity select = open(bar, EnglishBarSelectTeachingMaterialsActivity.class);
        ListView list = select.findViewById(R.id.select_teacher_listview);
        waitFor(() -> list.getAdapter() != null && Screens.rows(list).contains("下册"));
        // Position 2 is the empty row after the two books. Tapping it must leave the select screen
        // open, since nothing was chosen.
        list.performItemClick(null, 2, 2);
        assertFalse(select.isFinishing());
    }

    /** The unit home of the first unit's page (read_layout or listen_layout), its parts loaded. */
    static EnglishBarUnitHome unitHome(EnglishBarActivity bar, int part) throws InterruptedException {
        // part is the view id clicked inside the first unit row; only read_layout and
        // listen_layout are used.
        units(bar).getChildAt(0).findViewById(part).performClick();
        EnglishBarUnitHome home = open(bar, EnglishBarUnitHome.class);
        ViewGroup parts = home.findViewById(R.id.unit_content);
        // Both unit homes used here are seeded with three parts, so the wait ends only when all
        // three rows are in.
        waitFor(() -> parts.getChildCount() == 3);
        return home;
    }

    @Test
    public void unitHomeListsTheUnitsReadParts() throws Exception {
        EnglishBarUnitHome home = unitHome(bar(1), R.id.read_layout);
        String parts = texts(home.findViewById(R.id.unit_content));
        assertTrue(parts, parts.contains("[读单词][共2个单词]") && parts.contains("读句子") && parts.contains("对话"));
    }

    @Test
    public void clickListenReadShowsTheUnitsPagesAndTapAreas() throws Exception {
        EnglishBarActivity bar = bar(1);
        units(bar).getChildAt(0).findViewById(R.id.click_listen).performClick();
        EnglishBarClickListenAndReadActivity read = open(bar, EnglishBarClickListenAndReadActivity.class);
        ViewGroup pages = read.findViewById(R.id.page_index_layout);
        // Two pages give four children, number, gap, number, gap. Index 2 below is therefore the
        // second page's number.
        waitFor(() -> pages.getChildCount() == 4); // each page's number, then a gap
        ViewGroup taps = read.findViewById(R.id.click_layout);
        // The first page has two tap areas; after switching to the second page only one remains.
        waitFor(() -> taps.getChildCount() == 2);
        assertEquals("Hello! I'm Mike.", ((TextView) taps.getChildAt(0)).getText().toString());
        pages.getChildAt(2).performClick();
        waitFor(() -> taps.getChildCount() == 1);
        assertEquals("Goodbye!", ((TextView) taps.getChildAt(0)).getText().toString());
    }

    @Test
    public void aBookWithoutPracticeOpensTheNoPracticePage() throws Exception {
        ArrayList<UserInfoBean> one = new ArrayList<>();
        // Only the second of two seeded children is passed, and no studentId extra is set. The bar
        // goes straight on to the no-practice page, so the wait is on a started activity rather
        // than on units.
        one.add(Screens.children(2).get(1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnglishBarActivity.class);
        intent.putExtra("children", one);
        EnglishBarActivity bar = Robolectric.buildActivity(EnglishBarActivity.class, intent).setup().get();
        waitFor(() -> shadowOf(bar).peekNextStartedActivity() != null);
        EnglishBarLessonNoPractiseActivity none = open(bar, EnglishBarLessonNoPractiseActivity.class);
        assertEquals("课本内容正在编录中\n敬请期待", ((TextView) none.findViewById(R.id.no_practise_hint_text)).getText().toString());
        none.findViewById(R.id.no_practise_left_btn).performClick();
        // The left button on the no-practice page leads to choosing another teaching material.
        assertEquals(EnglishBarSelectTeachingMaterialsActivity.class.getName(),
                shadowOf(none).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wordFillShowsTheUnitsWordsAndHandsInTheAnswers() throws Exception {
        EnglishBarUnitHome home = unitHome(bar(1), R.id.listen_layout);
        String parts = texts(home.findViewById(R.id.unit_content));
        assertTrue(parts, parts.contains("[单词补全][共2个单词]") && parts.contains("[连词成句]"));
        ((ViewGroup) home.findViewById(R.id.unit_content)).getChildAt(0).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null); // after the words' sounds are fetched
        WordFillActivity fill = open(home, WordFillActivity.class);
        assertEquals("铅笔", ((TextView) fill.findViewById(R.id.translate)).getText().toString());
        ViewGroup letters = fill.findViewById(R.id.word_fill);
        assertEquals(6, letters.getChildCount()); // p e n c i l, two of them blank
        // The -1 limit keeps empty pieces at the ends, so the count of blanks is pieces minus one;
        // "p[ ]n[ ]il" splits into 3 pieces, which means 2 blanks.
        assertEquals(texts(letters), 2, texts(letters).split("\\[ \\]", -1).length - 1);

        // fill each blank with the word's own letter, word after word, then hand in
        android.widget.GridView keyboard = fill.findViewById(R.id.keyboard);
        for (int word = 0; word < 2; word++) {
            // selectedIndex is -1 once no blank waits. The loop relies on each right letter moving
            // the selection on, or it would never end.
            while (fill.selectedIndex >= 0) {
                // The key index is where the letter at the selected blank of the current word sits
                // in keyChars, so only right answers are typed.
                int key = fill.keyChars.indexOf(fill.fillWords.get(fill.currentIndex).getText().charAt(fill.selectedIndex));
                keyboard.performItemClick(null, key, key);
            }
            // The first word moves on with next; the second hands the work in with finish.
            fill.findViewById(word == 0 ? R.id.next : R.id.finish).performClick();
        }
        waitFor(() -> shadowOf(fill).peekNextStartedActivity() != null);
        // A full score of 100 must be stored under this part's content id.
        assertEquals(100, server.store.find("barScores", "contentListId", 71032L).getIntValue("score"));
        ListeningScorePage score = open(fill, ListeningScorePage.class);
        String shown = texts(score.getWindow().getDecorView());
        assertTrue(shown, shown.contains("100"));
    }

    /** A filled blank tapped, then another, is empty again: once the other is typed, the first waits to be filled. */
    @Test
    public void wordFillBlankTappedAgainWaitsForItsLetter() throws Exception {
        EnglishBarUnitHome home = unitHome(bar(1), R.id.listen_layout);
        ((ViewGroup) home.findViewById(R.id.unit_content)).getChildAt(0).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        WordFillActivity fill = open(home, WordFillActivity.class);
        ViewGroup letters = fill.findViewById(R.id.word_fill);
        android.widget.GridView keyboard = fill.findViewById(R.id.keyboard);
        // Only the first word is filled here, so its text gives the letter for each blank.
        String word = fill.fillWords.get(0).getText();
        while (fill.selectedIndex >= 0) {
            int key = fill.keyChars.indexOf(word.charAt(fill.selectedIndex));
            keyboard.performItemClick(null, key, key);
        }
        int first = fill.blankPositions.get(0).get(0);
        int second = fill.blankPositions.get(0).get(1);
        letters.getChildAt(first).performClick();
        letters.getChildAt(second).performClick();
        int key = fill.keyChars.indexOf(word.charAt(second));
        keyboard.performItemClick(null, key, key);
        // selectedIndex and the blankPositions entries share one index space, the letter positions
        // in the word. So after the second blank is refilled, selection must fall back to the
        // first blank's position.
        assertEquals(first, fill.selectedIndex);
    }

    @Test
    public void sentenceDictationShowsTheUnitsSentenceAndHandsInTheOrder() throws Exception {
        EnglishBarUnitHome home = unitHome(bar(1), R.id.listen_layout);
        ((ViewGroup) home.findViewById(R.id.unit_content)).getChildAt(2).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        SentenceDictateActivity dictate = open(home, SentenceDictateActivity.class);
        String shown = texts(dictate.getWindow().getDecorView());
        assertTrue(shown, shown.contains("我有一把尺子。"));

        // put the words in the sentence's order, then hand in
        while (dictate.mSelectedSlotIndex >= 0) {
            String word = dictate.originalWords.get(0).get(dictate.mSelectedSlotIndex);
            int at = 0;
            while (dictate.wordItems.get(0).get(at).used || !word.equals(dictate.wordItems.get(0).get(at).word)) at++;
            // The row view is built through the adapter and passed in, as a real tap would supply
            // it.
            dictate.wordGrid.performItemClick(dictate.wordGrid.getAdapter().getView(at, null, dictate.wordGrid), at, at);
        }
        dictate.findViewById(R.id.finish).performClick();
        waitFor(() -> shadowOf(dictate).peekNextStartedActivity() != null);
        // The ordered sentence must be stored as a full score of 100 under its content id.
        assertEquals(100, server.store.find("barScores", "contentListId", 71051L).getIntValue("score"));
        // the score page shows the sentence as built (its play icon after it), with its score; the reference stays hidden for a right answer
        ListeningScorePage score = open(dictate, ListeningScorePage.class);
        shown = texts(score.getWindow().getDecorView());
        assertTrue(shown, shown.contains("[100]") && shown.contains("[I have a ruler ."));
        // a tap on the score row above the sentences plays nothing, and the page stays
        score.scoreList.performItemClick(null, 0, 0);
        assertFalse(score.isFinishing());
    }

    @Test
    public void aReadPartOpensItsScorePage() throws Exception {
        // Granted on the application before the read part opens, so the part's permission checks
        // pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EnglishBarUnitHome home = unitHome(bar(1), R.id.read_layout);
        ((ViewGroup) home.findViewById(R.id.unit_content)).getChildAt(1).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        ReadingScorePage score = open(home, ReadingScorePage.class);
        waitFor(() -> !Screens.rows(score.scoreList).isEmpty());
        String shown = Screens.rows(score.scoreList);
        // The score page must list the seeded sentence with its score of 85.
        assertTrue(shown, shown.contains("Hello, I'm Mike.") && shown.contains("85"));
    }

    /** 达人榜 opens on the child's class list; its tabs switch to everyone's list and back. */
    @Test
    public void talentTabSwitchesBetweenTheClassAndEveryonesLists() throws Exception {
        EnglishBarActivity bar = bar(1);
        bar.findViewById(R.id.talent_list_layout).performClick();
        // The wait covers both cases, talentFragment still null and a fragment whose view is not
        // yet made.
        waitFor(() -> bar.talentFragment != null && bar.talentFragment.getView() != null);
        View talent = bar.talentFragment.getView();
        ListView everyone = talent.findViewById(R.id.up360);
        waitFor(() -> everyone.getCount() > 0 && everyone.getVisibility() != View.VISIBLE); // both lists arrived
        String classList = texts(talent); // 王小明's class 302班: no 王小红 (101班)
        assertTrue(classList, classList.contains("[王小明]") && classList.contains("[李乐乐]") && !classList.contains("王小红"));

        // Switching to everyone's list must add 王小红 and the school name.
        talent.findViewById(R.id.talent_up360_btn).performClick();
        waitFor(() -> everyone.getChildCount() > 0);
        String all = texts(talent);
        assertTrue(all, all.contains("[王小明]") && all.contains("[王小红]") && all.contains("[实验小学]"));

        talent.findViewById(R.id.talent_class_btn).performClick();
        // Back on the class tab, the text must match the first snapshot exactly.
        assertEquals(classList, texts(talent));
    }

    @Test
    public void aVipUnitsOpenNowReachesAPricedUnpaidOrder() throws Exception {
        EnglishBarActivity bar = bar(1);
        // Unit 2 is for members only, and 王小明 is none
        units(bar).getChildAt(1).findViewById(R.id.read_layout).performClick();
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.negativeButton).performClick(); // 立即开通
        BuyServiceActivity buy = open(bar, BuyServiceActivity.class);
        // The service is seeded with two sub-types, and the second row's buy button is used.
        waitFor(() -> buy.subTypeAdapter.getCount() == 2);
        assertEquals("我是英霸会员", ((TextView) buy.findViewById(R.id.service_name)).getText().toString());
        android.view.View year = buy.subTypeAdapter.getView(1, null, buy.subTypeListView);
        year.findViewById(R.id.buy).performClick();
        buy.payPopup.getContentView().findViewById(R.id.buttom_button).performClick(); // Alipay
        // The order row appears only after the payment popup's button, so the test waits for
        // exactly one stored order.
        waitFor(() -> server.store.table("vipOrders").size() == 1);
        com.alibaba.fastjson.JSONObject order = server.store.table("vipOrders").getJSONObject(0);
        assertEquals("english_bar", order.getString("serviceCode"));
        assertEquals(20001L, order.getLongValue("studentUserId"));
        assertEquals("168.00", order.getString("price"));
        // The order keeps the seeded price as the string "168.00" and the status string "0".
        assertEquals("0", order.getString("status"));
        // Alipay's stand-in answers unpaid: the screen stays open
        Screens.settle();
        assertFalse(buy.isFinishing());
    }
}
