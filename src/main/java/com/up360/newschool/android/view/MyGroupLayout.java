/*
 * Composite avatar view that inflates group_icon_layout once and fills up to four circular image
 * slots from URLs through BitmapUtils. BitmapUtils shows a default picture while loading or on
 * failure. Both constructors run init, so the layout and the loader exist before setPics is
 * called.
 */
package com.up360.newschool.android.view;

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

    private CircleImageView image1;

    private CircleImageView image2;

    private CircleImageView image3;

    private CircleImageView image4;

    List<CircleImageView> listImages;
    private BitmapUtils bitmapUtils;

    private LayoutInflater inflater;

    private Context context;

    private View groupLayout;

    public MyGroupLayout(Context context) {
        super(context);
        init(context);
    }

    public MyGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's own layout params are dropped and addView below
        // gives it default ones.
        groupLayout = inflater.inflate(R.layout.group_icon_layout, null);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default);
        addView(groupLayout);
    }

    /**
     * With four or more URLs, slot 1 is shown and images go to slots 1 to 4; with fewer, slot 1 is
     * hidden and URLs fill slots 2 to 4 in order. For example, two URLs land in slots 2 and 3, and
     * five URLs show only the first four. Slots past the URL count are left untouched.
     */
    public void setPics(List<String> pisList) {
        image1 = (CircleImageView)groupLayout.findViewById(R.id.message_icon_image1);
        image2 = (CircleImageView)groupLayout.findViewById(R.id.message_icon_image2);
        image3 = (CircleImageView)groupLayout.findViewById(R.id.message_icon_image3);
        image4 = (CircleImageView)groupLayout.findViewById(R.id.message_icon_image4);

        listImages = new ArrayList<CircleImageView>();

        if (pisList.size() >= 4) {
            image1.setVisibility(View.VISIBLE);
            listImages.add(image1);
        } else {
            image1.setVisibility(View.GONE);
        }
        listImages.add(image2);
        listImages.add(image3);
        listImages.add(image4);


        // listImages holds at most four slots, so extra URLs beyond the available slots
        // are not displayed.
        for (int i = 0; i < Math.min(pisList.size(), listImages.size()); i++) {
            bitmapUtils.display(listImages.get(i), pisList.get(i));
        }
    }


}
