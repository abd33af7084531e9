/*
 * Restyles the selected-read screen of SSelectedReadActivity as a full-screen English bar page. It
 * sends continuous follow-reading to EnglishBarFollowReadSentenceList with request code 1, passing
 * along the type, homework, student id and app type. Going back returns mHomework to the caller
 * under "english_bean" with RESULT_OK.
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.homework.SSelectedReadActivity;
import com.up360.parents.android.activity.view.EnglishBarPopupNetworkView;

public class EnglishBarSelectedReadActivity extends SSelectedReadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mainColor is set before super.onCreate so the base setup reads this colour.
        mainColor = "#075a80";
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mainLayout.setBackgroundResource(R.drawable.bg_english_bar);
        getTitleText().setTextColor(0xFF075a80);
        getLeftBtn().setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.english_bar_arrow), null, null, null);
        button.setBackgroundResource(R.drawable.english_bar_yellow_btn);
        button.setTextColor(0xFF814919);
        button.setText("      连续跟读      ");
    }

    @Override
    protected void addPopupNetworkView() {
        networkInfoView = new EnglishBarPopupNetworkView(context, null);
        networkInfoView.setType(3);
        networkInfoView.setVisibility(View.GONE);
        mainLayout.addView(networkInfoView, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    protected void back() {
        Intent intent = new Intent();
        intent.putExtra("english_bean", mHomework);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void goFollowReadSentenceList() {
        Intent intent = new Intent(context, EnglishBarFollowReadSentenceList.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("type", type);
        mBundle.putSerializable("homeworkBean", mHomework);
        mBundle.putLong("studentUserId", studentUserId);
        mBundle.putString("operationType", "com.up360.parents.android.activity.ui.fragment.HomeworkFragment");
        // The follow-read screen reads this key in onCreate and later calls equals on it, so
        // mAppType must be set.
        mBundle.putString("bundle_key_app_type", mAppType);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 1);
    }
}
