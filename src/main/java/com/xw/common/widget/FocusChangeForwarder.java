/*
 * Relays focus changes of the inner edit field to the owning SpecialEditText's callback, when one
 * is set.
 */
package com.xw.common.widget;

import android.view.View;

class FocusChangeForwarder implements View.OnFocusChangeListener {
	SpecialEditText owner;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(owner.focusChangeListener != null){
			owner.focusChangeListener.onFocusChange(v, hasFocus); // 转发
		}
	}

}
