/*
 * Full-size error page that inflates the page_request_failed layout into itself and passes a tap
 * on its reload view to the ReloadListener given through setListener. The listener is read at
 * click time, so it can be set or replaced at any point after construction. setTitleBarInvisible
 * hides the layout's title bar for hosts that don't want it.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

/**
 * request failed layout
 */
public class RequestFailedPage extends RelativeLayout {

    public View mParentView;
    public TextView reloadBtn;

    public ReloadListener mListener;

    public interface ReloadListener{
        void reload();
    }

    public void setListener(ReloadListener listener){
        this.mListener = listener;
    }


    public RequestFailedPage(Context context) {
        this(context, null);
    }

    public void setTitleBarInvisible(){
        RelativeLayout titleBarLayout = (RelativeLayout) findViewById(R.id.title_bar_layout);
        titleBarLayout.setVisibility(GONE);
    }

    public RequestFailedPage(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflated with no parent, so the child gets default layout params from addView, and the
        // next lines stretch it to fill this layout.
        mParentView = LayoutInflater.from(context).inflate(R.layout.page_request_failed, null);
        addView(mParentView);
        LayoutParams layoutParams = (LayoutParams)mParentView.getLayoutParams();
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(layoutParams);

        loadViewLayout();
    }

    private void loadViewLayout() {
        reloadBtn = (TextView) mParentView.findViewById(R.id.reload);
        reloadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.reload();
            }
        });
    }
}
