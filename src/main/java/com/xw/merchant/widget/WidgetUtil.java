/*
 * Static helpers for converting dp to pixels and for writing or reading text on a plain TextView
 * or on the two left-label widgets, which are accessed through their content methods.
 */
package com.xw.merchant.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;

/**
 * 控件共用的小工具：dp换算、向显示控件写入文字
 */
public final class WidgetUtil {

    private WidgetUtil() {
    }

    public static int dp(Context context, float dp) {
        // The float result is truncated by the int cast. For example, 12 dp at density 2.0 gives
        // 24 px, while 13 dp at density 1.5 gives 19.5 and becomes 19.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 把文字显示到普通文本控件或左标签控件上
     */
    public static void showText(View view, CharSequence text) {
        // Null text is written as an empty string. A view that matches none of the three types is
        // left untouched.
        String s = text == null ? "" : text.toString();
        if (view instanceof LeftLabelTextView) {
            ((LeftLabelTextView) view).setContentText(s);
        } else if (view instanceof LeftLabelEditText) {
            ((LeftLabelEditText) view).setContentText(s);
        } else if (view instanceof TextView) {
            ((TextView) view).setText(s);
        }
    }

    /**
     * 读取显示控件上的文字
     */
    public static String readText(View view) {
        if (view instanceof LeftLabelTextView) {
            return ((LeftLabelTextView) view).getContent();
        } else if (view instanceof LeftLabelEditText) {
            return ((LeftLabelEditText) view).getContent();
        } else if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Null views and unmatched view types read as an empty string. The left-label getters'
        // results are returned as they come.
        return "";
    }
}
