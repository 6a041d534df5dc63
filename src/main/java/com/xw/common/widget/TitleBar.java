/*
 * Title bar of the page host activity, adding two accessors over BaseTitleBar.
 */
package com.xw.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.view.BaseTitleBar;

/**
 * 页面宿主 activity 的标题栏视图（R.id.xw_titlebar），显示当前页面的 TitleBar2 信息
 */
public class TitleBar extends BaseTitleBar {

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 右侧的按钮区域 */
    public View getRightMenuArea() {
        return getRightButton();
    }

    /** 底部分割线（最后一个子视图） */
    public View getBottomLine() {
        // Relies on the divider being the last child; adding views after it changes what this
        // returns.
        return getChildAt(getChildCount() - 1);
    }
}
