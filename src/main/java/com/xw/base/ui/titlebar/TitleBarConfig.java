package com.xw.base.ui.titlebar;

/**
 * Activity 的标题栏设置：标题栏数据，另有右按钮可点与否、背景颜色
 */
public class TitleBarConfig extends TitleBar2 {
    /** 右按钮是否可点 */
    public boolean rightButtonEnabled = true;
    /** 背景颜色资源（非0时优先于 TitleBar2 的背景） */
    public int colorResId;

    @Override
    public int getBackgroundRes() {
        return colorResId != 0 ? colorResId : super.getBackgroundRes();
    }
}
