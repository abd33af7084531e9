/*
 * Tests the list handling of MRelationListviewAdapter. clearTo replaces the rows, and
 * appendToTopList places a batch ahead of them in the batch's own order. The relation whose id is
 * given to the constructor is the only row that shows the right arrow. clearTo(null) leaves the
 * adapter empty.
 */
package com.up360.parents.android.activity.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.RelationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterBaseTest {
    /**
     * Parses a JSON array into relation beans with fastjson.
     */
    private static List<RelationBean> relations(String json) {
        return JSON.parseArray(json, RelationBean.class);
    }

    @Test
    public void rowsFollowTheListsGivenAndMarkTheChosenRelation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument marks id 2 as the chosen relation.
        MRelationListviewAdapter adapter = new MRelationListviewAdapter(activity, "2");
        adapter.clearTo(relations("[{\"id\":\"1\",\"relation\":\"爸爸\"},{\"id\":\"2\",\"relation\":\"妈妈\"}]"));
        // Older rows loaded later go on top, in their own order.
        adapter.appendToTopList(relations("[{\"id\":\"3\",\"relation\":\"爷爷\"},{\"id\":\"4\",\"relation\":\"奶奶\"}]"));

        assertEquals(4, adapter.getCount());
        FrameLayout parent = new FrameLayout(activity);
        String[] shown = new String[4];
        int[] arrows = new int[4];
        // Each row is built fresh with no view to reuse, so nothing carries from one position to
        // the next.
        for (int i = 0; i < 4; i++) {
            View row = adapter.getView(i, null, parent);
            shown[i] = ((TextView) row.findViewById(R.id.item_relation_text)).getText().toString();
            arrows[i] = row.findViewById(R.id.img_right_arrow).getVisibility();
        }
        // The appended pair comes first in its given order, then the earlier two.
        assertEquals("爷爷,奶奶,爸爸,妈妈", String.join(",", shown));
        // Index 3 holds id 2, the chosen relation, so it shows the arrow; index 0, id 3, does not.
        assertEquals(View.VISIBLE, arrows[3]);
        assertEquals(View.GONE, arrows[0]);

        // null is accepted and empties the list.
        adapter.clearTo(null);
        assertEquals(0, adapter.getCount());
    }
}
