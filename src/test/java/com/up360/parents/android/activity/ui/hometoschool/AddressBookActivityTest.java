/*
 * Opens AddressBookActivity for the logged-in parent 10001 against a fresh stub server. It waits
 * for one fragment per class and reads the first class's member list through the adapter and
 * through the laid-out rows. It taps the student's row and creates ClassMemberInfoActivity from
 * the resulting intent to check the parents listed there. waitFor polls while idling the main
 * looper, because the app loads each list on another thread and posts the results back.
 */
package com.up360.parents.android.activity.ui.hometoschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The class address book, opened from the home-school tab: classes, members, a member's parents. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // a new app: the once-a-second children fetch has not run yet in this process
        unnamed.ParentApiClient.lastChildrenFetchTime = 0;
        // Port 0 takes any free port, and the app reads the server's address from
        // SystemConstants.SERVER_ADDR.
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        // The logged-in user goes into both preferences and the static, so the screen loads parent
        // 10001's classes.
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.putStringValues("userId", "10001");
        prefs.putBooleanValues("isLogin", true);
        SystemConstants.USER_ID = 10001L;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs at most 200 rounds of a 50 ms sleep followed by a looper idle, about 10 seconds in all.
     * It never fails on its own: a condition still false at the end is caught by the assertions
     * that follow.
     */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void classMembersAndAStudentsParents() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressBookActivity.class);
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class, intent).setup().get();
        // Both the fragment list and the first page's view must exist before the list inside that
        // view can be looked up.
        waitFor(() -> book.fragments != null && book.fragments.get(0).getView() != null);
        // one page a class of the two children
        assertEquals(2, book.fragments.size());
        assertEquals(2, book.tabRadioGroup.getChildCount());

        // getRefreshableView returns the plain ListView inside the pull-to-refresh wrapper, the
        // view that holds the adapter and the row views.
        final ListView members = ((PullToRefreshListView) book.fragments.get(0).getView()
                .findViewById(R.id.address_book_listview)).getRefreshableView();
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() > 0);
        // 302班: its two teachers first, the one in charge marked, then its students by initial (李, 王)
        assertEquals(4, members.getAdapter().getCount());
        // With a null convert view the adapter builds a fresh row, so its contents can be read
        // without any layout.
        View first = members.getAdapter().getView(0, null, members);
        assertEquals("张老师（语）", ((TextView) first.findViewById(R.id.class_member_name)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.class_member_class_teacher).getVisibility());
        // the student's row as it shows on the screen, where the user taps it
        waitFor(() -> members.getChildCount() > 3);
        // Child indexes count from the first visible row. For example, when
        // getFirstVisiblePosition() is 0, position 3 is child 3.
        View student = members.getChildAt(3 - members.getFirstVisiblePosition());
        // The row must be shown with a non-zero info area, so the click below lands on a laid-out
        // view and not only on adapter data.
        assertTrue(student.isShown() && student.findViewById(R.id.class_member_info_layout).getHeight() > 0);
        assertEquals("王小明", ((TextView) student.findViewById(R.id.class_member_name)).getText().toString());

        // The tap goes to the info area inside the row, not to the row, because that area carries
        // the click that opens the member.
        student.findViewById(R.id.class_member_info_layout).performClick();
        Intent open = shadowOf(book).getNextStartedActivity();
        assertEquals(ClassMemberInfoActivity.class.getName(), open.getComponent().getClassName());
        ClassMemberInfoActivity info = Robolectric.buildActivity(ClassMemberInfoActivity.class, open).setup().get();
        assertEquals("王小明", info.memberName.getText().toString());
        // The parents load after the screen starts, so the test waits for the adapter before
        // counting rows.
        waitFor(() -> info.memberListView.getAdapter() != null);
        // the student's parents (the seed gives 王小明 two), with their phone numbers
        assertEquals(2, info.memberListView.getAdapter().getCount());
        View parent = info.memberListView.getAdapter().getView(0, null, info.memberListView);
        // The phone number shown must be the logged-in parent's own number.
        assertEquals("13800000001", ((TextView) parent.findViewById(R.id.member_info_phone)).getText().toString());
        // the parent's relation by its name, as the app names the codes
        assertEquals("妈妈", ((TextView) parent.findViewById(R.id.member_info_patriarch)).getText().toString());
    }
}
