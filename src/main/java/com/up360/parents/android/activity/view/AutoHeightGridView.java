/*
 * GridView that always reports the full height of its content, so it can sit inside a ScrollView
 * without rows being cut off or scrolled inside the grid.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * Description：自适应内容大小的GridView GridView放在ScrollView中会出现滚动问题，以及不能完全显示的问题，因此
 * 写了AutoHeightGridView解决该问题。放置到ScrollView中时只需要这样定义：
 * <p/>
 * <pre>
 *   &lt;com.up360.parents.android.activity.view.AutoHeightGridView 
 *    android:layout_width=&quot;fill_parent&quot;
 *    android:layout_height=&quot;wrap_content&quot;/&gt;
 * </pre>
 */
public class AutoHeightGridView extends GridView {

	public AutoHeightGridView(final Context context) {
		super(context);
	}

	public AutoHeightGridView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoHeightGridView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 重写onMeasure方法来重新设置控件大小
	 */
	@Override
	public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size that fits. With AT_MOST, the grid measures every row. The width spec is passed
		// through unchanged.
		super.onMeasure(widthMeasureSpec,
				View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));// 强制GridView显示全部内容
	}

}
