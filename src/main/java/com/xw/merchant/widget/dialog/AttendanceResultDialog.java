/*
 * A dialog that reports an attendance result with a single dismiss button. setType picks the
 * message text.
 */
package com.xw.merchant.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 考勤结果提示：1 签到成功，2 签退成功
 */
public class AttendanceResultDialog extends BaseDialog {

    private final TextView messageView;

    public AttendanceResultDialog(Context context) {
        super(context);
        messageView = addText("", 17, 0xff333333);
        addButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setType(int type) {
        // Only 2 selects the sign-out text. Every other value, including 0 or 1, shows the sign-in
        // text.
        messageView.setText(type == 2 ? "签退成功" : "签到成功");
    }
}
