/*
 * Checks the article read-state table behind HomeEducationArticleDbHelper. Asking isRead about an
 * unknown id stores that id as unread. setIsRead then changes only the row it names.
 * getLastContentId reports the largest id stored: 12 out of 7, 12 and 9.
 */
package com.up360.parents.android.dbcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeEducationArticleDbHelperTest {

    @Test
    public void articleIsStoredUnreadThenMarkedReadAndNewestIdIsLargest() {
        Context context = RuntimeEnvironment.getApplication();
        HomeEducationArticleDbHelper helper = HomeEducationArticleDbHelper.getInstance(context);

        assertFalse(helper.isRead(7));      // unknown articles are stored as unread
        assertFalse(helper.isRead(12));
        assertFalse(helper.isRead(9));
        assertFalse(helper.isRead(7));      // read back from the table, still unread

        helper.setIsRead(7);
        assertTrue(helper.isRead(7));
        assertFalse(helper.isRead(12));     // only the matching row was marked
        // 12 wins although 9 was asked about last, so the result is the largest id rather than the
        // most recent one.
        assertEquals(12, helper.getLastContentId());
    }
}
