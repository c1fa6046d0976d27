package com.braneza.gdcy.activity;

import java.util.Calendar;
import java.util.Locale;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.braneza.gdcy.R;

/**
 * Drives the five wheels of R.layout.timepicker (ids year, month, day, hour, min) and gives the
 * chosen time as "yyyy-MM-dd HH:mm".
 */
public class WheelMain {

	private static final int START_YEAR = 1990, END_YEAR = 2100;

	/** Set by the callers from ScreenInfo; the wheels size themselves, so it is not read here. */
	public int screenheight;

	private WheelView wv_year, wv_month, wv_day, wv_hours, wv_mins;

	/** The int is the callers' mode argument (always 0); only the date-time form exists. */
	public WheelMain(View view, int type) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_mins = (WheelView) view.findViewById(R.id.min);
	}

	/**
	 * month is zero-based, as Calendar.MONTH gives it.
	 */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		setUp(wv_year, START_YEAR, END_YEAR, year);
		setUp(wv_month, 1, 12, month + 1);
		setUp(wv_day, 1, daysIn(year, month + 1), day);
		setUp(wv_hours, 0, 23, h);
		setUp(wv_mins, 0, 59, m);

		// The number of days follows the chosen year and month.
		NumberPicker.OnValueChangeListener dayFix = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				wv_day.setMaxValue(daysIn(wv_year.getValue(), wv_month.getValue()));
			}
		};
		wv_year.setOnValueChangedListener(dayFix);
		wv_month.setOnValueChangedListener(dayFix);
	}

	public String getTime() {
		return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", wv_year.getValue(), wv_month.getValue(),
				wv_day.getValue(), wv_hours.getValue(), wv_mins.getValue());
	}

	private void setUp(WheelView wv, int min, int max, int value) {
		// No keyboard editing: the value is only picked by scrolling.
		wv.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		wv.setMinValue(min);
		wv.setMaxValue(max);
		wv.setValue(value);
	}

	/** month is 1-based here. */
	private static int daysIn(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
