/*
 * An AlertDialog2 with an extra centred phone-number line in its content area and cancel/dial
 * buttons. The line appears only when the dialog is not in single-line mode and a non-empty number
 * has been set. The number is also kept in phone for subclasses to act on.
 */
package com.xw.common.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.xw.common.R;

/**
 * 拨打电话确认框：标题（联系人）、电话号码一行、"取消 / 拨打"两个按钮。
 * 拨打按钮报告 BUTTON_NEGATIVE，由调用方拨号。
 */
public class CallDialog extends AlertDialog2 {

    private final TextView phoneView;
    /** 为 true 时电话与标题显示在一行（由调用方写入标题），不再单独显示电话 */
    private final boolean singleLine;
    protected String phone;

    public CallDialog(Context context) {
        this(context, false);
    }

    public CallDialog(Context context, boolean singleLine) {
        super(context);
        this.singleLine = singleLine;
        phoneView = new TextView(getContext());
        phoneView.setGravity(Gravity.CENTER);
        phoneView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        phoneView.setPadding(0, dp(8), 0, dp(8));
        // Hidden until setPhoneNumber supplies a non-empty number.
        phoneView.setVisibility(View.GONE);
        contentContainer.addView(phoneView);
        setButtons(R.string.xw_cancel, R.string.xw_btn_dial);
    }

    public void setPhoneNumber(String phone) {
        this.phone = phone;
        phoneView.setText(phone);
        // A null or empty number hides the line, as does single-line mode.
        phoneView.setVisibility(singleLine || TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
    }
}
