/*
 * A dialog shown after signing out, offering to write today's daily report now or later. It opens
 * the report screen with today's date.
 */
package com.xw.merchant.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.xw.merchant.base.ActivityLauncher;
import com.xw.merchant.view.staffmessage.EmployeeSendDailyFragment;

import java.util.Calendar;

/**
 * 签退成功后提醒填写今天的日报
 */
public class WorkDailyReminderDialog extends BaseDialog {

    public WorkDailyReminderDialog(Context context) {
        super(context);
        addText("签退成功", 17, 0xff333333);
        addText("今天的日报还没有写，现在去写日报吧", 14, 0xff666666);
        addButton("写日报", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first. Its context is still used afterwards to start the
                // report screen.
                dismiss();
                Calendar today = Calendar.getInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("year", today.get(Calendar.YEAR));
                // Calendar.MONTH is zero-based, so March (2) becomes 3. The report screen receives
                // a calendar month from 1 to 12.
                bundle.putInt("month", today.get(Calendar.MONTH) + 1);
                bundle.putInt("day", today.get(Calendar.DAY_OF_MONTH));
                ActivityLauncher.start(getContext(), EmployeeSendDailyFragment.class, bundle);
            }
        });
        addButton("稍后再写", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
