/*
 * Shows up to four group member avatars from URLs in a four-slot CircleImageView layout. init,
 * shared by both constructors, inflates and adds the layout and sets up BitmapUtils with
 * img_default as its loading and failure image. setPics chooses the slots and loads one URL into
 * each slot in order.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.up360.parents.android.activity.R;

import java.util.ArrayList;
import java.util.List;

public class MyGroupLayout extends RelativeLayout {

    private Context context;
    private LayoutInflater inflater;
    private View groupLayout;

    private BitmapUtils bitmapUtils;

    private CircleImageView image1;
    private CircleImageView image2;
    private CircleImageView image3;
    private CircleImageView image4;

    List<CircleImageView> listImages;


    public MyGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyGroupLayout(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        groupLayout = inflater.inflate(R.layout.group_icon_layout, null);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default);
        addView(groupLayout);
    }

    public void setPics(List<String> urlList) {
        // Views are looked up again on every call, so repeated calls work on the same four images.
        image1 = (CircleImageView) groupLayout.findViewById(R.id.message_icon_image1);
        image2 = (CircleImageView) groupLayout.findViewById(R.id.message_icon_image2);
        image3 = (CircleImageView) groupLayout.findViewById(R.id.message_icon_image3);
        image4 = (CircleImageView) groupLayout.findViewById(R.id.message_icon_image4);

        listImages = new ArrayList<CircleImageView>();

        // the first image is only shown when there are at least four pictures
        if (urlList.size() >= 4) {
            image1.setVisibility(View.VISIBLE);
            listImages.add(image1);
        } else {
            image1.setVisibility(View.GONE);
        }
        listImages.add(image2);
        listImages.add(image3);
        listImages.add(image4);


        // For 2 URLs, the slots are image2, image3 and image4, and only image2 and image3 are
        // loaded. For 6 URLs, all four slots are used and the last two URLs are ignored.
        for(int i=0;i<urlList.size() && i<listImages.size();i++) {
            bitmapUtils.display(listImages.get(i), urlList.get(i));
        }
    }



}
