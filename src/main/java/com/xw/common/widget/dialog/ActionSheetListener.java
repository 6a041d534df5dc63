/*
 * Callback from the option sheet, giving the dialog, the position, the position again as id, and
 * the item.
 */
package com.xw.common.widget.dialog;

import android.content.DialogInterface;

import com.xw.common.widget.DialogItem;

/**
 * 选项列表对话框的选择监听。
 * 参数：所在对话框、选项位置、选项 id（即位置）、被选中的选项。
 */
public interface ActionSheetListener {

    void onItemSelected(DialogInterface dialog, int position, long id, DialogItem item);
}
