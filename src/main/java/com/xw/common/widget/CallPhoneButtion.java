/*
 * Image button that, on click, shows a call dialog for the stored phone number or, when showDialog
 * is false, places the call through PhoneUtil. The dialog is built on the first click and then
 * kept.
 */
package com.xw.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.xw.base.util.PhoneUtil;
import com.xw.common.widget.dialog.CallPhoneDialog;

/**
 * 打电话控件。点击后弹出拨号框或直接拨打电话
 */
@Deprecated
public class CallPhoneButtion extends ImageView implements View.OnClickListener {

    private CallPhoneDialog phoneDialog;
    private Context context;
    private String phone;

    private boolean showDialog = true; // 为 true 时弹出拨号框，否则直接打电话

    public CallPhoneButtion(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initClickListener();
    }

    private void initClickListener() {
        setOnClickListener(this);
    }

    /**
     * 设置电话号码
     */
    public void setPhone(String phone) {
        this.phone = phone;
        // Keeps a dialog that already exists in step with the new number.
        if (phoneDialog != null) {
            phoneDialog.setPhoneNumber(this.phone);
        }
    }

    @Override
    public void onClick(View v) {
        if (showDialog) {
            if (phoneDialog == null) {
                phoneDialog = new CallPhoneDialog(context);
                phoneDialog.setPhoneNumber(phone);
            }
            // A null or empty number shows nothing, although the dialog is still created on the
            // first click.
            if (!TextUtils.isEmpty(phone)) {
                phoneDialog.show();
            }
        } else {
            PhoneUtil.call(context, phone);
        }
    }
}
