/*
 * Search variant of the employee-assignment list: each new key resets the work-status filter to 0
 * and reloads, and a non-empty key also becomes the query keyword, announced in a toast.
 */
package com.xw.merchant.view.customer;

import android.text.TextUtils;

import com.xw.base.view.ViewConfig;
import com.xw.merchant.view.common.ISearchList;

public class AssignEmployeeListSearchFragment extends AssignEmployeeToCustomerListFragment implements ISearchList {

    protected String mKey = "";

    @Override
    public void setKey(String key) {
        mWorkStatus = 0;
        mKey = key;
        if (!TextUtils.isEmpty(mKey)) {
            ViewConfig.getInstance().showToast("搜索" + mKey);
            mKeyWord = mKey;
            pullToRefreshLayout();
        } else {
            // 如果在搜索页面搜索空的时候，仍然需要重新调用一次接口
            pullToRefreshLayout();
        }
    }
}
