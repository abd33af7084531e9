/*
 * Exercises the dictation module end to end under Robolectric: the book index, listen-and-write,
 * the result page, the error-question pages and book selection, all against the stub server
 * Screens.server() returns. Screens helpers drive it: opener() gives a launching activity, open()
 * builds the activity whose Intent was last started from a given one, waitFor() polls until loaded
 * data arrives, and texts() flattens a view tree's texts into bracketed groups used in assertions.
 * Tests read and write the server's store directly, either to seed data such as a maintenance
 * status or a picture, or to check what a screen handed in. The index() helper loads the standard
 * index that the later tests start from, and tests holding an ActivityController tear the
 * listening screen down at their end.
 */
package com.up360.parents.android.activity.ui.dictation;

import static com.up360.parents.android.activity.ui.english.Screens.children;
import static com.up360.parents.android.activity.ui.english.Screens.open;
import static com.up360.parents.android.activity.ui.english.Screens.opener;
import static com.up360.parents.android.activity.ui.english.Screens.texts;
import static com.up360.parents.android.activity.ui.english.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.MaintenanceActivity;
import com.up360.parents.android.activity.ui.english.Screens;
import com.up360.parents.android.bean.Bean_Dictation;
import com.up360.parents.android.bean.UserInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DictationIndexActivityTest {
    /**
     * Built per test by Screens.server() and stopped in tearDown.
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

    /** The child's grade-3 book opens on its first unit; a lesson opens listen-and-write with its words. */
    @Test
    public void bookUnitsAndLessonOpenListening() throws Exception {
        Activity home = opener();
        // The chosen child's id with a one-child list; with a child given, the index loads
        // straight away, while 0 means none is chosen, as the next two tests use.
        DictationIndexActivity.start(home, 20001, -1, children(1));
        final DictationIndexActivity index = open(home, DictationIndexActivity.class);
        waitFor(() -> index.indexData != null);

        final ExpandableListView list = index.findViewById(R.id.expandlistview);
        // The list's texts serve as the failure message so a failed assertion shows what was on
        // screen.
        String seen = texts(list);
        assertTrue(seen, texts(index.getWindow().getDecorView()).contains("语文三年级上册"));
        assertTrue(seen, seen.contains("[第一单元][1 大青树下的小学]"));
        assertTrue(seen, seen.contains("[2 花的学校][90分]"));

        // Position 0 is the unit header, 1 the first lesson and 2 the second lesson, whose id is
        // 40112.
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent listen = shadowOf(index).getNextStartedActivity();
        assertEquals(Activity_Listen.class.getName(), listen.getComponent().getClassName());
        assertEquals(40112, listen.getIntExtra("lessonId", 0));

        // listen and write: the lesson's words, as one part of three words
        ActivityController<Activity_Listen> writing = Robolectric.buildActivity(Activity_Listen.class, listen).setup();
        final Activity_Listen write = writing.get();
        // The word count appears only after the lesson's words have loaded.
        waitFor(() -> texts(write.getWindow().getDecorView()).contains("3个"));
        String page = texts(write.getWindow().getDecorView());
        assertTrue(page, page.contains("[2 花的学校]") && page.contains("[听写词语]") && page.contains("[3个]"));
        Screens.settle(); // its words' recordings are fetched
        // Tearing the screen down releases what listen-and-write holds, such as the wake lock
        // checked in a later test.
        writing.pause().stop().destroy();
    }

    /** Without a chosen child and with no children to pick from, the screen closes. */
    @Test
    public void noChildrenCloses() throws Exception {
        Activity home = opener();
        DictationIndexActivity.start(home, 0, -1, new ArrayList<UserInfoBean>());
        // With child id 0 and an empty list there is nobody to pick, so the index is already
        // finishing when built.
        assertTrue(open(home, DictationIndexActivity.class).isFinishing());
    }

    /** Without a chosen child and with several, nothing loads until the parent picks one; the picked child's grade gives the book. */
    @Test
    public void severalChildrenPickOne() throws Exception {
        Activity home = opener();
        DictationIndexActivity.start(home, 0, -1, children(2));
        final DictationIndexActivity index = open(home, DictationIndexActivity.class);
        waitFor(() -> index.childPopup.isShowing());
        // After settling, the index has still loaded nothing and the popup offers no close button,
        // so the parent has to pick a child.
        Screens.settle();
        assertTrue(index.indexData == null && index.childPopup.close.getVisibility() != android.view.View.VISIBLE);
        shadowOf(index.childPopup.mListView).performItemClick(1); // 王小红, grade 1
        waitFor(() -> index.indexData != null);
        // The book follows the picked child's grade, not the first child's grade 3.
        assertEquals("语文一年级上册", index.bookNameText.getText().toString());
    }

    /** A module whose status is "0" opens the maintenance page instead. */
    @Test
    public void moduleUnderMaintenance() throws Exception {
        // The module record's status is changed in the store before the index opens and reads it.
        server.store.get("modules", "moduleCode", "chinese_dictation").put("status", "0");
        Activity home = opener();
        DictationIndexActivity.start(home, 20001, -1, children(1));
        final DictationIndexActivity index = open(home, DictationIndexActivity.class);
        // The index finishes after reading the status, so the wait ends on isFinishing.
        waitFor(index::isFinishing);
        assertTrue(index.isFinishing());
        assertEquals(MaintenanceActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    /** The index as the module opens it for 王小明, its grade-3 book loaded. */
    static DictationIndexActivity index() throws InterruptedException {
        Activity home = opener();
        DictationIndexActivity.start(home, 20001, -1, children(1));
        final DictationIndexActivity index = open(home, DictationIndexActivity.class);
        waitFor(() -> index.indexData != null);
        return index;
    }

    /** A written lesson's answers: the parent marks a word wrong, and leaving hands the check in as the lesson's score. */
    @Test
    public void resultMarksAWordWrongAndHandsInTheScore() throws Exception {
        DictationIndexActivity index = index();
        ExpandableListView list = index.findViewById(R.id.expandlistview);
        // Lesson 40112 has already been written and checked, so the answer button leads to its
        // result with score 90.
        list.performItemClick(list.getChildAt(2), 2, 0);
        ActivityController<Activity_Listen> writing = Robolectric.buildActivity(Activity_Listen.class, shadowOf(index).getNextStartedActivity()).setup();
        final Activity_Listen write = writing.get();
        // the answer button gets its word once the written lesson has arrived
        waitFor(() -> "查看答案".equals(((android.widget.TextView) write.findViewById(R.id.text_show_answer)).getText().toString()));
        write.findViewById(R.id.text_show_answer).performClick();
        // open() here builds the result page from the Intent the listening screen fired.
        final Activity_DictationResult result = open(write, Activity_DictationResult.class);
        assertEquals("90", result.scoreText.getText().toString());

        // 湿润 was written wrong too: two of three words wrong
        RecyclerView.ViewHolder row = result.adapter.onCreateViewHolder(result.recyclerView, result.adapter.getItemViewType(2));
        // Bound by hand at position 2, the row holding the word to mark.
        result.adapter.onBindViewHolder(row, 2);
        assertTrue(texts(row.itemView), texts(row.itemView).contains("湿润"));
        row.itemView.findViewById(R.id.img_check).performClick();
        // With two of three words wrong only one is right, and one third of 100 shows as 33.
        assertEquals("33", result.scoreText.getText().toString());
        // Going back is what hands the check in; the store then holds the new score and both wrong
        // words.
        result.backButton.performClick();
        waitFor(result::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        assertEquals("33", server.store.find("dictationResults", "lessonId", 40112).getString("score"));
        // The earlier wrong word stays in the errors list next to the one just marked.
        assertEquals("[\"湿润\",\"口袋\"]", server.store.find("dictationResults", "lessonId", 40112).getString("errors"));
        writing.pause().stop().destroy();
    }

    /** A checked lesson whose word carries a picture: once fetched, the picture is drawn at its own size, not times the screen's width. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    public void resultDrawsAWordsPictureAtItsSize() throws Exception {
        // A 30 by 20 PNG is encoded with native graphics and saved in the store, where the word's
        // img item points to it.
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.store.saveFile("koudai.png", png.toByteArray());
        // The content field is itself a JSON string holding the word's text item and its picture
        // item.
        String content = "{\"content\":{\"items\":[{\"type\":\"txt\",\"value\":\"口袋\"},{\"type\":\"img\",\"value\":\"/files/koudai.png\"}]}}";
        JSONObject question = new JSONObject();
        question.put("questionId", 4011202);
        question.put("questionType", 4);
        question.put("studentResult", 1);
        question.put("content", content);
        JSONObject words = new JSONObject();
        words.put("title", "听写词语");
        words.put("questions", new JSONArray(Collections.singletonList(question)));
        // The lesson is built in the shape Bean_Dictation maps from, fastjson's toJavaObject
        // converting it; the picture path is relative and the server's address goes in as domain.
        JSONObject lesson = new JSONObject();
        lesson.put("domain", server.url());
        lesson.put("imageLine", "/files/line.png");
        lesson.put("lessonId", 40112);
        lesson.put("studentStatus", 1);
        lesson.put("contents", new JSONArray(Collections.singletonList(words)));

        Activity home = opener();
        Activity_DictationResult.start(home, lesson.toJavaObject(Bean_Dictation.class), 20001);
        final Activity_DictationResult result = open(home, Activity_DictationResult.class);
        // Position 1 is the only word row; binding it starts the picture fetch.
        RecyclerView.ViewHolder row = result.adapter.onCreateViewHolder(result.recyclerView, result.adapter.getItemViewType(1));
        result.adapter.onBindViewHolder(row, 1);
        final TextView title = row.itemView.findViewById(R.id.text_title);
        // the picture is fetched, then the word is drawn again with it
        waitFor(() -> picture(title) instanceof BitmapDrawable);
        Drawable drawn = picture(title);
        assertTrue(title.getText().toString(), drawn instanceof BitmapDrawable);
        // At xhdpi the density scale is 2, so the bounds must be twice the intrinsic size rather
        // than a size taken from the screen's width.
        assertEquals(drawn.getIntrinsicWidth() * 2 + "x" + drawn.getIntrinsicHeight() * 2,
                drawn.getBounds().width() + "x" + drawn.getBounds().height());
        Screens.settle();
    }

    private static Drawable picture(TextView text) {
        // Only the first ImageSpan is read; before the fetch the text has none and null is
        // returned, which keeps the wait polling.
        ImageSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ImageSpan.class);
        return spans.length == 0 ? null : spans[0].getDrawable();
    }

    /** Listen and write: a lesson not written yet loads its recordings, reads its words through and hands the finish in. */
    @Test
    public void listenAndWriteALessonThrough() throws Exception {
        // Every media source reports a length of 1000 ms and no preparation delay, so each
        // recording plays to its end on looper time.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        DictationIndexActivity index = index();
        ExpandableListView list = index.findViewById(R.id.expandlistview);
        list.performItemClick(list.getChildAt(1), 1, 0); // 1 大青树下的小学
        ActivityController<Activity_Listen> writing = Robolectric.buildActivity(Activity_Listen.class, shadowOf(index).getNextStartedActivity()).setup();
        final Activity_Listen write = writing.get();
        // Lesson 40111 has four words.
        waitFor(() -> texts(write.getWindow().getDecorView()).contains("[4个]"));
        write.findViewById(R.id.img_pre).performClick();
        // Pressing previous on the first word only shows a toast.
        assertEquals("当前已是第一个", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        write.findViewById(R.id.img_play).performClick(); // the first press loads the recordings (on mobile data, after asking)
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The mobile-data question may not appear, so its negative button is pressed only when the
        // dialog is showing.
        if (ask != null && ask.isShowing()) ask.findViewById(R.id.negativeButton).performClick();
        final android.widget.PopupWindow download = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The download popup's button starts fetching the recordings; the wait lasts until the
        // popup closes.
        download.getContentView().findViewById(R.id.btn).performClick();
        waitFor(() -> !download.isShowing());
        write.findViewById(R.id.img_play).performClick();
        final View over = write.findViewById(R.id.rela_listen_over);
        // Bounded at 150 one-second steps; the short real sleep gives background threads time
        // between looper steps.
        for (int i = 0; i < 150 && over.getVisibility() != View.VISIBLE; i++) { // each word read twice, the next 20 s on
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, over.getVisibility());
        // Nothing was marked wrong, so the finish hands in 100 for lesson 40111.
        assertEquals("100", server.store.find("dictationResults", "lessonId", 40111).getString("score"));
        writing.pause().stop().destroy();
    }

    /** Listen and write keeps the screen on only while it is in front. */
    @Test
    public void listeningKeepsTheScreenOnOnlyInFront() throws Exception {
        DictationIndexActivity index = index();
        ExpandableListView list = index.findViewById(R.id.expandlistview);
        list.performItemClick(list.getChildAt(1), 1, 0);
        ActivityController<Activity_Listen> writing = Robolectric.buildActivity(Activity_Listen.class, shadowOf(index).getNextStartedActivity()).setup();
        // The latest wake lock is the one listen-and-write took during setup.
        android.os.PowerManager.WakeLock screenOn = org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock();
        assertTrue(screenOn.isHeld());
        // Pausing must release it, and resuming must take it again.
        writing.pause();
        assertFalse(screenOn.isHeld());
        writing.resume();
        assertTrue(screenOn.isHeld());
        Screens.settle();
        writing.pause().stop().destroy();
    }

    /** My error questions: the book's units with the words written wrong; a unit lists its words, dictates them again and deletes them. */
    @Test
    public void myErrorQuestions() throws Exception {
        DictationIndexActivity index = index();
        index.findViewById(R.id.linear_myerrorquestion).performClick();
        final Activity_MyErrorQuestion1 units = open(index, Activity_MyErrorQuestion1.class);
        waitFor(() -> units.questionBean != null);
        // Both units and their wrong counts are joined into one string so a failure shows all four
        // values.
        assertEquals("第一单元 1, 第二单元 0", units.questionBean.getUnits().get(0).getUnitName() + " " + units.questionBean.getUnits().get(0).getWrongCount()
                + ", " + units.questionBean.getUnits().get(1).getUnitName() + " " + units.questionBean.getUnits().get(1).getWrongCount());
        // The unit adapter's listener is called directly for the first unit instead of clicking a
        // laid-out row.
        units.unitAdapter.listener.onItemClick(0);
        final Activity_MyErrorQuestion2 words = open(units, Activity_MyErrorQuestion2.class);
        waitFor(() -> words.dictation != null);
        assertEquals("2 花的学校", words.dictation.getContents().get(0).getTitle());
        assertTrue(words.dictation.getContents().get(0).getQuestions().get(0).getContent().contains("口袋"));
        words.bottomButton.performClick();
        // Dictating again starts listen-and-write marked as coming from the error questions.
        assertEquals(Activity_Listen.StartSource.FROM_DICTATION_ERROR, shadowOf(words).getNextStartedActivity().getSerializableExtra("start_from"));

        // After editText is clicked, the bottom button deletes the checked words instead of
        // dictating.
        words.editText.performClick();
        RecyclerView.ViewHolder row = words.adapter.onCreateViewHolder(words.recyclerView, words.adapter.getItemViewType(1));
        words.adapter.onBindViewHolder(row, 1);
        assertTrue(texts(row.itemView), texts(row.itemView).contains("口袋"));
        row.itemView.findViewById(R.id.img_check).performClick();
        words.bottomButton.performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick(); // 删除
        waitFor(() -> "暂无听写部分的相关错题".equals(words.emptyView.getContent().getText().toString())); // no words written wrong left
        // Deleting the last wrong word empties the lesson's errors list in the store.
        assertTrue(server.store.find("dictationResults", "lessonId", 40112).getJSONArray("errors").isEmpty());
        // Both visibilities go into one string so a failure shows the two together.
        assertEquals(View.VISIBLE + " " + View.GONE, words.emptyView.getVisibility() + " " + words.myErrorQuestionLayout.getVisibility());
        Screens.settle();
    }

    /** Select book opens on the child's grade; a book of another grade becomes the index's book. */
    @Test
    public void selectBookOfAnotherGrade() throws Exception {
        final DictationIndexActivity index = index();
        index.findViewById(R.id.text_change_grade).performClick();
        // peek leaves the Intent queued so open() can still take it, and receiveResult below can
        // be matched to it.
        Intent asked = shadowOf(index).peekNextStartedActivity();
        final Activity_SelectBook select = open(index, Activity_SelectBook.class);
        // Three grades are listed once loaded; the grid starts on the child's grade-3 book.
        waitFor(() -> select.gradeAdapter.getCount() == 3);
        assertEquals("[语文三年级上册-三年级(上)]\n", Screens.rows(select.bookGrid));
        shadowOf(select.gradeList).performItemClick(0); // grade 1
        assertEquals("[语文一年级上册-一年级(上)]\n", Screens.rows(select.bookGrid));
        // Picking a book finishes the selection with a result Intent.
        shadowOf(select.bookGrid).performItemClick(0);
        assertTrue(select.isFinishing());

        // receiveResult passes the selection's result to the index as if it had returned from that
        // request.
        shadowOf(index).receiveResult(asked, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // The index reloads with the grade-1 book's units, whose first lesson contains "识字一".
        waitFor(() -> texts(index.findViewById(R.id.expandlistview)).contains("识字一"));
        assertTrue(texts(index.getWindow().getDecorView()).contains("语文一年级上册"));
    }
}
