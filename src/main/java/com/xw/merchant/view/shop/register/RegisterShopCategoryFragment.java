/*
 * Lets the user pick a parent and a child business category on a wheel picker and keeps the chosen
 * pair in the ShopController singleton. createContentView builds the picker, lines it up with any
 * pair the controller already holds, and adds scroll callbacks that copy the wheel values back
 * into the controller. The next button is cleared while the wheel moves and restored once it
 * settles or a full pair exists. On leaving the page the pair is stored under SHOP_CATEGORY as a
 * BizCategorySelection.
 */
package com.xw.merchant.view.shop.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.util.Logger;
import com.xw.common.model.base.BizCategorySelection;
import com.xw.common.widget.BizCategoryPicker;
import com.xw.merchant.R;
import com.xw.merchant.controller.ShopController;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * 注册门店-门店业务分类
 */
public class RegisterShopCategoryFragment extends BaseRegisterOrIntentionShopFragment {

    private BizCategoryPicker categoryPicker;

    public RegisterShopCategoryFragment(){
        super();
        pageIndex = 0;
        hintResId = R.string.xwm_shop_select_business_category_hint;
    }

    /**
     * The next button is enabled only when the controller holds both a parent and a child
     * category; a parent on its own counts as incomplete.
     */
    private void updateCompletionState() {
        BizCategory superSelected = null, subSelected = null;
        if(ShopController.getInstance().getSuperCategory() != null && ShopController.getInstance().getSubCategory() != null) {
            superSelected = ShopController.getInstance().getSuperCategory();
            subSelected = ShopController.getInstance().getSubCategory();
        }
        if(superSelected != null && subSelected != null) {
            resetNextButtonText();
        } else {
            clearNextButton();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_reg_shop_category, null);
        categoryPicker = (BizCategoryPicker) view.findViewById(R.id.bizcategory_picker);
        categoryPicker.addScrollListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                // Clearing during a scroll stops the user from advancing while the wheel still
                // shows a value that has not settled.
                clearNextButton();
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Both wheel values are copied after every finished scroll, so the controller
                // matches what the picker shows.
                ShopController.getInstance().setSuperCategory(categoryPicker.getSuperCurrentValue());
                ShopController.getInstance().setSubCategory(categoryPicker.getSubCurrentValue());
                resetNextButtonText();
            }
        });
        // Syncing must run before updateCompletionState because it may fill the controller from
        // the picker's defaults, and that decides whether the button is enabled.
        syncPickerWithSelection();
        updateCompletionState();
        return view;
    }

    /**
     * With a complete stored pair the picker is moved to it, so returning to the page keeps the
     * earlier choice; otherwise the picker's current values become the stored pair, so a wheel the
     * user never touched still counts as a choice.
     */
    private void syncPickerWithSelection() {
        BizCategory superSelected = null, subSelected = null;
        if(ShopController.getInstance().getSuperCategory() != null && ShopController.getInstance().getSubCategory() != null) {
            superSelected = ShopController.getInstance().getSuperCategory();
            subSelected = ShopController.getInstance().getSubCategory();
        }
        if(superSelected != null && subSelected != null) {
            categoryPicker.setSuperCurrentValue(superSelected);
            categoryPicker.setSubCurrentValue(subSelected);
        } else {
            ShopController.getInstance().setSuperCategory(categoryPicker.getSuperCurrentValue());
            ShopController.getInstance().setSubCategory(categoryPicker.getSubCurrentValue());
        }
    }

    @Override
    public void onEnterPage() {
        super.onEnterPage();
        updateCompletionState();
    }

    @Override
    public void onLeavePage() {
        super.onLeavePage();
        BizCategory superBiz = ShopController.getInstance().getSuperCategory();
        BizCategory subBiz = ShopController.getInstance().getSubCategory();
        // Only a complete pair is saved, and its ids and names are copied out, so later steps read
        // a plain selection instead of the BizCategory objects.
        if(superBiz != null && subBiz != null) {
            ShopController.getInstance().putValue("SHOP_CATEGORY", new BizCategorySelection(superBiz.getId(), superBiz.getName(), subBiz.getId(), subBiz.getName()));
        } else {
            Logger.debug("没有选择行业");
        }
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        return super.onCreateTitleBar();
    }
}
