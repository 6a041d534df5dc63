/*
 * District page at position 1 of the intention flow; it reuses the registration district page with
 * its own title and a completion rule that turns the right button into a submit button.
 */
package com.xw.merchant.view.shop.register;

import android.text.TextUtils;

import com.xw.merchant.R;
import com.xw.merchant.controller.ShopController;

/**
 * Description: 意向商家所在地区Fragment
 *
 */
public class IntentionShopDistrictFragment extends RegisterShopDistrictFragment {

    public IntentionShopDistrictFragment() {
        super();
        pageIndex = 1;
        hintResId = R.string.xwm_shop_intention_business_district;
    }

    @Override
    protected void updateCompletionState() {
        // A district selection and non-empty trimmed city text are both needed; otherwise the
        // right button is removed and the page cannot submit.
        Object districts = ShopController.getInstance().getDistrictSelection() != null ? ShopController.getInstance().getDistrictSelection() : null;
        if (null != districts && !TextUtils.isEmpty(cityView.getText().toString().trim())) {
            setNextButtonText(getActivity().getResources().getString(R.string.xw_feedback_submit));
        } else {
            clearNextButton();
        }
    }
}
