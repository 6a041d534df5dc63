/*
 * Runs the two-page intention registration, a category page then a district page, in a pager that
 * cannot be swiped, so only the title-bar buttons and the back key change pages. submit, reached
 * from the last page, checks the category and district values stored in ShopController and shows a
 * toast for the first one missing. Otherwise it works out the most specific district id and shows
 * the progress dialog. The Shop_Create callbacks close that dialog; on success they also clear the
 * stored data and finish with RESULT_OK.
 */
package com.xw.merchant.view.shop.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.xw.base.component.district.DistrictCollections;
import com.xw.base.view.SimpleViewPager;
import com.xw.base.view.ViewConfig;
import com.xw.common.model.base.BizCategorySelection;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.ShopController;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 意向商家注册Activity
 */
public class IntentionShopActivity extends BaseRegisterOrIntentionShopActivity {

    private SimpleViewPager viewPager;

    private FragmentViewPagerAdapter pagerAdapter;

    /**
     * Replaced in initPages; until then the empty list makes getPageCount return 0.
     */
    private List<BaseRegisterOrIntentionShopFragment> fragments = new ArrayList<BaseRegisterOrIntentionShopFragment>();

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
                                          ActionType actionType, ResponseData responseData, Bundle bundle) {
        // Only Shop_Create results are handled; any other action type is ignored.
        if (ActionCode.Shop_Create.matches(actionType)) {

            ShopController.getInstance().clearData();
            setResult(Activity.RESULT_OK);
            finish();
            hideProgress();
            showToastRes(R.string.xwm_shop_register_intention_success_hint);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
                                       ActionType actionType, ErrorInfo error, Bundle bundle) {
        if (ActionCode.Shop_Create.matches(actionType)) {
            hideProgress();
            showFailure(error);
        }
    }

    @Override
    public void initPages() {

        View contentView = View.inflate(this, R.layout.xwm_act_registershop, null);

        // container comes from the base activity; the pager layout is added to it.
        container.addView(contentView);
        viewPager = (SimpleViewPager) contentView.findViewById(R.id.xw_pager);
        // With swiping off, pages change only through setCurrentPage.
        viewPager.setPagingEnable(false);

        fragments = buildFragments();
        pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // setCurrentPage(0) also broadcasts position 0, which makes the first page build its title
        // bar.
        setCurrentPage(0);

        // The activity's own title bar is cleared because each page inflates a title bar of its
        // own.
        clearTitleBar();
    }

    /**
     * 创建Fragment列表
     *
     * @return
     */
    private List<BaseRegisterOrIntentionShopFragment> buildFragments() {
        // List order is page order and must agree with each page's pageIndex: category 0, district
        // 1.
        List<BaseRegisterOrIntentionShopFragment> fragments = new ArrayList<BaseRegisterOrIntentionShopFragment>();
        fragments.add(new IntentionShopCategoryFragment().bindActivity(this));
        fragments.add(new IntentionShopDistrictFragment().bindActivity(this));
        return fragments;
    }

    @Override
    public int getPageCount() {
        return fragments.size();
    }

    @Override
    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void setCurrentPage(int index) {
        // Out-of-range indices are clamped, e.g. 5 with 2 pages becomes 1 and -1 becomes 0, and
        // listeners receive the clamped index.
        if (index < 0) {
            index = 0;
        }
        if (index >= pagerAdapter.getCount()) {
            index = pagerAdapter.getCount() - 1;
        }
        // false switches off the scroll animation.
        viewPager.setCurrentItem(index, false);
        notifyPageSelected(index);
    }

    @Override
    public void submit() {
        // Any exception, such as a ClassCastException from a stored value of another type, is
        // printed and submit stops without feedback.
        try {

            //商家类别
            BizCategorySelection category = (BizCategorySelection) ShopController.getInstance().getValue("SHOP_CATEGORY");
            // A selection that holds no categories is treated the same as none.
            if (null == category || category.getCount() <= 0) {
                ViewConfig.getInstance().showToast(R.string.xwm_shop_register_business_category_error_message);
                return;
            }

            // 所在地区
            DistrictCollections districts = (DistrictCollections) ShopController.getInstance().getValue("SHOP_DISTRICT");
            if (null == districts) {
                // 所在地区不能为空
                ViewConfig.getInstance().showToast(R.string.xwm_shop_register_business_district_error_message);
                return;
            }
            // Takes the most specific level whose id is not -1: district, else area, else city;
            // e.g. district -1 and area 12 give 12.
            long districtId = -1;
            if (-1 != districts.getDistrict().getId()) {
                districtId = districts.getDistrict().getId();
            } else {
                if (-1 != districts.getArea().getId()) {
                    districtId = districts.getArea().getId();
                } else {
                    districtId = districts.getCity().getId();
                }
            }

            // 调用接口
            showProgress();
            AccountController.getInstance().getCurrentAccount().getUserId();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
