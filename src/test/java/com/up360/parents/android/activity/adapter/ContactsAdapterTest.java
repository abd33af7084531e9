/*
 * Checks how ContactsAdapter draws each contact row from its status and header fields, and the
 * section index it builds from the headers. Status 1 hides the button and shows the note, status 2
 * shows 添加 and status 0 shows 邀请. A header shows only on the first row of its letter, with
 * headerNum in brackets. The sections begin with the search header string, followed by the letters
 * in list order.
 */
package com.up360.parents.android.activity.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.ContactsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsAdapterTest {

    @Test
    public void eachContactsStatusDecidesItsButtonAndLettersMakeSections() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContactsAdapter adapter = new ContactsAdapter(activity);
        // Three contacts: two under A with headerNum 2 and one under B with headerNum 1.
        adapter.clearTo(JSON.parseArray("["
                + "{\"realName\":\"Ann\",\"header\":\"A\",\"headerNum\":2,\"status\":\"1\",\"avatar\":\"\"},"
                + "{\"realName\":\"Amy\",\"header\":\"A\",\"headerNum\":2,\"status\":\"2\",\"avatar\":\"\"},"
                + "{\"realName\":\"Bob\",\"header\":\"B\",\"headerNum\":1,\"status\":\"0\",\"avatar\":\"\"}]",
                ContactsBean.class));
        FrameLayout parent = new FrameLayout(activity);

        // A friend already added shows the note instead of the button.
        View friend = adapter.getView(0, null, parent);
        assertEquals(View.GONE, friend.findViewById(R.id.btn_opreate).getVisibility());
        assertEquals(View.VISIBLE, friend.findViewById(R.id.add_message).getVisibility());
        // The first A row shows the letter and its count of 2 in brackets.
        assertEquals("A", text(friend, R.id.header));
        assertEquals("(2)", text(friend, R.id.header_num));
        assertEquals("Ann", text(friend, R.id.name));

        View joined = adapter.getView(1, null, parent);
        assertEquals("添加", text(joined, R.id.btn_opreate));
        // The second A row hides its header, because the row before it has the same letter.
        assertEquals(View.GONE, joined.findViewById(R.id.header_layout).getVisibility());

        View invite = adapter.getView(2, null, parent);
        assertEquals("邀请", text(invite, R.id.btn_opreate));
        // The only B row shows its header, because the letter changes here.
        assertEquals(View.VISIBLE, invite.findViewById(R.id.header_layout).getVisibility());

        // Section 0 is the search header string, so the letters start at section 1.
        assertArrayEquals(new Object[]{activity.getString(R.string.search_header), "A", "B"}, adapter.getSections());
        // Section 2, letter B, starts at position 2, the third contact.
        assertEquals(2, adapter.getPositionForSection(2));
        // Position 1, the second A contact, falls in section 1, letter A.
        assertEquals(1, adapter.getSectionForPosition(1));
    }

    /**
     * Reads a TextView's text from a row by id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
