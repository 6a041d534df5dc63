package com.xw.base.view.titlebar;

import com.xw.base.ui.titlebar.TitleBarButton;

/**
 * 右按钮的标识（创建、提交等），与 {@link TitleBarButton#RIGHT} 相同
 */
public final class TitleBarButtons {
    public static final int RIGHT = TitleBarButton.RIGHT;
    public static final int BUTTON_CREATE = TitleBarButton.RIGHT;
    public static final int BUTTON_SUBMIT = TitleBarButton.RIGHT;

    private TitleBarButtons() {
    }
}
