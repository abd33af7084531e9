/*
 * Shows a student's membership privileges as a list of cards. Callers open it through start, which
 * puts the member bean and the student name into the intent. initData reads both back, attaches
 * the card adapter, fills it with the bean's privilege list and builds the screen title from the
 * name. For each privilege, the adapter's getExView fills one card row, reusing recycled rows
 * through a CardViewHolder kept as the row's tag.
 */
package com.up360.parents.android.activity.ui.newvip.membership;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.MemberPersonBean;

import unnamed.DateTimeUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

public class MemberInfoActivity extends BaseActivity {

    @ViewInject(R.id.cards)
    public ListView cardList;

    public PrivilegeCardAdapter adapter;

    /**
     * The extra keys written here must match the ones initData reads. Both extras are always put,
     * so a screen opened this way always has a non-null extras bundle.
     */
    public static void start(Context context, MemberPersonBean bean, String studentName) {
        Intent intent = new Intent(context, MemberInfoActivity.class);
        intent.putExtra("memberInfo", bean);
        intent.putExtra("studentName", studentName);
        context.startActivity(intent);
    }

    /**
     * Returns false, so this screen reports no message as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_newvip_membership_memberinfo);
        ViewUtils.inject(this);

        init();
    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void setListener() {

    }

    /**
     * cardList must already be injected, because it is used without a null check. The adapter is
     * attached before the extras are read, so the list is bound even when no privileges arrive. A
     * missing bean or a null privilege list leaves the adapter as created, while the title is
     * still set whenever extras exist.
     */
    @Override
    public void initData() {
        adapter = new PrivilegeCardAdapter(context);
        cardList.setAdapter(adapter);

        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            MemberPersonBean memberInfo = (MemberPersonBean) bun.getSerializable("memberInfo");
            if (memberInfo != null && memberInfo.getPrivList() != null) {
                adapter.clearTo(memberInfo.getPrivList());
            }

            String studentName = bun.getString("studentName");
            setTitleText(studentName + "的会员详情");
        }
    }

    public class PrivilegeCardAdapter extends AdapterBase<MemberPersonBean.PersonPrivilegeBean> {

        public PrivilegeCardAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            CardViewHolder holder;
            // A new row looks up its three views once and caches them in a holder stored as the
            // view's tag; a recycled row takes that holder back instead.
            if (convertView == null) {
                holder = new CardViewHolder();
                convertView = inflater.inflate(R.layout.item_ui_newvip_membership_memberinfo_card, null);
                holder.cardBackground = (ImageView) convertView.findViewById(R.id.bg);
                holder.typeText = (TextView) convertView.findViewById(R.id.type);
                holder.endTimeText = (TextView) convertView.findViewById(R.id.endtime);
                convertView.setTag(holder);
            } else {
                holder = (CardViewHolder) convertView.getTag();
            }

            MemberPersonBean.PersonPrivilegeBean privilegeBean = getItem(position);

            // Only membership levels 1 and 2 pick a card background here. The end time is passed
            // through DateTimeUtils.format with the two pattern constants before being placed in
            // fixed surrounding text.
            if (privilegeBean.getMemberShipLevel() == 1) {
                holder.cardBackground.setBackgroundResource(R.drawable.bg_vip_card_1);
            } else if (privilegeBean.getMemberShipLevel() == 2) {
                holder.cardBackground.setBackgroundResource(R.drawable.bg_vip_card_2);
            }
            holder.typeText.setText(privilegeBean.getMemberShipName());
            holder.endTimeText.setText("将于" + DateTimeUtils.format(DateTimeUtils.FIRST_PATTERN, DateTimeUtils.SECOND_PATTERN, privilegeBean.getEndTime()) + "到期");

            return convertView;
        }

        public class CardViewHolder {

            public ImageView cardBackground;
            public TextView typeText;
            public TextView endTimeText;
        }
    }
}
