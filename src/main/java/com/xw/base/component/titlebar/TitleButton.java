package com.xw.base.component.titlebar;

import com.xw.base.ui.titlebar.TitleBarButton;

/**
 * 标题栏按钮，同 {@link TitleBarButton}
 */
public class TitleButton extends TitleBarButton {

    public TitleButton(int id) {
        super(id);
    }
}
