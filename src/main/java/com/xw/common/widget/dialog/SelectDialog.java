/*
 * Action sheet with a confirm button in the top right. While that button is visible, item clicks
 * only toggle selection flags, in single or multiple mode. Confirm collects the flagged items in
 * list order, dismisses, then hands the listener the first selected item or null in single mode,
 * or the full list in multi mode. When the confirm button is hidden, clicks follow the base
 * action-sheet path, and onItemChosen reports the chosen item directly. Cancelling the dialog
 * reports onCancel.
 */
package com.xw.common.widget.dialog;

import android.content.Context;
import android.view.View;

import com.xw.common.widget.DialogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 带确定按钮的选择对话框：点击选项只标记选中（单选或多选），点确定时把选择交给 {@link ItemSelectListener}
 */
public class SelectDialog extends ActionSheetDialog {

    private ItemSelectListener itemSelectListener;
    /**
     * Defaults to true; subclasses that want lists must call setSingleChoice(false), and this also
     * decides the result type in onConfirmClicked.
     */
    private boolean singleChoice = true;

    public SelectDialog(Context context) {
        this(context, false);
    }

    public SelectDialog(Context context, boolean checkable) {
        super(context, checkable);
        // Keeps the left top button hidden and shows the confirm button, so item clicks toggle by
        // default.
        setTopButtonsVisible(false, true);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                if (itemSelectListener != null) {
                    itemSelectListener.onCancel(dialog);
                }
            }
        });
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    /** @param confirmVisible 确定按钮是否显示 @param cancelVisible 底部取消按钮是否显示 */
    public void setButtonsVisible(boolean confirmVisible, boolean cancelVisible) {
        setTopButtonsVisible(false, confirmVisible);
        setCancelVisible(cancelVisible);
    }

    public void setConfirmText(CharSequence text) {
        topRightButton.setText(text);
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    /** 是否在选中项上显示勾选标记 */
    public void setShowCheckbox(boolean show) {
        setChoiceMode(show, true);
    }

    @Override
    protected void onItemClicked(int position) {
        // With no visible confirm button there is nothing to collect selections, so the click is
        // handled by the base class instead.
        if (topRightButton.getVisibility() != View.VISIBLE) {
            super.onItemClicked(position);
            return;
        }
        DialogItem clicked = items.get(position);
        // Computed before the reset below, so in single mode clicking the already selected item
        // deselects it. For example, with A selected, clicking A leaves nothing selected, and
        // clicking B selects only B.
        boolean newState = !clicked.selected;
        if (singleChoice) {
            for (DialogItem it : items) {
                it.selected = false;
            }
        }
        clicked.selected = newState;
        // Redraws the list so the toggled flags appear.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onItemChosen(int position, DialogItem item) {
        super.onItemChosen(position, item);
        if (itemSelectListener != null) {
            // Only reached through the base click path; the item is passed as the result, matching
            // the single-choice type.
            itemSelectListener.onItemSelected(this, item);
        }
    }

    @Override
    protected void onConfirmClicked() {
        List<DialogItem> selected = new ArrayList<DialogItem>();
        for (DialogItem it : items) {
            if (it.selected) {
                selected.add(it);
            }
        }
        // Dismisses before notifying, so the listener sees a closed dialog.
        dismiss();
        if (itemSelectListener != null) {
            // Single mode gives the first flagged item or null; multi mode gives the list,
            // possibly empty.
            Object result = singleChoice ? (selected.isEmpty() ? null : selected.get(0)) : selected;
            itemSelectListener.onItemSelected(this, result);
        }
    }
}
