/*
 * Drives the error-book screens under Robolectric against a local stub server, from the index
 * through the subject tabs, a subject's page, the uncorrected list and the corrections page. Every
 * test gets a fresh StubServer in setUp, whose address is written into SystemConstants.SERVER_ADDR
 * so the activities' requests reach it, and loses it in tearDown. Screens open the way the app
 * opens them: a start method fires an Intent from a plain launcher activity, the test takes that
 * Intent with getNextStartedActivity and builds the target from it, then waits with
 * ParentSession.waitFor until asynchronously loaded data is set. Two helpers at the end find a
 * shown dialog by its text and force a RecyclerView through layout so its view holders exist.
 */
package com.up360.parents.android.activity.ui.corrector2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.SystemConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import stubserver.StubServer;
import unnamed.FrameAnimator;

/**
 * The error book from the homework tab's entry (Homework3Fragment calls CorrectorIndexActivity.start
 * with the chosen child). 王小明's seed hand-ins leave 5 maths mistakes to correct (3 of the sync
 * homework, 2 of the oral calculation).
 */
@RunWith(RobolectricTestRunner.class)
public class CorrectorIndexTest {
    /**
     * The current test's server; a new one is started before each test and stopped after it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // SERVER_ADDR is static, so it has to be set before any activity builds a request; doing
        // it in setUp covers every test.
        SystemConstants.SERVER_ADDR = server.url();
    }

    @After
    public void tearDown() {
        // Stopping here frees the server before the next test's setUp starts its own.
        server.stop();
    }

    @Test
    public void mistakesLeftShowOnTheIslandAndMyCorrectionsListsTheirSubjects() throws Exception {
        // The id selects the seed child whose hand-ins give the mistake counts asserted below.
        UserInfoBean child = new UserInfoBean();
        child.setUserId(20001L);
        child.setRealName("王小明");
        // Robolectric records Intents started from this activity's shadow instead of running them,
        // so the next screen is built by hand from the recorded Intent.
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        // Logged in before the index starts, so the session exists when the index loads.
        ParentSession.logIn(tab);
        CorrectorIndexActivity.start(tab, child);

        // getNextStartedActivity pops the Intent start() fired, so the index receives the child
        // extras as the app passes them.
        CorrectorIndexActivity index = Robolectric.buildActivity(CorrectorIndexActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();
        // Loading is asynchronous; the texts asserted next are read only once indexBean has
        // arrived.
        ParentSession.waitFor(() -> index.indexBean != null);
        assertEquals("你有5道错题未订正,知识飞行器损坏,被困鲨鱼岛,快去订正吧!", index.tipText.getText().toString());
        assertEquals("未开通", index.vipText.getText().toString());

        // one subject left: the tip opens that subject's list straight away
        index.tipText.performClick();
        Intent list = shadowOf(index).getNextStartedActivity();
        assertEquals(MyWrongQuestionList.class.getName(), list.getComponent().getClassName());

        // This button opens the subject tabs; titles holds one entry per subject with mistakes,
        // filled after its request returns.
        index.findViewById(R.id.tv_myerror).performClick();
        MyWrongQuestionIndex mine = Robolectric.buildActivity(MyWrongQuestionIndex.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        ParentSession.waitFor(() -> !mine.titles.isEmpty());
        assertEquals("[数学]", mine.titles.toString());
        // the maths page: 8 wrong, 3 corrected; its "left to correct" opens those 5, a question's answer big
        MyWrongQuestionFragment maths = (MyWrongQuestionFragment) mine.fragments.get(0);
        // The fragment's adapter is set after its own request; its two items begin with the header
        // at position 0.
        ParentSession.waitFor(() -> maths.adapter != null && maths.adapter.getItemCount() == 2);
        // The list has never been laid out in a test, so layout() runs a measure and layout pass
        // first; without it findViewHolderForAdapterPosition would return null.
        MyWrongQuestionFragment.WrongAdapter.TopViewHolder top = (MyWrongQuestionFragment.WrongAdapter.TopViewHolder) layout(maths.recyclerView, 0);
        assertEquals("共8道错题，已订正3题", top.title.getText().toString());
        // 8 wrong minus 3 corrected leaves the 5 shown as waiting.
        assertEquals("5", top.waiting.getText().toString());
        top.waitingLayout.performClick();
        MyWrongQuestionList left = Robolectric.buildActivity(MyWrongQuestionList.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        ParentSession.waitFor(() -> left.adapter.items.size() > 1);
        // Six rows: a leading row at position 0 and then the 5 questions, which is why the
        // question bound below sits at position 1.
        assertEquals(6, left.adapter.items.size());
        assertEquals("订正错题", left.button.getText().toString());
        // The row is created and bound by hand so its image's click handler exists without laying
        // the list out.
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = left.adapter.onCreateViewHolder(left.recyclerView, left.adapter.getItemViewType(1));
        left.adapter.onBindViewHolder(row, 1);
        ((MyWrongQuestionList.QuestionAdapter.QuestionViewHolder) row).questionImage.performClick();
        assertTrue(left.answerPopup.isShowing());
        assertEquals("分数的初步认识", left.answerPopup.tvTitle.getText().toString());

        // the corrections page the island opens once several subjects have mistakes left
        CorrectionWrongQuestionActivity.start(index, 20001L, 3);
        CorrectionWrongQuestionActivity correction = Robolectric.buildActivity(CorrectionWrongQuestionActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        // mathText stays empty until the counts arrive, so a non-zero length marks the load as
        // done.
        ParentSession.waitFor(() -> correction.mathText.getText().length() > 0);
        assertEquals("5题", correction.mathText.getText().toString());
        // Maths is the seed child's only subject with mistakes left, so the Chinese row is hidden.
        assertEquals(android.view.View.GONE, correction.chineseLayout.getVisibility());
        correction.mathLayout.performClick();
        // This title is the one the last test passes to MyWrongQuestionList.start for the same
        // row.
        assertEquals("数学未订正错题", shadowOf(correction).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void theIslandKeepsAnimatingWhileAnAnimationNotSetToLoopEndsOnItsLastFrame() throws Exception {
        UserInfoBean child = new UserInfoBean();
        child.setUserId(20001L);
        child.setRealName("王小明");
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        ParentSession.logIn(tab);
        CorrectorIndexActivity.start(tab, child);
        CorrectorIndexActivity index = Robolectric.buildActivity(CorrectorIndexActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();
        ParentSession.waitFor(() -> index.indexBean != null);
        // 8 frames a second: past its two frames, the island still changes with each tick
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // At 8 frames a second, one second is 8 ticks, several times round the two frames, so a
        // loop that had stopped would show here.
        main.idleFor(Duration.ofSeconds(1));
        // getCreatedFromResId tells which frame drawable is on screen.
        int shown = shadowOf(index.islandImage.getDrawable()).getCreatedFromResId();
        // 125 ms is one tick at 8 frames a second, so a looping two-frame animation must now show
        // the other frame.
        main.idleFor(Duration.ofMillis(125));
        assertTrue(shown != shadowOf(index.islandImage.getDrawable()).getCreatedFromResId());

        // the same frames, not set to loop: played once, they stay on the last and the end is told
        index.frameAnimator.stop();
        main.idleFor(Duration.ofMillis(125));
        // A one-element array lets the anonymous listener set a flag, since a captured local must
        // stay effectively final.
        final boolean[] finished = new boolean[1];
        FrameAnimator once = new FrameAnimator(index, index.islandImage, R.array.anim_corrector_index_error, 8);
        once.setListener(new FrameAnimator.Listener() {
            @Override
            public void onReset() {
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        once.start();
        // One second far outlasts two frames of 125 ms each, so the single run has ended by now.
        main.idleFor(Duration.ofSeconds(1));
        assertTrue(finished[0]);
        assertEquals(R.drawable.corrector_index_island_error_2, shadowOf(index.islandImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void startedWithoutAChildItAsksForOneAndLoadsItsMistakes() throws Exception {
        // as ActivityNavigator starts it for a child not on the account
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        ParentSession.logIn(tab);
        // With no child passed, the index has to ask for one before it can load anything.
        CorrectorIndexActivity.start(tab, null);
        CorrectorIndexActivity index = Robolectric.buildActivity(CorrectorIndexActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();
        ParentSession.waitFor(() -> index.childPopup.isShowing());
        // Picking the seed child by name loads the same data as the first test, hence the same
        // tip.
        com.up360.parents.android.activity.ui.ModuleSession.clickItem(index.childPopup.mListView, "王小明");
        ParentSession.waitFor(() -> index.indexBean != null);
        assertEquals("你有5道错题未订正,知识飞行器损坏,被困鲨鱼岛,快去订正吧!", index.tipText.getText().toString());
    }

    @Test
    public void aMathsBookIsPickedByGradeAndHandedBack() throws Exception {
        // nothing in the app opens it: started as its own start() builds the Intent, for grade 4
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        com.up360.parents.android.activity.ui.corrector.SelectBookActivity.start(caller, 4, "2", 7);
        com.up360.parents.android.activity.ui.corrector.SelectBookActivity select = Robolectric.buildActivity(
                com.up360.parents.android.activity.ui.corrector.SelectBookActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // correctorBook is set once the books have loaded; the grade and book lists are read after
        // that.
        ParentSession.waitFor(() -> select.correctorBook != null);
        // only grades with maths books are listed; grade 4 is chosen
        assertEquals(2, select.grades.size());
        // Index 1 in the two-grade list is grade 4, the grade passed to start().
        assertEquals(1, select.selectedGrade);
        assertEquals(502, select.bookAdapter.getItem(0).getBookId());
        // Clicking position 0 switches to the other listed grade, whose first book is 501.
        select.gradeList.performItemClick(null, 0, 0);
        assertEquals(501, select.bookAdapter.getItem(0).getBookId());
        // Picking a book finishes the screen with RESULT_OK and the book's name under "book_name".
        select.bookGrid.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("数学（人教版）", shadowOf(select).getResultIntent().getStringExtra("book_name"));
    }

    @Test
    public void correctingTheMathsMistakesLeftStartsTheBoardOnThem() throws Exception {
        // the corrections page's maths row: MyWrongQuestionList.start as it calls it
        Activity correction = Robolectric.buildActivity(Activity.class).setup().get();
        ParentSession.logIn(correction);
        MyWrongQuestionList.start(correction, "数学未订正错题", "2", "", "", "0-0", 20001L, "2", 0, "1", 1);
        MyWrongQuestionList left = Robolectric.buildActivity(MyWrongQuestionList.class, shadowOf(correction).getNextStartedActivity()).setup().get();
        ParentSession.waitFor(() -> left.adapter.items.size() > 1);
        // The button opens the prompt only after the questions to correct have arrived, hence the
        // wait below.
        left.button.performClick();
        // the prompt, once the questions to correct are in
        android.view.View[] prompt = new android.view.View[1];
        // The assignment inside the lambda keeps the dialog root from the check that succeeded;
        // the array is needed because a lambda cannot assign a local.
        ParentSession.waitFor(() -> (prompt[0] = shownWith("开始订正")) != null);
        assertTrue(com.up360.parents.android.activity.ui.ModuleSession.find(prompt[0], "本次订正5题") != null);
        com.up360.parents.android.activity.ui.ModuleSession.click(com.up360.parents.android.activity.ui.ModuleSession.find(prompt[0], "开始订正"));
        // Starting correction fires the board's Intent with type "correct" and a CorrectorH5Bean
        // listing the question ids.
        Intent board = shadowOf(left).getNextStartedActivity();
        assertEquals("correct", board.getStringExtra("type"));
        // the 5 not yet corrected of 王小明's 8
        assertEquals(5, ((com.up360.parents.android.bean.CorrectorH5Bean) board.getSerializableExtra("corrector")).getQuestionIds().size());
    }

    /** The window of a shown dialog with this text, or null. */
    static android.view.View shownWith(String text) {
        // getShownDialogs also returns dialogs since dismissed, so isShowing filters those out.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            android.view.View root = d.getWindow().getDecorView();
            if (d.isShowing() && com.up360.parents.android.activity.ui.ModuleSession.find(root, text) != null) return root;
        }
        return null;
    }

    static androidx.recyclerview.widget.RecyclerView.ViewHolder layout(androidx.recyclerview.widget.RecyclerView rows, int position) {
        // Exact specs of 1080 by 4000 px give the rows fixed room; only positions laid out inside
        // those 4000 px get a holder, any other returns null.
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        return rows.findViewHolderForAdapterPosition(position);
    }
}
