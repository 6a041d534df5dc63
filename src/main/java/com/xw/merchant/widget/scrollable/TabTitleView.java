/*
 * Single-line, centred text view used as a tab title. Its padding is given in dp and converted
 * with WidgetUtil.dp before it is applied.
 */
package com.xw.merchant.widget.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.xw.merchant.widget.WidgetUtil;

/**
 * 标签栏的标题（居中单行文字）
 */
public class TabTitleView extends TextView {

    public TabTitleView(Context context) {
        this(context, null);
    }

    public TabTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    /**
     * 设置文字四周的间距，单位dp
     */
    public void setTextPadding(int left, int top, int right, int bottom) {
        // The tab strip calls this with (12, 0, 12, 0), which gives 12 dp on the left and right
        // only.
        setPadding(WidgetUtil.dp(getContext(), left), WidgetUtil.dp(getContext(), top), WidgetUtil.dp(getContext(), right),
                WidgetUtil.dp(getContext(), bottom));
    }
}
