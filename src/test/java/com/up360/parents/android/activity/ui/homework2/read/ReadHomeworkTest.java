package com.up360.parents.android.activity.ui.homework2.read;

import com.up360.parents.android.activity.ui.ToneMicrophone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

    /**
     * Every page read (a tone for its reading time, 250 ms a character) is marked by the SingSound
     * engine (the homework's channel "3") and saved; the hand-in closes the reading, and the score
     * page the homework list then opens shows the mean of the takes.
     */
    @Test
    public void everyPageReadIsHandedInAndItsScorePageShowsTheTakes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        new com.up360.parents.android.utils.SharedPreferencesUtils(RuntimeEnvironment.getApplication()).putStringValues("userId", "10001");
        ReadTimeCache.store = null;
        unnamed.SingSoundManager2.instance = null; // a new app: no engine yet
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePage.class);
        intent.putExtra("homeworkId", 50103L);
        intent.putExtra("studentUserId", 20001L);
        HomePage home = Robolectric.buildActivity(HomePage.class, intent).setup().get();
        new ParentApiClient(home, new ActionCallback() {
        }).getChineseReadingReadTime();
        waitFor(() -> home.homework != null && ReadTimeCache.getChineseReadTime(home) != null);
        home.findViewById(R.id.btn_left).performClick();
        Intent readIntent = shadowOf(home).getNextStartedActivity();
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, readIntent).setup().get();
        TextView content = read.findViewById(R.id.text);

        java.util.Map<android.media.AudioRecord, ToneMicrophone> takes = new java.util.IdentityHashMap<>();
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> takes.computeIfAbsent(record,
                r -> new ToneMicrophone(250 * (int) content.getText().toString().chars().filter(Character::isLetterOrDigit).count())));
        try {
            for (String page : new String[]{"1/2", "2/2"}) {
                waitFor(() -> ((TextView) read.findViewById(R.id.page_text)).getText().toString().equals(page));
                takes.clear();
                Thread.sleep(1000); // the record button takes one tap a second
                read.findViewById(R.id.record).performClick();
                waitUntil(() -> takes.size() == 1 && takes.values().iterator().next().done()); // in real time: the countdown waits for the idleFor below
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4)); // the countdown: a take over 3 s is kept
                read.findViewById(R.id.record).performClick(); // stop: the take is marked and saved
                waitFor(() -> read.findViewById(R.id.record_finished_button_layout).isShown());
                assertEquals(page, View.VISIBLE, read.findViewById(R.id.record_finished_button_layout).getVisibility());
                // its recording uploaded, "listen" plays it from the server
                waitFor(() -> String.valueOf(read.listenRecord.mUrl).startsWith(server.url()));
                assertTrue(read.listenRecord.mUrl, read.listenRecord.mUrl.startsWith(server.url() + "/files/"));
                read.findViewById(R.id.next).performClick(); // the next page, then the hand-in
            }
        } finally {
            org.robolectric.shadows.ShadowAudioRecord.clearSource();
        }
        waitFor(read::isFinishing);
        assertEquals(true, read.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(read).getResultCode());
        shadowOf(home).receiveResult(readIntent, shadowOf(read).getResultCode(), shadowOf(read).getResultIntent());
        assertEquals(true, home.isFinishing()); // and hands the result on to the homework list

        // the homework list opens the detail in redirect mode, which opens the score page
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), com.up360.parents.android.activity.ui.homework3.HomeworkDetail.class);
        detailIntent.putExtra("homeworkId", 50103L);
        detailIntent.putExtra("homeworkType", "4");
        detailIntent.putExtra("redirect", true);
        detailIntent.putExtra("studentUserId", 20001L);
        detailIntent.putExtra("point", 0);
        android.app.Activity detail = Robolectric.buildActivity(com.up360.parents.android.activity.ui.homework3.HomeworkDetail.class, detailIntent).setup().get();
        Intent scoreIntent = shadowOf(detail).getNextStartedActivity();
        ScoreActivity score = openScorePage(scoreIntent);
        waitFor(() -> score.scorePage != null);
        int first = Integer.parseInt(score.scoreAdapter.getItem(0).getPageScore());
        int second = Integer.parseInt(score.scoreAdapter.getItem(1).getPageScore());
        assertTrue(first + "/" + second, first >= 90 && second >= 90);
        assertEquals(String.valueOf(Math.round((first + second) / 2f)), score.avgScoreView.getText().toString());
        assertEquals("读得非常好", score.commentView.getText().toString());
    }

    /** The same homework set to Chinese channel "2" (iFlytek): its pages are marked, uploaded and handed in alike. */
    @Test
    public void onChannel2EveryPageReadIsHandedInToo() throws Exception {
        server.store.get("homework", "homeworkId", 50103L).put("channel", "2");
        everyPageReadIsHandedInAndItsScorePageShowsTheTakes();
    }

    /** The same homework on Chinese channel "4" (SingSoundManager3): each take's stop lets the screen sleep again. */
    @Test
    public void onChannel4EveryStoppedTakeReleasesTheScreenLock() throws Exception {
        server.store.get("homework", "homeworkId", 50103L).put("channel", "4");
        unnamed.SingSoundManager3.instance = null; // a new app: no engine yet
        try {
            everyPageReadIsHandedInAndItsScorePageShowsTheTakes();
            assertEquals(false, org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
        } finally {
            unnamed.AppHelper.cnChannel = null; // the app's channel as a new app has it, for the next test
        }
    }

    /** Reading again from the score page (its 重读): the reading loads the homework by id and starts over on page one, unread. */
    @Test
    public void readingAgainFromTheScorePageStartsOverOnPageOne() throws Exception {
        new com.up360.parents.android.utils.SharedPreferencesUtils(RuntimeEnvironment.getApplication()).putStringValues("userId", "10001");
        ReadTimeCache.store = null;
        // 李乐乐 (20003) handed in 50103; the homework detail opens its score page so
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreActivity.class);
        intent.putExtra("homeworkId", 50103L);
        intent.putExtra("studentUserId", 20003L);
        ScoreActivity score;
        synchronized (server.store) { // share tapped before the children list has loaded
            score = openScorePage(intent);
            score.findViewById(R.id.share).performClick();
        }
        new ParentApiClient(score, new ActionCallback() {
        }).getChineseReadingReadTime();
        waitFor(() -> ReadTimeCache.getChineseReadTime(score) != null);
        score.findViewById(R.id.title_bar_right_btn).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.negativeButton).performClick(); // 重读
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, shadowOf(score).getNextStartedActivity()).setup().get();
        TextView pageText = read.findViewById(R.id.page_text);
        waitFor(() -> pageText.getText().length() > 0);
        assertEquals("1/2", pageText.getText().toString());
        assertEquals("　　春天来了，池塘里的冰融化了。\n", ((TextView) read.findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, read.findViewById(R.id.record_button_layout).getVisibility());
    }

    /** The SingSound engine lives on for the app, but keeps no hold on the reading screen it was first made for once that is closed. */
    @Test
    public void theEngineKeepsNoClosedReadingScreen() throws Exception {
        new com.up360.parents.android.utils.SharedPreferencesUtils(RuntimeEnvironment.getApplication()).putStringValues("userId", "10001");
        ReadTimeCache.store = null;
        unnamed.SingSoundManager2.instance = null; // a new app: no engine yet
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePage.class);
        intent.putExtra("homeworkId", 50103L);
        intent.putExtra("studentUserId", 20001L);
        HomePage home = Robolectric.buildActivity(HomePage.class, intent).setup().get();
        new ParentApiClient(home, new ActionCallback() {
        }).getChineseReadingReadTime();
        waitFor(() -> home.homework != null && ReadTimeCache.getChineseReadTime(home) != null);
        home.findViewById(R.id.btn_left).performClick();
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, shadowOf(home).getNextStartedActivity()).setup().destroy().get();
        assertTrue(unnamed.SingSoundManager2.getContext() != read && unnamed.SingSoundManager3.getContext() != read);
    }

    /** The same on Chinese channel "4", whose engine (SingSoundManager3) is kept for the app too. */
    @Test
    public void onChannel4TheEngineKeepsNoClosedReadingScreenEither() throws Exception {
        server.store.get("homework", "homeworkId", 50103L).put("channel", "4");
        unnamed.SingSoundManager3.instance = null; // a new app: no engine yet
        try {
            theEngineKeepsNoClosedReadingScreen();
        } finally {
            unnamed.AppHelper.cnChannel = null; // the app's channel as a new app has it, for the next test
        }
    }

    /** A homework that names no paragraphs to read: its text shows, none of it marked. */
    @Test
    public void aHomeworkWithNoParagraphIndexShowsItsText() throws Exception {
        com.up360.parents.android.utils.SharedPreferencesUtils prefs = new com.up360.parents.android.utils.SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.putStringValues("userId", "10001");
        prefs.putBooleanValues("isLogin", true);
        server.store.get("homework", "homeworkId", 50103L).remove("paragraphIndex");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePage.class);
        intent.putExtra("homeworkId", 50103L);
        intent.putExtra("studentUserId", 20001L);
        HomePage home = Robolectric.buildActivity(HomePage.class, intent).setup().get();
        waitUntil(() -> home.adapter.getCount() > 0);
        assertEquals(3, home.adapter.getCount());
    }

    /** The score page, on top of the device's running task (it plays the takes only then). */
    static ScoreActivity openScorePage(Intent intent) {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        return Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
    }


    /** Runs the main looper, its clock going on (the reading's countdown), until the condition holds. */
    static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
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
