/*
 * Action-sheet dialog built from ListItem entries. On item choice, the base handling runs first
 * and then the OnItemSelectedListener is notified.
 */
package com.xw.common.widget.dialog;

import android.content.Context;

import com.xw.common.widget.DialogItem;
import com.xw.common.widget.ListItem;

import java.util.List;

/**
 * {@link ListItem} 列表对话框，点击选项后通知 {@link OnItemSelectedListener}
 */
public class ListDialog extends ActionSheetDialog {

    private OnItemSelectedListener itemSelectedListener;

    public ListDialog(Context context, List<ListItem> items) {
        super(context);
        setItems(items);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    @Override
    protected void onItemChosen(int position, DialogItem item) {
        super.onItemChosen(position, item);
        if (itemSelectedListener != null) {
            // The position is passed as both the position and id arguments. The cast relies on the
            // items being the ListItem list given to the constructor.
            itemSelectedListener.onItemSelected(this, position, position, (ListItem) item);
        }
    }
}
