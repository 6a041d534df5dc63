/*
 * Dialog for entering a new product category name of at most 10 characters. Confirm trims the
 * input and passes a non-empty name to OnConfirmListener without dismissing, so the owning page
 * decides when to close it and can call showError to report a rejected name inside the dialog.
 * Cancel clears both the input and the error before dismissing.
 */
package com.xw.merchant.view.shop.commodity;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xw.merchant.widget.dialog.BaseDialog;

/**
 * 添加商品分类：确定后不关闭，添加成功后由页面关闭，分类重名时在框内提示
 */
public class AddCategoryDialog extends BaseDialog {

    public interface OnConfirmListener {
        void onConfirm(String categoryName);
    }

    private final EditText nameEdit;
    private final TextView errorView;
    private OnConfirmListener listener;

    public AddCategoryDialog(Context context) {
        super(context);
        addText("添加分类", 17, 0xff333333);
        nameEdit = addEdit("请输入分类名称", InputType.TYPE_CLASS_TEXT);
        // Caps typed input at 10 characters, so longer names can't be entered at all.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        errorView = addText("", 12, 0xfffe4049);
        // The error line takes no space until showError makes it visible.
        errorView.setVisibility(View.GONE);
        addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                // Whitespace-only input trims to empty and is reported in the dialog instead of
                // being passed on.
                if (TextUtils.isEmpty(name)) {
                    showError("请输入分类名称");
                    return;
                }
                // A previous error is hidden before confirming; the dialog stays open, and with no
                // listener set the click does nothing more.
                errorView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onConfirm(name);
                }
            }
        });
        addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing before dismissing means a reopened dialog starts empty, with no stale
                // error.
                clearInput();
                dismiss();
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void clearInput() {
        nameEdit.setText("");
        errorView.setVisibility(View.GONE);
    }

    public void showError(String error) {
        errorView.setText(error);
        errorView.setVisibility(View.VISIBLE);
    }
}
