/*
 * Lets a pager's swiping be switched off and holds a task that advances pages on a timer. When
 * paging is disabled, both touch hooks return false without calling the base class, so touches are
 * neither intercepted nor consumed, and canScrollHorizontally reports false. Once started through
 * scheduleNext, AutoScrollTask moves to the next page every three seconds and wraps from the last
 * page to the first. It posts itself again only while the adapter has more than one page and the
 * context is not a finishing Activity.
 */
package com.xw.base.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 简单的viewPager，可设置是否能滑动
 */
public class SimpleViewPager extends ViewPager {

	/**
	 * Delay between automatic page changes, in milliseconds.
	 */
	private final int intervalMillis = 3 * 1000;

	private boolean pagingEnabled = true;

	private Context context;
	private Handler handler = new Handler();
	private ViewPager pager;

	public SimpleViewPager(Context context) {
		super(context);
		this.context = context;
		this.pager = this;
	}

	public SimpleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.pager = this;
	}

	/**
	 * 设置是否能滑动
	 * 
	 * @param enable
	 */
	public void setPagingEnable(boolean enable) {
		this.pagingEnabled = enable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (this.pagingEnabled) {
			return super.onInterceptTouchEvent(event);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.pagingEnabled) {
			return super.onTouchEvent(event);
		}
		return false;
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		// Returns pagingEnabled for every direction, so a disabled pager reports that it cannot
		// scroll either way.
		return pagingEnabled ? pagingEnabled : false;
	}

	/** task for auto scroll effect. */
	private final AutoScrollTask autoScrollTask = new AutoScrollTask();

	class AutoScrollTask implements Runnable {
		@Override
		public void run() {
			if (context != null
					&& (!(context instanceof Activity) || !((Activity) context)
							.isFinishing())) {
				PagerAdapter adapter = pager.getAdapter();
				int itemCount;
				if (adapter != null
						&& (itemCount = adapter.getCount()) > 1) {
					int currentIndex = pager.getCurrentItem();
					// At the last index, for example index 4 of 5 pages, it jumps back to 0
					// without smooth scrolling; other indexes advance by one with the default
					// animation.
					if (currentIndex == itemCount - 1) {
						pager.setCurrentItem(0, false);
					} else {
						pager.setCurrentItem(currentIndex + 1);
					}
					scheduleNext();
				}
			}
		}

		/** schedule next change. */
		public void scheduleNext() {
			handler.postDelayed(autoScrollTask, intervalMillis);
		}
	}
}
