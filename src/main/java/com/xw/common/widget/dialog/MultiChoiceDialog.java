/*
 * Multi-choice SelectDialog: the confirm button is shown, so clicking an item only toggles its
 * check mark. On confirm, SelectDialog passes the list of checked items to the internal
 * ItemSelectListener, which forwards it to the OnSelectListener. setSelectedItems presets the
 * checks by matching against a given list and redraws the list.
 */
package com.xw.common.widget.dialog;

import android.content.Context;

import com.xw.common.widget.DialogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选对话框：点选项切换勾选，点确定后把勾选的项交给 {@link OnSelectListener}
 */
public class MultiChoiceDialog extends SelectDialog {

    public interface OnSelectListener {
        void onSelected(List<DialogItem> selectedItems);
    }

    private OnSelectListener selectListener;

    public MultiChoiceDialog(Context context) {
        super(context, true);
        setSingleChoice(false);
        setButtonsVisible(true, true);
        // Installed once here. Calling setItemSelectListener later would replace this bridge and
        // cut off the OnSelectListener.
        setItemSelectListener(new ItemSelectListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemSelected(android.content.DialogInterface dialog, Object selected) {
                if (selectListener != null) {
                    // The cast holds because setSingleChoice(false) makes
                    // SelectDialog.onConfirmClicked pass a List, possibly empty, rather than a
                    // single item.
                    selectListener.onSelected((List<DialogItem>) selected);
                }
            }

            @Override
            public void onCancel(android.content.DialogInterface dialog) {
            }
        });
    }

    /** 对话框内容视图的 id */
    public void setDialogId(int id) {
        topBar.getRootView().setId(id);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    /** 勾选与 selected 中各项（按 tag 或名称）相同的项 */
    public void setSelectedItems(List<DialogItem> selected) {
        // A null argument is treated as an empty list, which unchecks every item.
        List<DialogItem> targets = selected != null ? selected : new ArrayList<DialogItem>();
        for (DialogItem item : items) {
            // Each item is reset first, so items absent from selected end up unchecked rather than
            // keeping an earlier state.
            item.selected = false;
            // Any match checks the item, so duplicates in selected are harmless.
            for (DialogItem s : targets) {
                if (matches(item, s)) {
                    item.selected = true;
                }
            }
        }
        // Redraws the list so the new check states appear.
        adapter.notifyDataSetChanged();
    }
}
