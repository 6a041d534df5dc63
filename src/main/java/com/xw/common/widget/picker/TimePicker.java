/*
 * Builds a two-wheel time picker inside a RelativeLayout: an hour wheel over minHour to maxHour,
 * and a minute wheel over quarter hours, or over every minute after refreshMinutes. Setup selects
 * the device's current time. A shared change listener stores each wheel's new index in currentHour
 * or currentMinute. Both adapters compare those indexes with the item being drawn, so the selected
 * item gets currentTextColor and currentTextSize, and the getters return the plain item text
 * without the 时 or 分 suffix.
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

import com.xw.common.R;
import com.xw.common.adapter.ListWheelAdapter2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 小时、分钟两列滚轮的时间选择器
 *
 */
public class TimePicker extends RelativeLayout {

	/**
	 * Only setupHourWheel creates a new one, so changing the hour range also resets the selection
	 * to the current hour.
	 */
	private HourAdapter hourAdapter;
	private MinuteAdapter minuteAdapter;
	/**
	 * The same list is cleared and refilled in place by refreshMinutes, and its size drives the
	 * minute-to-index formula.
	 */
	private List<String> minutes;
	private WheelView hourWheel, minuteWheel;

	/**
	 * Style for items other than the selected one; the setters only store values, which the
	 * adapters read the next time an item is styled.
	 */
	private int textSize = 16;
	private int textColor = 0xFFAAAAAA;
	/**
	 * Style for the selected item.
	 */
	private int currentTextSize = 16;
	private int currentTextColor = 0xFF333333;

	/**
	 * Wheel indexes, not clock values: with minHour 8, hour 14 is stored as 6.
	 */
	private int currentHour = 0;
	private int currentMinute = 0;
	
	/**
	 * Range passed to HourAdapter; each setter rebuilds the hour wheel and reselects the current
	 * hour.
	 */
	private int minHour = 0;
	private int maxHour = 23;
	
	/**
	 * Kept so that setupHourWheel applies the choice again when the hour wheel is rebuilt.
	 */
	private boolean hourCyclic = false;
	private boolean minuteCyclic = true;

	public TimePicker(Context context) {
		super(context);
		initViews();
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TimePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public int getMinHour() {
		return minHour;
	}

	public void setMinHour(int minHour) {
		this.minHour = minHour;
		setupHourWheel();
	}

	public int getMaxHour() {
		return maxHour;
	}

	public void setMaxHour(int maxHour) {
		this.maxHour = maxHour;
		setupHourWheel();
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

	public String getHour() {
		// Returns the two-digit value without the 时 suffix, e.g. "09", or null before the adapter
		// exists.
		return hourAdapter != null ? hourAdapter.getItemValue(hourWheel.getCurrentItem()).toString() : null;
	}
	
	public boolean selectHour(int hour) {
		if (hourAdapter != null) {
			// Parses each item back to an int, so 9 matches "09"; an hour outside minHour to
			// maxHour returns false and leaves the selection unchanged.
			final int size = hourAdapter.getItemsCount();
			for (int i = 0 ; i < size ; i++) {
				if (Integer.valueOf(hourAdapter.getItemValue(i).toString()).intValue() == hour) {
					hourWheel.setCurrentItem(i);
					return true;
				}
			}
		}
		return false;
	}

	public String getMinute() {
		return minuteAdapter != null ? minuteAdapter.getItemValue(minuteWheel.getCurrentItem()).toString() : null;
	}

	public boolean selectMinute(int minute) {
		if (minuteAdapter != null) {
			// On the quarter-hour list only 0, 15, 30 and 45 match, so 20 returns false; after
			// refreshMinutes every value from 0 to 59 matches.
			final int size = minuteAdapter.getItemsCount();
			for (int i = 0 ; i < size ; i++) {
				if (Integer.valueOf(minuteAdapter.getItemValue(i).toString()).intValue() == minute) {
					minuteWheel.setCurrentItem(i);
					return true;
				}
			}
		}
		return false;
	}

	public void setHourCyclic(boolean cyclic) {
		hourCyclic = cyclic;
		hourWheel.setCyclic(cyclic);
		hourWheel.invalidateWheel(true);
	}

	public void setMinuteCyclic(boolean cyclic) {
		minuteCyclic = cyclic;
		minuteWheel.setCyclic(cyclic);
		minuteWheel.invalidateWheel(true);
	}

	private void initViews() {
		// Both wheels must be looked up before setup, because the setup methods use hourWheel and
		// minuteWheel.
		inflate(getContext(), R.layout.xw_view_two_line_picker, this);
		hourWheel = (WheelView) findViewById(R.id.xw_mWVLeft);
		minuteWheel = (WheelView) findViewById(R.id.xw_mWVRight);
		setupHourWheel();
		setupMinuteWheel();

		OnWheelChangedListener onWheelChangedListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (wheel == hourWheel) {
					// newValue is an index, which is what the adapters compare against.
					currentHour = newValue;
				} else if (wheel == minuteWheel) {
					currentMinute = newValue; 
				}
				// Redraws the wheel so the highlight style moves to the new index.
				wheel.invalidateWheel(true);
			}
		};
		hourWheel.addChangingListener(onWheelChangedListener);
		minuteWheel.addChangingListener(onWheelChangedListener);
	}

