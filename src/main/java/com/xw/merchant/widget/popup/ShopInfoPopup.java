/*
 * Publish-guide dialog with an optional message, three action buttons and a cancel button. Preset
 * methods choose which action buttons are visible. The two type buttons report a PluginType, and
 * the rent button reports onOtherAction instead. The cancel handler calls dismiss itself; the
 * other handlers shown here do not. The constructor applies the transfer-plus-rent preset, and any
 * later preset call replaces it.
 */
package com.xw.merchant.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.xw.common.constant.PluginType;
import com.xw.merchant.widget.dialog.BaseDialog;

/**
 * 发布引导弹窗：提示暂无物业/选址信息，可选择发布转让、发布找店或发布招租
 */
public class ShopInfoPopup extends BaseDialog {

    /** 取消、选择发布类型、发布招租（其他操作） */
    public interface ShopInfoPopupListener {
        void onCancel();

        void onTypeSelected(PluginType type);

        void onOtherAction();
    }

    private final TextView messageView;
    private final TextView transferButton;
    private final TextView findShopButton;
    private final TextView rentButton;
    private ShopInfoPopupListener listener;

    public ShopInfoPopup(Context context) {
        super(context);
        messageView = addText("", 16, 0xff333333);
        // The message row stays GONE until setMessage gives it text, so a popup without a message
        // leaves no blank row.
        messageView.setVisibility(View.GONE);
        transferButton = addButton("发布转让", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTypeSelected(PluginType.TransferShop);
                }
            }
        });
        findShopButton = addButton("发布找店", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTypeSelected(PluginType.FindShop);
                }
            }
        });
        // This button does not report a PluginType; it reaches the listener through onOtherAction.
        rentButton = addButton("发布招租", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOtherAction();
                }
            }
        });
        addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // Default layout: transfer and rent are shown, find-shop is hidden.
        showTransferShopOptions();
    }

    public void setListener(ShopInfoPopupListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    /** 发布转让、发布招租 */
    public void showTransferShopOptions() {
        showOptions(true, false, true);
    }

    /** 发布找店 */
    public void showFindShopOptions() {
        showOptions(false, true, false);
    }

    /** 发布转让、发布找店 */
    public void build() {
        showOptions(true, true, false);
    }

    /** 发布转让、发布找店、发布招租 */
    public void buildWithOtherAction() {
        showOptions(true, true, true);
    }

    /**
     * Each flag maps to VISIBLE or GONE. GONE removes the button from the layout, so
     * showFindShopOptions leaves only find-shop and cancel. Cancel is never hidden by these
     * presets.
     */
    private void showOptions(boolean transfer, boolean findShop, boolean rent) {
        transferButton.setVisibility(transfer ? View.VISIBLE : View.GONE);
        findShopButton.setVisibility(findShop ? View.VISIBLE : View.GONE);
        rentButton.setVisibility(rent ? View.VISIBLE : View.GONE);
    }
}
