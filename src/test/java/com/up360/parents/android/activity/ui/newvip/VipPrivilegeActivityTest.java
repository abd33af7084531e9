/*
 * Opens VipPrivilegeActivity for the first child, with the extras VipPrivilegeActivity.start puts,
 * and checks the row kinds PrivilegeAdapter shows. setUp points the app at a StubServer, stores
 * the parent's userId and loads the children through ParentApiClient, waiting until AppHelper
 * holds them. A test may add a membership row to the store before opening the page. waitUntil
 * idles the main looper every 10 ms for up to 10 s and then asserts.
 */
package com.up360.parents.android.activity.ui.newvip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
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
 * A child's privileges, opened as the VIP centre opens them: without membership nothing is
 * opened and every service waits behind its gate; a membership the test adds shows as opened.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPrivilegeActivityTest {
    private StubServer server;
    private Activity centre;
    private ArrayList<UserInfoBean> children;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        centre = Robolectric.buildActivity(Activity.class).setup().get();
        new SharedPreferencesUtils(centre).putStringValues("userId", "10001");
        new ParentApiClient(centre, new ActionCallback() {
        }).getChildren2(true);
        // The children are copied out only once AppHelper's list is non-empty, which marks the
        // reply as stored.
        waitUntil(() -> !AppHelper.getChildrenList(centre).isEmpty());
        children = AppHelper.getChildrenList(centre);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // the app asks for the children at most once a second
        Thread.sleep(1100);
    }

    private VipPrivilegeActivity open() throws Exception {
        // as VipPrivilegeActivity.start builds it for the VIP centre
        Intent intent = new Intent(centre, VipPrivilegeActivity.class);
        intent.putExtra("student_infos", children);
        // curr_student decides which child's privileges the page requests.
        intent.putExtra("curr_student", children.get(0));
        VipPrivilegeActivity page = Robolectric.buildActivity(VipPrivilegeActivity.class, intent).setup().get();
        // Any row in the adapter means the privilege reply has been handled.
        waitUntil(() -> page.privilegeAdapter.getItemCount() > 0);
        return page;
    }

    @Test
    public void withoutMembershipEveryServiceIsStillToOpen() throws Exception {
        VipPrivilegeActivity page = open();
        // Six rows without a membership: the total header, a line, and four unopened services.
        assertEquals(6, page.privilegeAdapter.getItemCount());
        assertEquals(PrivilegeAdapter.TYPE_TOTAL, page.privilegeAdapter.getItemViewType(0));
        assertEquals(PrivilegeAdapter.TYPE_LINE, page.privilegeAdapter.getItemViewType(1));
        for (int i = 2; i < 6; i++) assertEquals(PrivilegeAdapter.TYPE_UNOPENED, page.privilegeAdapter.getItemViewType(i));
        // every row shows below the header on a phone's screen
        View screen = page.getWindow().getDecorView();
        // Measuring and laying out the whole decor view at 1080×1920 makes the recycler attach one
        // child view per row that fits; six children means no row falls below the screen.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        assertEquals(6, page.privilegeRecyclerView.getChildCount());
    }

    @Test
    public void aRunningMembershipShowsAsOpened() throws Exception {
        JSONObject member = new JSONObject();
        member.put("studentUserId", children.get(0).getUserId());
        member.put("serviceCode", "read_vip");
        member.put("expireDate", "2099-01-01 00:00:00");
        // A read_vip membership with an expiry far in the future counts as running when the page
        // loads.
        server.store.insert("vipMembers", null, member);
        VipPrivilegeActivity page = open();
        // With one service opened the list has five rows and the opened one comes first, in place
        // of the total header.
        assertEquals(5, page.privilegeAdapter.getItemCount());
        assertEquals(PrivilegeAdapter.TYPE_OPENED, page.privilegeAdapter.getItemViewType(0));
        assertEquals("绘本阅读会员", page.privilegeAdapter.items.get(0).getPackageName());
        // Row 2 stays unopened: the other services still wait behind their gate.
        assertEquals(PrivilegeAdapter.TYPE_UNOPENED, page.privilegeAdapter.getItemViewType(2));
    }

    /**
     * A one-method interface, so that lambdas can be passed to waitUntil.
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
        // The closing assertion turns a timeout into a failure with a message rather than a silent
        // pass.
        assertTrue("condition not met in time", condition.met());
    }
}
