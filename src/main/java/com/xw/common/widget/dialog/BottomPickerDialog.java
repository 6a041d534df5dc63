/*
 * Base for dialogs pinned full-width to the bottom of the window: a top bar with cancel and
 * confirm at its two ends, and one picker view supplied by a subclass below it. Confirm dismisses
 * and then calls onConfirm. The cancel button, the back key and an outside touch all go through
 * cancel, which calls onCanceled. Subclasses build their picker in their constructor and hand it
 * over with setPickerView.
 */
package com.xw.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xw.common.R;

/**
 * 底部弹出的选择框：顶部"取消 / 确定"，下面是选择控件。子类在 onConfirm / onCanceled 中通知监听者。
 */
public abstract class BottomPickerDialog extends Dialog implements View.OnClickListener {

    protected final LinearLayout root;
    private final Button confirmButton;
    private View pickerView;

    public BottomPickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context ctx = getContext();
        root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        LinearLayout bar = new LinearLayout(ctx);
        Button cancel = new Button(ctx);
        cancel.setText(R.string.xw_cancel);
        cancel.setOnClickListener(this);
        confirmButton = new Button(ctx);
        confirmButton.setText(R.string.xw_dialog_do_confirm);
        confirmButton.setOnClickListener(this);
        bar.addView(cancel);
        // A zero-width spacer with weight 1 takes the leftover width, pushing cancel to the left
        // edge and confirm to the right.
        bar.addView(new View(ctx), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirmButton);
        root.addView(bar);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** 放入选择控件 */
    protected void setPickerView(View view) {
        // Only one picker view is kept; a second call replaces the first instead of stacking it
        // under the bar.
        if (pickerView != null) {
            root.removeView(pickerView);
        }
        pickerView = view;
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // Uses dismiss rather than cancel, so confirming never triggers onCanceled.
            dismiss();
            onConfirm();
        } else {
            cancel();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        onCanceled();
    }

    protected abstract void onConfirm();

    protected abstract void onCanceled();
}
