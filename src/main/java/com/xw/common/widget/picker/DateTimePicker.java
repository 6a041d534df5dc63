/*
 * Lets the user pick a year, month, day, hour and minute on five wheels, with optional lower and
 * upper limits for each unit. Each wheel's items come from an update method, and those methods
 * must run in year-to-minute order: each one parses the value shown on the wheels to its left, and
 * those getters return null until their adapter exists. A change on any wheel stores its new index
 * and rebuilds every wheel to its right. The limit fields only take effect while the wheels to the
 * left sit exactly on the matching boundary values. The selected-index fields are shared with the
 * inner adapters, which use them to style the highlighted row.
 */
package com.xw.common.widget.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.base.util.Logger;
import com.xw.common.R;
import com.xw.common.adapter.ListWheelAdapter2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;

/**
 * 五行滚轮(年，月，日，时，分)
 */
public class DateTimePicker extends LinearLayout {
	

	/**
	 * Found by id in initView from the inflated layout; the setters and update methods use them
	 * without null checks.
	 */
	private WheelView yearWheel; // 年份选择
	private WheelView monthWheel;
	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	
	/**
	 * Created by the update methods; getYear to getMinute return null until the matching adapter
	 * exists.
	 */
	private YearAdapter yearAdapter; // 数据适配器
	private MonthAdapter monthAdapter;
	private DayAdapter dayAdapter;
	private HourAdapter hourAdapter;
	private MinuteAdapter minuteAdapter;
	
	/**
	 * An index into the year wheel, not a year: with minYear at Y-100 it is 100 for year Y.
	 * YearAdapter compares it with the row being drawn to pick the selected style.
	 */
	private int selectedYearIndex = 0; // 默认选中值
	/**
	 * 0 means unset; updateYears replaces a 0 in either field with a default range around the
	 * current year.
	 */
	private int maxYear = 0; // 年份选中最大值
	private int minYear = 0; // 年份选中最小值
	/**
	 * Zero-padded strings such as "01"; getMonth returns them and the later update methods parse
	 * them.
	 */
	private List<String> monthItems;  //月份数据
	/**
	 * An index into monthItems, not a month number; MonthAdapter compares it to style the selected
	 * row.
	 */
	private int selectedMonth = 0; // 默认选中值
	/**
	 * 0 means no limit; the month limits apply only while the year wheel shows maxYear (or minYear
	 * for minMonth).
	 */
	private int maxMonth = 0; // 月份选中最大值
	private int minMonth = 0; // 月份选中最小值
	private List<String> dayItems;  //天数数据
	private int selectedDay = 0; // 默认选中值
	/**
	 * Applied only when both the year and month wheels sit on the same boundary; 0 disables it.
	 */
	private int maxDay = 0; // 天数选中最大值
	private int minDay = 0; // 天数选中最小值
	private List<String> hourItems;  //时数数据
	private int selectedHour = 0; // 默认选中值
	/**
	 * Applied only when the year, month and day wheels all sit on the same boundary; 0 disables
	 * it.
	 */
	private int maxHour = 0; // 时数选中最大值
	private int minHour = 0; // 时数选中最小值
	private List<String> minuteItems;  //分钟数据
	private int selectedMinute = 0; // 默认选中值
	/**
	 * Applied only when the year, month, day and hour wheels all match the same boundary.
	 * maxMinute 0 disables the upper limit; minMinute has no zero check, but 0 is already the
	 * lowest minute.
	 */
	private int maxMinute = 0; // 分钟选中最大值
	private int minMinute = 0; // 分钟选中最小值
	
	/**
	 * Passed to setCyclic. The month, day, hour and minute flags are applied again on every
	 * rebuild, but a wheel with fewer than 5 items is never made cyclic.
	 */
	private boolean yearCyclic = false; // 年份滚轮是否可循环滚动
	private boolean monthCyclic = true; // 月份滚轮是否可循环滚动
	private boolean dayCyclic = true; 
	private boolean hourCyclic = true;
	private boolean minuteCyclic = true;
	/**
	 * Passed to TextView.setTextSize(float), so these sizes are in scaled pixels; the colors are
	 * ARGB with full alpha.
	 */
	private int normalTextSize = 16; // 默认文字大小
	private int normalTextColor = 0xffaaaaaa; // 默认文字颜色
	private int selectedTextSize = 16; // 默认选中文字大小
	private int selectedTextColor = 0xff333333; // 默认选中文字颜色
	

	public DateTimePicker(Context context) {
		super(context);
		initView();
	}

