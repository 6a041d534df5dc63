/*
 * Dialog for a product's single price: an optional name, a required original price and an optional
 * special price, both integers. Confirm checks the original price and hands the name and both
 * prices to onSpecSelected. The second button calls onSpecsSubmitted so the owner can switch to
 * editing several specifications. Neither button dismisses the dialog; only cancel does.
 */
package com.xw.merchant.view.shop.commodity;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.xw.merchant.widget.dialog.BaseDialog;

/**
 * 商品价格：填写单一规格的名称、原价、特价，或转去编辑多个规格
 */
public class SpecDialog extends BaseDialog {

    public interface SpecDialogListener {
        void onSpecSelected(String name, int orgPrice, int specialPrice);

        void onSpecsSubmitted();
    }

    private final EditText nameEdit;
    private final EditText orgPriceEdit;
    private final EditText specialPriceEdit;
    private SpecDialogListener listener;

    public SpecDialog(Context context) {
        super(context);
        addText("商品价格", 17, 0xff333333);
        nameEdit = addEdit("规格名称（选填）", InputType.TYPE_CLASS_TEXT);
        orgPriceEdit = addEdit("原价", InputType.TYPE_CLASS_NUMBER);
        specialPriceEdit = addEdit("特价（选填）", InputType.TYPE_CLASS_NUMBER);
        addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int orgPrice = parseInt(orgPriceEdit);
                // Any value parseInt yields at or below zero is refused with an error on the
                // field, and the listener is not called.
                if (orgPrice <= 0) {
                    orgPriceEdit.setError("请输入原价");
                    return;
                }
                if (listener != null) {
                    // The special price is passed on unchecked, so whatever parseInt returns for
                    // it, zero included, reaches the listener.
                    listener.onSpecSelected(nameEdit.getText().toString().trim(), orgPrice, parseInt(specialPriceEdit));
                }
            }
        });
        addButton("添加多个规格", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSpecsSubmitted();
                }
            }
        });
        addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setListener(SpecDialogListener listener) {
        this.listener = listener;
    }
}
