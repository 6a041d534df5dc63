/*
 * Callback pair for a dialog: one for a chosen item, one for closing.
 */
package com.xw.common.widget.dialog;

import android.content.DialogInterface;

/**
 * {@link ResultDialog} 的监听：点选了一个选项、关闭了对话框
 */
public interface DialogItemListener {

    void onItemClick(DialogInterface dialog, Object item);

    void onClose(DialogInterface dialog);
}
