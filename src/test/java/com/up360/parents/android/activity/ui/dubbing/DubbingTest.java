/*
 * Robolectric tests of the dubbing index and the screens it leads to: units and stages, the award
 * box, the rank tab, the show list, and the child's follows. Each test opens a home activity,
 * starts one screen, and waits for the fields the stub server's replies fill in. Screen text is
 * compared through Screens.texts, which gives each text in brackets, as in "[302班]".
 */
package com.up360.parents.android.activity.ui.dubbing;

import static com.up360.parents.android.activity.ui.english.Screens.children;
import static com.up360.parents.android.activity.ui.english.Screens.open;
import static com.up360.parents.android.activity.ui.english.Screens.opener;
import static com.up360.parents.android.activity.ui.english.Screens.texts;
import static com.up360.parents.android.activity.ui.english.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.english.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DubbingTest {
    /**
     * A new stub server for each test, stopped in tearDown.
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

    /** The index lists the grade's units with clips dubbed; a unit opens its stages, and stage 1 on its map opens its dialog. */
    @Test
    public void indexUnitsOpenStages() throws Exception {
        // Only this test goes on to a stage map, and only this test grants the recording
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity home = opener();
        // The index opens for the first of the children that children(1) returns.
        DubbingIndexActivity.start(home, children(1).get(0));
        final DubbingIndexActivity index = open(home, DubbingIndexActivity.class);
        final RecyclerView units = index.findViewById(R.id.recyclerview);
        // Both adapter count and child count must be 2, because the texts are read from laid-out
        // rows.
        waitFor(() -> units.getAdapter() != null && units.getAdapter().getItemCount() == 2 && units.getChildCount() == 2);

        String seen = texts(units);
        assertTrue(seen, seen.contains("[Unit 1 Hello!]") && seen.contains("[0/2]"));
        // The second unit shows 通关 where the first shows its count, 0/2.
        assertTrue(seen, seen.contains("[Unit 2 Colours]") && seen.contains("[通关]"));

        // Tapping the first unit's image opens the stage map for unit "501".
        units.getChildAt(0).findViewById(R.id.img).performClick();
        final UnitStageActivity stages = open(index, UnitStageActivity.class);
        assertEquals("501", stages.getIntent().getStringExtra("unitId"));
        // stage 1, found on the laid-out map and tapped where the screen shows it, opens its dialog
        StageMap.tapStage(stages, 0, "开始闯关");
    }

    /** A child with a dub opens the index's box once: its points show, and the reloaded index shows the box open. */
    @Test
    public void indexBoxOpensOnceAfterADub() throws Exception {
        Activity home = opener();
        DubbingIndexActivity.start(home, children(1).get(0));
        final DubbingFragment dubbing = open(home, DubbingIndexActivity.class).dubbingFragment;
        // The box is tapped only once awardType is "2"; after the popup closes, the reload turns
        // it to "3".
        waitFor(() -> dubbing.indexData != null && "2".equals(dubbing.indexData.getAwardType()));

        dubbing.boxImage.performClick();
        // popPointText stays null until the popup is built, hence the null check inside the wait.
        waitFor(() -> dubbing.popPointText != null && "积分+10".equals(dubbing.popPointText.getText().toString()));
        assertEquals("积分+10", dubbing.popPointText.getText().toString());
        waitFor(() -> "3".equals(dubbing.indexData.getAwardType())); // reloaded once the popup closes
        assertEquals("3", dubbing.indexData.getAwardType());
    }

    /** The rank tab lists this month's children by their dubbing scores, each with school and class, the child's own line on top. */
    @Test
    public void rankTabListsChildrenByScore() throws Exception {
        Activity home = opener();
        DubbingIndexActivity.start(home, children(1).get(0));
        final DubbingIndexActivity index = open(home, DubbingIndexActivity.class);
        index.findViewById(R.id.linear_rank).performClick();
        waitFor(() -> index.rankFragment != null && index.rankFragment.rankInfo != null);
        // Settled before reading, so the rows bound after rankInfo arrived are included in the
        // texts.
        Screens.settle();
        String seen = texts(index.rankFragment.getView());
        assertTrue(seen, seen.contains("[排名：1]") && seen.contains("[得分：88]") && seen.contains("[王小明]") && seen.contains("[实验小学302班]"));
    }

    /** The show lists the children's dubbed clips, best scored first. */
    @Test
    public void showListsDubbedClips() throws Exception {
        Activity home = opener();
        DubbingShowActivity.start(home, 20001);
        final DubbingShowActivity show = open(home, DubbingShowActivity.class);
        // The first fragment is the one whose list is expected to hold a single clip.
        final DubbingShowFragment excellent = (DubbingShowFragment) show.fragments.get(0);
        waitFor(() -> excellent.adapter != null && excellent.adapter.getItemCount() == 1);
        // the row as the list binds it (the pager is not laid out on this screen size)
        RecyclerView.Adapter rows = excellent.adapter;
        RecyclerView.ViewHolder row = rows.onCreateViewHolder(excellent.recyclerView, rows.getItemViewType(0));
        // Binding position 0 into a holder made by hand gives the row's texts without a laid-out
        // pager.
        rows.onBindViewHolder(row, 0);
        String seen = texts(row.itemView);
        assertTrue(seen, seen.contains("[王小明]") && seen.contains("[Colours]") && seen.contains("[88分]"));
    }

    /** My page counts the child's follows and fans; my focus lists the children it follows, without a follow button. */
    @Test
    public void myFocusListsTheFollowedChildren() throws Exception {
        Activity home = opener();
        DubbingIndexActivity.start(home, children(1).get(0));
        final DubbingIndexActivity index = open(home, DubbingIndexActivity.class);
        index.findViewById(R.id.linear_mine).performClick();
        // tv_ff2 is null until the mine fragment's view exists, and its text is "1" once the
        // counts arrive.
        waitFor(() -> index.mineFragment != null && index.mineFragment.tv_ff2 != null && "1".equals(index.mineFragment.tv_ff2.getText().toString()));
        assertEquals("1", index.mineFragment.tv_ff1.getText().toString());

        index.mineFragment.getView().findViewById(R.id.linear_myfocus).performClick();
        final MyfocusActivity focus = open(index, MyfocusActivity.class);
        assertEquals("我的关注", focus.titleText.getText().toString());
        waitFor(() -> focus.adapter.getItemCount() == 1);
        // View type 0 is asked for directly, since the list's rows are not laid out here.
        MyfocusActivity.FanListAdapter.FanViewHolder row = focus.adapter.onCreateViewHolder(focus.recyclerView, 0);
        focus.adapter.onBindViewHolder(row, 0);
        // An exact match: a follow button's label would add a bracketed text and fail it.
        assertEquals("[李乐乐][作品：0][302班]", texts(row.itemView));

        row.itemView.performClick(); // the child's dubbing page
        final DubbingPersonInfoActivity person = open(focus, DubbingPersonInfoActivity.class);
        waitFor(() -> person.studentInfo != null);
        // The three texts are joined with spaces, so the name, the fan count and the follow count
        // are checked in one comparison.
        assertEquals("李乐乐 粉丝 1 关注 1", person.nameText.getText() + " " + person.fansText.getText() + " " + person.focusText.getText());
    }
}
