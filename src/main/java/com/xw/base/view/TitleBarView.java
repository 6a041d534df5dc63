package com.xw.base.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标题栏视图，同 {@link BaseTitleBar}
 */
public class TitleBarView extends BaseTitleBar {

    public TitleBarView(Context context) {
        super(context);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
