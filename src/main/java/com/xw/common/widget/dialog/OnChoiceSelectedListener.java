/*
 * Callback for a ChoiceDialog selection, carrying the dialog, position, id and chosen ChoiceItem.
 */
package com.xw.common.widget.dialog;

import android.content.DialogInterface;

import com.xw.common.widget.ChoiceItem;

/**
 * {@link ChoiceDialog} 的选择监听
 */
public interface OnChoiceSelectedListener {

    void onChoiceSelected(DialogInterface dialog, int position, long id, ChoiceItem item);
}
