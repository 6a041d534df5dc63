/*
 * Generic two-column wheel picker dialog built on TwoLineWheelView. The left data is loaded with
 * or without initial positions, and the right data can be replaced separately. A change listener
 * passed at construction is responsible for updating the right column. On confirm, the current
 * values of both columns go to the OnSelectListener; on cancel, onCancel is sent.
 */
package com.xw.common.widget.dialog;

import android.content.Context;

import com.xw.common.bean.WheelViewBean;
import com.xw.common.widget.TwoLineWheelView;

import java.util.List;

/**
 * 两列滚轮选择框（左列、右列），确定后把两列的当前值交给 {@link OnSelectListener}。
 * 左列变化时由 TwoLineWheelView 的监听者决定右列的数据（setRightItems）。
 */
public class WheelPickerDialog<T> extends BottomPickerDialog {

    public interface OnSelectListener<T> {
        void onSelected(T first, T second);

        void onCancel();
    }

    private final TwoLineWheelView<T> wheelView;
    private OnSelectListener<T> listener;

    public WheelPickerDialog(Context context, TwoLineWheelView.OnTwoLineWheelChangedListener<T> changedListener,
                             OnSelectListener<T> listener) {
        super(context);
        // The select listener can be given here or later through setOnSelectListener; the later
        // call replaces it.
        this.listener = listener;
        wheelView = new TwoLineWheelView<T>(getContext());
        // A null change listener leaves the wheel's own default in place.
        if (changedListener != null) {
            wheelView.setOnTwoLineWheelChangedListener(changedListener);
        }
        setPickerView(wheelView);
    }

    /** 左列数据，选中第 leftPos 项及其下级的第 rightPos 项 */
    public void setItems(List<WheelViewBean<T>> leftItems, int leftPos, int rightPos) {
        // Both positions are applied in one call, so the right column is filled from the chosen
        // left item with rightPos already current.
        wheelView.setLeftWheelDatasAndChild(leftItems, leftPos, rightPos);
    }

    /** 左列数据（右列为各项的下级） */
    public void setItems(List<WheelViewBean<T>> leftItems) {
        wheelView.setLeftWheelDatas(leftItems);
    }

    public void setRightItems(List<WheelViewBean<T>> rightItems) {
        // Replaces only the right column; typically called from the change listener when the left
        // value moves.
        wheelView.setRightWheelDatas(rightItems);
    }

    public void setOnSelectListener(OnSelectListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            // Values are read at confirm time, not cached from earlier wheel changes.
            listener.onSelected(wheelView.getLeftCurrentValue(), wheelView.getRightCurrentValue());
        }
    }

    @Override
    protected void onCanceled() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
