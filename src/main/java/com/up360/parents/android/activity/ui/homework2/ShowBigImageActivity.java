/*
 * Shows a list of pictures full screen in a swipeable pager, with one zoomable photo view per
 * picture. The user can save the shown picture to the gallery or, in edit mode, delete it and hand
 * the shortened list back to the caller. onCreate reads the list, start index and mode from the
 * intent extras and sets up the right tab button. setupViewPager builds one layout per picture and
 * starts each load through loadImageItem, and loadCallBack matches load results back to pages by
 * URL through the shared imageItems list. Page-change callbacks keep currentIndex, the title and
 * the button in step, and the result intent always carries the current pictures list.
 */
package com.up360.parents.android.activity.ui.homework2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.up360.parents.android.activity.view.UPViewPager;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.BigImageLayout;
import com.up360.parents.android.bean.PictureBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import unnamed.CommonUtils;
import unnamed.CustomDialog2;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowBigImageActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public UPViewPager viewPager;
    public TextView rightButton;
    public static final String EXTRA_PICTURE_LIST = "picture_list";
    public static final String EXTRA_PICTURE_INDEX = "picture_index";
    public static final String EXTRA_IS_EDIT_MODE = "is_edit_mode";
    public static final String EXTRA_IS_LOCKED2 = "isLocked";
    /**
     * Duration in milliseconds of one 0-to-720-degree turn of the rotation handed to each page
     * layout; the rotation repeats without end.
     */
    public static final int ANIMATION_DURATION = 1200;
    public ArrayList<BigImageLayout> imageLayouts = new ArrayList<>();
    /**
     * Stays -1 when there are no extras, so setupViewPager skips setCurrentItem and the title
     * reads "0/n".
     */
    public int currentIndex = -1;
    public ArrayList<PictureBean> pictures = new ArrayList<>();
    public boolean editMode = false;
    public static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    /**
     * One entry per page index, kept sorted by index, recording the URL being loaded and whether
     * the load finished; the load callbacks find pages through it by URL.
     */
    public ArrayList<ImageItem> imageItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_bigimage);
        ViewUtils.inject(this);
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getSerializable(EXTRA_PICTURE_LIST) != null) {
                pictures.clear();
                // Unchecked cast: the caller must put an ArrayList of PictureBean under
                // EXTRA_PICTURE_LIST.
                pictures.addAll((ArrayList<PictureBean>) getIntent().getExtras().getSerializable(EXTRA_PICTURE_LIST));
            }
            // Bundle.getInt returns 0 when the key is absent, so a missing index opens the first
            // page.
            currentIndex = getIntent().getExtras().getInt(EXTRA_PICTURE_INDEX);
            editMode = getIntent().getExtras().getBoolean(EXTRA_IS_EDIT_MODE);
            rightButton = getTabRightButton();
            rightButton.setVisibility(View.VISIBLE);
            // Edit mode shows a delete icon with no text; otherwise the button is a plain text
            // button for saving.
            if (editMode) {
                rightButton.setBackgroundResource(R.drawable.delete_green);
                rightButton.setText("");
            } else {
                rightButton.setBackgroundResource(0);
                rightButton.setText("保存到相册");
            }
        }
        viewPager = (UPViewPager) findViewById(R.id.view_pager);
        // The pager lock is restored only when the activity is recreated from saved state, and it
        // defaults to unlocked.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(EXTRA_IS_LOCKED2, false);
            viewPager.setLocked(isLocked);
        }

        init();
    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void setListener() {
        // In edit mode a tap asks for confirmation before deleting; otherwise it saves what the
        // photo view at currentIndex has rendered.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    showDeleteDialog();
                } else {
                    ImageView imageView = imageLayouts.get(currentIndex).getMyPhotoView();
                    // The drawing cache is turned on only to read the rendered bitmap and is
                    // turned off again after saving.
                    imageView.setDrawingCacheEnabled(true);
                    Bitmap bitmap = imageView.getDrawingCache();
                    CommonUtils.saveBitmapToGallery(context, bitmap);
                    imageView.setDrawingCacheEnabled(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Empty drawables serve as the loading and failure images, so no placeholder picture is
        // drawn; the page state comes from setImageLoadStyle in loadCallBack instead.
        bitmapUtils.configDefaultLoadingImage(new BitmapDrawable());
        bitmapUtils.configDefaultLoadFailedImage(new BitmapDrawable());
        setupViewPager();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Fires repeatedly during a drag, so currentIndex follows the scrolled position. Outside
        // edit mode, the button is shown only if that page's item has loaded. A page with no item,
        // because both of its paths were empty, leaves the button as it was.
        setTitleText((position + 1) + "/" + pictures.size());
        currentIndex = position;
        if (editMode) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            for (int j = 0; j < imageItems.size(); j++) {
                if (imageItems.get(j).getIndex() == currentIndex) {
                    if (!imageItems.get(j).isLoaded()) {
                        rightButton.setVisibility(View.GONE);
                    } else {
                        rightButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onPageSelected(int index) {
        // Title is one-based, e.g. index 1 of 5 pictures gives "2/5".
        setTitleText((index + 1) + "/" + pictures.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Serves prebuilt layouts, so pages are only attached and detached and are never recreated.
     */
    public class LayoutPagerAdapter extends PagerAdapter {

        public List<BigImageLayout> layouts;

        public LayoutPagerAdapter(List<BigImageLayout> layouts) {
            this.layouts = layouts;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            BigImageLayout layout = layouts.get(position);
            // -1 and -1 are MATCH_PARENT for width and height, so each page fills the pager.
            container.addView(layout, -1, -1);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view only while the position is still inside the list; positions past
            // the current size are skipped.
            if (position < layouts.size()) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getCount() {
            return layouts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the layout view itself, so identity is enough.
            return view == object;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void backBtnOnclick(View view) {
        finishWithResult();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // Sent on back, on deleting the last picture and on a tap on a loaded image, so the caller
        // receives the edited list.
        intent.putExtra(EXTRA_PICTURE_LIST, pictures);
        // The result is RESULT_OK even when nothing was deleted.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Prefers the picture's URL over its local path. For example, an empty URL and an image path
     * "/sdcard/a.jpg" load the path. When both are empty it shows a toast and adds no item, so
     * that page never gets a load state.
     */
    private void loadImageItem(PhotoView imageView, int index) {
        String url = "";
        if (!TextUtils.isEmpty(pictures.get(index).getUrl())) {
            url = pictures.get(index).getUrl();
        } else if (!TextUtils.isEmpty(pictures.get(index).getImagePath())) {
            url = pictures.get(index).getImagePath();
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(context, "图片路径为空");
            return;
        }
        ImageItem imageItem = new ImageItem();
        imageItem.setUrl(url);
        imageItem.setIndex(index);
        // In edit mode the item counts as loaded at once, so the delete button never depends on
        // the load result.
        if (editMode) {
            imageItem.setLoaded(true);
        } else {
            imageItem.setLoaded(false);
        }
        // Walks backwards so that removing an entry does not skip the next one.
        for (int j = imageItems.size() - 1; j >= 0; j--) {
            if (imageItems.get(j).getIndex() == index) {
                imageItems.remove(j);
            }
        }
        imageItems.add(imageItem);

        // Items stay ordered by page index; a retry from onPhotoTap replaces the old item for the
        // same index.
        Collections.sort(imageItems, new ItemComparator());
        // The result arrives in loadCallBack, which finds this page again only through the url
        // stored in the item.
        bitmapUtils.display(imageView, url, loadCallBack);
    }

    private void setupViewPager() {
        // Only the items are reset here; the delete handler clears imageLayouts before rebuilding,
        // otherwise layouts would pile up.
        imageItems.clear();
        for (int i = 0; i < pictures.size(); i++) {
            final BigImageLayout layout = new BigImageLayout(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layout.getMyPhotoView().setLayoutParams(layoutParams);
            // Final copy of the loop index for the tap listener to capture.
            final int index = i;
            layout.getMyPhotoView().setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {

                    PhotoView imageView = (PhotoView) view;
                    // The scale type serves as the page state: onLoadCompleted sets FIT_CENTER, so
                    // a tap on a loaded image closes the viewer, and a tap on a CENTER-scaled view
                    // starts the load again. Other scale types do nothing.
                    if (ImageView.ScaleType.FIT_CENTER.equals(imageView.getScaleType())) {
                        finishWithResult();
                    } else if (ImageView.ScaleType.CENTER.equals(imageView.getScaleType())) {
                        // Image not shown yet: try loading it again
                        loadImageItem(layout.getMyPhotoView(), index);
                    }
                }
            });
            // Spins two full turns around the view's centre (0.5 of its own width and height).
            RotateAnimation rotateAnimation = new RotateAnimation(0, 720,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

            rotateAnimation.setFillAfter(true);
            rotateAnimation.setInterpolator(LINEAR_INTERPOLATOR);
            rotateAnimation.setDuration(ANIMATION_DURATION);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);

            layout.setRotateAnimation(rotateAnimation);
            imageLayouts.add(layout);
            // Loading starts for every page while the pager is built, not only for the visible
            // one.
            loadImageItem(layout.getMyPhotoView(), i);
            // A no-op listener; onLoadFailed replaces it with one that retries.
            layout.setRestartListener(new BigImageLayout.RestartListener() {
                @Override
                public void onStyleClick(int style) {
                }
            });
        }
        viewPager.setAdapter(new LayoutPagerAdapter(imageLayouts));
        // An index out of range leaves the pager on its first page.
        if (currentIndex >= 0 && currentIndex < pictures.size()) {
            viewPager.setCurrentItem(currentIndex);
        }
        // The listener is attached after positioning, so the title is set directly instead of
        // waiting for a callback.
        viewPager.setOnPageChangeListener(this);
        setTitleText((currentIndex + 1) + "/" + pictures.size());
    }


    /**
     * Shared by all pages; it ignores the view argument and matches pages by URL string. When two
     * pictures share a URL, onPreLoad marks every match, but the completion and failure handlers
     * stop at the first match in index order.
     */
    public BitmapLoadCallBack<PhotoView> loadCallBack = new BitmapLoadCallBack<PhotoView>() {
        @Override
        public void onLoadStarted(PhotoView bigImageLayout, String s, BitmapDisplayConfig bitmapDisplayConfig) {

        }

        @Override
        public void onPreLoad(PhotoView bigImageLayout, String s, BitmapDisplayConfig bitmapDisplayConfig) {
            // An empty URL cannot match an item, so it is ignored.
            if (TextUtils.isEmpty(s)) {
                return;
            }
            for (int i = 0; i < imageItems.size(); i++) {
                if (s.equals(imageItems.get(i).getUrl())) {
                    // Items whose index is beyond the current layouts are skipped.
                    if (imageLayouts.size() <= imageItems.get(i).getIndex()) {
                        continue;
                    }
                    imageLayouts.get(imageItems.get(i).getIndex()).setImageLoadStyle(0);
                }
            }

        }

        @Override
        public void onLoading(PhotoView bigImageLayout, String s, BitmapDisplayConfig bitmapDisplayConfig, long total, long current) {

        }

        @Override
        public void onLoadCompleted(PhotoView bigImageLayout, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
            for (int i = 0; i < imageItems.size(); i++) {
                if (s.equals(imageItems.get(i).getUrl())) {
                    if (imageLayouts.size() > imageItems.get(i).getIndex()) {
                        // Style 2 is set on success. FIT_CENTER also turns a later tap into close
                        // instead of retry.
                        imageLayouts.get(imageItems.get(i).getIndex()).setImageLoadStyle(2);
                        imageLayouts.get(imageItems.get(i).getIndex()).getMyPhotoView().setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageLayouts.get(imageItems.get(i).getIndex()).getMyPhotoView().setImageBitmap(bitmap);
                    }
                    imageItems.get(i).setLoaded(true);
                    // The button is shown only when the loaded page is the one on screen, and only
                    // outside edit mode.
                    if (imageItems.get(i).getIndex() == currentIndex) {
                        if (!editMode) {
                            rightButton.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
                }
            }
        }

        @Override
        public void onLoadFailed(PhotoView bigImageLayout, String s, Drawable drawable) {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            for (int i = 0; i < imageItems.size(); i++) {
                if (s.equals(imageItems.get(i).getUrl())) {
                    if (imageItems.get(i).getIndex() < imageLayouts.size()) {
                        // Style 1 is set on failure, and the restart listener installed below acts
                        // only on style 1.
                        imageLayouts.get(imageItems.get(i).getIndex()).setImageLoadStyle(1);
                    }
                    imageItems.get(i).setLoaded(false);
                    if (imageItems.get(i).getIndex() == currentIndex) {
                        if (!editMode) {
                            rightButton.setVisibility(View.GONE);
                        }

                    }

                    // The retry reloads the picture at currentIndex from its getUrl value by
                    // calling display directly, so imageItems is not rebuilt for it.
                    imageLayouts.get(imageItems.get(i).getIndex()).setRestartListener(new BigImageLayout.RestartListener() {
                        @Override
                        public void onStyleClick(int style) {
                            // Retry loading the current picture
                            if (style == 1) {
                                // Clears the old image before loading again.
                                imageLayouts.get(currentIndex).getMyPhotoView().setImageDrawable(new BitmapDrawable());
                                bitmapUtils.display(imageLayouts.get(currentIndex).getMyPhotoView(), pictures.get(currentIndex).getUrl(), loadCallBack);
                            }
                        }
                    });
                    break;
                }
            }
        }
    };

    private void showDeleteDialog() {
        // Builds a confirmation dialog whose negative button deletes and whose positive button
        // keeps the picture.
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_31_19, null);
        TextView cuontentText = (TextView) view.findViewById(R.id.msg);
        cuontentText.setText("你确定要删除该照片？");
        builder.setContentView(view);
        builder.setNegativeButton("删除",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Layouts are rebuilt from the shortened list by setupViewPager. For
                        // example, deleting index 4 of 5 leaves 4 pictures and clamps currentIndex
                        // to 3.
                        imageLayouts.clear();
                        pictures.remove(currentIndex);
                        // Deleting the last picture closes the viewer and returns an empty list.
                        if (pictures.size() == 0) {
                            finishWithResult();
                        } else {
                            if (currentIndex >= pictures.size()) {
                                currentIndex = pictures.size() - 1;
                            }
                            setupViewPager();
                        }

                        dialog.dismiss();
                    }
                }, 1);

        builder.setPositiveButton("保留",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, 2);
        Dialog dialog = builder.create();
        // The dialog is not shown once the activity is finishing or destroyed. isDestroyed exists
        // only above API 16, hence the version check.
        if (isFinishing()) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if (isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }

    /**
     * Load state of one page: the URL requested, the page index and whether the bitmap arrived.
     */
    public class ImageItem {
        public String url;
        public int index;
        public boolean loaded;

        public boolean isLoaded() {
            return loaded;
        }

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Sorts ascending by page index, e.g. items with indexes 3 and 1 become 1 then 3.
     */
    public class ItemComparator implements Comparator<ImageItem> {
        @Override
        public int compare(ImageItem item, ImageItem newItem) {
            return Integer.valueOf(item.getIndex()).compareTo(Integer.valueOf(newItem.getIndex()));
        }
    }
}
