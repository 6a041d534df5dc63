/*
 * Adds nothing. Its ITEM parameter is not passed to the parent, which is used raw.
 */
package com.xw.merchant.view;

import android.os.Bundle;

import com.xw.fwcore.interfaces.ResponseData;

public abstract class InfoListRefreshFragment<ITEM extends ResponseData>
		extends BaseExRefreshableFragment {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
