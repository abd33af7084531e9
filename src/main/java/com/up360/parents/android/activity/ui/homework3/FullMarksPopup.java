/*
 * Full-screen popup that reports the number of full marks this term and lets the user share an
 * image of a SharePictureView. The share button snapshots that view's drawing cache, hands the
 * bitmap to a hidden UPShareView overlay, shows the overlay and then calls the optional
 * ShareListener with studyDays, allQuestinCount and thisHwQuestionCount as they stand. setData
 * must run before the share button is tapped, because the click reads mSharePicture.
 */
package com.up360.parents.android.activity.ui.homework3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.UPShareView;
import com.up360.parents.android.bean.ShareBean;

public class FullMarksPopup extends PopupWindow {
    public Activity mContext;
    public View mParentView;
    public ImageView ivClose;

    public TextView tvNote;
    public RelativeLayout rlMainLayout;
    public UPShareView mShareView;
    public SharePictureView mSharePicture;

    public int studyDays;
    public int allQuestinCount;
    public int thisHwQuestionCount;

    public ShareListener listener;

    public FullMarksPopup(Activity context) {
        this(context, null);
    }

    /**
     * The share view starts hidden and fills the main layout on top of its content; it needs
     * rlMainLayout, so the constructor calls this last.
     */
    private void addShareView() {
        mShareView = new UPShareView(mContext, null);
        mShareView.setVisibility(View.GONE);
        rlMainLayout.addView(mShareView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setData(int count, SharePictureView sharePictureView) {
        mSharePicture = sharePictureView;
        // The count is wrapped in a font tag so Html.fromHtml colors it differently from the rest
        // of the sentence.
        tvNote.setText(Html.fromHtml("本学期已获得<font color=\"#fffc5a\">" + count + "次满分，"
                + "</font>再接再厉！"));
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public interface ShareListener {
        void onShare(int studyDays, int allQuestionCount, int thisHwQuestionCount);
    }

    /**
     * Order matters: the content view is inflated and configured first, then views are looked up,
     * and addShareView runs only after rlMainLayout is found.
     */
    public FullMarksPopup(final Activity context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mParentView = inflater.inflate(R.layout.popup_h3_full_marks, null);

        // 设置窗口的大小
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // A PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android versions; transparent keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置动画效果
        setAnimationStyle(R.style.AnimationFadeUpDown);

        // 设置外部可被触
        setOutsideTouchable(true);
        // 点击其他地方消失
        setFocusable(true);
        // Clipping off lets the window extend past the screen bounds, e.g. under the status bar.
        setClippingEnabled(false);
        this.setContentView(mParentView);

        mParentView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cache is turned on to take a bitmap of the picture, and turned off only in
                // the callback once the share view reports it has used the bitmap.
                mSharePicture.setDrawingCacheEnabled(true);
                mSharePicture.buildDrawingCache();
                Bitmap b = mSharePicture.getDrawingCache();
                ShareBean bean = new ShareBean();
                // Title, URL, content and image are left empty; the bitmap is what gets shared.
                bean.setTitle("");
                bean.setUrl("");
                bean.setContent("");
                bean.setImage("");
                mShareView.setShareContent(bean);
                mShareView.setBitmap(b, new UPShareView.DrawingCacheUseListener() {
                    @Override
                    public void onUseDrawingCache(String path) {
                        mSharePicture.setDrawingCacheEnabled(false);
                    }
                });
                mShareView.setVisibility(View.VISIBLE);
                if (listener!=null) {
                    listener.onShare(studyDays, allQuestinCount, thisHwQuestionCount);
                }
            }
        });
        rlMainLayout = (RelativeLayout) mParentView.findViewById(R.id.main_layout);
        tvNote = (TextView) mParentView.findViewById(R.id.note);
        ivClose = (ImageView) mParentView.findViewById(R.id.close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        addShareView();
    }
}
