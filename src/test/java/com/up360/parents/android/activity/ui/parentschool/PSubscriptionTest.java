/*
 * Checks the subscription screen of the parents' school. Its five rows are tapped in turn, and
 * then the first row again. After each round the stored array is read back from SharedPreferences.
 */
package com.up360.parents.android.activity.ui.parentschool;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.ModuleSession;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PSubscriptionTest {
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
    public void subscriptionsToggleAndTheLastOneStays() {
        PSubscriptionActivity screen = session.start(PSubscriptionActivity.class, new Intent(session.home, PSubscriptionActivity.class));
        ListView list = screen.findViewById(R.id.subscription_listview);
        // A ListView builds its row views only after measure and layout; without them getChildAt
        // returns null and the clicks below have no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(5, list.getCount());

        for (int i = 0; i < 5; i++) list.performItemClick(list.getChildAt(i), i, i);
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(screen);
        // After rows 0 to 4 are clicked in order, only "5" is left under ages10001. Tapping row 0
        // then gives ["5","1"], so the array keeps the order of the taps.
        assertEquals("[\"5\"]", prefs.getStringValues("ages10001"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("[\"5\",\"1\"]", prefs.getStringValues("ages10001"));
    }
}
