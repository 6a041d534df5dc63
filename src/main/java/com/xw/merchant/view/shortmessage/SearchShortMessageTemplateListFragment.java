/*
 * Turns the template list into a keyword search by hiding the type filter, using searchType 1 and
 * refreshing on every setKey.
 */
package com.xw.merchant.view.shortmessage;

import android.text.TextUtils;
import android.view.View;

import com.xw.base.view.ViewConfig;
import com.xw.merchant.view.common.ISearchList;

/**
 * 搜索短信模板列表
 */
public class SearchShortMessageTemplateListFragment extends ShortMessageTemplateListFragment implements ISearchList {

    @Override
    protected void initView(View view) {
        super.initView(view);
        xwm_tv_type_filter.setVisibility(View.GONE);

        searchType = 1;
    }

    @Override
    public void setKey(String key) {
        mKeyword = key;

        // Only non-empty keywords are tracked as events; the list refreshes either way, so
        // clearing the keyword reloads it.
        if (!TextUtils.isEmpty(mKeyword)) {
            ViewConfig.getInstance().trackEvent("搜索" + mKeyword);
            pullToRefresh();
        } else {
            pullToRefresh();
        }
    }

}
