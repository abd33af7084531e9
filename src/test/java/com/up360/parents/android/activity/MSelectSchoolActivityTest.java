/*
 * Walks the school form through its checks and its city pick. Submitting with no name shows one
 * toast, and with a name but no city another. The city row starts the province list, which is
 * opened twice because the first open only fills the province_info cache. A province click then
 * starts the city list, and a city click starts the form again with the choice. Delivered to the
 * waiting form as a new intent, the choice fills the city label, and a final submit hands the
 * trimmed school name to RCreateChildActivity and finishes the form.
 */
package com.up360.parents.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.up360.parents.android.activity.ui.ModuleSession;
import com.up360.parents.android.activity.ui.register.RCreateChildActivity;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The older school form: a city picked through the province and city lists comes back to it, then the school is handed on. */
@RunWith(RobolectricTestRunner.class)
public class MSelectSchoolActivityTest {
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
    public void cityPickedThroughProvinceAndCityComesBackAndSchoolIsHandedOn() {
        // nothing built opens the form: started with the extra its code reads
        Intent open = new Intent(session.home, MSelectSchoolActivity.class).putExtra("operationType", "add_child");
        ActivityController<MSelectSchoolActivity> form = Robolectric.buildActivity(MSelectSchoolActivity.class, open).setup();
        MSelectSchoolActivity school = form.get();
        // A submit with the name still empty.
        ModuleSession.click(school.findViewById(R.id.title_bar_right_btn));
        assertEquals("请输入学校名称", ShadowToast.getTextOfLatestToast());
        ((EditText) school.findViewById(R.id.school_name__text)).setText("  实验小学 ");
        // The name now has spaces around it; the extra checked at the end shows they are trimmed.
        ModuleSession.click(school.findViewById(R.id.title_bar_right_btn));
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());

        ModuleSession.click(school.findViewById(R.id.city_layout));
        // The intent the city row started, reused for both opens of the province list.
        Intent toProvince = shadowOf(school).getNextStartedActivity();
        // the first open fetches the provinces into the cache without refreshing the list; the next open shows them
        session.start(MSelectProvinceActivity.class, toProvince);
        // Preferences read through the form's context, where the province list stores its fetched
        // provinces under province_info.
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(school);
        // Waits for the cache that the first open's background fetch writes.
        ModuleSession.waitUntil(() -> !TextUtils.isEmpty(prefs.getStringValues("province_info")));
        MSelectProvinceActivity provinces = session.start(MSelectProvinceActivity.class, toProvince);
        // Picking a province finishes the province list and starts the city list.
        ModuleSession.clickItem(provinces.findViewById(R.id.m_select_province_listview), "广东");
        assertTrue(provinces.isFinishing());

        MSelectCityActivity cities = session.start(MSelectCityActivity.class, shadowOf(provinces).getNextStartedActivity());
        ModuleSession.clickItem(cities.findViewById(R.id.m_select_city_listview), "深圳市");
        // The city list starts the form by class, carrying the chosen city.
        Intent back = shadowOf(cities).getNextStartedActivity();
        assertEquals(MSelectSchoolActivity.class.getName(), back.getComponent().getClassName());
        // single task in the manifest: the waiting form gets the city as a new intent
        form.newIntent(back);
        // The label joins province and city with one space.
        assertEquals("广东 深圳市", ModuleSession.text(school, R.id.city_text));

        ModuleSession.click(school.findViewById(R.id.title_bar_right_btn));
        // With both a name and a city, submit starts the child creation screen.
        Intent next = shadowOf(school).getNextStartedActivity();
        assertEquals(RCreateChildActivity.class.getName(), next.getComponent().getClassName());
        // The spaces typed around the name have been trimmed.
        assertEquals("实验小学", next.getStringExtra("schoolName"));
        assertTrue(school.isFinishing());
    }
}
