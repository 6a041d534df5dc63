/*
 * Shows two wheels, years on the left and months on the right, and limits the month list to the
 * months allowed for the selected year. refreshYears works out the year span from the yyyyMM range
 * or from today. It then rebuilds the year adapter and the month adapter. refreshMonths rebuilds
 * the month labels for the year at yearIndex and turns monthIndex from a 1-based month into a
 * position in that list. One change listener on both wheels keeps yearIndex and monthIndex
 * current, and both adapters read those fields to draw the selected row in the current size and
 * colour.
 */
package com.xw.common.widget.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.util.DisplayUtil;
import com.xw.common.R;
import com.xw.common.adapter.ListWheelAdapter2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class MyYearMonthPicker extends RelativeLayout {

	private WheelView yearWheel;
	private WheelView monthWheel;

	private YearAdapter yearAdapter;
	private MonthAdapter monthAdapter;

	/**
	 * Size and colour for rows other than the selected one; the setters only store the value, so
	 * it reaches rows configured after the call.
	 */
	private int textSize = 16;
	private int textColor = 0xffaaaaaa;

	/**
	 * Size and colour for the row whose index matches yearIndex or monthIndex.
	 */
	private int currentTextSize = 16;
	private int currentTextColor = 0xff333333;

	/**
	 * Month labels for the selected year, unpadded numbers from startMonth to endMonth, e.g. "3"
	 * to "12".
	 */
	private List<String> monthNames;

	/**
	 * yearIndex is a position in the year list, so the year is minYear + yearIndex; monthIndex is
	 * a position in monthNames, except that callers set it to a 1-based month just before calling
	 * refreshMonths.
	 */
	private int yearIndex = 0;
	private int monthIndex = 0;
	private int minYear = 0;
	private int maxYear = 0;

	/**
	 * First month number in monthNames, used to turn a month into a list position and back.
	 */
	private int startMonth;

	private boolean yearCyclic = false;
	/**
	 * Overwritten by refreshMonths, which makes the month wheel cyclic only when more than four
	 * months are listed.
	 */
	private boolean monthCyclic = true;

	public int getMinYear() {
		return minYear;
	}

	/**
	 * Changing a bound rebuilds both wheels; a non-zero minDate from setDateRange overrides it,
	 * and a max below the min is replaced with min + 200.
	 */
	public void setMinYear(int minYear) {
		this.minYear = minYear;
		refreshYears();
	}

	public int getMaxYear() {
		return maxYear;
	}

	public void setMaxYear(int maxYear) {
		this.maxYear = maxYear;
		refreshYears();
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getCurrentTextSize() {
		return currentTextSize;
	}

	public void setCurrentTextSize(int currentTextSize) {
		this.currentTextSize = currentTextSize;
	}

	public int getCurrentTextColor() {
		return currentTextColor;
	}

	public void setCurrentTextColor(int currentTextColor) {
		this.currentTextColor = currentTextColor;
	}

	/**
	 * Returns the label of the centred year row, or null before the adapter exists.
	 */
	public String getYear() {
		if (yearAdapter != null) {
			return yearAdapter.getItemAt(yearWheel.getCurrentItem())
					.toString();
		}
		return null;
	}

	public String getMonth() {
		if (monthAdapter != null) {
			return monthAdapter.getItemAt(monthWheel.getCurrentItem())
					.toString();
		}
		return null;
	}

	/**
	 * Matches by label text, so "3" finds March while "03" does not; returns false without moving
	 * the wheel when the month is empty or is not in the current year's list.
	 */
	public boolean selectMonth(String month) {
		if (!TextUtils.isEmpty(month) && monthAdapter != null) {
			int total = monthAdapter.getItemsCount();
			for (int i = 0; i < total; i++) {
				if (monthAdapter.getItemAt(i).toString().equals(month)) {
					monthWheel.setCurrentItem(i);
					return true;
				}
			}
		}
		return false;
	}

	public void setYearCyclic(boolean cyclic) {
		this.yearCyclic = cyclic;
		yearWheel.setCyclic(cyclic);
		yearWheel.invalidateWheel(true);
	}

	public void setMonthCyclic(boolean cyclic) {
		this.monthCyclic = cyclic;
		monthWheel.setCyclic(cyclic);
		monthWheel.invalidateWheel(true);
	}

	public MyYearMonthPicker(Context context) {
		super(context);
		initView();
	}

	public MyYearMonthPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MyYearMonthPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.xw_view_two_line_picker, this);

		// Both wheels must be found before refreshYears runs, since it sets adapters and the month
		// wheel's cyclic flag on them.
		yearWheel = (WheelView) findViewById(R.id.xw_mWVLeft);
		monthWheel = (WheelView) findViewById(R.id.xw_mWVRight);

		refreshYears();

		yearWheel.setVisibleItems(3);
		yearWheel.setCyclic(yearCyclic);
		yearWheel.setCurrentItem(yearIndex);

		yearWheel.setWheelBackground(R.drawable.wheel_bg_light);
		yearWheel.setWheelForeground(R.drawable.wheel_val_light);

		yearWheel.setShadowColor(0xaaaaaa, 0xaaaaaa,
				0xaaaaaa);

		// refreshYears already built the month adapter; this pass runs again, so the list
		// position it left behind is turned back into a month first.
		monthIndex += startMonth;
		// Rebuilding with the restored month gives the same list and position, which the new
		// adapter below picks up.
		refreshMonths();

		monthAdapter = new MonthAdapter(getContext(), monthNames);
		monthWheel.setViewAdapter(monthAdapter);

		monthWheel.setVisibleItems(3);
		monthWheel.setCyclic(monthCyclic);

		monthWheel.setWheelBackground(R.drawable.wheel_bg_light);
		monthWheel.setWheelForeground(R.drawable.wheel_val_light);

		monthWheel.setShadowColor(
				0xaaaaaa, 0xaaaaaa,
				0xaaaaaa);

		monthWheel.setCurrentItem(monthIndex);

		OnWheelChangedListener changedListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A new year can have a different month span, so the month list is rebuilt;
				// monthIndex = 1 is clamped up to startMonth and then becomes 0, so the month
				// wheel lands on the first listed month, e.g. March for the first year of a range
				// starting at 201803.
				if (wheel == yearWheel) {
					yearIndex = newValue;
					monthIndex = 1;
					refreshMonths();

					monthAdapter = new MonthAdapter(getContext(), monthNames);
					monthWheel.setViewAdapter(monthAdapter);
					monthWheel.setCurrentItem(monthIndex);
				} else if (wheel == monthWheel) {
					monthIndex = newValue;
				}

				// Redraws so the row highlight follows the new index.
				wheel.invalidateWheel(true);
			}
		};

		yearWheel.addChangingListener(changedListener);
		monthWheel.addChangingListener(changedListener);
	}

	private void refreshYears() {
		Calendar calendar = Calendar.getInstance();
		int yearCurrent = calendar.get(Calendar.YEAR);

		// A set range wins over minYear and maxYear: 201803 / 100 gives 2018.
		if (minDate != 0) {
			minYear = minDate / 100;
		}

		if (maxDate != 0) {
			maxYear = maxDate / 100;
		}

		// With no bounds at all, a current year Y gives a span from Y - 100 to Y + 100.
		if (minYear == 0) {
			minYear = yearCurrent - 100;
		}

		if (maxYear == 0) {
			maxYear = minYear + 200;
		} else if (maxYear < minYear) {
			maxYear = minYear + 200;
		}

		// The selection starts at today's year, held within minYear..maxYear.
		yearIndex = Math.max(0, Math.min(yearCurrent - minYear, maxYear - minYear));
		yearAdapter = new YearAdapter(getContext(), minYear, maxYear);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(yearIndex);
		yearWheel.invalidateWheel(true);

		// Calendar.MONTH is zero-based (March = 2), so one is added: refreshMonths treats
		// monthIndex as a 1-based month before it subtracts startMonth.
		monthIndex = calendar.get(Calendar.MONTH) + 1;
		refreshMonths();

		monthAdapter = new MonthAdapter(getContext(), monthNames);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCurrentItem(monthIndex);

		monthWheel.invalidate();
	}

	/**
	 * Reads yearIndex, minYear, minDate and maxDate, so the year fields must be current before it
	 * runs; only the first and last year of a range are cut short. With minDate 201803 and the
	 * year 2018 selected, months 3..12 are listed, and monthIndex 1 becomes 3 and then position 0.
	 */
	private void refreshMonths() {
		monthNames = new ArrayList<String>();

		startMonth = 1;

		if (minDate / 100 == (yearIndex + minYear)) {
			startMonth = minDate % 100;
		}

		int endMonth = 12;
		if (maxDate / 100 == (yearIndex + minYear)) {
			endMonth = maxDate % 100;
		}

		for (int i = startMonth; i <= endMonth; i++) {
			String monthName = i + "";
			monthNames.add(monthName);
		}

		// Clamping keeps the position inside the list when the stored month falls outside this
		// year's span.
		if (monthIndex < startMonth) {
			monthIndex = startMonth;
		} else if (monthIndex > endMonth) {
			monthIndex = endMonth;
		}

		monthIndex -= startMonth;

		// A difference above 3 means five or more months; e.g. months 3..6 list four and leave the
		// wheel non-cyclic.
		if ((endMonth - startMonth) > 3) {
			setMonthCyclic(true);
		} else {
			setMonthCyclic(false);
		}
	}

	private int minDate = 0;
	private int maxDate = 0;

	// Both bounds are encoded as yyyyMM.
	public void setDateRange(int min, int max) {
		// A range with min after max is ignored and leaves the wheels as they were;
		// setDateRange(201803, 202005) limits years to 2018..2020, with March first in 2018 and
		// May last in 2020.
		if (min <= max) {
			this.minDate = min;
			this.maxDate = max;
			refreshYears();
		}
	}

	/**
	 * Month rows; compares the base adapter's currentIndex with monthIndex to choose the selected
	 * style.
	 */
	private class MonthAdapter extends ListWheelAdapter2<String> {

		public MonthAdapter(Context context, List<String> items) {
			super(context, items);
		}

		@Override
		protected CharSequence getItemText(int index) {
			return items != null ? items.get(index) : null;
		}

		@Override
		protected void configureTextView(int index, TextView view) {
			view.setGravity(Gravity.CENTER);
			view.setLines(1);
			view.setIncludeFontPadding(false);

			if (currentIndex == monthIndex) {
				view.setTextColor(currentTextColor);
				view.setTextSize(currentTextSize);
			} else {
				view.setTextColor(textColor);
				view.setTextSize(textSize);
			}

			view.setPadding(DisplayUtil.dpToPx(5), DisplayUtil
					.dpToPx(4), DisplayUtil.dpToPx(5), DisplayUtil.dpToPx(4));

			view.setTypeface(Typeface.SANS_SERIF);
		}

		public String getItemAt(int index) {
			return (items != null) ? items.get(index) : null;
		}
	}

	/**
	 * Year rows from minYear to maxYear; getItem records the row index before the base class
	 * builds and configures the view, so configureTextView can compare it with yearIndex.
	 */
	private class YearAdapter extends NumericWheelAdapter {

		public YearAdapter(Context context, int minValue, int maxValue) {
			super(context, minValue, maxValue);
		}

		int currentIndex = 0;

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			this.currentIndex = index;
			return super.getItem(index, cachedView, parent);
		}

		@Override
		protected void configureTextView(int index, TextView view) {
			view.setGravity(Gravity.CENTER);
			view.setLines(1);
			view.setIncludeFontPadding(false);

			if (currentIndex == yearIndex) {
				view.setTextColor(currentTextColor);
				view.setTextSize(currentTextSize);
			} else {
				view.setTextColor(textColor);
				view.setTextSize(textSize);
			}

			view.setPadding(DisplayUtil.dpToPx(5), DisplayUtil
					.dpToPx(4), DisplayUtil.dpToPx(5), DisplayUtil.dpToPx(4));

			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public CharSequence getItemText(int index) {
			// An empty label is reported as null instead of blank text.
			String value = (String) super.getItemText(index);
			return TextUtils.isEmpty(value) ? null : value;
		}

		/**
		 * Returns the raw label, which getYear uses.
		 */
		public String getItemAt(int index) {
			return (String) super.getItemText(index);
		}
	}

}
