package com.up360.parents.android.activity.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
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

import java.io.ByteArrayOutputStream;

/** My head image: the album is opened to pick one, the clipped picture is previewed and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class HeadImageTest {
    private MineSession session;

    @Before
    public void setUp() throws Exception {
        session = new MineSession("13800000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        session.server.stop();
    }

    @Test
    public void theAlbumChoiceOpensTheClipScreenWhichAsksForAPicture() throws Exception {
        ParentInfoActivity.start(session.activity);
        ParentInfoActivity info = Robolectric.buildActivity(ParentInfoActivity.class, session.nextStarted()).setup().get();
        info.headLayout.performClick();
        ListView choices = (ListView) ((ViewGroup) info.pickerPopup.getContentView()).getChildAt(1);
        shadowOf(choices).populateItems();
        choices.getChildAt(1).performClick();

        Intent clipIntent = shadowOf(info).getNextStartedActivity();
        assertEquals("select_photo", clipIntent.getStringExtra("type"));
        assertEquals("change_my_head_img", clipIntent.getStringExtra("operationType"));
        MChangeHeadImgClipActivity clip = Robolectric.buildActivity(MChangeHeadImgClipActivity.class, clipIntent).setup().get();
        MineSession.settle();
        assertEquals(Intent.ACTION_PICK, shadowOf(clip).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void thePreviewedPictureIsUploadedAsMyHeadImage() throws Exception {
        // the clipped picture, as the clip screen hands it to the preview
        Bitmap clipped = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        clipped.eraseColor(0xff3399ff);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        clipped.compress(Bitmap.CompressFormat.JPEG, 50, jpeg);
        Intent fromClip = new Intent(session.activity, MChangeHeadImgPreviewActivity.class);
        fromClip.putExtra("operationType", "change_my_head_img");
        fromClip.putExtra("bitmap", jpeg.toByteArray());
        MChangeHeadImgPreviewActivity preview = Robolectric.buildActivity(MChangeHeadImgPreviewActivity.class, fromClip).setup().get();

        ParentInfoActivity.start(session.activity);
        ActivityController<ParentInfoActivity> info = Robolectric.buildActivity(ParentInfoActivity.class, session.nextStarted()).setup();
        preview.findViewById(R.id.title_bar_right_btn).performClick();
        Intent back = shadowOf(preview).getNextStartedActivity();
        assertEquals(ParentInfoActivity.class.getName(), back.getComponent().getClassName());
        assertNotNull(back.getStringExtra("path"));

        info.newIntent(back);
        MineSession.waitUntil(() -> session.server.store.get("users", "userId", 10001L).getString("avatar").startsWith("/files/"));
        String avatar = session.server.store.get("users", "userId", 10001L).getString("avatar");
        assertTrue(avatar, avatar.startsWith("/files/"));
        assertTrue(session.server.store.file(avatar.substring("/files/".length())).length > 0);
    }
}
