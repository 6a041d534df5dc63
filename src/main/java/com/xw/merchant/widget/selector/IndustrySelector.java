package com.xw.merchant.widget.selector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.common.manager.ComponentFactory;
import com.xw.merchant.widget.WidgetUtil;
import com.xw.merchant.widget.picker.IndustryPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业选择：
 * 单选时先选大类再选子行业（setSubCategory/getSubCategory）；
 * 用 setCategories 给定已选行业后为多选，从全部行业中勾选（getSelectedCategories/getSelectedIds）。
 */
public class IndustrySelector implements View.OnClickListener {

    private final Context context;
    private final View displayView;
    private BizCategory superCategory = new BizCategory(0, "");
    private BizCategory subCategory = new BizCategory(0, "");
    private List<BizCategory> selectedCategories;

    public IndustrySelector(Context context, View displayView) {
        this.context = context;
        this.displayView = displayView;
        if (displayView != null) {
            displayView.setOnClickListener(this);
        }
    }

    public BizCategory getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(BizCategory category) {
        subCategory = category == null ? new BizCategory(0, "") : category;
        WidgetUtil.showText(displayView, subCategory.getName());
    }

    public BizCategory getSuperCategory() {
        return superCategory;
    }

    public void setSuperCategory(BizCategory category) {
        superCategory = category == null ? new BizCategory(0, "") : category;
    }

    /** 多选：当前选中的行业 */
    public void setCategories(List<BizCategory> categories) {
        selectedCategories = new ArrayList<BizCategory>();
        if (categories != null) {
            selectedCategories.addAll(categories);
        }
        WidgetUtil.showText(displayView, joinNames(selectedCategories));
    }

    /** 多选：按行业id选中 */
    public void setSelectedValue(int[] industryIds) {
        List<BizCategory> categories = new ArrayList<BizCategory>();
        if (industryIds != null) {
            for (int id : industryIds) {
                BizCategory category = ComponentFactory.getInstance().getBizCategoryManager().getCategory(id);
                if (category != null) {
                    categories.add(category);
                }
            }
        }
        setCategories(categories);
    }

    public List<BizCategory> getSelectedCategories() {
        return selectedCategories;
    }

    public int[] getSelectedIds() {
        if (selectedCategories == null) {
            return null;
        }
        int[] ids = new int[selectedCategories.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = selectedCategories.get(i).getId();
        }
        return ids;
    }

    @Override
    public void onClick(View v) {
        if (selectedCategories != null) {
            chooseMany();
        } else {
            IndustryPicker.chooseTwoLevel(context, new IndustryPicker.OnIndustryChosen() {
                @Override
                public void onChosen(BizCategory parent, BizCategory child) {
                    setSuperCategory(parent);
                    setSubCategory(child);
                }
            });
        }
    }

    private void chooseMany() {
        final List<BizCategory> options = ComponentFactory.getInstance().getBizCategories();
        final boolean[] checked = new boolean[options.size()];
        for (int i = 0; i < checked.length; i++) {
            for (BizCategory selected : selectedCategories) {
                if (selected.getId() == options.get(i).getId()) {
                    checked[i] = true;
                }
            }
        }
        new AlertDialog.Builder(context)
                .setMultiChoiceItems(IndustryPicker.names(options), checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<BizCategory> chosen = new ArrayList<BizCategory>();
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                chosen.add(options.get(i));
                            }
                        }
                        setCategories(chosen);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static String joinNames(List<BizCategory> list) {
        StringBuilder text = new StringBuilder();
        for (BizCategory category : list) {
            if (text.length() > 0) {
                text.append("、");
            }
            text.append(category.getName());
        }
        return text.toString();
    }
}
