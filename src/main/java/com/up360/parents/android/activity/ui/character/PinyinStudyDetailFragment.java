/*
 * Inflates the pinyin study detail layout and binds five LinearLayout fields to its views through
 * xUtils annotation injection. The click handler's switch has no cases and the base-class hooks
 * are empty, so it shows the layout and does nothing more.
 */
package com.up360.parents.android.activity.ui.character;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

public class PinyinStudyDetailFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.ll_character_pinyin_study_sound_song)
    public LinearLayout soundSongLayout;
    @ViewInject(R.id.ll_character_pinyin_study_sound_way)
    public LinearLayout soundWayLayout;
    @ViewInject(R.id.ll_character_pinyin_study_write)
    public LinearLayout writeLayout;

    @ViewInject(R.id.ll_character_bottom_study_left)
    public LinearLayout bottomStudyLeftLayout;
    @ViewInject(R.id.ll_character_bottom_study_right)
    public LinearLayout bottomStudyRightLayout;

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout_* attributes from the XML
        // are not applied.
        View view = inflater.inflate(R.layout.fragment_character_pinyin_study_detail, null);
        // Injection runs before init() so that the @ViewInject fields are assigned before any
        // initialisation code can read them.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
