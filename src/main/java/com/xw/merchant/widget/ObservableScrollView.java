/*
 * A ScrollView that passes every scroll-position change to one optional listener, after the base
 * class has handled the change. setScrollViewListener replaces any earlier listener, and passing
 * null turns reporting off.
 */
package com.xw.merchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 *      描述：监听ScrollView滚动
 */
public class ObservableScrollView extends ScrollView  {

	public ObservableScrollView(Context context) {
		super(context);

	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The new and old horizontal and vertical scroll offsets are forwarded unchanged.
		if (listener != null)
			listener.onScrollChanged3(this, l, t, oldl, oldt);
	}

	private ScrollViewListener listener = null;

	public void setScrollViewListener(ScrollViewListener l) {
		this.listener = l;
	}
	public static interface ScrollViewListener {

		void onScrollChanged3(ObservableScrollView scrollView, int x, int y,
							  int oldx, int oldy);
	}
}
