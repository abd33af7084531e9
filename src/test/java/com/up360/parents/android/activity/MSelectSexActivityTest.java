/*
 * Follows a sex change from my children down to the server. The profile and the children are
 * fetched and stored first, since my children and the child's page read them. The child's row
 * opens the child page, and its sex row starts the picker for a result. The picker's result is
 * handed back to the child page by hand, and the server's record for student 20001 must then hold
 * the new value.
 */
package com.up360.parents.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.ModuleSession;
import com.up360.parents.android.activity.ui.mine.MChildInfoOfBindingActivity;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.ActionCallback;
import unnamed.ParentApiClient;

/** A child's sex, changed from the child's page that my children opens. */
@RunWith(RobolectricTestRunner.class)
public class MSelectSexActivityTest {
    /**
     * A new session for each test, stopped in tearDown.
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

    @Test
    public void pickedSexIsSavedForTheChild() {
        // the profile and the children as the app keeps them once fetched
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(session.home);
        // Empty callbacks: only the stored profile and children matter here.
        new ParentApiClient(session.home, new ActionCallback() {
        }).getUserInformation();
        new UserInfoPresenterImpl(session.home, new IUserInfoView() {
        }).getChildren(true);
        // Both requests run in the background, so the test waits for both stored values.
        ModuleSession.waitUntil(() -> !TextUtils.isEmpty(prefs.getStringValues("userInfo")) && !TextUtils.isEmpty(prefs.getStringValues("children_info")));
        MMyChildrenActivity children = session.start(MMyChildrenActivity.class, new Intent(session.home, MMyChildrenActivity.class));
        ModuleSession.clickItem(children.findViewById(R.id.my_children_listview), "王小明");
        MChildInfoOfBindingActivity child = session.start(MChildInfoOfBindingActivity.class, shadowOf(children).getNextStartedActivity());

        ModuleSession.click(child.findViewById(R.id.child_info_sex_layout));
        // Kept so the picker's result can be matched to this request below.
        ShadowActivity.IntentForResult asked = shadowOf(child).getNextStartedActivityForResult();
        MSelectSexActivity picker = session.start(MSelectSexActivity.class, asked.intent);
        // Picking 女 sets the result and its sexId extra.
        ModuleSession.clickItem(picker.findViewById(R.id.select_sex_listview), "女");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker returns the choice as the string 2 under sexId.
        assertEquals("2", shadowOf(picker).getResultIntent().getStringExtra("sexId"));

        // Robolectric does not deliver results between activities; receiveResult hands this one to
        // the child page as the answer to the request made above.
        shadowOf(child).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The save is asynchronous, so the server's store for student 20001 is polled until sex
        // reads 2.
        ModuleSession.waitUntil(() -> "2".equals(session.server.store.get("students", "userId", 20001L).getString("sex")));
        assertEquals("2", session.server.store.get("students", "userId", 20001L).getString("sex"));
    }
}
