/*
 * Adds nothing. It passes its ITEM type through to InfoListRefreshFragment.
 */
package com.xw.merchant.view;

import com.xw.fwcore.interfaces.ResponseData;

public abstract class MInfoListRefreshFragment<ITEM extends ResponseData>
		extends InfoListRefreshFragment<ITEM> {
	
}
