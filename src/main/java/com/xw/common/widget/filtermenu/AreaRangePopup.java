package com.xw.common.widget.filtermenu;

import android.content.Context;

import com.xw.common.bean.filtermenubean.AreaRangeBean;

/**
 * 自定义面积范围（㎡）的下拉框
 */
public class AreaRangePopup extends RangeInputPopup {

    /** 以 onAreaRangeSelected 或 onRangeSelected 接收范围，前者默认转给后者，实现其中任意一个即可 */
    public interface AreaRangeListener {
        default void onAreaRangeSelected(AreaRangeBean range) {
            onRangeSelected(range);
        }

        default void onRangeSelected(AreaRangeBean range) {
        }
    }

    public interface OnRangeSelectListener extends AreaRangeListener {
    }

    private AreaRangeListener listener;

    public AreaRangePopup(Context context) {
        super(context, "㎡");
    }

    public void setOnRangeSelectListener(AreaRangeListener listener) {
        this.listener = listener;
    }

    public void setAreaRangeListener(AreaRangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onRangeConfirmed(AreaRangeBean range) {
        if (listener != null) {
            listener.onAreaRangeSelected(range);
        }
    }
}
