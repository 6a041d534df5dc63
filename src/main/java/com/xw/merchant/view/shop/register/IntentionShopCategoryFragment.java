/*
 * Reuses the registration category page as page 0 of the intention flow, with its own title hint.
 */
package com.xw.merchant.view.shop.register;

import com.xw.merchant.R;

/**
 * Description:意向商家商家类别Fragment
 *
 */
public class IntentionShopCategoryFragment extends RegisterShopCategoryFragment
        {
    public IntentionShopCategoryFragment() {
        super();
        pageIndex = 0;
        hintResId = R.string.xwm_shop_intention_business_category_hint;
    }
}
