/*
 * A dialog that asks for a position name and passes the trimmed, non-blank name to the listener
 * given at construction. Input is limited to 10 characters.
 */
package com.xw.merchant.widget.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * 输入职位名称
 */
public class PositionNameDialog extends BaseDialog {

    public interface OnNameConfirmListener {
        void onNameConfirmed(String name);
    }

    private final EditText nameEdit;

    public PositionNameDialog(Context context, final OnNameConfirmListener listener) {
        super(context);
        addText("添加职位", 17, 0xff333333);
        nameEdit = addEdit("请输入职位名称", InputType.TYPE_CLASS_TEXT);
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty. It shows an error on
                // the field and keeps the dialog open with no callback.
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    nameEdit.setError("请输入职位名称");
                    return;
                }
                // The field is cleared before dismissing, so reopening the same dialog starts
                // blank. The name passed on is the already-trimmed copy.
                nameEdit.setText("");
                dismiss();
                if (listener != null) {
                    listener.onNameConfirmed(name);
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
}
