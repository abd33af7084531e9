package com.up360.parents.android.activity.ui.olympics_math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.up360.parents.android.activity.R;

import com.up360.parents.android.activity.ui.ModuleSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OlympicsMathTest {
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
    public void homeListsTheGradesLessonsAndOpensALessonsDetail() {
        HomePage home = session.start(HomePage.class, session.open("olympic_math", 20001));
        // the report comes first (nothing studied, 找规律 next), then the grade's units
        ModuleSession.waitUntil(() -> ModuleSession.find(home, "第一单元 数的规律") != null);

        assertNotNull(ModuleSession.find(home, "还未学习"));
        ExpandableListView lessons = home.findViewById(R.id.list);
        View row = ModuleSession.find(lessons, "找规律");
        int position = lessons.getPositionForView(row);
        lessons.performItemClick(row, position, lessons.getItemIdAtPosition(position));
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailPage.class.getName(), detail.getComponent().getClassName());
        assertEquals(64101L, detail.getLongExtra("lessonId", 0));
    }
}
