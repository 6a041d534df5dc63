/*
 * A dialog telling staff that their password is managed by the store manager, with a single
 * dismiss button.
 */
package com.xw.merchant.widget.dialog;

import android.content.Context;
import android.view.View;

/**
 * 员工忘记密码：提示联系店长重置
 */
public class FindPwdDialog extends BaseDialog {

    public FindPwdDialog(Context context) {
        super(context);
        addText("忘记密码", 17, 0xff333333);
        addText("员工账号的密码由店长管理，请联系店长在员工管理中为您重置密码", 14, 0xff666666);
        addButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
