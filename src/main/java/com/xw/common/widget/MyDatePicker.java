/*
 * A year, month and day picker built from three wheels inflated from a layout. initView fills the
 * years, then the months, then the days; this order is needed because rebuilding months reads the
 * selected year, and rebuilding days reads the selected year and month, through the adapters. One
 * shared change listener stores each wheel's new position in mYear, mMonth or mDay and rebuilds
 * what depends on it: a year change rebuilds months and days, a month change rebuilds days. Months
 * and days are held as two-digit strings such as "03", and the adapters add 年, 月 and 日 only to the
 * text that is displayed.
 */
package com.xw.common.widget;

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

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class MyDatePicker extends RelativeLayout{

	/**
	 * 一般日期选择控件，带有年、月、日的选择。
	 */
	private WheelView yearWheel, monthWheel, dayWheel;
	private YearAdapter yearAdapter;
	private MonthAdapter monthAdapter;
	private DayAdapter dayAdapter;
	/**
	 * Both lists hold zero-padded values. months is replaced on every updateMonths call, while
	 * days is cleared and refilled in place.
	 */
	private List<String> months;
	private List<String> days;

	/** 非当前日期的年、月、日字体大小 */
	private int textSize = 16;
	/** 非当前日期的年、月、日字体颜色 */
	private int textColor = 0xFFAAAAAA;
	/** 当前日期的年、月、日字体大小 */
	private int currentTextSize = 16;
	/** 当前日期的年、月、日字体颜色 */
	private int currentTextColor = 0xFF333333;
	/** 最小年份 */
	private int mYearFrom;
	/** 最大年份 */
	private int mYearTo;
	/** 最小月份 */
	private int mMinMonth;
	/** 本月X号 作为后面的最小天数限制，0 表示没有最小天数限制 */
	private int md;
	/** 当前选中的年、月、日位置 */
	private int mYear, mDay, mMonth;
	/** 是否循环滚动 */
	private boolean mCyclicYear = false, mCyclicMonth = true, mCyclicDay = true;

	/**
	 * Constructor
	 * @param context
	 */
	public MyDatePicker(Context context) {
		super(context);
		initView();
	}

	/**
	 * Constructor
	 */
	public MyDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	

	/**
	 * Constructor
	 */
	public MyDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	
	/**
	 * get min year in the wheel
	 */
	public int getMinYear() {
		return mYearFrom;
	}
	
	/**
	 * set min year in the wheel
	 */
	public void setMinYear(int minYear) {
		// Rebuilds the year wheel over the new range and moves the selection to the current year's
		// position, clamped to the maximum year.
		this.mYearFrom = minYear;
		updateYears();
	}
	
	/**
	 * get max year in the wheel
	 */
	public int getMaxYear() {
		return mYearTo;
	}
	
	/**
	 * set max year in the wheel
	 */
	public void setMaxYear(int maxYear) {
		this.mYearTo = maxYear;
		updateYears();
	}
	
	/**
	 * get min day in the wheel
	 */
	public int getMinDay() {
		return md;
	}
	
	/**
	 * set min day in the wheel
	 */
	public void setMinDay(int minDay) {
		// Only stores the value. It takes effect on the next updateDays, and only while the first
		// year and mMinMonth are both selected.
		this.md = minDay;
	}
	
	/**
	 * get min month in the wheel
	 */
	public int getMinMonth() {
		return mMinMonth;
	}
	
	/**
	 * set min month in the wheel
	 */
	public void setMinMonth(int minMonth) {
		// Only stores the month value, counted from 1, with 0 meaning no limit. It is applied by
		// the next updateMonths, for example after a year change.
		this.mMinMonth = minMonth;
	}
	
	/**
	 * get text size in the wheel
	 */
	public int getTextSize() {
		return textSize;
	}

	/**
	 * set text size in the wheel
	 * @param textSize
	 */
	public void setTextSize(int textSize) {
		// These style setters only store values. The adapters' configureTextView reads them when
		// items are next styled.
		this.textSize = textSize;
	}

	/**
	 * get text color in the wheel
	 */
	public int getTextColor() {
		return textColor;
	}

	/**
	 * set text color in the wheel
	 * @param textColor
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}	

	/**
	 * get current text size in the wheel
	 */
	public int getCurrentTextSize() {
		return currentTextSize;
	}

	/**
	 * set current text size in the wheel
	 * @param sizePx
	 */
	public void setCurrentTextSize(int sizePx) {
		currentTextSize = sizePx;
	}

	/**
	 * get current text color in the wheel
	 */
	public int getCurrentTextColor() {
		return currentTextColor;
	}

	/**
	 * set current text color in the wheel
	 * @param currentTextColor
	 */
	public void setCurrentTextColor(int currentTextColor) {
		this.currentTextColor = currentTextColor;
	}
	
	/**
	 * 得到年份
	 */
	public String getYear() {
		// Returns the plain number text without 年, taken from the item at the year wheel's current
		// position.
		return yearAdapter != null ? yearAdapter.getItemAt(yearWheel.getCurrentItem()).toString() : null;
	}
	
	/**
	 * 设置年份
	 */
	public void setYear(int year) {
	    // Scans the years and compares each one as a number. If nothing matches, the selection
	    // stays where it is. Days are rebuilt either way, because the month length can depend on
	    // the year.
	    if (yearAdapter != null) {
            int count = yearAdapter.getItemsCount();
            for (int i = 0; i < count; i++) {
                int tempYear = Integer.valueOf(yearAdapter.getItemAt(i).toString());
                if (tempYear == year) {
                    yearWheel.setCurrentItem(i);
                    break;
                }
            }
            if(dayAdapter != null) {
                updateDays();
            }
        }
	}
	
	/**
	 * 设置年份
	 */
	public void setYear(String year) {
        // The text must match a year item exactly.
        if (TextUtils.isEmpty(year)) {
            return;
        }
        if (yearAdapter != null) {
            int count = yearAdapter.getItemsCount();
            for (int i = 0; i < count; i++) {
                String tempYear = yearAdapter.getItemAt(i).toString();
                if (tempYear.equals(year)) {
                    yearWheel.setCurrentItem(i);
                    break;
                }
            }
            if(dayAdapter != null) {
                updateDays();
            }
        }
    }

	/**
	 * 得到月份：字符串形式
	 */
	public String getMonth() {
		return monthAdapter != null ? monthAdapter.getItemAt(monthWheel.getCurrentItem()).toString() : null;
	}
	
	/**
     * 设置月份字符串
     */
    public void setMonth(String month) {
        // The comparison is exact on the zero-padded text, so "03" matches and "3" does not.
        // setMonth(int) parses each item, so 3 matches "03".
        if (TextUtils.isEmpty(month)) {
            return;
        }
        if (monthAdapter != null) {
            int count = monthAdapter.getItemsCount();
            for (int i = 0; i < count; i++) {
                String temp = monthAdapter.getItemAt(i).toString();
                if (temp.equals(month)) {
                    monthWheel.setCurrentItem(i);
                    break;
                }
            }
            if(dayAdapter!=null){
            	updateDays();
            }
        }
    }
    
    /**
     * 设置月份
     */
    public void setMonth(int month) {
        // Each item is parsed before comparing, so an int month matches its zero-padded entry.
        if (monthAdapter != null) {
            int count = monthAdapter.getItemsCount();
            for (int i = 0; i < count; i++) {
                int temp = Integer.valueOf(monthAdapter.getItemAt(i).toString());
                if (temp == month) {
                    monthWheel.setCurrentItem(i);
                    break;
                }
            }
            if(dayAdapter!=null){
            	updateDays();
            }
        }
    }

	/**
	 * 得到天：字符串形式
	 */
	public String getDay() {
		return dayAdapter != null ? dayAdapter.getItemAt(dayWheel.getCurrentItem()).toString() : null;
	}
	
/**
     * 设置天:字符串
     */
    public void setDay(String day) {
        // An exact text match is needed here as well, for example "07" and not "7". Nothing else
        // depends on the day, so nothing is rebuilt.
        if (TextUtils.isEmpty(day)) {
            return;
        }
        if (dayAdapter != null) {
            int count = dayAdapter.getItemsCount();
            for (int i = 0; i < count; i++) {
                String temp = dayAdapter.getItemAt(i).toString();
                if (temp.equals(day)) {
                    dayWheel.setCurrentItem(i);
                    break;
                }
            }
        }
    }
    
    /**
     * 设置天
     */
    public void setDay(int day) {
        // Each item is parsed, so 7 finds "07". If no item matches, the selection stays where it
        // is.
        if (dayAdapter != null) {
            int count = dayAdapter.getItemsCount();
            for (int i = 0; i < count; i++) {
                int temp = Integer.valueOf(dayAdapter.getItemAt(i).toString());
                if (temp == day) {
                    dayWheel.setCurrentItem(i);
                    break;
                }
            }
        }
    }
	
	/**
	 * set wheel's year cyclic status
	 * @param cyclic
	 */
	public void setYearCyclic(boolean cyclic) {
		// The year flag is applied to the wheel directly. The month and day flags are also read
		// again by updateMonths and updateDays, which turn wrapping off for short lists.
		this.mCyclicYear = cyclic;
		yearWheel.setCyclic(cyclic);
		yearWheel.invalidateWheel(true);
	}
	
	/**
	 * set wheel's month cyclic status
	 * @param cyclic
	 */
	public void setMonthCyclic(boolean cyclic) {
		this.mCyclicMonth = cyclic;
		monthWheel.setCyclic(cyclic);
		monthWheel.invalidateWheel(true);
	}
	
	/**
	 * set wheel's day cyclic status
	 * @param cyclic
	 */
	public void setDayCyclic(boolean cyclic) {
		this.mCyclicDay = cyclic;
		dayWheel.setCyclic(cyclic);
		dayWheel.invalidateWheel(true);
	}
	
	/**
	 * 三个轮子
	 */
	private void initView() {
		// The layout is inflated into this view, so the three wheels are found through this view's
		// own findViewById.
		View.inflate(getContext(), R.layout.xw_view_three_line_picker, this);
		yearWheel = (WheelView) findViewById(R.id.xw_mWVLeft);
		monthWheel = (WheelView) findViewById(R.id.xw_mWVMiddle);
		dayWheel = (WheelView) findViewById(R.id.xw_mWVRight);

		final Calendar c = Calendar.getInstance();
		
		// Must run first: it creates yearAdapter, which updateMonths reaches through getYear.
		updateYears();
		
		yearWheel.setVisibleItems(3);
		yearWheel.setCyclic(mCyclicYear);
		yearWheel.setCurrentItem(mYear);
		yearWheel.setWheelBackground(R.drawable.wheel_bg_light);
		yearWheel.setWheelForeground(R.drawable.wheel_val_light);
		yearWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);

		// month
		this.mMonth = c.get(Calendar.MONTH);
		// Calendar.MONTH counts from 0 and is used directly as a wheel position, so over the full
		// 12-item list month index 2 selects "03".
		updateMonths();
		monthAdapter = new MonthAdapter(getContext(), months);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setVisibleItems(3);
		monthWheel.setCyclic(mCyclicMonth);
		monthWheel.setWheelBackground(R.drawable.wheel_bg_light);
		monthWheel.setWheelForeground(R.drawable.wheel_val_light);
		monthWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);
		monthWheel.setCurrentItem(mMonth);

		/* day */ {
			// Must follow updateMonths, because updateDays parses the selected month from
			// monthAdapter.
			updateDays();
			dayAdapter = new DayAdapter(getContext(), days);
			dayWheel.setViewAdapter(dayAdapter);
			dayWheel.setVisibleItems(3);
			dayWheel.setCyclic(mCyclicDay);
			dayWheel.setWheelBackground(R.drawable.wheel_bg_light);
			dayWheel.setWheelForeground(R.drawable.wheel_val_light);
			dayWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);

		    // The day position is the day of month minus one, which lines up while the list starts
		    // at "01".
		    mDay = c.get(Calendar.DAY_OF_MONTH) - 1;
			dayWheel.setCurrentItem(mDay);
		}
		
		dayWheel.invalidateWheel(true);
		
		final OnWheelChangedListener listener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				// A year change can add or remove the minimum month, so months are rebuilt before
				// days. Redrawing the wheel lets the adapters restyle the newly selected item.
				if (wheel == yearWheel) {
					mYear = newValue;
					updateMonths();
					updateDays();
				} else if (wheel == monthWheel) {
					mMonth = newValue;
					updateDays();
				} else if (wheel == dayWheel) {
					mDay = newValue;
				}
				wheel.invalidateWheel(true);
			}
		};

		yearWheel.addChangingListener(listener);
		monthWheel.addChangingListener(listener);
		dayWheel.addChangingListener(listener);
	}
	
	/**
	 * With no bounds set, the range is the current year Y minus 100 through that minimum plus 200,
	 * which is Y+100. The selected position is then 100, which is Y.
	 */
	private void updateYears(){
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		if (mYearFrom == 0) {
		    mYearFrom = year - 100;
		}
		if (mYearTo == 0) {
		    mYearTo = mYearFrom + 200;
		}
		// If mYearTo is before the current year, the position is clamped to the last year in the
		// range.
		this.mYear = Math.min(year, mYearTo) - mYearFrom;
		
		yearAdapter = new YearAdapter(getContext(), mYearFrom, mYearTo);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(mYear);
		yearWheel.invalidateWheel(true);
	}

	/**
	 * 根据当前选中的年、月刷新日列表
	 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		// Clearing leaves only the year and month set, so getActualMaximum returns that month's
		// length: 28 or 29 for February, 30 or 31 for the others.
		c.clear();
		// The year comes from the first year plus the wheel position. The month comes from the
		// selected month's value, since the list may not start at 01.
		c.set(Calendar.YEAR, mYearFrom + yearWheel.getCurrentItem());
		c.set(Calendar.MONTH, Integer.parseInt(getMonth()) - 1);
		int days = c.getActualMaximum(Calendar.DATE);

		if (this.days == null) {
		    this.days = new ArrayList<String>();
		}else{
		    this.days.clear();
		}
		int fromNumber = 1;
		// The list starts at md only when the first year and mMinMonth are selected and md is
		// nonzero. For example, md 15 in a 30-day month gives the 16 items "15" through "30".
		if (Integer.parseInt(getYear()) == mYearFrom && Integer.parseInt(this.getMonth()) == mMinMonth) {
			if(this.md!=0)
				fromNumber=md;
		}
		// Values below 10 get a leading zero, so every entry has two digits.
		for (int i = fromNumber; i <= days; i++) {
			String day;
			if (i < 10) {
			    day = "0" + i;
			}else{
			    day = "" + i;
			}
			this.days.add(day);
		}
		if (dayAdapter == null) {
            dayAdapter = new DayAdapter(getContext(), this.days);
        }else{
            dayAdapter.setDays(this.days);
        }
		
		// Keeps the old position within the new month length. Position 30, the 31st, becomes 27,
		// the 28th, when moving to a 28-day February.
		mDay = Math.min(days, dayWheel.getCurrentItem() + 1) - 1;
		dayWheel.setCurrentItem(mDay > this.days.size() ? this.days.size() - 1 : mDay, false);
		// 少于5项时不循环
		boolean loop = this.days.size() < 5 ? false : mCyclicDay;
		// A list shorter than 5 items does not wrap; otherwise mCyclicDay decides.
		dayWheel.setCyclic(loop);
		dayWheel.invalidateWheel(true);
	}
	
	private void updateMonths() {
		months = new ArrayList<String>();
		int fromNumber = 1;
		// In the first year a nonzero mMinMonth starts the list late. For example, 6 gives the
		// seven items "06" through "12"; any other year gets all 12 months.
		if(Integer.parseInt(getYear()) == mYearFrom && mMinMonth != 0){
		    fromNumber = mMinMonth;
		}
		for (int i = fromNumber; i <= 12; i++) {
			String month;
			if (i < 10) {
			    month = "0" + i;
			}else{
			    month = "" + i;
			}
			this.months.add(month);
		}
		monthAdapter = new MonthAdapter(getContext(), months);
		monthWheel.setViewAdapter(monthAdapter);
		
		// 少于5项时不循环
		boolean loop = this.months.size() < 5 ? false : mCyclicMonth;
		// As with the days, fewer than 5 months turns wrapping off whatever mCyclicMonth is set
		// to.
		monthWheel.setCyclic(loop);
		
		// Clamps a stale position to the last item. Position 10 in a 7-item list becomes 6.
		monthWheel.setCurrentItem(mMonth > this.months.size() ? this.months.size() - 1 : mMonth);
		monthWheel.invalidateWheel(true);
	}
	
	// Adapters
	/**
	 * Day adapter
	 */
	private class DayAdapter extends ListWheelAdapter2<String> {
		
		public DayAdapter(Context context, List<String> items) {
			super(context, items);
		}
		
		@Override
		protected void configureTextView(int index, TextView convertView) {
            convertView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            convertView.setLines(1);
            convertView.setIncludeFontPadding(false);
            // The item is drawn with the current style when currentIndex equals the selected day
            // position mDay, and with the normal style otherwise.
            if (currentIndex == mDay) {
                convertView.setTextColor(currentTextColor);
                convertView.setTextSize(currentTextSize);
            } else {
                convertView.setTextColor(textColor);
                convertView.setTextSize(textSize);
            }
            convertView.setPadding(DisplayUtil.dpToPx(5),
                    DisplayUtil.dpToPx(4), DisplayUtil.dpToPx(5),
                    DisplayUtil.dpToPx(4));
            
            convertView.setTypeface(Typeface.SANS_SERIF); 
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Only the displayed text gets 日. getItemAt returns the raw value, which the lookups
            // compare against.
            return items!=null?(items.get(index)+"日"):null;
        }
        
        /**
         * A null list is ignored. Otherwise the adapter shares the list object that updateDays
         * clears and refills.
         */
        public void setDays(List<String> days){
            if(days!=null){
                this.items = days;                
            }
        }

        public String getItemAt(int index){
            return items!=null?items.get(index):null;
        }
	}
	
	/**
	 * Month adapter
	 */
	private class MonthAdapter extends ListWheelAdapter2<String> {
		
		public MonthAdapter(Context context, List<String> items) {
			super(context, items);
		}

        @Override
        protected CharSequence getItemText(int index) {
            return items!=null?(items.get(index)+"月"):null;
        }

		@Override
		protected void configureTextView(int index, TextView convertView) {
		    convertView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            convertView.setLines(1);
            convertView.setIncludeFontPadding(false);
            // The item is drawn with the current style when currentIndex equals the selected month
            // position mMonth.
            if (currentIndex == mMonth) {
                convertView.setTextColor(currentTextColor);
                convertView.setTextSize(currentTextSize);
            } else {
                convertView.setTextColor(textColor);
                convertView.setTextSize(textSize);
            }
            convertView.setPadding(DisplayUtil.dpToPx(5),
                    DisplayUtil.dpToPx(4), DisplayUtil.dpToPx(5),
                    DisplayUtil.dpToPx(4));
            
            convertView.setTypeface(Typeface.SANS_SERIF); 
		}
		
        public String getItemAt(int index) {
            return items != null ? items.get(index) : null;
        }
	}
	
	/**
	 * Year adapter
	 */
	private class YearAdapter extends NumericWheelAdapter {
	    /**
	     * Holds the last position passed to getItem, and configureTextView compares it with mYear.
	     */
	    int selectedPosition;
	    
		public YearAdapter(Context context, int minValue, int maxValue) {
			super(context, minValue, maxValue);
		}

		@Override
		protected void configureTextView(int index, TextView convertView) {
			convertView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            convertView.setLines(1);
            convertView.setIncludeFontPadding(false);
            if (selectedPosition == mYear) {
                convertView.setTextColor(currentTextColor);
                convertView.setTextSize(currentTextSize);
            } else {
                convertView.setTextColor(textColor);
                convertView.setTextSize(textSize);
            }
            convertView.setPadding(DisplayUtil.dpToPx(5),
                    DisplayUtil.dpToPx(4), DisplayUtil.dpToPx(5),
                    DisplayUtil.dpToPx(4));
            
            convertView.setTypeface(Typeface.SANS_SERIF); 
		}
		
        @Override
        public View getItem(int position, View convertView, ViewGroup parent) {
            // The position is recorded before the base class builds the item, so styling during
            // that call sees the position.
            selectedPosition = position;
            return super.getItem(position, convertView, parent);
        }
        
		@Override
		public CharSequence getItemText(int index) {
			// The base class returns the year as a number string. Empty text gives null rather
			// than a lone 年.
			String text = (String) super.getItemText(index);
			return !TextUtils.isEmpty(text)?(text + "年"):null;
		}

		public String getItemAt(int index){
			// Returns the number without 年, which getYear, setYear and the integer parsing in
			// updateMonths and updateDays rely on.
			return (String)super.getItemText(index);
		}
	}
}
