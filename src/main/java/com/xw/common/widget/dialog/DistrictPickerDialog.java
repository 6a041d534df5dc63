/*
 * Bottom picker dialog for choosing a district inside a city. The two-column picker is built in
 * the constructor, so every setter can run before the dialog is shown. On confirm, the current
 * left and right values are read directly from the picker and passed to the listener; on cancel,
 * only onCancel is called. Either callback is skipped while no listener is set.
 */
package com.xw.common.widget.dialog;

import android.content.Context;

import com.xw.base.component.district.District;
import com.xw.common.widget.AreaDistrictPicker;

/**
 * 区域选择框：两列滚轮（区、县/商圈），确定后把两列的当前值交给 {@link DistrictSelectListener}
 */
public class DistrictPickerDialog extends BottomPickerDialog {

    /**
     * Receives the result of the dialog. onSelected fires from onConfirm and onCancel fires from
     * onCanceled; neither fires if the listener was never set.
     */
    public interface DistrictSelectListener {
        /** @param area 左列（区） @param district 右列（县/商圈），占位项时为 null */
        void onSelected(District area, District district);

        void onCancel();
    }

    /**
     * Created once in the constructor and installed as the picker view, so it is never null when
     * the other methods use it.
     */
    private final AreaDistrictPicker picker;
    private DistrictSelectListener listener;

    public DistrictPickerDialog(Context context) {
        super(context);
        picker = new AreaDistrictPicker(getContext());
        setPickerView(picker);
    }

    /** 载入该城市的区县 */
    public void setCityId(int cityId) {
        picker.setCurrentCity(cityId);
    }

    /**
     * Sets the city through the picker's own callback form, unlike setCityId, which takes no
     * listener.
     */
    public void selectCity(int cityId, AreaDistrictPicker.OnCityPickedListener listener) {
        picker.setCity(cityId, listener);
    }

    /** 两列是否有"全部"项 */
    public void setAllOptionEnabled(boolean enabled) {
        // One flag controls both columns, so the "all" option is either shown in both or in
        // neither.
        picker.setIfAllCity(enabled);
        picker.setIfAllArea(enabled);
    }

    public void setOnDistrictSelectListener(DistrictSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            // The values are read only at confirm time. The right value can be null when the
            // placeholder entry is current.
            listener.onSelected(picker.getLeftCurrentValue(), picker.getRightCurrentValue());
        }
    }

    @Override
    protected void onCanceled() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
