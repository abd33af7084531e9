/*
 * Full-screen preview of the photos chosen for homework, with delete and confirm actions. The
 * paths in Bimp.selectedPhotoPathList are copied into a local list, one ImageView is built per
 * path, and the pager opens at the "ID" extra. Deletions change only the local list, counter and
 * file-name list until confirm copies them back into Bimp and removes the deleted files from the
 * camera folder. Deleting the only remaining photo instead clears Bimp, removes the whole camera
 * folder and closes at once.
 */
package com.up360.parents.android.activity.ui.homework;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.Bimp;
import com.up360.parents.android.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class SPreviewImageActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 当前图片的位置下标
     */
    private int count;
    /**
     * 拍照图片路径集合
     */
    private List<String> photoPathList = new ArrayList<String>();
    /**
     * 本次删除的图片文件名集合
     */
    private List<String> delPhotoFileNameList = new ArrayList<String>();
    /**
     * 批量显示图片
     */
    private ViewPager pager = null;
    /**
     * 页面显示集合
     */
    private ArrayList<View> photoList = null;
    /**
     * 删除按钮
     */
    private Button deleteButton;
    /**
     * 底部栏
     */
    private RelativeLayout bottomPhotoLayout;
    /**
     * 确定按钮
     */
    private Button confimButton;
    /**
     * Starts as a copy of Bimp.max, loses one per deletion, and is written back to Bimp only on
     * confirm.
     */
    private int max;
    /**
     * 传递过来的页卡下标ID
     */
    private int currentId;
    
    private MyPageAdapter adapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_preview_image);
        
        // The extras bundle must be present; a missing "ID" key makes getInt return 0.
        currentId = getIntent().getExtras().getInt("ID");
        
        // The paths are copied rather than referenced, so deletions do not reach Bimp until
        // confirm.
        for(int i=0; i<Bimp.selectedPhotoPathList.size(); i++){
            photoPathList.add(Bimp.selectedPhotoPathList.get(i));
        }
        
        max = Bimp.max;
        
        findById();
    }

    private void findById() {
        bottomPhotoLayout = (RelativeLayout) findViewById(R.id.show_photo_layout);
        bottomPhotoLayout.setBackgroundColor(0x70000000);
        deleteButton = (Button) findViewById(R.id.show_photo_delete_btn);
        deleteButton.setOnClickListener(this);
        confimButton = (Button) findViewById(R.id.show_photo_confim_btn);
        confimButton.setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.show_photo_viewpager);
        pager.setOnPageChangeListener(pageChangeListener);
        
        // photoList is created lazily, so with no paths it stays null and the adapter reports zero
        // pages.
        for (int i = 0; i < photoPathList.size(); i++) {
            if(photoList == null){
                photoList = new ArrayList<View>();
            }
            ImageView img = new ImageView(this);
            img.setBackgroundColor(0xff000000);
            
            bitmapUtils.display(img, photoPathList.get(i));
            
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            photoList.add(img);
        }
        
        adapter = new MyPageAdapter(photoList);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentId);
    }
    
    private void createImgViews(Bitmap bm){
        if(photoList == null){
            photoList = new ArrayList<View>();
        }
        ImageView img = new ImageView(SPreviewImageActivity.this);
        img.setBackgroundColor(0xff000000);
        img.setImageBitmap(bm);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        photoList.add(img);
    }
    
    /**
     * 页卡切换监听
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageSelected(int arg0) {
           // count is the index the delete button removes from both photoPathList and photoList.
           count = arg0;
        }
    };
    
    class MyPageAdapter extends PagerAdapter {

        private int size;
        
        private ArrayList<View> listViews;// content

        public MyPageAdapter(ArrayList<View> listViews) {// constructor
            this.listViews = listViews;
            // The size is cached here, so after the view list changes setListViews must be called
            // again, or getCount returns the old number.
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<View> listViews) {// custom method
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        public int getCount() {// return the number of pages
            return size;
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and re-create every page after
            // notifyDataSetChanged, which matters because a deletion shifts all later indexes.
            return POSITION_NONE;
        }

        /**
         * Pages are looked up by position modulo size; with 3 pages, position 2 maps to index 2,
         * so in-range positions are unchanged.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(listViews.get(arg1 % size));

        }

        public void finishUpdate(View arg0) {
        }

        /**
         * Any exception from addView, such as the view already having a parent, is swallowed, and
         * the view is still returned as the page key.
         */
        public Object instantiateItem(View arg0, int arg1) {
            try {
                ((ViewPager) arg0).addView(listViews.get(arg1 % size), 0);

            } catch (Exception e) {
            }
            return listViews.get(arg1 % size);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_photo_delete_btn://删除当前选中图片
                // For the last remaining photo, all shared Bimp state is cleared before the
                // activity finishes.
                if(photoList.size() == 1){
                    Bimp.bmp.clear();
                    Bimp.selectedPhotoPathList.clear();
                    Bimp.max = 0;
                    //删除相机目录下文件
                    FileUtil.deleteDir(SystemConstants.APP_SDCARD_PATH + "camera/");
                    finish();
                }else {
                    //记录待删除的文件名并移除当前页
                    String photoFileName = photoPathList.get(count).substring(photoPathList.get(count).lastIndexOf("/") + 1, photoPathList.get(count).lastIndexOf("."));
                    photoPathList.remove(count);
                    delPhotoFileNameList.add(photoFileName);
                    max--;
                    // The pager's children are cleared and the adapter's list and cached size are
                    // refreshed, so it rebuilds from the shortened list.
                    pager.removeAllViews();
                    photoList.remove(count);
                    adapter.setListViews(photoList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.show_photo_confim_btn://保存当前页面
                //复制内容到Bimp静态变量，同时删除相机目录下本次删除的文件
                Bimp.selectedPhotoPathList = photoPathList;
                Bimp.max = max;
                for(int i=0; i<delPhotoFileNameList.size(); i++){
                    // Each deleted name is rebuilt as camera/<name>.JPEG under the app's sdcard
                    // path before the file is removed.
                    FileUtil.delFile(SystemConstants.APP_SDCARD_PATH + "camera/" + delPhotoFileNameList.get(i) + ".JPEG");
                }
                finish();
                break;

            default:
                break;
        }
    }
    
    @Override
    public boolean handleMessage(Message msg){
        return false;
    }

    @Override
    protected void loadViewLayout(){

    }

    @Override
    protected void setListener(){

    }

    @Override
    protected void initData(){

    }

}
