/*
 * Offers a test screen whose buttons open app screens. onCreate inflates the layout and makes this
 * activity the click listener of four buttons; onClick switches on the clicked view's id, opening
 * the settings fragment through CommonActivity or the QR code screen through ActivityLauncher.
 */
package com.xw.merchant.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xw.common.activity.CommonActivity;
import com.xw.common.constant.ExtraKeys;
import com.xw.merchant.R;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.merchant.view.setting.SettingFragment;

/**
 * 测试入口
 * 
 * 
 */
public class TestActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);

		findViewById(R.id.xw_test_btn_setting).setOnClickListener(this);
		findViewById(R.id.xw_test_btn_feedback).setOnClickListener(this);
		findViewById(R.id.xw_test_btn_qrcode).setOnClickListener(this);
		findViewById(R.id.xw_test_btn_profile).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xw_test_btn_setting:
			// A null bundle means no extra parameters are attached to the intent.
			startCommonActivity(this, SettingFragment.class, null);
			break;
		case R.id.xw_test_btn_qrcode:
			ActivityLauncher.openQrCode(this);
			break;
		case R.id.xw_test_btn_profile:
			Bundle bundle = new Bundle();
			break;
		}
	}

	/**
	 * Starts CommonActivity, passing the fragment class name under FRAGMENT_NAME and, only when it
	 * is non-null, the bundle under PARAM_BUNDLE.
	 */
	private void startCommonActivity(Context context, Class<?> clazz,
			Bundle bundle) {
		Intent i = new Intent(context, CommonActivity.class);
		i.putExtra(ExtraKeys.FRAGMENT_NAME, clazz.getName());
		if (bundle != null) {
			i.putExtra(ExtraKeys.PARAM_BUNDLE, bundle);
		}
		context.startActivity(i);
	}
}
