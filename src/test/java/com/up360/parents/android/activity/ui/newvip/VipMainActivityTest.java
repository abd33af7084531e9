/*
 * Loads the parent's children through ParentApiClient, then opens VipMainActivity for the first
 * child with the extras VipMainActivity.start puts, and checks the list of single services. The
 * request is made with an empty ActionCallback, and the result is read from AppHelper's stored
 * children list instead. waitUntil idles the main looper every 10 ms for up to 10 s and then
 * asserts the condition, so a timeout fails with a message.
 */
package com.up360.parents.android.activity.ui.newvip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.StubServer;
import unnamed.ActionCallback;
import unnamed.AppHelper;
import unnamed.ParentApiClient;

/**
 * The VIP centre of a child, opened from the mine tab: every service shows as one to open (no
 * child is a member).
 */
@RunWith(RobolectricTestRunner.class)
public class VipMainActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        new SharedPreferencesUtils(Robolectric.buildActivity(Activity.class).setup().get()).putStringValues("userId", "10001");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // the app asks for the children at most once a second
        Thread.sleep(1100);
    }

    @Test
    public void servicesShowAsNotOpenedForAChildWithoutMembership() throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        new ParentApiClient(mine, new ActionCallback() {
        }).getChildren2(true);
        // The children are read only once AppHelper's list is non-empty, which marks the reply as
        // stored.
        waitUntil(() -> !AppHelper.getChildrenList(mine).isEmpty());
        ArrayList<UserInfoBean> children = AppHelper.getChildrenList(mine);
        long child = children.get(0).getUserId();

        // as VipMainActivity.start builds it for the mine tab
        Intent intent = new Intent(mine, VipMainActivity.class);
        intent.putExtra("student_infos", children);
        intent.putExtra("student_usr_id", child);
        // visible() attaches the activity's window so that the recycler can be laid out below.
        VipMainActivity vip = Robolectric.buildActivity(VipMainActivity.class, intent).setup().visible().get();
        // Four service rows, and the my-VIP layout gone, show the child holds no membership.
        waitUntil(() -> vip.singleClassesAdapter.getItemCount() == 4);
        assertEquals(View.GONE, vip.myVipClassLayout.getVisibility());

        // RecyclerView creates view holders only during layout; measuring and laying it out at
        // 1080×1920 makes row 0 exist, so findViewHolderForAdapterPosition does not return null.
        vip.singleClassesRecycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        vip.singleClassesRecycler.layout(0, 0, 1080, 1920);
        // Runs any work the layout posted to the main looper before the row is read.
        shadowOf(Looper.getMainLooper()).idle();
        View row = vip.singleClassesRecycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("作业辅导会员", ((TextView) row.findViewById(R.id.tv_classes_name)).getText().toString());
        assertEquals("开通", ((TextView) row.findViewById(R.id.tv_open_see)).getText().toString());
    }

    /**
     * A one-method interface, so that lambdas and method references can be passed to waitUntil.
     */
    private interface Condition {
        boolean met();
    }

    private static void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.met());
    }
}
