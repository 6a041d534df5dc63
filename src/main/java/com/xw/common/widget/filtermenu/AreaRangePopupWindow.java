/*
 * A range popup for area in ㎡; the confirmed AreaRangeBean goes to the OnAreaRangeListener, and is
 * dropped if none is set.
 */
package com.xw.common.widget.filtermenu;

import android.content.Context;

import com.xw.common.bean.filtermenubean.AreaRangeBean;

/**
 * 自定义面积范围（㎡）的下拉框
 */
public class AreaRangePopupWindow extends RangeInputPopup {

    public interface OnAreaRangeListener {
        void onAreaRangeSelected(AreaRangeBean range);
    }

    private OnAreaRangeListener listener;

    public AreaRangePopupWindow(Context context) {
        super(context, "㎡");
    }

    public void setOnAreaRangeListener(OnAreaRangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onRangeConfirmed(AreaRangeBean range) {
        if (listener != null) {
            listener.onAreaRangeSelected(range);
        }
    }
}
