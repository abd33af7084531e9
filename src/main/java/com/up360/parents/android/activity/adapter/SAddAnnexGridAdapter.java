package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.homework.SHomeworkDetailOffLineActivity;

/**
 * 上传的图片
 *
 */
public class SAddAnnexGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;
    private boolean tag;
    private int selectedPosition = -1;

    /**
     * The tag flag only selects between two branches in getView, and both currently render the
     * same way.
     */
    public SAddAnnexGridAdapter(Context context,boolean tag) {
        super();
        this.context = context;
        this.tag = tag;
        inflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_grid_default);
        // Decoded bitmaps are capped at 60 by 60, so thumbnails stay small in memory; failed loads
        // fall back to the default grid image.
        bitmapUtils.configDefaultBitmapMaxSize(60, 60);
    }

    public int getCount() {
        // The grid always shows one cell more than the shared photo list holds, so the last cell
        // can act as the add button; an empty list gives one cell.
        return SHomeworkDetailOffLineActivity.selectedPhotoPathList.size() + 1;
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gridview_annex_image, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_gridview_image);
            holder.imgLayout = (RelativeLayout) convertView.findViewById(R.id.item_gridview_img_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(tag){
            if (position == SHomeworkDetailOffLineActivity.selectedPhotoPathList.size()) {
                // With three photos selected the extra cell is hidden rather than showing the add
                // icon, which caps visible additions at three.
                if(position==3){
                    // This hides the recycled view's layout and nothing here sets it back to
                    // visible, so a reused view may stay hidden after the list shrinks.
                    holder.imgLayout.setVisibility(View.GONE);
                }else{
                    //位置等于图片列表大小,显示+号
                    holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_gridview_add));
                }
            }else{
                //小于图片列表大小显示选择的图片
                bitmapUtils.display(holder.image, SHomeworkDetailOffLineActivity.selectedPhotoPathList.get(position));
            }
        }else{
            if (position == SHomeworkDetailOffLineActivity.selectedPhotoPathList.size()) {
                if(position==3){
                    holder.imgLayout.setVisibility(View.GONE);
                }else{
                    //位置等于图片列表大小,显示+号
                    holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_gridview_add));
                }
            }else{
                //小于图片列表大小显示选择的图片
                bitmapUtils.display(holder.image, SHomeworkDetailOffLineActivity.selectedPhotoPathList.get(position));
            }
        }

        return convertView;
    }

    public class ViewHolder {
        private RelativeLayout imgLayout;
        private ImageView image;
    }

}
