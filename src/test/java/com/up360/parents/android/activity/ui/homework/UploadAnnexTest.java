/*
 * Drives the homework attachment screen in Robolectric against a local stub server and a content
 * provider that answers image queries. setUp starts the server and points
 * SystemConstants.SERVER_ADDR at it. It also empties the static selection state in Bimp and
 * MediaLoader, because tests share the JVM. It writes one small PNG to a temp folder and registers
 * Photos so album queries find that file. The tests build the screen through open, tap the add
 * cell and a dialog row through choose, and poll background loads with waitUntil. Selected photos
 * live in the static Bimp.selectedPhotoPathList, which the screens and the assertions read
 * directly.
 */
package com.up360.parents.android.activity.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.homework2.ShowBigImageActivity;
import com.up360.parents.android.bean.HomeworkImageBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.Bimp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.MediaLoader;
import unnamed.PermissionGroups;

/**
 * The older attachment screen of a homework: pictures picked from the album or the camera join
 * its grid; given the attachments handed in, it shows them and opens the big picture.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadAnnexTest {
    /**
     * Started fresh in every setUp and stopped in tearDown; its url feeds both SERVER_ADDR and the
     * handed-in image URLs.
     */
    private StubServer server;

    /** The device's pictures: one photo of album "Camera". */
    public static class Photos extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; setUp assigns it before
         * registering the provider, so every query sees exactly one path.
         */
        static String[] paths;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, so any column set gets an answer; a URI
            // other than the external images one gets this empty cursor with those columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) return cursor;
            for (int i = 0; i < paths.length; i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String col = projection[c];
                    // Each column is filled by its name: _ID is the 1-based row number as text,
                    // DATA is the real file path, the bucket id is "1" and the bucket name is
                    // "Camera", and any other column gets "p"+i+".jpg". For example, row 0 with
                    // projection [_ID, DATA, DISPLAY_NAME] becomes ["1", path, "p0.jpg"].
                    row[c] = col.equals(MediaStore.Images.Media._ID) ? String.valueOf(i + 1)
                            : col.equals(MediaStore.Images.Media.DATA) ? paths[i]
                            : col.equals(MediaStore.Images.Media.BUCKET_ID) ? "1"
                            : col.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "Camera" : "p" + i + ".jpg";
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Writes are not supported: getType and insert return null, and delete and update report
         * zero rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take a free port; url() reports the port it got.
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        // These are static, so without resetting them a selection or loader left by an earlier
        // test would show up in this one.
        MediaLoader.instance = null;
        Bimp.selectedPhotoPathList.clear();
        Bimp.bmp.clear();
        Bimp.max = 0;
        // The photo exists on disk as real PNG bytes, so any screen that decodes DATA paths gets a
        // valid image.
        File dir = Files.createTempDirectory("photos").toFile();
        File photo = new File(dir, "p0.jpg");
        Files.write(photo.toPath(), picture());
        Photos.paths = new String[]{photo.getPath()};
        // "media" is MediaStore's authority, so resolver queries on MediaStore URIs reach Photos.
        Robolectric.setupContentProvider(Photos.class, "media");
        // With storage granted up front, the screens load pictures instead of stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPicturePickedFromTheAlbumJoinsTheGrid() throws Exception {
        // With no handed-in images the screen is in editing mode: the right title button is shown
        // and the grid holds only the add cell, hence a count of 1.
        ActivityController<SUploadAnnexActivity> screen = open(null);
        SUploadAnnexActivity annex = screen.get();
        assertEquals(View.VISIBLE, annex.findViewById(R.id.title_bar_right_btn).getVisibility());
        GridView grid = annex.findViewById(R.id.homework_annex_gridview);
        assertEquals(1, grid.getAdapter().getCount());

        // the add cell: take a photo or choose from the album
        Intent albumIntent = choose(annex, grid, 1);
        assertEquals(SPhotoAlbumActivity.class.getName(), albumIntent.getComponent().getClassName());
        SPhotoAlbumActivity album = Robolectric.buildActivity(SPhotoAlbumActivity.class, albumIntent).setup().get();
        GridView albums = album.findViewById(R.id.photo_album_gridview);
        // Albums load asynchronously; one album is expected because every provider row shares
        // bucket "Camera".
        waitUntil(() -> albums.getAdapter() != null && albums.getAdapter().getCount() == 1);
        albums.performItemClick(null, 0, 0);
        Intent selectIntent = shadowOf(album).getNextStartedActivity();
        assertEquals(SSelectPhotoGridActivity.class.getName(), selectIntent.getComponent().getClassName());
        SSelectPhotoGridActivity select = Robolectric.buildActivity(SSelectPhotoGridActivity.class, selectIntent).setup().get();
        GridView photos = select.findViewById(R.id.select_photo_grid);
        // The grid has no real window, so it is measured and laid out by hand at 1080x1920;
        // without this getChildAt(0) would return null.
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 1080, 1920);
        photos.getChildAt(0).findViewById(R.id.item_grid_select_photo_img).performClick();
        // The right tab button confirms the selection and finishes the picker.
        select.getTabRightButton().performClick();
        assertTrue(select.isFinishing());

        // back on the attachments: the photo and the add cell
        screen.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(Photos.paths[0], Bimp.selectedPhotoPathList.get(0));
        // Destroying the screen empties the static selection, which the next assertion checks.
        screen.pause().stop().destroy();
        assertTrue(Bimp.selectedPhotoPathList.isEmpty());
    }

    @Test
    public void aPhotoJoinsOnlyWhenTheCameraTookIt() throws Exception {
        SUploadAnnexActivity annex = open(null).get();
        GridView grid = annex.findViewById(R.id.homework_annex_gridview);
        // Dialog row 0 starts the system camera intent.
        Intent camera = choose(annex, grid, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled camera result adds no path.
        shadowOf(annex).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertTrue(Bimp.selectedPhotoPathList.isEmpty());

        camera = choose(annex, grid, 0);
        // The screen chose this path when it launched the camera; it sits in the "camera" folder
        // under APP_SDCARD_PATH.
        String shot = SystemConstants.takePhotoImgPath;
        assertEquals(new File(SystemConstants.APP_SDCARD_PATH + "camera").getPath(), new File(shot).getParent());
        // RESULT_OK with no data intent is enough: the chosen path becomes the only selection.
        shadowOf(annex).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, Bimp.selectedPhotoPathList.size());
        assertEquals(shot, Bimp.selectedPhotoPathList.get(0));
    }

    @Test
    public void theHandedInPictureOpensBig() throws Exception {
        // a picture handed in earlier, kept by the server
        HomeworkImageBean image = new HomeworkImageBean();
        // saveFile stores the bytes and returns an id; the id after "/files/" forms the URL the
        // server serves them from, and the thumbnail reuses that URL.
        image.url = server.url() + "/files/" + server.store.saveFile(picture());
        image.urlThumb = image.url;
        ArrayList<HomeworkImageBean> finished = new ArrayList<>();
        finished.add(image);
        SUploadAnnexActivity annex = open(finished).get();
        // Handed-in images switch the screen out of editing mode, hiding the right button; the
        // grid shows the picture plus one more cell.
        assertEquals(View.GONE, annex.findViewById(R.id.title_bar_right_btn).getVisibility());
        GridView grid = annex.findViewById(R.id.homework_annex_gridview);
        assertEquals(2, grid.getAdapter().getCount());

        // Position 0 is the handed-in picture, which opens the big-image screen.
        grid.performItemClick(null, 0, 0);
        Intent bigIntent = shadowOf(annex).getNextStartedActivity();
        assertEquals(ShowBigImageActivity.class.getName(), bigIntent.getComponent().getClassName());
        ShowBigImageActivity big = Robolectric.buildActivity(ShowBigImageActivity.class, bigIntent).setup().get();
        // The big image is fetched from the stub server off the main thread, so the test polls
        // until the first item reports loaded; the title then reads position over total, "1/1".
        waitUntil(() -> !big.imageItems.isEmpty() && big.imageItems.get(0).isLoaded());
        assertEquals(image.url, big.imageItems.get(0).getUrl());
        assertEquals("1/1", big.getTitleText().getText().toString());
    }

    @Test
    public void aPhotoTakenIsPreviewedAndDeleted() throws Exception {
        ActivityController<SUploadAnnexActivity> screen = open(null);
        SUploadAnnexActivity annex = screen.get();
        GridView grid = annex.findViewById(R.id.homework_annex_gridview);
        // two photos, a second apart (the camera's files are named by the second)
        for (int i = 0; i < 2; i++) {
            Intent camera = choose(annex, grid, 0);
            // The bytes go to the path the screen just chose, so the preview later has a decodable
            // file for both pages.
            Files.write(new File(SystemConstants.takePhotoImgPath).toPath(), picture());
            shadowOf(annex).receiveResult(camera, Activity.RESULT_OK, null);
            Thread.sleep(1000);
        }
        ArrayList<String> taken = new ArrayList<>(Bimp.selectedPhotoPathList);
        // Two distinct entries in the set show that the second photo did not overwrite the first.
        assertEquals(2, new java.util.HashSet<>(taken).size());
        screen.pause().stop().restart().start().resume();
        // Three cells: the two photos plus the add cell.
        assertEquals(3, grid.getAdapter().getCount());

        // the second photo opens in the preview, is deleted there, and the deletion confirmed
        grid.performItemClick(null, 1, 1);
        Intent previewIntent = shadowOf(annex).getNextStartedActivity();
        assertEquals(SPreviewImageActivity.class.getName(), previewIntent.getComponent().getClassName());
        SPreviewImageActivity preview = Robolectric.buildActivity(SPreviewImageActivity.class, previewIntent).setup().get();
        androidx.viewpager.widget.ViewPager pager = preview.findViewById(R.id.show_photo_viewpager);
        assertEquals(1, pager.getCurrentItem());
        // Both pages must have decoded images before deleting, so the deletion acts on a fully
        // built pager.
        waitUntil(() -> pager.getChildCount() == 2
                && ((android.widget.ImageView) pager.getChildAt(0)).getDrawable() != null
                && ((android.widget.ImageView) pager.getChildAt(1)).getDrawable() != null);
        preview.findViewById(R.id.show_photo_delete_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting only changes the preview's pager: the shared list still holds both paths until
        // the deletion is confirmed.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(2, Bimp.selectedPhotoPathList.size());
        preview.findViewById(R.id.show_photo_confim_btn).performClick();
        assertTrue(preview.isFinishing());
        // Confirming writes the deletion back, leaving only the first photo taken.
        assertEquals(taken.subList(0, 1), Bimp.selectedPhotoPathList);

        screen.pause().stop().restart().start().resume();
        // After the screen resumes, the grid holds one photo plus the add cell.
        assertEquals(2, grid.getAdapter().getCount());
    }

    /**
     * Passes fixed list and student ids. finishedImages is added only when given, and without it
     * the screen opens for editing. setup() runs create through resume.
     */
    static ActivityController<SUploadAnnexActivity> open(ArrayList<HomeworkImageBean> finished) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SUploadAnnexActivity.class);
        intent.putExtra("listId", 50001);
        intent.putExtra("studentUserId", 20001L);
        if (finished != null) intent.putExtra("finishedImages", finished);
        return Robolectric.buildActivity(SUploadAnnexActivity.class, intent).setup();
    }

    /** Taps the add cell, then a row of the dialog it opens; gives the screen that row starts. */
    static Intent choose(SUploadAnnexActivity annex, GridView grid, int row) {
        // The add cell is always the last item, at count - 1.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // The tap just opened this dialog, so it is the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = dialog.findViewById(R.id.view_popup_listview);
        rows.performItemClick(null, row, row);
        // Idling runs the work posted by the row click, so the start is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent, and returns null if nothing was started.
        return shadowOf(annex).getNextStartedActivity();
    }

    /**
     * Gives a tiny but valid image: an 8x8 ARGB bitmap compressed as PNG (PNG ignores the quality
     * value of 100).
     */
    static byte[] picture() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each round so
     * callbacks posted from background threads run. The final assertTrue fails the test if the
     * condition never held.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
