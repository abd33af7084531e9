/*
 * Fills a grid of photo albums, each cell showing the album's cover, name and photo count. One
 * BitmapUtils instance, set up in the constructor, loads covers with a placeholder image for
 * loading and for failure. Cells use the ViewHolder pattern, and the cover comes from the first
 * image in each album's list.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.PhotoAlbumBean;

import java.util.List;

public class PhotoAldumGridAdapter extends BaseAdapter {
	private Context context;
	private List<PhotoAlbumBean> photoAlbumBeans;
	/**
	 * Log tag taken from the runtime class name.
	 */
	private final String TAG = getClass().getSimpleName();

	class ViewHolder {
		private ImageView imageView;
		private TextView name;
		private TextView count;
	}
	private BitmapUtils bitmapUtils;

	public PhotoAldumGridAdapter(Context context, List<PhotoAlbumBean> photoAlbumBeans) {
		this.context = context;
		this.photoAlbumBeans = photoAlbumBeans;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_grid_default);
		bitmapUtils.configDefaultLoadingImage(R.drawable.img_grid_default);
		// Decoded covers are limited to 80 by 80, which keeps memory use small for grid
		// thumbnails.
		bitmapUtils.configDefaultBitmapMaxSize(80, 80);
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells.
		return photoAlbumBeans != null ? photoAlbumBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return photoAlbumBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null && photoAlbumBeans.size() > 0) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_gridview_photo_album, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_gridview_photo_album_image);
			holder.name = (TextView) convertView.findViewById(R.id.item_gridview_photo_album_name_text);
			holder.count = (TextView) convertView.findViewById(R.id.item_gridview_photo_album_count_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PhotoAlbumBean photoaldum = photoAlbumBeans.get(position);
		// Joined with an empty string so the int becomes text and is not taken as a resource id.
		holder.count.setText("" + photoaldum.count);
		holder.name.setText(photoaldum.photoAldumName);
		if (photoaldum.imageList != null && photoaldum.imageList.size() > 0) {
			String abbrImgPath = photoaldum.imageList.get(0).abbrImgPath;
			String imagePath = photoaldum.imageList.get(0).imagePath;
			// The cover is loaded from the first image's imagePath.
			bitmapUtils.display(holder.imageView, imagePath);
		} else {
			// Clears any bitmap left from a recycled cell before logging the empty album.
			holder.imageView.setImageBitmap(null);
			Log.e(TAG, "no images in bucket " + photoaldum.photoAldumName);
		}

		return convertView;
	}
}
