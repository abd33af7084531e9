/*
 * Shows the parent accounts passed in the launching extras and logs in with the one the user taps.
 * initData reorders the list so that the first account flagged isOftenParent "1" comes first, then
 * fills ParentAccountAdapter with it. Tapping a row hands that account's stored account and
 * password to the login presenter, whose loginCallback opens MainActivity. The register button
 * forwards the reordered list to RegisterParentAccount under the same parents key.
 */
package com.up360.parents.android.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.ILoginView;
import com.up360.parents.android.presenter.LoginPresenterImpl;
import com.up360.parents.android.presenter.interfaces.ILoginPresenter;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

public class SelectParentAccount extends BaseActivity implements View.OnClickListener {

    /**
     * Accounts in display order; this is also the list passed on when the user chooses to
     * register.
     */
    public ArrayList<UserInfoBean> accounts = new ArrayList<UserInfoBean>();

    @ViewInject(R.id.parent_accounts)
    public ListView parentListView;
    @ViewInject(R.id.register)
    public TextView registerButton;
    public ParentAccountAdapter adapter;

    public ILoginPresenter loginPresenter;

    @Override
    public void initData() {
        adapter = new ParentAccountAdapter(context);
        parentListView.setAdapter(adapter);

        loginPresenter = new LoginPresenterImpl(context, loginCallback);
        setTitleText("快捷登录");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ArrayList<UserInfoBean> parents = (ArrayList<UserInfoBean>) bundle.getSerializable("parents");


            // Finds the first account whose isOftenParent is "1"; -1 means none was found.
            // Example: flags [0, 1, 1] pick index 1, so the display order becomes 1, 0, 2.
            int defaultParentIndex = -1;
            for (int i = 0; i < parents.size(); i++) {
                UserInfoBean parent = parents.get(i);
                if ("1".equals(parent.getIsOftenParent())) {
                    defaultParentIndex = i;
                    break;
                }
            }

            if (defaultParentIndex >= 0) {
                // remove takes the default account out of the extras list, so addAll below does
                // not add it twice; the remaining accounts keep their original order.
                accounts.add(parents.remove(defaultParentIndex));
            }
            accounts.addAll(parents);
            adapter.clearTo(accounts);
        }

    }

    @Override
    public void loadViewLayout() {
        setTitleText("快捷登录");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                Bundle bundle = new Bundle();
                // Passes the reordered list, so the register screen receives the same accounts
                // shown here.
                bundle.putSerializable("parents", accounts);
                activityIntentUtils.startActivity(RegisterParentAccount.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login_select_parent_account);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void setListener() {
        registerButton.setOnClickListener(this);

        parentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
                UserInfoBean account = (UserInfoBean) adapterView.getAdapter().getItem(position);

                // Logs in with the account and password carried in the extras; the result reaches
                // loginCallback.
                loginPresenter.login(account.getAccount(), account.getPassword(), "1");
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public class ParentAccountAdapter extends AdapterBase<UserInfoBean> {

        public ParentAccountAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            // Row recycling: a new row is inflated and its views are cached in a holder stored as
            // the view tag; a reused row reads that holder back.
            ParentAccountViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_listview_activity_login_parents_account, null);

                holder = new ParentAccountViewHolder();
                holder.icon = (CircleImageView) convertView.findViewById(R.id.icon);
                holder.relationText = (TextView) convertView.findViewById(R.id.relationship);
                holder.accountText = (TextView) convertView.findViewById(R.id.account);
                holder.defaultTag = (TextView) convertView.findViewById(R.id.use_default);
                convertView.setTag(holder);
            } else {
                holder = (ParentAccountViewHolder) convertView.getTag();
            }

            UserInfoBean accountInfo = getItem(position);
            holder.relationText.setText(accountInfo.getRelation());
            holder.accountText.setText("账号：" + accountInfo.getAccount());
            bitmapUtils.displayImage(holder.icon, accountInfo.getAvatar());
            // Both branches set the visibility, because a recycled row keeps the state from the
            // account it showed before. INVISIBLE keeps the tag's space in the layout.
            if ("1".equals(accountInfo.getIsOftenParent())) {
                holder.defaultTag.setVisibility(View.VISIBLE);
            } else {
                holder.defaultTag.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        public class ParentAccountViewHolder {
            public CircleImageView icon;
            public TextView relationText;
            public TextView accountText;
            public TextView defaultTag;
        }
    }

    public ILoginView loginCallback = new ILoginView() {

        @Override
        public void login(UserInfoBean userInfo) {
            // Clears the child-account login marker before opening MainActivity.
            sharedPreferencesUtils.putStringValues("child_account_login", "");
            activityIntentUtils.startActivity(MainActivity.class);
        }
    };

}
