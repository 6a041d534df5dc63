/*
 * Picks a business category through dialogs and shows its name on a given view. A click opens a
 * one-level list when setCategories has supplied one. Otherwise it opens a two-level choice: first
 * the manager's categories for 0, then the chosen one's subcategories. Either way, the
 * OnIndustryChosen callback stores both levels through the setters. The no-argument form has no
 * view or context and only holds values set by code, while the static chooseOne, chooseTwoLevel
 * and names work without an instance.
 */
package com.xw.merchant.widget.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.bizcategory.BizCategoryManager;
import com.xw.common.manager.ComponentFactory;
import com.xw.merchant.widget.WidgetUtil;

import java.util.List;

/**
 * 行业选择：先选大类再选子行业；若给定了行业列表则直接从列表中选一项。
 * 选中的子行业显示在控件上；未选择时子行业为 id 0 的空行业。
 */
public class IndustryPicker implements View.OnClickListener {

    /** 两级选择完成 */
    public interface OnIndustryChosen {
        void onChosen(BizCategory superCategory, BizCategory subCategory);
    }

    private final Context context;
    private final View displayView;
    private List<BizCategory> categories;
    /**
     * Both levels start as an id-0 placeholder with an empty name, and the setters swap a null for
     * the same placeholder, so the getters never return null.
     */
    private BizCategory superCategory = new BizCategory(0, "");
    private BizCategory subCategory = new BizCategory(0, "");

    /** 不可点选，只记录选中的行业 */
    public IndustryPicker() {
        this(null, null);
    }

    public IndustryPicker(Context context, View displayView) {
        this.context = context;
        this.displayView = displayView;
        if (displayView != null) {
            displayView.setOnClickListener(this);
        }
    }

    /** 可选的行业（一级列表） */
    public void setCategories(List<BizCategory> categories) {
        this.categories = categories;
    }

    public BizCategory getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(BizCategory category) {
        subCategory = category == null ? new BizCategory(0, "") : category;
        // The shown text is refreshed on every set, including the empty name of the placeholder.
        WidgetUtil.showText(displayView, subCategory.getName());
    }

    public BizCategory getSuperCategory() {
        return superCategory;
    }

    public void setSuperCategory(BizCategory category) {
        superCategory = category == null ? new BizCategory(0, "") : category;
    }

    /** 按行业id选中 */
    public void setSelectedIndustry(int industryId) {
        // The id is looked up in the BizCategoryManager, and a null result falls back to the id-0
        // placeholder through setSubCategory.
        setSubCategory(ComponentFactory.getInstance().getBizCategoryManager().getCategory(industryId));
    }

    @Override
    public void onClick(View v) {
        // Any non-null list, even an empty one, takes the one-level path.
        if (categories != null) {
            chooseOne(context, categories, new OnIndustryChosen() {
                @Override
                public void onChosen(BizCategory superCategory, BizCategory subCategory) {
                    setSuperCategory(superCategory);
                    setSubCategory(subCategory);
                }
            });
        } else {
            chooseTwoLevel(context, new OnIndustryChosen() {
                @Override
                public void onChosen(BizCategory superCategory, BizCategory subCategory) {
                    setSuperCategory(superCategory);
                    setSubCategory(subCategory);
                }
            });
        }
    }

    /**
     * 从给定列表中选一个行业
     */
    public static void chooseOne(Context context, final List<BizCategory> list, final OnIndustryChosen callback) {
        new AlertDialog.Builder(context)
                .setItems(names(list), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This path has no upper level, so the super category is passed as null
                        // and setSuperCategory stores the placeholder instead.
                        callback.onChosen(null, list.get(which));
                    }
                })
                .show();
    }

    /**
     * 先选大类，再选该大类下的子行业
     */
    public static void chooseTwoLevel(final Context context, final OnIndustryChosen callback) {
        final BizCategoryManager manager = ComponentFactory.getInstance().getBizCategoryManager();
        // The list is fetched once per call, and the dialog's which index is read against this
        // same captured list.
        final List<BizCategory> supers = manager.getCategories(0, false);
        new AlertDialog.Builder(context)
                .setItems(names(supers), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final BizCategory parent = supers.get(which);
                        final List<BizCategory> subs = manager.getSubCategories(parent.getId(), parent.getName(), false);
                        // With no subcategories, the parent is reported as both levels, so a
                        // category without children can still be chosen.
                        if (subs == null || subs.isEmpty()) {
                            callback.onChosen(parent, parent);
                            return;
                        }
                        new AlertDialog.Builder(context)
                                .setTitle(parent.getName())
                                .setItems(names(subs), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Here which indexes subs, the list captured for the
                                        // parent chosen in the outer dialog.
                                        callback.onChosen(parent, subs.get(which));
                                    }
                                })
                                .show();
                    }
                })
                .show();
    }

    public static String[] names(List<BizCategory> list) {
        // The array order matches the list, which lets a dialog's which index map back through
        // list.get(which).
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getName();
        }
        return names;
    }
}
