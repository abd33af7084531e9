/*
 * Tests the lab screen's audio features under Robolectric with a stub server on a free port. These
 * cover the shared audio player, which downloads a list of clips and plays them as one track,
 * along with PCM recording from the microphone and PCM playback. Clips are silent WAVs built in
 * memory and saved in the server's store. Each is registered with ShadowMediaPlayer under the
 * local path that name(url) gives, so it can be prepared once downloaded. Each test opens LabMain
 * through its start helper, then drives the main looper with run until the player's times or the
 * files show the expected state.
 */
package com.up360.parents.android.activity.ui.laboratory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.ModuleSession;
import com.up360.parents.android.activity.ui.homework3.AudioPlayerView;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.config.SystemConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.AppConfig;
import unnamed.DbManager;
import unnamed.HashUtils;

@RunWith(RobolectricTestRunner.class)
public class LabMainTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Clears the database singleton kept from an earlier test before any screen opens.
        DbManager.instance = null;
        // Port 0 lets the system pick a free port, and SERVER_ADDR is then pointed at the server
        // so the app's requests reach it.
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Removes the byte source set by recordsPcm so no later AudioRecord reads from it. It also
        // deletes the decode.pcm that playsDecodedPcmOffTheMainThread writes.
        ShadowAudioRecord.clearSource();
        new File(AppConfig.externalFilesDir, "Record/decode.pcm").delete();
        server.stop();
    }

    /** The lab screen, as LabMain.start opens it. */
    private LabMain startLab() {
        android.app.Activity opener = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        LabMain.start(opener);
        Intent intent = shadowOf(opener).getNextStartedActivity();
        return Robolectric.buildActivity(LabMain.class, intent).setup().get();
    }

    /** A served clip of 1.5 s (a silent WAV in the server's store), known to the media player. */
    private AudioBean clip(boolean served) {
        // A served clip uses the id that saveFile returns. An unserved one uses an id the store
        // doesn't hold, so its download gets a 404.
        String url = server.url() + "/files/" + (served ? server.store.saveFile(wav(1500)) : "404404");
        // ShadowMediaPlayer plays only sources it has media info for. The info here is 1500 ms
        // with no preparation delay, registered under the local file path because playback is of
        // the downloaded copy.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local(url)), new ShadowMediaPlayer.MediaInfo(1500, 0));
        AudioBean bean = new AudioBean();
        bean.setUrl(url);
        // The bean's length, 1500 ms, is what the total time is summed from before any download.
        bean.setLength(1500);
        return bean;
    }

    private String local(String url) {
        // Full path under the app's files directory where the test looks for the downloaded clip.
        return app.getFilesDir() + "/" + name(url);
    }

    private static String name(String url) {
        // The md5 of the whole url, plus its last four characters. For a url ending in
        // /files/404404, that suffix is 4404.
        return HashUtils.md5(url) + url.substring(url.length() - 4);
    }

    /** The player plays two served clips as one track: downloaded, marked cached, 3 s long, the time running on into the second. */
    @Test
    public void audioPlayerPlaysServedList() {
        LabMain lab = startLab();
        AudioPlayerView player = lab.findViewById(R.id.my_record);
        ArrayList<AudioBean> list = new ArrayList<>();
        list.add(clip(true));
        list.add(clip(true));
        player.setData(list);
        // Before playing, the total is the two beans' lengths: 1500 + 1500 = 3000 ms, shown as
        // 00:03. Nothing is cached yet.
        assertEquals("00:03", player.tvTotal.getText().toString());
        assertFalse(DbManager.getInstance(lab).isCached(name(list.get(1).getUrl())));

        player.ivPlayBtn.performClick();
        // Playback must run past the first clip's 1.5 s into the second before the time reads
        // 00:02.
        run(() -> "00:02".equals(player.tvCurrent.getText().toString()));

        assertEquals("00:02", player.tvCurrent.getText().toString());
        assertEquals("00:03", player.tvTotal.getText().toString());
        for (AudioBean bean : list) {
            assertTrue(DbManager.getInstance(lab).isCached(name(bean.getUrl())));
            // More than 44 bytes means the downloaded file holds sample data and not just the
            // header that wav writes.
            assertTrue(new File(local(bean.getUrl())).length() > 44);
        }
    }

    /** A clip the server doesn't have (404) is dropped at once, and the rest plays on its own length. */
    @Test
    public void missingClipIsDropped() {
        LabMain lab = startLab();
        AudioPlayerView player = lab.findViewById(R.id.my_record);
        ArrayList<AudioBean> list = new ArrayList<>();
        list.add(clip(false));
        list.add(clip(true));
        player.setData(list);
        // Before playing, the missing clip still counts: 1500 + 1500 ms gives 00:03.
        assertEquals("00:03", player.tvTotal.getText().toString());

        player.ivPlayBtn.performClick();
        run(() -> "00:01".equals(player.tvCurrent.getText().toString()));

        assertEquals("00:01", player.tvCurrent.getText().toString());
        // Once the 404 drops the first clip, the total is the second clip's 1500 ms alone. It
        // shows as 00:01 because the display keeps whole seconds only.
        assertEquals("00:01", player.tvTotal.getText().toString());
        assertEquals(1, player.mAudios.size());
        // The dropped clip is never marked cached.
        assertFalse(DbManager.getInstance(lab).isCached(name(list.get(0).getUrl())));
        assertTrue(DbManager.getInstance(lab).isCached(name(list.get(1).getUrl())));
    }

    /** "record pcm" records the microphone into the Record folder until "stop pcm recording". */
    @Test
    public void recordsPcm() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Each read fills the requested bytes with 7 and sleeps 20 ms. The recorder gets
                // data at a steady pace, and the last byte written can be checked.
                for (int i = 0; i < sizeInBytes; i++) audioData[offsetInBytes + i] = 7;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
        LabMain lab = startLab();
        File dir = new File(AppConfig.externalFilesDir, "Record");
        File[] before = dir.listFiles();
        // Counts the files already in Record so that exactly one new recording can be required.
        int had = before == null ? 0 : before.length;

        ModuleSession.click(ModuleSession.find(lab, "record pcm"));
        // At 20 ms a read, 200 ms gives the recorder about ten reads before it is stopped.
        Thread.sleep(200);
        ModuleSession.click(ModuleSession.find(lab, "stop pcm recording"));

        File[] after = dir.listFiles((d, n) -> n.startsWith("record_tmp_") && n.endsWith(".pcm"));
        // Of the record_tmp_*.pcm files, the newest by lastModified is the one read back.
        assertEquals(had + 1, after.length);
        File newest = after[0];
        for (File f : after) if (f.lastModified() >= newest.lastModified()) newest = f;
        byte[] pcm = Files.readAllBytes(newest.toPath());
        assertTrue(pcm.length > 0);
        // The file must end with the source's byte 7.
        assertEquals(7, pcm[pcm.length - 1]);
    }

    /** "play decode.pcm" plays the file off the main thread, so the screen stays free while it plays. */
    @Test
    public void playsDecodedPcmOffTheMainThread() throws Exception {
        File dir = new File(AppConfig.externalFilesDir, "Record");
        dir.mkdirs();
        // This writes 44100 two-byte samples, 88200 zero bytes.
        Files.write(new File(dir, "decode.pcm").toPath(), new byte[44100 * 2]); // 1 s
        List<Thread> writers = new CopyOnWriteArrayList<>();
        // The listener notes the thread of every AudioTrack write.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> writers.add(Thread.currentThread()));
        LabMain lab = startLab();
        ModuleSession.click(ModuleSession.find(lab, "play decode.pcm"));
        run(() -> !writers.isEmpty());
        assertFalse(writers.isEmpty());
        // The first write's thread must differ from the main looper's thread.
        assertTrue(writers.get(0) != Looper.getMainLooper().getThread());
    }

    /** "stop pcm recording" before any recording has been started leaves the screen open. */
    @Test
    public void stopBeforeRecordingPcmKeepsTheScreen() {
        LabMain lab = startLab();
        ModuleSession.click(ModuleSession.find(lab, "stop pcm recording"));
        // Stopping with nothing recording must not finish the screen.
        assertFalse(lab.isFinishing());
    }

    /** Runs the main looper, where downloads report and the player ticks, a tenth of a second at a time (at most 10 s). */
    private static void run(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor moves the main looper's clock on 100 ms a pass so the player's timed updates
            // fire. The 10 ms real sleep lets download threads progress. After 10 s it returns
            // without failing, leaving the assertions to report.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A silent 8 kHz mono 16-bit WAV of the given length. */
    private static byte[] wav(int millis) {
        // Bytes of sample data are 8000 samples a second × 2 bytes × millis / 1000. For 1500 ms
        // that gives 24000.
        int data = 8000 * 2 * millis / 1000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes());
        // The RIFF size covers the rest of the file: 36 header bytes after this field plus the
        // data, 24036 for 1.5 s.
        le(out, 36 + data, 4);
        out.writeBytes("WAVEfmt ".getBytes());
        // The fmt chunk is 16 bytes: format 1 (PCM), 1 channel, 8000 Hz, a byte rate of 8000 × 2 =
        // 16000, block align 2, and 16 bits a sample.
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, 8000, 4);
        le(out, 16000, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        // The data chunk gives its size, then zero bytes, which are silence in 16-bit PCM. The
        // whole header comes to 44 bytes, the figure the cached-file check compares with.
        out.writeBytes("data".getBytes());
        le(out, data, 4);
        out.writeBytes(new byte[data]);
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        // Writes the low byte first. ByteArrayOutputStream.write keeps only the low 8 bits of each
        // shift, so 24036 (0x5DE4) becomes E4 5D 00 00.
        for (int i = 0; i < bytes; i++) out.write(value >> (8 * i));
    }
}
