/*
 * Builds its whole screen in code as a single padded TextView, so it needs no layout file.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * A screen in dialog style that shows the "content" extra; a tap closes it.
 */
public class AlertDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        // 24 dp in pixels: at density 2.0 the padding is 48 px on each side, and the cast drops
        // any fraction.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setText(getIntent().getStringExtra("content"));
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(content);
    }
}
