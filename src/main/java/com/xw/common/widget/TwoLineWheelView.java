/*
 * Two linked picker wheels, where each left item carries a child list that fills the right wheel.
 * Moving the left wheel records its value, refills the right wheel from that item's children at
 * position 0 and notifies the listener. Moving the right wheel records its value and notifies the
 * listener. leftValue and rightValue are the shared state: the setters and the change listener
 * write them, and the adapters read them to draw the matching item in the current-item text style.
 */
package com.xw.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.util.DisplayUtil;
import com.xw.common.R;
import com.xw.common.adapter.ListWheelAdapter2;
import com.xw.common.bean.WheelViewBean;

import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class TwoLineWheelView<T> extends RelativeLayout {

	private WheelView leftWheel;
	private WheelView rightWheel;

	private RightWheelAdapter rightAdapter;
	private LeftWheelAdapter leftAdapter;

	private T leftValue;
	private T rightValue;

	/**
	 * Text size in sp, as TextView.setTextSize(float) takes it, and ARGB color for items other
	 * than the current one; the two current* fields style the current item.
	 */
	private int textSize = 16;
	private int textColor = 0xffaaaaaa;
	
	private int currentTextSize = 16;
	private int currentTextColor = 0xff333333;

	public static interface OnTwoLineWheelChangedListener<T> {

		/** 左滑轮滑动回调 **/
		void onLeftWheelChanged(WheelView leftWheel, WheelView rightWheel, T curLeftValue);

		/** 右滑轮滑动回调 **/
		void onRightWheelChanged(WheelView leftWheel, WheelView rightWheel, T curRightValue);
	}

	private OnTwoLineWheelChangedListener<T> wheelChangedListener;

	/**
	 * Shared by both wheels, which it tells apart by reference.
	 */
	private OnWheelChangedListener wheelScrollListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == leftWheel) {
				leftValue = leftAdapter.getItems().get(newValue).data;
				// The right wheel jumps to the new item's first child. If that child list is null
				// or empty, setRightWheelDatas returns early, so the right wheel keeps its old
				// items and rightValue.
				setRightWheelDatas(leftAdapter.getItems().get(newValue).childDatas);
				if (wheelChangedListener != null) {
					wheelChangedListener.onLeftWheelChanged(leftWheel, rightWheel, leftValue);
				}
			} else if (wheel == rightWheel) {
				rightValue = rightAdapter.getItems().get(newValue).data;
				if (wheelChangedListener != null) {
					wheelChangedListener.onRightWheelChanged(leftWheel, rightWheel, rightValue);
				}
			}
			// Redraws the moved wheel so the current-item style follows the new value.
			wheel.invalidateWheel(true);
		}
	};

	public TwoLineWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	public TwoLineWheelView(Context context) {
		this(context, null);
	}

	public TwoLineWheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * These four style setters only affect items configured after the call, for example on the
	 * next invalidateWheel.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
	
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	
	public void setCurrentTextSize(int currentTextSize) {
		this.currentTextSize = currentTextSize;
	}
	
	public void setCurrentTextColor(int currentTextColor) {
		this.currentTextColor = currentTextColor;
	}
	
	private void initViews(Context context) {
		View.inflate(getContext(), R.layout.xw_view_two_line_picker, this);

		leftWheel = (WheelView) findViewById(R.id.xw_mWVLeft);
		rightWheel = (WheelView) findViewById(R.id.xw_mWVRight);

		leftWheel.setWheelBackground(R.drawable.wheel_bg_light);
		leftWheel.setWheelForeground(R.drawable.wheel_val_light);
		leftWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);
		leftWheel.setVisibleItems(5);

		rightWheel.setWheelBackground(R.drawable.wheel_bg_light);
		rightWheel.setWheelForeground(R.drawable.wheel_val_light);
		rightWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);
		rightWheel.setVisibleItems(5);

		leftAdapter = new LeftWheelAdapter(context);
		leftWheel.setViewAdapter(leftAdapter);

		rightAdapter = new RightWheelAdapter(context);
		rightWheel.setViewAdapter(rightAdapter);

		leftWheel.addChangingListener(wheelScrollListener);
		rightWheel.addChangingListener(wheelScrollListener);
	}

	private class LeftWheelAdapter extends ListWheelAdapter2<WheelViewBean<T>> {

		public LeftWheelAdapter(final Context context) {
			super(context);
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Shows each bean's name, or null when no items are set.
			return items != null ? items.get(index).name : null;
		}

		@Override
		protected void configureItemView(int index, TextView view) {
			view.setGravity(Gravity.CENTER);
			view.setLines(1);
			view.setIncludeFontPadding(false);

			// Compared with ==, so only the bean whose data is the very object held in leftValue
			// gets the current style; an equal but distinct object does not.
			if (currentItem.data == leftValue) {
				view.setTextColor(TwoLineWheelView.this.currentTextColor);
				view.setTextSize(TwoLineWheelView.this.currentTextSize);
			} else {
				view.setTextColor(TwoLineWheelView.this.textColor);
				view.setTextSize(TwoLineWheelView.this.textSize);
			}

			// Padding of 5dp left and right and 4dp top and bottom, converted to pixels.
			view.setPadding(DisplayUtil.dpToPx(5.0F), DisplayUtil.dpToPx(4.0F), DisplayUtil.dpToPx(5.0F), DisplayUtil.dpToPx(4.0F));
			view.setTypeface(Typeface.SANS_SERIF);
		}
	}

	private class RightWheelAdapter extends ListWheelAdapter2<WheelViewBean<T>> {

		public RightWheelAdapter(final Context context) {
			super(context);
		}

		@Override
		protected CharSequence getItemText(int index) {
			return items != null ? items.get(index).name : null;
		}

		@Override
		protected void configureItemView(int index, TextView view) {
			view.setGravity(Gravity.CENTER);
			view.setLines(1);
			view.setIncludeFontPadding(false);

			// The same identity check as in the left adapter, here against rightValue.
			if (currentItem.data == rightValue) {
				view.setTextColor(TwoLineWheelView.this.currentTextColor);
				view.setTextSize(TwoLineWheelView.this.currentTextSize);
			} else {
				view.setTextColor(TwoLineWheelView.this.textColor);
				view.setTextSize(TwoLineWheelView.this.textSize);
			}

			view.setPadding(DisplayUtil.dpToPx(5.0F), DisplayUtil.dpToPx(4.0F), DisplayUtil.dpToPx(5.0F), DisplayUtil.dpToPx(4.0F));
			view.setTypeface(Typeface.SANS_SERIF);
		}
	}

	public void setLeftWheelDatas(List<WheelViewBean<T>> leftDatas) {
		setLeftWheelDatasAt(leftDatas, 0);
	}

	public void setLeftWheelDatasAt(List<WheelViewBean<T>> leftDatas, int pos) {
		setLeftWheelDatasAndChild(leftDatas, pos, 0);
	}

	/**
	 * Null or empty lists are ignored, and pos and childPos must be valid indexes. Example: (list,
	 * 2, 1) sets leftValue to list[2].data and shows item 2 on the left. If list[2] has children,
	 * it also shows their item 1 on the right.
	 */
	public void setLeftWheelDatasAndChild(List<WheelViewBean<T>> leftDatas, int pos, int childPos) {
		if (leftDatas == null || leftDatas.isEmpty()) {
			return;
		}
		// leftValue is set before the items, so the first redraw already styles item pos as
		// current.
		leftValue = leftDatas.get(pos).data;
		leftAdapter.setItems(leftDatas);
		leftWheel.setCurrentItem(pos, true);
		leftWheel.invalidateWheel(true);

		// If the item has no children, the right wheel keeps whatever it showed before.
		if (leftDatas.get(pos).childDatas != null && !leftDatas.get(pos).childDatas.isEmpty()) {
			setRightWheelDatasAt(leftDatas.get(pos).childDatas, childPos);
		}
	}

	public void setRightWheelDatas(List<WheelViewBean<T>> rightDatas) {
		setRightWheelDatasAt(rightDatas, 0);
	}

	public void setRightWheelDatasAt(List<WheelViewBean<T>> rightDatas, int pos) {
		// Null or empty lists are ignored and rightValue stays unchanged; pos must be a valid
		// index.
		if (rightDatas == null || rightDatas.isEmpty()) {
			return;
		}
		rightValue = rightDatas.get(pos).data;
		rightAdapter.setItems(rightDatas);
		rightWheel.setCurrentItem(pos, true);
		rightWheel.invalidateWheel(true);
	}

	public void setOnTwoLineWheelChangedListener(OnTwoLineWheelChangedListener<T> listener) {
		this.wheelChangedListener = listener;
	}

	/**
	 * Null until data is set or the left wheel moves.
	 */
	public T getLeftCurrentValue() {
		return leftValue;
	}

	public T getRightCurrentValue() {
		return rightValue;
	}

}
