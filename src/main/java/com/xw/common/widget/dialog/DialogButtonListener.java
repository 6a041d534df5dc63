/*
 * Callback for a dialog button click, given the dialog and the DialogInterface button constant.
 */
package com.xw.common.widget.dialog;

import android.content.DialogInterface;

/**
 * 对话框按钮点击监听，which 为 DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE / BUTTON_NEUTRAL。
 */
public interface DialogButtonListener {

    void onButtonClick(DialogInterface dialog, int which);
}
