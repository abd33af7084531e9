/*
 * Opens the parents' school article screen with a contentId in its extras, as a favourites row
 * would. The star must send a favourite to the stub server, and the share button must show and
 * hide its platform panel. For an article the server lacks, share must leave the panel hidden.
 * Every test but that last waits for the article title before acting, because that one has no
 * title to wait for.
 */
package com.up360.parents.android.activity.ui.parentschool;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.ModuleSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParentsSchoolDetailTest {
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
    public void anArticleShowsAndItsStarCollectsIt() {
        // as a favourites row opens it
        Bundle bundle = new Bundle();
        // contentId goes in as a long through a Bundle; 70001 is the article whose title is
        // awaited next.
        bundle.putLong("contentId", 70001);
        ParentsSchoolDetailActivity detail = session.start(ParentsSchoolDetailActivity.class, new Intent(session.home, ParentsSchoolDetailActivity.class).putExtras(bundle));
        ModuleSession.waitUntil(() -> "如何培养孩子的阅读习惯".equals(ModuleSession.text(detail, R.id.parents_channel_detail_title_text)));

        detail.findViewById(R.id.title_bar_right_view_left).performClick();
        // The favourite is written in the background, so the test polls the server's favourites
        // table rather than the screen; the row must hold article 70001 and user 10001.
        ModuleSession.waitUntil(() -> !session.server.store.table("favourites").isEmpty());
        assertEquals(70001L, session.server.store.table("favourites").getJSONObject(0).getLongValue("articleId"));
        assertEquals(10001L, session.server.store.table("favourites").getJSONObject(0).getLongValue("userId"));
    }

    @Test
    public void shareShowsThePlatformsAndCancelHidesThem() {
        Bundle bundle = new Bundle();
        bundle.putLong("contentId", 70001);
        ParentsSchoolDetailActivity detail = session.start(ParentsSchoolDetailActivity.class, new Intent(session.home, ParentsSchoolDetailActivity.class).putExtras(bundle));
        ModuleSession.waitUntil(() -> "如何培养孩子的阅读习惯".equals(ModuleSession.text(detail, R.id.parents_channel_detail_title_text)));

        detail.findViewById(R.id.title_bar_right_view).performClick();
        View panel = detail.findViewById(R.id.shareLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The share grid's adapter offers six platforms; adding or removing one fails this count.
        assertEquals(6, ((GridView) panel.findViewById(R.id.share_gridview)).getAdapter().getCount());
        panel.findViewById(R.id.cancel_btn).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void shareOfAnArticleThatFailedToLoadDoesNothing() {
        // an article the server does not have
        Bundle bundle = new Bundle();
        bundle.putLong("contentId", 79999);
        ParentsSchoolDetailActivity detail = session.start(ParentsSchoolDetailActivity.class, new Intent(session.home, ParentsSchoolDetailActivity.class).putExtras(bundle));

        detail.findViewById(R.id.title_bar_right_view).performClick();
        // No wait comes before the click, so the panel is checked while article 79999 has no
        // loaded content to share.
        assertEquals(View.GONE, detail.findViewById(R.id.shareLayout).getVisibility());
    }
}
