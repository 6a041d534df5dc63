/*
 * Setting row that adds a SwitchButton to the inherited container, placed where the inherited end
 * part sits, and exposes the switch's check events.
 */
package com.xw.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

public class SwitchItemView extends SettingItemView {

	private SwitchButton switchButton;

	public SwitchItemView(Context context) {
		super(context);
		initView(context, null);
	}

	public SwitchItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public SwitchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	public SwitchItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs){
		// INVISIBLE rather than GONE keeps the end part's space and position, so its id can still
		// anchor the switch.
		endPart.setVisibility(View.INVISIBLE);
		switchButton = new SwitchButton(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE; these rules only take effect if the container is a
		// RelativeLayout.
		lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		lp.addRule(RelativeLayout.ALIGN_RIGHT, endPart.getId());
		switchButton.setLayoutParams(lp);
		container.addView(switchButton);
	}
	
	public SwitchButton getSwitchButton() {
		return switchButton;
	}
	
	/**
	 * Delegates to the switch, replacing any listener set on it earlier.
	 */
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
		switchButton.setOnCheckedChangeListener(listener);
	}
}
