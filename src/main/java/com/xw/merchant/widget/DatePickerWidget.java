/*
 * Lets the user choose a year and month in a dialog opened by clicking the date text or the icon.
 * Range bounds and results are held as year*100+month. On confirm, the chosen pair is clamped into
 * that range, stored in year and month, written to the text view and reported to the listener.
 * Preset values only seed the pickers until a first choice is made, and cancelling keeps the
 * previous choice.
 */
package com.xw.merchant.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * 年月选择：点击日期文字或日历图标弹出年、月选择，确定后显示为“年-月”
 */
public class DatePickerWidget implements View.OnClickListener {

    public interface DatePickerListener {
        void onConfirm();

        void onCancel();
    }

    private final Context context;
    private final TextView dateView;
    private DatePickerListener listener;
    /** 可选范围，形如 year*100+month */
    private int minValue = 190001;
    private int maxValue = 299912;
    private int presetYear;
    private int presetMonth;
    private int year;
    private int month;

    public DatePickerWidget(Context context, TextView dateView, View iconView) {
        this.context = context;
        this.dateView = dateView;
        if (dateView != null) {
            dateView.setOnClickListener(this);
        }
        if (iconView != null) {
            iconView.setOnClickListener(this);
        }
    }

    public void setListener(DatePickerListener listener) {
        this.listener = listener;
    }

    /**
     * 设置可选范围（year*100+month），例如 202301 到 202406
     */
    public void setRange(int min, int max) {
        this.minValue = min;
        this.maxValue = max;
    }

    /**
     * 预选值：四位数为年份，否则为月份
     */
    public void setSelectedValue(String value) {
        // Non-numeric text throws NumberFormatException. For example, "2023" sets the preset year,
        // while "5" or "05" sets the preset month.
        int number = Integer.parseInt(value.trim());
        if (value.trim().length() == 4) {
            presetYear = number;
        } else {
            presetMonth = number;
        }
    }

    /** 本次选择的年份，未选择为0 */
    public int getYear() {
        return year;
    }

    /** 本次选择的月份（1-12），未选择为0 */
    public int getMonth() {
        return month;
    }

    @Override
    public void onClick(View v) {
        final NumberPicker yearPicker = new NumberPicker(context);
        final NumberPicker monthPicker = new NumberPicker(context);
        // Only the year part of each bound limits the year picker, and months are limited on
        // confirm. The range 202301 to 202406 gives years 2023 to 2024, with all twelve months
        // selectable.
        yearPicker.setMinValue(minValue / 100);
        yearPicker.setMaxValue(maxValue / 100);
        // With no choice yet and no preset, 0 is clamped up to the earliest year and to month 1.
        yearPicker.setValue(clamp(year > 0 ? year : presetYear, minValue / 100, maxValue / 100));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(clamp(month > 0 ? month : presetMonth, 1, 12));
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(yearPicker);
        layout.addView(monthPicker);
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int value = yearPicker.getValue() * 100 + monthPicker.getValue();
                        // Example: picking 2024 and 8 with a maximum of 202406 gives 202408, which
                        // is clamped to 202406, so year is 2024 and month is 6.
                        value = clamp(value, minValue, maxValue);
                        year = value / 100;
                        month = value % 100;
                        if (dateView != null) {
                            // The month is not zero-padded, so June shows as "2024-6".
                            dateView.setText(year + "-" + month);
                        }
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