	private void setupHourWheel() {
		// Wheel index of the current hour; the wheel starts at minHour.
		int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) - minHour;
		this.currentHour = currentHour;
		hourAdapter = new HourAdapter(getContext(), minHour, maxHour);
		hourWheel.setViewAdapter(hourAdapter);
		// Hours run from minHour, so the hour of day minus minHour is its wheel index.
		hourWheel.setCurrentItem(currentHour);
		hourWheel.setVisibleItems(3);
		hourWheel.setCyclic(hourCyclic);
		hourWheel.invalidateWheel(true);
		hourWheel.setWheelBackground(R.drawable.wheel_bg_light);
		hourWheel.setWheelForeground(R.drawable.wheel_val_light);
		hourWheel.setShadowColor(0xAAAAAA, 0xAAAAAA, 0xAAAAAA);
	}

	private void setupMinuteWheel() {
		// A fresh list on each call, holding the default quarter-hour steps until refreshMinutes
		// replaces them.
		minutes = new ArrayList<String>();
		minutes.add("00");
		minutes.add("15");
		minutes.add("30");
		minutes.add("45");
		// Maps the minute of the hour, 0 to 59, to the index of its item; 37 selects "30".
		currentMinute = Calendar.getInstance().get(Calendar.MINUTE) * minutes.size() / 60;
		minuteAdapter = new MinuteAdapter(getContext(), minutes);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.setVisibleItems(3);
		minuteWheel.setCyclic(minuteCyclic);
		minuteWheel.setWheelBackground(R.drawable.wheel_bg_light);
		minuteWheel.setWheelForeground(R.drawable.wheel_val_light);
		minuteWheel.setShadowColor(0xAAAAAA, 0xAAAAAA, 0xAAAAAA);
		// Set after the adapter is attached, so the index refers to the quarter-hour list.
		minuteWheel.setCurrentItem(currentMinute);
		minuteWheel.invalidateWheel(true);
	}
	
	public void refreshMinutes() {
		minutes.clear();
        // Refills the list with 60 two-digit entries, 5 becoming "05", and attaches a new adapter;
        // currentMinute is not recomputed here.
        for (int i = 0; i <= 59; i++) {
            String tmp = "";
            if (i < 10)
                tmp = "0";
            tmp += i;
            minutes.add(tmp);
        }
        minuteAdapter = new MinuteAdapter(getContext(), minutes);
		minuteWheel.setViewAdapter(minuteAdapter);
	}
	
	public void syncToCurrentTime() {
		Calendar now = Calendar.getInstance();
		// Same index arithmetic as setup: at 14:37 with minHour 8, the hour index is 6.
		currentHour = now.get(Calendar.HOUR_OF_DAY) - minHour;
		hourWheel.setCurrentItem(currentHour);
		hourWheel.invalidateWheel(true);
		// After refreshMinutes the size is 60, so minute 37 maps to index 37 itself.
		currentMinute = now.get(Calendar.MINUTE) * minutes.size() / 60;
		// Maps the minute to the index of its item in the quarter-hour or full list.
		minuteWheel.setCurrentItem(currentMinute);
		minuteWheel.invalidateWheel(true);
	}

	/**
	 * Shows two-digit hours with a 时 suffix and highlights the item whose index equals
	 * currentHour.
	 */
	private class HourAdapter extends NumericWheelAdapter {
		/**
		 * Index of the item most recently passed to getItem.
		 */
		int hour;

		public HourAdapter(Context context, int min, int max) {
			super(context, min, max, "%02d");
		}

		@Override
		protected void configureTextView(int i, TextView textView) {
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setLines(1);
			// Compares indexes, since both hour and currentHour are wheel positions.
			if (hour == currentHour) {
				textView.setTextColor(currentTextColor);
				textView.setTextSize(currentTextSize);
			} else {
				textView.setTextColor(textColor);
				textView.setTextSize(textSize);
			}
			textView.setPadding(10, 15, 10, 15);
			textView.setTypeface(Typeface.SANS_SERIF);
		}
		
		@Override
		public View getItem(int i, View view, ViewGroup viewGroup) {
			// 记录正在绑定的位置，供上面的样式判断使用
			hour = i;
			return super.getItem(i, view, viewGroup);
		}

		@Override
		public CharSequence getItemText(int i) {
			String value = (String)super.getItemText(i);
			// Empty text gives null rather than a bare suffix.
			return !TextUtils.isEmpty(value) ? value + "时" : null;
		}
		
		public String getItemValue(int i) {
			// Leaves out the suffix so that getHour and selectHour get a parsable number.
			return (String)super.getItemText(i);
		}
	}

	/**
	 * Shows the entries of the minutes list with a 分 suffix.
	 */
	private class MinuteAdapter extends ListWheelAdapter2<String> {

		public MinuteAdapter(Context context, List<String> list) {
			super(context, list);
		}

		@Override
		protected void configureTextView(int i, TextView textView) {
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setLines(1);
			// currentIndex is compared with the stored minute index, so the highlight is right
			// only while index and value agree.
			if (currentIndex == currentMinute) {
				textView.setTextColor(currentTextColor);
				textView.setTextSize(currentTextSize);
			} else {
				textView.setTextColor(textColor);
				textView.setTextSize(textSize);
			}
			textView.setPadding(10, 15, 10, 15);
			textView.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		protected CharSequence getItemText(int i) {
			return items != null ? items.get(i) + "分" : null;
		}
		
		public String getItemValue(int i) {
			// Raw entry such as "15", used by getMinute and selectMinute.
			return items != null ? items.get(i) : null;
		}

	}

}
