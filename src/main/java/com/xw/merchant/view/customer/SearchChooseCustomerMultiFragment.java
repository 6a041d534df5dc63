/*
 * Search version of the multi-customer chooser: it sets pageType to 1, hides the header and
 * selected-count bar, and reloads the list for each keyword passed to setKey.
 */
package com.xw.merchant.view.customer;

import android.text.TextUtils;
import android.view.View;

import com.xw.base.view.ViewConfig;
import com.xw.merchant.view.common.ISearchList;

/**
 * Description: 搜索客户界面
 */
public class SearchChooseCustomerMultiFragment extends ChooseCustomerMultiFragment implements ISearchList {

    @Override
    protected void initView(View view) {
        super.initView(view);
        pageType = 1;
        xwm_ll_header.setVisibility(View.GONE);
        xwm_ll_selected_count.setVisibility(View.GONE);
    }

    @Override
    public void setKey(String key) {
        // The key is stored and the list reloads whether or not the key is empty; only a non-empty
        // key shows a toast.
        queryParameter.keywords = key;// 添加搜索关键字
        if (!TextUtils.isEmpty(queryParameter.keywords)) {
            ViewConfig.getInstance().showToast("搜索" + queryParameter.keywords);
            pullToRefresh();
        } else {
            pullToRefresh();
        }
    }
}
