/*
 * Shows one intro image for a VIP service page, choosing between a plain `ImageView` and a tiled
 * `SubsamplingScaleImageView` by the image's size. `newInstance` stores the data server and image
 * bean in the arguments, and `onCreateView` reads them back and builds the URL. That method first
 * loads the image as a bitmap only to measure it. If the image is tall or narrow, it loads it
 * again as a cached file for the tiled view; otherwise it lets Glide load it into the plain view.
 * A back tap is forwarded to an optional `BackListener`.
 */
package com.up360.parents.android.activity.ui.newvip;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.bean.IntroImageBean;

import java.io.File;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import unnamed.ImageLayoutUtils;
import unnamed.ImageLoader;
import unnamed.GlideApp;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.Target;
import com.lidroid.xutils.ViewUtils;

public class VipPrefaceFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.img_content)
    public ImageView contentImage;
    @ViewInject(R.id.sub_imageview)
    public SubsamplingScaleImageView subImageView;
    @ViewInject(R.id.tv_title)
    public TextView titleText;
    @ViewInject(R.id.tv_back)
    public TextView backText;
    @ViewInject(R.id.rela_titlebar)
    public RelativeLayout titleBar;
    @ViewInject(R.id.nestedscrollview)
    public NestedScrollView nestedScrollView;
    /**
     * Read from the arguments in `onCreateView`. It is not set if the arguments lack the
     * "introImageBean" key.
     */
    public IntroImageBean introImage;
    public ImageLoader helper;
    public String dataServer;

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void setListener() {
        backText.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * These limits are used in the size check of onCreateView.
     */
    public static final int MAX_IMAGE_HEIGHT = 8192;
    /**
     * Compared against the integer quotient of height over width, so the tiled view is used only
     * from a quotient of 5 upward.
     */
    public static final int MAX_ASPECT_RATIO = 4;

    /**
     * Values go into the arguments bundle rather than fields, which lets the platform hand the
     * same values back when it re-creates the fragment.
     */
    public static VipPrefaceFragment newInstance(String dataServer, IntroImageBean introImageBean) {
        VipPrefaceFragment fragment = new VipPrefaceFragment();
        Bundle args = new Bundle();
        args.putSerializable("introImageBean", introImageBean);
        args.putString("dataServer", dataServer);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * May stay null. Back taps are then ignored, since `onClick` checks for null.
     */
    public BackListener listener;

    public interface BackListener {
        void onBackClick();
    }

    public void setBackListener(BackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                if (listener != null)
                    listener.onBackClick();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_preface, container, false);
        ViewUtils.inject(this, view);
        helper = new ImageLoader(context);
        // Without this key, the inflated layout is returned with no image requested.
        if (getArguments().containsKey("introImageBean")) {
            dataServer = getArguments().getString("dataServer");
            introImage = (IntroImageBean) getArguments().getSerializable("introImageBean");
            // An empty server or image name ends setup early and leaves both image views as they
            // are in the layout.
            if (TextUtils.isEmpty(dataServer) || TextUtils.isEmpty(introImage.getImage())) {
                return view;
            }
            String path = dataServer + File.separator + introImage.getImage();
            // This first load decodes the whole bitmap only to read its size. The image is loaded
            // again below for whichever view is chosen.
            GlideApp.with(context)
                    .asBitmap()
                    .dontTransform()
                    .dontAnimate()
                    .load(path)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The load can finish after the fragment is detached. A null context
                            // then skips all view work, including the second load that needs a
                            // context.
                            if (getContext() == null) {
                                return;
                            }
                            int height = resource.getHeight();
                            int imageWidth = resource.getWidth();
                            // A 1080 by 5400 bitmap gives 5, which exceeds `MAX_ASPECT_RATIO`, so
                            // it goes to the tiled view. A 1080 by 4300 bitmap gives 3 and, being
                            // under 8192 pixels high, goes to the plain `ImageView`.
                            int aspectRatio = height / imageWidth;
                            // 过高或过长的图片用分块加载的控件显示
                            if (height >= MAX_IMAGE_HEIGHT || aspectRatio > MAX_ASPECT_RATIO) {
                                contentImage.setVisibility(View.GONE);
                                subImageView.setVisibility(View.VISIBLE);
                                subImageView.setDrawingCacheEnabled(true);
                                // Asking Glide for a `File` gives a local copy the tiled view can
                                // decode region by region, instead of holding the full bitmap in
                                // memory.
                                GlideApp.with(getContext())
                                        .asFile()
                                        .load(path)
                                        .addListener(new RequestListener<File>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<File> target, boolean b) {
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(File file, Object o, Target<File> target, DataSource dataSource, boolean b) {
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<File>() {
                                            @Override
                                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                                if (getContext() == null) {
                                                    return;
                                                }
                                                // The value from `getScaleRatio` is used as the
                                                // initial scale in the `ImageViewState`. The view
                                                // then starts with the image's top-left corner at
                                                // the centre point (0, 0) and with no rotation.
                                                float imageWidth = ImageLayoutUtils.getScaleRatio(getContext(), resource.getAbsolutePath());
                                                subImageView.setImage(ImageSource.uri(resource.getAbsolutePath()), new ImageViewState(imageWidth, new PointF(0, 0), 0));
                                            }

                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {

                                            }
                                        });
                            } else {
                                // Small images skip the file step: Glide loads the same path
                                // straight into `contentImage`, which hits its cache after the
                                // measuring load.
                                contentImage.setVisibility(View.VISIBLE);
                                subImageView.setVisibility(View.GONE);
                                GlideApp.with(getContext()).load(path).into(contentImage);
                                contentImage.setDrawingCacheEnabled(true);
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
        return view;
    }
}
