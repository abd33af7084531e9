/*
 * Follows a new parent's registration past the profile screen along the routes the stub server's
 * data chooses. The mobile used is one tied to a student, so after the profile the flow offers
 * that child for binding. Binding leads to the success screen, from there to joining a class by
 * its code, and then, for a child with no account, to creating one inside that class. Each step
 * types into a screen, taps it, takes the started intent with nextScreen and opens the next screen
 * from it, while the server's store is checked for the records each step wrote. A fresh server per
 * test keeps those records apart.
 */
package com.up360.parents.android.activity.ui.register;

import static com.up360.parents.android.activity.ui.LoginScreens.click;
import static com.up360.parents.android.activity.ui.LoginScreens.nextScreen;
import static com.up360.parents.android.activity.ui.LoginScreens.open;
import static com.up360.parents.android.activity.ui.LoginScreens.toastShows;
import static com.up360.parents.android.activity.ui.LoginScreens.type;
import static com.up360.parents.android.activity.ui.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.mine.MBindingChildActivity;
import com.up360.parents.android.config.SystemConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import unnamed.AppHelper;

/**
 * The screens after the profile, as they route: a mobile the school gave for a student offers that
 * child for binding; then the success screen leads to joining a class by its code with a new child.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterFlowTest {
    private static final String MOBILE = "13800000005";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        AppHelper.prefStore = null; // a new app: AppHelper's settings store is the earlier app's until dropped
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void likeChildIsBoundThenAChildJoinsAClassByItsCode() throws Exception {
        JSONObject sent = new JSONObject();
        sent.put("mobile", MOBILE);
        sent.put("code", "246135");
        // The code is put in vcodes by hand because the test starts at the profile screen and
        // skips the screens that would have sent it.
        server.store.insert("vcodes", null, sent);
        RPerfectInfoActivity info = open(RPerfectInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), RPerfectInfoActivity.class)
                .putExtra("phoneNumber", MOBILE).putExtra("validateCode", "246135").putExtra("operationType", "register_of_new"));
        type(info, R.id.register_name_edit, "赵大海");
        type(info, R.id.register_passwd_edit, "abc123");
        click(info, R.id.register_finish_btn);
        Intent next = nextScreen(info);
        // Because this mobile is tied to a student, the profile leads to the like-children screen
        // instead of straight to success.
        assertEquals(RLikeChildsInfoActivity.class.getName(), next.getComponent().getClassName());

        RLikeChildsInfoActivity like = open(RLikeChildsInfoActivity.class, next);
        // The mobile is shown masked: the first three and last four digits kept, the middle four
        // starred.
        assertEquals("138****0005", ((TextView) like.findViewById(R.id.like_childs_phone_text)).getText().toString());
        ListView rows = like.findViewById(R.id.like_childs_listview);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("赵小雨", ((TextView) row.findViewById(R.id.item_r_like_child_name_text)).getText().toString());
        // Binding stays off until a child is selected and the confirmation dialog is accepted.
        assertFalse(like.findViewById(R.id.like_childs_binding_btn).isEnabled());
        row.findViewById(R.id.item_r_like_child_select_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confim_layout).performClick();
        assertTrue(like.findViewById(R.id.like_childs_binding_btn).isEnabled());
        click(like, R.id.like_childs_binding_btn);
        next = nextScreen(like);
        assertEquals(RRegisterSuccessActivity.class.getName(), next.getComponent().getClassName());
        JSONObject parent = server.store.find("users", "mobile", MOBILE);
        // Binding makes student 20004 the parent's first child on the server.
        assertEquals(20004L, parent.getJSONArray("childIds").getLongValue(0));

        RRegisterSuccessActivity success = open(RRegisterSuccessActivity.class, next);
        click(success, R.id.register_success_add_btn);
        next = nextScreen(success);
        assertEquals(RJionClassActivity.class.getName(), next.getComponent().getClassName());

        // the bound child, once the app has it, is the one to pick for the class
        waitUntil(() -> !AppHelper.getChildrenList(success).isEmpty());
        RJionClassActivity join = open(RJionClassActivity.class, next);
        click(join, R.id.jion_class_next_btn);
        // An empty class code is refused with a toast, and no screen opens.
        assertTrue(toastShows("请输入班级号"));
        type(join, R.id.jion_class_code_edit, "300012");
        click(join, R.id.jion_class_next_btn);
        next = nextScreen(join);
        // With a child already bound, a valid code leads to picking that child for the class.
        assertEquals(RJionClassSelectChildActivity.class.getName(), next.getComponent().getClassName());

        // a child with no account yet: the binding screen's way makes one in the class
        MBindingChildActivity binding = open(MBindingChildActivity.class, new Intent(RuntimeEnvironment.getApplication(), MBindingChildActivity.class));
        click(binding, R.id.binding_child_no_account_btn);
        RJionClassActivity joinNew = open(RJionClassActivity.class, nextScreen(binding));
        type(joinNew, R.id.jion_class_code_edit, "300012");
        click(joinNew, R.id.jion_class_next_btn);
        next = nextScreen(joinNew);
        assertEquals(RCreateChildActivity.class.getName(), next.getComponent().getClassName());

        RCreateChildActivity create = open(RCreateChildActivity.class, next);
        // the screen loads the parent's info as it opens; a user taps once it has come
        waitUntil(() -> org.robolectric.util.ReflectionHelpers.getField(create, "userInfoBean") != null);
        type(create, R.id.create_child_name_edit, "赵小川");
        click(create, R.id.create_child_relation_layout);
        // Confirms the relation dialog with the choice it offers first.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confim_layout).performClick();
        click(create, R.id.create_child_btn);
        // The wait reads the parent record fetched earlier and ends once its childIds holds a
        // second id, the created child.
        waitUntil(() -> parent.getJSONArray("childIds").size() == 2);
        JSONObject child = server.store.find("students", "userId", parent.getJSONArray("childIds").get(1));
        assertEquals("赵小川", child.getString("realName"));
        // The new child belongs to the class whose code was typed, 30001, and to no other.
        assertEquals(new JSONArray(java.util.Collections.singletonList(30001)), child.getJSONArray("classIds"));

        // the success shows the child's account to log in with, and leads into the class group
        View success2 = create.findViewById(R.id.jion_class_success_child_user_name_text);
        // The prefix before the account is 3 characters, so a length above 3 means the account has
        // been appended.
        waitUntil(() -> ((TextView) success2).getText().length() > 3);
        assertEquals("账号：" + child.getString("account"), ((TextView) success2).getText().toString());
        click(create, R.id.binding_child_success_btn);
        assertEquals(com.up360.parents.android.activity.ui.familytoshcool.GroupsListActivity.class.getName(),
                nextScreen(create).getComponent().getClassName());
    }
}
