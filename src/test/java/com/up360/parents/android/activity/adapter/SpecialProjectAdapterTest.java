/*
 * Binds the second of two parsed projects to a holder made by SpecialProjectAdapter, then checks
 * that the name view shows that project's moduleName. The RecyclerView with a LinearLayoutManager
 * is only the parent for creating the holder. Creating and binding are direct calls, not done
 * through layout.
 */
package com.up360.parents.android.activity.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.HomePageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpecialProjectAdapterTest {
    @Test
    public void showsTheModuleNameOfEachProject() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<HomePageBean.ModulesPartBean.ListBean> items = JSON.parseArray(
                "[{\"moduleName\":\"绘本阅读\",\"bgImage\":\"\"},{\"moduleName\":\"口算练习\",\"bgImage\":\"\"}]",
                HomePageBean.ModulesPartBean.ListBean.class);
        // The item layout is passed in and used for every row.
        SpecialProjectAdapter adapter = new SpecialProjectAdapter(R.layout.item_special_project, items);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);

        BaseViewHolder holder = adapter.onCreateViewHolder(list, 0);
        // Binds position 1, so the check shows the holder gets the item at the given index rather
        // than the first one.
        adapter.onBindViewHolder(holder, 1);

        assertEquals("口算练习", ((TextView) holder.getView(R.id.tv_project_name)).getText().toString());
    }
}
