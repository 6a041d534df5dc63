/*
 * Reuses the favorite list as a search screen: searchType becomes 3, the filter bar is hidden, and
 * every setKey refreshes.
 */
package com.xw.merchant.view.shortmessage;

import android.text.TextUtils;
import android.view.View;

import com.xw.base.view.ViewConfig;
import com.xw.merchant.view.common.ISearchList;

public class SearchFavoriteShortMessageFragment extends ManageFavoriteShortMessageFragment implements ISearchList {

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Set here, so the first refresh in onViewCreatedComplete already requests and accepts
        // type 3 results.
        searchType = 3;
        xwm_ll_filter.setVisibility(View.GONE);
    }

    @Override
    public void setKey(String key) {
        mKeyword = key;
        if (!TextUtils.isEmpty(mKeyword)) {
            ViewConfig.getInstance().trackEvent("搜索" + mKeyword);
            pullToRefresh();
        } else {
            pullToRefresh();
        }
    }

}
