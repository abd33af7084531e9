/*
 * Drives the settings screen and the screens it opens against the server held by a MineSession,
 * then checks what ends up on that server and on the device. setUp builds the session, calls
 * SettingActivity.start from the session's activity and builds SettingActivity from the intent the
 * session hands back, so every test starts from the intent the app itself fires. Server replies
 * arrive asynchronously, so each test clicks through real views and polls with
 * MineSession.waitUntil before asserting. tearDown stops the session's server after every test.
 */
package com.up360.parents.android.activity.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.SettingActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.mine2.MsgNotificationActivity;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import unnamed.AppConfig;

/** The settings screen as the mine tab opens it (SettingActivity.start), and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Owns the server and the activity the settings screen is started from; every test reads the
     * server's store through it.
     */
    private MineSession session;
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        session = new MineSession("13800000001", "123456");
        SettingActivity.start(session.activity);
        // setup() takes the activity through create, start and resume, so its views exist before
        // any test clicks them.
        settings = Robolectric.buildActivity(SettingActivity.class, session.nextStarted()).setup().get();
    }

    @After
    public void tearDown() {
        session.server.stop();
    }

    /**
     * Builds the feedback screen from the very intent the settings row fired, so any extras the
     * settings screen adds reach it; the class check fails early if the row opens some other
     * screen.
     */
    private MFeedBackActivity openFeedback() {
        settings.findViewById(R.id.s_feedback_layout).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MFeedBackActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MFeedBackActivity.class, next).setup().get();
    }

    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        MFeedBackActivity feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("作业列表打开很慢，请优化一下");
        feedback.findViewById(R.id.feedback_submit_btn).performClick();
        // the thanks block shows once the server's answer has arrived
        MineSession.waitUntil(() -> feedback.findViewById(R.id.linear_2).getVisibility() == View.VISIBLE);

        // Row 0 of the feedback table is this test's submission, carrying the typed text and the
        // session's user id, 10001.
        JSONObject row = session.server.store.table("feedback").getJSONObject(0);
        assertEquals("作业列表打开很慢，请优化一下", row.getString("content"));
        assertEquals(10001L, row.getLongValue("userId"));
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.linear_2).getVisibility());
        // linear_1 being gone shows the form was swapped for the thanks block, not merely covered
        // by it.
        assertEquals(View.GONE, feedback.findViewById(R.id.linear_1).getVisibility());
    }

    @Test
    public void feedbackPhotoFromTheCameraIsSentWithTheText() throws Exception {
        // All three permissions are granted before the click, so the test does not depend on a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MFeedBackActivity feedback = openFeedback();
        // a device keeps one files dir, where AppConfig's folders and the provider's root both lie; Robolectric
        // makes one a test, while AppConfig keeps the one of the test that loaded it: this test's camera folder is that one
        File camera = new File(feedback.getFilesDir(), "camera");
        File appCamera = new File(AppConfig.rootDir, "camera");
        assertTrue(appCamera.isDirectory() || appCamera.mkdirs());
        // Comparing canonical paths skips the link when both names already reach one directory;
        // otherwise the symbolic link makes a file written under the provider's root land in
        // AppConfig's camera folder.
        if (!camera.getCanonicalFile().equals(appCamera.getCanonicalFile())) {
            Files.createSymbolicLink(camera.toPath(), appCamera.toPath());
        }
        feedback.imageView.performClick();
        // The popup's content holds the choices list as its second child; populateItems makes
        // Robolectric create the list's rows so one can be clicked by position.
        ListView choices = (ListView) ((ViewGroup) feedback.popView.getContentView()).getChildAt(1);
        shadowOf(choices).populateItems();
        choices.getChildAt(MFeedBackActivity.CHOICE_CAMERA).performClick();

        // the camera, another program, writes its picture through the content Uri it was handed
        Intent capture = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The picture has to go through a content Uri, so the test writes it with the content
        // resolver, as the camera app would.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // A 64×48 bitmap is enough: its width is read back from the server's copy at the end.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, so the activity can only find the picture through the
        // Uri it handed out.
        shadowOf(feedback).receiveResult(capture, Activity.RESULT_OK, null);

        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("拍的作业照片上传后看不清楚");
        feedback.findViewById(R.id.feedback_submit_btn).performClick();
        MineSession.waitUntil(() -> feedback.findViewById(R.id.linear_2).getVisibility() == View.VISIBLE);
        JSONObject row = session.server.store.table("feedback").getJSONObject(0);
        assertEquals("拍的作业照片上传后看不清楚", row.getString("content"));
        assertTrue(row.getString("url"), row.getString("url").startsWith("/files/"));
        // Cutting the "/files/" prefix from the url gives the key the store keeps the file under;
        // decoding it to a width of 64 shows the uploaded bytes are the JPEG written above.
        byte[] kept = session.server.store.file(row.getString("url").substring("/files/".length()));
        assertEquals(64, BitmapFactory.decodeByteArray(kept, 0, kept.length).getWidth());
    }

    @Test
    public void feedbackOutsideTenToThreeHundredCharactersIsRefused() throws Exception {
        MFeedBackActivity feedback = openFeedback();
        EditText edit = (EditText) feedback.findViewById(R.id.feedback_edit);
        // With its spaces this text is seven characters long and without them three, so it is
        // under ten whether or not the screen trims it.
        edit.setText("  太慢了  ");
        feedback.findViewById(R.id.feedback_submit_btn).performClick();
        MineSession.waitUntil(() -> "描述不能少于10字".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("描述不能少于10字", ShadowToast.getTextOfLatestToast());

        // new char[301] holds 301 NUL characters; replacing each with the same letter gives a text
        // one character over the limit of 300.
        edit.setText(new String(new char[301]).replace('\0', '慢'));
        feedback.findViewById(R.id.feedback_submit_btn).performClick();
        MineSession.waitUntil(() -> "描述不能超过300字".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("描述不能超过300字", ShadowToast.getTextOfLatestToast());
        // Neither refused text reaches the server, so the feedback table is still empty.
        assertTrue(session.server.store.table("feedback").isEmpty());
    }

    /** The refusal's toast is shown on the main thread; the thread that asked for it ends. */
    @Test
    public void aRefusedFeedbacksToastLeavesNoThreadRunning() throws Exception {
        MFeedBackActivity feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("太慢了");
        feedback.findViewById(R.id.feedback_submit_btn).performClick();
        MineSession.waitUntil(() -> "描述不能少于10字".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("描述不能少于10字", ShadowToast.getTextOfLatestToast());
        // The toast shows on the main thread, but the thread that asked for it may outlive the
        // call briefly, so the count is polled down to zero.
        MineSession.waitUntil(() -> toastThreads() == 0);
        assertEquals(0, toastThreads());
    }

    /** Live threads running ToastUtils' code. */
    private static long toastThreads() {
        // Counts live threads with any frame from a class whose name starts with
        // unnamed.ToastUtils, so its nested and anonymous classes count too; getAllStackTraces
        // only sees threads alive at the call.
        return Thread.getAllStackTraces().values().stream().filter(stack -> java.util.Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith("unnamed.ToastUtils"))).count();
    }

    @Test
    public void messageNotificationSwitchIsSavedOnTheServer() throws Exception {
        settings.findViewById(R.id.s_message_notice_layout).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MsgNotificationActivity.class.getName(), next.getComponent().getClassName());
        MsgNotificationActivity screen = Robolectric.buildActivity(MsgNotificationActivity.class, next).setup().get();
        ToggleButton push = screen.pushSwitch;
        // The switch starts on; the default of true passed to getBoolean below makes a missing key
        // read as on too.
        assertTrue(push.isChecked());

        push.performClick();
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(screen);
        // The click writes the local preference and also reaches the server, whose users row for
        // 10001 then holds appNoticeFlag "0".
        MineSession.waitUntil(() -> !prefs.getBoolean("notice_push_switch_key", true));
        assertFalse(prefs.getBoolean("notice_push_switch_key", true));
        assertEquals("0", session.server.store.get("users", "userId", 10001L).getString("appNoticeFlag"));
    }

    @Test
    public void logOutEndsTheChatAndGoesToTheMainScreen() throws Exception {
        settings.findViewById(R.id.exit_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confim_layout).performClick();
        // the log-out request's progress dialog closes when the server answers
        MineSession.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        // getNextStartedActivity also takes the intent off the queue, so the screen the log-out
        // opened is MainActivity.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the server ended this device's push binding for the parent
        assertEquals(10001L, session.server.store.table("pushBindings").getJSONObject(0).getLongValue("userId"));
    }

    @Test
    public void clearingTheCacheDeletesTheDownloadedAudio() throws Exception {
        // an audio file as the reading screens keep it once downloaded
        java.io.File audio = new java.io.File(unnamed.AppHelper.getFilesPath(settings, "a1b2.mp3"));
        // createNewFile returns false for a file that already exists, so the assertion also proves
        // no audio file is left over from before.
        assertTrue(audio.createNewFile());
        // Registering the name in AudioCache lets the test check below that clearing forgets it,
        // not only that the file is deleted.
        unnamed.AudioCache.getInstance5(settings).addAudioFile("a1b2.mp3");
        // A second file directly in the cache directory checks that clearing reaches beyond the
        // audio.
        java.io.File cached = new java.io.File(settings.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());

        settings.findViewById(R.id.s_delete_cache_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confim_layout).performClick();
        // The progress is a PopupWindow, not a dialog, so it is fetched from the application's
        // shadow; it must show at once and close only when clearing is done.
        android.widget.PopupWindow progress = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(progress.isShowing());
        MineSession.waitUntil(() -> !progress.isShowing());

        assertFalse(progress.isShowing());
        assertFalse(audio.exists());
        assertFalse(cached.exists());
        assertFalse(unnamed.AudioCache.getInstance5(settings).hasAudioFile("a1b2.mp3"));
    }
}
