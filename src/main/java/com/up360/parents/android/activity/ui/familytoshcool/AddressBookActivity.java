/*
 * Shows the class address book screen by placing one AddressBookFragment, created along with the
 * activity, into the main content container; loadViewLayout only sets the title. The other
 * lifecycle hooks, the message handler and the click handler are empty, so all address-book
 * behaviour lives in the fragment.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.fragment.AddressBookFragment;

/**
 * 通讯录
 */
public class AddressBookActivity extends BaseActivity implements View.OnClickListener {

    private AddressBookFragment fragment = new AddressBookFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Replace removes whatever is already in the container, so the fragment held in the field
        // is the only one shown there.
        ft.replace(R.id.fl_main_content, fragment);
        ft.commit();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("班通讯录");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
