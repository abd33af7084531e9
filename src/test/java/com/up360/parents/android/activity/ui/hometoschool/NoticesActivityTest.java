/*
 * Opens the school notices screen against a local server and walks one notice through its picture,
 * audio and confirm actions. setUp clears the notice store and the request time and logs in user
 * 10001, so the screen's request is not held back. The test triggers the presenter's refresh
 * itself and polls until rows arrive. Each later step checks one side effect: a started Intent,
 * the audio popup shown, and RESULT_OK set once the server has answered the confirm.
 */
package com.up360.parents.android.activity.ui.hometoschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.homework2.ShowBigImageActivity;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** School notices, opened from the home-school tab's "学校通知" row. */
@RunWith(RobolectricTestRunner.class)
public class NoticesActivityTest {
    /**
     * Started per test; its url is written to SERVER_ADDR before the activity is built.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // each test's device starts with an empty notice store, and the one-a-second request guard
        // (on the test clock) open
        unnamed.DbManager.instance = null;
        unnamed.NoticeManager.instance3 = null;
        unnamed.HomeSchoolNoticePresenter.lastRequestTime = 0;
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.putStringValues("userId", "10001");
        prefs.putBooleanValues("isLogin", true);
        SystemConstants.USER_ID = 10001L;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void schoolNoticesOfTheChildrensClassesShow() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticesActivity.class);
        intent.putExtra("noticeType", 2);
        NoticesActivity activity = Robolectric.buildActivity(NoticesActivity.class, intent).setup().get();
        // Refreshed explicitly, then polled up to 100 times at 50 ms (about 5 s), idling the
        // looper each round so the response callback can fill the adapter.
        activity.presenter.refresh("", false);
        for (int i = 0; i < 100 && activity.adapter.getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, activity.adapter.getCount());
        // newest first: 60002 (一年级) then 60001 with a picture and an audio attachment
        ListView list = activity.listView;
        // getView builds the row outside layout, so its child views can be found and clicked
        // directly.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("本周五下午三点在三年级(2)班教室召开家长会，请准时参加。",
                ((TextView) row.findViewById(R.id.text_content)).getText().toString());
        assertEquals("发送给:\u00a0王小明", ((TextView) row.findViewById(R.id.send_to)).getText().toString());

        // the picture opens the big image view
        GridView pictures = ((PictureAttachmentView) row.findViewById(R.id.notice_pictures)).mPictureGrid;
        // A null view at position 0 is enough to reach the grid's item click listener for the
        // first picture.
        pictures.performItemClick(null, 0, 0);
        Intent big = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowBigImageActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(0, big.getIntExtra("picture_index", -1));

        // the audio plays in the player popup
        AudioShowView audio = row.findViewById(R.id.notice_audio);
        assertEquals("00'03''", audio.mTimeText.getText().toString());
        // ShadowMediaPlayer needs media info for a data source before that source can be used, so
        // the 3000 ms entry is registered before the play click.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/files/notice60001.mp3"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        audio.mPlayBtn.performClick();
        assertTrue(activity.audioPlayer.isShowing());
        assertEquals("/files/notice60001.mp3", activity.audioPlayer.mAudioUrl);

        // confirming the notice tells the server, and the home-school tab hears RESULT_OK
        View confirm = row.findViewById(R.id.bottom_layout);
        confirm.performClick();
        // The confirm bar hides as soon as it is clicked, before any reply from the server.
        assertEquals(View.GONE, confirm.getVisibility());
        // The result code is only set after the server call returns, so the test polls for
        // RESULT_OK instead of asserting at once.
        for (int i = 0; i < 100 && shadowOf(activity).getResultCode() != Activity.RESULT_OK; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
