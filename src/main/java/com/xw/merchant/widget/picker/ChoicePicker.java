package com.xw.merchant.widget.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.xw.merchant.widget.WidgetUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 选择器基类：点击显示控件弹出选项列表（单选或多选），选中项的名称显示在控件上并记录下来
 */
public abstract class ChoicePicker<T> implements View.OnClickListener {

    protected final Context context;
    protected final View displayView;
    private final boolean multiChoice;
    private final List<T> selected = new ArrayList<T>();

    /**
     * @param displayView 显示选中项的控件（TextView或左标签控件），可为null
     */
    protected ChoicePicker(Context context, View displayView, boolean multiChoice) {
        this.context = context;
        this.displayView = displayView;
        this.multiChoice = multiChoice;
        if (displayView != null) {
            displayView.setOnClickListener(this);
        }
    }

    /** 可选项 */
    protected abstract List<T> getOptions();

    /** 选项显示的名称 */
    protected abstract String getLabel(T item);

    @Override
    public void onClick(View v) {
        show();
    }

    /**
     * 弹出选项列表
     */
    public void show() {
        if (context == null) {
            return;
        }
        final List<T> options = getOptions();
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = getLabel(options.get(i));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (multiChoice) {
            final boolean[] checked = new boolean[options.size()];
            for (int i = 0; i < checked.length; i++) {
                checked[i] = indexOf(selected, options.get(i)) >= 0;
            }
            builder.setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    checked[which] = isChecked;
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    List<T> chosen = new ArrayList<T>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            chosen.add(options.get(i));
                        }
                    }
                    setSelectedItems(chosen);
                }
            });
            builder.setNegativeButton("取消", null);
        } else {
            builder.setSingleChoiceItems(labels, indexOf(options, getSelectedItem()), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    setSelectedItem(options.get(which));
                }
            });
        }
        builder.show();
    }

    /** 名称资源的文字；没有Context时用常量名 */
    protected String getString(int resId, Enum<?> fallback) {
        return context == null ? fallback.name() : context.getString(resId);
    }

    /** 两项是否为同一选项，默认用equals */
    protected boolean isSame(T a, T b) {
        return a.equals(b);
    }

    private int indexOf(List<T> list, T item) {
        if (item != null) {
            for (int i = 0; i < list.size(); i++) {
                if (isSame(list.get(i), item)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** 单选的选中项，未选为null */
    protected T getSelectedItem() {
        return selected.isEmpty() ? null : selected.get(0);
    }

    protected void setSelectedItem(T item) {
        List<T> list = new ArrayList<T>();
        if (item != null) {
            list.add(item);
        }
        setSelectedItems(list);
    }

    /** 多选的选中项 */
    protected List<T> getSelectedItems() {
        return new ArrayList<T>(selected);
    }

    protected void setSelectedItems(Collection<? extends T> items) {
        selected.clear();
        if (items != null) {
            for (T item : items) {
                if (item != null && indexOf(selected, item) < 0) {
                    selected.add(item);
                }
            }
        }
        WidgetUtil.showText(displayView, getDisplayText());
    }

    /** 控件上显示的文字：选中项名称，以“、”分隔 */
    protected String getDisplayText() {
        StringBuilder text = new StringBuilder();
        for (T item : selected) {
            if (text.length() > 0) {
                text.append("、");
            }
            text.append(getLabel(item));
        }
        return text.toString();
    }
}
