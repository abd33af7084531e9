/*
 * Sizes views so an image fills a target width while keeping its aspect ratio, then attaches the
 * image. Most methods take the display width, optionally minus margins, and divide it by the image
 * width to get a scale. They then set the view height to the image height times that scale. New
 * layout params are built only when the parent is a RelativeLayout or a LinearLayout; other
 * parents keep their params. getScaleRatio instead decodes a file and returns a width-based scale
 * factor.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ImageLayoutUtils
{
	// 获取图片的缩放比例
	public static float getScaleRatio(Context context, String path)
	{
		Bitmap bitmap = null;
		// A null or empty path, or a file that cannot be decoded or runs out of memory (the
		// OutOfMemoryError is caught), yields the fallback 2.0 rather than 1.0.
		if (TextUtils.isEmpty(path))
		{
			return 2.0f;
		}
		float scale = 1.0f;
		try
		{
			bitmap = BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e)
		{
			e.printStackTrace();
		}
		if (bitmap == null)
		{
			return 2.0f;
		}
		// 图片宽度
		int bitmapWidth = bitmap.getWidth();
		// 图片高度
		int bitmapHeight = bitmap.getHeight();

		// The context must be an Activity, or this cast throws ClassCastException.
		WindowManager wm = ((Activity) context)
				.getWindowManager();
		// 屏幕宽度
		int screenWidth = wm.getDefaultDisplay().getWidth();
		// 屏幕高度
		int screenHeight = wm.getDefaultDisplay().getHeight();

		// 图片的尺寸大于屏幕分辨率
		if ((bitmapWidth > screenWidth && bitmapHeight > screenHeight))
		{
			// All four branches compute the same ratio, screen width over bitmap width. Only sizes
			// that match no branch keep 1.0, such as a 1080-wide, 1000-high image on a 1080x1920
			// screen. A 540x960 image on that screen gives 2.0.
			scale = screenWidth * 1.0f / bitmapWidth;
		} else if ((bitmapWidth < screenWidth && bitmapHeight < screenHeight))
		{
			// 图片的尺寸小于屏幕分辨率
			scale = screenWidth * 1.0f / bitmapWidth;
		} else if ((bitmapWidth <= screenWidth && bitmapHeight > screenHeight))
		{
			// 图片的宽度小于屏幕尺寸，但是高度大于屏幕高度
			scale = screenWidth * 1.0f / bitmapWidth;
		} else if ((bitmapWidth > screenWidth && bitmapHeight <= screenHeight))
		{
			// 图片宽度大于屏幕尺寸，但是高度小于屏幕高度
			scale = screenWidth * 1.0f / bitmapWidth;
		}
		// The decoded bitmap was needed only to read its size, so it is recycled before the scale
		// is returned.
		bitmap.recycle(); // 不需再次使用该bitmap时调用该方法
		return scale;
	}

	/**
	 * 根据图片的大小设置view的宽和高
	 * 
	 * @param context
	 * @param view
	 *            要设置背景的view
	 * @param imageResource
	 *            设置图片的id
	 * @param bgResource
	 *            设置背景的id
	 */
	@SuppressWarnings("deprecation")
	public static void setViewHeightByWidth(Context context, View view,
			int imageResource, int bgResource)
	{
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int dm = windowManager.getDefaultDisplay().getWidth(); // 设备宽度
		Options options = CommonUtils.getResourceBounds(context, imageResource);
		// For example, a 540x300 image on a 1080-wide display gives scale 2.0 and a view height of
		// 600.
		float scale = (float) dm / options.outWidth;
		ViewParent parent = view.getParent();

		// Fresh params replace whatever the view had, so earlier margins or weights are lost. The
		// width is MATCH_PARENT, and only the height carries the computed size.
		if (parent instanceof RelativeLayout)
		{
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			p.height = (int) (scale * options.outHeight);
			view.setLayoutParams(p);
		}
		if (parent instanceof LinearLayout)
		{
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			p.height = (int) (scale * options.outHeight);
			view.setLayoutParams(p);
		}
		// The background comes from bgResource, which may differ from the image used only for
		// measuring.
		view.setBackgroundResource(bgResource);
	}

	/**
	 * 根据屏幕大小和图片的大小来设置view的背景，可自定义边距
	 * 
	 * @param context
	 * @param view
	 *            要设置背景的view
	 * @param imageResource
	 *            设置图片的id
	 * @param margins
	 *            各种边距的尺寸
	 */
	@SuppressWarnings("deprecation")
	public static void setBackgroundResourceWithMargins(Context context,
			View view, int imageResource, int... margins)
	{
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int dm = windowManager.getDefaultDisplay().getWidth(); // 设备宽度
		
		// Each margin is subtracted from the display width. A width of 1080 with margins 20 and 20
		// leaves 1040, and no margins keep the full width.
		for (int i = 0; i < margins.length; i++)
		{
			dm -= margins[i];
		}
		Options options = CommonUtils.getResourceBounds(context,
				imageResource);
		float scale = (float) dm / options.outWidth;

		ViewParent parent = view.getParent();
		if (parent instanceof RelativeLayout)
		{
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			p.height = (int) (scale * options.outHeight);
			view.setLayoutParams(p);
		}
		if (parent instanceof LinearLayout)
		{
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			p.height = (int) (scale * options.outHeight);
			view.setLayoutParams(p);
		}
		
		// Unlike setViewHeightByWidth, the measured image itself becomes the background.
		view.setBackgroundResource(imageResource);
	}

	/**
	 * 设置控件适合屏幕大小和图片的大小
	 * 
	 * @param context
	 * @param view
	 *            要设置背景的view
	 * @param bitmap
	 *            设置图片的Bitmap
	 * @param margins
	 *            各种边距的尺寸
	 */
	@SuppressWarnings("deprecation")
	public static void setBitmapFitWidth(Context context, View view,
			Bitmap bitmap, int... margins)
	{
		// A null bitmap leaves the view untouched.
		if (bitmap == null)
		{
			return;
		}
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int dm = windowManager.getDefaultDisplay().getWidth(); // 设备宽度

		for (int i = 0; i < margins.length; i++)
		{
			dm -= margins[i];
		}
		
		String info = "bitmap.getWidth() === " + bitmap.getWidth() +
				"\n bitmap.getHeight() === " + bitmap.getHeight();

		// For example, a 500x250 bitmap with 1000 px available gives scale 2.0 and a height of
		// 500.
		float scale = (float) dm / bitmap.getWidth();

		ViewParent parent = view.getParent();
		if (parent instanceof RelativeLayout)
		{
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			p.height = (int) (scale * bitmap.getHeight());
			view.setLayoutParams(p);
		}
		if (parent instanceof LinearLayout)
		{
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			p.height = (int) (scale * bitmap.getHeight());
			view.setLayoutParams(p);
		}
		// An ImageView shows the bitmap as its image drawable; any other view gets it as its
		// background.
		if (view instanceof ImageView)
		{
			((ImageView) view).setImageDrawable(new BitmapDrawable(
					view.getResources(), bitmap));
		} else
		{
			view.setBackgroundDrawable(new BitmapDrawable(view.getResources(),
					bitmap));
		}
	}

	/**
	 * 按图片的宽高比设置控件大小
	 * 图片高宽比大于maxRatio且maxHeight不为0时以maxHeight为高，否则以maxWidth为宽，等比缩放
	 * maxH/W = height/width => height=width*maxH/W;
	 * maxW/H = width/height => width=height*maxW/H;
	 * 
	 * @param view
	 *            要设置背景的view
	 * @param bitmap
	 *            设置图片的Bitmap
	 * @param maxRatio
	 *            最大高宽比
	 * @param maxHeight
	 *            控件的高度
	 * @param maxWidth
	 *            控件的宽度
	 */
	@SuppressWarnings("deprecation")
	public static void setImageEqualRatio(View view, Bitmap bitmap, float maxRatio, float maxHeight, float maxWidth)
	{
		if (bitmap == null)
		{
			return;
		}
		// The bitmap's height-to-width ratio, compared with maxRatio to decide whether the height
		// or the width is fixed.
		float ratio = bitmap.getHeight() / (float) bitmap.getWidth();

		AppHelper.noOpLog("layoutdev", "setImageEqualRatio h/w " + maxHeight + "/" + maxWidth);
		AppHelper.noOpLog("layoutdev", "bitmap h/w" + bitmap.getHeight() + "/" + bitmap.getWidth());

		ViewParent parent = view.getParent();
		if (parent instanceof RelativeLayout)
		{
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// Tall images are capped by height: a 400x1000 bitmap (ratio 2.5) with maxRatio 2 and
			// maxHeight 300 becomes 300 high and 120 wide. Otherwise the width is fixed, so a
			// 400x200 bitmap with maxWidth 600 becomes 600x300. A maxHeight of 0 always takes the
			// width path.
			if(ratio > maxRatio && maxHeight != 0)
			{
				p.height = (int) maxHeight;
				p.width = (int) (maxHeight / bitmap.getHeight() * bitmap.getWidth());
			}else
			{
				p.height = (int) (bitmap.getHeight() * (maxWidth / bitmap.getWidth()));
				p.width = (int) maxWidth; 
			}
			
			AppHelper.noOpLog("layoutdev", "RelativeLayout h/w " + p.height + "/" + p.width);
			
			view.setLayoutParams(p);
		}
		if (parent instanceof LinearLayout)
		{
			// Same sizing rule as the RelativeLayout branch, without the size log.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			
			if(ratio > maxRatio && maxHeight != 0)
			{
				p.height = (int) maxHeight;
				p.width = (int) (maxHeight / bitmap.getHeight() * bitmap.getWidth());
			}else
			{
				p.height = (int) (bitmap.getHeight() * (maxWidth / bitmap.getWidth()));
				p.width = (int) maxWidth; 
			}
			
			view.setLayoutParams(p);
		}
		if (view instanceof ImageView)
		{
			((ImageView) view).setImageDrawable(new BitmapDrawable(
					view.getResources(), bitmap));
		} else
		{
			view.setBackgroundDrawable(new BitmapDrawable(view.getResources(),
					bitmap));
		}
	}

	/**
	 * 设置控件适合屏幕大小
	 * 
	 * @param context
	 * @param view
	 *            要设置背景的view
	 * @param height
	 *            图片的高度
	 * @param width
	 *            图片的宽度
	 */
	@SuppressWarnings("deprecation")
	public static void setHeightByScreenWidth(Context context, View view,
			int height, int width)
	{
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int dm = windowManager.getDefaultDisplay().getWidth(); // 设备宽度

		// The caller supplies the image size directly. Width 720 and height 360 on a 1080-wide
		// display give scale 1.5 and a height of 540. Unlike the other methods, no image or
		// background is set.
		float scale = (float) dm / width;
		ViewParent parent = view.getParent();
		if (parent instanceof RelativeLayout)
		{
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			p.height = (int) (scale * height);
			view.setLayoutParams(p);
		}
		if (parent instanceof LinearLayout)
		{
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			p.height = (int) (scale * height);
			view.setLayoutParams(p);
		}
	}

}
