/*
 * A ViewPager whose swiping can be switched off with setScanScroll(false), after which it neither
 * intercepts nor handles touches. Pages can still be changed through setCurrentItem, and the
 * scrollTo and setCurrentItem overrides only delegate to ViewPager.
 */
package com.xw.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不滑动的ViewPager
 */
@SuppressWarnings("unused")
public class NoScrollViewPager extends ViewPager {
	/**
	 * Swiping is on by default.
	 */
	private boolean scanScroll = true;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean scanScroll) {
		this.scanScroll = scanScroll;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scanScroll) {
			return super.onTouchEvent(ev);
		} else {
			// The event is left unconsumed, so the pager does not react to it.
			return false;
		}
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);

	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if (scanScroll) {
			return super.onInterceptTouchEvent(arg0);
		} else {
			return false;
		}
	}
}
