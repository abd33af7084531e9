/*
 * Shows one class member's profile, taken from the user and class beans in the launching intent's
 * extras. A teacher, marked by user type "T", gets a suffixed name, a subject line and a tappable
 * phone row. Any other member gets a list of linked contacts, which InfoLoader fetches and later
 * delivers to loadCallback, where MemberAdapter fills the list. Phone taps on both paths go
 * through CommonUtils.callPhone.
 */
package com.up360.parents.android.activity.ui.hometoschool;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.CommonUtils;
import unnamed.InfoLoader;
import unnamed.LoadCallback;
import com.lidroid.xutils.ViewUtils;

public class ClassMemberInfoActivity extends BaseActivity {

    @ViewInject(R.id.member_info_icon)
    public RoundAngleImageView memberIcon;
    @ViewInject(R.id.member_info_name)
    public TextView memberName;
    @ViewInject(R.id.member_info_teacher)
    public TextView teacherText;
    @ViewInject(R.id.member_info_phone)
    public TextView phoneLabel;
    @ViewInject(R.id.member_info_phone_number)
    public TextView phoneNumberText;
    @ViewInject(R.id.member_info_listview)
    public ListView memberListView;
    @ViewInject(R.id.member_info_activation)
    public TextView activationText;
    @ViewInject(R.id.member_info_phone_layout)
    public LinearLayout phoneLayout;

    @ViewInject(R.id.line_2)
    public TextView line2Text;

    public UserInfoBean userInfo;
    public ClassBean classInfo;
    public InfoLoader infoLoader;

    /**
     * Receives the contact list that initData requests for non-teacher members; it is the only
     * place the list adapter is set.
     */
    public LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onMembersLoaded(ArrayList<UserInfoBean> list) {
            if(null != list && list.size() > 0) {
                memberListView.setAdapter(new MemberAdapter(list));
                // Despite its name, the flag stays true only when every entry's invite value
                // equals "1"; any other value, null included, clears it. For entries "1" and "0"
                // the activation text is hidden.
                boolean allUninvited = true;
                for(UserInfoBean b : list) {
                    if(!"1".equals(b.getIsInvite())) {
                        allUninvited = false;
                    }
                }
                if(allUninvited) {
                    activationText.setVisibility(View.VISIBLE);
                }else {
                    activationText.setVisibility(View.GONE);
                }
            }else {
                // A null or empty result hides the second divider line and shows the activation
                // text in place of a list.
                line2Text.setVisibility(View.GONE);
                activationText.setVisibility(View.VISIBLE);
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_hometoschool_member_info);
        // Injection must come before init so the @ViewInject fields are set when initData uses
        // them.
        ViewUtils.inject(this);

        init();
    }

    @Override
    public void initData() {
        setTitleText("详细资料");
        // The loader is built before the bundle is read so loadMembers below has a callback to
        // report to.
        infoLoader = new InfoLoader(context, loadCallback);
        Bundle bundle = this.getIntent().getExtras();
        // Without extras nothing is filled in and the views keep their layout defaults; with
        // extras, userInfo is used straight away.
        if(null != bundle) {
            userInfo = (UserInfoBean) bundle.getSerializable("userInfoBean");
            classInfo = (ClassBean) bundle.getSerializable("classBean");

            bitmapUtils.setLoadingImage(R.drawable.default_head_rectangle);
            bitmapUtils.setLoadFailedImage(R.drawable.default_head_rectangle);
            bitmapUtils.display(memberIcon, userInfo.getAvatar());
            // On the teacher path the phone row is shown, the contacts list is hidden and no
            // network load is made.
            if(userInfo.getUserType().equals("T")) {
                String name = userInfo.getRealName() + "老师";
                memberName.setText(name);
                teacherText.setVisibility(View.VISIBLE);
                // A blank subject hides the subject line that was just made visible; otherwise the
                // trimmed subject is shown.
                if(!TextUtils.isEmpty(userInfo.getSubject())) {
                    teacherText.setText(userInfo.getSubject().trim());
                }else {
                    teacherText.setVisibility(View.GONE);
                }
                phoneLayout.setVisibility(View.VISIBLE);
                memberListView.setVisibility(View.GONE);
                phoneLabel.setText("电话号码");
                // An empty number is shown as a dash placeholder.
                if(TextUtils.isEmpty(userInfo.getMobile())) {
                    phoneNumberText.setText("-");
                }else {
                    phoneNumberText.setText(userInfo.getMobile());
                }
            }else {
                memberName.setText(userInfo.getRealName());
                teacherText.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.GONE);
                memberListView.setVisibility(View.VISIBLE);
                // The user id is sent as a string, and the contacts arrive later in
                // loadCallback.onMembersLoaded.
                infoLoader.loadMembers(String.valueOf(userInfo.getUserId()));
            }
        }
    }

    @Override
    public void setListener() {
        // The phone row is visible only on the teacher path, so in practice this tap dials the
        // teacher's number.
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(context, userInfo.getMobile());
            }
        });
    }

    @Override
    public void loadViewLayout() {

    }

    /**
     * Turns the contact list from loadCallback into rows of relation label and phone number,
     * reusing row views through ViewHolder tags.
     */
    public class MemberAdapter extends BaseAdapter{

        public ArrayList<UserInfoBean> beans;

        public MemberAdapter(ArrayList<UserInfoBean> beans) {
            this.beans = beans;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return beans == null ? 0 : beans.size();
        }

        @Override
        public Object getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when no recycled view is offered; the holder kept in the tag
            // avoids repeated findViewById calls on reuse.
            if(null==convertView) {
                viewHolder = new ViewHolder();
                convertView =  View.inflate(context, R.layout.item_class_member_info, null);
                viewHolder.patriarchText = (TextView) convertView.findViewById(R.id.member_info_patriarch);
                viewHolder.phoneText = (TextView) convertView.findViewById(R.id.member_info_phone);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final UserInfoBean member = beans.get(position);
            viewHolder.patriarchText.setText(CommonUtils.getParentRelationOrDefault(member.getRelation()));
            if(TextUtils.isEmpty(member.getMobile())) {
                viewHolder.phoneText.setText("-");
            }else {
                viewHolder.phoneText.setText(member.getMobile());
            }

            // A new listener is set on every bind, because a recycled row would otherwise dial the
            // member it first showed. An empty number makes the tap do nothing.
            viewHolder.phoneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(member.getMobile())) {
                        CommonUtils.callPhone(context, member.getMobile());
                    }
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public TextView patriarchText;
            public TextView phoneText;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
