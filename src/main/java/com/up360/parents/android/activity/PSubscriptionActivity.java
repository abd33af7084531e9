/*
 * Shows every subscribable id and lets the user toggle which ones are selected, saving the
 * selection to shared preferences after each change. initData loads the saved ids through
 * getMySubIds. findById then builds the adapter, gives it the selected ids and the full list from
 * getSubList, and sets up the tap handler. Each tap flips the row's check image and the id's
 * membership in subIds, except that the only remaining selected id cannot be removed.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.up360.newschool.android.adapter.PSubscriptionListviewAdapter;
import com.up360.newschool.android.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class PSubscriptionActivity extends BaseActivity {

    private ListView listView;
    private PSubscriptionListviewAdapter adapter;
    /**
     * The same list object is handed to the adapter and edited in place by the tap handler.
     */
    private List<String> subIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_p_subcription);
    }

    @Override
    protected void initData() {
        // This empty list is replaced at once by the result of getMySubIds.
        subIds = new ArrayList<>();
        subIds = getMySubIds();
        findById();
    }

    private void findById() {
        setTitleText(R.string.dingyue);
        listView = (ListView) findViewById(R.id.subscription_listview);
        adapter = new PSubscriptionListviewAdapter(this);
        adapter.setSubIds(subIds);
        listView.setAdapter(adapter);
        adapter.appendToList(getSubList());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's ViewHolder is used to swap the check image directly, without asking
                // the adapter to redraw.
                PSubscriptionListviewAdapter.ViewHolder viewHolder = (PSubscriptionListviewAdapter.ViewHolder) view.getTag();
                List<String> allIds = adapter.getList();
                String subId = allIds.get(position);
                // For example, with subIds = ["a"], tapping "a" changes nothing, so at least one
                // id stays selected. Tapping any other id adds it.
                if (subIds.size() == 1 && subIds.contains(subId)) {
                    // the last remaining subscription cannot be deselected
                } else {
                    if (subIds.contains(subId)) {
                        viewHolder.imageView.setBackgroundResource(R.drawable.ps_unselect_img);
                        subIds.remove(subId);
                    } else {
                        viewHolder.imageView.setBackgroundResource(R.drawable.ps_select_img);
                        subIds.add(subId);
                    }
                    // The whole selection is written after every change, so leaving the screen
                    // needs no extra save.
                    saveMySubIds(subIds);
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void setListener() {

    }

    /**
     * 订阅的id列表
     *
     * @param subIds 订阅的id列表
     */
    private void saveMySubIds(List<String> subIds) {

        String subIdsStr = JSON.toJSONString(subIds);
        // The key is "ages" followed by the user id, giving each user a separate selection. For
        // example, user id 42 gives "ages42".
        String key = "ages" + Constants.USER_ID;
        // An empty list is stored as the marker string "setNull" instead of its JSON form.
        if (subIds.size() == 0) {
            subIdsStr = "setNull";
        }
        sharedPreferencesUtils.putStringValues(key, subIdsStr);
    }
}
