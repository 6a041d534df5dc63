package com.xw.common.widget.dialog;

/**
 * 对话框按钮点击监听，同 {@link DialogButtonListener}
 */
public interface OnDialogButtonClickListener extends DialogButtonListener {
}
