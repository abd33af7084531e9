package com.up360.parents.android.activity.ui.character;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.ModuleSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.PopupWindow;

import unnamed.ChildrenListCallback;
import unnamed.HomeworkRequests;

@RunWith(RobolectricTestRunner.class)
public class CharacterTest {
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
    public void indexShowsTheGradesBookAndOpensAFreeLesson() {
        CharacterIndexActivity index = session.start(CharacterIndexActivity.class, session.open("chinese_word", 20001));
        ModuleSession.waitUntil(() -> ModuleSession.find(index, "1 大青树下的小学") != null);

        assertEquals("语文三年级上册(人教版)", ModuleSession.text(index, R.id.tv_character_index_grade));
        assertEquals("3", ModuleSession.text(index, R.id.tv_character_index_total));
        assertEquals("0", ModuleSession.text(index, R.id.tv_character_index_studied));
        ModuleSession.click(ModuleSession.find(index, "1 大青树下的小学"));
        ModuleSession.waitUntil(() -> shadowOf(index).peekNextStartedActivity() != null);
        Intent lesson = shadowOf(index).getNextStartedActivity();
        assertNotNull(lesson);
        assertEquals(CharacterLessonActivity.class.getName(), lesson.getComponent().getClassName());
    }

    @Test
    public void searchFindsAWordOfTheSeriesAndChecksItsInput() {
        CharacterIndexActivity index = session.start(CharacterIndexActivity.class, session.open("chinese_word", 20001));
        ModuleSession.waitUntil(() -> ModuleSession.find(index, "1 大青树下的小学") != null);
        index.findViewById(R.id.iv_bar_character_search).performClick();
        CharacterSearchActivity search = session.start(CharacterSearchActivity.class, shadowOf(index).getNextStartedActivity());

        search.findViewById(R.id.tv_bar_character_search_ensure).performClick();
        assertEquals("请输入搜索生字", ShadowToast.getTextOfLatestToast());
        search.searchInput.setText(" 晨 ");
        search.findViewById(R.id.tv_bar_character_search_ensure).performClick();
        ModuleSession.waitUntil(() -> ModuleSession.find(search, "chén") != null);
        assertEquals(1, search.resultRecycler.getAdapter().getItemCount());

        search.searchInput.setText("xyz");
        search.findViewById(R.id.tv_bar_character_search_ensure).performClick();
        ModuleSession.waitUntil(() -> ModuleSession.find(search, "没有符合条件的结果") != null);
        assertEquals(0, search.resultRecycler.getAdapter().getItemCount());
    }

    @Test
    public void aLearnedWordCountsOnTheIndexAndListsInTheTotals() {
        // the study screen reports a word learned
        new HomeworkRequests(session.home, new ChildrenListCallback() {
        }).submitAutoSingleCharacterStudy(20001, 63301, 1L);
        ModuleSession.waitUntil(() -> !session.server.store.table("cwLearned").isEmpty());
        CharacterIndexActivity index = session.start(CharacterIndexActivity.class, session.open("chinese_word", 20001));
        ModuleSession.waitUntil(() -> "1".equals(ModuleSession.text(index, R.id.tv_character_index_studied)));

        index.findViewById(R.id.ll_character_index_studied).performClick();
        CharacterTotalActivity totals = session.start(CharacterTotalActivity.class, shadowOf(index).getNextStartedActivity());
        ModuleSession.waitUntil(() -> ModuleSession.find(totals, "晨") != null);
        assertEquals("语文三年级上册", ModuleSession.text(totals, R.id.text_title));
    }

    @Test
    public void aFreeLessonsWordOpensItsStudyAndAPaidLessonAsksToBuy() {
        // as an index page opens a lesson
        CharacterLessonActivity.start(session.home, 20001, 63001, 63101, 63201);
        CharacterLessonActivity lesson = session.start(CharacterLessonActivity.class, shadowOf(session.home).getNextStartedActivity());
        ModuleSession.waitUntil(() -> "2个生字".equals(ModuleSession.text(lesson, R.id.tv_character_lesson_count)));
        assertEquals("1 大青树下的小学", ModuleSession.text(lesson, R.id.tv_character_lesson_name));

        ModuleSession.click(ModuleSession.find(lesson, "晨"));
        ModuleSession.waitUntil(() -> shadowOf(lesson).peekNextStartedActivity() != null);
        Intent study = shadowOf(lesson).getNextStartedActivity();
        assertEquals(CharacterStudyActivity.class.getName(), study.getComponent().getClassName());
        assertEquals(63301L, study.getLongExtra("lesson_word_id", 0));

        CharacterLessonActivity.start(session.home, 20001, 63001, 63102, 63202);
        CharacterLessonActivity paid = session.start(CharacterLessonActivity.class, shadowOf(session.home).getNextStartedActivity());
        ModuleSession.waitUntil(() -> ModuleSession.find(paid, "铺") != null);
        ModuleSession.click(ModuleSession.find(paid, "铺"));
        PopupWindow buy = paid.vipPopWindow;
        ModuleSession.waitUntil(buy::isShowing);
        assertTrue(buy.isShowing());
        assertNull(shadowOf(paid).getNextStartedActivity());
    }

    @Test
    public void anotherGradesBookChosenReloadsTheIndexWithIt() {
        CharacterIndexActivity index = session.start(CharacterIndexActivity.class, session.open("chinese_word", 20001));
        ModuleSession.waitUntil(() -> ModuleSession.find(index, "1 大青树下的小学") != null);
        index.findViewById(R.id.tv_character_index_grade_chg).performClick();
        Intent choose = shadowOf(index).getNextStartedActivity();
        SelectBookActivity select = session.start(SelectBookActivity.class, choose);
        ModuleSession.waitUntil(() -> select.bookGrid.getCount() > 0);

        assertEquals(6, select.gradeList.getCount());
        ModuleSession.clickItem(select.gradeList, "一年级");
        ModuleSession.clickItem(select.bookGrid, "语文一年级上册(人教版)-一年级(上)");
        assertTrue(select.isFinishing());
        shadowOf(index).receiveResult(choose, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        ModuleSession.waitUntil(() -> "1".equals(ModuleSession.text(index, R.id.tv_character_index_total)));
        assertEquals("语文一年级上册(人教版)", ModuleSession.text(index, R.id.tv_character_index_grade));
    }

    @Test
    public void aCharacterHomeworkOpensItsFirstUnlearnedWord() throws Exception {
        // the homework list's 生字 row hands the homework (50502 of seed_hwrest.json, lesson 63201) to HomeworkTransActivity
        android.app.Activity list = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        HomeworkTransActivity.start(list, 20006L, 50502L, 7);
        HomeworkTransActivity trans = session.start(HomeworkTransActivity.class, shadowOf(list).getNextStartedActivity());
        ModuleSession.waitUntil(() -> shadowOf(trans).peekNextStartedActivity() != null);
        android.content.Intent study = shadowOf(trans).getNextStartedActivity();
        assertEquals(CharacterStudyActivity.class.getName(), study.getComponent().getClassName());
        assertEquals(63301L, study.getLongExtra("lesson_word_id", 0));
        assertEquals(50502L, study.getLongExtra("homework_id", 0));
    }
}
