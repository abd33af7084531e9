/*
 * Drives the contacts screen against a StubServer and a content provider registered under the
 * contacts authority, which always serves two fixed rows. One account logs in and the test checks
 * the button each row gets, then clicks 添加 and waits for the toast. A second account then logs in
 * on the same device, and the home-school fragment is added to its main screen. The test follows
 * the 新朋友 item to the request list and checks the request is there. setUp prepares a fresh server,
 * preference store and package signature for each test.
 */
package com.up360.parents.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.ModuleSession;
import com.up360.parents.android.activity.ui.LoginScreens;
import com.up360.parents.android.activity.ui.familytoshcool.FriendsRequestActivity;
import com.up360.parents.android.activity.ui.fragment.HomeToSchoolFragment;
import com.up360.parents.android.config.SystemConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The phone's contacts screen: numbers with an account offer 添加, which sends a friend request through the chat, and the
 * request shows in its addressee's 新朋友 list; others offer 邀请.
 */
@RunWith(RobolectricTestRunner.class)
public class ContanctsListActivityTest {
    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    /** The phone's address book: 王刚's number, which has an account, and one that has none. */
    public static class AddressBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row's four values fill the projection's columns in order, so the caller must
            // ask for four columns in that order; selection, arguments and sort order are ignored.
            MatrixCursor rows = new MatrixCursor(projection);
            // Written with spaces, yet the test expects this row to match the account 13800000003,
            // which logs in later.
            rows.addRow(new Object[]{"王刚", "138 0000 0003", 0L, 1L});
            // The test expects this number's row to offer 邀请.
            rows.addRow(new Object[]{"李四", "13900000000", 0L, 2L});
            return rows;
        }

        /**
         * onCreate returns true so the provider counts as loaded; the write methods change
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        // Nulls the static store held on AppHelper, so it does not carry over from an earlier
        // test's application.
        unnamed.AppHelper.prefStore = null;
        // Sets one signature on the app's own package info, so code that reads the package's
        // signatures finds an entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{new Signature("30820001")};
        // Registered under ContactsContract.AUTHORITY, so the screen's contact queries reach
        // AddressBook.
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aContactWithAnAccountIsSentAFriendRequest() throws Exception {
        // Waits until the chat manager reports 10001 as the current user, because the friend
        // request is sent through the chat.
        LoginScreens.logIn("13800000001", "123456");
        ModuleSession.waitUntil(() -> "10001".equals(EMChatManager.getInstance().getCurrentUser()));

        // the contacts screen, as its openers start it: the number with an account offers 添加
        ContanctsListActivity contacts = LoginScreens.open(ContanctsListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ContanctsListActivity.class));
        // The rows load asynchronously, so the test waits until one shows 添加 before it reads the
        // buttons.
        ModuleSession.waitUntil(() -> ModuleSession.find(contacts, "添加") != null);
        assertEquals("添加", rowOf(contacts, "王刚").getText().toString());
        assertEquals("邀请", rowOf(contacts, "李四").getText().toString());
        // The click goes to the row's button, found from the name, not to the row itself.
        rowOf(contacts, "王刚").performClick();
        assertTrue(LoginScreens.toastShows("已发送添加请求"));

        // 王刚 signs in on this device: the request reaches him and shows under 新朋友 on the home-school tab
        MainActivity hisMain = LoginScreens.open(MainActivity.class, LoginScreens.logIn("13800000003", "123456"));
        // Added by hand to the main screen's fragment container; commitNow makes its view exist
        // before the wait and the click below.
        HomeToSchoolFragment tab = new HomeToSchoolFragment();
        hisMain.getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, tab).commitNow();
        // Waits until the request line shows on the tab, which needs the chat to have delivered
        // the request to this account.
        ModuleSession.waitUntil(() -> ModuleSession.find(hisMain, "王芳请求加你为好友") != null);
        // Called before the click, so the intent read next is the one the click starts.
        LoginScreens.forgetStarted(hisMain);
        ModuleSession.clickItem(tab.getView(), "新朋友");
        Intent list = LoginScreens.nextScreen(hisMain);
        assertEquals(FriendsRequestActivity.class.getName(), list.getComponent().getClassName());
        FriendsRequestActivity requests = LoginScreens.open(FriendsRequestActivity.class, list);
        // The request list shows the sender's name, the request text and an accept button.
        assertNotNull(ModuleSession.find(requests, "王芳"));
        assertNotNull(ModuleSession.find(requests, "请求加你为好友"));
        assertNotNull(ModuleSession.find(requests, "同意"));
    }

    /** The action button on the contact's row. */
    private static TextView rowOf(android.app.Activity screen, String name) {
        // Finds the view that shows the name, then climbs parents until it reaches the view whose
        // parent is the ListView, which is the whole row.
        View row = ModuleSession.find(screen, name);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        // Searching within the row returns that row's own button, not another row's.
        return row.findViewById(R.id.btn_opreate);
    }
}
