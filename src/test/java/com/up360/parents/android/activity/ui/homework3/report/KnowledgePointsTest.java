/*
 * Follows the maths term report into its knowledge points: AllKnowledgeActivity lists them by unit
 * with their accuracy, and a click opens KnowledgeDetailActivity with that point's wrong questions
 * or, for a point without mistakes, a separate layout. The question picture is written into the
 * image cache before the detail opens, and its pixel colour shows that the screen displays the
 * cached file. Waiting goes through ReportIndexTest's waitUntil.
 */
package com.up360.parents.android.activity.ui.homework3.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.config.SystemConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;
import unnamed.AppConfig;
import unnamed.HashUtils;

/**
 * All knowledge points of the maths term report (StudyReport4TermFragment calls
 * AllKnowledgeActivity.start), by unit, then one point's wrong questions with the question picture
 * kept in the cache, and a point without mistakes.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgePointsTest {
    /**
     * Restarted for each test, with its address written into the static
     * SystemConstants.SERVER_ADDR.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Native graphics keep real pixel data in bitmaps, which the getPixel check below needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded as the program's start (AppStart) decodes them
    public void pointsByUnitWithAccuracyOpenTheirWrongQuestions() throws Exception {
        // A plain activity stands in as the starting screen; start only records an Intent on it.
        Activity term = Robolectric.buildActivity(Activity.class).setup().get();
        AllKnowledgeActivity.start(term, "2", 20001L, 62001L, -1);
        AllKnowledgeActivity all = Robolectric.buildActivity(AllKnowledgeActivity.class,
                shadowOf(term).getNextStartedActivity()).setup().get();
        waitUntil(() -> all.adapter.getItemCount() > 0);
        all.knowledgeRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        // A layout pass gives the unit list its children; the nested points list is laid out along
        // with its row.
        all.knowledgeRecyclerView.layout(0, 0, 1080, 6000);
        View unit = all.knowledgeRecyclerView.getChildAt(0);
        assertEquals("第三单元 分数", ((TextView) unit.findViewById(R.id.tv_all_knowledge_unit)).getText().toString());
        RecyclerView points = unit.findViewById(R.id.rv_all_knowledge_detail);
        View addition = points.getChildAt(0);
        assertEquals("分数加法", ((TextView) addition.findViewById(R.id.tv_all_knowledge_name)).getText().toString());
        // 2 of 12 wrong
        assertEquals("83%", ((TextView) addition.findViewById(R.id.tv_all_knowledge_rate)).getText().toString());

        // the first question's pictures were fetched before, so they are on file in the cache
        cachePicture("http://img.stand-in/k8201n.png", 0xff3366cc);
        // Both pictures of the first question are cached before the detail screen is built, so it
        // finds them when it loads.
        cachePicture("http://img.stand-in/k8201.png", 0xffcc3333);
        addition.performClick();
        KnowledgeDetailActivity detail = Robolectric.buildActivity(KnowledgeDetailActivity.class,
                shadowOf(all).getNextStartedActivity()).setup().get();
        assertEquals("该知识点已练12题，错2题", detail.noteOne.getText().toString());
        waitUntil(() -> !detail.questions.isEmpty());
        assertEquals(2, detail.questions.size());
        detail.questionList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        detail.questionList.layout(0, 0, 1080, 6000);
        View first = detail.questionList.getChildAt(0);
        assertEquals("填空题", ((TextView) first.findViewById(R.id.question_type)).getText().toString());
        ImageView picture = first.findViewById(R.id.question);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // The pixel has the colour written for the first cached picture, which shows the image was
        // read from the cache file.
        assertEquals(0xff3366cc, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(5, 5));
        first.findViewById(R.id.show_answer).performClick();
        assertEquals(View.VISIBLE, detail.answerLayout.getVisibility());

        // The second point has no mistakes, so its detail screen shows wonderfulLayout instead of
        // a question list.
        points.getChildAt(1).performClick();
        KnowledgeDetailActivity none = Robolectric.buildActivity(KnowledgeDetailActivity.class,
                shadowOf(all).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, none.wonderfulLayout.getVisibility());
    }

    /**
     * Writes a 60 × 40 picture filled with one colour as a PNG under the cache directory, named
     * from HashUtils.md5 of the url, so a later lookup by that url finds it. The path is a plain
     * concatenation of cacheDir and the hash, and mkdirs creates any missing parent directories
     * first.
     */
    private static void cachePicture(String url, int color) throws Exception {
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        File file = new File(AppConfig.cacheDir + HashUtils.md5(url) + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Delegates to ReportIndexTest, so its timeout and failure behaviour apply here as well.
     */
    static void waitUntil(ReportIndexTest.Condition condition) throws InterruptedException {
        ReportIndexTest.waitUntil(condition);
    }
}
