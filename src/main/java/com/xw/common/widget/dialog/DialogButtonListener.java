package com.xw.common.widget.dialog;

import android.content.DialogInterface;

/**
 * 对话框按钮点击监听，which 为 DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE / BUTTON_NEUTRAL。
 * 调用方以不同的方法名实现同一个回调（onButtonClick、onClick、onDialogClick、onDialogButtonClick），
 * 对话框只调用 onButtonClick，默认实现依次转给其余的名字，实现其中任意一个即可。
 */
public interface DialogButtonListener {

    default void onButtonClick(DialogInterface dialog, int which) {
        onClick(dialog, which);
    }

    default void onClick(DialogInterface dialog, int which) {
        onDialogClick(dialog, which);
    }

    default void onDialogClick(DialogInterface dialog, int which) {
        onDialogButtonClick(dialog, which);
    }

    /** 链的末端：未实现任何一个名字时不做处理 */
    default void onDialogButtonClick(DialogInterface dialog, int which) {
    }
}
