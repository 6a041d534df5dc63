/*
 * A CallDialog that dials the stored number through PhoneUtil when the BUTTON_NEGATIVE button is
 * reported, then leaves the click to the base handling.
 */
package com.xw.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.xw.base.util.PhoneUtil;

/**
 * 拨号框：显示电话号码，点"拨打"后直接拨打该号码
 */
public class CallPhoneDialog extends CallDialog {

    public CallPhoneDialog(Context context) {
        super(context, false);
    }

    @Override
    protected void onButtonClicked(int which) {
        // A null number skips dialing, but the click is still passed on.
        if (which == DialogInterface.BUTTON_NEGATIVE && phone != null) {
            PhoneUtil.call(getContext(), phone);
        }
        super.onButtonClicked(which);
    }
}
