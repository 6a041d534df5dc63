/*
 * Result dialog with an optional close mark at the top and a row of item buttons in the content.
 * Clicking an item only notifies onItemClick; the caller decides whether to dismiss. The close
 * mark, the positive button and a cancel all notify onClose. rebuildItems recreates every button
 * whenever the items, the default type or the highlighted item change. When no items are set, a
 * single default item tagged with itemType is shown.
 */
package com.xw.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.common.widget.DialogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 结果提示框：标题、内容、一排可点的选项（如收藏到的分类）、关闭按钮。
 * 点选项通知 {@link DialogItemListener#onItemClick}（对话框保持打开，由调用方关闭），
 * 点关闭（或取消）通知 onClose 并关闭。选项未设置时为一个"收藏"项，其 tag 为 setItemType 给的类型。
 */
public class ResultDialog extends AlertDialog2 {

    private final LinearLayout itemsLayout;
    private final TextView closeView;
    /**
     * Owned copy of the caller's list. setItems clears and refills it, so later changes to the
     * caller's list do not show here.
     */
    private final List<DialogItem> items = new ArrayList<DialogItem>();
    private DialogItemListener itemListener;
    /**
     * Tag for the default item used when items is empty. It stays 0 until setItemType is called.
     */
    private int itemType;
    /**
     * Item to highlight. It persists across showings until show(DialogItem) sets a new value.
     */
    private DialogItem selectedItem;

    public ResultDialog(Context context) {
        super(context);
        closeView = new TextView(getContext());
        closeView.setText("×");
        closeView.setTextSize(20);
        closeView.setGravity(Gravity.END);
        closeView.setPadding(dp(12), dp(4), dp(12), 0);
        // Hidden by default; setCloseVisible shows it.
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Index 0 places the close mark above the rest of the root layout.
        rootView.addView(closeView, 0);
        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setGravity(Gravity.CENTER);
        contentContainer.addView(itemsLayout);
        // Covers back-press and outside-touch cancels. It does not fire for close(), because
        // dismiss does not invoke a cancel listener, so onClose is sent only once per close.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (itemListener != null) {
                    itemListener.onClose(ResultDialog.this);
                }
            }
        });
    }

    private void close() {
        // Dismisses before notifying, so the listener sees an already closed dialog.
        dismiss();
        if (itemListener != null) {
            itemListener.onClose(this);
        }
    }

    @Override
    protected void onButtonClicked(int which) {
        // The positive button acts as the close button; every other button falls back to the base
        // handling.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            close();
        } else {
            super.onButtonClicked(which);
        }
    }

    public void setOnItemListener(DialogItemListener listener) {
        this.itemListener = listener;
    }

    /** 选项；为空时使用一个"收藏"项 */
    public void setItems(List<DialogItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        rebuildItems();
    }

    /** 默认"收藏"项的 tag（如短信模板的类型） */
    public void setItemType(int type) {
        this.itemType = type;
        rebuildItems();
    }

    public void setItemsVisible(boolean visible) {
        itemsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCloseVisible(boolean visible) {
        closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** 左（关闭）、右两个按钮是否显示 */
    public void setButtonsVisible(boolean leftVisible, boolean rightVisible) {
        // "Left" maps to the positive (close) button and "right" to the negative button.
        positiveButton.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        negativeButton.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
    }

    /** 标出上次选的项后显示 */
    public void show(DialogItem selected) {
        // Stored before rebuilding so the new buttons are created with the highlight already
        // applied.
        selectedItem = selected;
        rebuildItems();
        show();
    }

    private void rebuildItems() {
        // Removes every old button, so repeated rebuilds never accumulate duplicates.
        itemsLayout.removeAllViews();
        List<DialogItem> shown = items;
        // When no items are set, a temporary one-item list is used and the stored list stays
        // empty; for example, after setItemType(3) the single default button carries tag 3.
        if (shown.isEmpty()) {
            shown = new ArrayList<DialogItem>();
            shown.add(new DialogItem("收藏", itemType));
        }
        for (final DialogItem item : shown) {
            Button button = new Button(getContext());
            button.setText(item.name);
            // Highlighted only when a previous selection exists and matches this item by
            // ActionSheetDialog.matches.
            button.setSelected(selectedItem != null && ActionSheetDialog.matches(item, selectedItem));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemClick(ResultDialog.this, item);
                    }
                }
            });
            itemsLayout.addView(button);
        }
    }
}
