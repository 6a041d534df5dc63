/*
 * The base dialog for code-built layouts. Everything is stacked in one vertical white panel that
 * is 290 dp wide and wraps its height. Subclasses call addText, addButton and addEdit in their
 * constructors, and rows appear in exactly that call order. Buttons are centered text rows with
 * click listeners, not Button widgets. parseInt reads an input field as an int.
 */
package com.xw.merchant.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.merchant.widget.WidgetUtil;

/**
 * 代码构建界面的对话框基类：纵向排列的标题、文字与按钮
 */
public class BaseDialog extends Dialog {

    protected final LinearLayout body;

    public BaseDialog(Context context) {
        super(context);
        // This must run before setContentView. Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(Color.WHITE);
        int padding = WidgetUtil.dp(context, 16);
        body.setPadding(padding, padding, padding, padding);
        setContentView(body, new ViewGroup.LayoutParams(WidgetUtil.dp(context, 290),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 追加一行文字
     */
    protected TextView addText(CharSequence text, float sizeSp, int color) {
        // Text rows match the panel's width, so Gravity.CENTER centers the text across the whole
        // dialog.
        TextView view = createText(text, sizeSp, color);
        body.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * 创建一行居中的文字（不加入界面）
     */
    protected TextView createText(CharSequence text, float sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        int padding = WidgetUtil.dp(getContext(), 6);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    /**
     * 追加一个按钮
     */
    protected TextView addButton(CharSequence text, View.OnClickListener listener) {
        // A button is a text row with tighter size and padding, and a click listener. Because it
        // is added through addText, it stacks like any other row.
        TextView button = addText(text, 16, 0xfffe4049);
        int padding = WidgetUtil.dp(getContext(), 10);
        button.setPadding(0, padding, 0, padding);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * 追加一个单行输入框
     */
    protected EditText addEdit(String hint, int inputType) {
        EditText edit = new EditText(getContext());
        edit.setHint(hint);
        edit.setSingleLine();
        edit.setInputType(inputType);
        body.addView(edit);
        return edit;
    }

    /**
     * 输入框中的整数，空或非法为0
     */
    protected static int parseInt(EditText edit) {
        // Leading and trailing spaces are trimmed first, so " 42 " gives 42. Empty text gives 0.
        // Values such as "abc", or "3000000000" (beyond the int range), throw
        // NumberFormatException and also give 0.
        String text = edit.getText().toString().trim();
        try {
            return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
