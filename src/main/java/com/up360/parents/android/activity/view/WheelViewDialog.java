/*
 * Builds wheel-picker dialogs on a CustomDialog. One kind has a single wheel over a list of
 * strings; the other has two linked wheels, where the second lists the children of the item chosen
 * in the first. Wheel widths are fixed fractions of the screen width passed to the constructor.
 * The confirm button reports the selected indexes and the caller's id through positveBtnOnclick,
 * which must be set before the button is pressed.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.up360.newschool.android.bean.WheelViewContentBean;

import java.util.ArrayList;

/**
 * 滚动选择器Dialog
 */
public class WheelViewDialog {

	private Context context;
	private int widthScreen;
	/**
	 * Read by createWheelDialog when it builds a wheel; it is true except while
	 * createWheelDialogNoCyclic is running.
	 */
	private boolean cyclic = true;

	public WheelViewDialog(Context context, int widthScreen) {
		super();
		this.context = context;
		this.widthScreen = widthScreen;
	}

	/** 单条滚动的情况 */
	public void createWheelDialog(final ArrayList<String> cotentList, String title, final int id) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// The width is truncated to an int, so a 1000 px screen gives 694 px; the same params also
		// size the wheel added below.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (widthScreen * 0.6944444f), LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 10, 0, 10);
		linearLayout.setLayoutParams(layoutParams);

		final WheelView wheelView = new WheelView(context);
		wheelView.setVisibleItems(5);
		wheelView.setCyclic(cyclic);
		wheelView.setAdapter(new ArrayWheelAdapter<String>(cotentList));

		linearLayout.addView(wheelView, layoutParams);

		final CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(title);
		builder.setPositiveButton("完成", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Reports the wheel's index, not its string, so the caller maps the index back
				// into its own list.
				positveBtnOnclick.onPositveBtnOnclick(wheelView.getCurrentItem(), id);
				builder.dimiss();
			}
		});
		builder.setContentView(linearLayout);
		builder.create().show();
	}

	/** 单条滚动、首尾不相接的情况 */
	public void createWheelDialogNoCyclic(final ArrayList<String> cotentList, String title, final int id) {
		// The wheel copies the flag in setCyclic, so restoring it afterwards does not affect the
		// dialog already shown.
		cyclic = false;
		createWheelDialog(cotentList, title, id);
		cyclic = true;
	}

	/** 双条滚动的情况 */
	public void createWheelsDialog(final ArrayList<WheelViewContentBean> cotentList, String title, final int id) {
		// Only the parent labels go to the first wheel; the child lists stay in the beans.
		ArrayList<String> cotentList1 = new ArrayList<String>();
		for (int i = 0; i < cotentList.size(); i++) {
			cotentList1.add(cotentList.get(i).getContent());
		}
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Two wheels side by side, each about 0.486 of the width, so a 1000 px screen gives 486 px
		// each.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (widthScreen * 0.4861111f), LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 10, 0, 10);
		linearLayout.setLayoutParams(layoutParams);

		final WheelView wheelView1 = new WheelView(context);
		wheelView1.setBackgroundColor(Color.BLACK);
		wheelView1.setVisibleItems(5);
		wheelView1.setCyclic(true);

		wheelView1.setAdapter(new ArrayWheelAdapter<String>(cotentList1));

		final WheelView wheelView2 = new WheelView(context);
		wheelView2.setBackgroundColor(Color.BLACK);
		wheelView2.setVisibleItems(5);
		wheelView2.setCyclic(true);

		// The second wheel starts with the first parent's children, so cotentList must hold at
		// least one entry.
		wheelView2.setAdapter(new ArrayWheelAdapter<String>(cotentList.get(0).getChildContentList()));

		linearLayout.addView(wheelView1, layoutParams);
		linearLayout.addView(wheelView2, layoutParams);
		// 第一条滚动变化时，刷新第二条的内容
		wheelView1.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The second wheel is rebuilt on every change of the first and centered on its
				// middle child; for example, 7 children select index 3.
				wheelView2.setAdapter(new ArrayWheelAdapter<String>(cotentList
						.get(newValue).getChildContentList()));
				wheelView2.setCurrentItem(cotentList.get(newValue).getChildContentList().size() / 2);
			}
		});

		final CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(title);
		builder.setPositiveButton("完成", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Passes the parent index and the child index from the currently loaded child
				// list.
				positveBtnOnclick.onPositveBtnOnclick(wheelView1.getCurrentItem(), wheelView2.getCurrentItem(), id);
				builder.dimiss();
			}
		});
		builder.setContentView(linearLayout);
		builder.create().show();
	}
	
	/**
	 * One overload for each dialog kind; an implementer must supply both, even if it uses only one
	 * kind.
	 */
	public interface IPositveBtnOnclick {
		void onPositveBtnOnclick(int posistion, int id);
		void onPositveBtnOnclick(int posistion1, int posistion2, int id);
	}

	public IPositveBtnOnclick positveBtnOnclick;

	public void setPositveBtnOnclick(IPositveBtnOnclick positveBtnOnclick) {
		this.positveBtnOnclick = positveBtnOnclick;
	}

}
