/*
 * Lists the units passed in the intent extra "units" and highlights the row at extra "index", or
 * row 0 if that extra is absent. Tapping a unit finishes with RESULT_OK and that unit's id under
 * "unitId". The help button opens SpokenEnglishHelp, and the back button finishes without setting
 * a result.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.UnitBean;

import java.util.ArrayList;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.FontUtil;
import com.lidroid.xutils.ViewUtils;

public class SelectUnitsActivity extends BaseActivity{

    @ViewInject(R.id.listview)
    public ListView listView;
    @ViewInject(R.id.help)
    public TextView helpButton;
    @ViewInject(R.id.back)
    public TextView backButton;

    /**
     * Kept after initData so the click handler can look up the tapped unit's id.
     */
    public ArrayList<UnitBean> units;
    public int selectedIndex;

    @Override
    public void initData() {
        UnitAdapter adapter = new UnitAdapter(context);
        listView.setAdapter(adapter);
        units = (ArrayList<UnitBean>) getIntent().getSerializableExtra("units");
        selectedIndex = getIntent().getIntExtra("index",0);
        // A null or empty list leaves the adapter empty, so no row can be tapped and units is
        // never indexed.
        if (units != null && units.size() > 0){
            adapter.clearTo(units);
        }
    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // Position i indexes units directly, which holds because the adapter was filled
                // from this same list.
                intent.putExtra("unitId", units.get(i).getUnitId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SpokenEnglishHelp.class);
                startActivity(intent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ui_readingmaching_select_units);
        ViewUtils.inject(this);
        init();
    }

    public class UnitAdapter extends AdapterBase<UnitBean> {

        public UnitAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            UnitViewHolder holder;
            if (convertView == null) {
                holder = new UnitViewHolder();
                convertView = View.inflate(context, R.layout.item_rm_word_list, null);
                holder.name = (TextView) convertView.findViewById(R.id.english);
                // The regular typeface is set once when a row is created, and recycled rows keep
                // it.
                holder.name.setTypeface(FontUtil.getRegularTypeface(context));
                convertView.setTag(holder);
            } else {
                holder = (UnitViewHolder) convertView.getTag();
            }
            UnitBean bean = getItem(position);
            // A null item leaves a recycled row showing its previous text and colours.
            if (bean != null) {
                // Only selectedIndex is highlighted, and it never changes here, so tapping another
                // row returns at once rather than moving the highlight. Both branches set colours
                // so that a recycled row loses an earlier highlight.
                if (position == selectedIndex) {
                    holder.name.setTextColor(0xffff683e);
                    holder.name.setBackgroundColor(0xfffffae4);
                } else {
                    holder.name.setTextColor(0xff333333);
                    holder.name.setBackgroundColor(0xffffffff);
                }
                holder.name.setText(bean.getUnitName());
            }
            return convertView;
        }

        public class UnitViewHolder {
            public TextView name;
        }
    }
}
