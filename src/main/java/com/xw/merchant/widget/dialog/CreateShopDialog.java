/*
 * A dialog shown when the user has no shop yet, offering to create one or to cancel through an
 * optional listener.
 */
package com.xw.merchant.widget.dialog;

import android.content.Context;
import android.view.View;

/**
 * 还没有店铺时提示去创建
 */
public class CreateShopDialog extends BaseDialog {

    public interface OnDialogClickListener {
        void onConfirm();

        void onCancel();
    }

    private OnDialogClickListener listener;

    public CreateShopDialog(Context context) {
        super(context);
        addText("您还没有店铺，请先创建店铺", 16, 0xff333333);
        addButton("去创建", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog, so closing it after onConfirm is up to the
                // listener. Cancel dismisses first and then notifies.
                if (listener != null) {
                    listener.onConfirm();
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
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }
}
