/*
 * Runs the spoken Chinese flow in Robolectric against a local stub server, with a signed-in parent
 * and with storage and recording permissions granted up front. The reading test fetches the
 * children, then the homework through the presenter, and opens the index with it. It then starts
 * the recording screen, records two pages using both simulated and real time, and checks the score
 * screen that the hand-in opens. The picture-talk test opens the recording screen directly and
 * follows the picture into the full-screen viewer. Both rely on the local waitUntil, which fails
 * the test after about 5 s, and on idleFor, which advances simulated time.
 */
package com.up360.parents.android.activity.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.homework2.HomeworkIndexSpokenChineseActivity;
import com.up360.parents.android.activity.ui.homework2.HomeworkScoreSpokenChineseActivity;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.PermissionGroups;

/**
 * Spoken Chinese: the reading homework 50103 (two pages set) opened as the notice list opens it,
 * read aloud page by page on the recording screen, handed in, and marked on the score page.
 */
@RunWith(RobolectricTestRunner.class)
public class SpokenChineseTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.putStringValues("userId", "10001");
        prefs.putBooleanValues("isLogin", true);
        SystemConstants.USER_ID = 10001L;
        // Granted before any activity is built, so the permission checks the screens make find
        // them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pagesReadAloudAreHandedInAndMarked() throws Exception {
        // the notice list asks for the homework, then opens the index with it (read type 1)
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the children as the homework tab fetches and keeps them
        final boolean[] children = new boolean[1];
        // The one-element arrays are mutable holders the anonymous callbacks can write to, since
        // those callbacks may only capture effectively final locals.
        new UserInfoPresenterImpl(host, new IUserInfoView() {
            @Override
            public void onGetChildrenSuccess(java.util.ArrayList<com.up360.parents.android.bean.UserInfoBean> list) {
                children[0] = true;
            }
        }).getChildren(true);
        // Waiting here keeps the two requests in order: the detail request starts only after the
        // children reply has been handled.
        waitUntil(() -> children[0]);
        final HomeworkBean[] got = new HomeworkBean[1];
        new HomeworkPresenterImpl(host, new IHomeworkView() {
            @Override
            public void setHomeworkSpokenChineseDetailSuccess(HomeworkBean homework) {
                got[0] = homework;
            }
        }).getHomeworkSpokenChineseDetail(10001L, 50103L, 20001L);
        waitUntil(() -> got[0] != null);
        HomeworkBean homework = got[0];
        assertEquals(1, homework.getReadType());
        Intent open = new Intent(host, HomeworkIndexSpokenChineseActivity.class);
        Bundle bundle = new Bundle();
        // The same bean goes in under both keys.
        bundle.putSerializable("homeworkSpokenChineseBean", homework);
        bundle.putSerializable("homework", homework);
        bundle.putLong("studentUserId", 20001L);
        bundle.putString("homework_app_status", "0");
        open.putExtras(bundle);
        HomeworkIndexSpokenChineseActivity index = Robolectric.buildActivity(HomeworkIndexSpokenChineseActivity.class, open).setup().get();
        assertEquals("朗读《小蝌蚪找妈妈》-节选", index.getTitleText().getText().toString());

        // a device with 400 MB free (recording needs 100 MB)
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
        // This tap is expected to start the recording screen.
        index.findViewById(R.id.chinese_index_start_record_layout).performClick();
        Intent recordIntent = shadowOf(index).getNextStartedActivity();
        // The failure message joins the latest toast and the record button's text, so a failure
        // shows why no recording screen was started.
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " / " + ((TextView) index.findViewById(R.id.chinese_index_start_record)).getText(), recordIntent);
        assertEquals(SHomeworkSpokenChineseActivity.class.getName(), recordIntent.getComponent().getClassName());
        SHomeworkSpokenChineseActivity record = Robolectric.buildActivity(SHomeworkSpokenChineseActivity.class, recordIntent).setup().get();
        // Runs the tasks the recording screen posted during setup.
        shadowOf(Looper.getMainLooper()).idle();

        // each page: the count-down starts the recording, a tap stops it, then on to the next
        // page; the last page's "完成朗读" uploads it and hands the homework in
        TextView next = record.findViewById(R.id.chinese_read_next);
        // Wall-clock time of the last tap; starting at zero lets the first page go without
        // waiting.
        long lastTap = 0;
        for (int page = 0; page < 2; page++) {
            // taps within a second (of the wall clock) of the last one are ignored: wait before
            // the count-down starts the next recording
            Thread.sleep(Math.max(0, lastTap + 1100 - System.currentTimeMillis()));
            // Advances simulated time by 5 s so the count-down ends and recording begins. This
            // clock is separate from the wall clock the tap guard uses.
            idleFor(5000);
            lastTap = System.currentTimeMillis();
            // This tap stops the recording, after which the next button appears.
            record.findViewById(R.id.chinese_read_record).performClick();
            waitUntil(() -> next.getVisibility() == View.VISIBLE);
            // Page 0 offers the next page; the last page offers to finish.
            assertEquals(page == 0 ? "读下一页" : "完成朗读", next.getText().toString());
            next.performClick();
        }
        // peekNextStartedActivity leaves the Intent in place for the getNextStartedActivity that
        // follows.
        waitUntil(() -> shadowOf(record).peekNextStartedActivity() != null);
        Intent scoreIntent = shadowOf(record).getNextStartedActivity();
        assertEquals(HomeworkScoreSpokenChineseActivity.class.getName(), scoreIntent.getComponent().getClassName());

        HomeworkScoreSpokenChineseActivity score = Robolectric.buildActivity(HomeworkScoreSpokenChineseActivity.class, scoreIntent).setup().get();
        android.widget.ListView pages = score.findViewById(R.id.spoken_chinese_score_listview);
        // marked by how long each page was read: these silent, short readings get the lowest grade
        TextView grade = score.findViewById(R.id.spoken_chinese_score_text);
        waitUntil(() -> grade.getText().length() > 0);
        assertEquals("你可重录评分低的段落", grade.getText().toString());
        // One score row per page read.
        assertEquals(2, pages.getAdapter().getCount());
    }

    @Test
    public void aPictureTalksPictureOpensFullScreen() throws Exception {
        // the notice list asks for the homework; a picture talk (read type 3) opens the recording
        // screen itself, with its picture
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final HomeworkBean[] got = new HomeworkBean[1];
        new HomeworkPresenterImpl(host, new IHomeworkView() {
            @Override
            public void setHomeworkSpokenChineseDetailSuccess(HomeworkBean homework) {
                got[0] = homework;
            }
        }).getHomeworkSpokenChineseDetail(10001L, 50401L, 20001L);
        waitUntil(() -> got[0] != null);
        // Read type 3 is the picture talk, which skips the index.
        assertEquals(3, got[0].getReadType());
        Intent open = new Intent(host, SHomeworkSpokenChineseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SHomeworkSpokenChineseActivity.CHINESE_BEAN, got[0]);
        bundle.putString("titleText", got[0].getHomeworkName());
        bundle.putString("appType", "1");
        bundle.putLong("studentUserId", 20001L);
        open.putExtras(bundle);
        // Built with the bean under CHINESE_BEAN, plus title, app type and child.
        SHomeworkSpokenChineseActivity talk = Robolectric.buildActivity(SHomeworkSpokenChineseActivity.class, open).setup().get();
        ImageView picture = talk.findViewById(R.id.chinese_read_see_img);
        // The picture loads asynchronously; waiting for a BitmapDrawable ensures it has been
        // decoded before the tap.
        waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable);

        // a tap shows it full screen; a tap there closes it
        picture.performClick();
        Intent big = shadowOf(talk).getNextStartedActivity();
        assertEquals(SHomeworkPhotoviewActivity.class.getName(), big.getComponent().getClassName());
        // The picture's address is carried in the first reading audio's text field, and the viewer
        // receives it as imageUrl.
        assertEquals(got[0].getReadingAudios().get(0).getText(), big.getStringExtra("imageUrl"));
        SHomeworkPhotoviewActivity photo = Robolectric.buildActivity(SHomeworkPhotoviewActivity.class, big).setup().get();
        waitUntil(() -> photo.photoView.getDrawable() instanceof BitmapDrawable);
        // A width of 320 shows that the viewer holds the decoded picture from that address.
        assertEquals(320, ((BitmapDrawable) photo.photoView.getDrawable()).getBitmap().getWidth());
        photo.photoView.performClick();
        // isFinishing reports that the tap asked the viewer to close.
        assertTrue(photo.isFinishing());
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task that falls due, with
     * no real waiting.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /**
     * Up to 200 rounds of a 25 ms sleep followed by a looper idle, about 5 s of wall clock. It
     * asserts at the end, so a timeout fails the test here rather than at a later check.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
