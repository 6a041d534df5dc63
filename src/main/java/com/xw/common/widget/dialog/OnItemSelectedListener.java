/*
 * Callback for a ListDialog selection; ListDialog passes the item's position as both position and
 * id.
 */
package com.xw.common.widget.dialog;

import android.content.DialogInterface;

import com.xw.common.widget.ListItem;

/**
 * {@link ListDialog} 的选择监听
 */
public interface OnItemSelectedListener {

    void onItemSelected(DialogInterface dialog, int position, long id, ListItem item);
}
