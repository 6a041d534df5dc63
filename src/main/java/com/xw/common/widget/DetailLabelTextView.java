/*
 * Sets up the base label view as a read-only detail row. setupViews hides the leading and trailing
 * views, pads the value view vertically and makes it non-editable. setTextIsSelectable lets the
 * user select the value's text.
 */
package com.xw.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.xw.common.R;

/**
 * 详细标签显示项类
 *
 *  左标签，右显示，直接使用就可。
 */
public class DetailLabelTextView extends BaseLabelTextView {
    public DetailLabelTextView(Context context) {
        super(context);
    }

    public DetailLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailLabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupViews() {
        leadingView.setVisibility(View.GONE);
        trailingView.setVisibility(View.GONE);

        // The same xw_gap_tiny offset pads top and bottom; left and right padding are set to 0.
        int valuePadding = getResources().getDimensionPixelOffset(R.dimen.xw_gap_tiny);
        valueView.setPadding(0, valuePadding, 0, valuePadding);
        valueView.setEditable(false);
    }

    /**
     * 设置 value数值是否可选
     * @param able  true为可选，false不可选
     */
    public void setTextIsSelectable(boolean able) {
        valueView.setTextIsSelectable(able);
    }
}