	/**
	 * Used when inflating from XML; the attributes only reach LinearLayout, and setup is the same
	 * as in the other constructor.
	 */
	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	/**
	 * 设置滚轮分类显示
	 * @param category 1=年; 2=月; 4=日; 8=时; 16=分; 
	 * 可使用位操作多个判断。如：显示月，日，时可传入	2|4|8
	 */
	public void setCategory(int category) {
		// Each bit test controls one wheel: 2|4|8 = 14 sets bits 0x2, 0x4 and 0x8, so month, day
		// and hour show while year and minute become GONE. Hidden wheels keep their adapters and
		// still take part in the rebuild cascade.
		setYearVisibility((category & 0x1) > 0 ? View.VISIBLE : View.GONE);
		setMonthVisibility((category & 0x2) > 0 ? View.VISIBLE : View.GONE);
		setDayVisibility((category & 0x4) > 0 ? View.VISIBLE : View.GONE);
		setHourVisibility((category & 0x8) > 0 ? View.VISIBLE : View.GONE);
		setMinuteVisibility((category & 0x10) > 0 ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 设置年份是否显示
	 * @param visibility View.VISIBLE 显示; View.GONE 不显示
	 */
	public void setYearVisibility(int visibility) {
		yearWheel.setVisibility(visibility);
	}
	
	/**
	 * 设置月份是否显示
	 * @param visibility View.VISIBLE 显示; View.GONE 不显示
	 */
	public void setMonthVisibility(int visibility) {
		monthWheel.setVisibility(visibility);
	}
	
	/**
	 * 设置日数是否显示
	 * @param visibility View.VISIBLE 显示; View.GONE 不显示
	 */
	public void setDayVisibility(int visibility) {
		dayWheel.setVisibility(visibility);
	}
	
	/**
	 * 设置时数是否显示
	 * @param visibility View.VISIBLE 显示; View.GONE 不显示
	 */
	public void setHourVisibility(int visibility) {
		hourWheel.setVisibility(visibility);
	}
	
	/**
	 * 设置分钟是否显示
	 * @param visibility View.VISIBLE 显示; View.GONE 不显示
	 */
	public void setMinuteVisibility(int visibility) {
		minuteWheel.setVisibility(visibility);
	}
	
	/**
	 * 设置年份滚轮是否可以循环滚动，默认为false
	 */
	public void setYearCyclic(boolean cyclic) {
		yearCyclic = cyclic;
	}
	
	/**
	 * 设置月份滚轮是否可以循环滚动，默认为true
	 */
	public void setMonthCyclic(boolean cyclic) {
		// Takes effect the next time updateMonths rebuilds the wheel.
		monthCyclic = cyclic;
	}
	
	/**
	 * 设置天数滚轮是否可以循环滚动，默认为true
	 */
	public void setDayCyclic(boolean cyclic) {
		dayCyclic = cyclic;
	}
	
	/**
	 * 设置时数滚轮是否可以循环滚动，默认为true
	 */
	public void setHourCyclic(boolean cyclic) {
		hourCyclic = cyclic;
	}
	
	/**
	 * 设置分钟滚轮是否可以循环滚动，默认为true
	 */
	public void setMinuteCyclic(boolean cyclic) {
		minuteCyclic = cyclic;
	}
	

	/**
	 * 获取年份选中最大值
	 */
	public int getMaxYear() {
		return maxYear;
	}

	/**
	 * 设置年份选中的最大值
	 */
	public void setMaxYear(int maxYear) {
		// updateYears rebuilds only the year wheel and moves it back to the current year. The
		// month to minute wheels keep their items until a wheel change runs the cascade.
		this.maxYear = maxYear;
		updateYears(); // 更新年份
	}

	
	/**
	 * 获取年份选中最小值
	 */
	public int getMinYear() {
		return minYear;
	}

	/**
	 * 设置年份选中的最小值
	 */
	public void setMinYear(int minYear) {
		// maxYear is kept when it is nonzero. initView already filled it from the default minYear,
		// so a later call here does not move the upper end.
		this.minYear = minYear;
		updateYears(); // 更新年份
	}
	
	/**
	 * 获取月份选中最大值
	 */
	public int getMaxMonth() {
		return maxMonth;
	}

	/**
	 * 设置月份选中的最大值
	 */
	public void setMaxMonth(int maxMonth) {
		// Only the month wheel is rebuilt, and the limit only shows while the year wheel is on
		// maxYear.
		this.maxMonth = maxMonth;
		updateMonths(); // 更新月份
	}
	
	/**
	 * 获取月份选中最小值
	 */
	public int getMinMonth() {
		return minMonth;
	}

	/**
	 * 设置月份选中的最小值
	 */
	public void setMinMonth(int minMonth) {
		this.minMonth = minMonth;
		updateMonths(); // 更新月份
	}
	
	/**
	 * 获取天数选中最大值
	 */
	public int getMaxDay() {
		return maxDay;
	}

	/**
	 * 设置天数选中的最大值
	 */
	public void setMaxDay(int maxDay) {
		// Only the day wheel is rebuilt; the limit shows only while year and month are on maxYear
		// and maxMonth.
		this.maxDay = maxDay;
		updateDays(); // 更新天数
	}
	
	/**
	 * 获取天数选中最小值
	 */
	public int getMinDay() {
		return minDay;
	}

	/**
	 * 设置天数选中的最小值
	 */
	public void setMinDay(int minDay) {
		this.minDay = minDay;
		updateDays(); // 更新天数
	}
	
	/**
	 * 获取时数选中最大值
	 */
	public int getMaxHour() {
		return maxHour;
	}

	/**
	 * 设置时数选中的最大值
	 */
	public void setMaxHour(int maxHour) {
		// Only the hour wheel is rebuilt; the limit needs year, month and day all on their max
		// values.
		this.maxHour = maxHour;
		updateHours(); // 更新时数
	}
	
	/**
	 * 获取时数选中最小值
	 */
	public int getMinHour() {
		return minHour;
	}

	/**
	 * 设置时数选中的最小值
	 */
	public void setMinHour(int minHour) {
		this.minHour = minHour;
		updateHours(); // 更新时数
	}
	
	/**
	 * 获取分钟选中最大值
	 */
	public int getMaxMinute() {
		return maxMinute;
	}

	/**
	 * 设置分钟选中的最大值
	 */
	public void setMaxMinute(int maxMinute) {
		// Only the minute wheel is rebuilt; the limit needs all four higher wheels on their max
		// values.
		this.maxMinute = maxMinute;
		updateMinutes(); // 更新分钟
	}
	
	/**
	 * 获取分钟选中最小值
	 */
	public int getMinMinute() {
		return minMinute;
	}

	/**
	 * 设置分钟选中的最小值
	 */
	public void setMinMinute(int minMinute) {
		this.minMinute = minMinute;
		updateMinutes(); // 更新分钟
	}
	
	private void initView() {
		// Inflating with this view as root attaches the layout's children here, so the
		// findViewById calls below search this picker.
		View.inflate(getContext(), R.layout.xw_view_five_line_picker, this);
		
		yearWheel = (WheelView) findViewById(R.id.xw_year);
		monthWheel = (WheelView) findViewById(R.id.xw_month);
		dayWheel = (WheelView) findViewById(R.id.xw_day);
		hourWheel = (WheelView) findViewById(R.id.xw_hour);
		minuteWheel = (WheelView) findViewById(R.id.xw_minute);
		
		// Years must come first: updateMonths parses getYear(), and Integer.parseInt throws
		// NumberFormatException on the null that getYear returns before yearAdapter exists. In the
		// same way, each later update needs the adapter built just before it.
		updateYears(); 
		yearWheel.setVisibleItems(3); // 设置显示的滚轮个数
		yearWheel.setCyclic(yearCyclic); // 设置是否可循环滚动
		// A current year below minYear gives a negative index, so it is clamped to 0.
		yearWheel.setCurrentItem(selectedYearIndex < 0 ? 0 : selectedYearIndex); // 设置默认值
		yearWheel.setWheelBackground(com.xw.common.R.drawable.wheel_bg_light);
		yearWheel.setWheelForeground(com.xw.common.R.drawable.wheel_val_light);
		yearWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);
		
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is 0-based, so it serves as the index in an unrestricted "01".."12" list:
		// March gives 2, the index of "03".
		selectedMonth = calendar.get(Calendar.MONTH);
		updateMonths();
		monthWheel.setVisibleItems(3); // 设置显示的滚轮个数
		monthWheel.setCyclic(monthCyclic); // 设置可循环滚动
		monthWheel.setWheelBackground(com.xw.common.R.drawable.wheel_bg_light);
		monthWheel.setWheelForeground(com.xw.common.R.drawable.wheel_val_light);
		monthWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);
		// Clamped to the last item when maxMonth has shortened the list.
		monthWheel.setCurrentItem(selectedMonth >= monthItems.size() ? monthItems.size() - 1 : selectedMonth);

		
		updateDays();
		dayWheel.setVisibleItems(3); // 设置显示的滚轮个数
		dayWheel.setCyclic(dayCyclic); // 设置可循环滚动
		dayWheel.setWheelBackground(com.xw.common.R.drawable.wheel_bg_light);
		dayWheel.setWheelForeground(com.xw.common.R.drawable.wheel_val_light);
		dayWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);
		calendar = Calendar.getInstance();
		// DAY_OF_MONTH is 1-based, so subtracting 1 gives the index: the 15th becomes 14, which is
		// "15" in a list starting at "01".
		selectedDay = calendar.get(Calendar.DAY_OF_MONTH) - 1;
		dayWheel.setCurrentItem(selectedDay >= dayItems.size() ? dayItems.size() - 1 : selectedDay);
		
