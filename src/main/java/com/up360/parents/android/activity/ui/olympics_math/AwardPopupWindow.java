/*
 * Full-screen popup that lists reward strings under a title, with one button. A caller fills it
 * with setData, which records the type, sets the title and button text for that type, hands the
 * strings to AwardAdapter and fixes the list height at three measured rows. The adapter reads the
 * same mType field to pick each row's icon. A button tap passes mType to the ClickCallback, so the
 * type chosen in setData decides both how the rows look and what the caller is told.
 */
package com.up360.parents.android.activity.ui.olympics_math;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;

import java.util.ArrayList;

public class AwardPopupWindow extends PopupWindow implements View.OnClickListener {

    // 未领取的奖励
    public static final int TYPE_REWARD = 1;

    // 无未领取的奖励
    public static final int TYPE_REWARD_NONE = 2;

    public Context mContext;

    /**
     * Set by setData and read by both the row adapter and onClick. It stays 0 until setData runs,
     * and 0 matches neither type constant.
     */
    public int mType;

    public TextView mTitleText;

    public ListView listview;

    public AwardAdapter adapter;

    // 领取或者返回按钮
    public TextView mBtn;

    public ClickCallback mListener;

    public AwardPopupWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_ui_olympics_math_award_popup, null);
        setContentView(view);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

        listview = (ListView) view.findViewById(R.id.list);
        mTitleText = (TextView) view.findViewById(R.id.title);
        mBtn = (TextView) view.findViewById(R.id.btn);
        mBtn.setOnClickListener(this);

        adapter = new AwardAdapter(mContext);
        listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn) {
            if (mListener != null) {
                mListener.onClick(mType);
            }
        }
    }

    /**
     * data must be non-null and hold at least one string, because the first row is built and
     * measured below. A type other than the two constants leaves the title and button text
     * unchanged. mType is stored before clearTo so that rows bound from then on get the icon for
     * the new type.
     */
    public void setData(ArrayList<String> data, int type) {

        mType = type;
        if (mType == TYPE_REWARD) {
            // The count shown is data.size(), wrapped in HTML as a bold, coloured number padded
            // with non-breaking spaces.
            mTitleText.setText(Html.fromHtml("我有<font color=\"#47cf5b\"><B>&nbsp;" + data.size() + "&nbsp;</B></font>个奖励待领"));
            mBtn.setText("全部领取");
        } else if (mType == TYPE_REWARD_NONE) {
            mTitleText.setText("暂无可领取的奖励");
            mBtn.setText("返回");
        }

        adapter.clearTo(data);
        // The first row is built outside the list and measured with 0, 0, which are unspecified
        // measure specs, so it reports its natural height. The list is then fixed at three rows
        // tall whatever the number of strings; for example, a 120 px row gives 360 px.
        View item = adapter.getView(0, null, listview);
        item.measure(0, 0);
        int count = 3;
        int totalHeight = item.getMeasuredHeight() * count;

        ViewGroup.LayoutParams params = listview.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = totalHeight;
        listview.setLayoutParams(params);
    }

    public class AwardAdapter extends AdapterBase<String> {

        public AwardAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {

            AwardViewHolder holder = null;

            if (convertView == null) {

                holder = new AwardViewHolder();

                convertView = inflater.inflate(R.layout.activity_ui_olympics_math_award_popup_item, null);

                holder.setIcon((ImageView) convertView.findViewById(R.id.icon));
                holder.setAward((TextView) convertView.findViewById(R.id.award));
                holder.setLine((ImageView) convertView.findViewById(R.id.line));

                convertView.setTag(holder);
            } else {

                holder = (AwardViewHolder) convertView.getTag();
            }

            String award = getItem(position);

            holder.getAward().setText(award);

            // 是否有未领取的奖励
            if (mType == TYPE_REWARD) {
                holder.getIcon().setImageResource(R.drawable.select_yes);
            }
            else if (mType == TYPE_REWARD_NONE) {
                holder.getIcon().setImageResource(R.drawable.dot_green);
            }

            // 不显示最后一条的分割线
            if (position == adapter.getCount() - 1) {
                holder.getLine().setVisibility(View.GONE);
            } else {
                // The line is made visible again here because a recycled row may have had it
                // hidden while it was the last row.
                holder.getLine().setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        public class AwardViewHolder {
            public TextView award;
            public ImageView icon;
            public ImageView line;

            public ImageView getIcon() {
                return icon;
            }

            /**
             * Each setter stores the view and returns it.
             */
            public ImageView setIcon(ImageView icon) {
                this.icon = icon;
                return this.icon;
            }

            public TextView getAward() {
                return award;
            }

            public TextView setAward(TextView award) {
                this.award = award;
                return this.award;
            }

            public ImageView getLine() {
                return line;
            }

            public ImageView setLine(ImageView line) {
                this.line = line;
                return this.line;
            }
        }
    }

    public interface ClickCallback {

        void onClick(int type);
    }

    public void setListener(ClickCallback callback) {
        mListener = callback;
    }
}
