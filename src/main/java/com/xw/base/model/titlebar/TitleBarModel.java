/*
 * Holds a title bar's title item and sets its text either as a string or as a resource id,
 * clearing the other so only one source remains. The setters go through getTitleItem and do
 * nothing when it returns null.
 */
package com.xw.base.model.titlebar;

import com.xw.base.ui.titlebar.TitleBarButton;

/**
 * 标题栏数据的根：标题项（文字、图标、箭头）。完整的数据见 TitleBar2。
 */
public class TitleBarModel {
    /** 标题项 */
    public TitleBarButton titleItem = new TitleBarButton(0);

    /** 当前的标题项 */
    public TitleBarButton getTitleItem() {
        return titleItem;
    }

    public void setTitle(String title) {
        TitleBarButton item = getTitleItem();
        if (item != null) {
            item.text = title;
            item.textRes = 0;
        }
    }

    public void setTitle(int titleRes) {
        TitleBarButton item = getTitleItem();
        if (item != null) {
            item.text = null;
            item.textRes = titleRes;
        }
    }
}
