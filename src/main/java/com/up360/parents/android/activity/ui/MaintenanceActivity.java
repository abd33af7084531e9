/*
 * Shows why a study module cannot be opened. The module name from the extras becomes the title,
 * falling back to a fixed string, and the "status" extra picks one of two messages. The only other
 * action is the back button, which closes the screen.
 */
package com.up360.parents.android.activity.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.R;

/**
 * Shown instead of a study module that cannot be opened: status "0" while the module is under
 * maintenance, "3" when it is not open to this user. The title is the module's name.
 */
public class MaintenanceActivity extends BaseActivity implements View.OnClickListener {
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
        init();
    }

    @Override
    protected void loadViewLayout() {
        messageText = (TextView) findViewById(R.id.maintenance_message_text);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Both extras may be missing. A null bundle gives null for both, and the fallbacks below
        // then apply.
        String moduleName = bundle == null ? null : bundle.getString("moduleName");
        String status = bundle == null ? null : bundle.getString("status");
        setTitleText(TextUtils.isEmpty(moduleName) ? getString(R.string.maintenance_title) : moduleName);
        // Only a status of exactly "3" shows the not-open message. Every other value, null and "0"
        // included, shows the maintenance message.
        messageText.setText("3".equals(status) ? R.string.maintenance_not_open : R.string.maintenance_in_progress);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_back_btn) {
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
