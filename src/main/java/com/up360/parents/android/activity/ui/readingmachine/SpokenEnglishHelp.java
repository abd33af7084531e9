/*
 * Shows a full-screen help page for the spoken-English feature. onCreate sets the window flag,
 * inflates the layout, binds the three annotated text views through xUtils injection and then
 * calls the base class's init. initData fills those views, rendering two of the strings as HTML so
 * their font color tags show.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.WindowManager;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

public class SpokenEnglishHelp extends BaseActivity {
    @ViewInject(R.id.text1)
    public TextView tipTextView;
    @ViewInject(R.id.text2)
    public TextView correctionTextView;
    @ViewInject(R.id.english)
    public TextView exampleTextView;

    /**
     * Strings in this form hold HTML font tags and must go through Html.fromHtml to show their
     * colors.
     */
    public String practiceTip = "口语练习：每个单词或句子<font color=\"#FF683E\">首次</font>读到85分，可获2积分+10点成就；";
    public String correctionTip = "口语纠正：每个单词或句子<font color=\"#FF683E\">首次</font>读到85分，可获2积分+10点成就；";
    public String exampleSentence = "<font color=\"#ff683e\">Mr Jones.</font>This is Amy.<font color=\"#FF6200\">She's</font> a new student.";

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void loadViewLayout() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
        // This is set as plain text, so it needs no HTML parsing.
        tipTextView.setText("每个单词或句子首次读到85分可获得2积分");
        correctionTextView.setText(Html.fromHtml(correctionTip));
        exampleTextView.setText(Html.fromHtml(exampleSentence));
        setTitleText("帮助");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, while the window is being set up.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ui_readingmachine_spoken_help);
        // Injection must come before any use of the @ViewInject fields, so it sits between
        // inflating the layout and init.
        ViewUtils.inject(this);
        init();
    }
}
