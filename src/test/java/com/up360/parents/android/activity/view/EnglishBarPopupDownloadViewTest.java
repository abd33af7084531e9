/*
 * Runs EnglishBarPopupDownloadView's download against files saved in a local StubServer. Three
 * addresses, the middle one with nothing saved, go to start with type 7. The test confirms through
 * the prompt's right button, then idles the main looper until the listener records a finish type.
 * Each downloaded file is expected in the app's files directory under the URL's hash plus its last
 * four characters, with a matching EnglishSpeakDbHelper entry. The address with nothing behind it
 * gets neither.
 */
package com.up360.parents.android.activity.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.dbcache.EnglishSpeakDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;
import unnamed.HashUtils;

/**
 * The English bar's download popup fetching the original audio from the stand-in server: on
 * mobile data it asks first, then downloads the list one by one into the app's files, records each
 * file, skips an address that is gone and reports the end.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishBarPopupDownloadViewTest {
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsTheListAfterTheMobileDataPromptAndSkipsAMissingFile() throws Exception {
        byte[] first = "first audio".getBytes("UTF-8");
        byte[] second = "second audio".getBytes("UTF-8");
        // saveFile returns the id under which the server serves those bytes below /files/.
        String url1 = server.url() + "/files/" + server.store.saveFile(first);
        // Nothing is saved under this id. Placing it between the two real files shows the list
        // goes on past a failed address.
        String gone = server.url() + "/files/404404";
        String url2 = server.url() + "/files/" + server.store.saveFile(second);

        EnglishBarPopupDownloadView view = new EnglishBarPopupDownloadView(activity, null);
        // A one-element array lets the anonymous listener record the type, and -1 means no finish
        // has been reported yet.
        final int[] finished = {-1};
        view.setPopupDownloadListener(new BasePopupDownloadView.PopupDownloadListener() {
            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadFinish(int type) {
                finished[0] = type;
            }
        });

        view.start(new ArrayList<String>(Arrays.asList(url1, gone, url2)), 7);
        // Robolectric's device is on mobile data: the popup asks before downloading
        assertEquals(View.VISIBLE, view.getVisibility());
        // The visible button row is the prompt waiting for an answer, and the unchanged -1 shows
        // nothing finished before it.
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_layout).getVisibility());
        assertEquals(-1, finished[0]);

        view.findViewById(R.id.right_btn).performClick();
        // The right button accepts the prompt, and polling allows up to 15 seconds for all three
        // addresses to be tried.
        long end = System.currentTimeMillis() + 15000;
        while (finished[0] == -1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The finish reports the same type 7 given to start, and the view hides itself afterwards.
        assertEquals(7, finished[0]);
        assertEquals(View.GONE, view.getVisibility());
        EnglishSpeakDbHelper db = EnglishSpeakDbHelper.getInstance(activity);
        for (Object[] item : new Object[][]{{url1, first}, {url2, second}}) {
            String url = (String) item[0];
            // Rebuilds the name the view is expected to save under: the hash of the whole URL
            // followed by the URL's last four characters.
            String name = HashUtils.hash(url) + url.substring(url.length() - 4);
            assertArrayEquals((byte[]) item[1], Files.readAllBytes(new File(activity.getFilesDir(), name).toPath()));
            assertTrue(db.isAudioFileExist(name));
        }
        String goneName = HashUtils.hash(gone) + gone.substring(gone.length() - 4);
        assertFalse(db.isAudioFileExist(goneName));
    }
}
