/*
 * Base type for main tabs that receive scroll offsets from the activity.
 */
package com.xw.merchant.view.main;

import com.xw.merchant.view.BaseViewFragment;

public abstract class BaseMainTabFragment extends BaseViewFragment {
	
	
	/**
	 * 滚动监听方法抽象
	 */
	public abstract void onScrolled(int dx,int dy);
}
