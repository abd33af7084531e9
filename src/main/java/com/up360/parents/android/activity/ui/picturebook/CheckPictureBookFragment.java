/*
 * Fragment that shows one picture-book image. newInstance stores the image URL in the arguments
 * bundle, and onCreate reads it back into pictureUrl. onCreateView inflates the layout, binds the
 * annotated ImageView through ViewUtils, and then calls BaseFragment's initialize. initData loads
 * pictureUrl into that view with an ImageLoader built from the fragment's context.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.ImageLoader;
import com.lidroid.xutils.ViewUtils;

public class CheckPictureBookFragment extends BaseFragment {

    /**
     * Bundle key shared by newInstance and onCreate. Both must use the same string, or pictureUrl
     * stays null.
     */
    public static String pictureUrlKey = "picture_url";
    @ViewInject(R.id.iv_picture_book_check)
    public ImageView ivPictureBookCheck;

    public String pictureUrl;
    public ImageLoader presenter;

    public static CheckPictureBookFragment newInstance(String pictureUrl) {
        Bundle args = new Bundle();
        args.putString(pictureUrlKey, pictureUrl);
        CheckPictureBookFragment fragment = new CheckPictureBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        presenter = new ImageLoader(context);
        presenter.display(ivPictureBookCheck, pictureUrl);
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void setupListeners() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment arguments are restored when the system re-creates the fragment, so reading the
        // URL here brings it back after a configuration change. With no arguments, pictureUrl
        // stays null.
        Bundle extra = getArguments();
        if (extra != null) {
            pictureUrl = extra.getString(pictureUrlKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ui_h2_picture_book, null);
        ViewUtils.inject(this, view);
        // Runs after injection because initData uses ivPictureBookCheck, which is bound only by
        // ViewUtils.
        initialize();
        return view;
    }
}
