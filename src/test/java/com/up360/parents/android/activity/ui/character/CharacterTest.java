/*
 * Robolectric tests walk the chinese_word module: its index, search, lessons, study pages, totals,
 * book choice, pinyin study and homework routing. Each test gets a fresh ModuleSession whose
 * server store is both the seed and the place the tests check results. Each screen is built from
 * the Intent its caller started, taken with shadowOf(...).getNextStartedActivity and handed to
 * session.start. Drawing tests run native graphics: a view is rendered into a Bitmap to count
 * pixels, and strokes are fed through trace as MotionEvents scaled from data units to pixels.
 * Audio tests compare each player's data source with a server URL, and the bytes it serves with
 * the stored file.
 */
package com.up360.parents.android.activity.ui.character;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.homework2.HomeworkDetailActivity;
import com.up360.parents.android.activity.ui.ModuleSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.widget.PopupWindow;

import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;

@RunWith(RobolectricTestRunner.class)
public class CharacterTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so no store changes carry over between
     * tests.
     */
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
        // The counts are read only after the first lesson row shows, since that means the index
        // data has arrived.
        ModuleSession.waitUntil(() -> ModuleSession.find(index, "1 大青树下的小学") != null);

        assertEquals("语文三年级上册(人教版)", ModuleSession.text(index, R.id.tv_character_index_grade));
        assertEquals("3", ModuleSession.text(index, R.id.tv_character_index_total));
        assertEquals("0", ModuleSession.text(index, R.id.tv_character_index_studied));
        ModuleSession.click(ModuleSession.find(index, "1 大青树下的小学"));
        // The lesson screen starts after a wait, so the test polls with peek before taking the
        // Intent.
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

        // An empty input must stop at a toast, before any search runs.
        search.findViewById(R.id.tv_bar_character_search_ensure).performClick();
        assertEquals("请输入搜索生字", ShadowToast.getTextOfLatestToast());
        // The padded input must still find exactly one word, 晨, whose pinyin chén shows in the
        // result.
        search.searchInput.setText(" 晨 ");
        search.findViewById(R.id.tv_bar_character_search_ensure).performClick();
        ModuleSession.waitUntil(() -> ModuleSession.find(search, "chén") != null);
        assertEquals(1, search.resultRecycler.getAdapter().getItemCount());

        // A search with no match must show the empty-result text and leave the adapter with zero
        // items.
        search.searchInput.setText("xyz");
        search.findViewById(R.id.tv_bar_character_search_ensure).performClick();
        ModuleSession.waitUntil(() -> ModuleSession.find(search, "没有符合条件的结果") != null);
        assertEquals(0, search.resultRecycler.getAdapter().getItemCount());
    }

    @Test
    public void aLearnedWordCountsOnTheIndexAndListsInTheTotals() {
        // the study screen reports a word learned
        new HomeworkRequests(session.home, new HomeworkRequestsCallback() {
        }).submitAutoSingleCharacterStudy(20001, 63301, 1L);
        ModuleSession.waitUntil(() -> !session.server.store.table("cwLearned").isEmpty());
        CharacterIndexActivity index = session.start(CharacterIndexActivity.class, session.open("chinese_word", 20001));
        ModuleSession.waitUntil(() -> "1".equals(ModuleSession.text(index, R.id.tv_character_index_studied)));

        index.findViewById(R.id.ll_character_index_studied).performClick();
        CharacterTotalActivity totals = session.start(CharacterTotalActivity.class, shadowOf(index).getNextStartedActivity());
        ModuleSession.waitUntil(() -> ModuleSession.find(totals, "晨") != null);
        // The title drops the (人教版) part that the index's grade label shows.
        assertEquals("语文三年级上册", ModuleSession.text(totals, R.id.text_title));
    }

    @Test
    public void theTotalsOfABookNamedWithoutBracketsShowTheWholeName() {
        // Given a book name without brackets, the totals title must show the name unchanged.
        CharacterTotalActivity.start(session.home, 20001, 63001, "语文三年级上册", 0);
        CharacterTotalActivity totals = session.start(CharacterTotalActivity.class, shadowOf(session.home).getNextStartedActivity());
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
        // 晨 in this lesson is lesson word 63301, the same id the study screen receives.
        assertEquals(63301L, study.getLongExtra("lesson_word_id", 0));

        CharacterLessonActivity.start(session.home, 20001, 63001, 63102, 63202);
        CharacterLessonActivity paid = session.start(CharacterLessonActivity.class, shadowOf(session.home).getNextStartedActivity());
        ModuleSession.waitUntil(() -> ModuleSession.find(paid, "铺") != null);
        ModuleSession.click(ModuleSession.find(paid, "铺"));
        // The popup field is read right after the tap. If it were still null, buy::isShowing would
        // throw a NullPointerException where the reference is made.
        PopupWindow buy = paid.vipPopWindow;
        ModuleSession.waitUntil(buy::isShowing);
        assertTrue(buy.isShowing());
        // A paid lesson's word must show the buy popup and start no study screen.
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

        // The select screen is seeded with six grades.
        assertEquals(6, select.gradeList.getCount());
        ModuleSession.clickItem(select.gradeList, "一年级");
        ModuleSession.clickItem(select.bookGrid, "语文一年级上册(人教版)-一年级(上)");
        assertTrue(select.isFinishing());
        // The finished select screen's result is played into the index by hand, matched by the
        // choose Intent.
        shadowOf(index).receiveResult(choose, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        ModuleSession.waitUntil(() -> "1".equals(ModuleSession.text(index, R.id.tv_character_index_total)));
        assertEquals("语文一年级上册(人教版)", ModuleSession.text(index, R.id.tv_character_index_grade));
        // the pages are the new book's too
        ModuleSession.waitUntil(() -> ModuleSession.find(index, "1 a o e") != null);
        // Lessons of the old book must be gone once the new book's first lesson shows.
        assertNull(ModuleSession.find(index, "1 大青树下的小学"));
        ModuleSession.click(ModuleSession.find(index, "1 a o e"));
        ModuleSession.waitUntil(() -> shadowOf(index).peekNextStartedActivity() != null);
        CharacterLessonActivity lesson = session.start(CharacterLessonActivity.class, shadowOf(index).getNextStartedActivity());
        ModuleSession.waitUntil(() -> ModuleSession.find(lesson, "a") != null);
        assertEquals("1 a o e", ModuleSession.text(lesson, R.id.tv_character_lesson_name));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWordIsDrawnStrokeByStrokeAndItsFirstStrokeCanBeTraced() throws IOException {
        // clips long enough to be playing still when the page has come
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        CharacterLessonActivity.start(session.home, 20001, 63001, 63101, 63201);
        CharacterLessonActivity lesson = session.start(CharacterLessonActivity.class, shadowOf(session.home).getNextStartedActivity());
        ModuleSession.waitUntil(() -> ModuleSession.find(lesson, "晨") != null);
        ModuleSession.click(ModuleSession.find(lesson, "晨"));
        ModuleSession.waitUntil(() -> shadowOf(lesson).peekNextStartedActivity() != null);
        CharacterStudyActivity study = session.start(CharacterStudyActivity.class, shadowOf(lesson).getNextStartedActivity());
        // Waiting on writeFragment's popupWindow being set makes sure the study page has finished
        // setting up.
        ModuleSession.waitUntil(() -> study.writeFragment.popupWindow != null);
        // the word is read out as it comes, and 记一记's speak button reads it again
        assertPlaysTheClipOf(63301, study.readFragment.player.player);
        study.rememberFragment.speakIcon.performClick();
        assertPlaysTheClipOf(63301, study.rememberFragment.player.player);

        // 读一读: the whole character is drawn in the view's box
        layOut(study.getWindow().getDecorView());
        DrawFontView read = study.readFragment.drawFont;
        // Only the square at the top left, as wide as the view's smaller side, is scanned.
        int box = Math.min(read.getWidth(), read.getHeight());
        Bitmap picture = Bitmap.createBitmap(read.getWidth(), read.getHeight(), Bitmap.Config.ARGB_8888);
        read.draw(new Canvas(picture));
        int dark = 0;
        for (int y = 0; y < box; y++) {
            for (int x = 0; x < box; x++) {
                int pixel = picture.getPixel(x, y);
                // A pixel counts as dark when it is nearly opaque and low in red and green; blue
                // is not checked.
                if (Color.alpha(pixel) > 200 && Color.red(pixel) < 0x80 && Color.green(pixel) < 0x80) dark++;
            }
        }
        // More than a fiftieth of the square must be dark; a box of 1000 needs over 20,000 dark
        // pixels.
        assertTrue("dark pixels: " + dark, dark > box * box / 50);

        // 写一写 → 跟写: a line along the first stroke is taken, one across the far corner is not
        study.rightButtonLayout.performClick();
        study.writeFragment.followIcon.performClick();
        layOut(study.writeFragment.popupWindow.getContentView());
        DrawFontView write = study.writeFragment.drawView;
        assertEquals("第1画：竖", study.writeFragment.currentStrokeText.getText().toString());
        // Stroke data lies on a grid of 1024 scaled to the view's smaller side. A smaller side of
        // 1080 gives about 1.055 pixels per unit, so [290,111] lands near (306,117).
        float unit = Math.min(write.getWidth(), write.getHeight()) / 1024f;
        // A trace across the far corner must leave the prompt on the first stroke.
        trace(write, unit, JSON.parseArray("[[1000,1000],[1010,950],[1020,900]]"));
        assertEquals("第1画：竖", study.writeFragment.currentStrokeText.getText().toString());
        // 晨's first stroke, the 竖 of 日, runs down from the box's upper left
        trace(write, unit, JSON.parseArray("[[290,111],[314,126],[337,158],[356,245],[383,328]]"));
        assertEquals("第2画：横折", study.writeFragment.currentStrokeText.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone of 1080 by 1920
    public void thePinyinLetterShowsAndItsFirstStrokeCanBeTracedOnItsFollowPopup() {
        // Clips of 500 ms are enough here; only the data source is checked later.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        CharacterLessonActivity.start(session.home, 20001, 63002, 63103, 63203);
        CharacterLessonActivity lesson = session.start(CharacterLessonActivity.class, shadowOf(session.home).getNextStartedActivity());
        ModuleSession.waitUntil(() -> ModuleSession.find(lesson, "a") != null);
        ModuleSession.click(ModuleSession.find(lesson, "a"));
        ModuleSession.waitUntil(() -> shadowOf(lesson).peekNextStartedActivity() != null);
        CharacterPinyinStudyActivity pinyin = session.start(CharacterPinyinStudyActivity.class, shadowOf(lesson).getNextStartedActivity());
        CharacterPinyinStudyFragment study = pinyin.studyFragment;
        ModuleSession.waitUntil(() -> study.popupWindow != null);
        assertEquals("学一学", pinyin.titleText.getText().toString());

        // the study page's letter, then 跟写's, lies whole inside its view
        layOut(pinyin.getWindow().getDecorView());
        // 1.5 data units per dp, times xxhdpi's density of 3, makes 4.5 pixels per unit on the
        // study page.
        assertLetterInside(study.drawViews.get(0), 1.5f * 3);
        study.pageViews.get(0).findViewById(R.id.iv_character_write_follow).performClick();
        assertTrue(study.popupWindow.isShowing());
        layOut(study.popupWindow.getContentView());
        // The 跟写 popup draws larger, at 2.1 times 3, or 6.3 pixels per unit.
        assertLetterInside(study.drawView, 2.1f * 3);

        // a line across the empty upper left corner is not taken; one along the bowl's centre line is
        trace(study.drawView, 2.1f * 3, JSON.parseArray("[[2,2],[8,8],[14,14]]"));
        // The rewrite button stays hidden while no stroke has been taken.
        assertEquals(View.INVISIBLE, study.rewriteButton.getVisibility());
        // The letter's own median data from the store gives the first stroke's centre line to
        // trace.
        String medians = session.server.store.get("cwWords", "lessonWordId", 63304).getString("medianData");
        trace(study.drawView, 2.1f * 3, JSON.parseArray(medians).getJSONArray(0));
        assertEquals(View.VISIBLE, study.rewriteButton.getVisibility());
    }

    /** The letter, in data units of unit pixels, is drawn clear of the view's edges. */
    private static void assertLetterInside(View view, float unit) {
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        int drawn = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                // Transparent pixels are skipped. Every drawn pixel must stay off the bitmap's
                // outer one-pixel border.
                if (Color.alpha(picture.getPixel(x, y)) == 0) continue;
                drawn++;
                assertTrue("drawn at the edge " + x + "," + y, x > 0 && y > 0 && x < picture.getWidth() - 1 && y < picture.getHeight() - 1);
            }
        }
        // the ring and the bar cover about 1,580 square units
        assertTrue("drawn pixels: " + drawn, drawn > 1400 * unit * unit);
    }

    @Test
    public void aPinyinLessonsPageReadsTheLetterOfTheBubbleTapped() throws IOException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        CharacterLessonActivity.start(session.home, 20001, 63002, 63103, 63203);
        CharacterLessonActivity lesson = session.start(CharacterLessonActivity.class, shadowOf(session.home).getNextStartedActivity());
        ModuleSession.waitUntil(() -> ModuleSession.find(lesson, "a") != null);
        lesson.findViewById(R.id.iv_character_lesson_pinyin).performClick();
        ModuleSession.waitUntil(() -> shadowOf(lesson).peekNextStartedActivity() != null);
        CharacterPinyinStudyActivity pinyin = session.start(CharacterPinyinStudyActivity.class, shadowOf(lesson).getNextStartedActivity());
        CharacterPinyinReadFragment read = pinyin.readFragment;
        // the page's bubbles are laid over its picture once the picture has come
        ModuleSession.waitUntil(() -> !read.bubbleViews.isEmpty());
        assertEquals("读一读", pinyin.titleText.getText().toString());

        // The first bubble on the first page is the letter a, lesson word 63304.
        read.bubbleViews.get(0).get(0).performClick();
        assertPlaysTheClipOf(63304, read.player.player);

        // 学一学: the letter's sound button plays it too
        read.getView().findViewById(R.id.ll_character_pinyin_read_2write).performClick();
        CharacterPinyinStudyFragment study = pinyin.studyFragment;
        ModuleSession.waitUntil(() -> !study.pageViews.isEmpty());
        // The sound button is looked up inside the first page view.
        study.pageViews.get(0).findViewById(R.id.linear_sound).performClick();
        assertPlaysTheClipOf(63304, study.soundPlayer.player);
    }

    /** The player's source is the word's clip at the stand-in, and the stand-in serves it. */
    private void assertPlaysTheClipOf(long lessonWordId, MediaPlayer player) throws IOException {
        String clip = session.server.store.get("cwWords", "lessonWordId", lessonWordId).getString("audio");
        // The data source must be exactly the server's URL plus the clip path stored for the word.
        assertEquals(DataSource.toDataSource(session.server.url() + clip), shadowOf(player).getDataSource());
        try (InputStream in = new URL(session.server.url() + clip).openStream()) {
            // The store keys files without the leading "/files/", so "/files/x.mp3" is looked up
            // as "x.mp3".
            assertArrayEquals(session.server.store.file(clip.replaceFirst("^/files/", "")), in.readAllBytes());
        }
    }

    private static void layOut(View root) {
        // Measures at exactly 1080 by 1920 whatever the qualifiers are, then places the root at
        // the origin with that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Draws a finger along the points (in the view's data units of unit pixels) on the view. */
    private static void trace(View view, float unit, JSONArray points) {
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < points.size(); i++) {
            // The first point presses, the last lifts and the ones between move. Two points give
            // press and lift only; one point gives a press that is never lifted.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.size() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            JSONArray p = points.getJSONArray(i);
            // All events share one down time and are spaced 10 ms apart, with each point scaled by
            // unit into pixels.
            MotionEvent event = MotionEvent.obtain(start, start + 10 * i, action, p.getFloatValue(0) * unit, p.getFloatValue(1) * unit, 0);
            view.dispatchTouchEvent(event);
            // Each event goes back to the pool once dispatched, so it must not be used afterwards.
            event.recycle();
        }
    }

    @Test
    public void aCharacterHomeworkOpensItsFirstUnlearnedWord() throws Exception {
        // the homework list's 生字 row hands the homework (50502 of seed_homework_picture_book_character.json, lesson 63201) to HomeworkTransActivity
        android.app.Activity list = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        HomeworkTransActivity.start(list, 20006L, 50502L, 7);
        HomeworkTransActivity trans = session.start(HomeworkTransActivity.class, shadowOf(list).getNextStartedActivity());
        // HomeworkTransActivity routes only after its own request returns, so the test polls for a
        // started screen.
        ModuleSession.waitUntil(() -> shadowOf(trans).peekNextStartedActivity() != null);
        android.content.Intent study = shadowOf(trans).getNextStartedActivity();
        assertEquals(CharacterStudyActivity.class.getName(), study.getComponent().getClassName());
        assertEquals(63301L, study.getLongExtra("lesson_word_id", 0));
        // The study screen must get both the first unlearned word and the homework id.
        assertEquals(50502L, study.getLongExtra("homework_id", 0));
    }

    @Test
    public void aHandedInCharacterHomeworkOpensItsDetailAndCloses() throws Exception {
        // 50502 handed in, as 50202 was
        session.server.store.insert("submissions", null, session.server.store.find("submissions", "homeworkId", 50202L).clone().fluentPut("homeworkId", 50502L));
        Activity list = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        HomeworkTransActivity.start(list, 20006L, 50502L, 7);
        HomeworkTransActivity trans = session.start(HomeworkTransActivity.class, shadowOf(list).getNextStartedActivity());
        ModuleSession.waitUntil(() -> shadowOf(trans).peekNextStartedActivity() != null);
        assertEquals(HomeworkDetailActivity.class.getName(), shadowOf(trans).getNextStartedActivity().getComponent().getClassName());
        // After opening the detail screen, the routing screen must finish itself.
        assertTrue(trans.isFinishing());
    }
}
