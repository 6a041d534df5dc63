package com.xw.merchant.widget.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.xw.merchant.widget.WidgetUtil;

/**
 * 标签栏的文字标签
 */
public class TabTextView extends TextView {

    public TabTextView(Context context) {
        this(context, null);
    }

    public TabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    /**
     * 设置四周的间距，单位dp
     */
    public void setPaddings(int left, int top, int right, int bottom) {
        setPadding(WidgetUtil.dp(getContext(), left), WidgetUtil.dp(getContext(), top), WidgetUtil.dp(getContext(), right),
                WidgetUtil.dp(getContext(), bottom));
    }
}
