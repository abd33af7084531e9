/*
 * Sizes and fills a MsgView used as a badge: one method makes it a square of a given pixel size,
 * and the other picks its text, padding and layout size from a count scaled by screen density.
 * Both return early on a null view. Both cast the view's layout params to RelativeLayout params,
 * so the view must sit in a RelativeLayout.
 */
package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout.LayoutParams;

import com.flyco.tablayout.widget.MsgView;

public class BadgeViewUtils {
	
	/**
	 * 设置控件为正方形尺寸
	 * 
	 * @param view
	 * @param size
	 */
	public static void setSizeSquare(MsgView view, int size) {
		if (view == null) {
			return;
		}
		LayoutParams p = (LayoutParams) view.getLayoutParams();
		p.width = size;
		p.height = size;
		view.setLayoutParams(p);
	}

	/**
	 * 设置角标的数字和控件大小
	 * @param view
	 * @param count
	 */
	public static void setBadgeCount(MsgView view, int count) {
		if (view == null) {
			return;
		}
		LayoutParams p = (LayoutParams) view.getLayoutParams();
		Resources resource = view.getResources();
		DisplayMetrics displayMetrics = 
				resource.getDisplayMetrics();
		float density = displayMetrics.density;
		view.setVisibility(View.VISIBLE);
		// A count of zero or less shows an empty dot 5 dp square with no stroke; at density 3.0
		// that is 15 px.
		if(0 >= count){
			view.setStrokeWidth(0);
			view.setText("");
			p.width = (int) (5 * density);
			p.height = (int) (5 * density);
		}else{
			p.height = (int) (18 * density);
			// One digit fits an 18 dp square. Two digits wrap their content with 6 dp side
			// padding. A count of 100 or more shows "99+".
			if(0 < count && 10 > count){
				p.width = (int) (18 * density);
				view.setText("" + count);
			}else if(9 < count && 100 > count){
				p.width = LayoutParams.WRAP_CONTENT;
				view.setPadding((int) (6 * density), 0, (int) (6 * density), 0);
				view.setText("" + count);
			}else{
				p.width = LayoutParams.WRAP_CONTENT;
				view.setPadding((int) (6 * density), 0, (int) (6 * density), 0);
				view.setText("99+");
			}
		}
		view.setLayoutParams(p);
	}
}
