/*
 * Code-built alert dialog with title and message rows that hide while empty, a contentContainer
 * for subclasses, and a bar of three equal-width buttons. Each button click maps to a
 * DialogInterface constant and goes through onButtonClicked, which notifies the
 * DialogButtonListener before the optional auto dismiss. The setters change text and visibility
 * together, so an empty text hides its view.
 */
package com.xw.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.common.R;

/**
 * 通用提示对话框：标题、内容和最多三个按钮。
 * 左边按钮报告 BUTTON_POSITIVE（默认"取消"），中间 BUTTON_NEUTRAL，右边 BUTTON_NEGATIVE（默认"确定"），
 * 与调用方的判断一致。
 */
public class AlertDialog2 extends Dialog implements View.OnClickListener {

    protected final LinearLayout rootView;
    protected final TextView titleView;
    protected final TextView messageView;
    /** 子类放置自定义内容（输入框、电话等）的容器 */
    protected final LinearLayout contentContainer;
    protected final Button positiveButton;
    protected final Button neutralButton;
    protected final Button negativeButton;

    private DialogButtonListener buttonListener;
    /**
     * When false, button clicks leave the dialog open and the caller must dismiss it.
     */
    private boolean autoDismiss = true;

    public AlertDialog2(Context context) {
        super(context);
        Context ctx = getContext();
        int pad = dp(16);

        rootView = new LinearLayout(ctx);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setMinimumWidth(dp(280));
        rootView.setBackgroundColor(0xffffffff);

        titleView = new TextView(ctx);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        // Hidden until setTitle gets non-empty text; the message row below behaves the same way.
        titleView.setVisibility(View.GONE);
        rootView.addView(titleView, matchWrap());

        messageView = new TextView(ctx);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(pad, pad, pad, pad);
        messageView.setVisibility(View.GONE);
        rootView.addView(messageView, matchWrap());

        // Sits between the message and the buttons, so subclass content appears above the button
        // bar.
        contentContainer = new LinearLayout(ctx);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        rootView.addView(contentContainer, matchWrap());

        LinearLayout buttonBar = new LinearLayout(ctx);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        // The order of adding fixes the visual order: positive on the left, neutral in the middle,
        // negative on the right.
        positiveButton = addButton(buttonBar, ctx.getString(R.string.xw_cancel));
        // Neutral has no text and stays hidden until the three-argument setButtons gives it a
        // label.
        neutralButton = addButton(buttonBar, null);
        neutralButton.setVisibility(View.GONE);
        negativeButton = addButton(buttonBar, ctx.getString(R.string.xw_dialog_do_confirm));
        rootView.addView(buttonBar, matchWrap());

        setContentView(rootView);
    }

    private Button addButton(LinearLayout bar, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(this);
        // Equal weight with zero width splits the bar evenly among the visible buttons; gone
        // buttons take no space.
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected int dp(int value) {
        // Rounds to the nearest pixel: 16 at density 1.5 gives 24.5, which is truncated to 24.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        int which;
        if (v == positiveButton) {
            which = DialogInterface.BUTTON_POSITIVE;
        } else if (v == negativeButton) {
            which = DialogInterface.BUTTON_NEGATIVE;
        } else {
            // Only the three buttons use this listener, so the remaining case is the neutral one.
            which = DialogInterface.BUTTON_NEUTRAL;
        }
        onButtonClicked(which);
    }

    /** 按钮点击：先通知监听者，再按 autoDismiss 关闭 */
    protected void onButtonClicked(int which) {
        if (buttonListener != null) {
            // Runs before dismissal, so the listener may call setAutoDismiss or dismiss itself
            // while the dialog is still up.
            buttonListener.onButtonClick(this, which);
        }
        if (autoDismiss) {
            dismiss();
        }
    }

    // ---- 标题与内容 ----

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // Null or empty text hides the title row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getText(messageId));
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    // ---- 按钮 ----

    public Button getLeftButton() {
        return positiveButton;
    }

    public Button getRightButton() {
        return negativeButton;
    }

    public Button getNegativeButton() {
        // Same button as getRightButton.
        return negativeButton;
    }

    private void applyButtonText(Button button, CharSequence text) {
        button.setText(text);
        // Empty or null text hides the button along with the space it would take.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private CharSequence text(int resId) {
        // Resource id 0 maps to null, which applyButtonText treats as hide.
        return resId == 0 ? null : getContext().getText(resId);
    }

    /** 三个按钮的文字资源，0 表示不显示该按钮 */
    public void setButtons(int positiveRes, int neutralRes, int negativeRes) {
        applyButtonText(positiveButton, text(positiveRes));
        applyButtonText(neutralButton, text(neutralRes));
        // Example: setButtons(0, r, 0) leaves only the neutral button, labelled from r.
        applyButtonText(negativeButton, text(negativeRes));
    }

    /** 左（positive）右（negative）两个按钮的文字，null 或空表示不显示 */
    public void setButtons(CharSequence left, CharSequence right) {
        applyButtonText(positiveButton, left);
        // The neutral button keeps whatever text and visibility it had.
        applyButtonText(negativeButton, right);
    }

    public void setButtons(int leftRes, int rightRes) {
        setButtons(text(leftRes), text(rightRes));
    }

    /** 点击按钮后是否自动关闭，默认关闭 */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    // ---- 监听 ----

    public void setButtonListener(DialogButtonListener listener) {
        this.buttonListener = listener;
    }
}
