/*
 * A dialog shown when there are no customers yet, offering an add-customer action or cancel.
 */
package com.xw.merchant.widget.dialog;

import android.content.Context;
import android.view.View;

/**
 * 没有客户时提示先添加客户
 */
public class NoCustomerDialog extends BaseDialog {

    public interface OnAddCustomerListener {
        void onAddCustomer();
    }

    private OnAddCustomerListener listener;

    public NoCustomerDialog(Context context) {
        super(context);
        addText("您还没有客户，请先添加客户", 16, 0xff333333);
        addButton("添加客户", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener can start
                // another screen without the dialog still showing.
                dismiss();
                if (listener != null) {
                    listener.onAddCustomer();
                }
            }
        });
        addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses. The listener has no cancel callback.
                dismiss();
            }
        });
    }

    public void setOnAddCustomerListener(OnAddCustomerListener listener) {
        this.listener = listener;
    }
}
