/*
 * Walks the path a parent with children takes to join a class from the registration success
 * screen. The add button opens the code screen, and the code is sent to the server. The
 * child-selection screen then opens with the class the code names, and choosing a child and
 * confirming joins it. Each screen is built from the Intent its predecessor started, so the extras
 * pass along as the app set them. The final asserts check both the screen that opens and the
 * student's classIds in the server store.
 */
package com.up360.parents.android.activity.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.register.RJionClassActivity;
import com.up360.parents.android.activity.ui.register.RJionClassSelectChildActivity;
import com.up360.parents.android.activity.ui.register.RRegisterSuccessActivity;
import com.up360.parents.android.bean.UserInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import stubserver.Store;

/** A parent with children joins one of them to a class by its code, from the success screen. */
@RunWith(RobolectricTestRunner.class)
public class JoinClassForMyChildTest {
    private MineSession session;

    @Before
    public void setUp() throws Exception {
        session = new MineSession("13800000001", "123456");
    }

    @After
    public void tearDown() {
        // Stops this test's server so the next session can start its own.
        session.server.stop();
    }

    @Test
    public void theChosenChildJoinsTheClassOfTheCode() throws Exception {
        RRegisterSuccessActivity success = Robolectric.buildActivity(RRegisterSuccessActivity.class,
                new Intent(session.activity, RRegisterSuccessActivity.class).putExtra("hasClass", false)).setup().get();
        // The success screen loads its children from the server into the private mChildren field,
        // which the wait reads by reflection until the load has set it.
        MineSession.waitUntil(() -> ReflectionHelpers.getField(success, "mChildren") != null);
        success.findViewById(R.id.register_success_add_btn).performClick();
        RJionClassActivity join = Robolectric.buildActivity(RJionClassActivity.class, shadowOf(success).getNextStartedActivity()).setup().get();
        ((TextView) join.findViewById(R.id.jion_class_code_edit)).setText("300021");
        join.findViewById(R.id.jion_class_next_btn).performClick();
        // The join screen starts nothing until the server answers about the code; peek leaves the
        // Intent in place for the get that follows.
        MineSession.waitUntil(() -> shadowOf(join).peekNextStartedActivity() != null);

        RJionClassSelectChildActivity select = Robolectric.buildActivity(RJionClassSelectChildActivity.class,
                shadowOf(join).getNextStartedActivity()).setup().get();
        assertEquals("实验小学101班", ((TextView) select.findViewById(R.id.jion_class_select_child_classname_text)).getText().toString());
        // Confirming before any child is chosen only shows a toast and starts nothing.
        select.findViewById(R.id.jion_class_select_child_btn).performClick();
        assertEquals("请选择孩子", ShadowToast.getTextOfLatestToast());

        ListView rows = select.findViewById(R.id.jion_class_select_child_listview);
        assertEquals(2, rows.getAdapter().getCount());
        ArrayList<UserInfoBean> children = session.children();
        // The row of child 20001 is taken from the stored children's order, which the adapter is
        // expected to share, instead of being assumed to be row 0.
        int xiaoming = children.get(0).getUserId() == 20001L ? 0 : 1;
        assertEquals("王小明", ((TextView) rows.getAdapter().getView(xiaoming, null, rows).findViewById(R.id.item_jion_class_select_child_text)).getText().toString());
        // Selection goes through the list's item-click path, as a tap would.
        rows.performItemClick(null, xiaoming, 0);
        select.findViewById(R.id.jion_class_select_child_btn).performClick();
        // Confirming sends the join request, and the next screen starts only with the reply.
        MineSession.waitUntil(() -> shadowOf(select).peekNextStartedActivity() != null);

        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(MBindingChildSuccessActivity.class.getName(), next.getComponent().getClassName());
        // Code 300021 names the class stored with id 30002, so student 20001's classIds must now
        // hold 30002.
        assertTrue(Store.has(session.server.store.get("students", "userId", 20001L).getJSONArray("classIds"), 30002L));
        // the success screen, opened with that Intent, leads on to the main screen
        MBindingChildSuccessActivity done = Robolectric.buildActivity(MBindingChildSuccessActivity.class, next).setup().get();
        done.findViewById(R.id.binding_child_success_btn).performClick();
        assertEquals(com.up360.parents.android.activity.ui.MainActivity.class.getName(),
                shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}
