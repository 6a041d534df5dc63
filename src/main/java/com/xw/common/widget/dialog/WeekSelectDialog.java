/*
 * Multi-choice dialog with one item per WeekDay in enum order, labelled by WeekDay.getDisplayName
 * and tagged with the day. On confirm, the checked items arrive as a list, are mapped back to
 * WeekDay values in that order and are passed to the OnWeekSelectedListener. There is no preset
 * method, so each new dialog starts unchecked.
 */
package com.xw.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.xw.common.constant.WeekDay;
import com.xw.common.widget.DialogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 星期多选对话框：勾选若干天，点确定后把选中的 {@link WeekDay}（按星期顺序）交给监听者
 */
public class WeekSelectDialog extends SelectDialog {

    public interface OnWeekSelectedListener {
        void onWeekSelected(List<WeekDay> weeks);
    }

    private OnWeekSelectedListener weekListener;

    public WeekSelectDialog(Context context) {
        super(context, true);
        setSingleChoice(false);
        setButtonsVisible(true, true);
        List<DialogItem> days = new ArrayList<DialogItem>();
        for (WeekDay day : WeekDay.values()) {
            // The display name comes from the day's code; the day itself is stored as the tag for
            // conversion on confirm.
            days.add(new DialogItem(WeekDay.getDisplayName(getContext(), day.getCode()), day));
        }
        setItems(days);
        // Replacing this listener later would disconnect the OnWeekSelectedListener.
        setItemSelectListener(new ItemSelectListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemSelected(DialogInterface dialog, Object selected) {
                List<WeekDay> weeks = new ArrayList<WeekDay>();
                // The cast holds because setSingleChoice(false) makes confirm pass a List.
                for (DialogItem item : (List<DialogItem>) selected) {
                    weeks.add((WeekDay) item.tag);
                }
                if (weekListener != null) {
                    weekListener.onWeekSelected(weeks);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    public void setOnWeekSelectedListener(OnWeekSelectedListener listener) {
        this.weekListener = listener;
    }
}
