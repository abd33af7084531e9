/*
 * Drives the capture screen's decode callback directly with QR results built in memory, so no
 * camera is involved. setUp starts a StubServer and points SystemConstants.SERVER_ADDR at it
 * before the activity is built, so anything the screen fetches goes to that server. It also seeds
 * parent 10001, grants camera and storage, and opens UPCaptureActivity with the home page's
 * extras. Each test hands one decoded Result to onCodeRead, then checks either the next started
 * activity or the latest dialog's message. tearDown stops the server after every test.
 */
package com.up360.parents.android.activity.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.UPCaptureActivity;
import com.up360.parents.android.activity.ui.character.CharacterLessonActivity;
import com.up360.parents.android.bean.CaptureBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import unnamed.AppHelper;

/**
 * The home page's scan: a QR picture is decoded by zxing and the code's address decides what
 * opens; codes from elsewhere are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {
    private StubServer server;
    private UPCaptureActivity scan;

    @Before
    public void setUp() throws Exception {
        // start(0) is given no fixed port, so the address is taken back from url() rather than
        // assumed.
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        // SharedPreferencesUtils needs a Context, so a plain Activity is built only to supply one
        // while userId 10001 is stored as the current parent.
        new SharedPreferencesUtils(Robolectric.buildActivity(Activity.class).setup().get()).putStringValues("userId", "10001");
        // Granting camera and storage before the screen is built keeps its setup from stopping at
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as HomepageFragment builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UPCaptureActivity.class);
        intent.putExtra("title", "扫一扫");
        intent.putExtra("capturebean", new CaptureBean());
        scan = Robolectric.buildActivity(UPCaptureActivity.class, intent).setup().get();
        // Idling the main looper runs whatever the screen posted while being set up, before any
        // test feeds it a code.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The code in a QR picture, read back as the camera's decoder reads it. */
    private static Result decodePicture(String text) throws Exception {
        // The text is rendered as a 200 by 200 QR matrix, and each module becomes an opaque black
        // or white ARGB pixel in row-major order at index y*200+x. That array is then decoded
        // through HybridBinarizer and MultiFormatReader, so the Result carries the text and format
        // a real decode would.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                pixels[y * 200 + x] = m.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels))));
    }

    @Test
    public void anExercisePreviewCodeOpensItsPage() throws Exception {
        String code = "https://m.learnhub.example/els/h5/exercise/preview?id=7";
        // The exercise preview address is expected to reach the web view class with the scanned
        // text unchanged as its url extra.
        scan.onCodeRead(decodePicture(code));
        Intent opened = shadowOf(scan).getNextStartedActivity();
        assertEquals(AppHelper.getWebViewActivityClass().getName(), opened.getComponent().getClassName());
        assertEquals(code, opened.getStringExtra("url"));
    }

    @Test
    public void aCharacterPreviewCodeOpensItsLessonWithoutAChild() throws Exception {
        scan.onCodeRead(decodePicture("https://learnhub.example/home/qrcode/chineseWordPreview/63201"));
        Intent opened = shadowOf(scan).getNextStartedActivity();
        assertEquals(CharacterLessonActivity.class.getName(), opened.getComponent().getClassName());
        // The lesson screen fills lessonDetail from the server's reply. Up to 1000 polls of 10 ms
        // each, about ten seconds, idle the looper so that reply is handled before the count label
        // is read.
        CharacterLessonActivity lesson = Robolectric.buildActivity(CharacterLessonActivity.class, opened).setup().get();
        for (int i = 0; i < 1000 && lesson.lessonDetail == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("2个生字", ((TextView) lesson.findViewById(R.id.tv_character_lesson_count)).getText().toString());
    }

    @Test
    public void codesFromOtherPlacesAreRefused() throws Exception {
        // Plain text is no address at all, so it must be refused with a dialog while nothing
        // starts and the screen stays open.
        scan.onCodeRead(decodePicture("just some words"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().startsWith("只能扫描"));
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertFalse(scan.isFinishing());

        // a homework code for a child this parent has not bound
        scan.restartPreviewAfterDelay(0);
        // The scanner is restarted with no delay and the looper idled, so the posted restart runs
        // before the second code is fed.
        shadowOf(Looper.getMainLooper()).idle();
        scan.onCodeRead(decodePicture("https://learnhub.example/home/qrcode/goEngHomework/5001/99999"));
        assertEquals("打开练习失败，请先绑定你的孩子",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }
}
