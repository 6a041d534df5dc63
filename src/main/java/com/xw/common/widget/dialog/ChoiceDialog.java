/*
 * An ActionSheetDialog built over a list of ChoiceItem. After the base class handles a tap, the
 * tapped item is cast back to ChoiceItem and passed with its position to the optional listener.
 */
package com.xw.common.widget.dialog;

import android.content.Context;

import com.xw.common.widget.ChoiceItem;
import com.xw.common.widget.DialogItem;

import java.util.List;

/**
 * {@link ChoiceItem} 单选对话框，点击选项后通知 {@link OnChoiceSelectedListener}
 */
public class ChoiceDialog extends ActionSheetDialog {

    private OnChoiceSelectedListener choiceListener;

    public ChoiceDialog(Context context, List<ChoiceItem> items) {
        super(context, true);
        setItems(items);
    }

    public void setOnChoiceSelectedListener(OnChoiceSelectedListener listener) {
        this.choiceListener = listener;
    }

    @Override
    protected void onItemChosen(int position, DialogItem item) {
        // The base handling runs first, then the listener.
        super.onItemChosen(position, item);
        if (choiceListener != null) {
            choiceListener.onChoiceSelected(this, position, position, (ChoiceItem) item);
        }
    }
}
