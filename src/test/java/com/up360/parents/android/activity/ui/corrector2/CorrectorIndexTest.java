package com.up360.parents.android.activity.ui.corrector2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.SystemConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The error book from the homework tab's entry (Homework3Fragment calls CorrectorIndexActivity.start
 * with the chosen child). 王小明's seed hand-ins leave 5 maths mistakes to correct (3 of the sync
 * homework, 2 of the oral calculation).
 */
@RunWith(RobolectricTestRunner.class)
public class CorrectorIndexTest {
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
    public void mistakesLeftShowOnTheIslandAndMyCorrectionsListsTheirSubjects() throws Exception {
        UserInfoBean child = new UserInfoBean();
        child.setUserId(20001L);
        child.setRealName("王小明");
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        ParentSession.logIn(tab);
        CorrectorIndexActivity.start(tab, child);

        CorrectorIndexActivity index = Robolectric.buildActivity(CorrectorIndexActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();
        ParentSession.waitFor(() -> index.indexBean != null);
        assertEquals("你有5道错题未订正,知识飞行器损坏,被困鲨鱼岛,快去订正吧!", index.tipText.getText().toString());
        assertEquals("未开通", index.vipText.getText().toString());

        // one subject left: the tip opens that subject's list straight away
        index.tipText.performClick();
        Intent list = shadowOf(index).getNextStartedActivity();
        assertEquals(MyWrongQuestionList.class.getName(), list.getComponent().getClassName());

        index.findViewById(R.id.tv_myerror).performClick();
        MyWrongQuestionIndex mine = Robolectric.buildActivity(MyWrongQuestionIndex.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        ParentSession.waitFor(() -> !mine.titles.isEmpty());
        assertEquals("[数学]", mine.titles.toString());

        // the corrections page the island opens once several subjects have mistakes left
        CorrectionWrongQuestionActivity.start(index, 20001L, 3);
        CorrectionWrongQuestionActivity correction = Robolectric.buildActivity(CorrectionWrongQuestionActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        ParentSession.waitFor(() -> correction.mathText.getText().length() > 0);
        assertEquals("5题", correction.mathText.getText().toString());
        assertEquals(android.view.View.GONE, correction.chineseLayout.getVisibility());
        correction.mathLayout.performClick();
        assertEquals("数学未订正错题", shadowOf(correction).getNextStartedActivity().getStringExtra("title"));
    }
}
