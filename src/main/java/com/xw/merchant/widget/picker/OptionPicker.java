/*
 * Offers a fixed string array as choices, each label being the string itself. It replaces the base
 * show with a dialog that also carries a text field limited to maxLength characters. Tapping a
 * listed option, or confirming non-blank typed text, stores it with setSelectedItem.
 */
package com.xw.merchant.widget.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.xw.merchant.widget.WidgetUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 文字选项选择：可从给定选项中选一项，或自己输入（限定长度），结果显示在控件上
 */
public class OptionPicker extends ChoicePicker<String> {

    private final String[] options;
    private final int maxLength;

    public OptionPicker(Context context, View displayView, String[] options, int maxLength) {
        super(context, displayView, false);
        this.options = options;
        this.maxLength = maxLength;
    }

    @Override
    protected List<String> getOptions() {
        // Arrays.asList wraps the array without copying, so later changes to the caller's array
        // show up here.
        return Arrays.asList(options);
    }

    @Override
    protected String getLabel(String item) {
        return item;
    }

    /**
     * 选项列表下方带一个输入框，输入内容后点确定即采用输入的内容
     */
    @Override
    public void show() {
        final EditText input = new EditText(context);
        input.setHint("其他（自行填写）");
        input.setSingleLine();
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // The field starts with whatever displayView currently shows, so the earlier choice or
        // typed text can be edited rather than retyped.
        input.setText(WidgetUtil.readText(displayView));
        new AlertDialog.Builder(context)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A tap on a listed option sets it directly, and the text field's content
                        // is ignored in that case.
                        setSelectedItem(options[which]);
                    }
                })
                .setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        // Blank input keeps the earlier selection: for example, "  " trims to
                        // empty and nothing is set, while " abc " is stored as "abc".
                        if (!TextUtils.isEmpty(text)) {
                            setSelectedItem(text);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
