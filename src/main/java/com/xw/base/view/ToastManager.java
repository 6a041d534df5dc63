package com.xw.base.view;

/**
 * 显示提示文字，见 {@link ViewConfig}
 */
public class ToastManager {
    private static final ToastManager INSTANCE = new ToastManager();

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    private ToastManager() {
    }

    public void show(CharSequence text) {
        ViewConfig.getInstance().showToast(text);
    }

    public void show(int textRes) {
        ViewConfig.getInstance().showToast(textRes);
    }
}
