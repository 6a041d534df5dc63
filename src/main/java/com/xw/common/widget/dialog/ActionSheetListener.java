package com.xw.common.widget.dialog;

import android.content.DialogInterface;

import com.xw.common.widget.DialogItem;

/**
 * 选项列表对话框的选择监听。
 * 调用方以不同的方法名实现同一个回调（onItemSelected、onItemClick、onActionClick、onDialogItemClick），
 * 对话框只调用 onItemSelected，默认实现依次转给其余的名字，实现其中任意一个即可。
 * 参数：所在对话框、选项位置、选项 id（即位置）、被选中的选项。
 */
public interface ActionSheetListener {

    default void onItemSelected(DialogInterface dialog, int position, long id, DialogItem item) {
        onItemClick(dialog, position, id, item);
    }

    default void onItemClick(DialogInterface dialog, int position, long id, DialogItem item) {
        onActionClick(dialog, position, id, item);
    }

    default void onActionClick(DialogInterface dialog, int position, long id, DialogItem item) {
        onDialogItemClick(dialog, position, id, item);
    }

    /** 链的末端：未实现任何一个名字时不做处理 */
    default void onDialogItemClick(DialogInterface dialog, int position, long id, DialogItem item) {
    }
}
