/*
 * Hosts the employee body fragment whose tag arrives in the launch intent, with a bottom slide
 * animation, and forwards the back key to each BaseViewFragment it holds before normal key
 * handling.
 */
package com.xw.merchant.view.employee;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.xw.common.activity.NotificationBarActivity;
import com.xw.common.constant.ExtraKeys;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;

public class EmployeeAddActivity extends NotificationBarActivity {

	public String employeeExtra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.overridePendingTransition(R.anim.xw_bottom_in, R.anim.xw_bottom_out);
		// Read before super.onCreate so getBodyFragmentTag already has the tag if the base
		// creation asks for it; the launching intent must carry extras.
		employeeExtra = getIntent().getExtras().getString(ExtraKeys.FRAGMENT_TAG);
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getBodyFragmentTag() {
		return employeeExtra;
	}

	@Override
	protected void onPause() {
		super.overridePendingTransition(R.anim.xw_bottom_in, R.anim.xw_bottom_out);
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			for (Fragment f : getSupportFragmentManager().getFragments()) {
				if (f instanceof BaseViewFragment) {
					((BaseViewFragment) f).onBackPressed();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
