/*
 * A CheckBox whose button image is replaced by a fixed selector drawable, whichever of the four
 * constructors builds it.
 */
package com.xw.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.xw.common.R;

public class SwitchButton extends CheckBox {

	public SwitchButton(Context context) {
		super(context);
		applyStyle(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyStyle(context, attrs);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyStyle(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		applyStyle(context, attrs);
	}

	/**
	 * Ignores context and attrs. It runs after each super constructor, so this drawable overrides
	 * any button drawable given in XML or a style.
	 */
	private void applyStyle(Context context, AttributeSet attrs){
		super.setButtonDrawable(R.drawable.xw_sl_wifi_selector);
	}
}
