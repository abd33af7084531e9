/*
 * Robolectric tests of photo attachments on an offline homework: a content provider registered
 * under the media authority serves two temporary files as the device's one album, and a new
 * StubServer answers the hand-in. Each screen is built from the Intent the previous one started,
 * and results are passed back by hand with receiveResult, so the album, photo-select and big-image
 * screens return their picks to HomeworkDetailOffline as they would on a device. setUp must run
 * first: it logs in user 10001, writes the files and registers the provider. waitUntil idles the
 * main looper until a condition holds and fails the test if it never does.
 */
package com.up360.parents.android.activity.ui.homework3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.homework2.PhotoAlbumActivity;
import com.up360.parents.android.activity.ui.homework2.SelectPhotoActivity;
import com.up360.parents.android.activity.ui.homework2.ShowBigImageActivity;
import com.up360.parents.android.bean.PictureBean;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.PermissionGroups;

/**
 * Photo attachments of an offline homework (seed 50001, 王小明's, not handed in), opened with the
 * Intent the homework tab builds: album, select two photos, drop one on the big image, hand in.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflinePhotosTest {
    /**
     * Started in setUp and stopped in tearDown for each test.
     */
    private StubServer server;

    /** The device's pictures: two photos of album "Camera". */
    public static class Photos extends ContentProvider {
        /**
         * Filled by setUp; static because Robolectric creates the provider instance itself, so
         * data cannot be passed through a constructor.
         */
        static String[] paths;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor always uses the caller's projection, so any other URI still gets an empty
            // cursor with the asked-for columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) return cursor;
            // One row per path with a 1-based _ID: path 0 gets id 1, path 1 gets id 2.
            for (int i = 0; i < paths.length; i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String col = projection[c];
                    // Every row is in bucket 1 named Camera, so exactly one album is listed; any
                    // column not matched gets an empty string.
                    row[c] = col.equals(MediaStore.Images.Media._ID) ? String.valueOf(i + 1)
                            : col.equals(MediaStore.Images.Media.DATA) ? paths[i]
                            : col.equals(MediaStore.Images.Media.DISPLAY_NAME) ? "p" + i + ".jpg"
                            : col.equals(MediaStore.Images.Media.BUCKET_ID) ? "1"
                            : col.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "Camera" : "";
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        /**
         * Writes change nothing, returning null or 0.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        // Login state is written to preferences and SystemConstants before the detail screen is
        // built.
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.putStringValues("userId", "10001");
        prefs.putBooleanValues("isLogin", true);
        SystemConstants.USER_ID = 10001L;
        // Each test gets its own temporary directory; the third byte written is the index, so the
        // two files differ in content.
        File dir = Files.createTempDirectory("photos").toFile();
        Photos.paths = new String[2];
        for (int i = 0; i < 2; i++) {
            File f = new File(dir, "p" + i + ".jpg");
            Files.write(f.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) i, 1, 2, 3});
            Photos.paths[i] = f.getPath();
        }
        // EXTERNAL_CONTENT_URI uses the media authority, so image queries from the album screen
        // reach Photos.
        Robolectric.setupContentProvider(Photos.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void photosPickedFromTheAlbumAreHandedIn() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeworkDetailOffline.class);
        open.putExtra("homeworkId", 50001L);
        // Status 0 opens the homework as not handed in, which is why editable is expected true.
        open.putExtra("homework_app_status", "0");
        open.putExtra("studentUserId", 20001L);
        HomeworkDetailOffline detail = Robolectric.buildActivity(HomeworkDetailOffline.class, open).setup().get();
        waitUntil(() -> detail.homework != null && detail.homework.getHomeworkName() != null);
        assertTrue(detail.editable);

        // nothing picked: handing in is refused
        detail.submitButton.performClick();
        assertEquals(detail.getString(R.string.offline_no_picture), ShadowToast.getTextOfLatestToast());

        // add: the album list, then the album's photos
        detail.pictureView.mAddPictureBtn.performClick();
        Intent albumIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoAlbumActivity.class.getName(), albumIntent.getComponent().getClassName());
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, albumIntent).setup().get();
        waitUntil(() -> album.photoGrid.getAdapter() != null);
        assertEquals("Camera", ((com.up360.parents.android.bean.PhotoAlbumBean) album.photoGrid.getAdapter().getItem(0)).photoAldumName);
        // A null view at position 0 opens the single Camera album.
        album.photoGrid.performItemClick(null, 0, 0);
        Intent selectIntent = shadowOf(album).getNextStartedActivity();
        assertEquals(SelectPhotoActivity.class.getName(), selectIntent.getComponent().getClassName());
        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, selectIntent).setup().get();
        GridView grid = select.photoGrid;
        // Exact 1080 by 1920 specs make the grid create its item views so they can be clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(2, grid.getChildCount());
        // Tapping each photo's image selects both.
        for (int i = 0; i < 2; i++) grid.getChildAt(i).findViewById(R.id.item_grid_select_photo_img).performClick();
        select.finishSelectText.performClick();
        // Results go back innermost first: the select screen's to the album, then the album's to
        // the detail.
        shadowOf(album).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        shadowOf(detail).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        assertEquals(2, detail.localPictures.size());

        // the first photo in the big image view, deleted there
        detail.pictureView.mPictureGrid.performItemClick(null, 0, 0);
        Intent bigIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowBigImageActivity.class.getName(), bigIntent.getComponent().getClassName());
        ShowBigImageActivity big = Robolectric.buildActivity(ShowBigImageActivity.class, bigIntent).setup().get();
        // The title is position over count; deleting the first photo turns 1/2 into 1/1.
        assertEquals("1/2", big.getTitleText().getText().toString());
        big.rightButton.performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        // Finds the view with the text 删除 in the dialog's window and clicks it to confirm the
        // delete.
        com.up360.parents.android.activity.ui.ModuleSession.find(ask.getWindow().getDecorView(), "删除").performClick();
        assertEquals("1/1", big.getTitleText().getText().toString());
        big.onBackPressed();
        // The big-image screen sets its result on back, carrying the remaining photo to the
        // detail.
        shadowOf(detail).receiveResult(bigIntent, Activity.RESULT_OK, shadowOf(big).getResultIntent());
        assertEquals(1, detail.localPictures.size());
        // The second file is what remains after the first was deleted.
        assertEquals(Photos.paths[1], detail.localPictures.get(0).getImagePath());

        // hand in: the photo goes up, the homework shows as done with it
        detail.submitButton.performClick();
        // editable turns false once the hand-in reply is handled.
        waitUntil(() -> !detail.editable);
        assertEquals(detail.getString(R.string.offline_done), detail.statusText.getText().toString());
        assertEquals(View.GONE, detail.submitButton.getVisibility());
        ArrayList<PictureBean> shown = detail.submittedPictures();
        assertEquals(1, shown.size());
        // A non-empty URL shows the photo was uploaded.
        assertTrue(shown.get(0).getUrl().length() > 0);
    }

    /** The photo screen brought back after the app's process was ended: the album list is loaded again, so it opens empty and hands back the photos already picked. */
    @Test
    public void photoScreenRecreatedWithoutItsAlbumsOpensEmpty() throws Exception {
        // A plain Activity is enough as the caller, since only the Intent it starts is used.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<PictureBean> picked = new ArrayList<>();
        PictureBean first = new PictureBean();
        first.setImagePath(Photos.paths[0]);
        picked.add(first);
        PhotoAlbumActivity.start(detail, picked, 3, 1);
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitUntil(() -> album.photoGrid.getAdapter() != null);
        album.photoGrid.performItemClick(null, 0, 0);
        Intent selectIntent = shadowOf(album).getNextStartedActivity();

        PhotoAlbumActivity.photosList.clear(); // a new process: the albums not loaded yet
        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, selectIntent).setup().get();
        // With photosList empty the grid has no photos, yet finishing still returns the earlier
        // pick carried in the Intent.
        assertEquals(0, select.photoGrid.getAdapter().getCount());
        select.finishSelectText.performClick();
        // The picks come back as a Serializable list under EXTRA_SELECTED_PHOTOS.
        ArrayList<PictureBean> back = (ArrayList<PictureBean>) shadowOf(select).getResultIntent().getSerializableExtra(SelectPhotoActivity.EXTRA_SELECTED_PHOTOS);
        assertEquals(1, back.size());
        assertEquals(Photos.paths[0], back.get(0).getImagePath());
    }

    /**
     * Checks up to 200 times, 25 ms apart, about 5 seconds, idling the main looper after each
     * sleep; unlike the waitUntil in HomeworkDetailTest it fails the test through assertTrue if
     * the condition never holds.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
