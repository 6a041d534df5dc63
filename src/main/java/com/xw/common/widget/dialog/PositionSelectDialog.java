/*
 * Bottom picker dialog for choosing a position from a two-level map: industry on the left,
 * positions on the right. The constructor puts a centered title view above the picker content and
 * gives the picker a minimum height. On confirm, the picker's selected item is passed on only when
 * it is non-null, so an empty selection produces no callback. On cancel, onCancel is always sent
 * if a listener is set.
 */
package com.xw.common.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.xw.common.bean.category.PositionCategory;
import com.xw.common.widget.picker.PositionCategoryPicker;

import java.util.List;
import java.util.Map;

/**
 * 职位选择框：左列行业、右列职位，确定后把选中的职位交给 {@link Listener}（未选时不通知）
 */
public class PositionSelectDialog extends BottomPickerDialog {

    public interface Listener {
        void onSelected(PositionCategory category);

        void onCancel();
    }

    private final TextView titleView;
    private final PositionCategoryPicker picker;
    private Listener listener;

    public PositionSelectDialog(Context context) {
        super(context);
        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        // Index 0 puts the title above everything else in the root layout.
        root.addView(titleView, 0);
        picker = new PositionCategoryPicker(getContext());
        // Converts 300 dp to pixels; for example, at density 2.0 the minimum height is 600 px.
        picker.setMinimumHeight((int) (300 * getContext().getResources().getDisplayMetrics().density));
        setPickerView(picker);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /** 行业到其职位的对应 */
    public void setData(Map<PositionCategory, List<PositionCategory>> data) {
        picker.setData(data);
    }

    public void setSelected(PositionCategory category) {
        // Applied through the picker, which decides which industry and position become current.
        picker.setSelectedItem(category);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        PositionCategory selected = picker.getSelectedItem();
        // A missing selection is silently ignored: neither onSelected nor onCancel fires in that
        // case.
        if (listener != null && selected != null) {
            listener.onSelected(selected);
        }
    }

    @Override
    protected void onCanceled() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
