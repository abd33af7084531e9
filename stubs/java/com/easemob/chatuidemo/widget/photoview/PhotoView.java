// Stand-in for the Easemob chat demo's PhotoView (a zoomable ImageView): the served PhotoView library's view under the demo's name.
package com.easemob.chatuidemo.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
