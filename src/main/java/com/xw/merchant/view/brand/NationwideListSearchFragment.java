/*
 * Search-page variant of the nationwide brand list that gets its keyword through
 * ISearchList.setKey and refreshes the list.
 */
package com.xw.merchant.view.brand;

import android.text.TextUtils;

import com.xw.base.view.ViewConfig;
import com.xw.merchant.view.common.ISearchList;

/**
 * 全国招商搜索结果列表
 */
public class NationwideListSearchFragment extends NationwideBrandSearchResultListFragment implements ISearchList {

    protected String mKey = "";

    @Override
    public void setKey(String key) {
        mKey = key;
        // A non-empty key is tracked and becomes mKeyWord. An empty key refreshes with the
        // previous keyword.
        if (!TextUtils.isEmpty(mKey)) {
            ViewConfig.getInstance().trackEvent("搜索" + mKey);
            mKeyWord=mKey;
            pullToRefreshLayout();
        } else {
            pullToRefreshLayout();
        }
    }
}
