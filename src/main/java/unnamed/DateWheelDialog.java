/*
 * Shows a year, month and day picker in an AlertDialog made of three DateWheelView wheels,
 * starting on today's date from the calendar field. The constructor fills the year and month
 * wheels and sizes the day wheel for the current month. It also adds change listeners that rebuild
 * the day wheel when the year or month moves, so February follows the leap year rule. Pressing the
 * confirm button runs onClick, which turns wheel indexes back into a date and passes it to the
 * DateSelectListener, while cancel only closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.DateWheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateWheelDialog extends AlertDialog implements DialogInterface.OnClickListener {
	public final DateWheelView yearWheel;
	public final DateWheelView monthWheel;
	public final DateWheelView dayWheel;
	public int selectedYear;
	public int selectedMonth;
	public int selectedDay;
	/**
	 * Default year range for the two-argument constructor, set in the static block below; being
	 * static, a change affects every dialog built afterwards with that constructor.
	 */
	public static int minYear;
	public static int maxYear;
	/**
	 * Year shown at wheel index zero; onClick adds it to the year wheel index to get the chosen
	 * year.
	 */
	private final int baseYear;
	/**
	 * Months with 31 days here and months with 30 on the next line. They are compared as strings
	 * against month numbers one to twelve, and a month in neither list is treated as February.
	 */
	public String[] longMonths = {"1", "3", "5", "7", "8", "10", "12"};
	public String[] shortMonths = {"4", "6", "9", "11"};
	public final List<String> longMonthList;
	public final List<String> shortMonthList;
	public final DateSelectListener listener;
	public TextView titleView;
	public final Calendar calendar = Calendar.getInstance();

	static {
		DateWheelDialog.minYear = 1910;
		DateWheelDialog.maxYear = 2100;
	}

	public DateWheelDialog(final Context context, final DateSelectListener listener) {
		this(context, DateWheelDialog.minYear, DateWheelDialog.maxYear, listener);
	}

	/**
	 * Picks a wheel text size from the display width alone, in steps: up to 240 gives 10, up to
	 * 320 gives 14, up to 480 gives 24, up to 540 gives 26, and anything wider gives 30, so a
	 * 720-pixel-wide display gets 30.
	 */
	public static int getTextSize(final WindowManager wm) {
		final int width = wm.getDefaultDisplay().getWidth();
		final int height = wm.getDefaultDisplay().getHeight();
		if (width <= 240) {
			return 10;
		}
		if (width <= 320) {
			return 14;
		}
		if (width <= 480) {
			return 24;
		}
		if (width <= 540) {
			return 26;
		}
		return 30;
	}

	/**
	 * The title is set after show(); titleView is found in the constructor in the layout later
	 * passed to setView.
	 */
	public void showWithTitle(final String title) {
		super.show();
		this.titleView.setText(title);
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Wheel indexes are zero-based, so the year is index plus this dialog's minimum year and
		// month and day are index plus one.
		this.selectedYear = this.yearWheel.getCurrentItem() + this.baseYear;
		this.selectedMonth = this.monthWheel.getCurrentItem() + 1;
		this.selectedDay = this.dayWheel.getCurrentItem() + 1;
		// Month and day are passed as two-digit strings, so month 3 becomes "03" while 11 stays
		// "11"; the year stays an int.
		String selectedMonthStr = Integer.toString(this.selectedMonth);
		if (this.selectedMonth < 10) {
			selectedMonthStr = '0' + String.valueOf(this.selectedMonth);
		}
		String selectedDayStr = Integer.toString(this.selectedDay);
		if (this.selectedDay < 10) {
			selectedDayStr = '0' + String.valueOf(this.selectedDay);
		}
		if (this.listener != null) {
			this.listener.onDateSelected(this.selectedYear, selectedMonthStr, selectedDayStr);
		}
	}

	public DateWheelDialog(final Context context, final int minYear, final int maxYear, final DateSelectListener listener) {
		super(context);
		// Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, so it
		// serves directly as the month wheel index.
		final int curYear = this.calendar.get(1);
		final int curMonth = this.calendar.get(2);
		final int curDate = this.calendar.get(5);
		this.listener = listener;
		this.baseYear = minYear;
		this.longMonthList = Arrays.asList(this.longMonths);
		this.shortMonthList = Arrays.asList(this.shortMonths);
		// The positive button reports the choice through this dialog's onClick; the negative one
		// has no listener and just dismisses the dialog.
		this.setButton(context.getText(R.string.confim), (DialogInterface.OnClickListener) this);
		this.setButton2(context.getText(R.string.cancle), (DialogInterface.OnClickListener) null);
		this.setIcon(null);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		final View view = inflater.inflate(R.layout.view_time_layout, null);
		this.titleView = (TextView) view.findViewById(com.up360.parents.android.activity.R.id.title);
		final int textSize = getTextSize(this.getWindow().getWindowManager());
		(this.yearWheel = (DateWheelView) view.findViewById(R.id.year)).setAdapter(new NumericWheelAdapter(minYear, maxYear));
		this.yearWheel.setCyclic(true);
		this.yearWheel.setLabel("年");
		// The year index is an offset from minYear: 2024 with minYear 1910 gives index 114, which
		// onClick maps back to 2024.
		this.yearWheel.setCurrentItem(curYear - minYear);
		(this.monthWheel = (DateWheelView) view.findViewById(R.id.month)).setAdapter(new NumericWheelAdapter(1, 12));
		this.monthWheel.setCyclic(true);
		this.monthWheel.setLabel("月");
		this.monthWheel.setCurrentItem(curMonth);
		(this.dayWheel = (DateWheelView) view.findViewById(R.id.day)).setCyclic(true);
		// Day count depends on the month and, for February, on leap years
		if (this.longMonthList.contains(String.valueOf(curMonth + 1))) {
			this.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (this.shortMonthList.contains(String.valueOf(curMonth + 1))) {
			this.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else if ((curYear % 4 == 0 && curYear % 100 != 0) || curYear % 400 == 0) {
			// Leap year rule: divisible by 4 but not by 100, or divisible by 400. By this rule
			// 2000 and 2024 get 29 days and 1900 gets 28.
			this.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
		} else {
			this.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
		this.dayWheel.setLabel("日");
		this.dayWheel.setCurrentItem(curDate - 1);
		// Rebuilds the day wheel's range whenever the year wheel moves, reading the month from the
		// month wheel's current item; only February's length actually depends on the year.
		final WheelChangeListener yearChangedListener = new WheelChangeListener() {
			@Override
			public void onChanged(final DateWheelView wheel, final int oldValue, final int newValue) {
				// Here minYear is the constructor argument, the same base that onClick uses.
				final int year_num = newValue + minYear;
				if (DateWheelDialog.this.longMonthList.contains(String.valueOf(DateWheelDialog.this.monthWheel.getCurrentItem() + 1))) {
					DateWheelDialog.this.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (DateWheelDialog.this.shortMonthList.contains(String.valueOf(DateWheelDialog.this.monthWheel.getCurrentItem() + 1))) {
					DateWheelDialog.this.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
				} else if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0) {
					DateWheelDialog.this.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
				} else {
					DateWheelDialog.this.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		final WheelChangeListener monthChangedListener = new WheelChangeListener() {
			@Override
			public void onChanged(final DateWheelView wheel, final int oldValue, int newValue) {
				// The wheel index is zero-based, so it is raised by one to match the month strings
				// in the two lists.
				++newValue;
				if (DateWheelDialog.this.longMonthList.contains(String.valueOf(newValue))) {
					DateWheelDialog.this.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (DateWheelDialog.this.shortMonthList.contains(String.valueOf(newValue))) {
					DateWheelDialog.this.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
				} else if (((DateWheelDialog.this.yearWheel.getCurrentItem() + minYear) % 4 == 0 && (DateWheelDialog.this.yearWheel.getCurrentItem() + minYear) % 100 != 0)
						|| (DateWheelDialog.this.yearWheel.getCurrentItem() + minYear) % 400 == 0) {
					// The year used for the leap test is the year wheel's index plus minYear, the
					// same mapping onClick uses.
					DateWheelDialog.this.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
				} else {
					DateWheelDialog.this.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		this.yearWheel.addChangingListener(yearChangedListener);
		this.monthWheel.addChangingListener(monthChangedListener);
		// One local is reused to give each of the three wheels the text size chosen from the
		// display width.
		DateWheelView dayWheel = this.dayWheel;
		dayWheel.textSize = textSize;
		dayWheel = this.monthWheel;
		dayWheel.textSize = textSize;
		dayWheel = this.yearWheel;
		dayWheel.textSize = textSize;
		// Zero spacing on every side lets the inflated layout fill the dialog body.
		this.setView(view, 0, 0, 0, 0);
	}
}
