/*
 * A GridView that measures itself to the full height of its content, so every row shows when it
 * sits inside a scrolling parent. It also lets its parent intercept touches again on each event.
 */
package com.xw.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {


	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is MAX_VALUE >> 2 because a measure spec keeps its mode in the top two bits.
		// AT_MOST with this large size lets GridView measure all of its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {  
		// Clears any earlier disallow request on every event, so the parent can again intercept
		// gestures, such as to scroll.
		getParent().requestDisallowInterceptTouchEvent(false);  
		return super.dispatchTouchEvent(ev);  
	} 
}
