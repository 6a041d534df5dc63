/*
 * A range popup for an investment amount in 万; the confirmed AreaRangeBean goes to the
 * OnRangeSelectListener, and is dropped if none is set.
 */
package com.xw.common.widget.filtermenu;

import android.content.Context;

import com.xw.common.bean.filtermenubean.AreaRangeBean;

/**
 * 自定义投资金额范围（万元）的下拉框
 */
public class InvestmentRangePopup extends RangeInputPopup {

    public interface OnRangeSelectListener {
        void onRangeSelected(AreaRangeBean range);
    }

    private OnRangeSelectListener listener;

    public InvestmentRangePopup(Context context) {
        super(context, "万");
    }

    public void setOnRangeSelectListener(OnRangeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onRangeConfirmed(AreaRangeBean range) {
        if (listener != null) {
            listener.onRangeSelected(range);
        }
    }
}
