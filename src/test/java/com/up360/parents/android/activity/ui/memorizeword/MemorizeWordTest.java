/*
 * Tests the word memorization screens under Robolectric against a stub server. These are the
 * index, unit and book selection, a unit's home and word list, review, the intensive exercise, the
 * three remember steps with their result, and achievements. Each test starts a screen through its
 * static start helper from an opener activity and opens the screens that follow with Screens.open.
 * It then waits with waitFor for a field the screen fills once its reply is handled. Several tests
 * edit the server's store first to set up their case. Checks read either view fields or the texts
 * helper's bracketed text. The MemorizeWordUserAnswer singleton collects a round's answers across
 * screens and outlives a test, so the tests that use it clear it before and after.
 */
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
import com.up360.parents.android.bean.MemorizeWordBean;
import com.up360.parents.android.bean.MemorizeWordUserAnswer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MemorizeWordTest {
    /**
     * The stub server from Screens, stopped after each test.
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

    /** The index shows the grade's book, units left and unmastered words; select unit lists progress. */
    @Test
    public void indexThenSelectUnit() throws Exception {
        Activity home = opener();
        IndexActivity.start(home, children(2), 20001);
        final IndexActivity index = open(home, IndexActivity.class);
        // bookId stays 0 until the index has its book from the server, so it marks the end of
        // loading.
        waitFor(() -> index.bookId != 0);

        assertEquals("PEP-三年级上册", index.bookNameText.getText().toString());
        // Progress 1/2 and an unmastered count of 1 come from child 20001's seeded records. The
        // count view must also be visible.
        assertEquals("1/2", index.progressText.getText().toString());
        assertEquals("1", index.unskilledCountText.getText().toString());
        assertEquals(View.VISIBLE, index.unskilledCountText.getVisibility());

        index.selectUnitView.performClick();
        final SelectUnitActivity units = open(index, SelectUnitActivity.class);
        final ListView list = units.findViewById(R.id.units);
        // There are two rows once the units load. texts wraps each text of a view in brackets, so
        // a row reads [unit name][progress].
        waitFor(() -> list.getChildCount() == 2);
        String seen = texts(list);
        // Unit 1 is fully studied at 4 of 4, and Unit 2 stands at 1 of 3.
        assertTrue(seen, seen.contains("[Unit 1 Hello!][已学习：4/4]"));
        assertTrue(seen, seen.contains("[Unit 2 Colours][已学习：1/3]"));
    }

    /** A word missed last week and not mastered since brings the index's prompt, once a day; its button lists those words (btnType 1), not one missed this week. */
    @Test
    public void lastWeeksUnmasteredWordsPrompt() throws Exception {
        java.time.LocalDate today = java.time.LocalDate.now();
        // Edits unit 3011's seeded record: hi joins the unmastered words, and missed maps each
        // word to the days it was missed.
        com.alibaba.fastjson.JSONObject unit = server.store.find("memorizeResults", "unitId", 3011);
        unit.getJSONArray("unskilled").add("hi");
        // Monday of this week minus three days is always last week's Friday, whatever today is. So
        // goodbye counts as missed last week, and hi, missed today, does not.
        unit.put("missed", com.alibaba.fastjson.JSON.parseObject("{\"goodbye\":[\"" + today.with(java.time.DayOfWeek.MONDAY).minusDays(3)
                + "\"],\"hi\":[\"" + today + "\"]}")); // missed last Friday, and today
        Activity home = opener();
        IndexActivity.start(home, children(2), 20001);
        final IndexActivity index = open(home, IndexActivity.class);
        // The prompt's count is 1, for goodbye only.
        final String asked = "[上周有1个单词不熟练，需要加强]";
        waitFor(() -> prompt(asked) != null);
        android.app.Dialog prompt = prompt(asked);
        assertTrue(asked, prompt != null && prompt.isShowing());
        // The prompt's big button opens the intensive exercise with btnType 1, and its list holds
        // only goodbye.
        prompt.findViewById(R.id.bigButton).performClick();
        final WordIntensiveExercise exercise = open(index, WordIntensiveExercise.class);
        assertEquals(1, exercise.btnType);
        waitFor(() -> exercise.wordCountText.getText().length() > 0);
        assertEquals("1个单词 goodbye", exercise.wordCountText.getText() + " " + exercise.words.get(0).getWordName());
        Thread.sleep(1000);
        IndexActivity.start(home, children(2), 20001); // a second later, the same day: no second prompt
        final IndexActivity again = open(home, IndexActivity.class);
        waitFor(() -> again.bookId != 0);
        Screens.settle();
        // Shown dialogs pile up through the test. A count of 1 across both openings means the
        // second index showed no prompt.
        assertEquals(1, org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().filter(d -> texts(d.getWindow().getDecorView()).contains(asked)).count());
    }

    /** The dialog shown with the text. */
    static android.app.Dialog prompt(String text) {
        // Searches every dialog shown during the test and returns the first whose window text
        // contains the given text, or null.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (texts(d.getWindow().getDecorView()).contains(text)) return d;
        }
        return null;
    }

    /** Select book: the books by grade, the child's grade first; a book of another grade becomes the index's book. */
    @Test
    public void selectBookOfAnotherGrade() throws Exception {
        Activity home = opener();
        IndexActivity.start(home, children(2), 20001);
        final IndexActivity index = open(home, IndexActivity.class);
        waitFor(() -> index.bookId != 0);
        index.selectBookView.performClick();
        // peekNextStartedActivity leaves the intent in place for open. It also keeps it for
        // receiveResult, which must match the index's request.
        android.content.Intent asked = shadowOf(index).peekNextStartedActivity();
        final com.up360.parents.android.activity.ui.autonomousstudy.SelectBookActivity select = open(index, com.up360.parents.android.activity.ui.autonomousstudy.SelectBookActivity.class);
        // Two grades show once the select screen loads, and the grid first holds the single book
        // of the child's grade.
        waitFor(() -> select.gradeList.getAdapter().getCount() == 2);
        assertEquals("[三年级上册-三年级(上)]\n", Screens.rows(select.bookGrid));
        // Picking the second grade, then its first book, sets the select screen's result intent.
        // That intent is handed back to the index with RESULT_OK.
        shadowOf(select.gradeList).performItemClick(1);
        shadowOf(select.bookGrid).performItemClick(0);
        shadowOf(index).receiveResult(asked, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        waitFor(() -> "PEP-四年级上册".equals(index.bookNameText.getText().toString()));
        // The index now shows the other grade's book with its own progress, 1/1.
        assertEquals("PEP-四年级上册 1/1", index.bookNameText.getText() + " " + index.progressText.getText());
    }

    /** A unit without words shows an empty bar and no count. */
    @Test
    public void unitProgressRules() throws Exception {
        Activity index = opener();
        // Opens the unit list directly for book 302 and child 20001.
        SelectUnitActivity.start(index, 302, 20001, "PEP-四年级上册", 1);
        final SelectUnitActivity units = open(index, SelectUnitActivity.class);
        final ListView list = units.findViewById(R.id.units);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // One row appears: book name, unit name, and an empty progress text, since the unit has no
        // words to count.
        assertEquals("[PEP-四年级上册][Unit 1 My classroom][]\n", Screens.rows(list));
    }

    /** A unit's home counts its words; all words lists them and reads them in turn; remembering words is behind the VIP gate for a child without VIP. */
    @Test
    public void unitHomeWordListAndTheRememberGate() throws Exception {
        Activity index = opener();
        SelectUnitActivity.start(index, 301, 20001, "PEP-三年级上册", 1);
        final SelectUnitActivity units = open(index, SelectUnitActivity.class);
        final ListView list = units.findViewById(R.id.units);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick(); // Unit 2 Colours
        final UnitHomeActivity home = open(units, UnitHomeActivity.class);
        // An all-words count of 3 marks the unit home as loaded.
        waitFor(() -> "3".equals(home.wordAllText.getText().toString()));
        // The counts are 1 learned, 2 unlearned, 0 not mastered and 2 to study. Learned plus
        // unlearned gives the unit's 3 words.
        assertEquals("1 2 0 2", home.wordLearnedText.getText() + " " + home.wordUnlearnText.getText() + " "
                + home.wordUnskilledText.getText() + " " + home.studyNumText.getText());

        home.findViewById(R.id.word_all).performClick();
        final WordListActivity words = open(home, WordListActivity.class);
        waitFor(() -> words.allFragment.adapter.getItemCount() == 3);
        // The row is created and bound by hand on a spare parent, so the list needs no layout
        // pass. Position 1 is the second word.
        WordListAdapter.WordViewHolder row = words.allFragment.adapter.onCreateViewHolder(new android.widget.FrameLayout(words), 0);
        words.allFragment.adapter.onBindViewHolder(row, 1);
        assertTrue(texts(row.itemView), texts(row.itemView).contains("[green]") && texts(row.itemView).contains("[绿色的]"));
        // 连读: each word's reading in turn, then back to the start
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        words.allFragment.continueOrPauseView.performClick();
        // The button reads 暂停 as soon as reading starts, then returns to 連读 after the last word.
        assertEquals("暂停", words.allFragment.copTextView.getText().toString());
        waitFor(() -> "连读".equals(words.allFragment.copTextView.getText().toString()));
        assertEquals("连读", words.allFragment.copTextView.getText().toString());

        home.wordUnskilledLayout.performClick(); // none of the unit's words is not mastered: the empty list
        final WordIntensiveExercise none = open(home, WordIntensiveExercise.class);
        waitFor(() -> none.wordCountText.getText().length() > 0);
        // The exercise opens with 0 words and its empty layout visible. View.VISIBLE is compared
        // as its int inside the string.
        assertEquals("0个单词 " + View.VISIBLE, none.wordCountText.getText() + " " + none.emptyLayout.getVisibility());

        home.rememberLayout.performClick();
        // Without VIP, the remember entry shows the gate's popup and starts no screen.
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
        // Waits for the learned-words line, then checks for the study days (2), the learned words
        // (5) and the child's name among the texts.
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
        // tvReviewNum fills on load with 5 words due for review, and one word is not mastered.
        waitFor(() -> review.tvReviewNum.getText().length() > 0);
        assertEquals("5", review.tvReviewNum.getText().toString());
        assertEquals("1单词不熟练，需要加强学习", review.tvUnskilled.getText().toString());

        review.unskilledLayout.performClick();
        final WordIntensiveExercise exercise = open(review, WordIntensiveExercise.class);
        waitFor(() -> exercise.wordCountText.getText().length() > 0);
        // The unmastered entry opens the exercise on that one word, goodbye.
        assertEquals("1个单词", exercise.wordCountText.getText().toString());
        assertEquals("goodbye", exercise.words.get(0).getWordName());
    }

    /** A child that has studied no words: review offers learning new words only, which the index goes on to by select unit. */
    @Test
    public void reviewWithNothingStudied() throws Exception {
        Activity home = opener();
        // Child 20002 has studied nothing.
        IndexActivity.start(home, children(2), 20002);
        final IndexActivity index = open(home, IndexActivity.class);
        waitFor(() -> index.bookId != 0);
        index.reviewText.performClick();
        // The intent is kept to answer the index's request after the review screen closes.
        android.content.Intent asked = shadowOf(index).peekNextStartedActivity();
        final ReviewActivity review = open(index, ReviewActivity.class);
        waitFor(() -> review.studyLayout.getVisibility() == View.VISIBLE);
        // Both views are GONE, written as two ints joined by a space. Only the learn-new-words
        // part shows.
        assertEquals(View.GONE + " " + View.GONE, review.reviewLayout.getVisibility() + " " + review.unskilledLayout.getVisibility());
        review.tvUnlearn.performClick();
        // tvUnlearn closes the review screen.
        assertTrue(review.isFinishing());
        // Result code 1 handed to the index makes it open the unit list next.
        shadowOf(index).receiveResult(asked, 1, null);
        assertEquals(SelectUnitActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    /** A member's unit home opens remembering on the words left: by picture, by sound, then spelled, on to the result; a wrong answer shows the analysis. */
    @Test
    public void rememberByPictureSoundAndSpelling() throws Exception {
        com.alibaba.fastjson.JSONObject member = new com.alibaba.fastjson.JSONObject();
        // A far-off expiry makes child 20001 an hw_vip member for this test, so the remember entry
        // passes the gate.
        member.put("studentUserId", 20001);
        member.put("serviceCode", "hw_vip");
        member.put("expireDate", "2099-12-31 00:00:00");
        server.store.insert("vipMembers", null, member); // this test's own member
        Activity opener = opener();
        UnitHomeActivity.start(opener, 301, 3012, 20001, 1);
        final UnitHomeActivity home = open(opener, UnitHomeActivity.class);
        home.rememberLayout.performClick();
        // The click starts the picture step once the unit's words are known, and the wait is for
        // that start.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        final PictureRememberActivity picture = open(home, PictureRememberActivity.class);
        waitFor(() -> picture.radioGroup.getChildCount() == 3);
        // There are three choices. replaceAll drops the empty [] pairs that views without text
        // add.
        assertEquals("[红色的][绿色的][黄色的]", texts(picture.radioGroup).replaceAll("\\[\\]", ""));

        picture.radioGroup.getChildAt(0).performClick(); // green is not 红色的
        // A wrong choice shows the analysis, and its next button moves on to the next word.
        assertEquals(View.VISIBLE, picture.analysisView.getVisibility());
        picture.analysisView.findViewById(R.id.tv_next).performClick();
        // The next word is loaded when yellow's explanation is among the choices and the analysis
        // is hidden again.
        waitFor(() -> texts(picture.radioGroup).contains("黄色的") && picture.analysisView.getVisibility() == View.GONE);
        picture.radioGroup.getChildAt(2).performClick(); // yellow is 黄色的: the last word
        // Answering the last word finishes the picture step and starts the listening step.
        assertTrue(picture.isFinishing());

        // listen remember: the same words by their sound
        final ListenRememberActivity listen = open(picture, ListenRememberActivity.class);
        // For each of the two words, the loop waits until the current word's explanation is the
        // text of the choice at index right (1, then 2). It then taps that choice, so both words
        // are answered correctly.
        for (final int right : new int[]{1, 2}) {
            waitFor(() -> listen.radioGroup.getChildCount() == 3 && listen.analysisView.getVisibility() == View.GONE
                    && listen.currentWord != null && listen.currentWord.getExplanation().equals(texts(listen.radioGroup.getChildAt(right)).replaceAll("[\\[\\]]", "")));
            listen.radioGroup.getChildAt(right).performClick();
        }
        assertTrue(listen.isFinishing());

        // write remember: spelled on the keyboard; a wrong spelling shows the analysis; each word is typed from its first blank
        final WriteRememberActivity write;
        synchronized (server.store) { // the first word's detail still on its way
            // Holding the store's monitor makes any server code that locks the same store wait.
            // This way clear, tvImprobable and submit are tapped before the first word is ready.
            write = open(listen, WriteRememberActivity.class);
            write.tvClear.performClick();
            write.tvImprobable.performClick();
            write.tvSubmit.performClick();
        }
        for (String word : new String[]{"grean", "yellow"}) {
            // Each word waits for one letter slot per character. grean has 5 letters like green,
            // so the slots match while the spelling is wrong.
            waitFor(() -> write.isAnswering && write.linearWord.getChildCount() == word.length());
            // Letters go through the keyboard's listener one at a time.
            for (int i = 0; i < word.length(); i++) write.keyboard.keyListener.onKeyClick(0, word.substring(i, i + 1));
            write.tvSubmit.performClick();
            if (word.equals("grean")) {
                assertEquals(View.VISIBLE, write.analysisView.getVisibility());
                write.analysisView.findViewById(R.id.tv_next).performClick();
            }
        }
        // After the last word, the write step opens the result screen, and the singleton holds
        // answers for both words.
        assertEquals(ResultActivity.class.getName(), shadowOf(write).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, MemorizeWordUserAnswer.getInstance().getWords().size());
        // Cleared so the next test starts with no answers.
        MemorizeWordUserAnswer.getInstance().clearAnsWer();
    }

    /** Listen remember: after a wrong choice, further taps while the analysis shows record nothing more for the word. */
    @Test
    public void listenRememberKeepsOneAnswerAWord() throws Exception {
        // Cleared first, since an earlier test may have left answers in the singleton.
        MemorizeWordUserAnswer.getInstance().clearAnsWer();
        List<MemorizeWordBean> round = new ArrayList<>();
        for (int id : new int[]{30006, 30007}) {
            MemorizeWordBean bean = new MemorizeWordBean();
            bean.setWordId(id);
            round.add(bean);
        }
        Activity picture = opener();
        ListenRememberActivity.start(picture, 20001, 301, 3012, round);
        final ListenRememberActivity listen = open(picture, ListenRememberActivity.class);
        waitFor(() -> listen.radioGroup.getChildCount() == 3 && listen.currentWord != null);
        String right = "[" + listen.currentWord.getExplanation() + "]";
        // wrong is whichever of the first two choices doesn't hold the right explanation.
        int wrong = texts(listen.radioGroup.getChildAt(0)).contains(right) ? 1 : 0;
        listen.radioGroup.getChildAt(wrong).performClick();
        assertEquals(View.VISIBLE, listen.analysisView.getVisibility());
        for (int i = 0; i < 3; i++) listen.radioGroup.getChildAt(i).performClick(); // taps while the analysis shows

        // One word is recorded with a single answer, so the taps during the analysis added
        // nothing.
        assertEquals(1, MemorizeWordUserAnswer.getInstance().getWords().size());
        assertEquals(1, MemorizeWordUserAnswer.getInstance().getWords().get(0).getAnswers().size());
        MemorizeWordUserAnswer.getInstance().clearAnsWer();
    }

    /** The result hands the round's answers in: the words become studied, the one answered wrong not mastered, today a study day. */
    @Test
    public void resultHandsTheAnswersIn() throws Exception {
        MemorizeWordUserAnswer.getInstance().clearAnsWer();
        int[] ids = {30006, 30007};
        // The empty answer leaves word 30006 not mastered, while 30007 is answered 黄色的.
        String[] answers = {"", "黄色的"};
        List<MemorizeWordBean> round = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            MemorizeWordUserAnswer.Words words = new MemorizeWordUserAnswer.Words();
            words.setWordId(ids[i]);
            MemorizeWordUserAnswer.Answers answer = new MemorizeWordUserAnswer.Answers();
            answer.setAnswer(answers[i]);
            answer.setQuestionType(PictureRememberActivity.QUESTION_TYPE_PICTURE);
            words.getAnswers().add(answer);
            // Each word's answer goes into the singleton, and the same ids make up the round
            // passed to the result screen.
            MemorizeWordUserAnswer.getInstance().addAnswer(words);
            MemorizeWordBean bean = new MemorizeWordBean();
            bean.setWordId(ids[i]);
            round.add(bean);
        }
        Activity write = opener();
        ResultActivity.start(write, 20001, 301, 3012, round);
        final ResultActivity result = open(write, ResultActivity.class);
        waitFor(() -> result.tvTip.getText().toString().contains("2个单词"));
        assertEquals("真棒，今天又学习了2个单词！", result.tvTip.getText().toString());
        com.alibaba.fastjson.JSONObject unit = server.store.find("memorizeResults", "unitId", 3012);
        // Unit 3012's record now lists all three words as studied, green as unmastered, and
        // finished as 1.
        assertEquals("[\"red\",\"green\",\"yellow\"] [\"green\"] 1", unit.getString("studied") + " " + unit.getString("unskilled") + " " + unit.getString("finished"));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // The study-day count is the seeded days plus today, unless today is already one of them.
        int days = java.util.Arrays.asList("2026-12-01", "2026-12-02").contains(today) ? 2 : 3; // the seeded days and today
        // The share title must end with that count.
        assertTrue(result.shareView.mShareBean.getTitle(), result.shareView.mShareBean.getTitle().endsWith("已经坚持了" + days + "天"));
        MemorizeWordUserAnswer.getInstance().clearAnsWer();
    }

    /** The index's and a unit home's entries each show their word, on screen (a 1080x1920 window), above the next. */
    @Test
    public void entriesShowTheirWords() throws Exception {
        Activity opener = opener();
        IndexActivity.start(opener, children(2), 20001);
        IndexActivity index = open(opener, IndexActivity.class);
        waitFor(() -> index.bookId != 0);
        // Index entries are listed in order from top to bottom, each with its expected texts.
        shown(index, new int[]{R.id.word_intensive_exercise, R.id.select_unit, R.id.review, R.id.spoken_english, R.id.achievement, R.id.select_book},
                "[单词强化]", "[选择单元]", "[复习]", "[英语口语]", "[我的成就]", "[选择课本]");
        UnitHomeActivity.start(opener, 301, 3012, 20001, 1);
        UnitHomeActivity unit = open(opener, UnitHomeActivity.class);
        waitFor(() -> "3".equals(unit.wordAllText.getText().toString()));
        shown(unit, new int[]{R.id.word_all, R.id.word_learned, R.id.word_unlearn, R.id.word_unskilled, R.id.linear_remember, R.id.ll_word_count},
                "[全部单词 ][3]", "[已学单词 ][1]", "[未学单词 ][2]", "[未掌握单词 ][0]", "[记单词]", "[待学单词 ][2]");
    }

    static void shown(Activity screen, int[] ids, String... words) {
        View root = screen.getWindow().getDecorView();
        // Measuring and laying out the decor view at 1080 by 1920 gives every entry its screen
        // coordinates.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        int top = 0;
        for (int i = 0; i < ids.length; i++) {
            View entry = screen.findViewById(ids[i]);
            android.graphics.Rect at = new android.graphics.Rect();
            // Each entry must be visible on screen, start at or below the previous entry's bottom,
            // have height, and be narrower than the window. top starts at 0 and moves to each
            // entry's bottom.
            assertTrue(words[i], entry.getGlobalVisibleRect(at) && at.top >= top && at.height() > 0 && at.width() < 1080);
            // The entry's texts must match the expected string exactly.
            assertEquals(words[i], texts(entry));
            top = at.bottom;
        }
    }
}
