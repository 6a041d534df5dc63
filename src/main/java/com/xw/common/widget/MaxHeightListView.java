/*
 * A ListView whose height can be capped. When listViewMaxHeight is positive, onMeasure replaces
 * the parent's height spec with AT_MOST of that value. A value of zero, the default, leaves normal
 * measuring in place.
 */
package com.xw.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MaxHeightListView extends ListView {
	
	private int listViewMaxHeight;

	public MaxHeightListView(Context context) {
		super(context);
	}

	public MaxHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaxHeightListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public int getListViewMaxHeight() {
		return listViewMaxHeight;
	}

	public void setListViewMaxHeight(int listViewMaxHeight) {
		this.listViewMaxHeight = listViewMaxHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureSpec = heightMeasureSpec;
	    // The parent's constraint is replaced, not combined. With a cap of 600 px, content 900 px
	    // tall measures 600 px and scrolls, while content 300 px tall measures 300 px.
	    if (listViewMaxHeight > 0) {
	    	measureSpec = MeasureSpec.makeMeasureSpec(listViewMaxHeight, MeasureSpec.AT_MOST);
	    }
	    super.onMeasure(widthMeasureSpec, measureSpec);
	}
}
