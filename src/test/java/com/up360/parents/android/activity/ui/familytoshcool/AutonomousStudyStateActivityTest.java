/*
 * Robolectric tests of AutonomousStudyStateActivity against a StubServer, with parent 10001 marked
 * logged in. open builds the screen for a module type and child 20001, passes both seeded children
 * in the Intent, and gives the window focus. The tests read the event list's rows through its
 * adapter, check the empty view, and check what the scan button does with and without a camera.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.CaptureBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.StubServer;

/** A child's learning events in a self-study module, opened from a study-state row for that child. */
@RunWith(RobolectricTestRunner.class)
public class AutonomousStudyStateActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Unlike Screens.server, this setup also stores isLogin and sets the static
        // SystemConstants.USER_ID alongside the stored userId.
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

    private AutonomousStudyStateActivity open(String type) throws Exception {
        ArrayList<UserInfoBean> children = new ArrayList<UserInfoBean>();
        for (long id : new long[]{20001, 20002}) {
            UserInfoBean child = new UserInfoBean();
            child.setUserId(id);
            child.setRealName(id == 20001 ? "王小明" : "王小红");
            children.add(child);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutonomousStudyStateActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("studentId", "20001");
        // An ArrayList extra resolves to the Serializable overload of putExtra.
        intent.putExtra("mChildren", children);
        ActivityController<AutonomousStudyStateActivity> controller = Robolectric.buildActivity(AutonomousStudyStateActivity.class, intent).setup();
        // setup alone does not deliver window focus, so it is given here separately.
        controller.windowFocusChanged(true);
        return controller.get();
    }

    private static String row(ListView list, int position) {
        // Adapter positions count header views first, so the data index is shifted; with one
        // header, data row 0 is adapter position 1.
        View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(R.id.memo)).getText().toString();
    }

    @Test
    public void theChildsEventsOfTheModuleShowNewestFirstWithTheirScores() throws Exception {
        AutonomousStudyStateActivity wsyb = open("WSYB");
        ListView list = wsyb.findViewById(R.id.study_progress);
        // Waits until at least one data row exists beyond the headers.
        GroupsListActivityTest.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        // The title bar shows the selected child's name followed by a trailing space.
        assertEquals("王小明 ", ((TextView) wsyb.findViewById(R.id.title_bar_right_btn)).getText().toString());
        // Exactly two events, newest first, so the Unit 3 row comes before the Unit 2 row.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("完成了我是英霸 Unit 3 跟读 得 92", row(list, 0));
        assertEquals("完成了我是英霸 Unit 2 跟读 得 85", row(list, 1));
        assertEquals(View.GONE, wsyb.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void aModuleWithNoEventsSaysSoAndScanningNeedsACamera() throws Exception {
        AutonomousStudyStateActivity kxsys = open("KXSYS");
        View empty = kxsys.findViewById(R.id.empty);
        // The KXSYS module has no events for child 20001, so the empty view turns visible once the
        // reply arrives.
        GroupsListActivityTest.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The permission alone is not enough: with no camera info registered, the scan shows a
        // toast and starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        kxsys.findViewById(R.id.scan).performClick();
        assertEquals("当前设备没有摄像头", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanningFromTheEnglishBarLogsInToTheEnglishBar() throws Exception {
        // Registering a back-facing camera as id 0 lets the scan button go on to start the capture
        // screen.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AutonomousStudyStateActivity wsyb = open("WSYB");
        wsyb.findViewById(R.id.scan).performClick();
        Intent scan = shadowOf(wsyb).getNextStartedActivity();
        // For WSYB the capture Intent carries a note and a CaptureBean whose redirect type is "2".
        assertEquals("\"我是英霸\"暂时只能在电脑上学习", scan.getStringExtra("note"));
        assertEquals("2", ((CaptureBean) scan.getSerializableExtra("capturebean")).getRedirectType());
    }
}
