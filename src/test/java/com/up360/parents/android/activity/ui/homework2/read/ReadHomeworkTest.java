package com.up360.parents.android.activity.ui.homework2.read;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.config.SystemConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.ActionCallback;
import unnamed.ParentApiClient;
import unnamed.ReadTimeCache;

/**
 * A reading homework not yet done, opened from the homework list (HomeworkListFragment's Intent
 * for type 4, status 0): the text with the pages to read, then the reading screen on page one.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadHomeworkTest {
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

    @Test
    public void homepageShowsTheTextAndStartsReadingOnPageOne() throws Exception {
        // the parent logged in
        com.up360.parents.android.utils.SharedPreferencesUtils prefs = new com.up360.parents.android.utils.SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.putStringValues("userId", "10001");
        prefs.putBooleanValues("isLogin", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePage.class);
        intent.putExtra("homeworkId", 50103L);
        intent.putExtra("studentUserId", 20001L);
        HomePage home = Robolectric.buildActivity(HomePage.class, intent).setup().get();
        waitUntil(() -> home.homework != null);
        // no score yet: the left button starts reading; paragraphs 0 and 2 are the ones to read
        assertEquals("开始朗读", home.leftButtonText.getText().toString());
        assertEquals(3, home.adapter.getCount());
        assertEquals(true, home.adapter.getItem(2).isSelect());
        assertEquals(false, home.adapter.getItem(1).isSelect());

        // the reading times MainActivity loads at start (the cache is kept for the process;
        // each test has a new application)
        ReadTimeCache.store = null;
        new ParentApiClient(home, new ActionCallback() {
        }).getChineseReadingReadTime();
        waitUntil(() -> ReadTimeCache.getChineseReadTime(home) != null);

        home.findViewById(R.id.btn_left).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView content = read.findViewById(R.id.text);
        assertEquals("　　春天来了，池塘里的冰融化了。\n", content.getText().toString());

        // on through the pages unread: the hand-in is refused and the reading stays open
        read.findViewById(R.id.next).performClick();
        read.findViewById(R.id.next).performClick();
        waitUntil(() -> "还有没读的页".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("还有没读的页", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(false, read.isFinishing());
    }

    interface Condition {
        boolean met();
    }

    static void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
