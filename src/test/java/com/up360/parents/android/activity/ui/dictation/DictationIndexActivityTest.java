package com.up360.parents.android.activity.ui.dictation;

import static com.up360.parents.android.activity.ui.english.Screens.children;
import static com.up360.parents.android.activity.ui.english.Screens.open;
import static com.up360.parents.android.activity.ui.english.Screens.opener;
import static com.up360.parents.android.activity.ui.english.Screens.texts;
import static com.up360.parents.android.activity.ui.english.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.MaintenanceActivity;
import com.up360.parents.android.activity.ui.english.Screens;
import com.up360.parents.android.bean.UserInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DictationIndexActivityTest {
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
        DictationIndexActivity.start(home, 20001, -1, children(1));
        final DictationIndexActivity index = open(home, DictationIndexActivity.class);
        waitFor(() -> index.indexData != null);

        final ExpandableListView list = index.findViewById(R.id.expandlistview);
        String seen = texts(list);
        assertTrue(seen, texts(index.getWindow().getDecorView()).contains("语文三年级上册"));
        assertTrue(seen, seen.contains("[第一单元][1 大青树下的小学]"));
        assertTrue(seen, seen.contains("[2 花的学校][90分]"));

        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent listen = shadowOf(index).getNextStartedActivity();
        assertEquals(Activity_Listen.class.getName(), listen.getComponent().getClassName());
        assertEquals(40112, listen.getIntExtra("lessonId", 0));

        // listen and write: the lesson's words, as one part of three words
        ActivityController<Activity_Listen> writing = Robolectric.buildActivity(Activity_Listen.class, listen).setup();
        final Activity_Listen write = writing.get();
        waitFor(() -> texts(write.getWindow().getDecorView()).contains("3个"));
        String page = texts(write.getWindow().getDecorView());
        assertTrue(page, page.contains("[2 花的学校]") && page.contains("[听写词语]") && page.contains("[3个]"));
        Screens.settle(); // its words' recordings are fetched
        writing.pause().stop().destroy();
    }

    /** Without a chosen child and with no children to pick from, the screen closes. */
    @Test
    public void noChildrenCloses() throws Exception {
        Activity home = opener();
        DictationIndexActivity.start(home, 0, -1, new ArrayList<UserInfoBean>());
        assertTrue(open(home, DictationIndexActivity.class).isFinishing());
    }

    /** A module whose status is "0" opens the maintenance page instead. */
    @Test
    public void moduleUnderMaintenance() throws Exception {
        server.store.get("modules", "moduleCode", "chinese_dictation").put("status", "0");
        Activity home = opener();
        DictationIndexActivity.start(home, 20001, -1, children(1));
        final DictationIndexActivity index = open(home, DictationIndexActivity.class);
        waitFor(index::isFinishing);
        assertTrue(index.isFinishing());
        assertEquals(MaintenanceActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }
}
