/*
 * Shows a year, month and day picker inside an AlertDialog, built from three DateWheelView wheels
 * that start on today's date. When the year or month wheel changes, the day wheel's range is
 * rebuilt from fixed lists of 31-day and 30-day months. February uses the Gregorian leap rule.
 * Pressing confirm turns the wheel positions back into a year plus zero-padded month and day
 * strings and passes them to the IOnDateTimeSetListener. show(String) opens the dialog and then
 * fills in the title.
 */
package com.up360.parents.android.activity.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.NumericWheelAdapter;
import com.up360.parents.android.activity.interfaces.IOnDateTimeSetListener;
import com.up360.parents.android.activity.interfaces.IOnWheelChangedListener;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePickerDialog extends AlertDialog implements android.content.DialogInterface.OnClickListener {

	/**
	 * Default year range used by the two-argument constructor; the year wheel lists every year
	 * from the minimum to the maximum.
	 */
	private static int START_YEAR = 1910, END_YEAR = 2100;
	private final IOnDateTimeSetListener mCallBack;
	private final Calendar mCalendar = Calendar.getInstance();
	private TextView titleTextView;
	// 年份滚轮的起始年份
	private final int mMinYear;

	/**
	 * Months with 31 days, held as strings because every lookup compares String.valueOf of a
	 * one-based month; February is in neither list and falls through to the leap-year check.
	 */
	String months_big[] = { "1", "3", "5", "7", "8", "10", "12" };

	String months_little[] = { "4", "6", "9", "11" };

	final DateWheelView wv_year;
	final DateWheelView wv_month;
	final DateWheelView wv_day;

	final List<String> list_big;
	final List<String> list_little;

	private int curr_year;
	private int curr_month;
	private int curr_day;

	public DatePickerDialog(Context context, int minYear, int maxYear, IOnDateTimeSetListener callBack) {
		super(context);
		// Calendar.MONTH is zero-based, so curr_month is already the month wheel's index and gets
		// +1 only for the list lookups; these locals shadow the fields of the same names.
		final int curr_year = mCalendar.get(Calendar.YEAR);
		final int curr_month = mCalendar.get(Calendar.MONTH);
		final int curr_date = mCalendar.get(Calendar.DAY_OF_MONTH);
		mCallBack = callBack;
		mMinYear = minYear;

		list_big = Arrays.asList(months_big);
		list_little = Arrays.asList(months_little);

		// The cancel button gets no listener, so pressing it just closes the dialog without
		// calling the callback.
		setButton(context.getText(R.string.confim), this);
		setButton2(context.getText(R.string.cancle), (OnClickListener) null);
		setIcon(null);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View contentView = inflater.inflate(R.layout.view_time_layout, null);
		titleTextView = (TextView) contentView.findViewById(R.id.title);
		WindowManager windowManager = getWindow().getWindowManager();
		int textSize = adjustFontSize(windowManager);

		// 年
		wv_year = (DateWheelView) contentView.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(minYear, maxYear);
		wv_year.setAdapter(numericWheelAdapter1);
		wv_year.setCyclic(true);
		wv_year.setLabel("年");
		// Wheel items are offsets from minYear: with minYear 1910 and the year 2024, the year
		// wheel starts at item 114.
		wv_year.setCurrentItem(curr_year - minYear);

		// 月
		wv_month = (DateWheelView) contentView.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12);
		wv_month.setAdapter(numericWheelAdapter2);
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(curr_month);

		// 日
		wv_day = (DateWheelView) contentView.findViewById(R.id.day);

		wv_day.setCyclic(true);
		// The starting day range follows the current month: April (index 3, looked up as "4") gets
		// 1–30, and February gets 29 days in 2000 (divisible by 400) but 28 in 1900 (divisible by
		// 100 but not 400).
		if (list_big.contains(String.valueOf(curr_month + 1))) {
			NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, 31);
			wv_day.setAdapter(numericWheelAdapter3);
		} else if (list_little.contains(String.valueOf(curr_month + 1))) {
			NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, 30);
			wv_day.setAdapter(numericWheelAdapter3);
		} else {
			// 闰年
			if ((curr_year % 4 == 0 && curr_year % 100 != 0) || (curr_year % 400 == 0))
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			else
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
		}
		wv_day.setLabel("日");
		// Days are one-based while wheel items are zero-based, so the 15th is item 14.
		wv_day.setCurrentItem(curr_date - 1);

		// 添加"年"监听
		IOnWheelChangedListener wheelListener_year = new IOnWheelChangedListener() {
			public void onChanged(DateWheelView wheel, int oldValue, int newValue) {
				// Turns the new wheel item back into a year; a new day adapter is set on every
				// year change, though only February's length can differ.
				int year_num = newValue + minYear;

				// The month is read from the month wheel, so this listener and the month listener
				// apply the same day-count table.
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0) || (year_num % 400 == 0))
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}

			}
		};

		// 添加"月"监听
		IOnWheelChangedListener wheelListener_month = new IOnWheelChangedListener() {

			public void onChanged(DateWheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;

				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					// The year is the year wheel's item plus minYear, the same conversion onClick
					// uses.
					if (((wv_year.getCurrentItem() + minYear) % 4 == 0 && (wv_year.getCurrentItem() + minYear) % 100 != 0)
							|| ((wv_year.getCurrentItem() + minYear) % 400 == 0))
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};

		// Listeners are attached after the initial setCurrentItem calls, so the starting selection
		// is not routed through them.
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);
		wv_day.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;
		// Zero spacing lets the inflated layout fill the dialog body.
		setView(contentView, 0, 0, 0, 0);

	}

	public DatePickerDialog(Context context, IOnDateTimeSetListener callBack) {

		this(context, START_YEAR, END_YEAR, callBack);
	}

	public void onClick(DialogInterface dialog, int which) {
		// Converts positions back: item 0 of the month wheel is month 1 and item 0 of the day
		// wheel is day 1.
		curr_year = this.wv_year.getCurrentItem() + mMinYear;
		curr_month = this.wv_month.getCurrentItem() + 1;
		curr_day = this.wv_day.getCurrentItem() + 1;

		// Month and day are padded to two digits, so 3 becomes "03" while 12 stays "12"; the year
		// is passed as an int.
		String mm = curr_month < 10 ? "0" + String.valueOf(curr_month) : String.valueOf(curr_month);
		String dd = curr_day < 10 ? "0" + String.valueOf(curr_day) : String.valueOf(curr_day);

		if (mCallBack != null) {
			mCallBack.onDateTimeSet(curr_year, mm, dd);
		}
	}

	public void show(String title) {
		super.show();
		// The text is set after super.show(), on the title view found in the constructor's layout.
		titleTextView.setText(title);
	}


	/**
	 * Maps screen width in pixels to the wheels' text size by thresholds: a 480-wide screen gets
	 * 24, a 720-wide screen gets 30, and anything wider than 800 also gets 30.
	 */
	public static int adjustFontSize(WindowManager windowManager) {
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		if (screenWidth <= 240) {
			return 10;
		} else if (screenWidth <= 320) {
			return 14;
		} else if (screenWidth <= 480) {
			return 24;
		} else if (screenWidth <= 540) {
			return 26;
		} else if (screenWidth <= 800) {
			return 30;
		}
		return 30;

	}
}
