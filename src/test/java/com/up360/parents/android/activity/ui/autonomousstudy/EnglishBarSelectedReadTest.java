/*
 * Loads one unit's spoken-English detail through HomeworkPresenterImpl against a StubServer, then
 * hands the resulting HomeworkBean to EnglishBarSelectedReadActivity as an Intent extra. It checks
 * the sentences and score the activity shows, and the Intent its continuous follow-read button
 * starts. setUp starts a fresh server before each test and tearDown stops it. The presenter
 * answers asynchronously, so the test polls with waitFor until the callback has delivered the
 * bean, and only then builds the activity.
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import static com.up360.parents.android.activity.ui.english.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.ui.english.Screens;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The English bar's selected read (nothing opens it): a unit's sentences from the server, and its continuous follow-read. */
@RunWith(RobolectricTestRunner.class)
public class EnglishBarSelectedReadTest {
    /**
     * A new server per test, created in setUp and stopped in tearDown, so data one test writes
     * never reaches another.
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

    @Test
    public void showsTheUnitsSentencesAndOpensTheirFollowRead() throws Exception {
        // unit 1's read page, as the unit home loads it (王小明 read its sentence for 85)
        final HomeworkBean[] unit = new HomeworkBean[1];
        // The callback fills a one-element array because an anonymous class can only capture
        // effectively final locals. The array gives the test a slot it can read once the presenter
        // answers.
        new HomeworkPresenterImpl(Screens.opener(), new IHomeworkView() {
            @Override
            public void setHomeworkSpokenDetail(HomeworkBean homework) {
                unit[0] = homework;
            }
        }).getHomeworkSpokenEnglishDetail(1, 20001L, null, 6011L, null, 1);
        // The presenter's reply arrives asynchronously, so the activity must not be built until
        // the array slot is non-null; otherwise the extra below would be null.
        waitFor(() -> unit[0] != null);

        // These extras are the ones the test supplies. The follow-read assertions at the end
        // expect type "2", app type "1" and student id 20001 to come through unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnglishBarSelectedReadActivity.class);
        intent.putExtra("homeworkSpokenEnglishBean", unit[0]);
        intent.putExtra("type", "2");
        intent.putExtra("studentUserId", 20001L);
        intent.putExtra("operationType", "com.up360.parents.android.activity.ui.fragment.HomeworkFragment");
        intent.putExtra("bundle_key_app_type", "1");
        // setup() runs the activity through create, start and resume, so its list is populated
        // before the views are read.
        EnglishBarSelectedReadActivity read = Robolectric.buildActivity(EnglishBarSelectedReadActivity.class, intent).setup().get();

        String shown = Screens.texts(read.getWindow().getDecorView());
        // The whole flattened text is the assertion message, so a failure shows exactly what the
        // screen held.
        assertTrue(shown, shown.contains("读句子") && shown.contains("共 1 句") && shown.contains("[得分 85"));
        String rows = Screens.rows((ListView) read.findViewById(R.id.homework_selected_read_listview));
        assertTrue(rows, rows.contains("Hello, I'm Mike.") && rows.contains("你好，我是迈克。") && rows.contains("85"));

        read.findViewById(R.id.homework_selected_read_bottom_btn).performClick(); // 连续跟读
        // getNextStartedActivity removes the Intent from the shadow's queue, so it can be read
        // only once.
        Intent next = shadowOf(read).getNextStartedActivity();
        assertEquals(EnglishBarFollowReadSentenceList.class.getName(), next.getComponent().getClassName());
        Bundle extras = next.getExtras();
        assertEquals("2", extras.getString("type"));
        assertEquals("1", extras.getString("bundle_key_app_type"));
        assertEquals(20001L, extras.getLong("studentUserId"));
        // assertSame needs the very object the presenter produced, not merely an equal one.
        assertSame(unit[0], extras.getSerializable("homeworkBean"));
    }
}
