/*
 * setKey resets mWorkStatus to 0 and stores the key; a non-empty key is tracked as an event and
 * copied into mKeyWord before the list is reloaded, while an empty key reloads without changing
 * mKeyWord.
 */
package com.xw.merchant.view.employee;

import android.text.TextUtils;

import com.xw.base.view.ViewConfig;
import com.xw.merchant.view.common.ISearchList;

/**
 * @desc 员工搜索模块
 * 
 */
public class EmployeeListSeachFragment extends EmployeeListFragment implements
		ISearchList {
	protected String mKey = "";

	@Override
	public void setKey(String key) {
		mWorkStatus = 0;
		mKey = key;
		if (!TextUtils.isEmpty(mKey)) {
			ViewConfig.getInstance().trackEvent("搜索" + mKey);
			mKeyWord = mKey;
			pullToRefreshLayout();
		} else {
			pullToRefreshLayout();
		}
	}
}
