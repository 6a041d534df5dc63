/*
 * A sign-in and sign-out dialog with a title, a range line, a hint and one action button that can
 * act as either sign-in or sign-out. The caller sets the mode, whether the user is in range, and
 * whether the button is enabled. A click on the action button reports the current mode to the
 * listener.
 */
package com.xw.merchant.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 签到/签退对话框：显示日期、距离提示，在范围内才可签到或签退
 */
public class SignDialog extends BaseDialog {

    /** 签到、签退、取消 */
    public interface SignListener {
        void onSignIn();

        void onSignOut();

        void onCancel();
    }

    private final TextView titleView;
    private final TextView hintView;
    private final TextView rangeView;
    private final TextView signButton;
    private SignListener signListener;
    /**
     * The default is sign-in mode, matching the button's initial label, until setSignInMode(false)
     * is called.
     */
    private boolean signInMode = true;

    public SignDialog(Context context) {
        super(context);
        titleView = addText("", 17, 0xff333333);
        rangeView = addText("", 14, 0xff666666);
        hintView = addText("", 13, 0xff999999);
        signButton = addButton("签到", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action button never dismisses the dialog. The listener must close it once
                // the sign-in or sign-out request has been handled.
                if (signListener == null) {
                    return;
                }
                if (signInMode) {
                    signListener.onSignIn();
                } else {
                    signListener.onSignOut();
                }
            }
        });
        addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (signListener != null) {
                    signListener.onCancel();
                }
            }
        });
    }

    public void setSignListener(SignListener listener) {
        this.signListener = listener;
    }

    /**
     * The window was created without a title feature, so the title is written into the dialog's
     * own first text row instead.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setHint(String hint) {
        hintView.setText(hint);
    }

    /** 是否在门店考勤范围内 */
    public void setInRange(boolean inRange) {
        // Only the range line changes here. The button's enabled state is set separately through
        // setSignEnabled.
        rangeView.setText(inRange ? "已进入考勤范围" : "不在考勤范围内");
        rangeView.setTextColor(inRange ? 0xff80d033 : 0xfffe4049);
    }

    /** true为签到，false为签退 */
    public void setSignInMode(boolean signIn) {
        // Mode and label are updated together, so the label always names the callback that the
        // next click will fire.
        this.signInMode = signIn;
        signButton.setText(signIn ? "签到" : "签退");
    }

    public void setSignEnabled(boolean enabled) {
        signButton.setEnabled(enabled);
        // The text color changes along with the enabled state, because this text row has no
        // built-in disabled appearance.
        signButton.setTextColor(enabled ? 0xfffe4049 : 0xffcccccc);
    }
}
