/*
 * Shows a full-screen popup holding an introduction image sized to the screen width minus a 30dp
 * border, keeping the image's aspect ratio; tapping the close view dismisses it.
 */
package com.up360.parents.android.activity.ui.olympics_math;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.up360.parents.android.activity.R;

public class IntroducePopupWindow extends PopupWindow implements View.OnClickListener {
    public IntroducePopupWindow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_ui_olympics_math_introduce,null);
        setContentView(view);
        setFocusable(true);
        //点击外部关闭pop
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView imageView = (ImageView)view.findViewById(R.id.close);
        imageView.setOnClickListener(this);

        ImageView introduceViewView = (ImageView)view.findViewById(R.id.introduce);
        // The context is cast to Activity, so the popup must be built from an Activity, not an
        // application context.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        float density  = context.getResources().getDisplayMetrics().density;
        int borderPixels = (int)(30*density);
        float displayWidth = display.getWidth() - borderPixels;

        //调整介绍图片的大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image's pixel size is read here; no bitmap is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(),R.drawable.olympic_math_teacher_introduce,options);
        ViewGroup.LayoutParams layoutParams = introduceViewView.getLayoutParams();
        // Worked example: density 2 gives a 60px border, so a 1080px display leaves 1020px; a
        // 510x800 image then scales by 2 to 1020x1600.
        float scaleRatio = displayWidth /options.outWidth;
        layoutParams.width = (int) displayWidth;
        layoutParams.height = (int) (options.outHeight * scaleRatio);
        introduceViewView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the close image has this listener, so other ids do nothing.
            case R.id.close:
                dismiss();
                break;
        }
    }
}
