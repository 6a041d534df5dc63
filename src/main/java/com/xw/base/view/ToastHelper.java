package com.xw.base.view;

/**
 * 显示提示文字，见 {@link ViewConfig}
 */
public class ToastHelper {
    private static final ToastHelper INSTANCE = new ToastHelper();

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    private ToastHelper() {
    }

    public void show(CharSequence text) {
        ViewConfig.getInstance().showToast(text);
    }

    public void show(int textRes) {
        ViewConfig.getInstance().showToast(textRes);
    }
}
