/*
 * Shows a full-screen dimmed popup with an image taken from an ActivityNotificationBean.PopBean,
 * an optional button and a close icon, reporting taps and readiness to an IndexPopupListener. The
 * constructor inflates and wires the views. setData then sets the button text, gets the image from
 * the local file cache or by downloading it, and calls onReady once the bitmap is on the image
 * view. The cached path calls onReady synchronously inside setData, so setListener must come
 * before setData for that callback to arrive.
 */
package com.up360.parents.android.activity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.ActivityNotificationBean;

import java.io.File;

import unnamed.AppHelper;
import unnamed.AudioCache;
import unnamed.DensityUtils;
import unnamed.CachedDownloadTask;
import unnamed.HashUtils;
import unnamed.ImageLayoutUtils;

public class IndexPopup extends PopupWindow{

    public Context mContext;
    public View mPopupView;
    public RoundAngleImageViewEx ivIndex;
    public TextView tvModelBtn;
    public RelativeLayout rlBtnLayout;
    public RelativeLayout rlDefaultImg;
    public ActivityNotificationBean.PopBean mData;

    public IndexPopupListener mListener;

    /**
     * onReady fires after the image has been placed. onButtonClick and onImageClick forward taps
     * on the button and on the image.
     */
    public interface IndexPopupListener {
        void onReady();
        void onButtonClick();
        void onImageClick();
    }

    public IndexPopup(Context context) {
        mContext = context;
        init();
    }


    @SuppressLint("NewApi")
    private void init() {
        mPopupView =  View.inflate(mContext, R.layout.popup_ui_index, null);
        ivIndex = (RoundAngleImageViewEx) mPopupView.findViewById(R.id.index_img);
        rlBtnLayout = (RelativeLayout) mPopupView.findViewById(R.id.btn_layout);
        tvModelBtn = (TextView) mPopupView.findViewById(R.id.model_btn);
        ImageView ivClose = (ImageView) mPopupView.findViewById(R.id.close);
        rlDefaultImg = (RelativeLayout) mPopupView.findViewById(R.id.default_img_layout);

        setContentView(mPopupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.select_popup_animation);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#B2000000")));

        // Taps are forwarded only when a listener is set; otherwise they do nothing.
        tvModelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.onButtonClick();
                }
            }
        });
        ivIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.onImageClick();
                }
            }
        });


        // Made focusable so the popup takes input while shown. The close icon dismisses without
        // notifying the listener.
        setFocusable(true);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A non-empty name becomes the button label. An empty or null name hides the whole button area
     * and gives the image 6 dp rounding on all four corners.
     */
    private void setTextContent(String buttonName){
        if (!TextUtils.isEmpty(buttonName)){
            tvModelBtn.setText(buttonName);
        }else {
            rlBtnLayout.setVisibility(View.GONE);
            ivIndex.setRadius(DensityUtils.dp2px(mContext, 6.0f),
                    DensityUtils.dp2px(mContext, 6.0f),
                    DensityUtils.dp2px(mContext, 6.0f),
                    DensityUtils.dp2px(mContext, 6.0f));
        }
    }


    public void setData(ActivityNotificationBean.PopBean data){
        mData=data;
        setTextContent(data.getButtonName());

        // The cache file name is the hash of the image URL followed by the URL's last four
        // characters, so a URL ending in "/a.png" gives the hash plus ".png". A URL shorter than
        // four characters makes substring throw.
        String filename = HashUtils.getHash(data.getImage()) + data.getImage().substring(data.getImage().length() - 4);
        // If the cache has no such file, the image is downloaded; otherwise it is read from the
        // files path. When the cache reports the file but it is not on disk, nothing is shown and
        // onReady is not called.
        if (!AudioCache.getInstance5(mContext).hasAudioFile(filename)) {
            download(data.getImage(), filename);
        } else {
            String path = AppHelper.getFilesPath(mContext, filename);
            File file = new File(path);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                ImageLayoutUtils.setBitmapFitWidth(mContext, ivIndex, bitmap, DensityUtils.dp2px(mContext, 42.0f), DensityUtils.dp2px(mContext, 42.0f));
                if (mListener!=null){
                    mListener.onReady();
                }
            }
        }
    }


    /**
     * Downloads through CachedDownloadTask with request id -1 and then reads the result from the
     * same files path that setData checks. onError is empty, so onReady is never called for a
     * failed download.
     */
    private void download(String url, final String filename) {
        new CachedDownloadTask(mContext, -1, url, new CachedDownloadTask.DownloadListener() {

            @Override
            public void onStart(int requestId) {

            }

            @Override
            public void onError(int requestId, String failmsg) {
            }

            @Override
            public void onSuccess(int requestId) {
                // Repeats the cached branch of setData: decode the file, place the bitmap on
                // ivIndex, then notify the listener.
                String filePath = AppHelper.getFilesPath(mContext, filename);
                File file = new File(filePath);
                if (file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    ImageLayoutUtils.setBitmapFitWidth(mContext, ivIndex, bitmap, DensityUtils.dp2px(mContext, 42.0f), DensityUtils.dp2px(mContext, 42.0f));
                    if (mListener!=null){
                        mListener.onReady();
                    }
                }
            }
        }).download();
    }


    /**
     * Must be called before setData if onReady is wanted for an image that is already cached.
     */
    public void setListener(IndexPopupListener l){
        mListener=l;
    }

}
