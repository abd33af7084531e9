/*
 * Fetches unfinished homework through HomeworkPresenterImpl against a local StubServer. setUp
 * points the static SERVER_ADDR at the server and stores userId 10001 as the session. The test
 * asks for 20001's open homework and pumps the main looper until setHomeworkUnfinish is called. It
 * then checks that exactly one list arrived and that its first entry is homework 50001 with the
 * expected name.
 */
package com.up360.parents.android.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.StubServer;

/**
 * A child's homework to do, through HomeworkPresenterImpl against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkPresenterTest {
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the session of a logged-in parent, as login leaves it
        new SharedPreferencesUtils(activity).putStringValues("userId", "10001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeworkToDoReachesTheView() throws Exception {
        // A list of the lists received, so a second call to setHomeworkUnfinish shows as size 2
        // and fails the size check.
        final ArrayList<ArrayList<HomeworkBean>> shown = new ArrayList<ArrayList<HomeworkBean>>();
        new HomeworkPresenterImpl(activity, new IHomeworkView() {
            @Override
            public void setHomeworkUnfinish(ArrayList<HomeworkBean> arrayList) {
                shown.add(arrayList);
            }
        }).getHomeworkListOfUnfinish(20001);

        // Polls for up to 10 seconds, idling the main looper every 10 ms so results posted to it
        // are delivered. On timeout shown is empty and the size check fails with 0.
        long end = System.currentTimeMillis() + 10000;
        while (shown.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(1, shown.size());
        // Checked before get(0), so a null list fails here rather than as a NullPointerException.
        assertNotNull(shown.get(0));
        // the seed's open homework of the child's class
        assertEquals(50001L, shown.get(0).get(0).getHomeworkId());
        assertEquals("背诵古诗《静夜思》", shown.get(0).get(0).getHomeworkName());
    }
}
