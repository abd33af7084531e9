/*
 * Robolectric tests that drive the microlecture screens against the stub server that a
 * ModuleSession holds. Most tests open the index through index(), then tap titles or covers and
 * catch the intents the screens start. They hand a player's or list's result back with
 * receiveResult and check that the learned icon changes. The player test instead checks the
 * server's mlLearned records. Each test gets a fresh session from setUp, which tearDown stops, so
 * records a test inserts never reach the next one.
 */
package com.up360.parents.android.activity.ui.microlecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.ModuleSession;
import com.up360.parents.android.bean.MicrolectureVideoBean;
import com.up360.parents.android.bean.MyChildrenBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import unnamed.AppHelper;

@RunWith(RobolectricTestRunner.class)
public class MicrolectureTest {
    /**
     * Made anew before every test; tests reach both its home activity and its server store through
     * it.
     */
    private ModuleSession session;

    @Before
    public void setUp() throws Exception {
        session = new ModuleSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private MicrolectureIndexActivity index() {
        // The children list is read the way the app keeps it: the "my_children_info" preferences
        // entry, parsed with fastjson into MyChildrenBean.
        MyChildrenBean children = JSON.parseObject(AppHelper.getPrefs(session.home).getString("my_children_info"), MyChildrenBean.class);
        // 20001 is the same student user id that the seeded mlLearned record in the child-switch
        // test carries.
        MicrolectureIndexActivity.start(session.home, children.getChildren(), 20001);
        // start only records an intent on the home activity; the index is built from that intent,
        // so the caller gets the same screen the app would open.
        MicrolectureIndexActivity index = session.start(MicrolectureIndexActivity.class, shadowOf(session.home).getNextStartedActivity());
        // "植物" is a unit title, so once it shows the index data has arrived and callers can look
        // up any title on the screen.
        ModuleSession.waitUntil(() -> ModuleSession.find(index, "植物") != null);
        return index;
    }

    /** Taps the picture beside the title a row of the index or videos list shows. */
    private static void tapCover(Activity screen, String title) {
        // The title text and its cover share a cell, so the cover is found relative to where the
        // title sits.
        View text = ModuleSession.find(screen, title);
        View cell = (View) text.getParent();
        // A title in the left slot (tv_left) pairs with iv_left and any other title with iv_right;
        // for example, "种子发芽" in tv_left gives iv_left.
        View cover = cell.findViewById(text.getId() == R.id.tv_left ? R.id.iv_left : R.id.iv_right);
        // Some rows nest the title one level deeper than the picture, so the search climbs to the
        // cell's parent when the cell itself has no cover; if neither level has one, performClick
        // throws and the test fails.
        if (cover == null) cover = ((View) cell.getParent()).findViewById(text.getId() == R.id.tv_left ? R.id.iv_left : R.id.iv_right);
        cover.performClick();
    }

    @Test
    public void indexShowsTheGradesBookAndAFreeVideoPlaysWhileAPaidOneAsksToBuy() {
        MicrolectureIndexActivity index = index();
        assertEquals("科学 三年级上册", ModuleSession.text(index, R.id.book_name));
        assertNotNull(ModuleSession.find(index, "种子发芽"));
        assertNotNull(ModuleSession.find(index, "水"));

        tapCover(index, "种子发芽");
        ModuleSession.waitUntil(() -> shadowOf(index).peekNextStartedActivity() != null);
        Intent play = shadowOf(index).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // 65201 is the id that the free video "种子发芽" carries in the seed data.
        assertEquals("65201", ((MicrolectureVideoBean) play.getSerializableExtra("videoBean")).getMicrolectureId());
        // back from the player having watched it: the video shows learned
        assertEquals(View.INVISIBLE, learnedIcon(index, "种子发芽").getVisibility());
        // RESULT_OK with no data is all the index needs to mark the video it started as learned.
        shadowOf(index).receiveResult(play, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, learnedIcon(index, "种子发芽").getVisibility());

        tapCover(index, "水的蒸发");
        // A paid video opens the buy popup instead of the player; the next assertion checks that
        // no activity was started.
        ModuleSession.waitUntil(() -> index.microlectureLoader.popWindow.isShowing());
        assertTrue(index.microlectureLoader.popWindow.isShowing());
        assertEquals(null, shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void aUnitListsItsLessonsAndALessonPlays() {
        MicrolectureIndexActivity index = index();
        tapCover(index, "植物");
        Intent intent = shadowOf(index).getNextStartedActivity();
        // 65101 is the unit id of "植物"; the index passes it to UnitActivity as the "unitId" extra.
        assertEquals(65101L, intent.getLongExtra("unitId", 0));
        UnitActivity unit = session.start(UnitActivity.class, intent);
        ModuleSession.waitUntil(() -> ModuleSession.find(unit, "植物的根") != null);
        assertNotNull(ModuleSession.find(unit, "单元：植物"));
        assertNotNull(ModuleSession.find(unit, "植物的叶"));

        ModuleSession.click(ModuleSession.find(unit, "植物的根"));
        ModuleSession.waitUntil(() -> shadowOf(unit).peekNextStartedActivity() != null);
        MicrolectureVideoBean video = (MicrolectureVideoBean) shadowOf(unit).getNextStartedActivity().getSerializableExtra("videoBean");
        assertEquals("65211", video.getMicrolectureId());
    }

    @Test
    public void moreListsTheRecommendedThenAllExperimentsAndAWatchedOneShowsLearnedOnTheIndex() {
        MicrolectureIndexActivity index = index();
        ModuleSession.click(ModuleSession.find(index, "更多"));
        Intent intent = shadowOf(index).getNextStartedActivity();
        // 65001 is the book id shown on the index ("科学 三年级上册").
        assertEquals(65001L, intent.getLongExtra("bookId", 0));
        VideosActivity videos = session.start(VideosActivity.class, intent);
        ModuleSession.waitUntil(() -> ModuleSession.find(videos, "磁铁的两极") != null);
        assertNotNull(ModuleSession.find(videos, "推荐实验"));
        assertNotNull(ModuleSession.find(videos, "全部实验"));
        assertNotNull(ModuleSession.find(videos, "种子发芽"));

        // a video played from the list and watched: the list hands its id back, and the index marks it learned
        tapCover(videos, "种子发芽");
        ModuleSession.waitUntil(() -> shadowOf(videos).peekNextStartedActivity() != null);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals("65201", ((MicrolectureVideoBean) play.getSerializableExtra("videoBean")).getMicrolectureId());
        shadowOf(videos).receiveResult(play, Activity.RESULT_OK, null);
        // The list answers the finished playback with RESULT_OK and a result intent of its own.
        assertEquals(Activity.RESULT_OK, shadowOf(videos).getResultCode());
        // The list's result intent is handed to the index as the answer to the "更多" intent it
        // started, which is how the index learns the watched id.
        shadowOf(index).receiveResult(intent, Activity.RESULT_OK, shadowOf(videos).getResultIntent());
        assertEquals(View.VISIBLE, learnedIcon(index, "种子发芽").getVisibility());
    }

    @Test
    public void aVideoPlayedToItsEndCountsLearned() {
        MicrolectureVideoBean video = new MicrolectureVideoBean();
        video.setMicrolectureId("65211");
        video.setType("2");
        video.setMicrolectureName("植物的根");
        video.setVideoUrl("/files/ml65211.mp4");
        // The player gets a 3000 ms clip with no preparation delay (MediaInfo takes duration, then
        // delay), so it prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(session.home, Uri.parse("/files/ml65211.mp4")),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // on Wi-Fi (on mobile data the player asks first)
        ConnectivityManager net = (ConnectivityManager) session.home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        VideoPlayActivity.start(session.home, video, 20001, 1);
        VideoPlayActivity player = session.start(VideoPlayActivity.class, shadowOf(session.home).getNextStartedActivity());
        // Four seconds of main-looper time runs the 3 s clip past its end so that completion
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // Completion reports to the server asynchronously, so the test polls the store for the
        // record.
        ModuleSession.waitUntil(() -> !session.server.store.where("mlLearned", "objectId", "65211").isEmpty());
        // Exactly one record shows the end of playback is reported once, not once per tick.
        assertEquals(1, session.server.store.where("mlLearned", "objectId", "65211").size());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
    }

    @Test
    public void anotherChildPickedFromTheNameShowsThatChildsIndex() {
        JSONObject watched = new JSONObject();
        // This seeded record belongs to the first child (20001) only, so the icon is visible
        // before the switch and should hide after it.
        watched.put("studentUserId", 20001);
        watched.put("objectId", "65201");
        session.server.store.insert("mlLearned", null, watched);
        MicrolectureIndexActivity index = index();
        assertEquals(View.VISIBLE, learnedIcon(index, "种子发芽").getVisibility());

        ((ViewGroup) index.nameLabel).getChildAt(0).performClick();
        assertTrue(index.childPicker.isShowing());
        RecyclerView children = index.childPicker.mListView;
        // A RecyclerView creates view holders only when laid out, so without measure and layout
        // findViewHolderForAdapterPosition returns null.
        children.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        children.layout(0, 0, 1080, children.getMeasuredHeight());
        // Position 1 is the second child in the picker.
        children.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The label shows the chosen child's name followed by " ▼".
        assertEquals("王小红 ▼", ((TextView) ((ViewGroup) index.nameLabel).getChildAt(0)).getText().toString());
        // The index reloads for the new child, who has no learned record, so the test waits for
        // the icon to hide.
        ModuleSession.waitUntil(() -> learnedIcon(index, "种子发芽").getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, learnedIcon(index, "种子发芽").getVisibility());
    }

    private static View learnedIcon(Activity screen, String title) {
        // Always looks for iv_learned_left in the title's parent, whichever column the title sits
        // in.
        return ((View) ModuleSession.find(screen, title).getParent()).findViewById(R.id.iv_learned_left);
    }
}
