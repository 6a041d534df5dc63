/*
 * Sizes a pager to the height of its current page instead of a fixed height. Each measure pass
 * measures every child with unbounded height, records the heights by child index and caps the
 * pager at the height recorded for currentPosition. setCurrentItem reads those recorded heights,
 * so it updates the position and layout height only after a measure pass has filled them.
 */
package com.xw.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.xw.base.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class InnerSimpleViewPager extends SimpleViewPager {

	private int currentPosition;

	private Map<Integer, Integer> itemHeights = new HashMap<Integer, Integer>();

	public InnerSimpleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		itemHeights.clear();
		// Heights are cleared and rebuilt on every pass, so they always reflect the latest child
		// sizes.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// 不限制高度测量子视图
			child.measure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeights.put(i, child.getMeasuredHeight());
			Logger.debug("Kelmar",
					"childPosition === " + i + ", childeHeights === "
							+ child.getMeasuredHeight());
		}
		Logger.debug("Kelmar", "currentPostion ==== " + currentPosition);
		Integer height = itemHeights.get(currentPosition);
		// With no height recorded for the position, such as when there are no children, the cap
		// becomes 0 under AT_MOST.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height == null ? 0
				: height, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 滚动到指定的页面上，并将currentPostion设置为该页.
	 */
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		// The item must be below the number of recorded heights. For example, 3 measured children
		// allow items 0 to 2; any other item only reaches the base class scroll.
		if (itemHeights.size() > item) {
			this.currentPosition = item;
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						itemHeights.get(item));
			} else {
				layoutParams.height = itemHeights.get(item);
			}
			setLayoutParams(layoutParams);
		}
		super.setCurrentItem(item, smoothScroll);
	}

}
