/*
 * Robolectric tests of a dubbing unit's stage map, run against a StubServer. In the first test a
 * stage whose word reading is already stored passes once its clip's dub is saved: the map shows a
 * points popup, stage statuses change, and a second award request returns 0 points. In the second,
 * a unit whose single stage is done opens its box for rank points. The third checks that a tap
 * before any box is known leaves mapId at 0. Each test gets a fresh server in setUp and stops it
 * in tearDown, and taps go through StageMap so they land where the laid-out screen shows the spot.
 */
package com.up360.parents.android.activity.ui.dubbing;

import static com.up360.parents.android.activity.ui.english.Screens.opener;
import static com.up360.parents.android.activity.ui.english.Screens.texts;
import static com.up360.parents.android.activity.ui.english.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.english.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;
import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import unnamed.DubbingUnitLevelAward;

/** A unit's stages: a stage passed once its words are read and its clip dubbed gives its points once; a cleared unit's box gives rank points. */
@RunWith(RobolectricTestRunner.class)
public class DubbingUnitAwardTest {
    /**
     * Started fresh for each test by Screens.server, which also points the app at it and stores
     * the logged-in parent, and stopped in tearDown so no stored rows carry over between tests.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        // RECORD_AUDIO is granted to the application before any activity is built, so screens that
        // check it when they are created already see it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The dubbing step of a stage whose words are read: the dub passes it, the map shows its points and opens the next stage. */
    @Test
    public void dubbedStageGivesItsPointsOnceAndOpensTheNext() throws Exception {
        // A stored word-read row for child 20001 and video 5011 is what lets stage 0's dialog show
        // the continue button that tapStage waits for below.
        JSONObject read = new JSONObject(); // 王小明 has read the first stage's words
        read.put("studentUserId", 20001);
        read.put("videoId", 5011);
        read.put("score", 92);
        server.store.insert("dubWordReads", null, read);
        Activity home = opener();
        UnitStageActivity.start(home, 20001, "501", "王小明");
        // UnitStageActivity.start only fires an Intent from home, so the map is built from that
        // Intent; the controller is kept so newIntent can deliver the return from the dubbing
        // screen later.
        ActivityController<UnitStageActivity> map = Robolectric.buildActivity(UnitStageActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        final UnitStageActivity stages = map.get();

        // tapStage waits until the stages are loaded and laid out, taps stage 0 where the screen
        // shows it, and returns the new dialog that shows the given button.
        Dialog stage = StageMap.tapStage(stages, 0, "继续闯关");
        assertTrue(texts(stage.getWindow().getDecorView()), texts(stage.getWindow().getDecorView()).contains("[奖励10积分]"));
        // Before the dub, stage index 1 has status "1"; after the pass the test expects "2".
        assertEquals("1", stages.mapView.mStages.get(1).getLevelStatus()); // the next stage waits
        // The negative button starts the dubbing content screen for a result, and the next line
        // takes its Intent.
        stage.findViewById(R.id.negativeButton).performClick();

        Intent dubbing = shadowOf(stages).getNextStartedActivityForResult().intent;
        DubbingContentActivity content = Robolectric.buildActivity(DubbingContentActivity.class, dubbing).setup().get();
        // the dub is saved as the preview saves it, and the dubbing screen comes back done
        new AnswerQuestionPresenter(content, new AnswerQuestionCallback() {
        }).saveDubbingVideoDubbing("5011", "86", "/files/mix.mp3", 20001);
        // The save runs asynchronously, so the test waits for exactly one dubRecords row for video
        // 5011, holding the score of 86, before it reports the screen done.
        waitFor(() -> server.store.where("dubRecords", "videoId", 5011).size() == 1);
        // Request code 1 with RESULT_OK is delivered by hand, and the test then waits for the
        // activity the content screen starts in response.
        content.onActivityResult(1, Activity.RESULT_OK, null);
        waitFor(() -> shadowOf(content).peekNextStartedActivity() != null);
        map.newIntent(shadowOf(content).getNextStartedActivity()); // back on the map, for the stage just passed

        // The popup text and stage 0's status come from separate replies, so the wait covers both
        // before either is asserted.
        waitFor(() -> "积分+10".equals(points()) && "3".equals(stages.mapView.mStages.get(0).getLevelStatus()));
        assertEquals("积分+10", points());
        assertEquals("2", stages.mapView.mStages.get(1).getLevelStatus());
        // The passed stage's dialog now offers the retry button and shows the saved score of 86.
        Dialog passed = StageMap.tapStage(stages, 0, "重新闯关");
        assertEquals("86分", ((TextView) passed.findViewById(R.id.sentence_score)).getText().toString());

        // asked again, the stage gives nothing more
        final AtomicInteger again = new AtomicInteger(-1);
        new AnswerQuestionPresenter(stages, new AnswerQuestionCallback() {
            @Override
            public void onPointsAwarded(DubbingUnitLevelAward event) {
                again.set(event.getPoints());
            }
        }).getDubbingUnitLevelAward(20001, 1, "501");
        // The award is given once per stage, so a second request for stage 1 of unit 501 must
        // report 0 points.
        waitFor(() -> again.get() >= 0);
        assertEquals(0, again.get());
    }

    /** A unit with every stage passed opens its box once: its rank points show, and the box stays open. */
    @Test
    public void clearedUnitOpensItsBoxOnce() throws Exception {
        Activity home = opener();
        // The wait below needs exactly one stage and award type "2", the state in which a tap on
        // the box is expected to award.
        UnitStageActivity.start(home, 20001, "502", "王小明");
        final UnitStageActivity stages = Robolectric.buildActivity(UnitStageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        final MapView map = stages.mapView;
        waitFor(() -> map.mStages.size() == 1 && "2".equals(map.mAwardType));

        // pointBoxData is in units of a 1080-wide layout and is scaled by mScreenWidth/1080 into
        // map pixels; for example, 540 on a 720-pixel screen gives 360.
        int x = (int) (map.pointBoxData[0][0] * map.mScreenWidth / 1080);
        int y = (int) (map.pointBoxData[0][1] * map.mScreenWidth / 1080);
        StageMap.tap(stages, new Rect(x, y, x + map.boxWidth, y + map.boxHeight));
        // The popup shows 20 rank points once the box's reply arrives.
        waitFor(() -> "排行榜得分+20".equals(points()));
        assertEquals("排行榜得分+20", points());
        // the map is asked again once the popup closes: the box is open on the server too
        waitFor(() -> "3".equals(map.mAwardType));
        // The award type moves from "2" to "3" only after the map is fetched again.
        assertEquals("3", map.mAwardType);
    }

    /** A tap on a map whose box is not known yet (map id 0) opens nothing and does not fail. */
    @Test
    public void tapBeforeTheBoxIsKnownOpensNothing() {
        // This map is built bare on a plain activity, so no stages or box data have been loaded
        // into it.
        MapView map = new MapView(opener());
        long now = android.os.SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at (500,500) make a tap; the test passes if
        // neither event throws and mapId stays 0.
        map.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 500, 500, 0));
        map.onTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 500, 500, 0));
        assertEquals(0, map.mapId);
    }

    /** The points line of the latest popup, or null. */
    private static String points() {
        // Robolectric's latest popup may be an earlier one that is already dismissed, so a popup
        // that is not showing counts as none.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null || !popup.isShowing() ? null : ((TextView) popup.getContentView().findViewById(R.id.tv_pop_point)).getText().toString();
    }
}
