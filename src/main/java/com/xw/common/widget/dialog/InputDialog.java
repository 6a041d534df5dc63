/*
 * Dialog with a title, an EditText added to the content container, and two buttons. When the
 * confirming button (BUTTON_NEGATIVE) is clicked while the input is visible, the trimmed text must
 * reach minLength. If it is too short, an error is shown and the base button handling is skipped.
 * Otherwise the listener receives the text and the base handling runs. show() clears the previous
 * text and error, so a reused dialog always starts empty.
 */
package com.xw.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 输入对话框：标题、输入框、"取消 / 确定"。确定（BUTTON_NEGATIVE）时校验长度，
 * 通过后把输入交给 {@link InputListener}。
 */
public class InputDialog extends AlertDialog2 {

    /**
     * 输入结果监听。对话框调用 onInput(DialogInterface, String)，默认转给 onInput(String)；
     * 实现方实现两者之一即可（两种参数形式都有调用方在用）。
     */
    public interface InputListener {
        /**
         * The dialog always calls this two-argument form. By default it forwards to the
         * one-argument form, so an implementer overriding either one gets the text; overriding
         * neither does nothing.
         */
        default void onInput(DialogInterface dialog, String text) {
            onInput(text);
        }

        /** 未实现时不做处理 */
        default void onInput(String text) {
        }
    }

    protected final EditText editText;
    private InputListener inputListener;
    /**
     * Defaults to 0, so any input, including empty, passes until setMinLength raises it.
     */
    private int minLength;

    public InputDialog(Context context) {
        super(context);
        editText = new EditText(getContext());
        contentContainer.addView(editText);
    }

    public InputDialog(Context context, String title, String hint, InputListener listener) {
        this(context);
        setTitle(title);
        editText.setHint(hint);
        inputListener = listener;
    }

    public void setInputListener(InputListener listener) {
        this.inputListener = listener;
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setMaxLength(int maxLength) {
        // Replaces any existing filters with a single length filter, which caps typing and pasting
        // at maxLength characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /** 确定时输入（去掉首尾空白）至少要有的字数 */
    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setMinLines(int lines) {
        editText.setMinLines(lines);
    }

    public String getText() {
        // Trimmed, so both the length check and the listener see the text without leading or
        // trailing whitespace.
        return editText.getText().toString().trim();
    }

    /** 输入框是否显示 */
    protected void setInputVisible(boolean visible) {
        editText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onButtonClicked(int which) {
        // Validation only applies to the confirm button and only when the input is visible.
        // Subclasses that hide the input go straight to the base handling.
        if (which == DialogInterface.BUTTON_NEGATIVE && editText.getVisibility() == View.VISIBLE) {
            String text = getText();
            // Example: with minLength 2, the input " a " trims to "a" of length 1, so the error is
            // shown. The hint is used as the message if one is set, otherwise a fixed prompt.
            if (text.length() < minLength) {
                showError(TextUtils.isEmpty(editText.getHint()) ? "请输入内容" : editText.getHint().toString());
                // Returning before super.onButtonClicked keeps the base button handling from
                // running for invalid input.
                return;
            }
            if (inputListener != null) {
                inputListener.onInput(this, text);
            }
        }
        super.onButtonClicked(which);
    }

    /** 对话框保持打开，提示错误 */
    public void showError(String message) {
        editText.setError(message);
        // Shows the message both inline on the field and as a short toast.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void show() {
        // Clears the leftover text and error from a previous showing before it becomes visible.
        editText.setText("");
        editText.setError(null);
        super.show();
    }
}