		updateHours();
		hourWheel.setWheelBackground(com.xw.common.R.drawable.wheel_bg_light);
		hourWheel.setWheelForeground(com.xw.common.R.drawable.wheel_val_light);
		hourWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);
		calendar = Calendar.getInstance();
		// HOUR_OF_DAY (0..23) equals the index in the unrestricted "00".."23" list; MINUTE below
		// works the same way with "00".."59".
		selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
		hourWheel.setCurrentItem(selectedHour >= hourItems.size() ? hourItems.size() - 1 : selectedHour);
		
		updateMinutes();
		minuteWheel.setWheelBackground(com.xw.common.R.drawable.wheel_bg_light);
		minuteWheel.setWheelForeground(com.xw.common.R.drawable.wheel_val_light);
		minuteWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);
		calendar = Calendar.getInstance();
		selectedMinute = calendar.get(Calendar.MINUTE);
		minuteWheel.setCurrentItem(selectedMinute >= minuteItems.size() ? minuteItems.size() - 1 : selectedMinute);
		
		// Listeners are added only once every wheel has an adapter. The cascade in onChanged
		// parses getDay and getHour, which would still be null if it ran during setup.
		yearWheel.addChangingListener(changeListener); // 设置监听事件
		monthWheel.addChangingListener(changeListener);
		dayWheel.addChangingListener(changeListener);
		hourWheel.addChangingListener(changeListener);
		minuteWheel.addChangingListener(changeListener);
	}

	private OnWheelChangedListener changeListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// A change rebuilds every wheel to the right of the changed one, because their ranges
			// depend on whether it sits on a boundary. The stored value is the wheel index.
			if (wheel == yearWheel) {
				selectedYearIndex = newValue;
				updateMonths();
				updateDays();
				updateHours();
				updateMinutes();
			} else if (wheel == monthWheel) {
				selectedMonth = newValue;
				updateDays();
				updateHours();
				updateMinutes();
			} else if (wheel == dayWheel) {
				selectedDay = newValue;
				updateHours();
				updateMinutes();
			} else if (wheel == hourWheel) {
				selectedHour = newValue;
				updateMinutes();
			} else if (wheel == minuteWheel) {
				selectedMinute = newValue;
			}
			// Redraws the changed wheel so configureTextView applies the selected style again with
			// the updated index.
			wheel.invalidateWheel(true);
		}
	};

	private void updateYears() {
		int curYear = Calendar.getInstance().get(Calendar.YEAR);
		// With both limits unset, the range runs from Y-100 to Y+100 inclusive (201 items) around
		// the current year Y.
		if (minYear == 0) {
			minYear = curYear - 100;
		}
		if (maxYear == 0) {
			maxYear = minYear + 200;
		}

		// 当前年份对应的索引
		selectedYearIndex = curYear - minYear;
		// With limits Y-100 and Y+100 the index is 100. If maxYear is Y-10, the index 100 exceeds
		// 90 and is capped at the last item.
		if (selectedYearIndex > maxYear - minYear) {
			selectedYearIndex = maxYear - minYear;
		}

		// A new adapter is built on every call so the range reflects both limits.
		yearAdapter = new YearAdapter(getContext(), minYear, maxYear);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(selectedYearIndex < 0 ? 0 : selectedYearIndex); // 设置默认值
		yearWheel.invalidateWheel(true);
	}
	
	private void updateMonths() {
		
		monthItems = new ArrayList<String>();
		// The range is 1..12 unless the year wheel is on a boundary year with a nonzero month
		// limit. Showing minYear with minMonth 3 gives "03".."12", 10 items.
		int minMon = 1, maxMon = 12;
		if (Integer.parseInt(getYear()) == minYear && minMonth != 0) {
			minMon = minMonth;
		}
		if (Integer.parseInt(getYear()) == maxYear && maxMonth != 0) {
			maxMon = maxMonth;
		}
		for(int i = minMon; i <= maxMon; ++i) {
			// Zero-padded to two digits; setMonth(String) must match this form.
			String mon = i < 10 ? "0" + i : "" + i;
			monthItems.add(mon);
		}
		
		monthAdapter = new MonthAdapter(getContext(), monthItems);
		monthWheel.setViewAdapter(monthAdapter);
		// Short lists never cycle: maxMonth 3 in the max year gives 3 items, so the wheel is not
		// cyclic.
		monthWheel.setCyclic(monthItems.size() < 5 ? false : monthCyclic);
		// Keeps the same index rather than the same month, capped at the last item: index 11 with
		// items "01".."03" becomes 2.
		monthWheel.setCurrentItem(selectedMonth >= monthItems.size() ? monthItems.size() - 1 : selectedMonth);
		monthWheel.invalidateWheel(true);
		
	}
	
	/**
	 * calendar.clear() runs first so that the time of day and the day of month from "now" cannot
	 * carry into the new date. Without it, setting the month while the day is 31 could roll over
	 * into the following month. The month index is the displayed month value minus one, so it is
	 * 0-based, which is what Calendar.MONTH expects. getActualMaximum then gives 28 to 31,
	 * including leap years.
	 */
	private void updateDays() {
		
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// minYear plus the wheel index equals the displayed year, because the year adapter starts
		// at minYear.
		calendar.set(Calendar.YEAR, minYear + yearWheel.getCurrentItem());
     	calendar.set(Calendar.MONTH, Integer.parseInt(getMonth()) - 1);
     	int actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		// dayItems and dayAdapter are reused rather than recreated; after the first call,
		// DayAdapter.setItems receives this same list instance.
		if (dayItems == null) {
			dayItems = new ArrayList<String>();
		} else {
			dayItems.clear();
		}
		
		int minDayTemp = 1, maxDayTemp = actualMaximum;
		// getMonth's "03" parses to 3 for the comparison. The day limits apply only when both the
		// year and month wheels match the same boundary and the limit is nonzero.
		if (Integer.parseInt(getYear()) == minYear && Integer.parseInt(getMonth()) == minMonth && minDay != 0) {
			minDayTemp = minDay;
		}
		if (Integer.parseInt(getYear()) == maxYear && Integer.parseInt(getMonth()) == maxMonth && maxDay != 0) {
			maxDayTemp = maxDay;
		}
		for(int i = minDayTemp; i <= maxDayTemp; ++i) {
			String day = i < 10 ? "0" + i : "" + i;
			dayItems.add(day);
		}
		
		if (dayAdapter == null) {
			dayAdapter = new DayAdapter(getContext(), dayItems);
		} else {
			dayAdapter.setItems(dayItems);
		}
		// Keeps the day position but caps it at the last day: index 30 (day 31) moved to a 28-day
		// month gives min(28, 31) - 1 = 27, the row "28".
		selectedDay = Math.min(maxDayTemp, dayWheel.getCurrentItem() + 1) - 1;
		dayWheel.setViewAdapter(dayAdapter);
		// Set without animation first, then capped by list size on the next line. This matters
		// when minDay trims the front: minDay 20 in a 31-day month leaves 12 items, so index 27
		// becomes 11.
		dayWheel.setCurrentItem(selectedDay, false);
		dayWheel.setCurrentItem(selectedDay >= dayItems.size() ? dayItems.size() - 1 : selectedDay);
		dayWheel.setCyclic(dayItems.size() < 5 ? false : dayCyclic);
		dayWheel.invalidateWheel(true);
		
	}
	
	private void updateHours() {
		
		if (hourItems == null) {
			hourItems = new ArrayList<String>();
		} else {
			hourItems.clear();
		}
		
		// The range is 0..23 unless year, month and day all match one boundary and that hour limit
		// is nonzero. maxHour 18 on the max day gives "00".."18", 19 items.
		int minHourTemp = 0, maxHourTemp = 23;
		if (Integer.parseInt(getYear()) == minYear && Integer.parseInt(getMonth()) == minMonth && 
				Integer.parseInt(getDay()) == minDay && minHour != 0) {
			minHourTemp = minHour;
		}
		if (Integer.parseInt(getYear()) == maxYear && Integer.parseInt(getMonth()) == maxMonth && 
				Integer.parseInt(getDay()) == maxDay && maxHour != 0) {
			maxHourTemp = maxHour;
		}
		for(int i = minHourTemp; i <= maxHourTemp; ++i) {
			String hour = i < 10 ? "0" + i : "" + i;
			hourItems.add(hour);
		}
		
		// Unlike the day wheel, a new adapter is built on every rebuild.
		hourAdapter = new HourAdapter(getContext(), hourItems);
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.setCyclic(hourItems.size() < 5 ? false : hourCyclic);
		// Keeps the same index, capped at the last item when the list got shorter.
		hourWheel.setCurrentItem(selectedHour >= hourItems.size() ? hourItems.size() - 1 : selectedHour);
		hourWheel.invalidateWheel(true);
		
	}
	
	private void updateMinutes() {
		
		if (minuteItems == null) {
			minuteItems = new ArrayList<String>();
		} else {
			minuteItems.clear();
		}
		
		// The range is 0..59, narrowed only when all four higher wheels sit on a boundary.
		// minMinute applies whenever the hour matches minHour, including when both are 0.
		int minMinuteTemp = 0, maxMinuteTemp = 59;
		if (Integer.parseInt(getYear()) == minYear && Integer.parseInt(getMonth()) == minMonth && 
				Integer.parseInt(getDay()) == minDay && Integer.parseInt(getHour()) == minHour) {
			minMinuteTemp = minMinute;
		}
		if (Integer.parseInt(getYear()) == maxYear && Integer.parseInt(getMonth()) == maxMonth && 
				Integer.parseInt(getDay()) == maxDay && Integer.parseInt(getHour()) == maxHour && maxMinute != 0) {
			maxMinuteTemp = maxMinute;
		}
		for(int i = minMinuteTemp; i <= maxMinuteTemp; ++i) {
			String hour = i < 10 ? "0" + i : "" + i;
			minuteItems.add(hour);
		}
		
		minuteAdapter = new MinuteAdapter(getContext(), minuteItems);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.setCyclic(minuteItems.size() < 5 ? false : minuteCyclic);
		// Keeps the same index, capped at the last item when the list got shorter.
		minuteWheel.setCurrentItem(selectedMinute >= minuteItems.size() ? minuteItems.size() - 1 : selectedMinute);
		minuteWheel.invalidateWheel(true);
		
	}
	
	/**
	 * 获取年份
	 */
	public String getYear() {
		// itemAt returns the bare number without the display suffix, so callers can parse it; the
		// result is null before updateYears has run.
		if (yearAdapter != null) {
			return yearAdapter.itemAt(yearWheel.getCurrentItem()).toString();
		}
		
		return null;
	}
	
	/**
	 * 设置年份
	 */
	public void setYear(String year) {
		
		// An empty string or a missing adapter leaves the wheel untouched.
		if (TextUtils.isEmpty(year) || yearAdapter == null) {
			return;
		}
		
		int size = yearAdapter.getItemsCount();
		for (int i = 0; i < size; ++i) {
			Object object = yearAdapter.itemAt(i);
			// Exact string match; a value outside the range leaves the selection as it was, though
			// the wheel is still redrawn.
			if (object.toString().equals(year)) {
				yearWheel.setCurrentItem(i);
				break;
			}
		}
		yearWheel.invalidateWheel(true);
	}
	
	/**
	 * 获取月份
	 */
	public String getMonth() {
		// Returns two-digit text such as "03"; null before the first updateMonths.
		if (monthAdapter != null) {
			return monthAdapter.itemAt(monthWheel.getCurrentItem()).toString();
		}
		
		return null;
	}
	
	/**
	 * 设置月份
	 */
	public void setMonth(String month) {
		
		if (TextUtils.isEmpty(month) || monthAdapter == null) {
			return;
		}
		
		int size = monthAdapter.getItemsCount();
		for (int i = 0; i < size; ++i) {
			Object object = monthAdapter.itemAt(i);
			// Must match the zero-padded form: "3" finds nothing, while "03" or setMonth(3)
			// selects it.
			if (object.toString().equals(month)) {
				monthWheel.setCurrentItem(i);
				break;
			}
		}
		monthWheel.invalidateWheel(true);
	}
	
	/**
	 * Matches by numeric value, so 3 selects "03"; the argument is a month number, not an index.
	 */
	public void setMonth(int month) {
		
		if (monthAdapter == null) {
			return;
		}
		
		Logger.debug("DateTimePicker", "month = " + month);
		
		int size = monthAdapter.getItemsCount();
		for (int i = 0; i < size; ++i) {
			Object object = monthAdapter.itemAt(i);
			if (Integer.valueOf(object.toString()).intValue() == month) {
				monthWheel.setCurrentItem(i);
				break;
			}
		}
		monthWheel.invalidateWheel(true);
	}
	
	/**
	 * 获取天数
	 */
	public String getDay() {
		// Returns two-digit text such as "05"; null before the first updateDays.
		if (dayAdapter != null) {
			return dayAdapter.itemAt(dayWheel.getCurrentItem()).toString();
		}
		
		return null;
	}
	
	/**
	 * 设置天数
	 */
	public void setDay(String day) {
		
		if (TextUtils.isEmpty(day) || dayAdapter == null) {
			return;
		}
		
		int size = dayAdapter.getItemsCount();
		for (int i = 0; i < size; ++i) {
			Object object = dayAdapter.itemAt(i);
			// Must match the zero-padded form, as with setMonth(String).
			if (object.toString().equals(day)) {
				dayWheel.setCurrentItem(i);
				break;
			}
		}
		dayWheel.invalidateWheel(true);
	}
	
	/**
	 * The argument is a day number, not an index: 5 picks "05" even when minDay has moved it to
	 * another position.
	 */
	public void setDay(int day) {
		
		if (dayAdapter == null) {
			return;
		}
		
		Logger.debug("DateTimePicker", "day = " + day);
		
		int size = dayAdapter.getItemsCount();
		for (int i = 0; i < size; ++i) {
			Object object = dayAdapter.itemAt(i);
			if (Integer.valueOf(object.toString()).intValue() == day) {
				dayWheel.setCurrentItem(i);
				break;
			}
		}
		dayWheel.invalidateWheel(true);
	}
	
	/**
	 * 获取时数
	 */
	public String getHour() {
		// Returns two-digit text; null before the first updateHours.
		if (hourAdapter != null) {
			return hourAdapter.itemAt(hourWheel.getCurrentItem()).toString();
		}
		
		return null;
	}
	
	/**
	 * 设置时数
	 */
	public void setHour(String hour) {
		
		if (TextUtils.isEmpty(hour) || hourAdapter == null) {
			return;
		}
		
		int size = hourAdapter.getItemsCount();
		for (int i = 0; i < size; ++i) {
			Object object = hourAdapter.itemAt(i);
			if (object.toString().equals(hour)) {
				hourWheel.setCurrentItem(i);
				break;
			}
		}
		hourWheel.invalidateWheel(true);
	}
	
	/**
	 * Matches by numeric value, so 7 selects "07" wherever a min limit has placed it.
	 */
	public void setHour(int hour) {
		
		if (hourAdapter == null) {
			return;
		}
		
		Logger.debug("DateTimePicker", "hour = " + hour);
		
		int size = hourAdapter.getItemsCount();
		for (int i = 0; i < size; ++i) {
			Object object = hourAdapter.itemAt(i);
			if (Integer.valueOf(object.toString()).intValue() == hour) {
				hourWheel.setCurrentItem(i);
				break;
			}
		}
		hourWheel.invalidateWheel(true);
	}
	
	/**
	 * 获取分钟
	 */
	public String getMinute() {
		// Returns two-digit text; null before the first updateMinutes.
		if (minuteAdapter != null) {
			return minuteAdapter.itemAt(minuteWheel.getCurrentItem()).toString();
		}
		
		return null;
	}
	
	/**
	 * 设置分钟
	 */
	public void setMinute(String hour) {
		
		if (TextUtils.isEmpty(hour) || minuteAdapter == null) {
			return;
		}
		
		int size = minuteAdapter.getItemsCount();
		for (int i = 0; i < size; ++i) {
			Object object = minuteAdapter.itemAt(i);
			if (object.toString().equals(hour)) {
				minuteWheel.setCurrentItem(i);
				break;
			}
		}
		minuteWheel.invalidateWheel(true);
	}
	
	/**
	 * Matches by numeric value, so 5 selects "05" wherever a min limit has placed it.
	 */
	public void setMinute(int minute) {
		
		if (minuteAdapter == null) {
			return;
		}
		
		Logger.debug("DateTimePicker", "minute = " + minute);
		
		int size = minuteAdapter.getItemsCount();
		for (int i = 0; i < size; ++i) {
			Object object = minuteAdapter.itemAt(i);
			if (Integer.valueOf(object.toString()).intValue() == minute) {
				minuteWheel.setCurrentItem(i);
				break;
			}
		}
		minuteWheel.invalidateWheel(true);
	}
	

	/**
	 * Shows the inclusive range passed to NumericWheelAdapter. Unlike the list adapters, it
	 * records the row index itself.
	 */
	private class YearAdapter extends NumericWheelAdapter {
		
		/**
		 * Set in getItem just before the base class builds the row, so configureTextView can
		 * compare the row being styled with selectedYearIndex.
		 */
		int currentPosition;

		public YearAdapter(Context context, int min, int max) {
			super(context, min, max);
		}
		
		@Override
		protected void configureTextView(int index, TextView textView) {
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setLines(1);
			if (currentPosition == selectedYearIndex) { // 若是被选中的
				textView.setTextColor(selectedTextColor);
				textView.setTextSize(selectedTextSize);
			} else {
				textView.setTextColor(normalTextColor);
				textView.setTextSize(normalTextSize);
			}
			textView.setPadding(10, 15, 10, 15);
			textView.setTypeface(Typeface.SANS_SERIF);
		}
		
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentPosition = index;
			return super.getItem(index, cachedView, parent);
		}
		
		@Override
		public CharSequence getItemText(int index) {
			// The suffix is added for display only; itemAt reads the bare number.
			String item = (String) super.getItemText(index);
			if (TextUtils.isEmpty(item)) {
				return null;
			}
			return item + "年";
		}
		
		/**
		 * Skips the suffix so getYear and setYear work with plain numbers.
		 */
		public String itemAt(int index) {
			return (String) super.getItemText(index);
		}
	
	}

	/**
	 * Displays monthItems with a month suffix and highlights the row whose inherited currentIndex
	 * equals selectedMonth.
	 */
	private class MonthAdapter extends ListWheelAdapter2<String> {
		
		public MonthAdapter(Context context, List<String> data) {
			super(context, data);
		}

		@Override
		protected void configureTextView(int index, TextView textView) {
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setLines(1);
			if (currentIndex == selectedMonth) { // 若是被选中的
				textView.setTextColor(selectedTextColor);
				textView.setTextSize(selectedTextSize);
			} else {
				textView.setTextColor(normalTextColor);
				textView.setTextSize(normalTextSize);
			}
			textView.setPadding(10, 15, 10, 15);
			textView.setTypeface(Typeface.SANS_SERIF);
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			return items != null ? items.get(index) + "月" : null;
		}
		
		/**
		 * Returns the raw "03"-style value that getMonth and setMonth compare against.
		 */
		public String itemAt(int index) {
			return items != null ? items.get(index) : null;
		}
	
	}
	
	/**
	 * The only adapter kept across rebuilds; updateDays swaps its list through setItems.
	 */
	private class DayAdapter extends ListWheelAdapter2<String> {
		
		public DayAdapter(Context context, List<String> data) {
			super(context, data);
		}

		@Override
		protected void configureTextView(int index, TextView textView) {
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setLines(1);
			if (currentIndex == selectedDay) { // 若是被选中的
				textView.setTextColor(selectedTextColor);
				textView.setTextSize(selectedTextSize);
			} else {
				textView.setTextColor(normalTextColor);
				textView.setTextSize(normalTextSize);
			}
			textView.setPadding(10, 15, 10, 15);
			textView.setTypeface(Typeface.SANS_SERIF);
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			return items != null ? items.get(index) + "日" : null;
		}
		
		public void setItems(List<String> items) {
			// A null list is ignored, so the adapter keeps its previous items.
			if (items != null) {
				this.items = items;
			}
		}
		
		public String itemAt(int index) {
			return items != null ? items.get(index) : null;
		}
	
	}
	
	/**
	 * Displays hourItems with an hour suffix and highlights the row matching selectedHour.
	 */
	private class HourAdapter extends ListWheelAdapter2<String> {
		
		public HourAdapter(Context context, List<String> data) {
			super(context, data);
		}

		@Override
		protected void configureTextView(int index, TextView textView) {
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setLines(1);
			if (currentIndex == selectedHour) { // 若是被选中的
				textView.setTextColor(selectedTextColor);
				textView.setTextSize(selectedTextSize);
			} else {
				textView.setTextColor(normalTextColor);
				textView.setTextSize(normalTextSize);
			}
			textView.setPadding(10, 15, 10, 15);
			textView.setTypeface(Typeface.SANS_SERIF);
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			return items != null ? items.get(index) + "时" : null;
		}
		
		public String itemAt(int index) {
			return items != null ? items.get(index) : null;
		}
	
	}
	
	/**
	 * Displays minuteItems with a minute suffix and highlights the row matching selectedMinute.
	 */
	private class MinuteAdapter extends ListWheelAdapter2<String> {
		
		public MinuteAdapter(Context context, List<String> data) {
			super(context, data);
		}

		@Override
		protected void configureTextView(int index, TextView textView) {
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setLines(1);
			if (currentIndex == selectedMinute) { // 若是被选中的
				textView.setTextColor(selectedTextColor);
				textView.setTextSize(selectedTextSize);
			} else {
				textView.setTextColor(normalTextColor);
				textView.setTextSize(normalTextSize);
			}
			textView.setPadding(10, 15, 10, 15);
			textView.setTypeface(Typeface.SANS_SERIF);
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			return items != null ? items.get(index) + "分" : null;
		}
		
		public String itemAt(int index) {
			return items != null ? items.get(index) : null;
		}
	
	}
	
}
