/*
 * Uploads one picture through RequestMode against a local StubServer. setUp starts the server,
 * writes its url into the static SystemConstants.SERVER_ADDR and stores userId 10001 in
 * preferences before any request runs. The test writes a 3000-byte file and hands it to
 * uploadImageFile inside a one-element list. It then pumps the main looper until
 * ResponseMode.onUploadImage delivers a PictureBean. Finally it checks that bean's index and the
 * bytes the server kept under the returned URL. tearDown stops the server, so every test gets a
 * fresh one.
 */
package com.up360.parents.android.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lidroid.xutils.util.MD5Util;
import com.up360.parents.android.bean.PictureBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.StubServer;

/**
 * A picture upload through RequestMode: the file travels as multipart with its index, lands on
 * the stand-in server byte for byte, and the reply reaches the ResponseMode.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestModeTest {
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the session of a logged-in parent, as login leaves it
        new SharedPreferencesUtils(activity).putStringValues("userId", "10001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadedPictureReachesTheServerAndComesBackWithItsIndex() throws Exception {
        // Byte i is i*7 cut to 8 bits, so the content varies along the file. For example, byte 37
        // is 259, which wraps to 3. A shifted, truncated or re-encoded upload therefore fails the
        // byte comparison.
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        File file = new File(activity.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        PictureBean picture = new PictureBean();
        picture.setImagePath(file.getPath());
        ArrayList<PictureBean> list = new ArrayList<PictureBean>();
        list.add(picture);

        // A one-slot array, because the anonymous callback may only capture an effectively final
        // local; the slot stays null until the reply comes back.
        final PictureBean[] uploaded = new PictureBean[1];
        // The reply is not there when uploadImageFile returns; it is awaited in the loop below.
        new RequestMode(activity, new ResponseMode() {
            @Override
            public synchronized void onUploadImage(PictureBean pictureBean) {
                uploaded[0] = pictureBean;
            }
        }).uploadImageFile(1, list, false);

        // Waits at most 10 seconds, running the main looper's queued work every 10 ms so a posted
        // reply reaches the callback. On timeout uploaded[0] stays null and assertNotNull fails.
        long end = System.currentTimeMillis() + 10000;
        while (uploaded[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull(uploaded[0]);
        // The expected index is the MD5 of the file's path string, not of its bytes.
        assertEquals(MD5Util.stringToMD5(file.getPath()), uploaded[0].getFileIndex());
        // The part of the returned URL after "/files/" is the key under which server.store holds
        // the received bytes.
        assertArrayEquals(bytes, server.store.file(uploaded[0].getUrl().substring("/files/".length())));
    }
}
