/*
 * A HorizontalScrollView that forwards every scroll change to a listener and also reports when
 * scrolling has stopped after the finger lifts. On release it polls scrollX every 25 ms through a
 * Handler, and when the position stops changing it calls onScrollStopped with that position. A new
 * move cancels the polling.
 */
package com.xw.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView 
{
	/** 处理滑动状态 */
	private Handler handler = new Handler();
	/** 滑动监听 */
	private OnScrollChangeListener scrollListener;
	/** 上一个位置 */
	private int lastScrollX = -9999999;

	/**
	 * Constructor
	 */
	public MyHorizontalScrollView(Context context)
	{
		super(context);
	}

	/**
	 * Constructor
	 */
	public MyHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Constructor
	 */
	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public void setOnScrollChangeListener(OnScrollChangeListener listener)
	{
		this.scrollListener = listener;
	}
	
	/**
	 * on scroll state change
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		if (scrollListener != null)
		{
			// The listener is notified before the base class handles the change.
			scrollListener.onScrollChanged2(l, t, oldl, oldt);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	/**
	 * Process on touch event
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_UP:
				// Release starts polling, and a move cancels it, so the stop check runs only while
				// no finger is dragging.
				handler.post(scrollChecker);
				break;
			case MotionEvent.ACTION_MOVE:
				handler.removeCallbacks(scrollChecker);
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}
	
	/**
	 * 滚动事件监听
	 */
	public interface OnScrollChangeListener
	{
		/** 滚动完毕 */
		void onScrollStopped(int curPx);
		
		/** 滚动回调 */
		void onScrollChanged2(int l, int t, int oldl, int oldt);
	}
	
	/**
	 * Scroll Check Runable
	 */
	private Runnable scrollChecker = new Runnable()
	{
		// Matching samples raise stillCount, and the stop fires on the match found when it is
		// already 3. After the first sample, four unchanged polls are needed, which is about 100
		// ms at rest. The count is then reset for the next release.
		private int stillCount = 0;
		
		@Override
		public void run()
		{
			if (getScrollX() == lastScrollX)
			{
				if (stillCount >= 3)
				{
					if (scrollListener != null)
					{
						scrollListener.onScrollStopped(lastScrollX);
					}
					handler.removeCallbacks(this);
					stillCount = 0;
					return;
				}
				stillCount ++ ;
			}
			lastScrollX = getScrollX();
			// Removing before reposting keeps at most one check pending.
			handler.removeCallbacks(this);
			handler.postDelayed(this, 25);
		}
	};
}
