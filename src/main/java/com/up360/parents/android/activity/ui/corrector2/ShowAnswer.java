/*
 * A full-screen popup that shows a title and a zoomable question image. show fills in both and
 * centres the popup over the given root view, and tapping the image dismisses it. The same
 * instance can be shown again with new content.
 */
package com.up360.parents.android.activity.ui.corrector2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.up360.parents.android.activity.R;

import unnamed.ImageLoadRequest;
import unnamed.GlideImageLoader;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowAnswer extends PopupWindow {

    public View mParentView;
    public TextView tvTitle;
    public PhotoView ivQuestion;

    public ShowAnswer(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mParentView = inflater.inflate(R.layout.popup_corrector2_show_answer, null);
        setContentView(mParentView);
        // Focusable so the popup receives input while it is shown.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        tvTitle = (TextView) mParentView.findViewById(R.id.title);
        ivQuestion = (PhotoView) mParentView.findViewById(R.id.question);
        // Tapping the image closes the popup, which gives a way out of a window that covers the
        // whole screen.
        ivQuestion.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                dismiss();
            }
        });
    }

    /**
     * Each call replaces the title and image before showing, so one instance can display different
     * answers in turn.
     */
    public void show(View rootView, Context context, String title, String question) {
        tvTitle.setText(title);
        // question is treated as the image source handed to ImageLoadRequest.of and loaded
        // into the PhotoView.
        GlideImageLoader.getInstance().load(context, ivQuestion, ImageLoadRequest.of(question).build());
        showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }


}
