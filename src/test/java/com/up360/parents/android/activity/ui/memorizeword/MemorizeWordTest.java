package com.up360.parents.android.activity.ui.memorizeword;

import static com.up360.parents.android.activity.ui.english.Screens.children;
import static com.up360.parents.android.activity.ui.english.Screens.open;
import static com.up360.parents.android.activity.ui.english.Screens.opener;
import static com.up360.parents.android.activity.ui.english.Screens.texts;
import static com.up360.parents.android.activity.ui.english.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.english.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MemorizeWordTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The index shows the grade's book, units left and unmastered words; select unit lists progress. */
    @Test
    public void indexThenSelectUnit() throws Exception {
        Activity home = opener();
        IndexActivity.start(home, children(2), 20001);
        final IndexActivity index = open(home, IndexActivity.class);
        waitFor(() -> index.bookId != 0);

        assertEquals("PEP-三年级上册", index.bookNameText.getText().toString());
        assertEquals("1/2", index.progressText.getText().toString());
        assertEquals("1", index.unskilledCountText.getText().toString());
        assertEquals(View.VISIBLE, index.unskilledCountText.getVisibility());

        index.selectUnitView.performClick();
        final SelectUnitActivity units = open(index, SelectUnitActivity.class);
        final ListView list = units.findViewById(R.id.units);
        waitFor(() -> list.getChildCount() == 2);
        String seen = texts(list);
        assertTrue(seen, seen.contains("[Unit 1 Hello!][已学习：4/4]"));
        assertTrue(seen, seen.contains("[Unit 2 Colours][已学习：1/3]"));
    }

    /** A unit without words shows an empty bar and no count. */
    @Test
    public void unitProgressRules() throws Exception {
        Activity index = opener();
        SelectUnitActivity.start(index, 302, 20001, "PEP-四年级上册", 1);
        final SelectUnitActivity units = open(index, SelectUnitActivity.class);
        final ListView list = units.findViewById(R.id.units);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("[PEP-四年级上册][Unit 1 My classroom][]\n", Screens.rows(list));
    }

    /** A unit's home counts its words; all words lists them; remembering words is behind the VIP gate for a child without VIP. */
    @Test
    public void unitHomeWordListAndTheRememberGate() throws Exception {
        Activity index = opener();
        SelectUnitActivity.start(index, 301, 20001, "PEP-三年级上册", 1);
        final SelectUnitActivity units = open(index, SelectUnitActivity.class);
        final ListView list = units.findViewById(R.id.units);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick(); // Unit 2 Colours
        final UnitHomeActivity home = open(units, UnitHomeActivity.class);
        waitFor(() -> "3".equals(home.wordAllText.getText().toString()));
        assertEquals("1 2 0 2", home.wordLearnedText.getText() + " " + home.wordUnlearnText.getText() + " "
                + home.wordUnskilledText.getText() + " " + home.studyNumText.getText());

        home.findViewById(R.id.word_all).performClick();
        final WordListActivity words = open(home, WordListActivity.class);
        waitFor(() -> words.allFragment.adapter.getItemCount() == 3);
        WordListAdapter.WordViewHolder row = words.allFragment.adapter.onCreateViewHolder(new android.widget.FrameLayout(words), 0);
        words.allFragment.adapter.onBindViewHolder(row, 1);
        assertTrue(texts(row.itemView), texts(row.itemView).contains("[green]") && texts(row.itemView).contains("[绿色的]"));

        home.rememberLayout.performClick();
        waitFor(() -> home.rememberDialog.popWindow.isShowing());
        assertTrue(home.rememberDialog.popWindow.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Achievements: the days the child studied on and the words it learned. */
    @Test
    public void achievements() throws Exception {
        Activity home = opener();
        IndexActivity.start(home, children(2), 20001);
        final IndexActivity index = open(home, IndexActivity.class);
        waitFor(() -> index.bookId != 0);
        index.achievementView.performClick();
        final AchievementActivity mine = open(index, AchievementActivity.class);
        waitFor(() -> texts(mine.getWindow().getDecorView()).contains("已学会5个单词"));
        String seen = texts(mine.getWindow().getDecorView());
        assertTrue(seen, seen.contains("[2]") && seen.contains("[5]") && seen.contains("[王小明]"));
    }

    /** Review counts the book's words due and those not mastered; the latter open the intensive exercise's list. */
    @Test
    public void reviewThenIntensiveExercise() throws Exception {
        Activity home = opener();
        IndexActivity.start(home, children(2), 20001);
        final IndexActivity index = open(home, IndexActivity.class);
        waitFor(() -> index.bookId != 0);
        index.findViewById(R.id.review).performClick();
        final ReviewActivity review = open(index, ReviewActivity.class);
        waitFor(() -> review.tvReviewNum.getText().length() > 0);
        assertEquals("5", review.tvReviewNum.getText().toString());
        assertEquals("1单词不熟练，需要加强学习", review.tvUnskilled.getText().toString());

        review.unskilledLayout.performClick();
        final WordIntensiveExercise exercise = open(review, WordIntensiveExercise.class);
        waitFor(() -> exercise.wordCountText.getText().length() > 0);
        assertEquals("1个单词", exercise.wordCountText.getText().toString());
        assertEquals("goodbye", exercise.words.get(0).getWordName());
    }
}
