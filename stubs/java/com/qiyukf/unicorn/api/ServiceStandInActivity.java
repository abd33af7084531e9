// Stand-in for the Qiyu customer-service SDK's chat screen (com.qiyukf): no chat service is here, so this
// plain screen only shows what the app handed in: the title, the page the consultation starts from and
// the visitor's id and data (each entry's label or key with its value).
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceStandInActivity extends Activity {
    private LinearLayout page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(32, 32, 32, 32);
        line("客服：" + intent.getStringExtra("title"));
        line("来源：" + intent.getStringExtra("sourceTitle") + "（" + intent.getStringExtra("sourceUri") + "）");
        line("访客：" + intent.getStringExtra("visitorId"));
        try {
            JSONArray data = new JSONArray(intent.getStringExtra("visitorData") == null ? "[]" : intent.getStringExtra("visitorData"));
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                line(item.optString("label", item.optString("key")) + "：" + item.optString("value"));
            }
        } catch (JSONException e) {
            line(intent.getStringExtra("visitorData"));
        }
        setContentView(page);
    }

    private void line(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(0xff333333);
        page.addView(view);
    }
}
