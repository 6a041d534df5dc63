package com.xw.base.ui.titlebar;

/**
 * 分页向导等页面的标题栏数据，同 {@link TitleBar2}
 */
public class TitleBarOptions extends TitleBar2 {
}
