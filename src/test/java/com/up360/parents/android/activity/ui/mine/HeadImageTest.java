/*
 * A head-image change for the signed-in parent, run end to end. The test picks from the album on
 * the info screen, loads a file into the clip screen, and previews the clip. It then sends the
 * intent back to the info screen, which uploads the picture. The gallery's part is played by the
 * test: it stops the clip screen, writes a solid 300×300 PNG and delivers it as the pick result.
 * The test checks the stored avatar URL and file, and then that the info screen's head image shows
 * the picked colour via showsPicked.
 */
package com.up360.parents.android.activity.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.mine2.ParentInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** My head image: the album is opened to pick one, the picked picture is clipped, previewed and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class HeadImageTest {
    private MineSession session;

    @Before
    public void setUp() throws Exception {
        session = new MineSession("13800000001", "123456");
        // Granted up front so none of the screens stop to ask for camera or storage permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        session.server.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded and drawn as at the program's start (AppStart)
    public void theAlbumPictureIsClippedPreviewedAndKeptAsMyHeadImage() throws Exception {
        ParentInfoActivity.start(session.activity);
        ActivityController<ParentInfoActivity> info = Robolectric.buildActivity(ParentInfoActivity.class, session.nextStarted()).setup();
        info.get().headLayout.performClick();
        // The picker popup's content holds its list of choices as child 1.
        ListView choices = (ListView) ((ViewGroup) info.get().pickerPopup.getContentView()).getChildAt(1);
        shadowOf(choices).populateItems();
        // Choice 1 is the album, which opens the clip screen with type "select_photo".
        choices.getChildAt(1).performClick();

        Intent clipIntent = shadowOf(info.get()).getNextStartedActivity();
        assertEquals("select_photo", clipIntent.getStringExtra("type"));
        assertEquals("change_my_head_img", clipIntent.getStringExtra("operationType"));
        ActivityController<MChangeHeadImgClipActivity> clipScreen = Robolectric.buildActivity(MChangeHeadImgClipActivity.class, clipIntent).setup();
        MChangeHeadImgClipActivity clip = clipScreen.get();
        // The clip screen starts the album pick after a delay, so settle runs that before the
        // intent is read.
        MineSession.settle();
        Intent pick = shadowOf(clip).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // the gallery, another program, covers the clip screen and hands back a picture on file
        clipScreen.pause().stop();
        Bitmap picked = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // A single solid colour, so any part of the picture that is later clipped and scaled still
        // tests on colour alone.
        picked.eraseColor(0xff3399ff);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Storage is reported as mounted so the clip screen goes on to read the picked file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The order restart, receiveResult, resume matches a real return from another program,
        // where the result arrives before onResume.
        clipScreen.restart();
        shadowOf(clip).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        clipScreen.resume();
        MineSession.waitUntil(() -> clip.clipView != null);
        assertNotNull("the picture never reached the clip frame", clip.clipView);
        // A width of 300 shows the clip screen loaded the picture at full size, not a scaled copy.
        assertEquals(300, ((BitmapDrawable) clip.imageView.getDrawable()).getBitmap().getWidth());

        clip.findViewById(R.id.title_bar_right_btn).performClick();
        Intent toPreview = shadowOf(clip).getNextStartedActivity();
        assertEquals(MChangeHeadImgPreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        MChangeHeadImgPreviewActivity preview = Robolectric.buildActivity(MChangeHeadImgPreviewActivity.class, toPreview).setup().get();
        // The preview holds exactly the part under the clip frame, so its size equals the frame's.
        assertEquals(clip.clipView.getClipWidth(), preview.previewBitmap.getWidth());
        assertEquals(clip.clipView.getClipHeight(), preview.previewBitmap.getHeight());
        assertTrue("the part under the frame is the picked picture", showsPicked(new BitmapDrawable(preview.getResources(), preview.previewBitmap)));

        preview.findViewById(R.id.title_bar_right_btn).performClick();
        Intent back = shadowOf(preview).getNextStartedActivity();
        assertEquals(ParentInfoActivity.class.getName(), back.getComponent().getClassName());
        // a device brings the 家长资料 below back with this Intent (onNewIntent) only under the launch mode it declares
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, preview.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // The back intent is delivered to the existing info screen through the same controller, as
        // onNewIntent, instead of building a new screen.
        info.newIntent(back);
        // An uploaded picture is kept under the server's /files/ path, so a new avatar starts with
        // this prefix.
        String kept = session.server.url() + "/files/";
        MineSession.waitUntil(() -> session.server.store.get("users", "userId", 10001L).getString("avatar").startsWith(kept));
        String avatar = session.server.store.get("users", "userId", 10001L).getString("avatar");
        assertTrue(avatar, avatar.startsWith(kept));
        // The rest of the URL is the stored file's name, and a non-empty file shows the bytes
        // arrived.
        assertTrue(session.server.store.file(avatar.substring(kept.length())).length > 0);
        // 家长资料 refreshes my info and shows the head image at the address it answers
        MineSession.waitUntil(() -> info.get().sharedPreferencesUtils.getString("userInfo").contains(avatar));
        MineSession.waitUntil(() -> showsPicked(info.get().headImage.getDrawable()));
        assertTrue(showsPicked(info.get().headImage.getDrawable()));
    }

    /** The picked picture's colour (0x3399ff, through JPEG) in the middle of a picture. */
    private static boolean showsPicked(Drawable drawable) {
        // A placeholder that is not a BitmapDrawable counts as not showing yet, so waitUntil keeps
        // polling.
        if (!(drawable instanceof BitmapDrawable)) return false;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Only the middle pixel is read, which sits under the picked colour whatever the scaling
        // or crop.
        int middle = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Each channel may drift by less than 16 to allow for JPEG loss; red 0x33 (51), for
        // example, passes from 36 to 66.
        return Math.abs(Color.red(middle) - 0x33) < 16 && Math.abs(Color.green(middle) - 0x99) < 16
                && Math.abs(Color.blue(middle) - 0xff) < 16;
    }
}
