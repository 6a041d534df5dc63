/*
 * Dialog for editing one product specification, keyed by an id set through setSpecId. The owner
 * fills it with setSpecId, setName and the two price setters. On confirm, the owner gets the id,
 * the trimmed name and both integer prices back through SpecificationConfirmListener. Confirm does
 * not dismiss, but cancel does. Nothing here clears the fields between shows, so each spec must be
 * set again before reuse.
 */
package com.xw.merchant.view.shop.commodity;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.xw.merchant.widget.dialog.BaseDialog;

/**
 * 编辑一个规格：名称、原价、特价（价格为整数，名称、特价可不填）
 */
public class SpecificationEditDialog extends BaseDialog {

    public interface SpecificationConfirmListener {
        void onConfirm(int id, String name, int originalPrice, int sysPrice);
    }

    private final EditText nameEdit;
    private final EditText originalPriceEdit;
    private final EditText specialPriceEdit;
    /**
     * Returned unchanged with the confirm result; it stays 0 until setSpecId is called and keeps
     * its last value when the dialog is reused.
     */
    private int specId;
    private SpecificationConfirmListener confirmListener;

    public SpecificationEditDialog(Context context) {
        super(context);
        addText("编辑规格", 17, 0xff333333);
        nameEdit = addEdit("规格名称（选填）", InputType.TYPE_CLASS_TEXT);
        originalPriceEdit = addEdit("原价", InputType.TYPE_CLASS_NUMBER);
        specialPriceEdit = addEdit("特价（选填）", InputType.TYPE_CLASS_NUMBER);
        addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                int originalPrice = parseInt(originalPriceEdit);
                // Any original price parseInt yields at or below zero is refused on the field, and
                // nothing is reported to the listener.
                if (originalPrice <= 0) {
                    originalPriceEdit.setError("请输入原价");
                    return;
                }
                if (confirmListener != null) {
                    // The special price is not validated, so an empty or zero field still reaches
                    // the listener as whatever parseInt returns.
                    confirmListener.onConfirm(specId, name, originalPrice, parseInt(specialPriceEdit));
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

    public void setConfirmListener(SpecificationConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setSpecId(int id) {
        this.specId = id;
    }

    public void setName(String name) {
        nameEdit.setText(name);
    }

    public void setOriginalPrice(int price) {
        // A non-positive price shows as an empty field so the hint appears: 0 gives "", and 25
        // gives "25".
        originalPriceEdit.setText(price > 0 ? String.valueOf(price) : "");
    }

    public void setSpecialPrice(int price) {
        // The same rule as the original price: only positive values are shown.
        specialPriceEdit.setText(price > 0 ? String.valueOf(price) : "");
    }
}
