/*
 * Bottom picker dialog whose content depends on which listener is set. setOnSelectListener or
 * setSelectedCategory lazily builds the two-column business-category picker.
 * setOnCategorySelectListener or getPickerView lazily builds the three-column category picker. On
 * confirm, each listener is called only if its own picker exists. On cancel, every listener that
 * is set is notified, whether or not its picker exists.
 */
package com.xw.common.widget.dialog;

import android.content.Context;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.data.CategoryData;
import com.xw.common.widget.BizCategoryPicker;
import com.xw.common.widget.picker.CategoryPickerView;

/**
 * 行业选择框。设了 {@link IndustrySelectListener} 时是两列业态（大类、小类），
 * 设了 {@link OnCategorySelectListener} 时是三列职位分类；确定后把各列当前值交给监听者。
 */
public class IndustryPickerDialog extends BottomPickerDialog {

    public interface IndustrySelectListener {
        void onSelected(BizCategory category, BizCategory subCategory);

        void onCancel();
    }

    public interface OnCategorySelectListener {
        void onCategorySelected(CategoryData first, CategoryData second, CategoryData third);

        void dismissCallback();
    }

    private BizCategoryPicker bizPicker;
    private CategoryPickerView categoryPicker;
    private IndustrySelectListener industryListener;
    private OnCategorySelectListener categoryListener;

    public IndustryPickerDialog(Context context) {
        super(context);
    }

    /**
     * Builds the business picker on first use and installs it as the dialog's picker view. Later
     * calls return the same instance.
     */
    private BizCategoryPicker bizPicker() {
        if (bizPicker == null) {
            bizPicker = new BizCategoryPicker(getContext());
            setPickerView(bizPicker);
        }
        return bizPicker;
    }

    /** 三列职位分类的选择控件 */
    public CategoryPickerView getPickerView() {
        if (categoryPicker == null) {
            categoryPicker = new CategoryPickerView(getContext());
            setPickerView(categoryPicker);
        }
        return categoryPicker;
    }

    public void setOnSelectListener(IndustrySelectListener listener) {
        industryListener = listener;
        // Called only for its side effect, so the two-column picker exists before the dialog is
        // shown.
        bizPicker();
    }

    public void setOnCategorySelectListener(OnCategorySelectListener listener) {
        categoryListener = listener;
        getPickerView();
    }

    /** 选中该业态（大类或小类） */
    public void setSelectedCategory(BizCategory category) {
        // A null category leaves the current selection untouched and does not create the picker.
        if (category == null) {
            return;
        }
        // The same category is passed to both the parent and sub column, so it is applied whether
        // it is a top-level or a sub category.
        bizPicker().setSuperCurrentValue(category);
        bizPicker().setSubCurrentValue(category);
    }

    @Override
    protected void onConfirm() {
        // Both checks are needed: a listener set without its picker ever being built would
        // otherwise read from a null field.
        if (industryListener != null && bizPicker != null) {
            industryListener.onSelected(bizPicker.getSuperCurrentValue(), bizPicker.getSubCurrentValue());
        }
        if (categoryListener != null && categoryPicker != null) {
            // Columns are read by index 0, 1 and 2 in order and passed as first, second and third.
            categoryListener.onCategorySelected(categoryPicker.getSelected(0), categoryPicker.getSelected(1),
                    categoryPicker.getSelected(2));
        }
    }

    @Override
    protected void onCanceled() {
        if (industryListener != null) {
            industryListener.onCancel();
        }
        if (categoryListener != null) {
            categoryListener.dismissCallback();
        }
    }
}
