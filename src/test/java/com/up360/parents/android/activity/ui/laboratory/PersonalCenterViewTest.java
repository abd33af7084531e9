/*
 * Builds a DrawerLayout by hand on the session's home activity, with a full-size content frame and
 * the PersonalCenterView as a 600-pixel left drawer. It checks that opening the drawer shows the
 * signed-in parent's two children and that the VIP row starts VipMainActivity with both children.
 * The drawer must be set as the activity's content and given to the panel before it is opened.
 */
package com.up360.parents.android.activity.ui.laboratory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.ModuleSession;
import com.up360.parents.android.activity.ui.mine.PersonalCenterView;
import com.up360.parents.android.activity.ui.newvip.VipMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterViewTest {
    /**
     * The session supplies the signed-in home activity and the server that tearDown stops.
     */
    private ModuleSession session;

    @Before
    public void setUp() throws Exception {
        session = new ModuleSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** The drawer panel of a signed-in parent: opened, it shows the children's count; its VIP row opens the VIP home with them. */
    @Test
    public void drawerShowsChildrenAndOpensVip() {
        DrawerLayout drawer = new DrawerLayout(session.home);
        // The content child has no gravity and fills the layout (-1 is MATCH_PARENT); the view
        // added next with LEFT gravity is the drawer.
        drawer.addView(new FrameLayout(session.home), new DrawerLayout.LayoutParams(-1, -1));
        PersonalCenterView panel = new PersonalCenterView(session.home, null);
        drawer.addView(panel, new DrawerLayout.LayoutParams(600, -1, Gravity.LEFT));
        session.home.setContentView(drawer);
        panel.setMineDrawerLayout(drawer);
        ModuleSession.find(session.home, "");

        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(Gravity.LEFT, false);
        TextView count = panel.findViewById(R.id.personal_center_my_child_count_text);
        // The count is filled in after loading, so the check polls until it reads "2个".
        ModuleSession.waitUntil(() -> "2个".equals(count.getText().toString()));
        assertEquals("2个", count.getText().toString());

        ModuleSession.click(panel.findViewById(R.id.personal_center_vip_layout));
        Intent vip = shadowOf(session.home).getNextStartedActivity();
        assertEquals(VipMainActivity.class.getName(), vip.getComponent().getClassName());
        // The whole list of two children goes under "student_infos", and no single child's id is
        // set.
        assertEquals(2, ((ArrayList<?>) vip.getSerializableExtra("student_infos")).size());
        assertFalse(vip.hasExtra("student_usr_id"));
    }
}
